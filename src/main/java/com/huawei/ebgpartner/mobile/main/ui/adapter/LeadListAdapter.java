/*
 * Binds lead records to rows of a pull-to-refresh list. Each row shows the lead's company,
 * creation date and partner status, and has two taps that open either the lead detail screen or
 * the matter-of-record screen for that lead through startActivityForResult on the host activity.
 * The constructor attaches the adapter to the list as its adapter, scroll listener and refresh
 * listener, so pulling down reaches onRefresh, which asks the handler to reload from the top. Row
 * views are recycled through a ViewCache kept in each row's tag, and its getters look up child
 * views lazily and keep them.
 */
package com.huawei.ebgpartner.mobile.main.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.model.BaseModelEntity;
import com.huawei.ebgpartner.mobile.main.model.LeadListEntity;
import com.huawei.ebgpartner.mobile.main.ui.activity.GotoMatterOfRecordActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.LeadDetailActivity;
import com.huawei.ebgpartner.mobile.main.ui.handler.LeadListHandler;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractPageableAdapter;
import com.huawei.ebgpartner.mobile.main.ui.widget.PullToRefreshListView;
import com.huawei.ebgpartner.mobile.main.ui.widget.RefreshListenerImpl;
import com.huawei.ebgpartner.mobile.main.utils.IChannelConst;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ichannel.mobile.main.R;
import com.huawei.mjet.utility.DateUtils;

/**
 * Items are typed as BaseModelEntity, but rows cast them to LeadListEntity.LeadEntity, so the data
 * loaded into the pageable base must be lead entities.
 */
public class LeadListAdapter extends AbstractPageableAdapter<BaseModelEntity> implements RefreshListenerImpl{
    
    /**
     * The same handler is also given to the base class; here it is used only to start a top
     * refresh.
     */
    private LeadListHandler mHandler;
    
    /**
     * 外部类对象
     */
    private Activity mActivity;

    /** 线索列表
     */ 
    private PullToRefreshListView leadPullListView;
    
