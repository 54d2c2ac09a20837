/*
 * Plays a live or replayed video in a WebView beside a chat fragment, and in full screen shows
 * incoming live chat as scrolling barrage over the video. The page asks for landscape or portrait
 * through the JS bridge, and the on-screen back arrow and back key send the same codes. All of
 * these go through mHandler, which sets the orientation and rebuilds the layout with
 * initLandScapePlayView or initPortraitPlayView. isFullScreen and the tag on barage_traggle are
 * the shared state that decides whether a chat message becomes a barrage item. Intent extras
 * title, desc, url, status and roomId drive the screen, and status "03" gives the replay layout
 * with sending hidden.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.ebgpartner.mobile.main.service.XPAApplication;
import com.huawei.ebgpartner.mobile.main.ui.fragment.LiveMessageFragment;
import com.huawei.ebgpartner.mobile.main.ui.widget.ContainsEmojiEditText;
import com.huawei.ebgpartner.mobile.main.ui.widget.barrage.DanmakuItem;
import com.huawei.ebgpartner.mobile.main.ui.widget.barrage.DanmakuView;
import com.huawei.ebgpartner.mobile.main.ui.widget.barrage.IDanmakuItem;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.SharePreferenceUtil;
import com.huawei.echannel.utils.InputMethodUtils;
import com.huawei.ichannel.mobile.main.R;
import com.huawei.it.hwa.android.util.LogUtil;
import com.maa.android.agent.instrumentation.Instrumented;
import com.albetor.sdk.instrumentation.WebviewInstrumentation;

/**
 * 弹幕视频直播页面
 *
 */
@Instrumented
public class BarrageLiveActivity extends HwBaseActivity {

	//弹幕容器
	private DanmakuView danmakuView;

	/**
	 * Barrage on/off button; its view tag holds STATUS_RUNNING or STATUS_PAUSE and is the only
	 * record of which state is active.
	 */
	private ImageView barage_traggle;

	// 开启弹幕状态
	private static final int STATUS_RUNNING = 0x30;

	// 关闭弹幕状态
	private static final int STATUS_PAUSE = 0x32;

	/**
	 * Text box shown over the video in full screen; the keyboard's send action posts its text to
	 * the chat.
	 */
	private ContainsEmojiEditText barrage_edit;

	//视频播放容器
	private WebView wvw_live;

	/**
	 * Player container; its size switches between a width-based 16:9 box in portrait and
	 * match-parent in landscape.
	 */
	private RelativeLayout rlt_play;

	//是否为全屏状态
	public boolean isFullScreen;

	//用户登录名
	private String userName = "";

	/**
	 * mHandler codes: 1 switches to landscape full screen, 2 returns to portrait.
	 */
	private static final int H5_ANDROID_LAN=1;
	private static final int H5_ANDROID_POR=2;

	/**
	 * 弹幕返回按钮
	 */
	private ImageView barage_back;

	@Override
	protected int getContentViewID() {
		return R.layout.activity_barrage_live;
	}

