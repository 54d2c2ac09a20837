/*
 * Full-screen dialog that back and outside touches cannot dismiss. Its only way out is the go
 * button, which logs operation p_451, opens HwMyGrowupActivity and then dismisses.
 */
package com.huawei.ebgpartner.mobile.main.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.ebgpartner.mobile.main.model.ColletRoleEntity;
import com.huawei.ebgpartner.mobile.main.ui.activity.HwMyGrowupActivity;
import com.huawei.ebgpartner.mobile.main.utils.DisplayUtils;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ichannel.mobile.main.R;

import org.ebookdroid.EBookDroidApp;

/**
 * 引导前往我的成长页面的对话框，点击后消失
 */
public class CollegeSetUserDialog extends RootDialog {

    private View mConvertView;

    private Context mActivity;

    private ColletRoleEntity mColletRoleEntity;

    public CollegeSetUserDialog(Context activity, ColletRoleEntity colletRoleEntity) {
        super(activity, R.style.NoTitleDialog);
        this.mActivity = activity;
        initWindow();
    }

    /**
     * setLayout with MATCH_PARENT on both axes overrides the screen-width value set on lp, so the
     * window fills the screen and the gravity centers it.
     */
    private void initWindow() {

        mConvertView = getLayout();
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // 设置宽度
        lp.width = DisplayUtils.getScreanWidth(mActivity);
        setContentView(mConvertView);
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        window.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);

        mConvertView.findViewById(R.id.btn_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IChannelUtils.saveOpration(mActivity,"p_451");
                Intent intent = new Intent(mActivity, HwMyGrowupActivity.class);
                mActivity.startActivity(intent);
                dismiss();
            }
        });
    }

    /**
     * Inflates with the application context held by EBookDroidApp rather than the dialog's
     * context, so the views take the application theme, not NoTitleDialog.
     */
    private View getLayout() {
        return View.inflate(EBookDroidApp.context, R.layout.college_set_view, null);
    }
}
