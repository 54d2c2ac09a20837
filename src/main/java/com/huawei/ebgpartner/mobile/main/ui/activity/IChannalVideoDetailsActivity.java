/*
 * Shows one video document's web page in a WebView, with a comment bar under it for posting a
 * comment, seeing the comment count and sharing. initData reads the URL, title, id and image URL
 * from the launching Intent before initWidgets builds the views, starts the page load, prepares
 * the share popup and asks for the comment list. Network calls run on background threads and post
 * Messages to uiHandler, which updates the count badge or opens CommentInfoActivity on the main
 * thread. The comment bar stays disabled until the page finishes loading and is hidden when there
 * is no network. Script in the page can call openMedia to play a video in VideoPlayActivity.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.ConsultingPlacardListEntity;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.ui.widget.PleaseLoginPopupWindow;
import com.huawei.ebgpartner.mobile.main.utils.IChannalInputUtils;
import com.huawei.ebgpartner.mobile.main.utils.IChannelConst;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.PopupWindowUtils;
import com.huawei.ebgpartner.mobile.main.utils.SharePreferenceUtil;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.ichannel.mobile.main.R;
import com.huawei.mjet.utility.NetworkUtils;
import com.albetor.sdk.instrumentation.WebviewInstrumentation;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 视频文档详情
 * 
 */
public class IChannalVideoDetailsActivity extends RootActivity {

	/**
	 * Set in initWidgets; getHtmlContent and onDestroy both depend on it being assigned before
	 * they run.
	 */
	private WebView webView;
	/**
	 * Read from the "detailsUrl" extra; used both as the page to load and as the link handed to
	 * the share popup.
	 */
	private String detailsUrl;
	private ProgressBar loadPar;
	private EditText discussEdit;
	private TextView discussNumberTv;
	private ImageView discussNumberIv;
	private ImageView discussShareIv;
	private LinearLayout discussLayout;
	private LinearLayout inputLayout;
	private LinearLayout sendLayout;

	private Button btn_video_sent;

	/**
	 * Document id from the "id" extra; sent with every comment request and passed to
	 * CommentInfoActivity as "soureId".
	 */
	private String id;

	private String docTitle;

	/**
	 * Taken from the "conUrl" extra and used only as the share popup's image.
	 */
	private String imgUrl;
	
	protected View shareView;

