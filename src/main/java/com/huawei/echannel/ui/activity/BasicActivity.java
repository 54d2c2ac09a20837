/*
 * Supplies a shared frame for screens: onCreate inflates a base layout with a header bar and a
 * body area, wires the header's default look and back action, opens the local database if it is
 * not yet open, and registers a broadcast receiver that closes the screen. The setContentView
 * overrides put subclass layouts into the body area under the header instead of replacing the
 * whole window. Subclasses adjust the header by overriding initHeadView, which runs inside
 * onCreate before any subclass code that follows super.onCreate. Every resource lookup goes
 * through getResources, which forces the stored language on each call. Every touch first passes
 * through handleTouchEvent.
 */
package com.huawei.echannel.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Binder;
import android.os.Bundle;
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
import com.huawei.mjet.activity.MPFragmentActivity;
import com.huawei.mjet.utility.DisplayUtils;
import com.huawei.mjet.widget.MPNavigationBar;

import java.util.Locale;

/**
 * 基础类，所有使用eChannel自定义标题的Activity的基础类为 BasicActivity 这个类继承自 Context<br>
 * 
 */
public class BasicActivity extends MPFragmentActivity {

	/**
	 * Simple class name of the runtime subclass, not of BasicActivity, so each screen gets its own
	 * value.
	 */
	protected String tag = getClass().getSimpleName();
	/**
	 * LayoutInflater,只声明一次，不用每次都getView的时候都去初始化
	 */
	private LayoutInflater inflater;

	/**
	 * Container that every setContentView overload fills; it is null until onCreate has run, so
	 * subclasses must call those methods only after super.onCreate.
	 */
	protected FrameLayout bodyView;
    protected HeadView headView;
    
    /**
     * 上下文对象
     */
	public Context context;
	
