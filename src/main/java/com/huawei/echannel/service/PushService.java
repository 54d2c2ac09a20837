/*
 * Runs one message poll each time the service is started. The poll goes through
 * SystemService.queryMessage, whose result arrives on processHandler. New messages are saved to
 * the local table, shown as notifications and announced by broadcast. The service then stops
 * itself until the next scheduled start.
 */
package com.huawei.echannel.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.huawei.echannel.R;
import com.huawei.echannel.common.AppPreferences;
import com.huawei.echannel.common.CommonUtil;
import com.huawei.echannel.constant.Constants;
import com.huawei.echannel.db.CommonDBHelper;
import com.huawei.echannel.model.MessageInfo;
import com.huawei.echannel.network.error.DoNothingHttpErrorHandler;
import com.huawei.echannel.network.service.impl.SystemService;

import java.util.List;

/**
 * 订单消息轮询: 每次启动(AppUtils.handlePushService 按 Constants.POLLING_INTERVAL 定时启动)查询一次新消息,
 * 保存到消息表, 发通知并广播消息数变化
 */
public class PushService extends Service {

    /**
     * The notification channel id used on API 26 and later.
     */
    private static final String CHANNEL_ID = "echannel_message";

    /**
     * The base notification id; each message's contract number hash is added to it.
     */
    private static final int NOTIFICATION_ID = 10009;

    /**
     * Created as a field, so it binds to the thread that constructs the service. Its callback does
     * the save, notify and broadcast in that order.
     */
    private Handler processHandler = new Handler(new Handler.Callback() {
        @SuppressWarnings("unchecked")
        @Override
        public boolean handleMessage(Message msg) {
            // A null obj or any other message code skips the storage and notifications.
            if (Constants.MSG_CODE_QUERY_MESSAGE == msg.what && msg.obj != null) {
                List<MessageInfo> messages = (List<MessageInfo>) msg.obj;
                // An empty list writes nothing, posts no notification and sends no broadcast.
                if (!messages.isEmpty()) {
                    CommonDBHelper.getInstance(PushService.this).saveMessages(messages);
                    notifyMessages(messages);
                    CommonUtil.sendBroadcastForMessage(PushService.this);
                }
            }
            // Stops the service after the first message of any code, so each start handles exactly
            // one reply.
            stopSelf();
            return false;
        }
    });

    /**
     * 每条新消息一个通知, 点开进入订单详情(CommonUtil.getMessageIntent); 夜间模式不响铃不震动
     */
    private void notifyMessages(List<MessageInfo> messages) {
        // Without a NotificationManager no notification is shown; the messages are already saved
        // by then.
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            // Runs on every call; creating a channel that already exists with the same id changes
            // nothing.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        for (MessageInfo message : messages) {
            // Messages with the same contract number get the same id, so a newer one replaces the
            // earlier notification. For example, a contract number whose hashCode is 65 gives id
            // 10074. A null contract number uses the base id, and the int sum wraps on overflow.
            int id = NOTIFICATION_ID + (message.getHwcontractNo() == null ? 0 : message.getHwcontractNo().hashCode());
            // The id doubles as the request code, and FLAG_UPDATE_CURRENT makes the extras of the
            // latest message replace older ones for that id. FLAG_IMMUTABLE is set as well.
            PendingIntent intent = PendingIntent.getActivity(this, id, CommonUtil.getMessageIntent(this, message)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                    ? new Notification.Builder(this, CHANNEL_ID) : new Notification.Builder(this);
            builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                    .setContentTitle(message.getHwcontractName())
                    .setContentText(message.getBatchStatusName())
                    .setContentIntent(intent)
                    .setAutoCancel(AppPreferences.isGetAutoCancelSetting());
            // In night mode no defaults are set, so the notification makes no sound or vibration.
            if (!AppPreferences.isGetNightModelSetting()) {
                builder.setDefaults(Notification.DEFAULT_ALL);
            }
            manager.notify(id, builder.build());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A do-nothing error handler keeps request failures silent while polling in the
        // background.
        new SystemService(this, new DoNothingHttpErrorHandler(this), processHandler).queryMessage();
        // START_NOT_STICKY means a poll killed by the system is not redone until the next
        // scheduled start.
        return START_NOT_STICKY;
    }
}
