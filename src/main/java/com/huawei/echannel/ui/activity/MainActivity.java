/*
 * Main screen after login, built as a pager of two fragments. onCreate sets up the shared image
 * loader, builds the pager, registers a permission-protected receiver and submits the stored
 * language. Each onResume cancels notifications and reloads the user profile, either from the
 * cache or through the user service. Service replies arrive in processHandler, which merges them
 * into individualInfo so that names missing from a new reply keep their earlier values. It then
 * stores the result, refreshes the agency level and passes it to meFragment if one has been
 * registered. Back returns from page 1 to page 0 before leaving.
 */
package com.huawei.echannel.ui.activity;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.huawei.echannel.R;
import com.huawei.echannel.common.AppPreferences;
import com.huawei.echannel.common.CommonUtil;
import com.huawei.echannel.constant.Constants;
import com.huawei.echannel.db.CommonDBHelper;
import com.huawei.echannel.model.ChatLog;
import com.huawei.echannel.model.ChatLogInfo;
import com.huawei.echannel.model.IndividualInfo;
import com.huawei.echannel.model.PersonInfo;
import com.huawei.echannel.network.error.DoNothingHttpErrorHandler;
import com.huawei.echannel.network.service.ISystemService;
import com.huawei.echannel.network.service.IUserService;
import com.huawei.echannel.network.service.impl.SystemService;
import com.huawei.echannel.ui.adapter.MainPagerAdapter;
import com.huawei.echannel.ui.fragment.HomeFragment;
import com.huawei.echannel.ui.fragment.MeFragment;
import com.huawei.echannel.ui.widget.UnableSlideViewPager;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.echannel.utils.EchannelResourceContants;
import com.huawei.it.hwa.android.mobstat.StatService;
import com.huawei.mjet.core.cache.MPCache;
import com.huawei.mjet.utility.LogTools;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.List;

/*****************************************************************
 *  * 产品首页
 *  * <p/>
 *  ****************************************************************/
