/*
 * A compound view that inflates fragment_first_item into itself and exposes one image and two text
 * views through setters. All three constructors repeat the same inflate and lookup steps, so a
 * layout or id change must be made in each of them. The title setters act on the view with id
 * item_text, and the small-text setters act on item_title_message.
 */
package com.huawei.echannel.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.echannel.R;

public class FragmnetFirstItem extends RelativeLayout {
	private LayoutInflater mInflater;
	private ImageView mImageView;
	private TextView mTitleView;
	private TextView mTextView;

	public FragmnetFirstItem(Context context, AttributeSet attrs) {
		
		super(context, attrs);

		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflating with this as the root attaches the children directly to this RelativeLayout,
		// which lets the findViewById calls below find them.
		mInflater.inflate(R.layout.fragment_first_item, this);

		mImageView = (ImageView) findViewById(R.id.item_img);
		
		mTitleView = (TextView) findViewById(R.id.item_text);
		
		mTextView = (TextView) findViewById(R.id.item_title_message);
	}
	public FragmnetFirstItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		mInflater.inflate(R.layout.fragment_first_item, this);
		
		mImageView = (ImageView) findViewById(R.id.item_img);
		
		mTitleView = (TextView) findViewById(R.id.item_text);
		
		mTextView = (TextView) findViewById(R.id.item_title_message);
	}
	public FragmnetFirstItem(Context context) {
		super(context);
		
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		mInflater.inflate(R.layout.fragment_first_item, this);
		
		mImageView = (ImageView) findViewById(R.id.item_img);
		
		mTitleView = (TextView) findViewById(R.id.item_text);
		
		mTextView = (TextView) findViewById(R.id.item_title_message);
	}
	public void setTitleText(String s) {
		mTitleView.setText(s);
	}

	/**
	 * The int overload treats the argument as a string resource id, not as text to show.
	 */
	public void setTitleText(int id) {
		mTitleView.setText(id);
	}
	
	public void setTitleTextColor(int color) {
		mTitleView.setTextColor(color);
	}
	
	/**
	 * A plain float size is taken in scaled pixels (sp).
	 */
	public void setTitleTextSize(float size) {
		mTitleView.setTextSize(size);
	}
	
	/**
	 * The unit is a TypedValue COMPLEX_UNIT constant, such as px or dp, and the size is read in
	 * that unit.
	 */
	public void setTitleTextSize(int unit , float size) {
		mTitleView.setTextSize(unit, size);
	}
	
	/**
	 * Returns the live title view, so callers can style it beyond what the setters offer.
	 */
	public TextView getTitleText() {
		return mTitleView;
	}
	
	public void setSmallText(String s) {
		mTextView.setText(s);
	}
	
	public void setSmallText(int id) {
		mTextView.setText(id);
	}
	
	public void setSmallTextColor(int color) {
		mTextView.setTextColor(color);
	}
	
	public void setSmallTextSize(float size) {
		mTextView.setTextSize(size);
	}
	
	public void setSmallTextSize( int unit, float size) {
		mTextView.setTextSize(unit, size);
	}

	public void setImage(int resId) {
		mImageView.setImageResource(resId);
	}

	/**
	 * The argument takes View.VISIBLE, INVISIBLE or GONE and affects only the small text view.
	 * GONE also frees the space it took in the RelativeLayout.
	 */
	public void setTextVisibility(int vis) {
		mTextView.setVisibility(vis);
	}
}
