/*
 * Runs a per-order chat with the order's contract coordinator. The screen first shows history from
 * the local table, then merges the server's logs, and adds live messages as they arrive over XMPP.
 * Every displayed record goes through addRecord, which drops duplicates by date plus content and
 * saves the record before the adapter shows it. Outgoing text is saved with status "0", sent, then
 * updated to "1" or "-1". The adapter can ask for a resend through resendHandler. The XMPP
 * listener is registered in onCreate and must be removed in onDestroy.
 */
package com.huawei.echannel.ui.activity.chat;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.huawei.echannel.R;
import com.huawei.echannel.constant.Constants;
import com.huawei.echannel.db.CommonDBHelper;
import com.huawei.echannel.model.ChatLog;
import com.huawei.echannel.model.ChatLogInfo;
import com.huawei.echannel.model.ChattingRecordsInfo;
import com.huawei.echannel.model.OrderInfo;
import com.huawei.echannel.network.error.DoNothingHttpErrorHandler;
import com.huawei.echannel.network.service.impl.SystemService;
import com.huawei.echannel.network.service.impl.UserService;
import com.huawei.echannel.ui.activity.BasicActivity;
import com.huawei.echannel.ui.adapter.DiscussOnLineNoNumAdapter;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.echannel.utils.DateUtils;
import com.huawei.echannel.xmpp.XmppConnection;
import com.huawei.mjet.utility.LogTools;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单在线沟通: 与订单的合同协调人按订单号聊天(本地保存聊天记录, 消息经XMPP收发, 服务器上的记录经
 * mchat_service 查询)
 */
public class DiscussOnLineActivity extends BasicActivity {

    private static final String TAG = DiscussOnLineActivity.class.getSimpleName();

    /**
     * Comes from the "OrderListVO" intent extra; when the extra is missing an empty OrderInfo is
     * used, so later getters run on a real object but may return null.
     */
    private OrderInfo order;

    private ListView lvChat;

    private EditText edtContent;

    private DiscussOnLineNoNumAdapter adapter;

    /**
     * Holds date + content for every record on screen. It is shared by local history, server logs
     * and live messages. For example, a record dated "10:00" with body "hi" gives the key
     * "10:00hi", and a second arrival with the same date and body is dropped.
     */
    private final List<String> shownKeys = new ArrayList<String>();

