/*
 * Runs as the launch screen. onCreate initialises the database helper and, on first start, saves a
 * default region chosen from the system language, swallowing any errors. initWindow records the
 * start and may hand a deep link straight to ShareOpenApp. Otherwise welcome posts a Handler
 * message that opens HomeActivity and finishes this screen. On the first-install path the language
 * is not applied before leaving; on the normal path and on any error,
 * userInfoUtils.setLocalLanguage runs first.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.ebgpartner.mobile.main.service.XPAApplication;
import com.huawei.ebgpartner.mobile.main.ui.widget.rightsortlistview.SortModel;
import com.huawei.ebgpartner.mobile.main.utils.FirstInstallUtil;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.OprationUtil;
import com.huawei.ebgpartner.mobile.main.utils.ParternnerDBHelper;
import com.huawei.ebgpartner.mobile.main.utils.ParternnerDbUtils;
import com.huawei.ebgpartner.mobile.main.utils.ShareOpenApp;
import com.huawei.ebgpartner.mobile.main.utils.SharePreferenceUtil;
import com.huawei.ebgpartner.mobile.main.utils.userInfoUtils;
import com.huawei.ichannel.mobile.main.R;

import java.util.Locale;

@SuppressLint("NewApi")
public class WelcomeActivity extends RootActivity {
    
    /**
     * A zero delay still posts the message, so navigation runs after onCreate returns rather than
     * inside it.
     */
    private static final long SWITCH_TIME = 0L;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_welcome);
        try {
            // The helper is initialised before isFirstLogin, which saves to the database; an
            // exception in either is swallowed so startup still reaches initWindow.
            ParternnerDBHelper.init(getApplication());
            isFirstLogin();
        }catch (Exception e){
            
        }
        
        
        
        initWindow();
        
    }

    private void initWindow() {
        try {
            OprationUtil.saveStartOpration(this);
            String intentExtra = getIntent().getDataString();
            // 通过链接打开时直接跳转到对应页面
            if (!IChannelUtils.isEmpty(intentExtra) && "1".equals(userInfoUtils.getCountrySignID()) && !"openhwparterner://com.huawei.ichannel.mobile.main".equals(intentExtra)) {
                ShareOpenApp.openString(WelcomeActivity.this,intentExtra);
                return;
            }
        }catch (Exception e){
            welcome(SWITCH_TIME);
            }
        // Posts the delayed navigation message.
        welcome(SWITCH_TIME);
      
    }
    
    private void welcome(long delayMillis){
        new Handler() {
            
            @Override
            public void handleMessage(Message msg) {
                try{
                    // A false flag is treated as a first install; for a non-zh language the flag
                    // is saved as true, while for zh it stays false, so the next zh start takes
                    // this branch again.
                    boolean isFirstInstallApp = FirstInstallUtil.getInitFinished(WelcomeActivity.this);
                    if(!isFirstInstallApp){
                        //第一次安装这个App
                        Intent intent = new Intent();
                        Locale currentLocale = Locale.getDefault();
                        String language = currentLocale.getLanguage();
                        if(language.contains("zh")){
                            intent.setClass(WelcomeActivity.this,HomeActivity.class);
                        }else {
                            FirstInstallUtil.saveInitFinished(WelcomeActivity.this,true);
                            intent.setClass(WelcomeActivity.this,HomeActivity.class);
                        }
                        startActivity(intent);
                        finish();
                    }else {
                        //正常启动
                        userInfoUtils.setLocalLanguage(WelcomeActivity.this);
                        Intent intent = new Intent();
                        intent.setClass(WelcomeActivity.this, HomeActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    
                }catch (Exception e){
                    //再初始化一下语言
                    userInfoUtils.setLocalLanguage(WelcomeActivity.this);
                    // On any failure the code falls back to applying the language and opening
                    // HomeActivity, so startup never stalls on this screen.
                    Intent intent = new Intent();
                    intent.setClass(WelcomeActivity.this, HomeActivity.class);
                    startActivity(intent);
                    finish();
                }
                
            }
        }.sendEmptyMessageDelayed(0, delayMillis);
    }
    
    
    
    
    /**
     * <p>
     * 首次启动时根据系统语言保存默认区域。
     * </p>
     */
    private void isFirstLogin() {
        
        // Reads whether the region language has already been set; when it is false, a default
        // region is saved once.
        boolean isFirsting = SharePreferenceUtil.getPreferenceValue(XPAApplication.getInstance(), userInfoUtils.SETTING_APP_REGION_LANG,
                userInfoUtils.FIRST_INIT_LANG);
        
        // 尚未初始化区域语言时保存默认区域
        if (!isFirsting) {
                String currentLanguage = Locale.getDefault().getLanguage();
                
                SortModel.EgionListBean.RegionListBean defaultRegin = null;
                // A zh system language gets a hard-coded China region with country sign "1" and
                // default language zh; any other language gets the region built by
                // getDefaultRegin("IT", "International").
                if (currentLanguage.contains("zh")) {
                    defaultRegin = new SortModel.EgionListBean.RegionListBean();
                    defaultRegin.setNameEn("中国区");
                    defaultRegin.setNameCh("中国区");
                    defaultRegin.setCountrySign("1");
                    defaultRegin.setCountryCode("CN");
                    defaultRegin.setLocalcountryCode("CN");
                    defaultRegin.setIsOpen("0");
                    defaultRegin.setSelect("1");
                    defaultRegin.setDefaultLun("zh");
                    defaultRegin.setParamCode("hwpartner(Chain)");
                } else {
                    defaultRegin = userInfoUtils.getDefaultRegin("IT", "International");
                }
                // The chosen region is saved through the database helper initialised in onCreate,
                // which is why that init must come first.
                ParternnerDbUtils.getInstance(XPAApplication.getInstance()).saveRegion(defaultRegin);
            }
    }
    
    @Override
    protected void onDestroy() {
        
        super.onDestroy();
    }
    
}
