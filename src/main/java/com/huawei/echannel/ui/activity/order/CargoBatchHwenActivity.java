package com.huawei.echannel.ui.activity.order;

/**
 * 发货批次详情(海外): 与国内相同, 列表项使用海外的布局(CargoBatchAdapter 按 AppPreferences.isLoginInChina 选择)
 */
public class CargoBatchHwenActivity extends CargoBatchActivity {
}
