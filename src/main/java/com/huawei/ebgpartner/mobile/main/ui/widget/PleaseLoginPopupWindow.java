/*
 * Shows a modal login prompt that back presses and outside touches cannot close. Cancel only
 * closes it, while confirm starts IChannelLoginActivity for a result and then closes it. Every
 * constructor inflates the layout and wires both buttons through initWindow, so mConvertView
 * exists before the title constructor edits the hint text. The title constructor can also set a
 * flag that makes either button log an operation before it acts.
 */
package com.huawei.ebgpartner.mobile.main.ui.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.ui.activity.IChannelLoginActivity;
import com.huawei.ebgpartner.mobile.main.utils.IChannelConst;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.userInfoUtils;
import com.huawei.ichannel.mobile.main.R;

/**
 * 请先登录的dialog
 */
public class PleaseLoginPopupWindow extends RootDialog {
    private Activity mActivity;
    /**
     * Sent to the login activity as the "activityCode" extra. It stays 0 when a constructor
     * without this argument is used.
     */
    private int activityCode;
    /** convert View */
    private View mConvertView;

    /**
     * True only when the title given to the three-argument constructor equals the
     * main_category_please_look_forward_hint string. In that case both buttons log "p_071".
     */
    private boolean mBFromOppoManager = false;

    public PleaseLoginPopupWindow(Activity activity) {
        super(activity, R.style.PleaseLogin_style);
        mActivity = activity;
        initWindow();
    }

    public PleaseLoginPopupWindow(Activity activity, int activityCode) {
        super(activity, R.style.PleaseLogin_style);
        mActivity = activity;
        this.activityCode = activityCode;
        initWindow();
    }

    public PleaseLoginPopupWindow(Activity activity, String title) {
        super(activity, R.style.PleaseLogin_style);
        mActivity = activity;
        initWindow();
        // Must come after initWindow, because initWindow sets mConvertView.
        TextView titleTv = (TextView)mConvertView.findViewById(R.id.logout_dialog_text);
        // Only the "zh" language formats the title into the hint; every other language gets the
        // hint without an argument.
        if(userInfoUtils.getLanguage().equals("zh")){
            titleTv.setText(mActivity.getString(R.string.need_login_hint, title));
        }else{
            titleTv.setText(mActivity.getString(R.string.need_login_hint));
        }

        mBFromOppoManager = mActivity.getString(R.string.main_category_please_look_forward_hint).equals(title);
    }

    private void initWindow() {
        mConvertView = getLayout();
        setContentView(mConvertView);
        setCanceledOnTouchOutside(false);
        // With both flags off, only the two buttons can close the dialog.
        setCancelable(false);
        renderWindow();
    }

    private void renderWindow() {
        //取消
        View cancelV = mConvertView.findViewById(R.id.logout_cancel);
        cancelV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mBFromOppoManager) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            IChannelUtils.saveOpration(mActivity, "p_071");
                        }
                    });
                }
                // Cancel clears the shared IChannelConst.HOT_HOME_COURSE flag; confirm leaves it
                // as it is.
                IChannelConst.HOT_HOME_COURSE = false;
                PleaseLoginPopupWindow.this.dismiss();
            }
        });

        //确定
        View confirmV = mConvertView.findViewById(R.id.logout_confirm);
        confirmV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mBFromOppoManager) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            IChannelUtils.saveOpration(mActivity, "p_071");
                        }
                    });
                }
                // The result returns to mActivity under REQUEST_CODE_PLACARD_2_LOGIN, and the
                // extras carry "placard_intent" = true and the stored activityCode.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(mActivity, IChannelLoginActivity.class);
                        intent.putExtra("placard_intent", true);
                        intent.putExtra("activityCode", activityCode);
                        mActivity.startActivityForResult(intent, IChannelConst.REQUEST_CODE_PLACARD_2_LOGIN);
                    }
                });
                // Runs at once, without waiting for the posted login start.
                PleaseLoginPopupWindow.this.dismiss();
            }

        });

    }


    private View getLayout() {
        // Inflated with no parent, so setContentView supplies the layout params for the root view.
        return mActivity.getLayoutInflater().inflate(R.layout.please_login_dialog, null);
    }
}
