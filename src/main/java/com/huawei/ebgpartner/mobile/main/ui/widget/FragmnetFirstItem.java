/*
 * A RelativeLayout that inflates one item layout into itself and offers setters for its image,
 * title and subtitle. All three constructors do the same steps in the same order: get the inflater
 * from the context, inflate the layout with this view as parent, then find the three child views
 * by id. Each setter passes its value straight to one of those children. The setters therefore
 * work only if the layout contains all three ids.
 */
package com.huawei.ebgpartner.mobile.main.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.ichannel.mobile.main.R;

/**
 * @Description: fragment的第一条item界面
 */
public class FragmnetFirstItem extends RelativeLayout {
	/**
	 * Used only during construction; no other method reads it.
	 */
	private LayoutInflater mInflater;
	/**
	 * 左边图片
	 */
	private ImageView mImageView;
	/**
	 * 标题
	 */
	private TextView mTitleView;
	/**
	 * 副标题
	 */
	private TextView mTextView;

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public FragmnetFirstItem(Context context) {
		super(context);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as the root attaches the inflated views as children of this layout. That is
		// why the findViewById calls on this view find them right after.
		mInflater.inflate(R.layout.layout_bus_center_item, this);
		mImageView = (ImageView) findViewById(R.id.item_img);
		mTitleView = (TextView) findViewById(R.id.item_text);
		mTextView = (TextView) findViewById(R.id.item_title_message);
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param attrs
	 */
	public FragmnetFirstItem(Context context, AttributeSet attrs) {
		// This constructor runs when the view is declared in XML; attrs carries the XML attributes
		// to the superclass.
		super(context, attrs);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.layout_bus_center_item, this);
		mImageView = (ImageView) findViewById(R.id.item_img);
		mTitleView = (TextView) findViewById(R.id.item_text);
		mTextView = (TextView) findViewById(R.id.item_title_message);
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public FragmnetFirstItem(Context context, AttributeSet attrs, int defStyle) {
		// defStyle is handed to the superclass as the default style attribute; inflation and
		// lookup are the same as in the other constructors.
		super(context, attrs, defStyle);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.layout_bus_center_item, this);
		mImageView = (ImageView) findViewById(R.id.item_img);
		mTitleView = (TextView) findViewById(R.id.item_text);
		mTextView = (TextView) findViewById(R.id.item_title_message);
	}

	/**
	 * 设置主要标题的值
	 * 
	 * @param text
	 */
	public void setTitleText(String text) {
		mTitleView.setText(text);
	}

	/**
	 * 设置主要标题的值
	 * 
	 * @param resid
	 */
	public void setTitleText(int resid) {
		// The int overload takes a string resource id and shows that string, not the number.
		mTitleView.setText(resid);
	}

	/**
	 * 设置主要标题的颜色
	 * 
	 * @param color
	 */
	public void setTitleTextColor(int color) {
		// color is a packed ARGB value such as 0xFF000000, not a color resource id.
		mTitleView.setTextColor(color);
	}

	/**
	 * 设置主要标题的大小
	 * 
	 * @param size
	 */
	public void setTitleTextSize(float size) {
		// The one-argument setTextSize treats size as scaled pixels (sp). The two-argument form
		// lets the caller choose the unit with a TypedValue constant.
		mTitleView.setTextSize(size);
	}

	/**
	 * 设置主要标题的大小
	 * 
	 * @param size
	 */
	public void setTitleTextSize(int unit, float size) {
		mTitleView.setTextSize(unit, size);
	}

	/**
	 * 设置副标题的值
	 * 
	 * @param text
	 */
	public void setSmallText(String text) {
		mTextView.setText(text);
	}

	/**
	 * 设置副标题的值
	 * 
	 * @param resid
	 */
	public void setSmallText(int resid) {
		mTextView.setText(resid);
	}

	/**
	 * 设置副标题的颜色
	 * 
	 * @param color
	 */
	public void setSmallTextColor(int color) {
		mTextView.setTextColor(color);
	}

	/**
	 * 设置副标题的大小
	 * 
	 * @param size
	 */
	public void setSmallTextSize(float size) {
		mTextView.setTextSize(size);
	}

	/**
	 * 设置副标题的大小
	 * 
	 * @param size
	 */
	public void setSmallTextSize(int unit, float size) {
		mTextView.setTextSize(unit, size);
	}

	/**
	 * 设置图标
	 * 
	 * @param resId
	 */
	public void setImage(int resId) {
		// resId is a drawable resource id.
		mImageView.setImageResource(resId);
	}

	/**
	 * 副标题是否可见
	 * 
	 * @param visibility
	 */
	public void setTextVisibility(int visibility) {
		// Takes View.VISIBLE, View.INVISIBLE or View.GONE; GONE also frees the subtitle's space in
		// the layout.
		mTextView.setVisibility(visibility);
	}
}
