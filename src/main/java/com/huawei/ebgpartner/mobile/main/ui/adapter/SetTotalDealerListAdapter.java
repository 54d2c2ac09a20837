/*
 * Backs a popup list of dealers in which at most one company is chosen, radio-button style. Each
 * row shows the company name and a checked or unchecked icon from the entity's isChecked flag. A
 * click on an enabled row clears other selections, toggles this one, passes it to the popup
 * through setBackBaseEntity and dismisses the popup 600 ms later. At construction the popup marks
 * its default choice over the adapter's list, and pull-to-refresh reloads from the top.
 */
package com.huawei.ebgpartner.mobile.main.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.model.BaseModelEntity;
import com.huawei.ebgpartner.mobile.main.model.DealerEntity;
import com.huawei.ebgpartner.mobile.main.ui.handler.FindTotalDealerListHandler;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractPageableAdapter;
import com.huawei.ebgpartner.mobile.main.ui.widget.DefaultRadioButtonSelectedBasePopupWindow;
import com.huawei.ebgpartner.mobile.main.ui.widget.PullToRefreshListView;
import com.huawei.ebgpartner.mobile.main.ui.widget.RefreshListenerImpl;
import com.huawei.ebgpartner.mobile.main.ui.widget.SetTotalDealerPopupWindow;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ichannel.mobile.main.R;

import java.util.List;

public class SetTotalDealerListAdapter extends AbstractPageableAdapter<BaseModelEntity> implements RefreshListenerImpl,
        AdapterView.OnItemClickListener {
    private Activity mActivity;

    private FindTotalDealerListHandler mHandler;

    private PullToRefreshListView mListView;

    /**
     * Stored under the base popup type; only setBackBaseEntity and dismiss are called through it.
     */
    private DefaultRadioButtonSelectedBasePopupWindow mPopupWindow;

    /**
     * The popup's initDefaultChecked runs last, on the adapter's list as it stands after the base
     * constructor and listener setup.
     */
    public SetTotalDealerListAdapter(PullToRefreshListView listView, Activity activity, int loadingViewResourceId,
            int reloadViewResourceId, FindTotalDealerListHandler handler, SetTotalDealerPopupWindow popupWindow) {
        super(listView, activity, loadingViewResourceId, reloadViewResourceId, handler);
        this.mListView = listView;
        this.mActivity = activity;
        this.mPopupWindow = popupWindow;
        this.mHandler = handler;
        mListView.setAdapter(this);
        mListView.setOnScrollListener(this);
        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);
        mListView.setDivider(mActivity.getResources().getDrawable(R.drawable.ic_driver));
        popupWindow.initDefaultChecked(getmList());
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
     * @param view
     * @return
     */
    private View initConvertViewNew(int position, View view) {
        ViewCache viewCache;
        // Items must be DealerEntity; any other type throws ClassCastException.
        DealerEntity dealerEntity = (DealerEntity) getItem(position);
        if (view == null) {
            view = View.inflate(mActivity, R.layout.item_default_radiobutton_selected_lst, null);
            viewCache = new ViewCache(view);
            view.setTag(viewCache);
        } else {
            viewCache = (ViewCache) view.getTag();
        }
        // Both branches set the image because a recycled row keeps the previous item's icon.
        if (dealerEntity.isChecked) {
            viewCache.getTitleIv().setImageResource(R.drawable.ic_default_checked);
        } else {
            viewCache.getTitleIv().setImageResource(R.drawable.ic_default_uncheck);
        }
        viewCache.getTitleTv().setText(dealerEntity.companyName);
        return view;
    }

    @Override
    public void onRefresh() {
        // Reloads from the top, passing the current time to the loader handler.
        mHandler.refreshTop(System.currentTimeMillis());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list view's click position runs one ahead of the adapter index, so position 1
        // selects item 0.
        DealerEntity currentDealerEntity = (DealerEntity) getItem(position - 1);
        // Disabled dealers ignore clicks: no flag changes, no callback and no dismissal.
        if (currentDealerEntity.isEnabled) {
            clearmEntitiesSelected(currentDealerEntity);
            // The clear step skips this entry, so this really flips it: a first click checks it, a
            // second click on a checked dealer unchecks it.
            if (currentDealerEntity.isChecked) {
                currentDealerEntity.isChecked = false;
            } else {
                currentDealerEntity.isChecked = true;
            }
            notifyDataSetChanged();
            // The popup receives the entity even when this click has just unchecked it.
            mPopupWindow.setBackBaseEntity(currentDealerEntity);
            delayDisMiss(mPopupWindow);
        }
    }

    /**
     * Unchecks every dealer whose company name differs from the clicked one. With A checked and B
     * clicked, A becomes unchecked and B is left for the caller to toggle. Dealers sharing the
     * clicked company name keep their flag.
     */
    private void clearmEntitiesSelected(DealerEntity currentEntity) {
        List<?> lst = getmList();
        for (int index = 0; index < lst.size(); index++) {
            DealerEntity dealerEntity = (DealerEntity) lst.get(index);
            // The list entry's name goes through getStringNotNull before the comparison; the
            // clicked dealer's name is used as is.
            if (!IChannelUtils.getStringNotNull(dealerEntity.companyName).equals(currentEntity.companyName)) {
                if (dealerEntity.isChecked) {
                    dealerEntity.isChecked = false;
                }
            }
        }
    }

    /**
     * Finds each child view with findViewById on first request and caches it for later binds of
     * the same row.
     */
    class ViewCache {
        private View mBaseView;

        private TextView titleTv;

        private View rootLyt;

        private ImageView titleIv;

        public ViewCache(View view) {
            this.mBaseView = view;
        }

        public ImageView getTitleIv() {
            if (titleIv == null) {
                titleIv = (ImageView) mBaseView.findViewById(R.id.iv_title);
            }
            return titleIv;
        }

        public TextView getTitleTv() {
            if (titleTv == null) {
                titleTv = (TextView) mBaseView.findViewById(com.huawei.mjet.R.id.tv_title);
            }
            return titleTv;
        }

        public View getRootLyt() {
            if (rootLyt == null) {
                rootLyt = mBaseView.findViewById(R.id.lyt_root);
            }
            return rootLyt;
        }
    }

    /**
     * The Handler binds to the thread calling this method, the UI thread when reached from
     * onItemClick, so dismiss runs there. The worker thread only queues message 6 with a 600 ms
     * delay, so the popup closes about 600 ms after the click.
     */
    public void delayDisMiss(final PopupWindow mPopupWindow) {
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message dealerMsg) {
                switch (dealerMsg.what) {
                    case 6:
                        mPopupWindow.dismiss();
                        break;
                    default:
                        break;
                }
            }

        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message dealerMsg = Message.obtain();
                dealerMsg.what = 6;
                // The delay counts from when this line runs on the worker thread; messages with
                // any other what value would be ignored.
                handler.sendMessageDelayed(dealerMsg, 600L);
            }
        }).start();
    }
}
