/*
 * Shows business messages in a pull-to-refresh list. The adapter is typed on BaseModelEntity, but
 * every item is cast to NotReadMsgBean.MsgEntity. Each row's description and icon depend on a user
 * level read from preferences once, in the constructor. A tap records an operation code, then
 * opens OutAndInGoodsNoteActivity with the message's businessId if the login time window is still
 * open. Otherwise a password popup appears, and the same activity opens only from its ok callback.
 * A pull-down delegates to the handler's refreshTop with the current time.
 */
package com.huawei.ebgpartner.mobile.main.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.model.BaseModelEntity;
import com.huawei.ebgpartner.mobile.main.model.NotReadMsgBean;
import com.huawei.ebgpartner.mobile.main.ui.activity.OutAndInGoodsNoteActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.PushNewMessageListDetail;
import com.huawei.ebgpartner.mobile.main.ui.handler.BusMsgListHandler;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractPageableAdapter;
import com.huawei.ebgpartner.mobile.main.ui.widget.PullToRefreshListView;
import com.huawei.ebgpartner.mobile.main.ui.widget.RefreshListenerImpl;
import com.huawei.ebgpartner.mobile.main.ui.widget.TimeOutInputPswPopupWindow;
import com.huawei.ebgpartner.mobile.main.utils.IChannelConst;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.SharePreferenceUtil;
import com.huawei.ichannel.mobile.main.R;

/**
 * 我的消息-业务消息列表
 */
