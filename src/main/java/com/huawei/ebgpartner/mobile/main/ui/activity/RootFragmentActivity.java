/*
 * FragmentActivity base with the same text-size and keyboard-hiding setup as RootActivity. It also
 * serves as an IDialogContext by handing out one lazily created MPDialogFactory that all instances
 * share. The static login forwarders call hooks on the last instance whose onCreate ran.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.huawei.ebgpartner.mobile.main.utils.userInfoUtils;
import com.huawei.mjet.widget.dialog.IDialogContext;
import com.huawei.mjet.widget.dialog.MPDialogFactory;

/**
 * 此类继承至FragmentActivity
 */
public class RootFragmentActivity extends FragmentActivity implements
        IDialogContext {
    
    private static RootFragmentActivity mFRActivity;
    /**
     * Static, so once created the same factory is returned to every RootFragmentActivity and
     * subclass.
     */
    protected static MPDialogFactory dialogFactory = null;
    private InputMethodManager im;
    
    @Override
    protected void onStart() {
        super.onStart();
        // Text size is checked in onStart here, so it is reapplied each time the screen becomes
        // visible, not only on resume.
        if ((userInfoUtils.getLocalTextSize(this) > 1.0)
                || (userInfoUtils.getLocalTextSize(this) < 1.0)) {
            userInfoUtils.setLocalTextSize(this);
        }
    }
    
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Each onCreate overwrites this, so onLoginSuc and onLoginErr always reach the last
        // created instance.
        mFRActivity = this;
        im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if ((userInfoUtils.getLocalTextSize(this) > 1.0)
                || (userInfoUtils.getLocalTextSize(this) < 1.0)) {
            userInfoUtils.setLocalTextSize(this);
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent frg_me) {
        if (frg_me.getAction() == MotionEvent.ACTION_DOWN) {
            View view_frg = getCurrentFocus();
            if (isShowOrHideKeyboard(view_frg, frg_me)) {
                HideKeyboard(view_frg.getWindowToken());
            }
        }
        return super.onTouchEvent(frg_me);
    }
    
    // 是否要 显示或隐藏软键盘
    private boolean isShowOrHideKeyboard(View frg_v, MotionEvent frg_me) {
        if ((frg_v != null) && (frg_v instanceof EditText)) {
            int location[] = { 0, 0 };
            // 将坐标指向第一个view控件
            frg_v.getLocationInWindow(location);
            int aty_top = location[1];
            int aty_left = location[0];
            int bottom = aty_top + frg_v.getHeight();
            int right = aty_left + frg_v.getWidth();
            // Touch and view positions are compared in window coordinates, and a tap exactly on an
            // edge counts as outside, which hides the keyboard.
            return frg_me.getX() <= aty_left || frg_me.getX() >= right
                    || frg_me.getY() <= aty_top || frg_me.getY() >= bottom;
        }
        return false;
    }

    // 关闭软件盘
    private void HideKeyboard(IBinder token) {
        if (token != null) {
            // A null token, for example from a detached view, is skipped before this call.
            im.hideSoftInputFromWindow(token,InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    protected void onLoginSuccessParterner(){

    }

    protected void onLoginErroParterner(){

    }

    /**
     * Needs at least one RootFragmentActivity to have run onCreate; otherwise mFRActivity is null.
     */
    public static void onLoginSuc(){
        mFRActivity.onLoginSuccessParterner();
    }
    public static void onLoginErr(){
        mFRActivity.onLoginErroParterner();
    }

    @Override
    public MPDialogFactory getDialogFactory(){
      // Built on the first call only; later calls return the same object.
      if(dialogFactory == null){
          dialogFactory = new MPDialogFactory();
      }
      return dialogFactory;
    }
}
