/*
 * Runs a timeout check on the main thread while the page is resumed. The check keeps rescheduling
 * itself until the shared last-activity time plus the timeout has passed, then broadcasts once.
 * Touches and the restart broadcast only move the shared timestamp forward and post nothing,
 * because the pending check reads the timestamp again when it fires.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;

import com.huawei.ebgpartner.mobile.main.utils.IChannelConst;

/**
 * 业务办理页面的基类：布局由子类给出，并负责业务页面的超时计时。
 * <p>
 * 最后一次操作（IChannelConst.TIME_OUT_LOGIN）超过 IChannelConst.TIME_OUT 秒后，若本页设置了
 * timeout_finish 且没有被子页面盖住（isStop），则发出 TIME_OUT_SHOW 广播，各业务页面收到后调用
 * timeoutFinish()。页面上的触摸和 TIME_OUT_MINUE 广播重新开始计时。
 */
public abstract class ParternerBaseActivity extends RootActivity {

    /**
     * 超时后是否关闭本页面
     */
    protected boolean timeout_finish = false;

    /**
     * 本页面被子页面或弹窗盖住时为 true，此时不由本页面发出超时广播
     */
    public boolean isStop = false;

    private Handler timeoutHandler = new Handler();

    private BroadcastReceiver restartReceiver;

    private Runnable timeoutCheck = new Runnable() {
        @Override
        public void run() {
            // Remaining milliseconds. For example, last activity at 10,000, TIME_OUT of 300 and
            // now at 200,000 give 10,000 + 300,000 - 200,000 = 110,000, so the check runs again in
            // 110 seconds.
            long left = IChannelConst.TIME_OUT_LOGIN + IChannelConst.TIME_OUT * 1000L - System.currentTimeMillis();
            if (left > 0) {
                timeoutHandler.postDelayed(this, left);
            } else if (timeout_finish && !isStop) {
                Intent intent = new Intent(IChannelConst.TIME_OUT_SHOW);
                // The broadcast is limited to the app's package and to receivers that hold the
                // custom permission.
                intent.setPackage("com.huawei.ichannel.mobile.main");
                sendBroadcast(intent, "com.huawei.ichannel.mobile.main.myPermission");
            }
        }
    };

    /**
     * @return 页面布局
     */
    protected abstract int getContentView();

    /**
     * 收到超时广播时调用
     */
    protected void timeoutFinish() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subclass layout is set before the receiver is registered, so subclasses can find
        // their views right after super.onCreate.
        setContentView(getContentView());
        restartReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                restartTimer();
            }
        };
        // Only senders that hold the custom permission can restart the timer through this
        // receiver.
        registerReceiver(restartReceiver, new IntentFilter(IChannelConst.TIME_OUT_MINUE),
                "com.huawei.ichannel.mobile.main.myPermission", null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removing first means that repeated onResume calls still leave a single pending check.
        timeoutHandler.removeCallbacks(timeoutCheck);
        timeoutHandler.post(timeoutCheck);
    }

    @Override
    protected void onPause() {
        // No check runs while the page is paused, so a page in the background never sends the
        // timeout broadcast itself.
        timeoutHandler.removeCallbacks(timeoutCheck);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate.
        unregisterReceiver(restartReceiver);
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN counts, so a gesture restarts the timer once rather than on every move
        // event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            restartTimer();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 从现在起重新计时（已经超时的不再续期）；等待中的检查到期时按新的时间再等
     */
    private void restartTimer() {
        // For example, with a timeout of 300 seconds, a touch 299 seconds after the last activity
        // renews the timer, while a touch at 301 seconds leaves it expired.
        if (System.currentTimeMillis() - IChannelConst.TIME_OUT_LOGIN < IChannelConst.TIME_OUT * 1000L) {
            IChannelConst.TIME_OUT_LOGIN = System.currentTimeMillis();
        }
    }
}
