package com.huawei.echannel.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.huawei.echannel.common.CommonUtil;
import com.huawei.echannel.db.CommonDBHelper;
import com.huawei.echannel.model.MessageInfo;
import com.huawei.echannel.network.error.DoNothingHttpErrorHandler;
import com.huawei.echannel.network.service.impl.SystemService;

import java.util.List;

/**
 * 订单消息轮询: 每次启动(AppUtils.handlePushService 按 Constants.POLLING_INTERVAL 定时启动)查询一次新消息,
 * 保存到消息表并广播消息数变化
 */
public class PushService extends Service {

    private Handler processHandler = new Handler(new Handler.Callback() {
        @SuppressWarnings("unchecked")
        @Override
        public boolean handleMessage(Message msg) {
            if (10009 == msg.what && msg.obj != null) {
                List<MessageInfo> messages = (List<MessageInfo>) msg.obj;
                if (!messages.isEmpty()) {
                    CommonDBHelper.getInstance(PushService.this).saveMessages(messages);
                    CommonUtil.sendBroadcastForMessage(PushService.this);
                }
            }
            stopSelf();
            return false;
        }
    });

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new SystemService(this, new DoNothingHttpErrorHandler(this), processHandler).queryMessage();
        return START_NOT_STICKY;
    }
}
