/*
 * Binds paged user score records into a pull-to-refresh list. The constructor registers the
 * adapter as the list's adapter, scroll listener and refresh listener. getView fills a recycled
 * row with the time, a remark label, signed points and expiry text. A pull-down refresh passes the
 * current time to the handler's refreshTop. Each row keeps its text views in a ViewCache stored as
 * the row's tag, and getMark turns Chinese remark keywords into English labels unless the country
 * sign ID is "1".
 */
package com.huawei.ebgpartner.mobile.main.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.model.BaseModelEntity;
import com.huawei.ebgpartner.mobile.main.model.UserScoreListEntity;
import com.huawei.ebgpartner.mobile.main.ui.activity.UserScoreListAccActivity;
import com.huawei.ebgpartner.mobile.main.ui.handler.UserScoreAccListHandler;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractPageableAdapter;
import com.huawei.ebgpartner.mobile.main.ui.widget.PullToRefreshListView;
import com.huawei.ebgpartner.mobile.main.ui.widget.RefreshListenerImpl;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.userInfoUtils;
import com.huawei.ichannel.mobile.main.R;

/**
 * user score account list adapter
 * <p>Filled with user score records</p>
 * 
 */
public class UserScoreAccListAdapter extends AbstractPageableAdapter<BaseModelEntity> implements
        RefreshListenerImpl
{
    /**
     * list view
     */
    private PullToRefreshListView userPullListView;
    
    /**
     * list handler
     */
    private UserScoreAccListHandler mHandler;
    
    /**
     * activity
     */
    private Activity mActivity;
    
    /**
     * adapter load data interface
     * @param listView listview
     * @param activity activity
     * @param loadingView unused view
     * @param layoutId loading view resource id
     * @param reloadViewId reload view resource id
     * @param handler handler
     */
    public UserScoreAccListAdapter(PullToRefreshListView listView, UserScoreListAccActivity activity,
            View loadingView, int layoutId, int reloadViewId, UserScoreAccListHandler handler)
    {
        // The loadingView parameter is not passed to super and not stored, so only layoutId and
        // reloadViewId reach the base adapter.
        super(listView, activity, layoutId, reloadViewId, handler);
        this.userPullListView = listView;
        this.mActivity = activity;
        this.mHandler = handler;
        // These three registrations must follow super so the list drives this adapter; without the
        // refresh listener, pulling down would never reach onRefresh.
        userPullListView.setAdapter(this);
        userPullListView.setOnScrollListener(this);
        userPullListView.setOnRefreshListener(this);
        userPullListView.setDivider(null); // 去掉listview的背景线
    }
    
    /**
     * @see android.widget.Adapter#getView(int,
     *      android.view.View, android.view.ViewGroup)
     */
    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent)
    {
        return initConvertViewNew(position, convertView);
    }
    
    /**
     * create view
     * @param position need show position
     * @param convertView convertView
     * @return view
     */
    private View initConvertViewNew(int position, View convertView)
    {
        ViewCache viewCache;
        // A new row view gets its ViewCache attached as the tag, so a recycled row reuses the
        // cached TextViews instead of searching the layout again.
        if (convertView == null)
        {
            convertView = View.inflate(mActivity, R.layout.item_user_score_acc_lst, null);
            viewCache = new ViewCache(convertView);
            convertView.setTag(viewCache);
        }
        else
        {
            viewCache = (ViewCache)convertView.getTag();
        }
            
        // The cast requires every item in the paged data to be a UserScoreEntity.
        UserScoreListEntity.UserScoreEntity entity = (UserScoreListEntity.UserScoreEntity)getItem(position);
        viewCache.getExchangeTimeTv().setText(IChannelUtils.getStringNotNull(entity.exchangeTime));
    
        viewCache.getRemarkTv().setText(getMark(entity.remark));

        // Status "1" shows the points as spent and "0" as earned, so a realityPay of 50 shows
        // "-50" or "+50"; for any other status the recycled row's previous text stays.
        if (entity.status.equals("1"))
        {
            viewCache.getRealityPayTv().setText("-" + entity.realityPay);
        }
        else if (entity.status.equals("0"))
        {
            viewCache.getRealityPayTv().setText("+" + entity.realityPay);
        }
        // Expire "1" shows the fixed scrore_data text. Otherwise the expiry date is formatted into
        // scrore_data_while, and an empty date sets empty text, which also clears a recycled row's
        // old value.
        if (entity.expire.equals("1"))
        {
            viewCache.getEndkTv().setText(mActivity.getResources().getString(R.string.scrore_data));
        }
        else
        {
            viewCache.getEndkTv().setText(
                IChannelUtils.isEmpty(entity.expireDate) ? "" : (mActivity.getResources()
                    .getString(R.string.scrore_data_while, entity.expireDate)));
        }
        return convertView;
    }
    
    /**
     * Checks the keywords in order and the first match wins, so a remark containing both 取消订单 and
     * 发货 yields "Order canceled". A null remark goes through getStringNotNull, and a remark with
     * no keyword is returned unchanged.
     */
    private String getMark(String remark)
    {
      String type = remark;
      if (remark == null)
      {
          type = IChannelUtils.getStringNotNull(remark);
      }
      else if (remark.contains("导入"))
      {
          type = "Points imported";
      }
      else if (remark.contains("取消订单"))
      {
          type = "Order canceled";
      }
      else if (remark.contains("退回订单"))
      {
          type = "Order returned";
      }
      else if (remark.contains("提交订单"))
      {
          type = "Order submitted";
      }
      else if (remark.contains("待收货") || remark.contains("发货"))
      {
          type = "Delivering";
      }
      
      // For country sign ID "1" the label is discarded and the original remark is returned through
      // getStringNotNull, so the English mapping only affects other IDs.
      if ("1".equals(userInfoUtils.getCountrySignID()))
      {
          type = IChannelUtils.getStringNotNull(remark);
      }
      
      return type;
    }
    /**
     * Holds one row's root view and looks up each TextView only on first access, keeping it for
     * every later bind of that recycled row.
     */
    class ViewCache
    {
        // 交易时间
        private TextView exchangeTimeTv;

        // 类型
        private TextView remarkTv;
        
        //使用截止日期
        private TextView endTv;
        
        // 交易积分
        private TextView realityPayTv;
        
        private View baseView;
        
        public ViewCache(View view)
        {
            this.baseView = view;
        }
        
        public TextView getExchangeTimeTv()
        {
            if (exchangeTimeTv == null)
            {
                exchangeTimeTv = (TextView)baseView.findViewById(R.id.tv_exchange_time);
            }
            return exchangeTimeTv;
        }
        
        public TextView getRemarkTv()
        {
            if (remarkTv == null)
            {
                remarkTv = (TextView)baseView.findViewById(R.id.tv_remark);
            }
            return remarkTv;
        }
        
        public TextView getEndkTv()
        {
            if (endTv == null)
            {
                endTv = (TextView)baseView.findViewById(R.id.tv_exchange_end_time);
            }
            return endTv;
        }
        
        public TextView getRealityPayTv()
        {
            if (realityPayTv == null)
            {
                realityPayTv = (TextView)baseView.findViewById(R.id.tv_reality_pay);
            }
            return realityPayTv;
        }
    }
    
    /** 
     * {@inheritDoc}
     */
    @Override
    public void onRefresh()
    {
        // A pull-down refresh passes the current time in milliseconds to the handler's refreshTop.
        mHandler.refreshTop(System.currentTimeMillis());
    }
}
