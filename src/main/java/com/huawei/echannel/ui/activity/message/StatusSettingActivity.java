/*
 * Shows one switch per order message type and sends the set of switched-on types back to the
 * server. onCreate creates the service with processHandler and asks it for the current type list.
 * The query result arrives on processHandler, which hands it to showItems to build a
 * SwitchGroupView. From then on, every switch change submits the full checked set through the same
 * service, and the answer comes back to the same handler as a success or failure toast. Subclasses
 * change only the layout, through getContentLayout.
 */
package com.huawei.echannel.ui.activity.message;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import com.huawei.echannel.R;
import com.huawei.echannel.constant.Constants;
import com.huawei.echannel.model.MessageTypeInfo;
import com.huawei.echannel.network.service.ISystemService;
import com.huawei.echannel.network.service.impl.SystemService;
import com.huawei.echannel.ui.activity.BasicActivity;
import com.huawei.echannel.ui.widget.SwitchGroupView;
import com.huawei.echannel.ui.widget.UISwitchButton;
import com.huawei.echannel.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息通知设置(国内): 每种订单消息一个开关, 打开的类型提交给服务器
 */
public class StatusSettingActivity extends BasicActivity {

    private LinearLayout statusContainer;

    private ISystemService systemService;

    private Handler processHandler = new Handler(new Handler.Callback() {
        @SuppressWarnings("unchecked")
        @Override
        public boolean handleMessage(Message msg) {
            // Results of both service calls come back here; a null query result leaves the screen
            // unchanged.
            switch (msg.what) {
                case Constants.MSG_CODE_QUERY_MESSAGE_STATUS_TYPE:
                    if (msg.obj != null) {
                        showItems((List<MessageTypeInfo>) msg.obj);
                    }
                    break;
                case Constants.MSG_CODE_UPDATE_MESSAGE_STATUS_TYPE:
                    // A missing result counts as failure, so a null obj shows the error toast.
                    boolean isSuccess = msg.obj != null && (Boolean) msg.obj;
                    AppUtils.toast(StatusSettingActivity.this,
                            isSuccess ? R.string.home_me_setting_succeed : R.string.home_me_setting_error);
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentLayout());
        setTitle(R.string.my_message_setting_title);
        statusContainer = (LinearLayout) findViewById(R.id.layout_status_container);
        systemService = new SystemService(this, processHandler);
        systemService.queryMessageTypeStatus();
    }

    /**
     * The overseas screen overrides this to swap layouts; any layout returned must still contain
     * layout_status_container, because onCreate looks it up and showItems uses it.
     */
    protected int getContentLayout() {
        return R.layout.activity_my_message_setting;
    }

    private void showItems(List<MessageTypeInfo> list) {
        Map<String, MessageTypeInfo> items = new HashMap<String, MessageTypeInfo>();
        List<MessageTypeInfo> openItems = new ArrayList<MessageTypeInfo>();
        for (MessageTypeInfo info : list) {
            // The map is keyed by item code, so with duplicate codes it keeps only the last entry.
            items.put(info.getItemCode(), info);
            if (info.isOpen()) {
                openItems.add(info);
            }
        }
        SwitchGroupView groupView = new SwitchGroupView(this, items);
        groupView.setCheckedItems(openItems);
        groupView.setOnStatusChangeListener(new SwitchGroupView.OnStatusChangeListener() {
            @Override
            public void onChange(List<MessageTypeInfo> checkedItems, UISwitchButton button) {
                // Joins the codes of all checked items with commas: codes A and B give "A,B", and
                // with nothing checked an empty string is sent.
                StringBuilder type = new StringBuilder();
                for (MessageTypeInfo item : checkedItems) {
                    if (type.length() > 0) {
                        type.append(',');
                    }
                    type.append(item.getItemCode());
                }
                systemService.updateMessageTypeStatus(type.toString());
            }
        });
        // Clearing first means a repeated query result replaces the group instead of adding a
        // second one.
        statusContainer.removeAllViews();
        statusContainer.addView(groupView);
    }
}
