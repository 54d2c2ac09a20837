/*
 * Base screen for the app's activities: it sets a shared layout with a header and a body frame,
 * and routes every setContentView call into that frame so subclasses keep the common header. It
 * also offers a reused loading dialog, header helpers, an opt-in network-change receiver, a locale
 * forced from AppPreferences on each resource lookup, and keyboard hiding on touch. Subclasses
 * must let onCreate run first, since setContentView and the header helpers use fields it sets.
 */
package com.huawei.echannel.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.huawei.echannel.R;
import com.huawei.echannel.common.AppPreferences;
import com.huawei.echannel.db.DBHelper;
import com.huawei.echannel.receiver.NetConnectionReceiver;
import com.huawei.echannel.ui.widget.HeadView;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.echannel.utils.InputMethodUtils;
import com.huawei.mjet.utility.DisplayUtils;
import com.huawei.mjet.widget.MPNavigationBar;
import com.huawei.mjet.widget.dialog.IDialogContext;
import com.huawei.mjet.widget.dialog.MPDialogFactory;

import java.util.Locale;

/**
 * Implements IDialogContext by handing out one MPDialogFactory shared through a static field.
 */
public class BasicIsupplyActivity extends FragmentActivity implements IDialogContext{

	/**
	 * Evaluated per instance, so tag holds the concrete subclass's simple name.
	 */
	protected String tag = BasicIsupplyActivity.this.getClass()
			.getSimpleName();
	public Context context;
	protected HeadView headView;
	private LayoutInflater inflater;
	protected FrameLayout bodyView;
	private ProgressDialog progressDialog;
	/**
	 * Created with the activity but only registered by registerBroadcastReceiver; a disconnect
	 * does nothing and a connect shows a toast through context.
	 */
	private NetConnectionReceiver networkChangeReceiver = new NetConnectionReceiver(new NetConnectionReceiver.OnNetworkChangeListener() {
		@Override
		public void onDisconnect() {
		}
		
		@Override
		public void onConnect() {
			AppUtils.toast(context, "网络变化监听器回调：已连接网络");
		}
	});
	/**
	 * Set on registration so onDestroy unregisters only a receiver that was actually registered.
	 */
	private boolean networkReceiverRegistered;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The superclass method is needed here because this class overrides setContentView to fill
		// bodyView, which exists only once this layout is set.
		super.setContentView(R.layout.layout_base);
		// context must be set before initHeadView, which uses it for the dip-to-pixel conversion.
		context = BasicIsupplyActivity.this;
		inflater = LayoutInflater.from(this);
		headView = new HeadView(findViewById(R.id.head_view));
		bodyView = (FrameLayout) findViewById(R.id.body_view);
		initHeadView(headView);
		
