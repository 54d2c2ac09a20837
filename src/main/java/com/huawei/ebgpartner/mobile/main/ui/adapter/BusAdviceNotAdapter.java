/*
 * Binds a paged list of BusCustomerEntity records to a pull-to-refresh list, showing project name,
 * order number and a reformatted decision date on each row. The constructor makes this adapter the
 * list's adapter and its item-click, scroll and refresh listener, so taps, scrolling and pull-down
 * all come back here. A pull-down asks the handler to reload from the top. A tap records an
 * operation code chosen from handler state, sets isStop on the hosting BusAdviceNoteMainActivity
 * if that is the host, and opens OutAndInGoodsNoteActivity for the row's sRowIdx with request code
 * 36.
 */
package com.huawei.ebgpartner.mobile.main.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.model.BusCustomerEntity;
import com.huawei.ebgpartner.mobile.main.ui.activity.BusAdviceNoteMainActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.OutAndInGoodsNoteActivity;
import com.huawei.ebgpartner.mobile.main.ui.handler.BusAdviceNoteHandler;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractDataLoaderHandler;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractPageableAdapter;
import com.huawei.ebgpartner.mobile.main.ui.widget.PullToRefreshListView;
import com.huawei.ebgpartner.mobile.main.ui.widget.RefreshListenerImpl;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ichannel.mobile.main.R;

/**
 * 业务管理-通知单
 */
public class BusAdviceNotAdapter extends AbstractPageableAdapter<BusCustomerEntity> implements RefreshListenerImpl,
        AdapterView.OnItemClickListener {
    private PullToRefreshListView mListView;
    
    private Activity mActivity;
    
    /**
     * Same object the superclass receives as its loader handler, kept with its concrete type for
     * refreshTop, getBusAdviceSourceType and getFinish.
     */
    private BusAdviceNoteHandler mHandler;
    
    public BusAdviceNotAdapter(PullToRefreshListView listView, Activity activity, int loadingViewResourceId,
            int reloadViewResourceId, AbstractDataLoaderHandler<BusCustomerEntity> handler) {
        super(listView, activity, loadingViewResourceId, reloadViewResourceId, handler);
        mListView = listView;
        mActivity = activity;
        // The cast requires the handler to be a BusAdviceNoteHandler; any other
        // AbstractDataLoaderHandler fails here with a ClassCastException.
        mHandler = (BusAdviceNoteHandler)handler;
        mListView.setAdapter(this);
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(this);
        mListView.setOnRefreshListener(this);
        // A null divider drops the default line between rows.
        mListView.setDivider(null);
    }
    
    /**
     * Holds one inflated row and looks up each TextView with findViewById only on first use, then
     * keeps it, so a recycled row skips repeated lookups.
     */
    class ViewCache {
        private View baseView;
        
        private TextView tvw_hw_order_no;
        
        private TextView tvw_pro_name;
        
        private TextView tvw_publish_data;
        
        public ViewCache(View view) {
            this.baseView = view;
        }
        
        public TextView getTvwPublishData() {
            if (tvw_publish_data == null) {
                tvw_publish_data = (TextView)baseView.findViewById(R.id.tvw_publish_data);
            }
            return tvw_publish_data;
        }
        
        public TextView getTvwHwOrderNo() {
            if (tvw_hw_order_no == null) {
                tvw_hw_order_no = (TextView)baseView.findViewById(R.id.tvw_hw_order_no);
            }
            return tvw_hw_order_no;
        }
        
        public TextView getTvwProName() {
            if (tvw_pro_name == null) {
                tvw_pro_name = (TextView)baseView.findViewById(R.id.tvw_pro_name);
            }
            return tvw_pro_name;
        }
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewCache viewCache = null;
        // A new row is inflated and gets its ViewCache as tag; a recycled row must carry the tag
        // set here, since the else branch casts it back.
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.item_bus_advice_note, null);
            viewCache = new ViewCache(convertView);
            convertView.setTag(viewCache);
        } else {
            viewCache = (ViewCache)convertView.getTag();
        }
        BusCustomerEntity entity = (BusCustomerEntity)getItem(position);
        viewCache.getTvwProName().setText(
                mActivity.getString(R.string.bus_item_pro_name) + IChannelUtils.getStringNotNull(entity.projectName));
        viewCache.getTvwHwOrderNo().setText(
                mActivity.getString(R.string.bus_item_hw_order_no) + IChannelUtils.getStringNotNull(entity.orderNo));
        // decisionTime is shown through formatDate, so an empty value prints the label followed by
        // an empty string.
        String publishDate = entity.decisionTime;
        viewCache.getTvwPublishData().setText(mActivity.getString(R.string.bus_item_publish_data) + formatDate(publishDate));
        return convertView;
    }
    
    /**
     * 将 月/日/年 格式的日期转换为 年-月-日 格式，忽略时间部分
     *
     * @param oldDate 原日期
     * @return 转换后的日期，为空时返回空串
     */
    private String formatDate(String oldDate) {
        // Keeps only the part before the first space, then reorders three slash-separated parts:
        // "m/d/y hh:mm" becomes "y-m-d". Any other number of parts, as in "abc", is returned
        // unchanged after the time is cut off.
        String newData = "";
        if (!IChannelUtils.isEmpty(oldDate)) {
            if (oldDate.contains(" ")) {
                String[] time = oldDate.split(" ");
                oldDate = time[0];
            }
            String[] date = oldDate.split("/");
            if (date.length == 3) {
                newData = date[2] + "-" + date[0] + "-" + date[1];
            } else {
                newData = oldDate;
            }
        }
        return newData;
    }
    
    @Override
    public void onRefresh() {
        // The current time in milliseconds is the only argument refreshTop receives.
        mHandler.refreshTop(System.currentTimeMillis());
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 上送操作统计
        if ("first".equals(mHandler.getBusAdviceSourceType())) {
            // With source type "first", the recorded code depends on whether getFinish() is 0;
            // every other source type records a single fixed code.
            if (mHandler.getFinish() == 0) {
                IChannelUtils.saveOpration(mActivity, "p_125");
            } else {
                IChannelUtils.saveOpration(mActivity, "p_127");
            }
        } else {
            IChannelUtils.saveOpration(mActivity, "p_135");
        }
        if (mActivity instanceof BusAdviceNoteMainActivity) {
            ((BusAdviceNoteMainActivity)mActivity).isStop = true;
        }
        Intent intent = new Intent(mActivity, OutAndInGoodsNoteActivity.class);
        // Click positions run one ahead of adapter indices, so position 1 reads item 0, while
        // getView uses its position directly.
        BusCustomerEntity busCusAbabilityEntity = (BusCustomerEntity)getItem(position - 1);
        intent.putExtra("row_idx", busCusAbabilityEntity.sRowIdx);
        // Request code 36 is the value the host activity receives in onActivityResult when the
        // detail screen returns.
        mActivity.startActivityForResult(intent, 36);
    }
}
