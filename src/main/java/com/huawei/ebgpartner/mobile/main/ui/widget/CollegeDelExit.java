/*
 * Shows a confirmation dialog for deleting search history. The constructor applies the
 * Dialog_College_apply style and calls initWindow, which inflates out_dailog, sets up and centers
 * the window, then calls renderWindow. renderWindow wires the cancel and confirm views. Both
 * buttons record an operation code and dismiss the dialog, and confirm first asks the owning
 * activity to delete its history.
 */
package com.huawei.ebgpartner.mobile.main.ui.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.ebgpartner.mobile.main.ui.activity.CollegeSearchActivity;
import com.huawei.ebgpartner.mobile.main.utils.DisplayUtils;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ichannel.mobile.main.R;

public class CollegeDelExit extends RootDialog
{
    
    private Activity exitAty;
    
    private View mConvertView;
    
    public CollegeDelExit(Activity activity)
    {
        super(activity, R.style.Dialog_College_apply);
        exitAty = activity;
        initWindow();
    }
    
    private void initWindow()
    {
        mConvertView = getLayout();
        setContentView(mConvertView);
        
        Window window = getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        WindowManager.LayoutParams p = window.getAttributes();
        
        // Width is first set to the screen width, but the later setLayout call leaves the window
        // at WRAP_CONTENT both ways.
        p.width = DisplayUtils.getScreanWidth(exitAty);
        setContentView(mConvertView);
        window.setAttributes(p);
        setCanceledOnTouchOutside(true);
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        
        renderWindow();
    }
    
    private void renderWindow()
    {
        // Cancel records its code and closes the dialog without touching the history.
        View cancelV = mConvertView.findViewById(R.id.logout_cancel);
        cancelV.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                IChannelUtils.saveOpration(exitAty, "p_439");
                dismiss();
            }
        });
        
        View confirmV = mConvertView.findViewById(R.id.logout_confirm);
        confirmV.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                // The activity passed to the constructor must be a CollegeSearchActivity, or the
                // cast below throws when confirm is tapped. DelHistory runs before dismiss.
                IChannelUtils.saveOpration(exitAty, "p_440");
                ((CollegeSearchActivity)exitAty).DelHistory();
                dismiss();
            }
        });
    }
    
    private View getLayout()
    {
        return exitAty.getLayoutInflater().inflate(R.layout.out_dailog, null);
    }
    
}
