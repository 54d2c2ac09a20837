/*
 * Shows an article page in a WebView with a comment bar below it: a comment-count badge, a share
 * button and an input for posting a comment. onCreate sets up the title bar and then, only when
 * the network is up, loads the page through a Handler message and configures the bottom bar from
 * Intent extras. Loading the comment count and posting a comment each run on a new Thread. Each
 * reports back to a main-thread Handler with Message.what 2 for success and 0 otherwise. Page
 * scripts can call the HWPartner bridge to open a live video screen, and a broadcast from this
 * app's own uid posts the typed comment. The flags startable, clickAble and checkVersion keep a
 * live screen, the login popup and the version script from firing twice.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.HttpAuthHandler;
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
import com.huawei.ebgpartner.mobile.main.utils.userInfoUtils;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.ichannel.mobile.main.R;
import com.huawei.mjet.utility.NetworkUtils;
import com.albetor.sdk.instrumentation.WebviewInstrumentation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressLint({"SetJavaScriptEnabled","HandlerLeak"})
@TargetApi(Build.VERSION_CODES.FROYO)
public class NewsHtml5Activity extends RootActivity 
{
    // Stays null when the network was down at creation, because it is only looked up in
    // getHtmlContent; onResume, onPause and onDestroy check for that.
    private WebView webView;
    private PleaseLoginPopupWindow loginPopupWindow;
    private String title;
	// Set when the share URL contains Tv-list.html; the WebView is then left out of resume,
	// pause/reload and destroy handling.
	private boolean liveTv = false;
	// Cleared after tvLive launches a live screen and set back in onResume, so repeated page calls
	// open at most one screen until the user returns.
	private boolean startable = true;
	// True until the first onPageFinished sends getVersion(3), so later page loads in the same
	// WebView do not repeat it.
	private boolean checkVersion = true;
	// False while a login popup opened through showPopupView is pending; its dismiss listener sets
	// it back.
	private boolean clickAble = true;
	// Category name from the cataloguename extra, matched in DoPoint when sharing.
	private String mName;
	// Article id from the id extra; stays null when the bottom bar is hidden, and the count
	// refresh then sends what 0 and changes nothing.
	private String id;
	private DoSendCommentReceiver mReceiver;

	// Posts the current input text when a broadcast for the action registered in onCreate arrives,
	// but only if getCallingUid matches this process's uid.
	public class DoSendCommentReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			int callingUid = Binder.getCallingUid();
			if (callingUid == android.os.Process.myUid()) {
				doSendComment();
			}
		}
		
	}
	
	// Exposed to page scripts under the name HWPartner; tvLive receives a JSON array string
	// describing a live stream.
	public class JavascriptInterface {

		private Context context;

		public JavascriptInterface(Context context) {

			this.context = context;

		}

		/**
		 * Reads array slots by position: 0 live id, 1 title, 2 status, 3 description, 4 stream
		 * url, 5 room id, 6 barrage flag. Input that is empty, does not start with [, is an empty
		 * array, or arrives while startable is false is ignored. An array too short for an index
		 * makes get throw, and the catch drops the call. For example,
		 * ["7","T","02","d","u","r","001"] with a logged-in user opens BarrageLiveActivity with
		 * every extra set.
		 */
		@android.webkit.JavascriptInterface
		public void tvLive(String object) throws JSONException {
			if (!IChannelUtils.isEmpty(object)) {
				boolean startsWith = object.startsWith("[");
				try {
					if (startsWith) {
						JSONArray jsar = new JSONArray(object);
						if (jsar.length() > 0) {
							if (startable) {
								String status = jsar.get(2).toString();
								// 页面在WebView的后台线程调用此方法，提示和登录弹窗放到UI线程
								if ("01".equals(status)) {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											IChannelUtils.toastShow(NewsHtml5Activity.this,
													getString(R.string.live_no_start),Toast.LENGTH_SHORT);
										}
									});
									return;
								} else {
									String name = SharePreferenceUtil.getPreferenceStringValue(RootActivity.mContext, "LoginName",
											"NAME");
									// With no stored login name the login popup is shown and
									// startable stays true, so the page may call again after
									// login.
									if (IChannelUtils.isEmpty(name)) {
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												showPopupView();
											}
										});
									} else {
										// Cleared before startActivity so a second call arriving
										// before onResume is ignored.
										startable = false;
										Intent intent = new Intent();
										intent.putExtra("title", jsar
												.get(1).toString());
										intent.putExtra("url", jsar
												.get(4).toString());
										String isBarrage = IChannelUtils
												.getStringNotNull(jsar.get(6)
														.toString());
										// Only the barrage screen gets liveId, desc, status and
										// roomId; both screens get title and url.
										if ("001".equals(isBarrage)) {
											intent.setClass(
													NewsHtml5Activity.this,
													BarrageLiveActivity.class);
											intent.putExtra("liveId", jsar.get(0)
													.toString());
											intent.putExtra("desc", jsar.get(3)
													.toString());
											intent.putExtra("status", jsar.get(2)
													.toString());
											intent.putExtra("roomId", jsar.get(5)
													.toString());
										} else {
											intent.setClass(NewsHtml5Activity.this,
													LiveVideoActivity.class);
										}
										startActivity(intent);
									}
								}
							}
						}
					}
				} catch (Exception e) {
				}
			}
		}
	}

    
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ichannal_product_details);
		initTitleButtonBar();
		// Runs after initTitleButtonBar, which has already disabled the comment bar until the page
		// finishes loading.
		initWindow();
		mName = getIntent().getStringExtra("cataloguename");
		mReceiver = new DoSendCommentReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.dns.intent.action.news_html5");
		// Registered with a permission, so only senders holding it are delivered; onDestroy
		// unregisters it.
		registerReceiver(mReceiver, filter, "com.huawei.ichannel.mobile.main.myPermission", null);
	}
	
	// Records one operation code for each category string that mName equals; a name matching none
	// records nothing.
	private void DoPoint(String mName){
		if(mName.equals(getString(R.string.main_category_marketing_activities_hint))){
			IChannelUtils.saveOpration(this, "p_056");
		}
		if(mName.equals(getString(R.string.main_category_consulting_the_news_hint))){
			IChannelUtils.saveOpration(this, "p_055");
		}
		if (mName.equals(getString(R.string.main_category_successful_case_hint))) {
			IChannelUtils.saveOpration(this, "p_057");
		}
	}

	/**
	 * 设置标题按钮栏
	 */
	private void initTitleButtonBar()
	{
		// The title extra is shown only when non-empty; otherwise the layout's own title text
		// stays.
		title = getIntent().getStringExtra("title");
		TextView middleText = (TextView) findViewById(com.huawei.mjet.R.id.tv_title);
		if( !IChannelUtils.isEmpty(title) )
		{
			middleText.setText(title);
		}
		
		ImageButton backBtn = (ImageButton) findViewById(R.id.btn_left);
		backBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
			    IChannelUtils.saveOpration(NewsHtml5Activity.this, "p_030");
				finish();
			}
		});
		
		// The comment bar starts disabled until onPageFinished enables it.
		isLoaddingFinish(false);
	}
	
	/**
     * 初始化界面
     * @return void
     */
    private void initWindow()
    {
        // Offline, neither the page nor the bottom bar is set up, so webView and id stay null for
        // the rest of the activity's life.
        if(!NetworkUtils.isConnectivityAvailable(this))
        {
            AppUtils.toast(this, R.string.no_network_txt);
            isLoaddingFinish(false);
        }
        else
        {
            String sUrl = getIntent().getStringExtra("detailsUrl");
            getHtmlContent(sUrl);
            // The share link is the detail URL with fixed query parameters appended;
            // initPlacardLayout tests this string, not the plain URL, for Tv-list.html.
            String SharUrl = sUrl + "?from=groupmessage&isappinstalled=1";
            initPlacardLayout(SharUrl);
        }
        
    }
    

	/**
	 * 获取HTML内容
	 */
	private void getHtmlContent(final String sUrl)
	{
		webView = (WebView) findViewById( R.id.ichannal_product_details_web );
		
		final ProgressBar loadPar = (ProgressBar) findViewById( R.id.ichannal_product_details_pbar );
		// Built on the main thread, so message 2, sent at the end of this method, is handled on
		// the main looper after onCreate returns.
		Handler handler = new Handler()
		{
		    // Installed by renderContentUseWebView; it drives the comment bar state from the
		    // outcome of each page load.
		    private WebViewClient mWebViewClient = new WebViewClient(){
		        @Override
		        public void onReceivedError(WebView view, int errorCode,
		                String description, String failingUrl)
		        {
		            super.onReceivedError(view, errorCode, description, failingUrl);
		            // A load error disables the bar and hides the discussion area.
		            isLoaddingFinish(false);
		            findViewById( R.id.lyt_discuss ).setVisibility(View.GONE);
		        }

		        @Override
		        public void onReceivedHttpAuthRequest(WebView view,
		                HttpAuthHandler handler, String host, String realm)
		        {
		            super.onReceivedHttpAuthRequest(view, handler, host, realm);
		        }

		        @Override
		        public void onLoadResource(WebView view, String url)
		        {
		            super.onLoadResource(view, url);
		        }

		        @Override
		        public void onPageFinished(final WebView view, String url)
		        {
		            super.onPageFinished(view, url);
		            loadPar.setVisibility(View.GONE);
                    isLoaddingFinish(true);
		            
		            // The discussion area is shown only if the device is still online when the
		            // page finishes.
		            if (NetworkUtils.isConnectivityAvailable(NewsHtml5Activity.this)) {
						findViewById( R.id.lyt_discuss ).setVisibility(View.VISIBLE);
					}
					// getVersion(3) is sent on the first finished load only; checkVersion is
					// cleared right after.
					if (checkVersion) {
						if (!(webView instanceof WebView)) {
							webView.loadUrl("javascript:getVersion(3)");
						} else {
							WebviewInstrumentation.loadUrl(webView, "javascript:getVersion(3)");
						}
						checkVersion = false;
					}
		        }

		        @Override
		        public void onPageStarted(WebView view, String url, Bitmap favicon)
		        {
		            super.onPageStarted(view, url, favicon);
		        }

		        @Override
		        public boolean shouldOverrideUrlLoading(WebView view, String url)
		        {
		            // Pages of the article's own host stay here with the HWPartner bridge; any other
		            // site opens in the browser, outside the bridge.
		            String host = sUrl == null ? null : Uri.parse(sUrl).getHost();
		            if (host != null && url != null && host.equalsIgnoreCase(Uri.parse(url).getHost())) {
		                return false;
		            }
		            try {
		                // If no app can open the link, the exception is caught and the load is
		                // still cancelled by returning true.
		                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		            } catch (Exception e) {
		                e.printStackTrace();
		            }
		            return true;
		        }
		        
		    };
		    
			@Override
			public void handleMessage(Message msg)
			{
				// Message 2 configures and loads the page; 0 only hides the progress bar.
				switch (msg.what) {
				case 0:
					loadPar.setVisibility(View.GONE);
					break;
				case 2:
					renderContentUseWebView("");
					break;
				default:
					break;
				}
			}
			
			@SuppressLint("NewApi")
            private void renderContentUseWebView(String sContent)
			{
				// JavaScript must be on for the HWPartner bridge and the getVersion call; saved
				// passwords are off and the cache is cleared before loading.
				webView.getSettings().setJavaScriptEnabled(true);
				webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
				webView.getSettings().setSavePassword(false);
				
				
				webView.clearCache(true);
				
				// API 17以下脚本可通过反射调用接口对象的任意方法，故只在API 17及以上添加
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					webView.addJavascriptInterface(new JavascriptInterface(NewsHtml5Activity.this), "HWPartner");
				}
				
				// The page is requested with a fixed User-Agent passed as an extra header.
				Map<String, String> extraHeaders = new HashMap<String, String>();
				extraHeaders.put("User-Agent", "ITUNES U9510E ANDROID");
				if (!(webView instanceof WebView)) {
					webView.loadUrl(sUrl, extraHeaders);
				} else {
					WebviewInstrumentation.loadUrl(webView, sUrl, extraHeaders);
				}
				

				webView.setWebViewClient(mWebViewClient);
			}
			
		};
		
		// The transparent background and the visible progress bar are set before message 2 is
		// handled, so the spinner shows until onPageFinished hides it.
		webView.setBackgroundColor(Color.TRANSPARENT);
		loadPar.setVisibility(View.VISIBLE);
		
		handler.sendEmptyMessage(2);
	}
	
	public void initPlacardLayout(String sUrl)
	{
		// showPlacard defaults to true; a URL containing Tv-list.html forces it off and marks the
		// page as a live TV list.
		boolean showPlacard = getIntent().getBooleanExtra("showPlacard", true);
		if(sUrl.contains("Tv-list.html")){
			liveTv = true;
			showPlacard = false;
		}
		
		if( !showPlacard )
		{
			findViewById(R.id.lyt_bottom_bar).setVisibility(View.GONE);
		}
		else
		{
		    String docTitle = getIntent().getStringExtra("docTitle");
		    String imgUrl = getIntent().getStringExtra("conUrl");
			View shareView = findViewById(R.id.ichannal_product_details_share_v);
			// Prepares the share window now with the share URL, document title and image extras;
			// the share icon shows it later.
			PopupWindowUtils.getInstance(this).initSharePopWindow(
					"zh", sUrl,docTitle,
					getResources().getString(
							R.string.ichannal_share_description), imgUrl,
					shareView, R.drawable.ic_applogo,this);
			
			id = getIntent().getStringExtra("id");
			// onResume loads the count again right after creation, so the first open fetches it
			// twice.
			getPlacardDetails(id);
			addPlacardBarListaner(id, shareView);
		}
	}

    
    /**
     * 切换为发送模式
     */
    private void switch2SendMode()
    {
        // Shows the input and the send row and hides the share row; switch2NormalMode reverses the
        // last two.
        LinearLayout discussLayout = (LinearLayout) findViewById(R.id.ichannal_share_rl);
        LinearLayout inputLayout = (LinearLayout) findViewById(R.id.ichannal_discuss_input_ll);
        LinearLayout sendLayout = (LinearLayout) findViewById(R.id.ichannal_discuss_send_ll);
        inputLayout.setVisibility(View.VISIBLE);
        discussLayout.setVisibility(View.GONE);
        sendLayout.setVisibility(View.VISIBLE);
    }
    
    /**
     * 切换为正常模式
     */
    private void switch2NormalMode()
    {
        LinearLayout discussLayout = (LinearLayout) findViewById(R.id.ichannal_share_rl);
        LinearLayout inputLayout = (LinearLayout) findViewById(R.id.ichannal_discuss_input_ll);
        LinearLayout sendLayout = (LinearLayout) findViewById(R.id.ichannal_discuss_send_ll);
        inputLayout.setVisibility(View.VISIBLE);
        discussLayout.setVisibility(View.VISIBLE);
        sendLayout.setVisibility(View.GONE);
        
    }
    
   
	// Wires the bottom bar: touching the input switches to send mode, the count icon opens the
	// comment list, the share icon opens the share window, and the send button posts the comment
	// or asks the user to log in.
	private void addPlacardBarListaner(final String id, final View shareView)
	{
		ImageView discussNumberIv = (ImageView) findViewById(R.id.ichannal_discuss_number_iv);
		final TextView discussNumberTv = (TextView) findViewById(R.id.ichannal_discuss_number_tv);
		ImageView discussShareIv = (ImageView) findViewById(R.id.ichannal_discuss_share_iv);
		final EditText discussEdit = (EditText) findViewById(R.id.ichannal_discuss_input_et);
		discussEdit.setFocusable(false);
		
		final Button discussSendBtn = (Button) findViewById(R.id.ichannal_discuss_send_btn);
		TextWatcher textWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			    
				int total = s.toString().length();
				// Warns only when the length is exactly 1000, so the toast fires on reaching that
				// length, not for every later change.
				if (1000-total==0) {
					IChannelUtils.toastShow(NewsHtml5Activity.this, getResources().getString(R.string.iChannel_input_error_lenght, 1000), Toast.LENGTH_SHORT);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				// The send button is red and clickable only while the input is non-empty.
				if(discussEdit.getText().length()>0){
					discussSendBtn.setTextColor(getResources().getColor(R.color.red_main));
					discussSendBtn.setClickable(true);
				}else{
					discussSendBtn.setTextColor(getResources().getColor(R.color.gray_main));
					discussSendBtn.setClickable(false);
				}
			}
		};
		
		discussEdit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					IChannelUtils.saveOpration(NewsHtml5Activity.this, "p_004");
					switch2SendMode();
					IChannalInputUtils.showIMM(NewsHtml5Activity.this, discussEdit);
				}
				// Returning false lets the EditText handle the touch as well.
				return false;
			}
		});
		
		discussEdit.addTextChangedListener(textWatcher);
		
		discussNumberIv.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				IChannelUtils.saveOpration(NewsHtml5Activity.this, "p_031");
				Intent intent = new Intent(NewsHtml5Activity.this,CommentInfoActivity.class);
				intent.putExtra("soureId", id);
				intent.putExtra("sourceType", "n1");
				// Request code 888 returns to onActivityResult, where any RESULT_OK not from the
				// login request refreshes the count.
				startActivityForResult(intent, 888);
				IChannalInputUtils.hideIMM(NewsHtml5Activity.this, discussEdit);
			}
		});
		
		discussShareIv.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
			    DoPoint(mName);
			    // 收起键盘
			    IChannalInputUtils.hideIMM(NewsHtml5Activity.this, discussEdit);
			    IChannelUtils.saveOpration(NewsHtml5Activity.this, "p_003");
				View convertView = findViewById(R.id.ichannal_product_details_main_rl);
				
				PopupWindowUtils.getInstance(NewsHtml5Activity.this).showShareWindom(shareView,convertView);
				
			}
		});
		
		discussSendBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
			    if(!NetworkUtils.isConnectivityAvailable(NewsHtml5Activity.this)){
                    AppUtils.toast(NewsHtml5Activity.this, R.string.no_network_txt);
                }else{
                    // The recorded send code depends on whether the user's language is zh.
                    if(!"zh".equals(userInfoUtils.getLanguage())){
                        IChannelUtils.saveOpration(NewsHtml5Activity.this, "p_184");
                    }else{
                        IChannelUtils.saveOpration(NewsHtml5Activity.this, "p_033");
                    }
                    String name = SharePreferenceUtil.getPreferenceStringValue(NewsHtml5Activity.this, "LoginName",
                            "NAME");
                    // Without a stored login name the keyboard is hidden and the login popup
                    // opens, unless one is already pending (clickAble false).
                    if(IChannelUtils.isEmpty(name)){
                        // 收起键盘
                        IChannalInputUtils.hideIMM(NewsHtml5Activity.this, discussEdit);
                        if(clickAble){
                            showPopupView();
                        }
                    }else{
                        sendDiscuss(id);
                    }
                }
			}
		});
	}
	
	// clickAble is cleared on every call; the popup object is created once and reused, and the
	// dismiss listener is attached only when it is newly shown.
	private void showPopupView(){
        clickAble = false;
        if(loginPopupWindow == null){
            loginPopupWindow = new PleaseLoginPopupWindow(NewsHtml5Activity.this);
        }
        if(!loginPopupWindow.isShowing()){
            loginPopupWindow.show();
            loginPopupWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    clickAble = true;
                }
            });
        }
    }


	/**
	 * 获取公告牌数据
	 */
	private void getPlacardDetails(String id)
	{
	    
	    final String resourceId = id;
		final TextView discussNumberTv = (TextView) findViewById(R.id.ichannal_discuss_number_tv);
		// Runs on the main thread. Only what 2 updates the badge; what 0 leaves it unchanged. The
		// worker sends 0 for an empty id, a non-2 status or an exception, since a new Message has
		// what 0.
		final Handler uiHandler = new Handler(){
			@Override
			public void handleMessage(Message msg)
			{

				switch (msg.what) {
				
				case 2:
					NetResult result = (NetResult) msg.obj;
					List<ConsultingPlacardListEntity.CommentEntity> dataList = (List<ConsultingPlacardListEntity.CommentEntity>) result.data;
					if(dataList != null && dataList.size() > 0){
						discussNumberTv.setVisibility(View.VISIBLE);
						// Badge by count: a null or empty list leaves it untouched; 1 to 9 uses
						// message_9 and 10 to 99 uses message_99. 100 to 999 shows the number on
						// message_999, and over 999 shows the text 999+. For 150 comments it shows
						// 150 on message_999.
						if (dataList.size() > 999) {
							discussNumberTv.setText("999+");
							discussNumberTv.setBackgroundResource(R.drawable.message_999);
						}else if(dataList.size() >= 10 && dataList.size() <= 99){
							discussNumberTv.setText(String
									.valueOf(dataList.size()));
							discussNumberTv.setBackgroundResource(R.drawable.message_99);
						}else if(dataList.size() > 99){
							discussNumberTv.setText(String
									.valueOf(dataList.size()));
							discussNumberTv.setBackgroundResource(R.drawable.message_999);
						}else {
							discussNumberTv.setText(String.valueOf(dataList.size()));
							discussNumberTv.setBackgroundResource(R.drawable.message_9);
						}
					}
					break;
				default:
				    
					break;
				}
			}
		};
		
		new Thread()
		{
			@Override
			public void run()
			{
				Message uiMsg = new Message();
				if(TextUtils.isEmpty(resourceId))
				{
					uiMsg.what = 0;
					
				} else {
				    try {
	                    NetController controller = new NetController(NewsHtml5Activity.this);
	                    // Fetched on this worker thread with source type n1, the same type used
	                    // when saving and when opening the comment list.
	                    NetResult result = controller.getComment(resourceId, "n1");
	                    if(result.status == 2)
	                    {
	                        uiMsg.what = result.status;
	                        uiMsg.obj = result;
	                        
	                    }
	                    else
	                    {
	                        uiMsg.what = 0;
	                    }
	                } catch (Exception e) {
	                	e.printStackTrace();
	                }
				}
				
				uiHandler.sendMessage(uiMsg);
			}
		}.start();
	}

    /**
     * 点击发送评论按钮
     */
    private void sendDiscuss(final String newsId){
		EditText discussEdit = (EditText) findViewById(R.id.ichannal_discuss_input_et);
		final Button discussSendBtn = (Button) findViewById(R.id.ichannal_discuss_send_btn);
    	 // Sends only non-empty input, trimmed and cut to its first 999 characters, so a
    	 // 1200-character comment posts characters 0 to 998.
    	 if(discussEdit.getText().toString().length()>0) {
             findViewById(R.id.ichannal_details_discuss_pbar).setVisibility(View.VISIBLE);
             discussSendBtn.setClickable(true);
                
             final String newHtmlStr = discussEdit.getText().toString().trim();            
             final String mContent;
             
             if(newHtmlStr.length() >= 999)
             {
                 mContent = newHtmlStr.substring(0, 999);
             }
             else
             {
                 mContent = newHtmlStr;
             }
             
             // 发送评论
             sendDiscuss(newsId,mContent);
             // The input is cleared as soon as the post starts, before its result arrives;
             // afterTextChanged then greys out the send button.
             discussEdit.setText("");
                
          } else {
          	discussSendBtn.setClickable(false);
          }
    }

	/**
	 * 发送讨论
	 */
	private void sendDiscuss(final String newsId, final String content)
	{
		// what 2 shows the success toast, hides the keyboard, opens the comment list and returns
		// to normal mode. what 0 opens the list without a toast or a mode change. Both hide the
		// progress bar.
		final Handler uiHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.what) {
                case 2:
                    Toast.makeText(NewsHtml5Activity.this, getResources().getString(R.string.send_comment_success), Toast.LENGTH_SHORT).show();
                    EditText discussEdit = (EditText) findViewById(R.id.ichannal_discuss_input_et);
                    IChannalInputUtils.hideIMM(NewsHtml5Activity.this, discussEdit);
                    Intent intent = new Intent(NewsHtml5Activity.this,CommentInfoActivity.class);
                    intent.putExtra("soureId", newsId);
                    intent.putExtra("sourceType", "n1");
                    startActivity(intent);                    
                    findViewById(R.id.ichannal_details_discuss_pbar).setVisibility(View.GONE);
                    switch2NormalMode();
                    break;
                case 0:
                    Intent intent1 = new Intent(NewsHtml5Activity.this,CommentInfoActivity.class);
                    intent1.putExtra("soureId", newsId);
                    intent1.putExtra("sourceType", "n1");
                    startActivity(intent1);
                    findViewById(R.id.ichannal_details_discuss_pbar).setVisibility(View.GONE);
                    break;
                default:
                    break;
                }
			}
		};
		
		new Thread()
		{
			@Override
			public void run()
			{
				// A thrown error leaves what at 0, so it is handled like a rejected post.
				Message newsMsg = new Message();
				try
				{
					NetController controller = new NetController(NewsHtml5Activity.this);
					NetResult result = controller.saveComment(newsId, content, "n1");
					
					if(result.status == 2)
					{
						newsMsg.what = result.status;
						newsMsg.obj = result;
					}
					else
					{
						newsMsg.what = 0;
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				
				uiHandler.sendMessage( newsMsg );
			}
		}.start();
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes the count after any child activity returns RESULT_OK, except the login
        // request.
        if(resultCode==RESULT_OK && requestCode != IChannelConst.REQUEST_CODE_PLACARD_2_LOGIN)
        {
        	getPlacardDetails(id);
        }
    }
    
    @Override
	protected void onResume() {
    	// Runs on every resume, including the first one after onCreate.
    	getPlacardDetails(id);
		if (webView != null && !liveTv) {
			webView.onResume();
		}
		// Reset so the page can launch a live screen again after the user comes back.
		startable = true;
		super.onResume();
	}
    
    private void doSendComment(){
    	// Reads the id extra directly instead of the field, so it can post even when the bottom
    	// bar was not set up; empty input sends nothing.
    	String id = getIntent().getStringExtra("id");
    	sendDiscuss(id);
    }
    
    @Override
    protected void onDestroy()
    {
		try {
			if (webView != null && !liveTv) {
				// onPause is invoked by reflection; any failure in these calls is caught so the
				// receiver is still unregistered below.
				webView.getClass().getMethod("onPause").invoke(webView, (Object[])null);
				webView.stopLoading();
				webView.destroy();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
        super.onDestroy();
    }
    
    private void isLoaddingFinish(boolean isEnabled){
        ImageView discussNumberIv = (ImageView) findViewById(R.id.ichannal_discuss_number_iv);
        TextView discussNumberTv = (TextView) findViewById(R.id.ichannal_discuss_number_tv);
        ImageView discussShareIv = (ImageView) findViewById(R.id.ichannal_discuss_share_iv);
        EditText discussEdit = (EditText) findViewById(R.id.ichannal_discuss_input_et);
        // Offline always disables all four views, whatever isEnabled says; online they follow
        // isEnabled.
        if(!NetworkUtils.isConnectivityAvailable(this)){
            discussNumberIv.setEnabled(false);
            discussShareIv.setEnabled(false);
            discussEdit.setEnabled(false);
            discussNumberTv.setEnabled(false);
            return;
        }else if(isEnabled){
            discussNumberIv.setEnabled(true);
            discussShareIv.setEnabled(true);
            discussEdit.setEnabled(true);
            discussNumberTv.setEnabled(true);
        }else{
            discussNumberIv.setEnabled(false);
            discussShareIv.setEnabled(false);
            discussEdit.setEnabled(false);
            discussNumberTv.setEnabled(false);
        }
        
    }
    
    @Override
    protected void onPause()
    {
    	// A showing login popup is dismissed whenever the activity pauses.
    	if (loginPopupWindow != null && loginPopupWindow.isShowing()) {
    		loginPopupWindow.dismiss();
    	}
    	if (webView != null && !liveTv) {
    		// The page is reloaded and then paused on every pause; live TV list pages are skipped.
    		webView.reload();
    		webView.onPause();
    	}
    	super.onPause();
    }
}