	/**
	 * Created with the activity so the same instance can be registered in onCreate and
	 * unregistered in onDestroy.
	 */
	private ChatReceiver newChatReceiver = new ChatReceiver();

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Calls the parent's version directly because this class's own setContentView overloads
		// would try to insert into bodyView, which does not exist yet.
		super.setContentView(R.layout.layout_base);
		context 	= this;
		inflater = LayoutInflater.from(this);
		headView = new HeadView(findViewById(R.id.head_view));
		bodyView = (FrameLayout) findViewById(R.id.body_view);
		// Runs before a subclass's onCreate continues, so an override that reads subclass fields
		// sees only values set before super.onCreate was called.
		initHeadView(headView);
		if (DBHelper.getManager() == null) {
			// 初始化信息数据库
			DBHelper.init(this);
		}
		// Registered here and unregistered in onDestroy; the two calls must stay paired on the
		// same instance.
		regiserXMPPReceiver();
	}

	@Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(newChatReceiver);
    }
	
	@Override
	protected void initNavigationResource(MPNavigationBar navigationBar) {
		navigationBar.setVisibility(View.GONE);
	}

	@Override
	public void setContentView(int layoutResID) {
		View view = inflater.inflate(layoutResID, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		// Clearing first means each call replaces the previous body rather than stacking layouts.
		bodyView.removeAllViews();
		bodyView.addView(view, lp);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		bodyView.removeAllViews();
		bodyView.addView(view, params);
	}

	@Override
	public void setContentView(View view) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		bodyView.removeAllViews();
		bodyView.addView(view, lp);
	}

	/**
	 * 初始化HeadView
	 */
	protected void initHeadView(HeadView headView) {
		headView.setTitleText(R.string.index_text_title);
		headView.setLeftContainerVisibility(View.VISIBLE);
		headView.setLeftFirstButtonVisibility(View.VISIBLE);

		headView.setLeftFirstButtonImageResource(R.drawable.head_left);
		headView.setLeftContainerClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// The inner buttons are made non-clickable so taps fall through to the left container,
		// whose listener finishes the screen.
		if(null != headView.getLeftSecondButton().getContentView()){
			headView.getLeftSecondButton().getContentView().setClickable(false);
		}
		headView.getLeftSecondButton().setClickable(false);
		if(null != headView.getLeftFirstButton().getContentView()){
			headView.getLeftFirstButton().getContentView().setClickable(false);
		}
		headView.getLeftFirstButton().setClickable(false);
		// Converts 10 dp to pixels for the horizontal padding of three header buttons.
		int DP_5 = DisplayUtils.dip2px(context, 10);
		headView.getLeftFirstButton().setPadding(DP_5, 0, DP_5, 0);
		headView.getRightFirstButton().setPadding(DP_5, 0, DP_5, 0);
		headView.getRightSecondButton().setPadding(DP_5, 0, DP_5, 0);
	}
	
	/**
	 * 隐藏标题栏
	 */
	public void hideHeadView() {
		headView.setVisibility(View.GONE);
	}
	
	/**
	 * 显示标题栏
	 */
	public void showHeadView() {
		headView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 获取标题栏
	 * @return
	 */
	public HeadView getHeadView(){
		return this.headView;
	}

	@Override
	public void setTitle(int resId) {
		headView.setTitleText(resId);
	}

	/**
	 * 设置中间标题内容
	 * @param title
	 */
	public void setTitle(String title) {
		headView.setTitleText(title);
	}

	/**
	 * 显示搜索和筛选的head_view
	 */
	public void showSearchView() {
		headView.showSearchView();
		headView.setLeftFirstButtonImageResource(R.drawable.head_left);
		headView.setRightFirstButtonImageResource(R.drawable.order_select);
		headView.getLeftFirstButton().setBackgroundResource(R.drawable.selector_nav_bar_button_bg);
		int DP_5 = DisplayUtils.dip2px(this, 10);
		 headView.getLeftFirstButton().setPadding(DP_5, 0, DP_5, 0);
		 headView.getRightFirstButton().setPadding(DP_5, 0, DP_5, 0);
		// In search mode the finish action is set on the first left button itself, not on the
		// container.
		headView.setLeftFirstButtonClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BasicActivity.this.finish();
			}
		});
	}
	
	/**
	 * 隐藏标题栏中间的标题
	 */
	public void hideMiddleTitleView() {
		headView.setMiddleContainerVisibility(View.GONE);
	}
	

	/**
	 * 根据项目中统一配置的信息去初始化整个页面语言。<br>
	 */
	@Override
	public Resources getResources() {
		// Rebuilds a default Configuration on each call, sets its locale to Simplified Chinese
		// when the stored language is "zh" and to English otherwise, and applies it to the shared
		// Resources before returning them.
		Resources res = super.getResources();
		Configuration config = new Configuration(); 
		config.setToDefaults();
		DisplayMetrics dm = res.getDisplayMetrics();
		String language = AppPreferences.getLanguage();
		if (language.equals("zh")) {
			config.locale = Locale.SIMPLIFIED_CHINESE;
		} else {
			config.locale = Locale.ENGLISH;
		}
		res.updateConfiguration(config, dm);
		// Writes the same value back, so the stored language is unchanged by this call.
		AppPreferences.setLanguage(language);
		return res;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The hook runs before normal dispatch, and the event is always passed on regardless of
		// what the hook does.
		handleTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	protected void handleTouchEvent(MotionEvent event) {
		// Default hook passes every touch to the keyboard-hiding helper; subclasses override it to
		// change that.
		InputMethodUtils.hideInput(this, event);
	}
	/**
	 * 注册登陆广播
	 */
	public void regiserXMPPReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("100001");
		registerReceiver(newChatReceiver, filter,
				"com.huawei.echannel.permission.HWXmppExitPermission", null);
	}

/**
 * 聊天广播接收<br>
 */
	class ChatReceiver extends BroadcastReceiver {

		/**
		 * Acts only when the calling uid equals this process's uid; then it finishes the screen,
		 * and for action "100001" it reuses the received intent to open LoginActivity with
		 * login_flag set to "true".
		 */
		public void onReceive(Context context, Intent intent) {
			int receiverId = Binder.getCallingUid();
			int currentId = android.os.Process.myUid();
			if (receiverId == currentId) {
				finish();
				if ("100001".equals(intent.getAction())) {
					intent.putExtra("login_flag", "true");
					intent.setClass(context.getApplicationContext(), LoginActivity.class);
					// The new-task flag is required because the activity is started from the
					// application context rather than from an activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.getApplicationContext().startActivity(intent);
				}
			}
		}
	}
	private NetConnectionReceiver networkChangeReceiver = new NetConnectionReceiver(new NetConnectionReceiver.OnNetworkChangeListener() {
		
		@Override
		public void onDisconnect() {
			
		}
		
		@Override
		public void onConnect() {
			AppUtils.toast(context, "网络变化监听器回调：已连接网络");
		}
	});
}
