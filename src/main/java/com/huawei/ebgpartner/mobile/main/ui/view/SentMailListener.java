/*
 * Callback invoked by SentMailBoxDialog after a successful send.
 */
package com.huawei.ebgpartner.mobile.main.ui.view;

/**
 * 发送邮箱监听接口
 */
public interface SentMailListener {
    public void sentMailBoxSucc();
}
