/*
 * Shows searched records as a single-choice list and links the chosen record to the lead passed in
 * the activity's intent. getView binds each row, and tapping a row makes it the checked entry. The
 * activity's right title button sends every checked entry to the server on a background thread.
 * The reply comes back through a Handler built on the UI thread, which restores the button and
 * progress bar and, on success, opens the detail screen for that record. Pull-to-refresh asks the
 * shared loader handler to reload from the top.
 */
package com.huawei.ebgpartner.mobile.main.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.BaseModelEntity;
import com.huawei.ebgpartner.mobile.main.model.LeadListEntity;
import com.huawei.ebgpartner.mobile.main.model.MatterOfRecordEntity;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.model.ResultEntity;
import com.huawei.ebgpartner.mobile.main.ui.activity.MatterOfRecordDetailActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.SearchMatterOfRecordActivity;
import com.huawei.ebgpartner.mobile.main.ui.handler.FindNewMatterOfRecordListHandler;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractPageableAdapter;
import com.huawei.ebgpartner.mobile.main.ui.widget.PullToRefreshListView;
import com.huawei.ebgpartner.mobile.main.ui.widget.RefreshListenerImpl;
import com.huawei.ebgpartner.mobile.main.utils.IChannelConst;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ichannel.mobile.main.R;

