/*
 * Static helpers for login timing, logout cleanup, account-string checks, service control, region
 * and language lookup, text scaling and image display. ClickTimesCr sets login flags again 15
 * seconds after it is called, and OutClear wipes in-memory constants, stored preferences and push
 * services in one pass. The language, country code, country sign and country name getters each
 * query the region row anew through ParternnerDbUtils, and each falls back to a fixed default when
 * the value is empty or any exception occurs. setLocalLanguage relies on getLanguage to pick the
 * locale. A static HomeActivity reference is shared through setHomeClass and getHomeClass.
 */
package com.huawei.ebgpartner.mobile.main.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.baidu.android.pushservice.PushManager;
import com.huawei.ebgpartner.mobile.main.model.RegionBeanInfo;
import com.huawei.ebgpartner.mobile.main.service.PushMsgService;
import com.huawei.ebgpartner.mobile.main.service.XPAApplication;
import com.huawei.ebgpartner.mobile.main.ui.activity.HomeActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.IChannelLoginActivity;
import com.huawei.ebgpartner.mobile.main.ui.widget.rightsortlistview.SortModel;
import com.huawei.echannel.utils.EchannelResourceContants;
import com.huawei.mjet.utility.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Locale;
import java.util.regex.Pattern;

public class userInfoUtils {
    /**
     * Holds whatever was last passed to setHomeClass until it is replaced; it starts as null.
     */
    public static HomeActivity homeActivity = null;
 public static String SETTING_APP_REGION_LANG =  "hw_app_region_lang";
     public static String FIRST_INIT_LANG =  "first_init_Lang_new";
    /**
     * The Handler is built on the calling thread, so that thread needs a Looper (on Android a
     * plain worker thread without one makes the Handler constructor throw). The worker thread only
     * enqueues a message, so after 15000 ms handleMessage runs on the caller's thread and turns
     * the login flags back on.
     */
    public static void ClickTimesCr(final Activity mActivity) {
        final Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 12:{
                        // Which flags are set depends on the activity type: a HomeActivity sets
                        // both the IChannelConst and HomeActivity flags, an IChannelLoginActivity
                        // sets only its own flag, and any other activity sets the HomeActivity and
                        // IChannelConst flags.
                        if(mActivity instanceof HomeActivity){
                            IChannelConst.loginAble =true;
                            HomeActivity.loginAble = true;
                        }else{
                            if(mActivity instanceof IChannelLoginActivity){
                                IChannelLoginActivity.loginAble = true;
                            }else{
                                HomeActivity.loginAble = true;
                                IChannelConst.loginAble =true;
                            }

                        }
                        break;
                    }

                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };

