/*
 * Static help page for points: the base activity takes the layout from getContentViewID, and the
 * three init hooks only write debug logs, so nothing is loaded or bound at runtime.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.os.Bundle;

import com.huawei.ichannel.mobile.main.R;
import com.huawei.it.hwa.android.util.LogUtil;

/**积分帮助说明
 */
public class HwScroreHelpActivity extends HwBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is set in code, after the base onCreate.
        setTitleText("帮助说明");
    }
    @Override
    protected int getContentViewID() {
        return R.layout.activity_scrore_help;
    }
    @Override
    protected void initView() {
        LogUtil.debug("initView");
    }
    @Override
    protected void initListener() {
        LogUtil.debug("initListener");
    }
    @Override
    protected void initViewData() {
        LogUtil.debug("initViewData");
    }
}
