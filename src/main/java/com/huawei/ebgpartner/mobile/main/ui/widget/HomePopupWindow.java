/*
 * Shows a wrap-content popup with three shortcut entries. Each entry passes its own operation code
 * to IChannelUtils.saveOpration, starts another activity from the stored activity, and then closes
 * the popup. Construction stores the activity, inflates the layout, turns on focus and
 * outside-touch dismissal, and wires the three click listeners. Everything afterwards relies on
 * the activity captured there.
 */
package com.huawei.ebgpartner.mobile.main.ui.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.CaptureActivity;
import com.huawei.ebgpartner.mobile.main.map.MapActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.PurchaseWebActivity;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ichannel.mobile.main.R;

/**
 * @Description: 主界面高级选项的弹窗
 */
public class HomePopupWindow extends PopupWindow{

    /**
     * Serves as the inflater source, as the Intent context, and as the caller of startActivity for
     * every entry.
     */
    private Activity mActivity;
	
	/**
	 * view转换器
	 */
	private View mConvertView;

	
	/**
	 * 构造方法
	 * @param activity
	 */
	public HomePopupWindow(Activity activity) 
	{
		super(activity);
		 this.mActivity = activity;
		 initWindow();
	}

	/**
	 * 初始化Window
	 */
	private void initWindow()
	{
		
		// 获取弹出窗口布局
		mConvertView = getLayout();	    		
		//设置弹出窗布局
		setContentView(mConvertView);
		//支持外部点击
		setBackgroundDrawable(new BitmapDrawable());
		// With the background set just above, a tap outside the popup dismisses it; focusable lets
		// the back key close it.
		setOutsideTouchable(true);
		setFocusable(true);
		// Both dimensions wrap content, so the popup takes the size of its layout, not the width
		// of the screen.
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		//渲染数据及添加事件
		renderWindow();
	}

	/**
	 * 渲染数据及添加事件
	 */
	private void renderWindow()
	{

		
		// 扫描二维码
		TextView qrcode = (TextView) mConvertView.findViewById(R.id.tv_qrcode);
		qrcode.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				IChannelUtils.saveOpration(mActivity,"p_028");
				Intent qrIt = new Intent(mActivity,CaptureActivity.class);
				// FLAG_ACTIVITY_CLEAR_TOP: if the capture activity is already in the task, the
				// activities above it are finished and that instance is brought forward instead of
				// stacking a second copy.
				qrIt.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// The capture activity receives the extra SCAN_TYPE with the value empower.
				qrIt.putExtra("SCAN_TYPE", "empower");
				mActivity.startActivity(qrIt);
				// Each listener dismisses the popup last, after the new activity has been
				// requested.
				dismiss();
			}
		});
		// 产品购买
		TextView purchase = (TextView) mConvertView
				.findViewById(R.id.tv_purchase);
		purchase.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				IChannelUtils.saveOpration(mActivity,"p_029");

				Intent purchaseIt = new Intent(mActivity,
						PurchaseWebActivity.class);
				mActivity.startActivity(purchaseIt);

				dismiss();
			}
		});

		// 地图查店
		TextView query = (TextView) mConvertView.findViewById(R.id.tv_query);
		query.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				IChannelUtils.saveOpration(mActivity,"p_062");
				
				Intent mapIt = new Intent(mActivity,MapActivity.class);
				mActivity.startActivity(mapIt);
				dismiss();
			}
		});
	}

	/**
	 * 获取布局
	 * @return
	 */
	private View getLayout()
	{
		// Inflated with a null parent, so the sizes set in initWindow decide the popup's size.
		return mActivity.getLayoutInflater().inflate(
				R.layout.popup_home, null);
	}
}
