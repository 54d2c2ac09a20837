/*
 * Drives the home screen: it builds the title bar and a pull-to-refresh list backed by a static
 * adapter, and on the first idle moment it registers two broadcast receivers, loads the user's
 * avatar and checks for a newer app version. Network calls run on short-lived threads and report
 * back as Message objects to mHandler on the main thread, which dispatches on the what code. A
 * version result either shows an update popup or starts the region-list fetch, and that fetch in
 * turn triggers a one-time region and language setup. The static adapter, the loginAble flag and
 * IChannelConst's static flags are shared with other code, so their state outlives a single
 * instance.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.huawei.ebgpartner.mobile.main.baidu.push.Utils;
import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.ConsultingListEntity;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.model.NoSeekMsgCountEntity;
import com.huawei.ebgpartner.mobile.main.model.ResultEntity;
import com.huawei.ebgpartner.mobile.main.model.VersionResultEntity;
import com.huawei.ebgpartner.mobile.main.service.IChanelLoginService;
import com.huawei.ebgpartner.mobile.main.service.XPAApplication;
import com.huawei.ebgpartner.mobile.main.ui.adapter.HomeInfoAdapter;
import com.huawei.ebgpartner.mobile.main.ui.handler.HomeConsultingInfoListHandler;
import com.huawei.ebgpartner.mobile.main.ui.widget.HomePopupWindow;
import com.huawei.ebgpartner.mobile.main.ui.widget.PullToRefreshListView;
import com.huawei.ebgpartner.mobile.main.ui.widget.UpdateVersionPopWindow;
import com.huawei.ebgpartner.mobile.main.ui.widget.rightsortlistview.SortModel;
import com.huawei.ebgpartner.mobile.main.utils.AsyncImageLoader;
import com.huawei.ebgpartner.mobile.main.utils.BitmapUtils;
import com.huawei.ebgpartner.mobile.main.utils.HandlerResources;
import com.huawei.ebgpartner.mobile.main.utils.IChannelConst;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.ImageCallback;
import com.huawei.ebgpartner.mobile.main.utils.OprationUtil;
import com.huawei.ebgpartner.mobile.main.utils.ParternnerDbUtils;
import com.huawei.ebgpartner.mobile.main.utils.SharePreferenceUtil;
import com.huawei.ebgpartner.mobile.main.utils.userInfoUtils;
import com.huawei.echannel.R;
import com.huawei.echannel.common.AppPreferences;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.it.hwa.android.util.LogUtil;
import com.huawei.mjet.utility.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 首页界面
 */
public class HomeActivity extends RootActivity
{
    public static List<String> tagsList = new ArrayList<String>();

    public static final int REQUEST_CODE_POP = 14;

    /**
     * Guards the auto-login started from the avatar button so repeated taps start it only once.
     * This class only ever sets it to false.
     */
    public static boolean loginAble = true;

    public static final int ZXING_DATA = 3024;

    /** 列表控件 */
    private PullToRefreshListView listView;

    /** 列表数据适配器 */
    private static HomeInfoAdapter adapter;

    /** 去顶listview置顶的按钮 */
    private ImageButton go2Top;

    /**
     * Besides showing the app name, this view is the anchor for the update-version popup in
     * operateAppVersion.
     */
    private TextView titleTv;

    /** 弹出窗体 */
    private HomePopupWindow mHomePopupWindow;

    /** 首页刷新广播接收器 */
    private ReloadReceiver receiver;

    private ToasReceiver toastReceiver;

    /**
     * Unread count last parsed in mHandler. A failed or non-"0" count response leaves it
     * unchanged, so the adapter is redrawn with the previous value (0 at first).
     */
    public int centerCount = 0;

    /**
     * Reset in onCreate. It gates both the unread-count fetch in getNewsCount and the adapter
     * refresh in onResume. This class never sets it to true itself.
     */
    public boolean hasBusCenter = false;

    /**
     * Created lazily by ToasReceiver and reused. onResume drops it after a language change so the
     * next toast builds a popup with the new strings.
     */
    private HomeLoadPopwindow toasPP;