        // 15 秒后重新允许登录
        Thread thread = new Thread(new Runnable() {
            // The 15 second delay counts from when this run method executes, not from when
            // ClickTimesCr returns.
            public void run() {
                Message message = Message.obtain();
                message.what = 12;
                handler.sendMessageDelayed(message, 15000L);
            }
        });
        thread.start();
    }

    /**
     * Only the characters at index 1 and 2 are compared, so "Xwx123" gives "wx" and returns true.
     * Input shorter than 3 characters throws StringIndexOutOfBoundsException, and null throws
     * NullPointerException.
     */
    public static boolean isContains(String twoStr) {
        String twoSub = twoStr.subSequence(1, 3).toString();
          return twoSub.equals("wx") || twoSub.equals("kf") ||twoSub.equals("gw")||twoSub.equals("fw")||twoSub.equals("hz")||twoSub.equals("wy")||twoSub.equals("bt");
    }

    /**
     * Returns "1" when the type starts with "E_", is empty or is the literal text "null".
     * Otherwise it returns "3" for a prefix of "HWE" or "HT" and "2" for anything else. For
     * example "HWE01" gives "3", "ABC" gives "2" and "E_x" gives "1". Null input throws at
     * startsWith.
     */
    public static String CheckContains(String loginUserType){
        return !loginUserType.startsWith("E_") && !"".equals(loginUserType) && !"null".equals(loginUserType) ?
                !loginUserType.startsWith("HWE") && !loginUserType.startsWith("HT") ? "2" : "3" :
                "1";
    }
    /**
     * The result is inverted against the pattern: it is false only for one letter followed by one
     * or more digits. "a12345" gives false, while "ab123", "a" and null or empty input all give
     * true.
     */
    public static boolean checkUniportalAccount(String str) {
        boolean checkUniportalAccount =true;
        if(!StringUtils.isEmptyOrNull(str)){
            //利用正则表达式
            String regex = "^[a-zA-Z]{1}[0-9]+$" ;
            Pattern p = Pattern.compile(regex);
            if (p.matcher(str).matches()) {
                checkUniportalAccount =false;
            }

        }
        return checkUniportalAccount;
    }
    /**
     * In-memory state is cleared first, then the connection flag and the stored login preferences,
     * and last the push service is unbound and PushManager stops push work, so no push arrives
     * tied to the cleared account.
     */
    public static void OutClear(Context mContext){
        IChannelConst.clear();
        EchannelResourceContants.clear();
        ConnectCompanyUtils.saveIsConnect(mContext, false);
        clearSharePreference(mContext);
        PushMsgService.unBind(mContext);
        PushManager.stopWork(mContext);
    }

    /**
     * Each entry is overwritten with an empty string rather than removed, so later reads see ""
     * instead of a missing key. Most entries are under "LoginName", but one is under "UserName"
     * and one is under "sent_mailbox".
     */
    private static void  clearSharePreference(Context mContext) {
        SharePreferenceUtil.putPreferenceStringValue(mContext, "LoginName", "one_connect", "");
        SharePreferenceUtil.putPreferenceStringValue(mContext, "LoginName", "PSW", "");
        SharePreferenceUtil.putPreferenceStringValue(mContext, "LoginName", "NAME", "");
        SharePreferenceUtil.putPreferenceStringValue(mContext, "LoginName", "CISNUMBER", "");
        SharePreferenceUtil.putPreferenceStringValue(mContext, "UserName", "UserNAME", "");
        SharePreferenceUtil.putPreferenceStringValue(mContext, "LoginName", "HeardUrl", "");
        SharePreferenceUtil.putPreferenceStringValue(mContext, "LoginName", "compName", "");
        SharePreferenceUtil.putPreferenceStringValue(mContext, "LoginName", "ISCONNET", "");
        SharePreferenceUtil.putPreferenceStringValue(mContext, "LoginName", "last_Name", "");
        SharePreferenceUtil.putPreferenceStringValue(mContext, "LoginName", "name", "");
        SharePreferenceUtil.putPreferenceStringValue(mContext, "LoginName", "OutsideUSerCnName", "");
        SharePreferenceUtil.putPreferenceStringValue(mContext, "LoginName", "OutSideComName", "");

        // 证书登录
        SharePreferenceUtil.putPreferenceStringValue(mContext, "LoginName", "certificationCN", "");
        SharePreferenceUtil.putPreferenceStringValue(mContext, "LoginName", "certificationEN", "");
        SharePreferenceUtil.putPreferenceStringValue(mContext, "LoginName", "CompanyName", "");
        SharePreferenceUtil.putPreferenceStringValue(mContext, "LoginName", "compName", "");
        SharePreferenceUtil.putPreferenceStringValue(mContext, "LoginName", "loginENName", "");
        SharePreferenceUtil.putPreferenceStringValue(mContext, "LoginName", "loginZHName", "");
        SharePreferenceUtil.putPreferenceStringValue(mContext, "LoginName", "english_Name", "");

        SharePreferenceUtil.putPreferenceStringValue(mContext, "LoginName", "user_lev", "");
        SharePreferenceUtil.putPreferenceStringValue(mContext, "LoginName", "loginUserType", "");
        SharePreferenceUtil.putPreferenceStringValue(mContext, "LoginName", "cellPhone", "");
        SharePreferenceUtil.putPreferenceStringValue(mContext, "LoginName", "workPhone", "");
        SharePreferenceUtil.putPreferenceStringValue(mContext, "sent_mailbox", "defaultmail", "");
    }
    /**
     * Only input longer than 8 characters is changed, by dropping its first character, so
     * "a123456789" becomes "123456789". Shorter or empty input is returned as is, and null is
     * returned as null.
     */
    public static String getAccountEmpNo(String userAccount) {
        if(!TextUtils.isEmpty(userAccount) &&userAccount.length()>8){

            StringBuilder sb = new StringBuilder(userAccount.substring(1));
            if(sb.length()==5){
                sb.insert(0,"000");
            }
            userAccount=sb.toString();
        }
        return userAccount;
    }

    public static void setHomeClass(HomeActivity activity) {
        homeActivity = activity;
    }

    /**
     * Returns the stored reference, or null if setHomeClass was never called.
     */
    public static HomeActivity getHomeClass() {
        return homeActivity!=null?homeActivity:null;
    }
    /**
     * Checks isServiceRunning first, so stopping a service that is not running sends no intent.
     * The intent is built on the application context.
     */
    public static void stopService(Context context,Class<?> cls){
        if (isServiceRunning(context,cls.getName())) {
            Intent uploadIntent = new Intent(context.getApplicationContext(), cls);
            context.stopService(uploadIntent);
        }
    }
    /**
     * Sends a start intent only when no running service has this class name, so a second call
     * while it runs does nothing.
     */
    public static void startService(Context context,Class<?> cls){
        if (!isServiceRunning(context,cls.getName())) {

            Intent intent = new Intent(context,
                    cls);
            context.startService(intent);
        }
    }

    /**
     * Matches the full class name against each entry ActivityManager reports, returning on the
     * first hit. Integer.MAX_VALUE asks for the whole list.
     */
    public static boolean isServiceRunning(Context context,String ServiceName) {
        ActivityManager myManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo runningService : myManager
                .getRunningServices(Integer.MAX_VALUE)) {
            if (ServiceName.equals(runningService.service.getClassName())) {
                return true;
            }
        }
        return false;

    }
    /**
     * Any failure, including a null region row that makes getDefaultLun throw, ends in "zh". An
     * empty stored value also gives "zh".
     */
    public static String getLanguage() {
        String languageID = "zh";
        try {
            ParternnerDbUtils pdb = ParternnerDbUtils.getInstance(XPAApplication.getInstance());

            RegionBeanInfo regionListBean = pdb.queryRegion();
            languageID =regionListBean.getDefaultLun();
            if (IChannelUtils.isEmpty(languageID)) {
                languageID = "zh";
            }
        } catch (Exception e) {
            languageID = "zh";
        }
        return languageID;
    }
    /**
     * Builds a region bean in which only the country code and English name vary. The bean uses
     * English ("en"), country sign "0", not open, selected, param code "hwpartner(channel)" and
     * local country "IT".
     */
    public static SortModel.EgionListBean.RegionListBean getDefaultRegin(String mCountryCode, String NameEn) {
        SortModel.EgionListBean.RegionListBean mRegionListBean = new SortModel.EgionListBean.RegionListBean();
        mRegionListBean.setNameEn(NameEn);
        mRegionListBean.setCountrySign("0");
        mRegionListBean.setCountryCode(mCountryCode);
        mRegionListBean.setIsOpen("0");
        mRegionListBean.setSelect("1");
        mRegionListBean
                .setDefaultLun("en");
        mRegionListBean.setParamCode("hwpartner(channel)");
        mRegionListBean.setLocalcountryCode("IT");
        return mRegionListBean;
    }
    /**
     * Returns the region's param code, not its country code, with "hwpartner(channel)" as the
     * fallback for an empty value or any exception.
     */
    public static String getCountryCode() {
        String mCountryCode = "hwpartner(channel)";
        try {
            ParternnerDbUtils pdb = ParternnerDbUtils.getInstance(XPAApplication.getInstance());

            RegionBeanInfo regionListBean = pdb.queryRegion();
            mCountryCode = regionListBean.getParamCode();
            if (IChannelUtils.isEmpty(mCountryCode)) {
                mCountryCode = "hwpartner(channel)";
            }
        } catch (Exception e) {
            mCountryCode = "hwpartner(channel)";
        }
        return mCountryCode;
    }
    // 获取当前选中的国家ID
    public static String getCountrySignID() {
        // Falls back to "1" when the stored sign is empty or the lookup throws.
        String mCountrySignID = "1";
        try {
            ParternnerDbUtils pdb = ParternnerDbUtils.getInstance(XPAApplication.getInstance());

            RegionBeanInfo regionListBean = pdb.queryRegion();
            mCountrySignID = regionListBean.getCountrySign();
            if (IChannelUtils.isEmpty(mCountrySignID)) {
                mCountrySignID = "1";
            }

        } catch (Exception e) {
            mCountrySignID = "1";
        }

        return mCountrySignID;

    }

    // 获取当前选中的国家名称简称
    public static String getCountryNameCode() {
        // An empty stored code gives "CN". Only when the lookup throws does the device locale
        // decide: a language containing "zh" gives "CN" and any other gives "IT".
        String mCountryCode = "CN";
        try {
            ParternnerDbUtils pdb = ParternnerDbUtils.getInstance(XPAApplication.getInstance());

            RegionBeanInfo regionListBean = pdb.queryRegion();
            mCountryCode = regionListBean.getCountryCode();
            if (IChannelUtils.isEmpty(mCountryCode)) {
                mCountryCode = "CN";
            }
        } catch (Exception e) {
            if(Locale.getDefault().getLanguage().contains("zh")){
                mCountryCode = "CN";
            }else{
                mCountryCode = "IT";
            }
        }
        return mCountryCode;
    }

    /**
     * Only the exact value "en" selects English; "zh" and any other value map to
     * Locale.SIMPLIFIED_CHINESE. The live Configuration is changed in place, pushed to the
     * resources and then passed to the Application's onConfigurationChanged.
     */
    public static void setLocalLanguage(Activity activity) {
            String language = getLanguage();// 获取当前选中的语言
            Resources resources = activity.getResources();// 获取系统的资源
            Configuration config = resources.getConfiguration();// 获取系统当前的参数配置
            if("en".equals(language)){
                config.locale = Locale.ENGLISH;
            }else{
                config.locale = Locale.SIMPLIFIED_CHINESE;
            }
            // 获取屏幕信息
            DisplayMetrics dm = resources.getDisplayMetrics();
            resources.updateConfiguration(config, dm);
        activity.getApplication().onConfigurationChanged(config);
    }

    /**
     * A new Configuration with setToDefaults puts fontScale at 1.0 whatever the system font
     * setting is. Other fields such as the locale are reset too, so call setLocalLanguage after
     * this if a chosen language must stay.
     */
    public static void setLocalTextSize(Activity activity) {
            Resources resources = activity.getResources();// 获取系统的资源
            Configuration config = new Configuration(); // 使用默认的参数配置
            config.setToDefaults();
            // 获取屏幕信息
            DisplayMetrics dm = resources.getDisplayMetrics();
            resources.updateConfiguration(config, dm);
        activity.getApplication().onConfigurationChanged(config);
        // getCurrentFocus is null when no view has focus, so layout is only requested when a view
        // is focused.
        View currentFocus = activity.getCurrentFocus();
        if(currentFocus!=null){
            activity.getCurrentFocus().requestLayout();
        }

    }
    /**
     * Reads fontScale from the current configuration, for example 1.0 right after
     * setLocalTextSize.
     */
    public static float getLocalTextSize(Activity activity) {
        Resources resources = activity.getResources();// 获取系统的资源
        Configuration configuration = resources.getConfiguration(); // 获取系统当前的参数配置
        return configuration.fontScale;
    }

    /**
     * A null view returns at once. An empty or video URL sets defImg as the background and ignores
     * any error from that.
     */
    public static void DisplayImg(String murl, ImageView iv, int defImg) {
        if (iv == null)
            return;

        if (IChannelUtils.isEmpty(murl) || isVideoUrl(murl)) {
            try {
                iv.setBackgroundResource(defImg);
            } catch (Exception e) {
            }
        } else {
            // Uses the application's loader, or the library singleton when that is null.
            ImageLoader imageLoader = XPAApplication.getImageLoader();
            if (imageLoader == null)
                imageLoader = ImageLoader.getInstance();
            // Options reset the view before loading, cache in memory and on disc, show defImg on
            // failure, scale exactly and decode to RGB_565 (2 bytes per pixel instead of 4 for
            // ARGB_8888). They also honour EXIF orientation and fade in over 300 ms.
            DisplayImageOptions options = new DisplayImageOptions.Builder().resetViewBeforeLoading(true)
                    .cacheInMemory(true).cacheOnDisc(true).showImageOnFail(defImg)
                    .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                    .displayer(new FadeInBitmapDisplayer(300)).build();
            try {
                imageLoader.displayImage(murl, iv, options);
            } catch (Exception e) {
                // A synchronous exception from displayImage falls back to defImg as the
                // background, while a failed load is handled by showImageOnFail, which sets the
                // image itself.
                iv.setBackgroundResource(defImg);
                e.printStackTrace();
            }
        }
    }

    /**
     * The suffix check is case-sensitive and looks at the very end of the string, so "clip.MP4"
     * and "a.mp4?x=1" are both treated as non-video.
     */
    public static boolean isVideoUrl(String url) {
        return !IChannelUtils.isEmpty(url) && (url.endsWith(".mp4") || url.endsWith(".mpg") || url.endsWith(".avi")
                || url.endsWith(".rm") || url.endsWith(".flv"));
    }
}