    /**
     * Delivers the server chat log result and also runs posted receive calls, so both reach the UI
     * on this handler's thread.
     */
    private Handler processHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(android.os.Message msg) {
            if (Constants.MSG_CODE_QUERY_CHAT_LOGS == msg.what && msg.obj instanceof ChatLog) {
                showServerLogs(((ChatLog) msg.obj).getItems());
            }
            return false;
        }
    });

    /** 失败消息的重发(适配器传来记录的时间键) */
    private Handler resendHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(android.os.Message msg) {
            ChattingRecordsInfo record = CommonDBHelper.getInstance(DiscussOnLineActivity.this)
                    .queryOnLineHistoryForTimeDate(order.getAgreementNumber(), (String) msg.obj);
            if (record != null) {
                record.setSendStart(sendMessage(record.getContent()) ? "1" : "-1");
                CommonDBHelper.getInstance(DiscussOnLineActivity.this).saveOnLineHistory(record);
                adapter.upData(record.getTimeDtae(), record.getSendStart());
            }
            return false;
        }
    });

    /**
     * May be called off the main thread, so it only filters and then posts the message to
     * processHandler. Messages with no body and group chat messages are ignored.
     */
    private final PacketListener messageListener = new PacketListener() {
        @Override
        public void processPacket(Packet packet) {
            final Message message = (Message) packet;
            if (message.getBody() == null || message.getType() == Message.Type.groupchat) {
                return;
            }
            processHandler.post(new Runnable() {
                @Override
                public void run() {
                    receive(message);
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discuss_online);
        order = (OrderInfo) getIntent().getSerializableExtra("OrderListVO");
        if (order == null) {
            order = new OrderInfo();
        }
        // Uses the order name as the title, or the agreement number when the name is empty.
        setTitle(TextUtils.isEmpty(order.getName()) ? order.getAgreementNumber() : order.getName());
        lvChat = (ListView) findViewById(R.id.lv_discuss_online);
        edtContent = (EditText) findViewById(R.id.edt_discuss_online_content);
        Button btnSend = (Button) findViewById(R.id.btn_discuss_online_send);
        // The adapter gets the current account, the coordinator account and the order name through
        // this map.
        Map<String, String> paraMaps = new HashMap<String, String>();
        paraMaps.put("strMeName", AppUtils.getCurrentAccount());
        paraMaps.put("contractCoordinator", order.getW3Account());
        paraMaps.put("strName", order.getName());
        // The UserService given to the adapter has a null processHandler and a do-nothing error
        // handler.
        adapter = new DiscussOnLineNoNumAdapter(this, paraMaps,
                new UserService(this, new DoNothingHttpErrorHandler(this), null), resendHandler);
        lvChat.setAdapter(adapter);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(edtContent.getText().toString().trim());
            }
        });
        // Registered before loadHistory, so messages arriving during the history load are not
        // missed; shownKeys filters out any overlap.
        XmppConnection.getInstance().addMessageListener(messageListener);
        loadHistory();
    }

    @Override
    protected void onDestroy() {
        XmppConnection.getInstance().removeMessageListener(messageListener);
        // Drops posted receive calls and pending results, so none touches the adapter after the
        // activity is gone.
        processHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void loadHistory() {
        // Records come back newest first; -1 is passed as the second argument.
        List<ChattingRecordsInfo> records = CommonDBHelper.getInstance(this)
                .queryOnLineHistory(order.getAgreementNumber(), -1);
        if (records != null) {
            // 按时间倒序查出, 显示时正序
            Collections.reverse(records);
            // Seeds shownKeys with local history, so the same items from the server or over XMPP
            // are not added twice.
            for (ChattingRecordsInfo record : records) {
                shownKeys.add(record.getDate() + record.getContent());
            }
            adapter.setData(records);
        }
        // Server logs are queried only when a coordinator account is known; the current time in
        // milliseconds is sent as the second argument.
        if (!TextUtils.isEmpty(order.getW3Account())) {
            new SystemService(this, new DoNothingHttpErrorHandler(this), processHandler)
                    .queryChatLogs(order.getW3Account(), String.valueOf(System.currentTimeMillis()));
        }
    }

    /**
     * 服务器上本订单的记录中本地没有的, 保存并显示
     */
    private void showServerLogs(List<ChatLogInfo> logs) {
        if (logs == null) {
            return;
        }
        for (ChatLogInfo log : logs) {
            // Logs with no order id are kept, while logs tagged with another order are skipped.
            if (!TextUtils.isEmpty(log.getOrderId()) && !log.getOrderId().equals(order.getAgreementNumber())) {
                continue;
            }
            // Sender and current account are compared ignoring case; idTag "1" marks own messages
            // and "0" marks the other side.
            boolean isMine = AppUtils.getCurrentAccount() != null
                    && AppUtils.getCurrentAccount().equalsIgnoreCase(log.getFromName());
            addRecord(log.getBody(), log.getCreationDate(), isMine ? "1" : "0", log.getFromName(), "1");
        }
    }

    private void receive(Message message) {
        String from = message.getFrom() == null ? "" : message.getFrom();
        // Keeps the part before '@', so "abc@host/res" becomes "abc". When there is no '@', or it
        // is the first character, the whole string is kept.
        int at = from.indexOf('@');
        String fromName = at > 0 ? from.substring(0, at) : from;
        // The property name "oderId" must match the one sendMessage sets.
        Object orderId = message.getProperty("oderId");
        // When the message carries an order id it must equal this order's agreement number;
        // otherwise the sender must equal the coordinator account, ignoring case.
        if (orderId != null ? !orderId.equals(order.getAgreementNumber())
                : !fromName.equalsIgnoreCase(order.getW3Account())) {
            return;
        }
        // Incoming messages are stamped with the local receive time, not a send time from the
        // message.
        addRecord(message.getBody(), DateUtils.getCurrentTime(), "0", fromName, "1");
    }

    private ChattingRecordsInfo addRecord(String content, String date, String idTag, String sendName, String sendStart) {
        // Returns null for empty content or an already shown date + content key, and in that case
        // nothing is saved or displayed.
        if (TextUtils.isEmpty(content) || shownKeys.contains(date + content)) {
            return null;
        }
        shownKeys.add(date + content);
        ChattingRecordsInfo record = new ChattingRecordsInfo();
        record.setAgreementNumber(order.getAgreementNumber());
        record.setContent(content);
        record.setDate(date);
        // nanoTime gives each record a distinct timeDtae, which the adapter and resendHandler use
        // to find it again.
        record.setTimeDtae(String.valueOf(System.nanoTime()));
        record.setIdTag(idTag);
        record.setRead(true);
        record.setSendName(sendName);
        record.setSendStart(sendStart);
        // Saved before it is shown, so the table holds every record the list displays.
        CommonDBHelper.getInstance(this).saveOnLineHistory(record);
        adapter.addData(record);
        adapter.notifyDataSetChanged();
        // Scrolls to the newly added last row.
        lvChat.setSelection(adapter.getCount() - 1);
        return record;
    }

    private void send(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        edtContent.setText("");
        // Sent as own message (idTag "1") with status "0" until sendMessage returns. Typing the
        // same text twice within one time value makes addRecord return null, and then nothing is
        // sent.
        ChattingRecordsInfo record = addRecord(content, DateUtils.getCurrentTime(), "1",
                AppUtils.getCurrentAccount(), "0");
        if (record != null) {
            // Becomes "1" on success or "-1" on failure; the record is saved again and the adapter
            // row is updated by its timeDtae.
            record.setSendStart(sendMessage(content) ? "1" : "-1");
            CommonDBHelper.getInstance(this).saveOnLineHistory(record);
            adapter.upData(record.getTimeDtae(), record.getSendStart());
        }
    }

    /**
     * 经XMPP发给协调人
     */
    private boolean sendMessage(String content) {
        XMPPConnection connection = XmppConnection.getInstance().getConnection();
        if (connection == null || !XmppConnection.getInstance().isConnected()
                || TextUtils.isEmpty(order.getW3Account())) {
            return false;
        }
        try {
            Message message = new Message(order.getW3Account().toLowerCase() + "@" + connection.getServiceName(),
                    Message.Type.chat);
            message.setBody(content);
            message.setProperty("oderId", order.getAgreementNumber());
            connection.sendPacket(message);
            return true;
        } catch (IllegalStateException e) {
            LogTools.e(TAG, "send failed: " + e.getMessage());
            return false;
        }
    }
}