    /**
     * 地区列表数据
     */
    private SortModel mRegionBean = null;

    /**
     * The three init calls must run in this order: initWindow calls go2Top.setVisibility, so
     * initGotoTopButton has to assign go2Top first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        hasBusCenter = false;
        initGotoTopButton();
        initTitleButtonBar();
        initWindow();

        // Defers receiver registration, the avatar fetch and the version check until the main
        // queue first goes idle, so the layout can be drawn before that work starts.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler()
        {
            @Override
            public boolean queueIdle()
            {
                initReloadReceiver();
                initHead();
                initToastRe();
                updateVersion();
                // Returning false removes the idle handler, so this block runs once per activity.
                return false;
            }
        });

        userInfoUtils.setHomeClass(this);
    }

    private void operateAppVersion(Message msg)
    {

        // Only reached for STATUS_SUCCESS_01, so msg.obj is the NetResult that updateVersion
        // attached.
        @SuppressWarnings("unchecked")
        NetResult<VersionResultEntity> netResult = (NetResult<VersionResultEntity>) msg.obj;

        VersionResultEntity entity = netResult.data;

        /**
         * 获取版本信息
         */
        OprationUtil opUtil = new OprationUtil();
        String localVersion = opUtil.getAppVersion(HomeActivity.this);
        String version = entity.androidVer;

        // Stays true when the server version is empty or not newer. In that case the region list
        // is fetched right away; when an update popup is shown, the region fetch and first-launch
        // check are skipped in this flow.
        boolean noNewerVersion = true;

        if(!IChannelUtils.isEmpty(version))
        {
            if(IChannelUtils.compareVersion(version, localVersion) > 0)
            {
                UpdateVersionPopWindow pop = new UpdateVersionPopWindow(HomeActivity.this, entity);
                pop.showPopupWindow(titleTv);

                noNewerVersion = false;
            }
        }

