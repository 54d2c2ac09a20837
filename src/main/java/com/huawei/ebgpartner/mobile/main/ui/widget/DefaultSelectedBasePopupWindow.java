/*
 * Base for bottom list popups whose data is loaded off the main thread and shown in a list. The
 * constructor dims the host window to half opacity and builds the view; the dismiss override and
 * the dismiss listener both restore full opacity. initDataLst shows a loading view, runs
 * initBaseUIVOList on a worker thread and hands the result to a main-thread Handler. That handler
 * either shows a reload button or calls initDefaultChecked and then renderDataList. Subclasses
 * supply those three hooks; the defaults here return null or false.
 */
package com.huawei.ebgpartner.mobile.main.ui.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.huawei.ebgpartner.mobile.main.model.BaseModelEntity;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;

public class DefaultSelectedBasePopupWindow extends PopupWindow
{

	protected View mConvertView;

	private BaseModelEntity mBaseModelEntity;

	protected Activity mActivity;

	public DefaultSelectedBasePopupWindow(Activity activity,
			BaseModelEntity baseModelEntity)
	{
		super(activity);
		mActivity = activity;

		WindowManager.LayoutParams lp = mActivity.getWindow()
				.getAttributes();
		// Dims the host window while the popup is open; dismiss and the dismiss listener set it
		// back to 1.
		lp.alpha = 0.5f;
		mActivity.getWindow().setAttributes(lp);

		mBaseModelEntity = baseModelEntity;
		// initWindow inflates from mActivity, so it must run after that field is set.
		initWindow(baseModelEntity);
	}

	private void initWindow(BaseModelEntity baseModelEntity)
	{
		mConvertView = getLayout();
		setContentView(mConvertView);
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
		setFocusable(true);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		setAnimationStyle(R.style.popwindow_anim_style);

		setOnDismissListener(new OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				WindowManager.LayoutParams lp = mActivity.getWindow()
						.getAttributes();
				lp.alpha = 1f;
				mActivity.getWindow().setAttributes(lp);

				AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
				alphaAnimation.setDuration(800);
				alphaAnimation.setFillAfter(true);

			}
		});

		renderWindow(baseModelEntity);
	}

	/**
	 * Restores the host window's opacity before the popup closes, whichever button or touch
	 * triggered it.
	 */
	public void dismiss()
	{
		WindowManager.LayoutParams lp = mActivity.getWindow()
				.getAttributes();
		lp.alpha = 1f;
		mActivity.getWindow().setAttributes(lp);

		AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
		alphaAnimation.setDuration(800);
		alphaAnimation.setFillAfter(true);
		super.dismiss();
	}

	private void renderWindow(BaseModelEntity baseModelEntity)
	{
		View cancelV = mConvertView.findViewById(R.id.btn_cancel);

		cancelV.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				WindowManager.LayoutParams lp = mActivity.getWindow()
						.getAttributes();
				lp.alpha = 1f;
				mActivity.getWindow().setAttributes(lp);

				AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
				alphaAnimation.setDuration(800);
				alphaAnimation.setFillAfter(true);
				dismiss();
			}
		});

		initDataLst(baseModelEntity);
	}

	protected void initDataLst(final BaseModelEntity baseModelEntity)
	{
		final LinearLayout loadLyt = (LinearLayout) mConvertView
				.findViewById(R.id.lyt_default_list_load);
		final LinearLayout reloadLyt = (LinearLayout) mConvertView
				.findViewById(R.id.lyt_default_list_reload);
		final ListView dataLV = (ListView) mConvertView
				.findViewById(R.id.lst_default_list);
		final Button reloadBtn = (Button) mConvertView
				.findViewById(R.id.btn_default_list_reload);

		// Bound to the calling thread, so initDataLst must run on a thread with a Looper, normally
		// the main thread; the view changes in handleMessage then happen there.
		final Handler handler = new Handler()
		{

			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
					// what 0 means failure: shows the reload view, whose button repeats the whole
					// load.
					case 0:
						loadLyt.setVisibility(View.GONE);
						reloadLyt.setVisibility(View.VISIBLE);
						dataLV.setVisibility(View.GONE);
						reloadBtn.setOnClickListener(new View.OnClickListener()
						{

							@Override
							public void onClick(View v)
							{
								initDataLst(baseModelEntity);
							}
						});
						break;
					// CHECKSTYLE:OFF
					case 2:
						loadLyt.setVisibility(View.GONE);
						reloadLyt.setVisibility(View.GONE);
						dataLV.setVisibility(View.VISIBLE);

						NetResult netResult = (NetResult) msg.obj;

						ArrayList<BaseModelEntity> dataList = (ArrayList<BaseModelEntity>) netResult.data;

						initDefaultChecked(dataList);

						renderDataList(dataLV, dataList);

						break;

					default:
						break;
				}
			}
		};

		loadLyt.setVisibility(View.VISIBLE);
		reloadLyt.setVisibility(View.GONE);
		dataLV.setVisibility(View.GONE);

		new Thread()
		{

			@Override
			public void run()
			{
				// A new Message has what 0, so if initDataVO throws, the handler still receives it
				// and shows the reload view.
				Message message = new Message();

				NetResult result = null;

				try
				{
					result = initDataVO();
					// Only status 2 is passed on with its result; any other status is sent as 0.
					if (result.status == 2)
					{
						message.what = result.status;
						message.obj = result;
					} else
					{
						message.what = 0;
					}
				} catch (Exception e)
				{
					e.printStackTrace();
				}

				handler.sendMessage(message);
			}
		}.start();
	}

	private View getLayout()
	{
		return mActivity.getLayoutInflater().inflate(
				R.layout.popup_default_selected_base, null);
	}

	/**
	 * Always reports status 2; a failure in initBaseUIVOList reaches the caller as an exception
	 * instead.
	 */
	private NetResult initDataVO() throws Exception
	{
		NetResult netResult = new NetResult();
		ArrayList<BaseModelEntity> dataList = initBaseUIVOList();
		netResult.data = dataList;
		netResult.status = 2;
		return netResult;
	}

	/**
	 * Hook that subclasses override to build the list; it runs on the worker thread, so it must
	 * not touch views.
	 */
	protected ArrayList<BaseModelEntity> initBaseUIVOList() throws Exception
	{
		return null;
	}

	/**
	 * Hook run on the main thread once data has loaded, with the list view and the loaded list.
	 */
	protected BaseAdapter renderDataList(ListView dataLV,
			ArrayList<BaseModelEntity> dataList)
	{

		return null;
	}


	//在显示提供的数据的同时,需要定义选中Item
	protected boolean initDefaultChecked(ArrayList<BaseModelEntity> dataList)
	{
		return false;
		
	}
}
