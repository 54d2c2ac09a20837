/*
 * Builds a general dialog from a title, a list of detail lines and a list of button labels. The
 * details are stacked vertically and the buttons sit side by side with equal weight. The
 * constructor sets the content layout and stores its arguments before initView runs. initView
 * makes one TextView per detail line, then one per button label, then sets the title, and finally
 * wraps each button in a weighted container. A click on a container passes that button's index to
 * the registered listener and then dismisses the dialog. Both lists of created TextViews stay
 * available, so callers can restyle a detail or a button by its position.
 */
package com.huawei.ebgpartner.mobile.main.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 此页面通用
 * mDetailList为详情里的文字
 * mBtnList为按钮的文字
 */
public class HwpartnerBaseDialog extends RootDialog {

	/**
	 * Optional. A click with no listener still dismisses the dialog. It can be set after
	 * construction, because the click handlers read it only when a click happens.
	 */
	private DialogItemClickListenerImpl mOnItenClickListener;
	private String mTitle;
	private List<String> mDetailList;
	private List<String> mBtnList;
	private Context mContext;
	private LinearLayout lyt_detail;
	private List<TextView> mBtnListView;
	private List<TextView> mDetaiListView;

	/**
	 * The content view must be set first so the findViewById calls in initView find the layout's
	 * views. The lists must be stored before initView, because it reads them.
	 */
	public HwpartnerBaseDialog(Context context, String Title,List<String> detailList,List<String> BtnList) {
		super(context,R.style.NoTitleDialog);
		setContentView(R.layout.base_dialog);
		mContext = context;
		mDetailList  = detailList;
		mBtnList  = BtnList;
		mTitle = Title;
		initView();
	}

	private void initView() {
		lyt_detail = (LinearLayout) findViewById(R.id.lyt_detail);
		GridView mGV = new GridView(mContext);
		LinearLayout ll_btn = (LinearLayout) findViewById(R.id.ll_btn);
		if (mBtnList != null && mBtnList.size() > 0) {
			mGV.setNumColumns(mBtnList.size());
		}
		
		// Created here, so it is never null after construction. With a null or empty button list,
		// setLinearLayout simply loops zero times.
		if (mBtnListView == null) {
			mBtnListView = new ArrayList<TextView>();
		} 
		
		// Without a detail list, mDetaiListView stays null. The per-position detail setters then
		// do nothing, and setDetailGravity needs a detail list to have been given.
		if(mDetailList != null){
			mDetaiListView = new ArrayList<TextView>(); 
			for (String DetailLst : mDetailList) {
				// Each line gets its own TextView, inflated with a null parent. Full-width params,
				// 16sp and left gravity are then set in code and override the inflated layout's
				// values.
				TextView textView = (TextView) View.inflate(mContext,
						R.layout.callback_textview, null);
				textView.setText(DetailLst);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				textView.setTextSize(16);
				textView.setGravity(Gravity.LEFT);
				textView.setLayoutParams(params);
				mDetaiListView.add(textView);
				lyt_detail.addView(textView);
			}
		}
		setBtnListener();
		setTitle(IChannelUtils.getStringNotNull(mTitle));
		setLinearLayout(ll_btn);
	}
	

	/**
	 * Only creates and collects the button TextViews, in label order; clicks are attached to their
	 * containers in setLinearLayout. Each button carries the dialog as its tag, which the Listener
	 * class reads back.
	 */
	private void setBtnListener() {
		
		if (mBtnList != null) {
			for (String BtnLst : mBtnList) {
				TextView textView = new TextView(mContext);
				textView.setText(BtnLst);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				textView.setTextSize(16);
				textView.setGravity(Gravity.CENTER);
				textView.setLayoutParams(params);
				textView.setTag(this);
				mBtnListView.add(textView);
			}
		}

	}

