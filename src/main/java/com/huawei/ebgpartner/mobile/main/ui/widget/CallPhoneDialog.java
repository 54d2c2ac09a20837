/*
 * Shows a cancelable dialog listing phone-call rows in a ListView. The constructor applies the
 * Dialog_sort style and calls initWindow, which inflates lyt_call_dailog, sets up the window and
 * then calls renderWindow to attach InnerAdapter.
 */
package com.huawei.ebgpartner.mobile.main.ui.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.huawei.ebgpartner.mobile.main.utils.DisplayUtils;
import com.huawei.ichannel.mobile.main.R;

public class CallPhoneDialog extends RootDialog
{
    
    private Activity mActivity;
    
    private View mConvertView;
    
    public CallPhoneDialog(Activity activity)
    {
        super(activity, R.style.Dialog_sort);
        mActivity = activity;
        initWindow();
    }
    
    private void initWindow()
    {
        mConvertView = getLayout();
        setContentView(mConvertView);
        setCancelable(true);
        Window window = getWindow();
        
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        WindowManager.LayoutParams p = window.getAttributes();
        
        // Width is first set to the screen width, but the setLayout call below runs last, so the
        // final size is WRAP_CONTENT both ways and the window is centered.
        p.width = DisplayUtils.getScreanWidth(mActivity);
        setContentView(mConvertView);
        window.setAttributes(p);
        setCanceledOnTouchOutside(true);
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        
        renderWindow();
    }
    
    private void renderWindow()
    {
        ListView lv = (ListView)mConvertView.findViewById(R.id.lv_phone);
        InnerAdapter adapter = new InnerAdapter();
        lv.setAdapter(adapter);
    }
    
    private View getLayout()
    {
        return mActivity.getLayoutInflater().inflate(R.layout.lyt_call_dailog, null);
    }
    
    /**
     * Supplies exactly three rows, each inflated from item_call_phone. No per-position data is
     * bound, getItem returns null and every id is 0.
     */
    class InnerAdapter extends BaseAdapter
    {
        
        @Override
        public int getCount()
        {
            return 3;
        }
        
        @Override
        public Object getItem(int position)
        {
            return null;
        }
        
        @Override
        public long getItemId(int position)
        {
            return 0;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // A new row is inflated on every call, and the recycled convertView is ignored.
            convertView = View.inflate(CallPhoneDialog.this.mActivity, R.layout.item_call_phone, null);
            return convertView;
        }
    }
}