		// 初始化数据库管理类
		if(DBHelper.getManager() == null){
			// Runs only while getManager() returns null, so later activities reuse the existing
			// database helper.
			DBHelper.init(this);
		}
	}
	
	/**
	 * 显示数据加载进度条
	 */
	public void showProgress() {
		// The dialog is built once and reused; later calls just show it again.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage(getResources().getString(R.string.loading_data));
			progressDialog.show();
			progressDialog.setCanceledOnTouchOutside(false);
		} else {
			progressDialog.show();
		}
	}

	/**
	 * 隐藏数据加载进度条
	 */
	public void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws for a receiver that was never registered, hence the flag
		// check.
		if (networkReceiverRegistered) {
			unregisterReceiver(networkChangeReceiver);
		}
	}

	/**
	 * 初始化resource
	 * 
	 * @param bar
	 */
	protected void initNavigationResource(MPNavigationBar bar) {
		bar.setVisibility(View.GONE);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Inflating with a null root drops the layout's own root params; the view is then added
		// with fill-parent params instead.
		View contentView = inflater.inflate(layoutResID, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		// Clearing the body first makes each call replace the previous content rather than stack
		// on it.
		bodyView.removeAllViews();
		bodyView.addView(contentView, lp);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		bodyView.removeAllViews();
		bodyView.addView(view, params);
	}

	@Override
	public void setContentView(View view) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		bodyView.removeAllViews();
		bodyView.addView(view, lp);
	}

	/**
	 * 初始化头部
	 * @param headView
	 */
	protected void initHeadView(HeadView headView) {
		headView.setTitleText(R.string.visi_app_name);
		headView.setLeftContainerVisibility(View.VISIBLE);
		headView.setLeftFirstButtonVisibility(View.VISIBLE);
		headView.setLeftFirstButtonImageResource(R.drawable.head_left);
		headView.setLeftContainerClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Both left buttons, and their content views when present, are made non-clickable so taps
		// are left to the left container, whose listener finishes the activity.
		if(headView.getLeftSecondButton().getContentView() != null){
			headView.getLeftSecondButton().getContentView().setClickable(false);
		}
		headView.getLeftSecondButton().setClickable(false);
		if(headView.getLeftFirstButton().getContentView() != null){
			headView.getLeftFirstButton().getContentView().setClickable(false);
		}
		headView.getLeftFirstButton().setClickable(false);
		// 10 dp converted by DisplayUtils.dip2px for the screen density, used as horizontal
		// padding on the left and both right buttons.
		int leftpadding =  DisplayUtils.dip2px(context, 10.0f);
		headView.getLeftFirstButton().setPadding(leftpadding, 0, leftpadding, 0);
		headView.getRightFirstButton().setPadding(leftpadding, 0, leftpadding, 0);
		headView.getRightSecondButton().setPadding(leftpadding, 0, leftpadding, 0);
	}
	
	/**
	 * 不显示头部
	 */
	public void hideHeadView(){
		headView.setVisibility(View.GONE);
	}
	
	/**
	 * 显示头部
	 */
	public void showHeadView(){
		headView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 获取头部实例
	 * @return
	 */
	public HeadView getHeadView(){
		return headView;
	}
	
	@Override
	public void setTitle(int resId) {
		headView.setTitleText(resId);
	}
	
	public void setTitle(String strTitle) {
		headView.setTitleText(strTitle);
	}
	
	/**
	 * 显示搜索框
	 */
	public void showSearchView(){
		headView.showSearchView();
		headView.setLeftFirstButtonImageResource(R.drawable.head_left);
		headView.setRightFirstButtonImageResource(R.drawable.order_select);
		headView.getLeftFirstButton().setBackgroundResource(R.drawable.selector_nav_bar_button_bg);
		
		int padding =  DisplayUtils.dip2px(this, 10.0f);
		headView.getLeftFirstButton().setPadding(padding, 0, padding, 0);
		headView.getRightFirstButton().setPadding(padding, 0, padding, 0);
		
		headView.setLeftFirstButtonClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 隐藏头部标题
	 */
	public void hideMiddleTitleView() {
		headView.setMiddleContainerVisibility(View.GONE);
	}
	
	@Override
	public Resources getResources() {
		// Each lookup reapplies the locale: a stored "zh" selects simplified Chinese and any other
		// value selects English, then the configuration is pushed into the shared Resources and
		// the language is written back.
		Resources res = super.getResources();
		Configuration config = res.getConfiguration();
		DisplayMetrics dm = res.getDisplayMetrics();
		String languageType = AppPreferences.getLanguage();
		if (languageType.equals("zh")) {
			config.locale = Locale.SIMPLIFIED_CHINESE;
		} else {
			config.locale = Locale.ENGLISH;
		}
		res.updateConfiguration(config, dm);
		AppPreferences.setLanguage(languageType);
		return res;
	}
	
	/**
	 * 键盘操作事件
	 * 非文本框点击空白处切换隐藏输入法
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		handleTouchEvent(ev);
		// The keyboard check runs before normal dispatch and the superclass result is still
		// returned, so view touch handling is unchanged.
		return super.dispatchTouchEvent(ev);
	}
	
	protected void handleTouchEvent(MotionEvent event)
	{
		InputMethodUtils.hideInput(BasicIsupplyActivity.this, event);
	}
	
	/**
	 * 注册监听网络连接状态的广播接收者
	 */
	public void registerBroadcastReceiver() {
		// Listens for CONNECTIVITY_ACTION; onCreate does not call this, so subclasses opt in.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(networkChangeReceiver, intentFilter);
		networkReceiverRegistered = true;
	}
	
	/**
	 * Static, so one factory is shared by every instance of this class and its subclasses, created
	 * on first request.
	 */
	protected static MPDialogFactory dialogFactory = null;

	@Override
	public MPDialogFactory getDialogFactory() {
		if (dialogFactory == null) {
			dialogFactory = new MPDialogFactory();
		}
		return dialogFactory;
	}
}