        if(noNewerVersion)
        {
            getRegion();
        }
    }

    /**
     * 获得头像
     * @param msg
     */
    private void getHeadImage(Message msg)
    {
        // Handles STATUS_SUCCESS_02 from the background getHeadImage. The response status field
        // carries the avatar as a JSON object only when it begins with "{"; an empty or non-JSON
        // status leaves the button untouched.
        final ImageView userInfoBtn = (ImageView) findViewById(com.huawei.ichannel.mobile.main.R.id.btn_left);
        @SuppressWarnings("unchecked")
        NetResult<ResultEntity> netResult = (NetResult<ResultEntity>) msg.obj;
        ResultEntity resultEntity = netResult.data;
        if(IChannelUtils.isEmpty(resultEntity.status))
        {
            return;
        }
        else if(resultEntity.status.startsWith("{"))
        {
            // If the JSON fails to parse or lacks imgPath, the exception is swallowed and this
            // initial URL is what gets loaded.
            String imageUrl = "";
            try
            {
                JSONObject object = new JSONObject(resultEntity.status);
                if(object.has("imgPath"))
                {
                    imageUrl = object.getString("imgPath");
                    // Caches the avatar URL in the same preferences file that holds the login name
                    // and password.
                    SharePreferenceUtil.putPreferenceStringValue(getApplicationContext(), "LoginName", "HeardUrl", ""
                            + imageUrl);
                }
            }
            catch(Exception e)
            {

            }
            AsyncImageLoader imageLoader = new AsyncImageLoader();
            // loadDrawable returns a cached drawable at once when it has one; otherwise the
            // callback delivers the image later. Both paths below apply the same display steps.
            Drawable cacheDrawable = imageLoader.loadDrawable(imageUrl, this, true, new ImageCallback()
            {
                @Override
                public void imageLoaded(Drawable imageDrawable, String imageUrl)
                {
                    if(userInfoBtn != null)
                    {
                        if(imageDrawable != null)
                        {
                            userInfoBtn.setImageDrawable(imageDrawable);
                            // The bitmap is read before rounding, so the unrounded image is what
                            // saveHeadPortrait stores under the current login name.
                            Bitmap bitmap = ((BitmapDrawable) userInfoBtn.getDrawable()).getBitmap();
                            userInfoBtn.setImageBitmap(BitmapUtils.createRoundBitmap(HomeActivity.this, bitmap));
                            AppUtils.saveHeadPortrait(
                                    bitmap,
                                    SharePreferenceUtil.getPreferenceStringValue(HomeActivity.this, "LoginName", "NAME"),
                                    HomeActivity.this);
                        }
                        else
                        {
                            userInfoBtn.setImageResource(com.huawei.ichannel.mobile.main.R.drawable.ic_default_user_center_icon);
                        }
                    }
                }

            });
            if(cacheDrawable != null)
            {
                userInfoBtn.setImageDrawable(cacheDrawable);
                Bitmap bitmap = ((BitmapDrawable) userInfoBtn.getDrawable()).getBitmap();
                userInfoBtn.setImageBitmap(BitmapUtils.createRoundBitmap(this, bitmap));
                AppUtils.saveHeadPortrait(bitmap,
                        SharePreferenceUtil.getPreferenceStringValue(this, "LoginName", "NAME"), this);
            }
            else
            {
                userInfoBtn.setImageResource(com.huawei.ichannel.mobile.main.R.drawable.ic_default_user_center_icon);
            }
        }
    }

    private void deleteCertificate()
    {
    }

    /**
     * 初始化广播接收器
     */
    private void initReloadReceiver()
    {
        // Registered with a permission string, so only senders holding that permission can trigger
        // a banner reload.
        IntentFilter filter = new IntentFilter();
        filter.addAction(IChannelConst.HOME_BANNER_RELOAD);
        receiver = new ReloadReceiver();
        registerReceiver(receiver, filter, "com.huawei.ichannel.mobile.main.myPermission", null);
    }

    private void initToastRe()
    {
        // Same permission rule as the reload receiver; this one shows the load-result popup.
        toastReceiver = new ToasReceiver();
        IntentFilter filter = new IntentFilter(IChannelConst.HOME_LOAD_TOAST);
        registerReceiver(toastReceiver, filter, "com.huawei.ichannel.mobile.main.myPermission", null);
    }

    /**
     * Static so it can be called without an instance, because the adapter itself is static. It
     * does nothing until initWindow has created an adapter.
     */
    public static void reload()
    {
        if(adapter != null)
        {
            adapter.onRefresh();
        }
    }

    @Override
    protected void onDestroy()
    {
        // Both receivers are registered from the idle handler, which may not have run if the
        // activity is destroyed early. Unregistering a receiver that was never registered throws
        // IllegalArgumentException, hence the null checks.
        if(receiver != null)
        {
            unregisterReceiver(receiver);
        }

        if(toastReceiver != null)
        {
            unregisterReceiver(toastReceiver);
        }
        super.onDestroy();
    }

    /**
     * 接收首页刷新广播
     */
    public class ReloadReceiver extends BroadcastReceiver
    {
        /**
         * Unlike the static reload(), which calls onRefresh, a HOME_BANNER_RELOAD broadcast goes
         * to receiverFresh.
         */
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if(adapter != null)
            {
                adapter.receiverFresh();
            }
        }
    }

    public class ToasReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // The popup is shown only when the calling uid matches this app's own uid; any other
            // sender is ignored.
            int uid = Binder.getCallingUid();
            if(uid == android.os.Process.myUid())
            {
                // A missing "rs" extra is passed on as 0.
                int rs = intent.getIntExtra("rs", 0);
                if(toasPP == null)
                {
                    toasPP = new HomeLoadPopwindow(HomeActivity.this);
                }
                toasPP.showPopupwindow(rs);
            }
        }
    }

    
    
    /**
     * Static, so it works through the inherited mContext rather than an instance. All exceptions
     * are swallowed, so a push setup failure leaves the app running without push.
     */
    public static void initBPush()
	{
	    try
	    {
	        LogUtil.debug("BPUSH", "start");
	        // 以apikey的方式登录，apikey存放于manifest文件中
	        PushManager.startWork(mContext, 0, Utils.getMetaValue(mContext, "api_key"));

	        // 自定义通知栏样式
	        Resources resource = mContext.getResources();
	        String pkgName = mContext.getPackageName();
	        // Layout and view ids are looked up by name at run time; getIdentifier returns 0 for
	        // any name that is not in the package.
	        CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(resource.getIdentifier(
	                "notification_custom_builder", "layout", pkgName),
	                resource.getIdentifier("notification_icon", "id", pkgName), resource.getIdentifier(
	                        "notification_title", "id", pkgName), resource.getIdentifier("notification_text", "id",
	                        pkgName));
	        // Auto-cancel removes the notification when tapped; the defaults add vibration only,
	        // since the sound is set explicitly below.
	        cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
	        cBuilder.setNotificationDefaults(Notification.DEFAULT_VIBRATE);
	        cBuilder.setStatusbarIcon(mContext.getApplicationInfo().icon);
	        cBuilder.setLayoutDrawable(resource.getIdentifier("simple_notification_icon", "drawable", pkgName));
	        cBuilder.setNotificationSound(Uri.withAppendedPath(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "6")
	                .toString());

	        // Registers the builder under id 1, then asks the push service for the device's tags;
	        // the answer arrives asynchronously.
	        PushManager.setNotificationBuilder(mContext, 1, cBuilder);
	        PushManager.listTags(mContext);
	    }
	    catch(Exception e)
	    {
	    }
	}
    
    /**
     * 获得头像
     */
    private void initHead()
    {
        // With no saved login name the default icon stays; otherwise the avatar is fetched in the
        // background and applied when mHandler gets STATUS_SUCCESS_02.
        final ImageView userInfoBtn = (ImageView) findViewById(com.huawei.ichannel.mobile.main.R.id.btn_left);
        if(IChannelUtils.isEmpty(SharePreferenceUtil.getPreferenceStringValue(HomeActivity.this, "LoginName", "NAME")))
        {
            userInfoBtn.setImageResource(com.huawei.ichannel.mobile.main.R.drawable.ic_default_user_center_icon);
        }
        else
        {
            getHeadImage();
        }
    }

    private void initGotoTopButton()
    {
        go2Top = (ImageButton) findViewById(com.huawei.ichannel.mobile.main.R.id.btn_home_go2top);

        go2Top.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // listView is read when the button is clicked, so after a language reset this
                // scrolls the newly built list.
                listView.setSelection(1);
            }
        });
    }

    /**
     * 初始化标题栏对象
     */
    private void initTitleButtonBar()
    {
        // Also called from onResume after a language change to reload the title text and icons;
        // setOnClickListener replaces the old listeners rather than adding more.
        titleTv = (TextView) findViewById(com.huawei.mjet.R.id.tv_title);
        titleTv.setText(getString(com.huawei.ichannel.mobile.main.R.string.app_name));

        ImageButton logoBtn = (ImageButton) findViewById(com.huawei.ichannel.mobile.main.R.id.btn_logo);
        logoBtn.setImageResource(com.huawei.ichannel.mobile.main.R.drawable.home_title_logo);

        // 头像
        final ImageView userInfoBtn = (ImageView) findViewById(com.huawei.ichannel.mobile.main.R.id.btn_left);
        userInfoBtn.setImageResource(com.huawei.ichannel.mobile.main.R.drawable.ic_default_user_center_icon);
        userInfoBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Logs the tap under one of two operation codes, depending on whether the app
                // language is "zh".
                if(!"zh".equals(userInfoUtils.getLanguage()))
                {
                    IChannelUtils.saveOpration(getApplicationContext(), "p_174");
                }
                else
                {
                    IChannelUtils.saveOpration(HomeActivity.this, "p_018");
                }
                
                String loginName = SharePreferenceUtil.getPreferenceStringValue(HomeActivity.this, "LoginName", "NAME");
                String loginPwd = SharePreferenceUtil.getPreferenceStringValue(HomeActivity.this, "LoginName", "PSW");
                // Branch order matters. No network: toast only. Auto-login never tried and
                // credentials saved: log in once. No login name: login screen. Otherwise: user
                // center. Trace: name and password saved and LOGIN_AUTO_TIMES 0, so the first tap
                // logs in and sets it to 2; the next tap falls through to the user center.
                if(!NetworkUtils.isConnectivityAvailable(HomeActivity.this))
                {
                    AppUtils.toast(HomeActivity.this, com.huawei.ichannel.mobile.main.R.string.no_network_txt);
                }
                else if(IChannelConst.LOGIN_AUTO_TIMES == 0 && !TextUtils.isEmpty(loginName)
                        && !TextUtils.isEmpty(loginPwd))
                {
                    IChannelConst.LOGIN_AUTO_TIMES = 2;
                    if(loginAble)
                    {
                        loginAble = false;
                        userInfoUtils.ClickTimesCr(HomeActivity.this);
                        // The click already runs on the UI thread, so this Runnable runs
                        // immediately; the two flags are set before login starts.
                        runOnUiThread(new Runnable()
                        {
                            public void run()
                            {
                                IChannelConst.LOGIN_AUTO_NO_FINISH = 2;
                                IChannelConst.HOT_HOME_COURSE = true;
                                IChanelLoginService.getInstance(HomeActivity.this, false, true)
                                        .login(loginName, loginPwd);
                            }
                        });
                    }
                }
                else if(IChannelUtils.isEmpty(loginName))
                {
                    Intent intent = new Intent(HomeActivity.this, IChannelLoginActivity.class);
                    intent.putExtra("placard_intent", false);
                    startActivity(intent);
                }
                else
                {
                    Intent intent = new Intent(HomeActivity.this, UserCenterActivity.class);
                    String LoginZhName = SharePreferenceUtil.getPreferenceStringValue(getApplicationContext(),
                            "LoginName", "loginZHName");
                    if(!TextUtils.isEmpty(LoginZhName))
                    {
                        intent.putExtra("loginZHName", LoginZhName);
                    }
                    startActivity(intent);
                }
            }
        });

        // Chinese UI shows a dropdown menu; other languages open the help screen with the
        // adapter's help list. Nothing happens if the adapter is not yet built.
        ImageButton moreBtn = (ImageButton) findViewById(com.huawei.ichannel.mobile.main.R.id.btn_right);
        moreBtn.setVisibility(View.VISIBLE);
        if(userInfoUtils.getLanguage().equals("zh"))
        {
            moreBtn.setImageResource(com.huawei.ichannel.mobile.main.R.drawable.title_more);
        }
        else
        {
            moreBtn.setImageResource(com.huawei.ichannel.mobile.main.R.drawable.title_wx);
        }
        moreBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(userInfoUtils.getLanguage().equals("zh"))
                {
                    IChannelUtils.saveOpration(HomeActivity.this, "p_026");
                    showListPopupView(v);
                }
                else
                {
                    if(adapter != null)
                    {
                            IChannelUtils.saveOpration(HomeActivity.this, "p_363");
                            Intent intent = new Intent(HomeActivity.this, UserHelpActivity.class);

                            ConsultingListEntity helplist = adapter.getHelplist();
                            intent.putExtra("helplist", helplist);
                            startActivity(intent);
                    }
                }
              
            }
        });
    }

    private void initPopupView()
    {
        // Lazily built. The dismiss listener below clears it, so each tap after a dismissal
        // creates a fresh popup.
        if(mHomePopupWindow == null)
        {
            mHomePopupWindow = new HomePopupWindow(this);
        }
    }

    private void showListPopupView(View v)
    {
        initPopupView();
        mHomePopupWindow.showAsDropDown(v);
        mHomePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            public void onDismiss()
            {
                // Clearing the field on dismiss forces showListPopupView to build a new window
                // next time, instead of reusing one that was dismissed.
                mHomePopupWindow = null;
            }
        });
    }

    /**
     * 初始化窗口对象
     */
    private void initWindow()
    {

        // Builds the list handler and adapter over the current layout. Because adapter is static,
        // this replaces any adapter from an earlier call or instance. go2Top must already be
        // initialised.
        String sTagId = "";

        View convertView = findViewById(com.huawei.ichannel.mobile.main.R.id.lyt_parent);
        listView = (PullToRefreshListView) convertView.findViewById(com.huawei.ichannel.mobile.main.R.id.lst_default_list);
        go2Top.setVisibility(View.VISIBLE);
        HomeConsultingInfoListHandler handler = new HomeConsultingInfoListHandler(HomeActivity.this, convertView,
                sTagId, listView);
        adapter = new HomeInfoAdapter(listView, HomeActivity.this, convertView,
                com.huawei.ichannel.mobile.main.R.layout.layout_loading,
                com.huawei.ichannel.mobile.main.R.layout.layout_reloading, handler);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // For request code 70, any result other than a cancel kills the whole process.
        if(requestCode == 70)
        {
            if(resultCode != RESULT_CANCELED)
            {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
    }

    /**
     * True for 1.5 seconds after the first back press, during which a second press exits.
     */
    private boolean exApp = false;

    @Override
    public void onBackPressed()
    {
        // Trace: a press at 0 s sets the flag, shows the toast and schedules message 169 for 1.5
        // s; a second press at 1.2 s exits; a press at 2 s finds the flag cleared by case 169 and
        // shows the toast again.
        if(exApp)
        {
            showExit();
        }
        else
        {
            exApp = true;
            IChannelUtils.toastShow(mContext, "再按一次退出示例应用", Toast.LENGTH_SHORT);
            mHandler.sendEmptyMessageDelayed(169, 1500);
        }
    }

    protected void showExit()
    {
        finish();
        // System.exit ends the process right after finish, so no other activity or background
        // thread keeps running.
        System.exit(0);
    }

    @Override
    protected void onResume()
    {
        // A text-size factor above 1.0 is reset, and the title is redrawn at a fixed 18sp.
        if (userInfoUtils.getLocalTextSize(this) > 1.0) {
            userInfoUtils.setLocalTextSize(this);
            titleTv.setText(getString(com.huawei.ichannel.mobile.main.R.string.app_name));
            titleTv.setTextSize(18);
        }
        
        if(!AppPreferences.getLanguage().equals(userInfoUtils.getLanguage()))
        {
            userInfoUtils.setLocalLanguage(this);
        }
        
        // The language-change flag is cleared first so the rebuild runs once. The list, adapter,
        // toast popup and title bar are then recreated so all text comes from the new locale's
        // resources.
        if(IChannelConst.LANGUAGE_CHANGE)
        {
            IChannelConst.LANGUAGE_CHANGE = false;
            toasPP = null;
            titleTv.setText(getString(com.huawei.ichannel.mobile.main.R.string.app_name));
            if(listView != null)
            {
                listView = null;
            }
            if(adapter != null)
            {
                adapter = null;
            }
            initWindow();
            initTitleButtonBar();
        }
        else if(!Locale.getDefault().getLanguage().equals(userInfoUtils.getLanguage()))
        {
            userInfoUtils.setLocalLanguage(this);
            initTitleButtonBar();
        }
        // Re-checks the login state on every resume. When a login name exists, a new avatar
        // request goes to the network each time.
        final ImageView userInfoBtn = (ImageView) findViewById(com.huawei.ichannel.mobile.main.R.id.btn_left);
        if(IChannelUtils.isEmpty(SharePreferenceUtil.getPreferenceStringValue(HomeActivity.this, "LoginName", "NAME")))
        {
            userInfoBtn.setImageResource(com.huawei.ichannel.mobile.main.R.drawable.ic_default_user_center_icon);
        }
        else
        {
            getHeadImage();
        }

        if(hasBusCenter)
        {
            // adapter is non-null here because initWindow ran in onCreate and again after any
            // language reset.
            adapter.notifyDataSetChanged();
        }

        deleteCertificate();
        super.onResume();
    }

    public void getNewsCount()
    {
        // The fetch runs only when hasBusCenter is set and a login name is saved.
        final String userid = SharePreferenceUtil.getPreferenceStringValue(this, "LoginName", "NAME");
        if(!hasBusCenter || IChannelUtils.isEmpty(userid))
        {

        }
        else
        {
            final Thread t = new Thread()
            {
                @Override
                public void run()
                {
                    Message message = new Message();
                    try
                    {
                        NetController controller = new NetController(HomeActivity.this);
                        @SuppressWarnings("unchecked")
                        NetResult<NoSeekMsgCountEntity> result = controller.findNoSeekMsgCountByLoginName(userid);
                        // A status of 2 means success and carries the result. Any other status or
                        // an exception gets the failure code, which makes the handler redraw with
                        // the existing centerCount.
                        if(result.status == 2)
                        {
                            message.what = HandlerResources.STATUS_SUCCESS_03;
                            message.obj = result;
                        }
                        else
                        {
                            message.what = HandlerResources.STATUS_FAILED_03;
                        }

                    }
                    catch(Exception e)
                    {
                        message.what = HandlerResources.STATUS_FAILED_03;
                    }
                    mHandler.sendMessage(message);
                }
            };
            t.start();
        }
    }

    /**
     * 获得头像
     */
    private void getHeadImage()
    {
        // Reads the login name on the worker thread and asks the server for the avatar.
        final Thread t = new Thread()
        {
            @Override
            public void run()
            {
                Message message = new Message();
                try
                {
                    NetController controller = new NetController(HomeActivity.this);
                    @SuppressWarnings("unchecked")
                    NetResult<ResultEntity> result = controller.getHeadImage(SharePreferenceUtil
                            .getPreferenceStringValue(HomeActivity.this, "LoginName", "NAME"));
                    if(result.status == 2)
                    {
                        message.what = HandlerResources.STATUS_SUCCESS_02;
                        message.obj = result;

                    }
                    else
                    {
                        // A non-2 status is reported with the same code as a failed version check,
                        // so the handler responds by starting the region-list fetch.
                        message.what = HandlerResources.STATUS_FAILED_01;
                    }

                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
                mHandler.sendMessage(message);
            }
        };
        t.start();

    }

    // 判断是否要更新
    private void updateVersion()
    {
        // Both a non-2 status and an exception report STATUS_FAILED_01, so the region fetch
        // follows whenever no update popup is shown.
        final Thread t = new Thread()
        {
            @Override
            public void run()
            {
                Message message = new Message();
                try
                {
                    NetController controller = new NetController(HomeActivity.this);
                    @SuppressWarnings("unchecked")
                    NetResult<VersionResultEntity> result = controller.getVersion();
                    if(result.status == 2)
                    {
                        message.what = HandlerResources.STATUS_SUCCESS_01;
                        message.obj = result;
                    }
                    else
                    {
                        message.what = HandlerResources.STATUS_FAILED_01;
                    }

                }
                catch(Exception e)
                {
                    message.what = HandlerResources.STATUS_FAILED_01;
                }
                mHandler.sendMessage(message);
            }
        };
        t.start();
    }

    /**
     * Created during field initialisation on the main thread, so it uses the main Looper; every
     * background thread here posts to it and the UI is touched only in these cases.
     */
    private Handler mHandler = new Handler()
    {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg)
        {
            NetResult<NoSeekMsgCountEntity> netResult = new NetResult<NoSeekMsgCountEntity>();
            switch(msg.what)
            {
                // 退出提示过期
                case 169:
                    exApp = false;
                    break;
                // 获取地区列表
                case HandlerResources.STATUS_FAILED_01:
                    getRegion();
                    break;
                case HandlerResources.STATUS_FAILED_03:
                    if(adapter != null)
                    {
                        adapter.refreshBusCenterMsg(centerCount);
                    }
                    break;
                // 地区列表获取结束
                case HandlerResources.STATUS_FAILED_04:
                case HandlerResources.STATUS_SUCCESS_04:
                    checkFirstInitLang();
                    break;
                case HandlerResources.STATUS_SUCCESS_01:
                    operateAppVersion(msg);
                    break;
                case HandlerResources.STATUS_SUCCESS_02:
                    getHeadImage(msg);
                    break;
                // 未读消息数
                case HandlerResources.STATUS_SUCCESS_03:
                    netResult = (NetResult<NoSeekMsgCountEntity>) msg.obj;
                    NoSeekMsgCountEntity countEntity = netResult.data;
                    // The count is parsed only for a "0" response status. Trace: count "5" gives
                    // 5, "abc" falls back to 0, and any other status keeps the previous value.
                    if(countEntity.status.equals("0"))
                    {
                        try
                        {
                            centerCount = Integer.parseInt(countEntity.count);
                        }
                        catch(Exception e)
                        {
                            centerCount = 0;
                        }
                    }
                    if(adapter != null)
                    {
                        adapter.refreshBusCenterMsg(centerCount);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 更新后第一次进入检查语言
     */
    private void checkFirstInitLang()
    {
        // Runs only while the first-launch flag is unset and a non-empty region list is available.
        // For a Chinese system locale checkHasZh stores the region itself; otherwise the user
        // picks one on SelectRegionInitActivity.
        if(!SharePreferenceUtil.getPreferenceValue(HomeActivity.this, userInfoUtils.SETTING_APP_REGION_LANG,
                userInfoUtils.FIRST_INIT_LANG)
                && mRegionBean != null
                && mRegionBean.getEgionList() != null
                && mRegionBean.getEgionList().getRegionList() != null
                && mRegionBean.getEgionList().getRegionList().size() > 0)
        {
            if(!checkHasZh())
            {
                Intent intent = new Intent();
                intent.setClass(HomeActivity.this, SelectRegionInitActivity.class);
                intent.putExtra("region", mRegionBean);
                startActivity(intent);
            }
        }
    }

    /**
     * 如果是中文的直接走大陆，保存到数据库
     * 
     * @return 系统语言是否为中文
     */
    private boolean checkHasZh()
    {
        // Returns true for any system language code containing "zh". It also saves every region
        // whose country code is "CN" and sets the first-launch flag, so the check does not repeat.
        boolean flag = false;
        if(Locale.getDefault().getLanguage().contains("zh"))
        {
            flag = true;

            List<SortModel.EgionListBean.RegionListBean> list = mRegionBean.getEgionList().getRegionList();

            for(SortModel.EgionListBean.RegionListBean bean : list)
            {
                if(bean.getCountryCode().equals("CN"))
                {
                    ParternnerDbUtils.getInstance(HomeActivity.this).saveRegion(bean);
                }
            }
            SharePreferenceUtil.putPreferenceValue(XPAApplication.getInstance(), userInfoUtils.SETTING_APP_REGION_LANG,
                    userInfoUtils.FIRST_INIT_LANG, true);
        }
        return flag;
    }

    private void getRegion()
    {
        // mRegionBean is written on the worker thread before the message is sent; posting through
        // the Handler makes that write visible when checkFirstInitLang reads it on the main
        // thread.
        new Thread(new Runnable()
        {

            @Override
            public void run()
            {
                NetController ctr = new NetController(HomeActivity.this);
                Message ms = new Message();
                try
                {
                    NetResult<SortModel> result = ctr.getRegionList();
                    // A null data field is still reported as success, so checkFirstInitLang guards
                    // every level of the region model.
                    mRegionBean = result.data;
                    ms.what = HandlerResources.STATUS_SUCCESS_04;
                    mHandler.sendMessage(ms);
                }
                catch(Exception e)
                {
                    // On failure mRegionBean keeps its previous value (null at first), so the
                    // first-launch check finds no data and does nothing.
                    ms.what = HandlerResources.STATUS_FAILED_04;
                    mHandler.sendMessage(ms);
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * Logs in again with the saved credentials, on the UI thread. Unlike the avatar button, it
     * skips the LOGIN_AUTO_TIMES and loginAble checks, and any exception is ignored.
     */
    public void timeOutLogin()
    {
        try
        {
            final String loginName = SharePreferenceUtil.getPreferenceStringValue(HomeActivity.this, "LoginName",
                    "NAME");
            final String loginPwd = SharePreferenceUtil.getPreferenceStringValue(HomeActivity.this, "LoginName", "PSW");
            runOnUiThread(new Runnable()
            {
                public void run()
                {
                    IChannelConst.LOGIN_AUTO_NO_FINISH = 2;

                    IChanelLoginService.getInstance(HomeActivity.this, true, false, true).login(loginName, loginPwd);
                }
            });
        }
        catch(Exception e)
        {
        }
    }
}
