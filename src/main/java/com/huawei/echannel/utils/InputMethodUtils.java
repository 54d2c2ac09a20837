/*
 * Hides or toggles the soft keyboard through InputMethodManager. hideInput(Activity, MotionEvent)
 * takes raw touch events and hides the keyboard when a press lands outside the focused EditText.
 * The other methods differ in which window token they use and which hide flag they pass.
 */
package com.huawei.echannel.utils;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘工具类
 */
public abstract class InputMethodUtils {

    /**
     * 隐藏当前页面的软键盘
     */
    public static void hideInput(Activity activity) {
        if (activity == null) {
            return;
        }
        // With no focused view the decor view's token is used, so the keyboard can still be hidden
        // for the window.
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            // HIDE_NOT_ALWAYS leaves in place a keyboard the user opened explicitly.
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 点击输入框以外的区域时隐藏软键盘
     */
    public static void hideInput(Activity activity, MotionEvent event) {
        // Only the first press of a gesture is checked; moves and releases are ignored.
        if (activity == null || event == null || event.getAction() != MotionEvent.ACTION_DOWN) {
            return;
        }
        View view = activity.getCurrentFocus();
        // The keyboard stays when the focused view is not an EditText or the press is inside it.
        if (view instanceof EditText && !isTouchInView(view, event)) {
            hideInput(activity);
        }
    }

    private static boolean isTouchInView(View view, MotionEvent event) {
        int[] location = new int[2];
        // Compares the view's position in its window with the event's coordinates. The comparison
        // is strict, so a press exactly on an edge counts as outside.
        view.getLocationInWindow(location);
        float x = event.getX();
        float y = event.getY();
        return x > location[0] && x < location[0] + view.getWidth()
                && y > location[1] && y < location[1] + view.getHeight();
    }

    /**
     * 隐藏软键盘(强制)
     */
    public static void hide(Activity activity) {
        if (activity == null) {
            return;
        }
        // Unlike hideInput, nothing happens when no view has focus.
        View view = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            // Flag 0 also hides a keyboard the user opened explicitly.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 切换软键盘的显示状态
     */
    public static void toggle(Context context) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Shows the keyboard if it is hidden and hides it if it is shown; the context must not
            // be null.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