	@Override
	protected void initView() {
		danmakuView = (DanmakuView) findViewById(R.id.danmakuView);
		barage_traggle = (ImageView) findViewById(R.id.img_barrage_traggle);
		barage_back = (ImageView) findViewById(R.id.img_barrage_back);
		// The barrage starts in the running state, so it shows as soon as the video first goes
		// full screen.
		barage_traggle.setTag(STATUS_RUNNING);
		barrage_edit = (ContainsEmojiEditText) findViewById(R.id.edit_barrage_writte);
		wvw_live = (WebView) findViewById(R.id.wb_barrage);
		rlt_play = (RelativeLayout) findViewById(R.id.rlt_play);
		setTitleText(IChannelUtils.getStringNotNull(getIntent().getStringExtra("title")));
		((TextView) findViewById(R.id.tvw_desc))
				.setText(IChannelUtils.getStringNotNull(getIntent().getStringExtra("desc")));
		// Incoming messages whose sender ends with this login name are drawn in red as the user's
		// own.
		userName = SharePreferenceUtil.getPreferenceStringValue(XPAApplication.getInstance(), "LoginName", "NAME");
		// Portrait is set up before the page loads, so the player starts as a 16:9 box with the
		// barrage controls hidden.
		initPortraitPlayView();
		wvw_live.getSettings().setJavaScriptEnabled(true);
		// The page calls these methods as "lepus". They run off the UI thread, so they only post
		// to mHandler and never touch views. Below API 17 script could reach any method of the
		// object through reflection, so it is added only from API 17 on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			wvw_live.addJavascriptInterface(new JSInterface(), "lepus");
		}
		wvw_live.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Hidden on both finish and error, so a failed load also clears the progress bar.
				findViewById(R.id.pb_barrage).setVisibility(View.GONE);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				findViewById(R.id.pb_barrage).setVisibility(View.GONE);
			}
		});
		// Always appends "&showMode=0", so the url extra is expected to already carry a query
		// string.
		WebviewInstrumentation.loadUrl(wvw_live, IChannelUtils.getStringNotNull(getIntent().getStringExtra("url")) + "&showMode=0");
	}

	/**
	 * Replaces the comment area with a new LiveMessageFragment. In live mode it joins room roomId
	 * and wires the send button and barrage listener; otherwise it hides all sending controls and
	 * calls iniLive on the fragment.
	 */
	private void initLive() {
		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		fragment = new LiveMessageFragment();
		t.replace(R.id.flt_comment, fragment);
		t.commit();
		// Live mode needs both a status other than "03" and a non-empty url; if either fails, the
		// replay branch runs.
		if(!IChannelUtils.getStringNotNull(getIntent().getStringExtra("status")).equals("03")&&!IChannelUtils.isEmpty(getIntent().getStringExtra("url"))){/*当前为直播*/
			fragment.initChat(IChannelUtils.getStringNotNull(getIntent().getStringExtra("roomId")));

			final EditText ett_context = (EditText) findViewById(R.id.ett_content);
			View btn_sent = findViewById(R.id.btn_sent);
			btn_sent.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
							view.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					// Hides the keyboard, sends the text, then clears the box; unlike the barrage
					// box there is no empty check here.
					fragment.sentMessage(ett_context.getText().toString());
					ett_context.setText("");
				}
			});

			fragment.setListener(new LiveMessageFragment.MessageListener() {
				public void processMessage(org.jivesoftware.smack.packet.Message msg) {
					// A message becomes barrage only in full screen with the toggle not paused;
					// otherwise it is dropped, not queued for later.
					if(isFullScreen&&IChannelUtils.parseInt(barage_traggle.getTag(), STATUS_RUNNING)!=STATUS_PAUSE){
						LogUtil.debug("收到群消息："+msg.getBody());
						int color = R.color.white;
						// The red/white choice is made per message by matching the sender against
						// the stored login name.
						if (msg.getFrom().endsWith(userName)) {
							color = R.color.red;
						}
						IDanmakuItem item = new DanmakuItem(BarrageLiveActivity.this,new SpannableString(msg.getBody()), 30, danmakuView.getHeight(), color, 0, 1f, 1);
						danmakuView.addItem(item);
					}
				}
			});

		}else{/*为回放视频*/
			findViewById(R.id.llt_sent_message).setVisibility(View.GONE);
			barage_traggle.setVisibility(View.GONE);
			barrage_edit.setVisibility(View.GONE);
			fragment.iniLive();
		}

	}

	/**
	 * Assigned in initLive; the null checks in the play-view methods cover the call from initView,
	 * which runs before the fragment may exist.
	 */
	private LiveMessageFragment fragment;

	@Override
	protected void initListener() {
		barage_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Acts like the page's quitFullScreen call and returns the player to portrait.
				mHandler.sendEmptyMessage(H5_ANDROID_POR);
			}
		});
		barage_traggle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Going from paused to running shows the barrage and its text box. Going from
				// running to paused also clears the items on screen, so resuming starts empty.
				if (IChannelUtils.parseInt(view.getTag(), STATUS_RUNNING) == STATUS_PAUSE) {
					barage_traggle.setImageResource(R.drawable.barrage_show);
					danmakuView.show();
					danmakuView.setVisibility(View.VISIBLE);
					barrage_edit.setVisibility(View.VISIBLE);
					barage_traggle.setTag(STATUS_RUNNING);
				} else {
					barage_traggle.setImageResource(R.drawable.barrage_close);
					danmakuView.clear();
					danmakuView.setVisibility(View.GONE);
					barrage_edit.setVisibility(View.GONE);
					barage_traggle.setTag(STATUS_PAUSE);
				}
			}
		});
		barrage_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
							BarrageLiveActivity.this.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					// Trimmed input; blank text shows a toast and falls through to return false.
					String input = barrage_edit.getText().toString().trim();
					if (!TextUtils.isEmpty(input)) {
						fragment.sentMessage(input);
						barrage_edit.setText("");
						return true;
					} else {
						Toast.makeText(BarrageLiveActivity.this,getString(R.string.sent_message_no_empty), Toast.LENGTH_SHORT).show();
					}

				}
				// Any action other than a successful send returns false, leaving the editor to
				// handle it normally.
				return false;
			}
		});

	}

	@Override
	protected void initViewData() {
		initLive();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// After resuming in portrait the barrage stays hidden.
		if (isFullScreen) {// 只在全屏时显示弹幕
			danmakuView.show();
		}
		wvw_live.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		danmakuView.hide();
		wvw_live.onPause();
	}

	@Override
	protected void onDestroy() {
		// Logs a replay or live exit code before teardown, using the same status test as
		// elsewhere.
		if(IChannelUtils.getStringNotNull(getIntent().getStringExtra("status")).equals("03")) /*当前为回放*/{
			IChannelUtils.saveOpration(this,"p_370");
		}else{ /*当前为直播*/
			IChannelUtils.saveOpration(this,"p_366");
		}
		danmakuView.clear();
		super.onDestroy();
		// The WebView is detached from rlt_play, cleared and destroyed, and the field is dropped
		// after super.onDestroy.
		rlt_play.removeView(wvw_live);
		wvw_live.clearCache(true);
		wvw_live.removeAllViews();
		wvw_live.destroy();
		wvw_live = null;
	}

	/**
	 * 初始化竖屏播放界面
	 */
	private void initPortraitPlayView() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setHeadVisibility(true);
		danmakuView.setVisibility(View.GONE);
		barage_traggle.setVisibility(View.GONE);
		barrage_edit.setVisibility(View.GONE);
		if(IChannelUtils.getStringNotNull(getIntent().getStringExtra("status")).equals("03")) /*当前为回放*/{
			findViewById(R.id.llt_sent_message).setVisibility(View.GONE);
		}else{ /*当前为直播*/
			findViewById(R.id.llt_sent_message).setVisibility(View.VISIBLE);
		}
		barage_back.setVisibility(View.GONE);
		// Height is width × 9/16 with integer division, e.g. 1080 px wide gives 607 px tall.
		int width = getWindowManager().getDefaultDisplay().getWidth();
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, width * 9 / 16);
		rlt_play.setLayoutParams(param);
		danmakuView.clear();
		isFullScreen=false;
		// The fragment is told about the full-screen state only once it exists.
		if(fragment!=null)fragment.setFullScreen(isFullScreen);
		IChannelUtils.saveOpration(this,"p_371");
	}

	/**
	 *
	 * 初始化横屏播放界面
	 */
	private void initLandScapePlayView() {
		// Hides the status bar for landscape play.
		getWindow().setFlags((WindowManager.LayoutParams.FLAG_FULLSCREEN),
				(WindowManager.LayoutParams.FLAG_FULLSCREEN));
		setHeadVisibility(false);
		danmakuView.setVisibility(View.VISIBLE);
		barage_back.setVisibility(View.VISIBLE);
		if(IChannelUtils.getStringNotNull(getIntent().getStringExtra("status")).equals("03")) /*当前为回放*/{
			barage_traggle.setVisibility(View.GONE);
			barrage_edit.setVisibility(View.GONE);
		}else{ /*当前为直播*/
			barage_traggle.setVisibility(View.VISIBLE);
			barrage_edit.setVisibility(View.VISIBLE);
		}
		// The chat send bar is hidden in full screen in both modes; in live mode barrage_edit
		// takes its place.
		findViewById(R.id.llt_sent_message).setVisibility(View.GONE);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		rlt_play.setLayoutParams(param);
		danmakuView.show();
		isFullScreen=true;
		if(fragment!=null)fragment.setFullScreen(isFullScreen);
		InputMethodUtils.hideInput(this);
		IChannelUtils.saveOpration(this,"p_373");
	}

	@Override
	public void onBackPressed() {
		// In full screen the back key returns to portrait through the back arrow's handler instead
		// of leaving the screen.
		if (isFullScreen) {
			barage_back.performClick();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Methods the page calls; each only posts to mHandler. isLepus returns true so the page can
	 * check that the bridge is present.
	 */
	private class JSInterface {

		@JavascriptInterface
		public void setFullScreen() {
			mHandler.sendEmptyMessage(H5_ANDROID_LAN);
		}

		@JavascriptInterface
		public void quitFullScreen() {
			mHandler.sendEmptyMessage(H5_ANDROID_POR);
		}

		@JavascriptInterface
		public boolean isLepus(){
			return true;
		}

	}

	/**
	 * Requests the orientation first and then rebuilds the layout for it; codes other than the two
	 * shown are ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case H5_ANDROID_LAN:
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					initLandScapePlayView();
					break;
				case H5_ANDROID_POR:
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					initPortraitPlayView();
					break;
			}
		}
	};
}
