package com.huawei.echannel.ui.activity.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.huawei.echannel.R;
import com.huawei.echannel.db.CommonDBHelper;
import com.huawei.echannel.model.ChattingRecordsInfo;
import com.huawei.echannel.model.OrderInfo;
import com.huawei.echannel.ui.activity.BasicActivity;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.echannel.utils.DateUtils;
import com.huawei.echannel.xmpp.XmppConnection;
import com.huawei.mjet.utility.LogTools;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单在线沟通: 与订单的合同协调人按订单号聊天(本地保存聊天记录, 消息经XMPP发送)
 */
public class DiscussOnLineActivity extends BasicActivity {

    private static final String TAG = DiscussOnLineActivity.class.getSimpleName();

    private OrderInfo order;

    private ListView lvChat;

    private EditText edtContent;

    private ArrayAdapter<String> adapter;

    private List<String> contents = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discuss_online);
        order = (OrderInfo) getIntent().getSerializableExtra("OrderListVO");
        if (order == null) {
            order = new OrderInfo();
        }
        setTitle(TextUtils.isEmpty(order.getName()) ? order.getAgreementNumber() : order.getName());
        lvChat = (ListView) findViewById(R.id.lv_discuss_online);
        edtContent = (EditText) findViewById(R.id.edt_discuss_online_content);
        Button btnSend = (Button) findViewById(R.id.btn_discuss_online_send);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, contents);
        lvChat.setAdapter(adapter);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(edtContent.getText().toString().trim());
            }
        });
        loadHistory();
    }

    private void loadHistory() {
        List<ChattingRecordsInfo> records = CommonDBHelper.getInstance(this)
                .queryOnLineHistory(order.getAgreementNumber(), -1);
        contents.clear();
        if (records != null) {
            for (ChattingRecordsInfo record : records) {
                contents.add(record.getContent());
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void send(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        ChattingRecordsInfo record = new ChattingRecordsInfo();
        record.setAgreementNumber(order.getAgreementNumber());
        record.setContent(content);
        record.setDate(DateUtils.getCurrentTime());
        record.setIdTag("1");
        record.setRead(true);
        record.setSendName(AppUtils.getCurrentAccount());
        record.setSendStart(sendMessage(content) ? "1" : "0");
        CommonDBHelper.getInstance(this).saveOnLineHistory(record);
        edtContent.setText("");
        contents.add(content);
        adapter.notifyDataSetChanged();
    }

    /**
     * 经XMPP发给协调人, 未连接时只保存在本地
     */
    private boolean sendMessage(String content) {
        XMPPConnection connection = XmppConnection.getInstance().getConnection();
        if (connection == null || !XmppConnection.getInstance().isConnected()
                || TextUtils.isEmpty(order.getW3Account())) {
            return false;
        }
        try {
            Message message = new Message(order.getW3Account() + "@" + connection.getServiceName(),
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