	private void setLinearLayout(LinearLayout ll_btn) {
		TextView textView = null;
		for (int i = 0; i < mBtnListView.size(); i++) {
			// A final copy of the loop index, so the anonymous listener can capture it. It is the
			// position reported to onDialogItemClick: the second label reports 1.
			final int j =i;
			textView = mBtnListView.get(i);
			LinearLayout linearView = new LinearLayout(mContext);
			linearView.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Weight 1 on every container shares the row's leftover width equally among the
			// buttons.
			params.weight = 1.0f;
			linearView.setLayoutParams(params);
			linearView.addView(textView);
			linearView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener runs before dismiss, so it is called while the dialog is still
					// showing.
					if (null != mOnItenClickListener) {
						mOnItenClickListener.onDialogItemClick(j);
					}
					HwpartnerBaseDialog.this.dismiss();
				}
			});
			ll_btn.addView(linearView);
		}
	}

	/**
	 * Always makes the title and its divider line visible, even when the title is empty. initView
	 * passes the title through IChannelUtils.getStringNotNull.
	 */
	public void setTitle(String title) {
		TextView tv = (TextView) findViewById(com.huawei.mjet.R.id.tv_title);
		TextView tv_line = (TextView) findViewById(R.id.tv_line);
		tv.setVisibility(View.VISIBLE);
		tv_line.setVisibility(View.VISIBLE);
		tv.setText(title);
	}

	public void setCanceledOutside(boolean b) {
		if (b) {
			this.setCanceledOnTouchOutside(true);
		} else {
			this.setCanceledOnTouchOutside(false);
		}
	}

	/**
	 * false makes the back key no longer cancel the dialog.
	 */
	public void setBackCancelable(boolean b) {
		if (b) {
			this.setCancelable(true);
		} else {
			this.setCancelable(false);
		}
	}

	public void setTitleTvSize(float size) {
		TextView tv = (TextView) findViewById(com.huawei.mjet.R.id.tv_title);
		tv.setTextSize(size);
	}

	/**
	 * Uses GONE rather than INVISIBLE, so hiding the line also frees its space.
	 */
	public void setTitleLineVisibility(boolean b) {
		TextView tv_line = (TextView) findViewById(R.id.tv_line);
		if (b) {
			tv_line.setVisibility(View.VISIBLE);
		} else {
			tv_line.setVisibility(View.GONE);
		}
	}

	/**
	 * Like setTitle, this also forces the title and the line to be visible.
	 */
	public void setTitleColor(int color) {
		TextView tv = (TextView) findViewById(com.huawei.mjet.R.id.tv_title);
		TextView tv_line = (TextView) findViewById(R.id.tv_line);
		tv.setVisibility(View.VISIBLE);
		tv_line.setVisibility(View.VISIBLE);
		tv.setTextColor(color);
	}

	

	/**
	 * The scroll view's parent must be a LinearLayout, because its params are cast to
	 * LinearLayout.LayoutParams. max is a height in pixels.
	 */
	public void setScrollViewHeight(int max) {
		ScrollView scView = (ScrollView) findViewById(R.id.sc);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scView
				.getLayoutParams();
		params.height = max;
		scView.setLayoutParams(params);
	}

	/**
	 * Dismisses the dialog held in the clicked view's tag 100 ms after the click, through a
	 * Handler on the calling thread's looper. The clicked view must carry a HwpartnerBaseDialog as
	 * its tag, as the button TextViews do.
	 */
	public class Listener implements View.OnClickListener{
		@Override
		public void onClick(final View paramView) {
			new Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					HwpartnerBaseDialog dialog = (HwpartnerBaseDialog) paramView.getTag();
					dialog.dismiss();
				}}.sendEmptyMessageDelayed(0, 100);
		}
		
	}


	/*
	 * 
	 * add_view里添加其他控件
	 */
	public void addOtherView(View view) {
		// A null view is ignored, and the add_view container keeps the visibility the layout gave
		// it.
		if (view != null) {
			LinearLayout add_view = (LinearLayout) findViewById(R.id.add_view);
			add_view.setVisibility(View.VISIBLE);
			add_view.addView(view);
		}
	}

	public void setOnDialogItemClickListener(DialogItemClickListenerImpl listener){
		mOnItenClickListener = listener;
	}
	
	/**
	 * 
	 * @param BtnListPosition 按钮的位置
	 * @param resid 背景资源文件id
	 */
	public void setBtnbackground(int BtnListPosition,int resid){
		// Positions at or past the button count are ignored; with two buttons, position 2 does
		// nothing.
		if (null != mBtnListView) {
		if (BtnListPosition <mBtnListView.size() && mBtnListView.size() != 0) {		
			TextView textView = mBtnListView.get(BtnListPosition);
			textView.setBackgroundResource(resid);
		}
		}
	}
	
	/**
	 * resid goes to setTextColor, so it must be a packed color value, not a resource id.
	 */
	public void setBtnTextColor(int BtnListPosition,int resid){
		if (null != mBtnListView) {
		if (BtnListPosition <mBtnListView.size() && mBtnListView.size() != 0) {
		TextView textView = mBtnListView.get(BtnListPosition);
		textView.setTextColor(resid);
		}
		}
	}
	
	/**
	 * size is read as scaled pixels (sp).
	 */
	public void setBtnTextSize(int BtnListPosition,int size){
		if (null != mBtnListView) {
		if (BtnListPosition <mBtnListView.size() && mBtnListView.size() != 0) {
		TextView textView = mBtnListView.get(BtnListPosition);
		textView.setTextSize(size);
		}
		}
	}
	
	/**
	 * Same bounds rule as the button setters, applied to the detail lines; the value is a packed
	 * color.
	 */
	public void setDetailTextColor(int DetailListPosition,int resid){
        if (null != mDetaiListView) {
        if (DetailListPosition <mDetaiListView.size() && mDetaiListView.size() != 0) {
        	TextView textView = mDetaiListView.get(DetailListPosition);
        	textView.setTextColor(resid);
        }
        }
	}
	
	public void setDetailTextSize(int DetailListPosition,int size){
        if (null != mDetaiListView) {
        	if (DetailListPosition <mDetaiListView.size() && mDetaiListView.size() != 0) {
        		TextView textView = mDetaiListView.get(DetailListPosition);
        		textView.setTextSize(size);
    	    }
        }
	}
	
	/**
	 * Applies to every detail line created in initView. Requires that the dialog was built with a
	 * detail list.
	 */
	public void setDetailGravity(int gravity){
		for (TextView textView : mDetaiListView) {
			textView.setGravity(gravity);
        }
	}

}