public class SearchMatterOfRecordListAdapter extends AbstractPageableAdapter<BaseModelEntity> implements
        RefreshListenerImpl {
    // 搜索框的 List 控件
    private PullToRefreshListView serarchPullListView;

    private Activity mActivity;

    /**
     * Loader handler also given to the base class; onRefresh uses it to reload the first page.
     */
    private FindNewMatterOfRecordListHandler mHandler;

    /**
     * Registers this adapter on the list as its adapter, scroll listener and refresh listener, so
     * paging and pull-to-refresh both come back here; the row divider is removed.
     */
    public SearchMatterOfRecordListAdapter(PullToRefreshListView listView, SearchMatterOfRecordActivity activity,
            int loadingViewResourceId, int reloadViewResourceId, FindNewMatterOfRecordListHandler handler) {
        super(listView, activity, loadingViewResourceId, reloadViewResourceId, handler);
        serarchPullListView = listView;
        mActivity = activity;
        mHandler = handler;
        serarchPullListView.setAdapter(this);
        serarchPullListView.setOnScrollListener(this);
        serarchPullListView.setOnRefreshListener(this);
        serarchPullListView.setDivider(null);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return initConvertViewNew(position, convertView);
    }

    /**
     * 初始化items
     * 
     * @param position
     * @param convertView
     * @return
     */
    private View initConvertViewNew(int position, View convertView) {
        ViewCache viewCache;
        // Only a freshly inflated row builds a new ViewCache and stores it in the tag; a recycled
        // row brings its cache back through getTag, so every row view carries one.
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.item_search_matter_of_record_lst, null);
            viewCache = new ViewCache(convertView);
            convertView.setTag(viewCache);
        } else {
            viewCache = (ViewCache) convertView.getTag();
        }
        // Every list item is assumed to be a MatterOfRecordEntity; any other entry type throws
        // ClassCastException here.
        final MatterOfRecordEntity entity = (MatterOfRecordEntity) getItem(position);
        setRootLytListener(viewCache, entity);
        // Both icons are set in each branch because a recycled row keeps whatever visibility it
        // had for its previous item.
        if (entity.isChecked) {
            viewCache.getCheckedIv().setVisibility(View.VISIBLE);
            viewCache.getUncheckIv().setVisibility(View.GONE);
        } else {
            viewCache.getCheckedIv().setVisibility(View.GONE);
            viewCache.getUncheckIv().setVisibility(View.VISIBLE);
        }

        viewCache.getTitleTv().setText(entity.dealName);
        viewCache.getCustomNameTv().setText(entity.customerCompanyName);
        // The submit button and progress bar belong to the activity layout, not the row. Its click
        // listener is replaced on each bound row, but every version scans the whole list, so
        // whichever was set last behaves the same.
        View nextStepV = mActivity.findViewById(R.id.btn_text_right);
        final ProgressBar loadPb = (ProgressBar) mActivity.findViewById(R.id.pb_loading);
        nextStepV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                IChannelUtils.saveOpration(mActivity, "p_081");
                // The lead to link against is read from the intent extra "LeadEntity". One request
                // is sent for each checked entry, each with its own reply Handler.
                LeadListEntity.LeadEntity leadEntity = (LeadListEntity.LeadEntity) mActivity.getIntent()
                        .getSerializableExtra("LeadEntity");
                for (BaseModelEntity bEntity : getmList()) {
                    MatterOfRecordEntity cEntity = (MatterOfRecordEntity) bEntity;
                    if (cEntity.isChecked) {
                        leadToMatterOfRecord(v, cEntity, leadEntity, loadPb);
                    }
                }
            }

            private void leadToMatterOfRecord(View submit, MatterOfRecordEntity sEntity,
                    LeadListEntity.LeadEntity leadEntity, ProgressBar loadPb) {
                // The button stays disabled and the progress bar visible until the reply Handler
                // runs.
                submit.setClickable(false);
                loadPb.setVisibility(View.VISIBLE);
                Handler handler = leadToMatterOfRecordHandler(submit, sEntity, loadPb);
                SearchMatterOfRecordListAdapter.this.leadToMatterOfRecord(sEntity, leadEntity, handler);
            }
        });
        return convertView;
    }

    /**
     * leadToMatterOfRecord
     * 
     * @param sEntity
     * @param leadEntity
     * @param handler
     */
    private void leadToMatterOfRecord(final MatterOfRecordEntity sEntity, final LeadListEntity.LeadEntity leadEntity,
            final Handler handler) {
        // The network call runs off the UI thread and reports only through the Handler.
        // Message.what is 2 when the response status is 2 and 0 otherwise. If the call throws,
        // what keeps its default of 0, so the user sees the same network error toast.
        new Thread() {
            public void run() {
                Message lead_msg = new Message();
                try {
                    NetController controller = new NetController(mActivity);
                    NetResult result = controller
                            .leadToMatterOfRecord(sEntity.dealId, leadEntity.leadPartnerId);
                    if (result.status == 2) {
                        lead_msg.what = result.status;
                        lead_msg.obj = result;
                    } else {
                        lead_msg.what = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Sent after a caught exception too, so the reply Handler still re-enables the
                // button.
                handler.sendMessage(lead_msg);
            }
        }.start();
    }

    private Handler leadToMatterOfRecordHandler(final View submit, final MatterOfRecordEntity sEntity,
            final ProgressBar loadPb) {
        // The Handler binds to the thread that creates it, here the UI thread inside a click, so
        // handleMessage may touch the views.
        return new Handler() {
            public void handleMessage(Message msg) {
                submit.setClickable(true);
                loadPb.setVisibility(View.GONE);
                NetResult hctResult = new NetResult();
                // 0 covers a failed status or a thrown exception. 2 carries the NetResult, whose
                // data must be a ResultEntity. Other values are ignored.
                switch (msg.what) {
                    case 0:
                        Toast.makeText(mActivity, mActivity.getString(R.string.network_suck_tip), Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        hctResult = (NetResult) msg.obj;
                        ResultEntity entity = (ResultEntity) hctResult.data;
                        // Server status "0" is success: confirm with a toast, then open the detail
                        // screen for this record under the search-to-detail request code. Any
                        // other status shows the REST error toast.
                        if (entity.status.equals("0")) {
                            Toast.makeText(mActivity,
                                    mActivity.getString(R.string.lead_to_matter_of_record_success_hint),
                                    Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            intent.setClass(mActivity, MatterOfRecordDetailActivity.class);
                            intent.putExtra("MatterOfRecordEntity", sEntity);
                            mActivity.startActivityForResult(intent, IChannelConst.REQUEST_CODE_SEARCH_MATTER_OF_RECORD_ACTIVITY_2_MATTEROFRECORD_DETAIL_ACTIVITY);
                        } else {
                            Toast.makeText(mActivity,
                                    mActivity.getString(R.string.restapi_network_error), Toast.LENGTH_SHORT)
                                    .show();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Rebound on every bind so a recycled row toggles the entity it now shows.
     */
    private void setRootLytListener(ViewCache viewCache, final MatterOfRecordEntity entity) {
        viewCache.getRootLyt().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dealIsCheckedClear(entity);
            }

            /**
             * dealIsCheckedClear
             * 
             * @param 当设置 isChecked == true时，需要清空其他 isChecked == true 的记录。
             */
            private void dealIsCheckedClear(MatterOfRecordEntity entity) {
                // Every entry, the tapped one included, is cleared first, so the toggle always
                // leaves the tapped entry checked. With B checked, tapping A gives A checked and B
                // cleared; tapping A again keeps A checked. A null or empty list changes nothing.
                if (getmList() != null && getmList().size() > 0) {
                    for (BaseModelEntity bEntity : getmList()) {
                        MatterOfRecordEntity cEntity = (MatterOfRecordEntity) bEntity;
                        cEntity.isChecked = false;
                    }
                    entity.isChecked = !entity.isChecked;
                    // Redraws all rows so each icon follows the new flags.
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads from the top, passing the current time to the loader handler.
        mHandler.refreshTop(System.currentTimeMillis());
    }

    /**
     * Keeps a row's root view and looks up each child with findViewById on first request only,
     * caching it so later binds of the recycled row skip the search.
     */
    class ViewCache {
        private View baseView;

        private TextView titleTv;

        private View rootLyt;

        private TextView customNameTv;

        private View checkedIv;

        private View uncheckIv;

        public ViewCache(View view) {
            this.baseView = view;
        }

        public TextView getTitleTv() {
            if (titleTv == null) {
                // The title id comes from a separate R class, not the app's own.
                titleTv = (TextView) baseView.findViewById(com.huawei.mjet.R.id.tv_title);
            }
            return titleTv;
        }

        public View getRootLyt() {
            if (rootLyt == null) {
                rootLyt = baseView.findViewById(R.id.lyt_root);
            }
            return rootLyt;
        }

        public TextView getCustomNameTv() {
            if (customNameTv == null) {
                customNameTv = (TextView) baseView.findViewById(R.id.tv_custom_name);
            }
            return customNameTv;
        }

        public View getCheckedIv() {
            if (checkedIv == null) {
                checkedIv = baseView.findViewById(R.id.iv_checked);
            }
            return checkedIv;
        }

        public View getUncheckIv() {
            if (uncheckIv == null) {
                uncheckIv = baseView.findViewById(R.id.iv_uncheck);
            }
            return uncheckIv;
        }
    }
}