public class BusMsgListAdapter extends AbstractPageableAdapter<BaseModelEntity> implements RefreshListenerImpl,
        AdapterView.OnItemClickListener {
    private PullToRefreshListView mListView;
    
    private Activity mActivity;
    
    /**
     * Computed once at construction, so a user_lev change saved later is not reflected until a new
     * adapter is built.
     */
    boolean isFirst = false;
    
    private BusMsgListHandler mHandler;
    
    public BusMsgListAdapter(PullToRefreshListView listView, PushNewMessageListDetail activity, View busView,
            int loadingViewResourceId, int reloadViewResourceId, BusMsgListHandler handler) {
        super(listView, activity, loadingViewResourceId, reloadViewResourceId, handler);
        // True when the "user_lev" value stored under "LoginName" equals "one" or "one_1"; any
        // other value, including a missing one, gives false.
        isFirst =
                "one".equals(SharePreferenceUtil.getPreferenceStringValue(activity, "LoginName", "user_lev"))
                        || "one_1".equals(SharePreferenceUtil.getPreferenceStringValue(activity,
                                "LoginName",
                                "user_lev"));
        mListView = listView;
        mActivity = activity;
        mHandler = handler;
        // The adapter also becomes the list's scroll, refresh and item-click listener, so all
        // three callbacks land on this object.
        mListView.setAdapter(this);
        mListView.setDivider(mActivity.getResources().getDrawable(R.drawable.ic_driver));
        mListView.setDividerHeight(0);
        mListView.setOnScrollListener(this);
        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);
        mListView.setDivider(mActivity.getResources().getDrawable(R.drawable.ic_driver));
    }
    
    /**
     * Caches each row's child views, looked up with findViewById on first access and then reused
     * while the row is recycled.
     */
    class ViewCache {
        private View baseView;
        
        private View rootLyt;
        
        private TextView descTv;
        
        private TextView titleTv;
        
        private TextView tvw_image_icon;
        
        public ViewCache(View view) {
            this.baseView = view;
        }
        
        public View getRootLyt() {
            if (rootLyt == null) {
                rootLyt = baseView.findViewById(R.id.lyt_root);
            }
            return rootLyt;
        }
        
        public TextView getDescTv() {
            if (descTv == null) {
                descTv = (TextView)baseView.findViewById(R.id.tv_msg_desc);
            }
            return descTv;
        }
        
        public TextView getTitleTv() {
            if (titleTv == null) {
                titleTv = (TextView)baseView.findViewById(R.id.tv_msg_title);
            }
            return titleTv;
        }
        
        public TextView getTvwImageIcon() {
            if (tvw_image_icon == null) {
                tvw_image_icon = (TextView)baseView.findViewById(R.id.tvw_image_icon);
            }
            return tvw_image_icon;
        }
    }
    
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return initConvertViewNew(position, convertView);
    }
    
    private View initConvertViewNew(int position, View convertView) {
        // The cast means the handler must load NotReadMsgBean.MsgEntity objects; any other
        // BaseModelEntity subtype fails here with a ClassCastException.
        NotReadMsgBean.MsgEntity msgEntity = (NotReadMsgBean.MsgEntity)getItem(position);
        ViewCache viewCache;
        // A recycled convertView is expected to carry the ViewCache tag set in the branch above.
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.item_bus_msg_list, null);
            viewCache = new ViewCache(convertView);
            convertView.setTag(viewCache);
        } else {
            viewCache = (ViewCache)convertView.getTag();
        }
        // 业务名称
        viewCache.getTitleTv().setText(msgEntity.businessName);
        // The two user levels share the same layout and differ only in the description string and
        // the icon background.
        if (isFirst) {
            viewCache.getDescTv().setText(R.string.bus_sent_supply_advice_note);
            viewCache.getTvwImageIcon().setBackgroundResource(R.drawable.bus_msg_item_right_bg);
        } else {
            viewCache.getDescTv().setText(R.string.bus_sent_advice_note);
            viewCache.getTvwImageIcon().setBackgroundResource(R.drawable.bus_msg_item_right_advice_bg);
        }
        return convertView;
    }
    
    @Override
    public void onRefresh() {
        mHandler.refreshTop(System.currentTimeMillis());
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 上送操作统计
        IChannelUtils.saveOpration(mActivity, "p_156");
        // Click positions are one ahead of adapter indices, so position 1 maps to item 0.
        NotReadMsgBean.MsgEntity busCusAbabilityEntity = (NotReadMsgBean.MsgEntity)getItem(position - 1);
        // TIME_OUT is in seconds and is scaled to milliseconds before comparing with the time
        // since TIME_OUT_LOGIN; a TIME_OUT of 300 gives a 300000 ms window. Both the window and
        // TIME_OUT_SHOW_CLICK must hold to skip the password prompt.
        if (System.currentTimeMillis() - IChannelConst.TIME_OUT_LOGIN < IChannelConst.TIME_OUT * 1000
                && IChannelConst.TIME_OUT_SHOW_CLICK) {
            Intent intent = new Intent(mActivity, OutAndInGoodsNoteActivity.class);
            intent.putExtra("row_idx", busCusAbabilityEntity.businessId);
            mActivity.startActivityForResult(intent, 36);
        } else {
            ShowPopupWindown(busCusAbabilityEntity.businessId);
        }
    }
    
    /**
     * Created lazily on the first prompt and reused for every later one.
     */
    private TimeOutInputPswPopupWindow timeOutInputPswPopupWindow;
    
    /**
     * A new listener is set on every call, so the shared popup always opens the businessId of the
     * latest tap.
     */
    public void ShowPopupWindown(final String businessId) {
        if (timeOutInputPswPopupWindow == null) {
            timeOutInputPswPopupWindow = new TimeOutInputPswPopupWindow(mActivity, R.style.PassWord_style);
        }
        timeOutInputPswPopupWindow.show();
        // 密码验证通过后打开通知单详情
        timeOutInputPswPopupWindow.setListener(new TimeOutInputPswPopupWindow.DialogListener() {
            @Override
            public void ok() {
                // Opens the same detail screen, with request code 36, as the direct path in
                // onItemClick.
                Intent intent = new Intent(mActivity, OutAndInGoodsNoteActivity.class);
                intent.putExtra("row_idx", businessId);
                mActivity.startActivityForResult(intent, 36);
            }
            
            // A failed or cancelled password opens nothing and leaves the list as it is.
            @Override
            public void error() {
            }
            
            @Override
            public void cancel() {
            }
        });
    }
}