    /**
     * 构造函数
     *
     * @param listView listView 引用
     * @param activity activity 所在界面
     * @param loadingViewResource loadingViewResource 加载框布局文件
     * @param reloadViewResource reloadViewResource reloadView 资源
     * @param leadListHandler handler 回调函数处理类
     */
    public LeadListAdapter(PullToRefreshListView listView, Activity activity,
    		int loadingViewResource, int reloadViewResource, LeadListHandler leadListHandler) {

        super(listView, activity, loadingViewResource, reloadViewResource, leadListHandler);
        this.leadPullListView = listView;
        this.mActivity = activity;
        this.mHandler = leadListHandler;
        
        // The adapter registers itself three ways, so scroll events reach the scroll handling
        // inherited from the pageable base and pull-down refreshes reach onRefresh.
        leadPullListView.setAdapter(this); 
        leadPullListView.setOnScrollListener(this);
        leadPullListView.setOnRefreshListener(this);
        // A null divider removes the separator lines between rows.
        leadPullListView.setDivider(null);
    }
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return initConvertViewNew(position, convertView);
	}
	
    /**
     * Reuses convertView when one is given, otherwise inflates the item layout and stores a new
     * ViewCache in its tag. Because the tag is read back on reuse, every row view this adapter
     * returns carries a ViewCache.
     */
    private View initConvertViewNew(final int position, View convertView) {
        ViewCache viewCache = null;
        
        if (null == convertView) {
        	convertView = View.inflate(mActivity, R.layout.item_lead_info_lst, null);
        	viewCache = new ViewCache(convertView);
        	convertView.setTag(viewCache);
        } else {
        	viewCache = (ViewCache) convertView.getTag();
        }
        
        // The cast throws ClassCastException if the item at this position is not a LeadEntity. The
        // final local lets both click listeners below capture it.
        final LeadListEntity.LeadEntity entity = (LeadListEntity.LeadEntity) getItem(position);
        // Listeners are set on every bind, not only on inflate, so a recycled row opens the lead
        // it currently shows rather than the one it was first built for.
        viewCache.getRootLyt().setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				IChannelUtils.saveOpration(mActivity,"p_078");
				Intent intent = new Intent();
				intent.setClass(mActivity, LeadDetailActivity.class);
				intent.putExtra("LeadEntity", entity);
				mActivity.startActivityForResult(intent, IChannelConst.REQUEST_CODE_LEAD_LIST_ACTIVITY_2_LEAD_DETAIL_ACTIVITY);// 打开新界面
			}});
        
        // The title and the customer name both show the company name.
        viewCache.getTitleTv().setText(entity.companyName);
        viewCache.getCustomNameTv().setText(entity.companyName);
        // creationDate is parsed and then formatted again with the same date pattern before it is
        // displayed.
        String dateStr = DateUtils.date2String(
                DateUtils.string2Date(entity.creationDate, "yyyy-MM-dd"), "yyyy-MM-dd");
        viewCache.getDateTv().setText(dateStr);
        
        initLeadPartnerStatus(viewCache, entity);
        
        // This listener is rebound on every bind for the same reason as the row listener; the
        // button is visible only for Tracing leads, as set just above.
        viewCache.getChangeToMatterOfRecordBtn().setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				IChannelUtils.saveOpration(mActivity,"p_079");
				Intent it = new Intent();
				it.setClass(mActivity, GotoMatterOfRecordActivity.class);
				it.putExtra("LeadEntity", entity);
	    		mActivity.startActivityForResult(it, IChannelConst.REQUEST_CODE_LEAD_LIST__ACTIVITY_2_GO_TO_MATTER_OF_RECORD_ACTIVITY);//打开新界面
			}});
        
        return convertView;
    }
	
    /**
     * For each of the five recognised values, sets all six views explicitly: exactly one status
     * label is shown and the rest are hidden, since a recycled row may still show a previous
     * lead's label. The matter-of-record button is visible only for "Tracing". For example,
     * "Rejected" shows only the reject label and hides the button.
     */
    private void initLeadPartnerStatus(ViewCache viewCache, LeadListEntity.LeadEntity entity){
    	//WaitingForAccept: 待接受,Tracing:跟进中,Invalid:无效,Rejected:已拒绝
    	if(entity.leadPartnerStatus.equals("Closed")){
    		viewCache.getWaitAcceptTv().setVisibility(View.GONE);
    		viewCache.getCloseTv().setVisibility(View.VISIBLE);
    		viewCache.getFollowUpingTv().setVisibility(View.GONE);
    		viewCache.getRubbishTv().setVisibility(View.GONE);
    		viewCache.getRejectTv().setVisibility(View.GONE);
    		viewCache.getChangeToMatterOfRecordBtn().setVisibility(View.GONE);
    	}else if(entity.leadPartnerStatus.equals("WaitingForAccept")){
    		viewCache.getWaitAcceptTv().setVisibility(View.VISIBLE);
    		viewCache.getCloseTv().setVisibility(View.GONE);
    		viewCache.getFollowUpingTv().setVisibility(View.GONE);
    		viewCache.getRubbishTv().setVisibility(View.GONE);
    		viewCache.getRejectTv().setVisibility(View.GONE);
    		viewCache.getChangeToMatterOfRecordBtn().setVisibility(View.GONE);
    	}else if(entity.leadPartnerStatus.equals("Invalid")){
    		viewCache.getWaitAcceptTv().setVisibility(View.GONE);
    		viewCache.getCloseTv().setVisibility(View.GONE);
    		viewCache.getFollowUpingTv().setVisibility(View.GONE);
    		viewCache.getRubbishTv().setVisibility(View.VISIBLE);
    		viewCache.getRejectTv().setVisibility(View.GONE);
    		viewCache.getChangeToMatterOfRecordBtn().setVisibility(View.GONE);
    	}else if(entity.leadPartnerStatus.equals("Tracing")){
    		viewCache.getWaitAcceptTv().setVisibility(View.GONE);
    		viewCache.getCloseTv().setVisibility(View.GONE);
    		viewCache.getFollowUpingTv().setVisibility(View.VISIBLE);
    		viewCache.getRubbishTv().setVisibility(View.GONE);
    		viewCache.getRejectTv().setVisibility(View.GONE);
    		viewCache.getChangeToMatterOfRecordBtn().setVisibility(View.VISIBLE);
    	}else if(entity.leadPartnerStatus.equals("Rejected")){
    		viewCache.getWaitAcceptTv().setVisibility(View.GONE);
    		viewCache.getCloseTv().setVisibility(View.GONE);
    		viewCache.getFollowUpingTv().setVisibility(View.GONE);
    		viewCache.getRubbishTv().setVisibility(View.GONE);
    		viewCache.getRejectTv().setVisibility(View.VISIBLE);
    		viewCache.getChangeToMatterOfRecordBtn().setVisibility(View.GONE);
    	}
    }
	
	/**
	 * Holds a row's child views. Each getter calls findViewById on the row only the first time and
	 * returns the kept reference afterwards, so rebinding a recycled row skips the lookups.
	 */
	class ViewCache {
		private View baseView;
		
		private View rootLyt;
		
		private TextView titleTv;
		
		private TextView dateTv;
		
		private Button refreshBtn;
		
		private ProgressBar loadingPb;
		
		private Button deleteBtn;
		
		private Button deleteGrayBtn;
		
		private TextView customNameTv;
		
		private TextView closeTv;
		
		private TextView waitAcceptTv;
		
		private TextView followUpingTv;
		
		private TextView rubbishTv;
		
		private Button changeToMatterOfRecordBtn;
		
		private TextView rejectTv;
		
		public ViewCache(View baseView) {
			this.baseView = baseView;
		}
		
		public Button getChangeToMatterOfRecordBtn() {
			if(null == changeToMatterOfRecordBtn) {
				changeToMatterOfRecordBtn = (Button) baseView.findViewById(R.id.btn_change_to_matter_of_record);
			}
			return changeToMatterOfRecordBtn;
		}
		
		public TextView getTitleTv() {
			if(null == titleTv) {
				// The title id comes from the mjet library's R class rather than the app's, so the
				// item layout must contain a view with that library id.
				titleTv = (TextView) baseView.findViewById(com.huawei.mjet.R.id.tv_title);
			}
			return titleTv;
		}
		
		public TextView getDateTv() {
			if(null == dateTv) {
				dateTv = (TextView) baseView.findViewById(R.id.tv_date);
			}
			return dateTv;
		}
		
		public View getRootLyt() {
			if(null == rootLyt) {
				rootLyt = baseView.findViewById(R.id.lyt_root);
			}
			return rootLyt;
		}
		
		public TextView getCustomNameTv() {
			if(null == customNameTv) {
				customNameTv = (TextView) baseView.findViewById(R.id.tv_custom_name);
			}
			return customNameTv;
		}
		
		public TextView getCloseTv() {
			if(null == closeTv) {
				closeTv = (TextView) baseView.findViewById(R.id.tv_close);
			}
			return closeTv;
		}
		
		public TextView getWaitAcceptTv() {
			if(null == waitAcceptTv) {
				waitAcceptTv = (TextView) baseView.findViewById(R.id.tv_wait_accept);
			}
			return waitAcceptTv;
		}
		
		public TextView getFollowUpingTv() {
			if(null == followUpingTv) {
				followUpingTv = (TextView) baseView.findViewById(R.id.tv_follow_up_ing);
			}
			return followUpingTv;
		}
		
		public TextView getRubbishTv() {
			if(null == rubbishTv) {
				rubbishTv = (TextView) baseView.findViewById(R.id.tv_rubbish);
			}
			return rubbishTv;
		}
		
		public TextView getRejectTv() {
			if(null == rejectTv) {
				rejectTv = (TextView) baseView.findViewById(R.id.tv_reject);
			}
			return rejectTv;
		}
	}

	/**
	 * Called by the pull-to-refresh list on pull-down; passes the current time in milliseconds to
	 * the handler's top refresh.
	 */
	@Override
	public void onRefresh() {
        mHandler.refreshTop(System.currentTimeMillis());
	}
}
