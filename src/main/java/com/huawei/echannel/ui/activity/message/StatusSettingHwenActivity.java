/*
 * The same message-type switch screen as its parent, only with the overseas layout.
 */
package com.huawei.echannel.ui.activity.message;

import com.huawei.echannel.R;

/**
 * 消息通知设置(海外)
 */
public class StatusSettingHwenActivity extends StatusSettingActivity {

    @Override
    protected int getContentLayout() {
        return R.layout.activity_my_message_setting_en;
    }
}
