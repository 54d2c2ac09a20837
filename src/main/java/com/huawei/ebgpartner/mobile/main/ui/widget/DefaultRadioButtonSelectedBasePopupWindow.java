/*
 * A list popup that preselects one entry, by title or else by key, before the base class renders
 * the list with a radio-button adapter. The two defaults come from the constructor.
 * initDefaultChecked runs on the loaded list and marks the first matching entry. The adapter then
 * receives the list together with this popup.
 */
package com.huawei.ebgpartner.mobile.main.ui.widget;

import android.app.Activity;
import android.widget.ListView;

import com.huawei.ebgpartner.mobile.main.model.BaseModelEntity;
import com.huawei.ebgpartner.mobile.main.ui.adapter.DefaultRadioButtonSelectedAdapter;

import java.util.ArrayList;

public class DefaultRadioButtonSelectedBasePopupWindow extends
        DefaultSelectedBasePopupWindow
{

    private String mDefaultCheckedTitle = "";

    private String mDefaultCheckedKey = "";

    private DefaultRadioButtonSelectedBasePopupWindow mSelf = this;
    
    public DefaultRadioButtonSelectedBasePopupWindow(Activity activity,
            String defaultCheckedTitle,
            String defaultCheckedKey, BaseModelEntity baseModelEntity)
    {
        super(activity, baseModelEntity);
        mDefaultCheckedTitle = defaultCheckedTitle;
        mDefaultCheckedKey = defaultCheckedKey;
    }
    
    @Override
    protected DefaultRadioButtonSelectedAdapter renderDataList(ListView dataLV, ArrayList<BaseModelEntity> dataList)
    {   	
        // Hands the adapter the list view, the host activity, this popup and the loaded list.
        return new DefaultRadioButtonSelectedAdapter(dataLV,mActivity,mSelf,dataList);
    }
    
    public void setBackBaseEntity(BaseModelEntity currentEntity)
    {
    }
    
    /**
     * Title wins over key: the key pass runs only when no entry has the default title. An empty
     * default never matches. Only the first match is marked, and the method then returns true. It
     * returns false when nothing matched, and true for a null or empty list.
     */
    @Override
    public boolean initDefaultChecked(ArrayList<BaseModelEntity> dataList)
    {
        if(dataList != null && dataList.size() != 0)
        {
            for(BaseModelEntity baseModelEntity : dataList)
            {
                if(baseModelEntity.sTitle != null && baseModelEntity.sTitle.equals(mDefaultCheckedTitle) 
                        && ! mDefaultCheckedTitle.equals(""))
                {
                    baseModelEntity.isChecked = true;
                    return true;
                }
            }
            
            for(BaseModelEntity baseModelEntity : dataList)
            {
                if(baseModelEntity.sKey != null && baseModelEntity.sKey.equals(mDefaultCheckedKey) 
                        && ! mDefaultCheckedKey.equals(""))
                {
                    baseModelEntity.isChecked = true;
                    return true;
                }
            }
            
            return false;
        }
        
        return true;
    }
}
