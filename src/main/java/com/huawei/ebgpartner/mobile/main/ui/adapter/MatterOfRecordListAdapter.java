/*
 * Feeds a pull-to-refresh list with matter-of-record rows, binding each entity's name, customer
 * and status into a recycled row view whose child views ViewCache looks up once. All rows share a
 * delete mode held in each entity's bShowDeleteBtn flag: a long press flips every flag, and a row
 * tap or a list touch while the mode is on turns it back off. Outside delete mode a row tap opens
 * a detail or edit screen chosen by dealStatus, with results returned to the hosting activity. The
 * red delete button runs a server delete on a worker thread and reports back through a Handler,
 * removing the row and showing the empty layout when the last row goes. Pull-down refresh is
 * passed on to MatterOfRecordListHandler.
 */
package com.huawei.ebgpartner.mobile.main.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.BaseModelEntity;
import com.huawei.ebgpartner.mobile.main.model.MatterOfRecordEntity;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.model.ResultEntity;
import com.huawei.ebgpartner.mobile.main.ui.activity.AddMatterOfRecordFromOpenStatusRefrushButtonActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.AddMatterOfRecordFromWaitingForRegisterActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.MatterOfRecordDetailActivity;
import com.huawei.ebgpartner.mobile.main.ui.handler.MatterOfRecordListHandler;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractPageableAdapter;
import com.huawei.ebgpartner.mobile.main.ui.widget.PullToRefreshListView;
import com.huawei.ebgpartner.mobile.main.ui.widget.RefreshListenerImpl;
import com.huawei.ebgpartner.mobile.main.utils.IChannelConst;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ichannel.mobile.main.R;

/**
 * Every item in the list is cast to MatterOfRecordEntity by the listeners and by row binding, so
 * the list must hold only that subtype or a ClassCastException follows.
 */
