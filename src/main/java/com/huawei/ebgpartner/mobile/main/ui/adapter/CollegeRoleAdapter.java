/*
 * Binds a list of role models to check-box items, each showing the role's text and checked state.
 * A register flag chosen at construction switches the background selector and the checked and
 * unchecked text colors between two sets.
 */
package com.huawei.ebgpartner.mobile.main.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.huawei.ebgpartner.mobile.main.model.ColletRoleEntity;
import com.huawei.ichannel.mobile.main.R;

import java.util.List;

public class CollegeRoleAdapter extends HwBaseAdapter<ColletRoleEntity.GrowupRoleModel> {
    /**
     * context
     */
    private Context mContext;
    /** 是否是注册界面进入 */
    private boolean mIsRegister = false;
 
    /**
     * constructor<br>
     * 
     * @param context
     *            context
     * @param data
     *            data
     */
    public CollegeRoleAdapter(Context context, List<ColletRoleEntity.GrowupRoleModel> data) {
        super(context, data);
        mContext = context;
    }
    
    /**
     * constructor<br>
     * 
     * @param context
     *            context
     * @param data
     *            data
     * @param isRegister
     *            是否是注册界面进入
     */
    public CollegeRoleAdapter(Context context, List<ColletRoleEntity.GrowupRoleModel> data, boolean isRegister) {
        super(context, data);
        mContext = context;
        mIsRegister = isRegister;
      
    }

    @Override
    public int getItemResource() {
        return R.layout.role_container_layout;
    }

    @Override
    public View getItemView(int position, View convertView, HWViewHolder holder) {
        CheckBox roleCbx = (CheckBox) holder.getView(R.id.cbx_role);
       
        // The background selector is set on each bind, so a recycled view always matches this
        // adapter's mode.
        roleCbx.setBackgroundResource(mIsRegister ? R.drawable.grow_group_btn_selector_v2 : R.drawable.grow_group_btn_selector);

        ColletRoleEntity.GrowupRoleModel model = (ColletRoleEntity.GrowupRoleModel) getItem(position);
        roleCbx.setText(model.sValue);
        // The checked state comes from the model on every bind, so recycled check boxes never keep
        // an earlier row's state.
        roleCbx.setChecked(model.isCheck);

        // The text color follows the state just set above, so this must stay after setChecked;
        // register mode uses hw_f6971c when checked, otherwise white when checked and hw_f6971c
        // when not.
        if (mIsRegister){
            roleCbx.setTextColor(roleCbx.isChecked() ? mContext.getResources().getColor(R.color.hw_f6971c) : mContext.getResources().getColor(R.color.hw_afaeae));
        }else{
            roleCbx.setTextColor(roleCbx.isChecked() ? mContext.getResources().getColor(R.color.white) : mContext.getResources().getColor(R.color.hw_f6971c));
        }
       
        return convertView;
    }
}
