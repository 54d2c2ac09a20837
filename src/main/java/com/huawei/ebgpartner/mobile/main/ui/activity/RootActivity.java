/*
 * Base activity that applies the app theme and a stored text size, and hides the soft keyboard
 * when a tap lands outside the focused EditText. onCreate stores the instance in a static field,
 * and the static onLoginSuc and onLoginErr forward to that instance's hooks, which do nothing
 * here.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.huawei.ebgpartner.mobile.main.service.XPAApplication;
import com.huawei.ebgpartner.mobile.main.utils.userInfoUtils;
import com.huawei.ichannel.mobile.main.R;
import com.huawei.mjet.login.ui.MPLoginActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class RootActivity extends MPLoginActivity {

    /**
     * Each RootActivity onCreate overwrites this, so it refers to the last created instance, which
     * need not be the one on screen.
     */
    protected static RootActivity mActivity;

    protected static Context mContext;

    protected static DisplayImageOptions options;

    private InputMethodManager im;

    @Override
    protected void onResume() {
        super.onResume();
        // The condition is true exactly when the stored size is not 1.0, and setLocalTextSize then
        // runs again on every resume.
        if((userInfoUtils.getLocalTextSize(this)>1.0) || (userInfoUtils.getLocalTextSize(this)<1.0)){
            userInfoUtils.setLocalTextSize(this);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setTheme(R.style.HWParternerActivityTheme);
        mContext = XPAApplication.getAppContext();
        mActivity = this;
        im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if((userInfoUtils.getLocalTextSize(this)>1.0) || (userInfoUtils.getLocalTextSize(this)<1.0)){
            userInfoUtils.setLocalTextSize(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent aty_me) {
        // Activity.onTouchEvent only gets touches that no view consumed. Only ACTION_DOWN is
        // checked, and the event always goes on to super.
        if (aty_me.getAction() == MotionEvent.ACTION_DOWN) {
                View view_aty = getCurrentFocus();
                if (isShowOrHideKeyboard(view_aty, aty_me)) {
                    HideKeyboard(view_aty.getWindowToken());
                }
        }
        return super.onTouchEvent(aty_me);
    }

    // 是否要 显示或隐藏软键盘
    private boolean isShowOrHideKeyboard(View aty_v, MotionEvent aty_me) {
        if ((aty_v != null) && (aty_v instanceof EditText)) {
            int location[] = { 0, 0 };

            // 将坐标指向第一个view控件
            aty_v.getLocationInWindow(location);
            // Example: an EditText at left 20, top 100, sized 200x50 gives right 220 and bottom
            // 150. A tap at (30, 160) has y >= 150, so it counts as outside and the keyboard
            // hides; edges count as outside too.
            int aty_top = location[1];
            int aty_left = location[0];
            int bottom = aty_top + aty_v.getHeight();
            int right = aty_left + aty_v.getWidth();

            return aty_me.getX() <= aty_left || aty_me.getX() >= right
                    || aty_me.getY() <= aty_top || aty_me.getY() >= bottom;

        }
        return false;
    }

    // 关闭软件盘
    private void HideKeyboard(IBinder token) {
        if (token != null) {
            // HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED.
            im.hideSoftInputFromWindow(token,InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected void onLoginSuccessParterner(){

    }

    protected void onLoginErroParterner(){

    }

    /**
     * Requires that some RootActivity has been created already; otherwise mActivity is still null.
     */
    public static void onLoginSuc(){
        mActivity.onLoginSuccessParterner();
    }
    public static void onLoginErr(){
        mActivity.onLoginErroParterner();
    }


}
