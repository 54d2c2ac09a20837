/*
 * Shows a full-screen two-list picker of provinces and cities. Picking a city writes the
 * "province/city" string into static fields of several record-entry activities, then closes the
 * window after a short delay. The constructor builds the city adapter from the first province's
 * cities. initWindow then inflates the layout, sets popup behaviour and calls renderWindow, which
 * binds both lists. The province click rebuilds the static CitySelectAdapter.mCityList, which the
 * city click later indexes, so both handlers share that list and the province and city fields.
 */
package com.huawei.ebgpartner.mobile.main.ui.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.huawei.ebgpartner.mobile.main.ui.activity.AddMatterOfRecordActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.AddMatterOfRecordFromLeadGoToMatterOfRecordActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.AddMatterOfRecordFromOpenStatusRefrushButtonActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.AddMatterOfRecordFromRegistrationFailedStatusModifyButtonActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.AddMatterOfRecordFromWaitingForConfirmationStatusRefrushButtonActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.AddMatterOfRecordFromWaitingForRegisterActivity;
import com.huawei.ebgpartner.mobile.main.ui.adapter.CitySelectAdapter;
import com.huawei.ebgpartner.mobile.main.ui.adapter.ProvinceSelectAdapter;
import com.huawei.ebgpartner.mobile.main.utils.AreaDataUtil;
import com.huawei.ichannel.mobile.main.R;

public class SelectCityPopupWindow extends PopupWindow {
    /**
     * Stays empty until a province is clicked; the city handler then falls back to the first
     * province, matching the list built in the constructor.
     */
    private String province = "";

    private String city = "";

    private View mConvertView;

    private Activity mActivity;

    private ProvinceSelectAdapter cityAdapter;

    private CitySelectAdapter mCitySelectAdapter;

    private AreaDataUtil mAreaDataUtil;

    /**
     * 构造
     * 
     * @param activity
     * @param cityAdapter
     */
    public SelectCityPopupWindow(Activity activity, ProvinceSelectAdapter cityAdapter)
    {
        super(activity);
        this.mActivity = activity;
        this.cityAdapter = cityAdapter;
        mAreaDataUtil = new AreaDataUtil();

        // Starts the city list from province index 0 so it agrees with the selection set in
        // renderWindow; getProvinces() must not be empty or get(0) throws.
        mCitySelectAdapter = new CitySelectAdapter(mActivity, mAreaDataUtil.getCitysByProvince(mAreaDataUtil.getProvinces().get(0)));
        initWindow();
    }

    /**
     * 初始化菜单
     */
    private void initWindow() {
        // 绘制布局
        mConvertView = getLayout();
        // 设置界面
        setContentView(mConvertView);
        // 设置点击透传
        mConvertView.setFocusable(true);
        mConvertView.setFocusableInTouchMode(true);
        // 设置背景为空，响应back事件
        setBackgroundDrawable(new BitmapDrawable());
        // 支持外部点击出发dismiss
        setOutsideTouchable(true);
        // 支持点击触发
        setFocusable(true);
        // 设置菜单的长宽
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 绘制控件
        renderWindow();
    }

    /**
     * 初始化按钮等控件，添加监听事件
     */
    private void renderWindow()
    {
        Button cancelV = (Button) mConvertView.findViewById(R.id.iv_close);
        cancelV.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });

        ListView lv_province = (ListView) mConvertView.findViewById(R.id.lv_province);
        ListView lv_city = (ListView) mConvertView.findViewById(R.id.lv_city);

        lv_province.setAdapter(cityAdapter);
        lv_city.setAdapter(mCitySelectAdapter);

        lv_province.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lv_city.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Highlights province 0 because the city list shown at start belongs to that province.
        cityAdapter.setSelectedItem(0);


        lv_province.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
            {
                // Clears the old list, then replaces the static field with the clicked province's
                // cities, whose positions line up with the city rows clicked later.
                if (CitySelectAdapter.mCityList.size() > 0)
                {
                    CitySelectAdapter.mCityList.clear();
                }
                CitySelectAdapter.mCityList = mAreaDataUtil.getCitysByProvince(mAreaDataUtil.getProvinces().get(paramInt));
                cityAdapter.setSelectedItem(paramInt);
                cityAdapter.notifyDataSetChanged();
                mCitySelectAdapter.notifyDataSetChanged();
                // Records the province by the same index used for the list, e.g. clicking row 2
                // stores getProvinces().get(2).
                province = mAreaDataUtil.getProvinces().get(paramInt);
            }
        });


        lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
            {
                mCitySelectAdapter.setSelectedItem(paramInt);
                mCitySelectAdapter.notifyDataSetChanged();
                // Reads from the static list filled by the last province click, or from the
                // constructor's list if no province was clicked.
                city = CitySelectAdapter.mCityList.get(paramInt);
                // If a city is picked without touching the province list, province is still empty
                // and becomes getProvinces().get(0), the province whose cities are on screen.
                if (TextUtils.isEmpty(province))
                {
                    province = mAreaDataUtil.getProvinces().get(0);
                }

                // Only when both parts are non-empty is province + "/" + city, e.g. "P/C", written
                // to each activity's static field; otherwise the window stays open.
                if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city))
                {
                    AddMatterOfRecordActivity.sAddCity = province + "/" + city;
                    AddMatterOfRecordFromWaitingForRegisterActivity.sWaitingCity = province + "/" + city;
                    AddMatterOfRecordFromOpenStatusRefrushButtonActivity.sRefreshCity = province + "/" + city;
                    AddMatterOfRecordFromWaitingForConfirmationStatusRefrushButtonActivity.sConfirCity = province + "/" + city;
                    AddMatterOfRecordFromRegistrationFailedStatusModifyButtonActivity.sModifyCity = province + "/" + city;
                    AddMatterOfRecordFromLeadGoToMatterOfRecordActivity.provinceAndCity = province + "/" + city;
                    delayPost(SelectCityPopupWindow.this);
                }
            }
        });
    }

    /**
     * 绘制布局
     * 
     * @return
     */
    private View getLayout()
    {
        return mActivity.getLayoutInflater().inflate(R.layout.layout_cityselect_pupo, null);
    }

    /**
     * delayPost is called from a click callback on the UI thread, so this Handler belongs to that
     * thread's looper and handleMessage's dismiss runs there. The worker thread only posts message
     * code 3 with a 350 ms delay; any other code is ignored.
     */
    private void delayPost(final PopupWindow popupWindow)
    {
        final Handler handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                switch (msg.what)
                {
                    case 3:
                        popupWindow.dismiss();
                        break;
                }
            }
        };

        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                Message message = Message.obtain();
                message.what = 3;
                handler.sendMessageDelayed(message, 350);
            }
        }).start();
    }

}
