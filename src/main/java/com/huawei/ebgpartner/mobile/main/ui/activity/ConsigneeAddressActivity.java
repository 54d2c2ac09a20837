/*
 * Lists the user's consignee addresses and merges in changes returned by the add-address screen.
 * The title bar's right button starts AddConsigneeAddressActivity for a result. onActivityResult
 * then either reloads the whole list or patches the matching entries in place. clearDefAddress
 * runs before the patch so that a returned default address replaces any other default held in the
 * list.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.model.BaseModelEntity;
import com.huawei.ebgpartner.mobile.main.model.ConsigneeListEntity.ConsigneeEntity;
import com.huawei.ebgpartner.mobile.main.ui.adapter.ConsigneeAddressListAdapter;
import com.huawei.ebgpartner.mobile.main.ui.handler.ConsigneeAddressListHandler;
import com.huawei.ebgpartner.mobile.main.ui.widget.PullToRefreshListView;
import com.huawei.ebgpartner.mobile.main.utils.IChannelConst;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ichannel.mobile.main.R;

public class ConsigneeAddressActivity extends RootActivity
{
    
    /**
     * Built in initWindow; onActivityResult reads its list and calls onRefresh or
     * notifyDataSetChanged on it.
     */
    private ConsigneeAddressListAdapter mAdapter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consignee_address);

        initTitleButtonBar();
        
        initWindow();
    }
    
    private void initTitleButtonBar()
    {
        TextView titleTv = (TextView) findViewById(com.huawei.mjet.R.id.tv_title);
        titleTv.setText(getString(R.string.consignee_address_hint));
        
        ImageView backBtn = (ImageView) findViewById(R.id.btn_left);
        backBtn.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                ConsigneeAddressActivity.this.finish();
            }
        });
        
        Button moreBtn = (Button) findViewById(R.id.btn_text_right);
        moreBtn.setText(getString(R.string.add_consignee_address_hint));
        moreBtn.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Records an operation code, then opens the add screen with the request code that
                // onActivityResult checks for.
                IChannelUtils.saveOpration(RootActivity.mActivity, "p_386");
                
                Intent intent = new Intent();
                intent.setClass(ConsigneeAddressActivity.this, AddConsigneeAddressActivity.class);
                startActivityForResult(intent, IChannelConst.REQUEST_CODE_CONSIGNEE_ADDRESS_ACTIVITY_2_ADD_CONSIGNEE_ADDRESS_ACTIVITY);
            }
        });
    }
    
    private void initWindow()
    {
        final View convertView = findViewById(R.id.lyt_parent);
        PullToRefreshListView listView = (PullToRefreshListView) convertView
                .findViewById(R.id.lst_default_list);
        ConsigneeAddressListHandler handler = new ConsigneeAddressListHandler(this, convertView);
        mAdapter = new ConsigneeAddressListAdapter(listView, this, R.layout.layout_loading,
                R.layout.layout_reloading, handler);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        
        if (resultCode == Activity.RESULT_OK)
        {
            if (requestCode == IChannelConst.REQUEST_CODE_CONSIGNEE_ADDRESS_ACTIVITY_2_ADD_CONSIGNEE_ADDRESS_ACTIVITY)
            {
                // When the add screen returns RESULT_OK for this request, data must carry a
                // serializable "ConsigneeEntity" extra, because it is cast and dereferenced with
                // no check.
                ConsigneeEntity consigneeEntity = (ConsigneeEntity) data
                        .getSerializableExtra("ConsigneeEntity");
    
                View emptyV = findViewById(R.id.lyt_default_list_empty);
    
                // A visible empty placeholder is swapped for the list before either update, so the
                // new or changed entry shows.
                if (emptyV.getVisibility() == View.VISIBLE)
                {
                    emptyV.setVisibility(View.GONE);
                    findViewById(R.id.lst_default_list).setVisibility(View.VISIBLE);
                    findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
                    findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
                }
    
                // An empty addressId reloads the whole list through the adapter; any other id is
                // patched locally without a reload.
                if (consigneeEntity.addressId.equals(""))
                {
                    mAdapter.onRefresh();
                }
                else
                {
                    // Clearing defaults first matters. For a returned A with defAddress "1"
                    // against a list holding A "0" and B "1", B becomes "0", then the copy sets A
                    // to "1".
                    clearDefAddress(consigneeEntity);
                    // Every entry whose addressId matches receives all seven fields. If none
                    // matches, the list changes only by the cleared defaults.
                    for (BaseModelEntity entity : mAdapter.getmList())
                    {
                        ConsigneeEntity cEntity = (ConsigneeEntity) entity;
    
                        if (cEntity.addressId.equals(consigneeEntity.addressId))
                        {
                            cEntity.addressId = consigneeEntity.addressId;
                            cEntity.remark = consigneeEntity.remark;
                            cEntity.address = consigneeEntity.address;
                            cEntity.zipCode = consigneeEntity.zipCode;
                            cEntity.defAddress = consigneeEntity.defAddress;
                            cEntity.consignee = consigneeEntity.consignee;
                            cEntity.phoneNum = consigneeEntity.phoneNum;
                        }
                    }
    
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }
    
    // 如果新加入的收获地址为默认地址，需要将其他收货地址中的默认地址修改为非默认地址
    public void clearDefAddress(ConsigneeEntity consigneeEntity)
    {
        // Only a returned defAddress of "1" clears the others; "0" leaves every entry untouched.
        // Each entry holding "1" is set to "0".
        if (consigneeEntity.defAddress.equals("1"))
        {
            for (BaseModelEntity entity : mAdapter.getmList())
            {
                ConsigneeEntity cEntity = (ConsigneeEntity) entity;
                
                if (cEntity.defAddress.equals("1"))
                {
                    cEntity.defAddress = "0";
                }
            }
        }
    }
}
