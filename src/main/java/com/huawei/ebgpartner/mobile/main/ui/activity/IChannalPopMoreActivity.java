/*
 * Popup that lays out the tag names from the "listdata" extra as text items that wrap into rows.
 * onCreate reads the extras and sets the layout, initWidgets finds the container, and the rows are
 * built on the first window focus, once the container has a measured width. Each name is measured
 * with a Paint set to the template item's text size. It goes into the current row if it fits in
 * the remaining width and otherwise starts a new row, and the last item of each finished row loses
 * its right margin.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.model.CategoryListEntity;
import com.huawei.ebgpartner.mobile.main.ui.widget.FlowView;
import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;

public class IChannalPopMoreActivity extends RootActivity
{
	public static final String EXTRA_Y = "y";		//点击的TextView距离顶部的距离
	public static final String EXTRA_SELECTED_ITEM = "selected_item";	//选中的Tab索引
	public static final String EXTRA_SELECTED_ITEM_ID = "selected_item_id";	//选中的Tab的id
	public static final String EXTRA_CONTENT = "content";	//Pop展示的TextView集合

	protected int mY;// TextView距离上方高度
	protected int mColor;
	protected int mSelected;
	private int popSelectIndex=0;
	
	private ArrayList<CategoryListEntity.CategoryEntity.FirstTagEntity> dataList;
	private FlowView flowLayout;
	 
	@SuppressWarnings( { "unchecked" })
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Asks the window manager to report touches outside this window as outside events.
		getWindow()
				.setFlags(
						WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
						WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

		// A missing "y" extra defaults to 78.
		mY = getIntent().getIntExtra(EXTRA_Y, 78);
		setContentView(R.layout.ichannal_pop_testview_layout);
		Bundle bundle = getIntent().getExtras();
		dataList = (ArrayList<CategoryListEntity.CategoryEntity.FirstTagEntity>) bundle.getSerializable("listdata");
		initWidgets();
	}

	private ViewGroup container = null;
	LayoutInflater inflater;
	/**
	 * Guards the row building so focus returning to the window does not add the items a second
	 * time.
	 */
	private boolean isFristTime=true;
	/**
	 * Pixel gap after each item and above each wrapped row; the item gap is also subtracted from
	 * the remaining width after every item.
	 */
	final int itemMargins=50;
	final int lineMargins=50;

	private void initWidgets()
	{
		container = (ViewGroup) findViewById(R.id.container);
		inflater = LayoutInflater.from(this);		
	}
	   @Override  
	    public void onWindowFocusChanged(boolean hasFocus) {  
		   super.onWindowFocusChanged(hasFocus);
		   
		  // The measured width is zero before the first layout, so the rows are built here rather
		  // than in onCreate.
		  if(hasFocus && isFristTime) {  
			  isFristTime=false;
			  int containerMeasuredWidth = container.getMeasuredWidth();  
			  int containerWidth = containerMeasuredWidth - (container.getPaddingRight() + container.getPaddingLeft());  
			  int remainWidth = containerWidth;  
			  LayoutInflater inflater = getLayoutInflater();  
			  Paint paint = new Paint();  
			  TextView tempTextView = (TextView) inflater.inflate(R.layout.pop_text_view, null);  
			  // The template's horizontal padding is added to each measured text width, so the fit
			  // test uses the item's real width.
			  int itemPadding = tempTextView.getCompoundPaddingLeft() + tempTextView.getCompoundPaddingRight();//左右padding  
			  LinearLayout.LayoutParams paramsTextView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);  
			  paramsTextView.setMargins(0, 0, itemMargins, 0);  
			  float measureText = 0;  
			  paint.setTextSize(tempTextView.getTextSize());  
			  
			  LinearLayout tempViewGroup = new LinearLayout(this);  
			  tempViewGroup.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));  
			  tempViewGroup.setOrientation(LinearLayout.HORIZONTAL);  
			  // The first row is attached before the loop, while later rows are attached after
			  // their first item is added.
			  container.addView(tempViewGroup);  
			  String text = "";  
			    
			  LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);  
			  params.setMargins(0, lineMargins, 0, 0);  
			    
			  for (int i = 0; i < dataList.size() ; i++) {  
			   text = dataList.get(i).typeName;  
			   float measureTextWidth = paint.measureText(text);  
			  measureText = measureTextWidth + itemPadding;    //文本宽度  
			   // With a container 600 wide and items 200 wide, the first item leaves
			   // 600-200-50=350 and the second leaves 100. The third fails 100>200 and starts a
			   // new row, which resets to 600 and drops to 350 after the subtraction below.
			   if(remainWidth > measureText) {  
				   addItemView(inflater, tempViewGroup, paramsTextView, text);  
			   }else {  
				   //重新置textview的margin-right  
				   resetTextViewMarginsRight(tempViewGroup);  
				   tempViewGroup = new LinearLayout(this);  
					  tempViewGroup.setLayoutParams(params);  
					  tempViewGroup.setOrientation(LinearLayout.HORIZONTAL);
				   addItemView(inflater, tempViewGroup, paramsTextView, text);  
				   container.addView(tempViewGroup);  
				   remainWidth = containerWidth;  
			   }  
			   // Adding 0.5 before the cast rounds the remaining width to the nearest pixel
			   // instead of truncating it.
			   remainWidth = (int)(remainWidth - measureText + 0.5f) - itemMargins;  
			  }  
			  // The final row is never closed inside the loop, so its last item is trimmed here.
			  resetTextViewMarginsRight(tempViewGroup);  
	    }  
	}  

	/**
	 *  重新设置每行布局未端textview的marginright
	 */
	private void resetTextViewMarginsRight(ViewGroup tempViewGroup) {
		TextView tempTextView;
		int childCount = tempViewGroup.getChildCount();  //获得子组件的数量  
		  int tempWidth = 0; 
		  // For an empty row the index is -1, and getChildAt returns null, so nothing changes.
		  tempTextView = (TextView) tempViewGroup.getChildAt(childCount - 1);  
		  if (tempTextView == null) {
			  return;
		  }
		  // A new params object is needed because all items share paramsTextView, and editing it
		  // in place would drop the margin of every item.
		  LinearLayout.LayoutParams tempParamsTextView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);  
		  tempParamsTextView.setMargins(0, 0, tempWidth, 0);  
		  tempTextView.setLayoutParams(tempParamsTextView);
	}

	/**
	 * 向指定行布局中添加一个文本条目
	 */
	private void addItemView(LayoutInflater inflater, ViewGroup addViewTarget,
			android.view.ViewGroup.LayoutParams params, String text) {
		// Each item is a fresh copy of the pop_text_view template, attached with the params the
		// caller passes in.
		TextView tvitem = (TextView) inflater.inflate(R.layout.pop_text_view,  
		         null);  
		tvitem.setText(text);
		   addViewTarget.addView(tvitem, params);  
	}
	
}
