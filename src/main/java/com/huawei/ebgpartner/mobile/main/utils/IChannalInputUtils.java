/*
 * Shows or hides the soft keyboard for one EditText through the system InputMethodManager.
 */
package com.huawei.ebgpartner.mobile.main.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * IChannal键盘操作类
 */
public class IChannalInputUtils {

    /**
     * 隐藏键盘
     */
    public static void hideIMM(Context context, EditText etInput) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding uses the field's window token, so it acts on the window the field is attached to;
        // flags 0 add no extra behaviour.
        imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
    }

    /**
     * 显示键盘
     */
    public static void showIMM(Context context, EditText etInput) {
        // The field is made focusable and given focus before showSoftInput, which is asked to show
        // input for that view.
        etInput.setFocusable(true);
        etInput.setFocusableInTouchMode(true);
        etInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etInput, 0);
    }
}
