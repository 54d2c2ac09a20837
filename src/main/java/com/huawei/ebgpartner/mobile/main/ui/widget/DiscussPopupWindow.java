/*
 * A bottom-anchored dialog holding one text field for a comment, shown at full screen width with
 * the soft keyboard forced open. The constructor inflates the layout, then sizes and positions the
 * window before wiring the field's editor action listener. When the keyboard's send action fires
 * and IChannelUtils.isN returns false for the text, the listener calls
 * IChannelUtils.getStringNotNull on the field's tag.
 */
package com.huawei.ebgpartner.mobile.main.ui.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.utils.DisplayUtils;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ichannel.mobile.main.R;

public class DiscussPopupWindow extends RootDialog
{
    private View mConvertView;

    private Activity mActivity;

    public DiscussPopupWindow(Activity activity)
    {
        super(activity, R.style.Dialog_College_apply);
        mActivity = activity;
        initWindow();
    }

    private void initWindow()
    {
        mConvertView = getLayout();
        Window window = this.getWindow();
        LayoutParams params = window.getAttributes();
        // Width taken from the screen; setLayout below also sets MATCH_PARENT width.
        params.width = DisplayUtils.getScreanWidth(mActivity);
       
        setContentView(mConvertView);
        window.setAttributes(params);
        
        setCanceledOnTouchOutside(true);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // Keeps the keyboard shown when the dialog gets focus, so the user can type at once.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        renderWindow();
    }

    private void renderWindow()
    {
        final EditText discussEdit = (EditText) mConvertView.findViewById(R.id.ichannal_discuss_input_et);
        discussEdit.setFocusable(true);
        discussEdit.setOnEditorActionListener(new EditText.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView textView, int acitionId, KeyEvent event)
            {
                if (acitionId == EditorInfo.IME_ACTION_SEND)
                {
                    String text = discussEdit.getText().toString();
                    if(!IChannelUtils.isN(text))
                    {
                        IChannelUtils.getStringNotNull(discussEdit.getTag());
                    }
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
        
    }

    private View getLayout()
    {
        return mActivity.getLayoutInflater().inflate(R.layout.layout_college_discuss_dialog, null);
    }
}