public class MatterOfRecordListAdapter extends AbstractPageableAdapter<BaseModelEntity> implements
        RefreshListenerImpl {

    /**
     * Kept alongside the copy given to the superclass so the touch listener can be attached and
     * the list hidden once the last row is deleted.
     */
    private PullToRefreshListView mListView;

    private Activity mActivity;

    /**
     * Receives the pull-down refresh request and is told to show the empty layout when a delete
     * leaves no rows.
     */
    private MatterOfRecordListHandler mHandler;

    /**
     * The two layout ids go to the superclass along with the list and handler; this adapter then
     * registers itself as the list's adapter, scroll listener and refresh listener and removes the
     * row divider.
     */
    public MatterOfRecordListAdapter(PullToRefreshListView mListView, Activity activity, int loading_item_lyt,
            int load_fail_item_lyt, MatterOfRecordListHandler handler) {
        super(mListView, activity, loading_item_lyt, load_fail_item_lyt, handler);
        this.mListView = mListView;
        this.mActivity = activity;
        this.mHandler = handler;
        mListView.setAdapter(this);
        mListView.setOnScrollListener(this);
        mListView.setOnRefreshListener(this);
        mListView.setDivider(null);

        // Must run after mListView is assigned, since the touch listener is attached to that
        // field.
        dealDeleteClear();
    }

    /**
     * Installs a list-wide touch listener that leaves delete mode on the first press anywhere on
     * the list.
     */
    private void dealDeleteClear() {
        mListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean bClear = false;

                switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN: {

                    // Only the first item is checked because every toggle in this adapter flips
                    // all flags together, so item 0 stands for the whole list; an empty list skips
                    // the check and nothing is cleared.
                    if (getmList() != null && getmList().size() > 0) {

                        BaseModelEntity entity = getmList().get(0);
                        MatterOfRecordEntity matterOfRecordEntity = (MatterOfRecordEntity) entity;
                        if (true == matterOfRecordEntity.bShowDeleteBtn) {

                            MatterOfRecordEntity cEntity = null;
                            for (BaseModelEntity bEntity : getmList()) {
                                cEntity = (MatterOfRecordEntity) bEntity;
                                cEntity.bShowDeleteBtn = false;
                            }

                            notifyDataSetChanged();

                            bClear = true;
                        }
                    }
                    break;
                }

                }

                // True only when this press cleared delete mode, so other presses are left
                // unconsumed and behave normally.
                return bClear;
            }
        });
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The InflateParams suppression covers the null parent passed to View.inflate in
        // initConvertViewNew.
        return initConvertViewNew(position, convertView);
    }

    /**
     * Reuses convertView and its ViewCache tag when Android recycles a row, inflating and tagging
     * a new one only when none is given. Listeners are set again on every call because a recycled
     * view still holds listeners bound to the entity it showed before.
     */
    private View initConvertViewNew(final int position, View convertView) {
        ViewCache cache;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.item_matter_of_record_lst, null);
            cache = new ViewCache(convertView);
            convertView.setTag(cache);
        } else {
            cache = (ViewCache) convertView.getTag();
        }
        final MatterOfRecordEntity entity = (MatterOfRecordEntity) getItem(position);
        cache.getRootLyt().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Records the row-tap operation under code p_0104 before any branching, so it is
                // logged whether the tap clears delete mode or opens a screen.
                IChannelUtils.saveOpration(mActivity, "p_0104");

                // In delete mode every flag is true, so flipping them all turns the mode off and
                // the tap opens nothing.
                if (true == entity.bShowDeleteBtn) {
                    MatterOfRecordEntity temp = null;
                    for (BaseModelEntity entity : getmList()) {
                        temp = (MatterOfRecordEntity) entity;
                        temp.bShowDeleteBtn = !temp.bShowDeleteBtn;
                    }

                    notifyDataSetChanged();
                } else {

                    // dealStatus must be non-null here, since equals is called on it; "Waiting For
                    // Register" rows open the register screen, every other status opens the detail
                    // screen, each with its own request code.
                    if (entity.dealStatus.equals("Waiting For Register")) {

                        Intent intent = new Intent();
                        intent.setClass(mActivity, AddMatterOfRecordFromWaitingForRegisterActivity.class);
                        intent.putExtra("MatterOfRecordEntity", entity);
                        mActivity.startActivityForResult(intent, IChannelConst.REQUEST_CODE_MATTER_OF_RECORD_LIST_2__ACTIVITY_ADD_MATTER_OF_RECORD_FROM_WAItING_FOR_REGISTER_ACTIVITY);

                    } else {

                        Intent intent = new Intent();
                        intent.setClass(mActivity, MatterOfRecordDetailActivity.class);
                        intent.putExtra("MatterOfRecordEntity", entity);
                        mActivity.startActivityForResult(intent, IChannelConst.REQUEST_CODE_MATTER_OF_RECORD_LIST_2__MATTER_OF_RECORD_DETAIL_ACTIVITY);
                    }
                }
            }

        });

        // Long press flips every row's flag, turning delete mode on for the whole list or off
        // again; returning true keeps the press from also firing the click listener.
        cache.getRootLyt().setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                MatterOfRecordEntity temp = null;
                for (BaseModelEntity entity : getmList()) {
                    temp = (MatterOfRecordEntity) entity;
                    temp.bShowDeleteBtn = !temp.bShowDeleteBtn;
                }

                notifyDataSetChanged();

                return true;
            }
        });

        // In delete mode only "Waiting For Register" rows get the red, working delete button;
        // other statuses show the gray button, which has no listener set here.
        if (entity.bShowDeleteBtn) {
            if (entity.dealStatus.equals("Waiting For Register")) {
                cache.getDeleteBtn().setVisibility(View.VISIBLE);
                cache.getGrayDeleteBtn().setVisibility(View.GONE);
            } else {
                cache.getDeleteBtn().setVisibility(View.GONE);
                cache.getGrayDeleteBtn().setVisibility(View.VISIBLE);
            }
        } else {
            cache.getDeleteBtn().setVisibility(View.GONE);
            cache.getGrayDeleteBtn().setVisibility(View.GONE);
        }

        cache.getTitleTv().setText(entity.dealName);
        cache.getCustomNameTv().setText(entity.customerCompanyName);

        initDealStatus(cache, entity);

        // A final copy of the cache so the click listener can reach this row's progress bar.
        final ViewCache fCache = cache;
        cache.getDeleteBtn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                deleteMatterOfRecord(v, entity, fCache.getLoadingPb());
            }

            // Disables the pressed button and shows the row's spinner until the worker thread's
            // reply arrives, so repeated taps cannot start a second delete.
            private void deleteMatterOfRecord(final View submit, final MatterOfRecordEntity sEntity,
                    final ProgressBar recordPB) {

                submit.setClickable(false);
                recordPB.setVisibility(View.VISIBLE);

                // Created during getView on the UI thread, so handleMessage runs there and may
                // touch views and the list.
                final Handler handler = new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                        submit.setClickable(true);
                        recordPB.setVisibility(View.GONE);

                        NetResult result = new NetResult();

                        // what 0 means the call failed or returned a status other than 2; what 2
                        // carries the NetResult, whose ResultEntity status "0" marks a successful
                        // delete.
                        switch (msg.what) {
                        case 0:
                            Toast.makeText(mActivity,
                                    mActivity.getString(R.string.network_suck_tip), Toast.LENGTH_SHORT)
                                    .show();
                            break;
                        case 2:

                            NetResult matterResult = (NetResult) msg.obj;
                            ResultEntity entity = (ResultEntity) matterResult.data;
                            if (entity.status.equals("0")) {
                                Toast.makeText(mActivity,
                                        mActivity.getString(R.string.delete_success), Toast.LENGTH_SHORT)
                                        .show();
                                // Removes the entity captured at bind time rather than by
                                // position, so the right row goes even if the list shifted while
                                // the request ran.
                                getmList().remove(sEntity);
                                notifyDataSetChanged();
                                // With the last row gone the list is hidden and the handler shows
                                // its empty layout instead.
                                if (getmList().size() == 0) {
                                    mListView.setVisibility(View.GONE);
                                    mHandler.showEmptyLyt();
                                }
                            } else {
                                Toast.makeText(mActivity,
                                        mActivity.getString(R.string.restapi_network_error),
                                        Toast.LENGTH_SHORT).show();
                            }

                            break;
                        default:
                            break;
                        }
                    }
                };

                // The network call runs off the UI thread; only the message is handed back.
                Thread thread = new Thread() {

                    @Override
                    public void run() {
                        Message del_mat_msg = new Message();

                        NetResult result = null;
                        try {
                            NetController controller = new NetController(mActivity);
                            result = controller.deleteMatterOfRecord(sEntity.dealId);
                            // Status 2 is passed through as what so the handler reads the result;
                            // any other status becomes what 0.
                            if (result.status == 2) {
                                del_mat_msg.what = result.status;
                                del_mat_msg.obj = result;
                            } else {
                                del_mat_msg.what = 0;
                            }

                        } catch (Exception e) {
                            // If the call throws, del_mat_msg keeps its default what of 0 and is
                            // still sent, so the button is re-enabled and the network tip is
                            // shown.
                            e.printStackTrace();
                        }
                        handler.sendMessage(del_mat_msg);
                    }

                };

                thread.start();

            }
        });

        // Logs operation p_0105 and opens the Open-status refresh screen for this entity; the
        // button is visible only as initDealStatus allows.
        cache.getRefreshBtn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                IChannelUtils.saveOpration(mActivity, "p_0105");

                Intent intent = new Intent();
                intent.setClass(mActivity, AddMatterOfRecordFromOpenStatusRefrushButtonActivity.class);
                intent.putExtra("MatterOfRecordEntity", entity);
                mActivity.startActivityForResult(intent, IChannelConst.REQUEST_CODE_MATTER_OF_RECORD_LIST_2_ADD_MATTER_OF_RECORD_FROM_OPEN_STATUS_REFRUSH_BUTTON_ACTIVITY);
            }
        });
        return convertView;
    }

    /**
     * Shows the one status label that matches dealStatus and hides the other three; the refresh
     * button is hidden for every status except Open, where the opportunity stage decides.
     */
    private void initDealStatus(ViewCache cache, MatterOfRecordEntity entity) {

        if (entity.dealStatus.equals("Waiting For Register")) {

            cache.getWaitApproveTv().setVisibility(View.GONE);
            cache.getDraftTv().setVisibility(View.VISIBLE);
            cache.getSuccessMatterTv().setVisibility(View.GONE);
            cache.getRejectTv().setVisibility(View.GONE);

            cache.getRefreshBtn().setVisibility(View.GONE);
        } else if (entity.dealStatus.equals("Waiting For Confirmation")) {
            cache.getWaitApproveTv().setVisibility(View.VISIBLE);
            cache.getDraftTv().setVisibility(View.GONE);
            cache.getSuccessMatterTv().setVisibility(View.GONE);
            cache.getRejectTv().setVisibility(View.GONE);

            cache.getRefreshBtn().setVisibility(View.GONE);
        } else if (entity.dealStatus.equals("Registration Failed")) {
            cache.getWaitApproveTv().setVisibility(View.GONE);
            cache.getDraftTv().setVisibility(View.GONE);
            cache.getSuccessMatterTv().setVisibility(View.GONE);
            cache.getRejectTv().setVisibility(View.VISIBLE);

            cache.getRefreshBtn().setVisibility(View.GONE);
        } else if (entity.dealStatus.equals("Open")) {
            cache.getWaitApproveTv().setVisibility(View.GONE);
            cache.getDraftTv().setVisibility(View.GONE);
            cache.getSuccessMatterTv().setVisibility(View.VISIBLE);
            cache.getRejectTv().setVisibility(View.GONE);

            // Only the first three characters of the stage count: "SS3 Verify" gives "SS3" and
            // shows the button, "SS7 Close" gives "SS7" and hides it, and an empty stage hides it.
            if (!TextUtils.isEmpty(entity.opportunityStage)) {
                if (entity.opportunityStage.length() >= 3) {
                    String str = entity.opportunityStage.substring(0, 3);

                    if (str.equals("SS1") || str.equals("SS2")
                            || str.equals("SS3") || str.equals("SS4")
                            || str.equals("SS5") || str.equals("SS6")) {

                        cache.getRefreshBtn().setVisibility(View.VISIBLE);
                    } else {

                        cache.getRefreshBtn().setVisibility(View.GONE);
                    }
                }
            } else {

                cache.getRefreshBtn().setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onRefresh() {

        // 下拉刷新 方法
        mHandler.refreshTop(System.currentTimeMillis());
    }

    /**
     * Holder stored as the row view's tag; each getter finds its child view on first use and
     * returns the cached reference afterwards, so recycled rows skip repeated findViewById calls.
     */
    class ViewCache {
        private View baseView;// 列表的一个子项对象

        private ProgressBar pbr_load;

        private Button deleteBtn;

        private Button deleteGrayBtn;

        private TextView titleTv;

        private Button refreshBtn;

        private View rootLyt;

        private TextView waitApproveTv;

        private TextView customNameTv;

        private TextView successMatterTv;

        private TextView draftTv;

        private TextView rejectTv;

        /**
         * Only the row view is stored; child views are looked up lazily by the getters.
         */
        public ViewCache(View base) {
            baseView = base;
        }

        public ProgressBar getLoadingPb() {
            if (pbr_load == null) {
                pbr_load = (ProgressBar) baseView.findViewById(R.id.pb_loading);
            }
            return pbr_load;
        }

        public Button getDeleteBtn() {
            if (deleteBtn == null) {
                deleteBtn = (Button) baseView.findViewById(R.id.btn_red_delete);
            }
            return deleteBtn;
        }

        public Button getGrayDeleteBtn() {
            if (deleteGrayBtn == null) {
                deleteGrayBtn = (Button) baseView.findViewById(R.id.btn_gray_delete);
            }
            return deleteGrayBtn;
        }

        public TextView getTitleTv() {
            if (titleTv == null) {
                // The title id is resolved from a different R class than the other ids, so the row
                // layout must contain a view with that id.
                titleTv = (TextView) baseView.findViewById(com.huawei.mjet.R.id.tv_title);
            }
            return titleTv;
        }

        public Button getRefreshBtn() {
            if (refreshBtn == null) {
                refreshBtn = (Button) baseView.findViewById(R.id.btn_refresh);
            }

            return refreshBtn;
        }

        /**
         * The whole-row view that carries the tap and long-press listeners.
         */
        public View getRootLyt() {
            if (rootLyt == null) {
                rootLyt = baseView.findViewById(R.id.lyt_root);
            }

            return rootLyt;
        }

        public TextView getWaitApproveTv() {
            if (waitApproveTv == null) {
                waitApproveTv = (TextView) baseView.findViewById(R.id.tv_wait_approve);
            }

            return waitApproveTv;
        }

        public TextView getCustomNameTv() {
            if (customNameTv == null) {
                customNameTv = (TextView) baseView.findViewById(R.id.tv_custom_name);
            }

            return customNameTv;
        }

        public TextView getSuccessMatterTv() {
            if (successMatterTv == null) {
                successMatterTv = (TextView) baseView.findViewById(R.id.tv_success_matter);
            }

            return successMatterTv;
        }

        public TextView getDraftTv() {
            if (draftTv == null) {
                draftTv = (TextView) baseView.findViewById(R.id.tv_draft);
            }

            return draftTv;
        }

        /**
         * Label shown only when dealStatus is "Registration Failed".
         */
        public TextView getRejectTv() {
            if (rejectTv == null) {
                rejectTv = (TextView) baseView.findViewById(R.id.tv_reject);
            }

            return rejectTv;
        }

    }
}