public class MainActivity extends BasicActivity implements View.OnClickListener {
    /**
     * Hosts HomeFragment (page 0) and MeFragment (page 1) in a pager and keeps the user's info
     * cached under "user_info".
     * It also clears notifications on count broadcasts and starts the push service 5 seconds after
     * creation.
     */
    private static DisplayImageOptions options;
    private IndividualInfo individualInfo;
    private HomeFragment homeFragment = null;
    private MeFragment meFragment = null;
    private FragmentPagerAdapter pagerAdapter;
    private IUserService userService;
    private UnableSlideViewPager vpMain;
    private static NotificationManager notificationManager;
    /**
     * The names are read before the switch so that a reply without names can fall back to the
     * earlier ones; for example, a known user name "A" followed by a reply with an empty user name
     * keeps "A".
     */
    private Handler processHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
        	String userName = "";
            String userNameEN = "";
            if(individualInfo != null){
            	userName = individualInfo.getUserName();
            	userNameEN = individualInfo.getUserNameEN();
            }
            boolean isChina = "zh".equalsIgnoreCase(AppUtils.getSystemLanguage(context));
            switch (msg.what) {
				case Constants.MSG_CODE_QUERY_INDIVIDUAL_INFO:
	                if (msg.obj != null) {
	                    individualInfo = (IndividualInfo) msg.obj;
	                    // The certification used is the Chinese or the English one, depending on
	                    // whether the system language is "zh".
	                    String certification = isChina ? individualInfo.getCertificationCN() : individualInfo.getCertificationEN();
	                    individualInfo.setCertification(certification);
	                    if(TextUtils.isEmpty(individualInfo.getUserName())) {
		                	individualInfo.setUserName(userName);
		                }
	                    if(TextUtils.isEmpty(individualInfo.getUserNameEN())) {
		                	individualInfo.setUserNameEN(userNameEN);
		                }
	                }
					break;
				case Constants.MSG_CODE_QUERY_PERSON_INFO:
					if (msg.obj != null) {
						PersonInfo info = (PersonInfo) msg.obj;
						// A person reply replaces individualInfo with a new object. Its user name
						// is the full or the English name depending on language, its company comes
						// from getName, and its dealer type is fixed to "Distributor", which
						// saveAgencyLevel then maps to a level.
						individualInfo = new IndividualInfo();
						String userNmae = isChina ? info.getFull_Name():info.getEnglish_Name();
						individualInfo.setUserName(userNmae);
						individualInfo.setCompanyName(info.getName());
						individualInfo.setDealersType("Distributor");
	                    if(TextUtils.isEmpty(individualInfo.getUserName())) {
		                	individualInfo.setUserName(userName);
		                }
	                    if(TextUtils.isEmpty(individualInfo.getUserNameEN())) {
		                	individualInfo.setUserNameEN(userNameEN);
		                }
	                }
					break;
                case Constants.MSG_CODE_QUERY_ALL_CHAT_HISTORY:
                    if (msg.obj != null) {
                        // Chat logs without an order id are dropped before saving; if nothing is
                        // left, nothing is written.
                        List<ChatLogInfo> list = CommonUtil.chatDataClearNoOrderId((ChatLog) msg.obj);//去除没有订单号的聊天记录
                        if(list != null && !list.isEmpty()){
                            CommonDBHelper.getInstance(MainActivity.this).saveliveOnLineHistory(list);
                        }
                    }
	                break;
				default:
					break;
            }
            // This runs after every message, including chat history and unknown codes, so any
            // message re-saves the current info and agency level.
            if (individualInfo != null) {
				saveAgencyLevel(individualInfo);
                MPCache.saveCache(individualInfo, "user_info", MainActivity.this);
                if (meFragment != null) {
                    meFragment.setIndividualInfo(individualInfo);
                }
            }
            return false;
        }
    });
	/**
	 * Read from the "is_China" preference in initViews, with true as the default when it is unset.
	 */
	private boolean isChina = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Clears the images held in memory before the loader is configured again.
        ImageLoader.getInstance().clearMemoryCache();
        initImageLoader(this);
        initViews();
        register();
        // Sets the shared static order-login marker to 1 once this screen is created.
        EchannelResourceContants.SUCESS_LOGIN_ORDER = 1;
        startPushService();
    }
    
    @Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, "MessagePage", true);
		// The manager is kept in a static field because the receiver uses it; it is assigned here,
		// on each resume.
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();
		// Profile data is reloaded on every resume, not only at creation.
		initData();
	}

    @Override
	protected void onDestroy() {
    	CommonUtil.sendBroadcastForClearNotification(this);
		super.onDestroy();
		// Unregisters the receiver registered in onCreate; the clear-notification broadcast is
		// sent first.
		unregisterReceiver(mainReceiver);
	}
    private void initImageLoader(Context context) {
        // Uses three loader threads below normal priority, one in-memory size per image and
        // MD5-based disk file names. LIFO order makes the most recently requested images load
        // first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .defaultDisplayImageOptions(getDefaultDisplayImageOptionsInstance())
                .denyCacheImageMultipleSizesInMemory()
                .threadPoolSize(3)
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);
    }
    
    /**
     * The options are built once, on first use, and shared through the static field.
     */
    public static DisplayImageOptions getDefaultDisplayImageOptionsInstance() {
        if (options == null) {
            initOption();
        }
        return options;
    }
    private static void initOption(){
        // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, at the cost of transparency;
        // a missing URI or a failed load shows the chat default icon.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.chat_default_icon)
                .showImageOnFail(R.drawable.chat_default_icon)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
		/**
	     * 注册广播接收器
	     */
		private void register()
		{
			IntentFilter broadcastFilter = new IntentFilter();
			broadcastFilter.addAction("com.huawei.echannel.count_message");
			broadcastFilter.addAction("com.huawei.echannel.image_download_finish");
			// Only senders holding the named permission can deliver these broadcasts.
			registerReceiver(mainReceiver, broadcastFilter,
					"com.huawei.echannel.permission.HWMainActivityPermission", null);
		}

    private void initData()
    {
    	// The service is created with processHandler, so its replies are handled there.
    	userService = CommonUtil.createUserService(this, processHandler);
        individualInfo = (IndividualInfo) MPCache.readCache("user_info", context);
        // For a Uniportal account with cached info, the cache is used and no query is made.
        // Otherwise the profile is queried, and processHandler refreshes the cache once it handles
        // a reply.
        if (AppUtils.isUniportalAccount() && individualInfo != null) {
			saveAgencyLevel(individualInfo);
        } else {
            userService.queryIndividualInfo();
        }
    }
    private BroadcastReceiver mainReceiver = new BroadcastReceiver()
    {
		@Override
		public void onReceive(Context context, Intent intent) {
            // The broadcast is acted on only when the calling uid is this app's own uid.
            // Notifications are cancelled only for the count action, and only while this app is in
            // front.
            if (Binder.getCallingUid() == android.os.Process.myUid()) {
            	if ("com.huawei.echannel.count_message".equals(intent.getAction())) {
            		Log.i(MainActivity.class.getSimpleName(),"Main query new message!");
            		if (AppUtils.isTopActivity(MainActivity.this, context.getPackageName())) {
            			notificationManager.cancelAll();
					}
				}
            }
		}
    };
    
    /**
     * 初始化
     */
    public void initViews() {
    	isChina = getApplicationContext().getSharedPreferences("echannel_prefs", MODE_PRIVATE).getBoolean("is_China", true);
        vpMain = (UnableSlideViewPager) findViewById(R.id.vp_main);
        homeFragment = new HomeFragment();
        List<android.support.v4.app.Fragment> lstFragments = new ArrayList<android.support.v4.app.Fragment>();
        lstFragments.add(homeFragment);
        // 个人设置页面, 由首页的"我的信息"打开; 创建后经 setMeFragment 登记
        lstFragments.add(new MeFragment());
        pagerAdapter = new MainPagerAdapter(lstFragments, getSupportFragmentManager());
        vpMain.setAdapter(pagerAdapter);
        // With a limit of 1 and two pages, both fragments stay created while either one is shown.
        vpMain.setOffscreenPageLimit(1);
        vpMain.setCurrentItem(0);// 默认为首页
        ISystemService systemService = new SystemService(this, new DoNothingHttpErrorHandler(this),
                new Handler() {
                    @Override
                    public void handleMessage(android.os.Message msg) {
                        // Only a successful language upload is logged; failures and other message
                        // codes are ignored.
                        if (Constants.MSG_CODE_UPLOAD_LANGENVIRONMENT == msg.what && msg.obj != null) {
                            Boolean actionResult = (Boolean) msg.obj;
                            if (actionResult) {
                                LogTools.i(MainActivity.class.getSimpleName(), "语言上传到服务器成功");
                            }
                        }
                    }
                });
        String language = AppPreferences.getLanguage();
        systemService.summitLanguage(language);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 显示个人设置页面(第二页)
     */
    public void showMePage() {
        vpMain.setCurrentItem(1);
    }

    /**
     * 个人设置页面返回首页
     */
    @Override
    public void onBackPressed() {
        // On the second page, back returns to the first page instead of closing the activity.
        if (vpMain.getCurrentItem() != 0) {
            vpMain.setCurrentItem(0);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

	private void saveAgencyLevel(IndividualInfo userInfo) {
        if (userInfo != null) {
            // CommonUtil maps the dealer type to an agency level, and the result is stored back
            // through CommonUtil.
            CommonUtil.setAgencyLevel((CommonUtil.getAgencyLevel(userInfo.getDealersType())));
        }
    }
	
    /**
     * 开启推送服务
     */
    private void startPushService() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The close-all-notification setting is read when the delayed task runs, not when
                // it is posted.
                AppUtils.handlePushService(MainActivity.this, AppPreferences.isGetCloseAllNotifySetting());
            }
        }, 5000);
    }

	public HomeFragment getHomeFragment() {
		return homeFragment;
	}

	public void setHomeFragment(HomeFragment homeFragment) {
		this.homeFragment = homeFragment;
	}


    /**
     * 个人设置页面(MeFragment)创建后登记到宿主
     */
    public void setMeFragment(MeFragment meFragment) {
        // Until a MeFragment is registered, profile updates reach only the cache and the agency
        // level.
        this.meFragment = meFragment;
    }
}