	/**
	 * Message codes read by uiHandler. They must differ from 0, the default that getDiscussDetails
	 * leaves in a Message when its request fails.
	 */
	private static final int DISCUSS_NUMBER = 20001;
	private static final int SEND_DISCUSS_SUCCESS = 20002;
	private static final int SEND_DISCUSS_FIALD = 2003;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ichannal_product_details);
		// initData must run first: it fills detailsUrl, id, docTitle and loadPar, which
		// initWidgets uses right away.
		initData();
		initWidgets();
	}

	private void initWidgets() {
		// The discussion views have to be looked up before addListaner attaches listeners to them,
		// so these calls keep this order.
		initTopbar();
		initDiscussView();
		webView = (WebView) findViewById(R.id.ichannal_product_details_web);
		getHtmlContent(detailsUrl);
		shareView = findViewById(R.id.ichannal_product_details_share_v);
		PopupWindowUtils.getInstance(this).initSharePopWindow("zh", detailsUrl, docTitle, getResources().getString(R.string.ichannal_share_description), imgUrl, shareView, R.drawable.ic_applogo, this);
		getDiscussDetails();
		addListaner();
	}

	private void getHtmlContent(final String sUrl) {
		// The WebView setup runs inside this Handler, so it executes from the main message queue
		// after this method has returned.
		final Handler handler = new Handler() {

			// Ties the discussion bar to the page state: a load error disables the bar, and a
			// finished page enables it.
			private WebViewClient mWebViewClient = new WebViewClient() {

				@Override
				public void onReceivedError(WebView view, int errorCode, String description,
						String failingUrl) {
					isLoaddingFinish(false);
					super.onReceivedError(view, errorCode, description, failingUrl);
				}

				@Override
				public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler,
						String host, String realm) {
					super.onReceivedHttpAuthRequest(view, handler, host, realm);
				}

				@Override
				public void onLoadResource(WebView view, String url) {
					super.onLoadResource(view, url);
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					// html代码加载完成之后，添加视频点击事件
					super.onPageFinished(view, url);
					addVideoClickListner(webView);
					isLoaddingFinish(true);
				}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
				}

				/**
				 * 链接交给外部应用打开
				 */
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Every link the user follows is sent to an external app through ACTION_VIEW.
					// Returning true keeps the WebView on the current page.
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri content_url = Uri.parse(url);
					intent.setData(content_url);
					startActivity(intent);
					return true;
				}
			};

			public void handleMessage(android.os.Message message) {
				switch (message.what) {
				case 0:
					loadPar.setVisibility(View.GONE);
					break;
				// Message 2 is the one sent below; it hides the spinner and then configures the
				// WebView and loads the page.
				case 2:
					loadPar.setVisibility(View.GONE);
					renderContentUseWebView("");
					break;
				default:
					break;
				}
			};

			private void renderContentUseWebView(final String sHtmlContents) {
				webView.getSettings().setSupportZoom(true);
				webView.getSettings().setJavaScriptEnabled(true);
				webView.getSettings().setBuiltInZoomControls(true);
			    webView.getSettings().setDisplayZoomControls(false);  
				webView.getSettings().setUseWideViewPort(true);// 用于设置webview自阴影初始缩放的属性.此属性是让应用程序把网页内容宽度与手机屏幕的宽度比增大到最适合的比例.如果有些手机会出现右边宽 .但如果不希望用户手动的进行手机屏幕等比例显示 .还是别碰该选项.
			    webView.getSettings().setLoadWithOverviewMode(true);// 和上面的方法有些类似 .此用于设置缩放模式.
				WebviewInstrumentation.loadUrl(webView, detailsUrl);
				// Settings and the cache clear are applied before the second load of the same URL
				// further down.
				webView.getSettings().setTextSize(WebSettings.TextSize.SMALLEST);
				webView.getSettings().setSavePassword(false);
				webView.clearCache(true);
                // 添加js接口；API 17以下脚本可通过反射调用接口对象的任意方法，故只在API 17及以上添加
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					// Script in the page reaches openMedia through the name "imagelistner". On API
					// 17 and above, only methods annotated with @JavascriptInterface are visible
					// to that script.
					webView.addJavascriptInterface(new JavascriptInterface(IChannalVideoDetailsActivity.this),"imagelistner");
				}
				WebviewInstrumentation.loadUrl(webView, sUrl);
				webView.setWebViewClient(mWebViewClient);
			};
		};
		webView.setBackgroundColor(Color.TRANSPARENT);
		// The spinner shown here is hidden again as soon as the queued message is handled.
		loadPar.setVisibility(View.VISIBLE);
		handler.sendEmptyMessage(2);
	}

	private void initDiscussView() {
		discussLayout = (LinearLayout) findViewById(R.id.ichannal_share_rl);
		inputLayout = (LinearLayout) findViewById(R.id.ichannal_discuss_input_ll);
		sendLayout = (LinearLayout) findViewById(R.id.ichannal_discuss_send_ll);
		discussNumberIv = (ImageView) findViewById(R.id.ichannal_discuss_number_iv);
		discussNumberTv = (TextView) findViewById(R.id.ichannal_discuss_number_tv);
		discussShareIv = (ImageView) findViewById(R.id.ichannal_discuss_share_iv);
		discussEdit = (EditText) findViewById(R.id.ichannal_discuss_input_et);
		// The field starts out not focusable. The touch listener in addListaner then switches to
		// send mode and opens the soft keyboard.
		discussEdit.setFocusable(false);

		btn_video_sent = (Button) findViewById(R.id.ichannal_discuss_send_btn);
	}

	private void initTopbar() {
		TextView titleTv = (TextView) findViewById(com.huawei.mjet.R.id.tv_title);
		titleTv.setText(getResources().getString(R.string.ichannal_video_detail_title));

		ImageButton backBtn = (ImageButton) findViewById(R.id.btn_left);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The back button logs the "p_035" operation before closing the screen.
				IChannelUtils.saveOpration(IChannalVideoDetailsActivity.this, "p_035");
				IChannalVideoDetailsActivity.this.finish();
			}
		});
	}

	private void initData() {
		loadPar = (ProgressBar) findViewById(R.id.ichannal_product_details_pbar);
		Intent intent = getIntent();
		docTitle = intent.getStringExtra("docTitle");
		detailsUrl = intent.getStringExtra("detailsUrl");
		id = intent.getStringExtra("id");
		imgUrl = intent.getStringExtra("conUrl");
		// Both branches call isLoaddingFinish(false), so the comment bar starts out disabled
		// either way. When offline, the no-network toast is shown here and again inside
		// isLoaddingFinish.
		if (!NetworkUtils.isConnectivityAvailable(this)) {
			AppUtils.toast(this, R.string.no_network_txt);
			isLoaddingFinish(false);
		} else {
			isLoaddingFinish(false);
		}
	}

	/**
	 * Send mode hides the count and share row and shows the send row; the input row stays visible
	 * in both modes.
	 */
	private void switch2SendMode() {
		inputLayout.setVisibility(View.VISIBLE);
		discussLayout.setVisibility(View.GONE);
		sendLayout.setVisibility(View.VISIBLE);
	}

	private void switch2NormalMode() {
		inputLayout.setVisibility(View.VISIBLE);
		discussLayout.setVisibility(View.VISIBLE);
		sendLayout.setVisibility(View.GONE);
	}

	private void addListaner() {
		// 点击输入框触发事件
		discussEdit.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Acts only on ACTION_DOWN, so one tap switches mode once. Returning false still
				// lets the EditText handle the touch itself.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					IChannelUtils.saveOpration(IChannalVideoDetailsActivity.this, "p_036");
					switch2SendMode();
					IChannalInputUtils.showIMM(IChannalVideoDetailsActivity.this, discussEdit);
				}
				return false;
			}
		});
		discussEdit.addTextChangedListener(textWatcher);
		// 跳转到讨论列表
		discussNumberIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IChannelUtils.saveOpration(IChannalVideoDetailsActivity.this, "p_037");
				// The "soureId" and "sourceType" keys and the "m104" value must match the ones
				// uiHandler uses when it opens the same screen.
				Intent intent = new Intent(IChannalVideoDetailsActivity.this, CommentInfoActivity.class);
				intent.putExtra("soureId", id);
				intent.putExtra("sourceType", "m104");
				startActivity(intent);
				IChannalInputUtils.hideIMM(IChannalVideoDetailsActivity.this, discussEdit);
			}
		});
		// 分享
		discussShareIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IChannalInputUtils.hideIMM(IChannalVideoDetailsActivity.this, discussEdit);
				IChannelUtils.saveOpration(IChannalVideoDetailsActivity.this, "p_040");
				PopupWindowUtils.getInstance(IChannalVideoDetailsActivity.this)
						.showShareWindom(
								shareView,
								findViewById(R.id.ichannal_product_details_main_rl));
			}
		});
		btn_video_sent.setOnClickListener(new View.OnClickListener() {
			/**
			 * 登录弹框控件
			 */
			private PleaseLoginPopupWindow loginPopupWindow;

			// A name stored under "LoginName" means the user is logged in. Without one, the login
			// popup is shown instead of sending the comment.
			@Override
			public void onClick(View v) {
				String userName = SharePreferenceUtil
						.getPreferenceStringValue(IChannalVideoDetailsActivity.this,
								"LoginName", "NAME");
				if (IChannelUtils.isEmpty(userName)) {
					showPopupView();
				} else {
					sendDiscuss();
				}
			}

			private void showPopupView() {
				initPopupView();
				loginPopupWindow.show();
			}

			// The popup is created on first use and then reused for later taps.
			private void initPopupView() {
				if (loginPopupWindow == null) {
					loginPopupWindow = new PleaseLoginPopupWindow(
							IChannalVideoDetailsActivity.this);
				}
			}
		});

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When the login screen returns RESULT_OK for REQUEST_CODE_PLACARD_2_LOGIN, the text still
		// in the input box is sent.
		if (resultCode == Activity.RESULT_OK && requestCode == IChannelConst.REQUEST_CODE_PLACARD_2_LOGIN) {
			sendDiscuss();
		}
	}

	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Non-empty text turns the send button red and clickable. Empty text turns it gray and
			// not clickable. setOnClickListener also marks the button clickable, so before the
			// first edit an empty send is caught by the toast in sendDiscuss().
			if (discussEdit.getText().length() > 0) {
				btn_video_sent.setTextColor(getResources().getColor(R.color.red_main));
				btn_video_sent.setClickable(true);
			} else {
				btn_video_sent.setClickable(false);
				btn_video_sent.setTextColor(getResources().getColor(R.color.gray_main));
			}
		}
	};

	private void sendDiscuss() {
		// Length is checked before trimming, so input made only of spaces passes this check and is
		// sent as an empty string.
		if (discussEdit.getText().toString().length() > 0) {
			IChannalInputUtils.hideIMM(IChannalVideoDetailsActivity.this, discussEdit);
			findViewById(R.id.ichannal_details_discuss_pbar).setVisibility(View.VISIBLE);
			btn_video_sent.setClickable(true);
			sendDiscuss(discussEdit.getText().toString().trim());
			// Clearing the box fires textWatcher, which makes the button gray and not clickable
			// again, overriding the setClickable(true) above.
			discussEdit.setText("");
		} else {
			btn_video_sent.setClickable(false);
			Toast.makeText(this, getResources().getString(R.string.comment_text), Toast.LENGTH_SHORT).show();
		}
	}

	private void sendDiscuss(final String cantent) {
		new Thread() {

			public void run() {
				Message message = new Message();
				try {
					NetController controller = new NetController(
							IChannalVideoDetailsActivity.this);
					NetResult result = controller.saveMediaComment(id, cantent);
					// A status of 2 counts as success. Any other status, or any exception, is
					// reported as SEND_DISCUSS_FIALD.
					if (result.status == 2) {
						message.what = SEND_DISCUSS_SUCCESS;
						message.obj = result;
					} else {
						message.what = SEND_DISCUSS_FIALD;
					}
				} catch (Exception e) {
					e.printStackTrace();
					message.what = SEND_DISCUSS_FIALD;
				}
				uiHandler.sendMessage(message);
			}
		}.start();
	}

	@Override
	protected void onResume() {
		// Asks for the comment count again every time the screen comes back into view, for example
		// after returning from CommentInfoActivity.
		getDiscussDetails();
		super.onResume();
	}

	private void getDiscussDetails() {
		new Thread() {

			public void run() {
				Message message = new Message();
				try {
					NetController controller = new NetController(
							IChannalVideoDetailsActivity.this);
					NetResult result = controller.getComment(id, "m104");
					// On any other status or an exception, message.what stays 0 and uiHandler
					// ignores the message.
					if (result.status == 2) {
						message.obj = result.data;
						message.what = DISCUSS_NUMBER;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				uiHandler.sendMessage(message);
			}
		}.start();
	}

	/**
	 * Created during activity construction on the main thread, so handleMessage runs on the UI
	 * thread and can touch views.
	 */
	private Handler uiHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			// A success logs "p_039", shows a toast, opens the comment list and returns the bar to
			// normal mode. A failure only opens the comment list and hides the progress bar.
			if (msg.what == SEND_DISCUSS_SUCCESS) {
				IChannelUtils.saveOpration(IChannalVideoDetailsActivity.this, "p_039");
				Toast.makeText(
						IChannalVideoDetailsActivity.this,
						IChannalVideoDetailsActivity.this.getResources().getString(
								R.string.send_comment_success), Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(IChannalVideoDetailsActivity.this,
						CommentInfoActivity.class);
				intent.putExtra("soureId", id);
				intent.putExtra("sourceType", "m104");
				IChannalVideoDetailsActivity.this.startActivity(intent);
				findViewById(R.id.ichannal_details_discuss_pbar).setVisibility(View.GONE);
				switch2NormalMode();
			} else if (msg.what == SEND_DISCUSS_FIALD) {
				Intent intent = new Intent(IChannalVideoDetailsActivity.this,
						CommentInfoActivity.class);
				intent.putExtra("soureId", id);
				intent.putExtra("sourceType", "m104");
				IChannalVideoDetailsActivity.this.startActivity(intent);
				findViewById(R.id.ichannal_details_discuss_pbar).setVisibility(View.GONE);
			} else if (msg.what == DISCUSS_NUMBER) {
				List<ConsultingPlacardListEntity.CommentEntity> dataList = (List<ConsultingPlacardListEntity.CommentEntity>) msg.obj;
				if (dataList != null && dataList.size() > 0) {
					discussNumberTv.setVisibility(View.VISIBLE);
					// The badge text is capped: 1000 comments shows "999+" and 42 shows "42". An
					// empty or null list leaves the badge unchanged.
					if (dataList.size() > 999) {
						discussNumberTv.setText("999+");
						discussNumberTv
								.setBackgroundResource(R.drawable.message_2);
					} else {
						discussNumberTv.setText(String.valueOf(dataList.size()));
						discussNumberTv
								.setBackgroundResource(R.drawable.message_2);
					}
				}
			}
		}
	};
	
	
	/**
	 * 页面加载完成后的回调，当前不做处理
	 */
	private void addVideoClickListner(WebView webView) {
	}
	
	
	
	
	/**
	 * Bridge object exposed to page script. Each call to openMedia starts VideoPlayActivity with
	 * the given URL in the "video_url" extra.
	 */
	public class JavascriptInterface {
		private Context context;

		public JavascriptInterface(Context context) {
			this.context = context;
		}

		@android.webkit.JavascriptInterface
		public void openMedia(String url) {
			Intent intent = new Intent();
			intent.putExtra("video_url", url);
			intent.setClass(IChannalVideoDetailsActivity.this, VideoPlayActivity.class);//用于播放视频的activity
			startActivity(intent);
		}
	}

	
	@Override
	protected void onDestroy() {
		try {
			// Calls the WebView's public onPause by reflection. Any failure is caught, so
			// super.onDestroy still runs.
			Method method = webView.getClass().getMethod("onPause");
			method.invoke(webView , (Object[])null);
		} catch (Exception e) {
		    e.printStackTrace();  
		}
		super.onDestroy();
	}
	
	/**
	 * 
	 * 功能描述: 数据加载完成触发该事件<br>
	 * 完成回调<br>
	 */
	private void isLoaddingFinish(boolean isEnabled) {
		// The bar is first made visible, then hidden again below when there is no connectivity.
		findViewById(R.id.lyt_discuss).setVisibility(View.VISIBLE);
		// Local lookups are used because the first call comes from initData, before
		// initDiscussView has assigned the fields of the same name.
		ImageView discussNumberIv = (ImageView) findViewById(R.id.ichannal_discuss_number_iv);
		TextView discussNumberTv = (TextView) findViewById(R.id.ichannal_discuss_number_tv);
		ImageView discussShareIv = (ImageView) findViewById(R.id.ichannal_discuss_share_iv);
		EditText discussEdit = (EditText) findViewById(R.id.ichannal_discuss_input_et);
		if (!NetworkUtils.isConnectivityAvailable(this)) {
			findViewById(R.id.lyt_discuss).setVisibility(View.GONE);
			AppUtils.toast(this, R.string.no_network_txt);
		} else {
			// true enables the input, the count badge, the comments icon and the share icon
			// together, and false disables all four.
			if (isEnabled) {
				discussEdit.setEnabled(true);
				discussNumberTv.setEnabled(true);
				discussNumberIv.setEnabled(true);
				discussShareIv.setEnabled(true);
			} else {
				// 设置不可用状态
				discussShareIv.setEnabled(false);
				discussEdit.setEnabled(false);
				discussNumberIv.setEnabled(false);
				discussNumberTv.setEnabled(false);
			}
		}
	}
}
