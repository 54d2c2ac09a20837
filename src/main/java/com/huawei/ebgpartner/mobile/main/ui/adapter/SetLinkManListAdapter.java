/*
 * Backs a popup list of contacts in which at most one entry is chosen, radio-button style. Each
 * row shows the name and a checked or unchecked icon taken from the entity's isChecked flag. A
 * click on an enabled row clears other selections, toggles this one, hands it to the popup through
 * setBackBaseEntity and dismisses the popup 600 ms later. At construction the popup marks its
 * default choice over the adapter's list, and pull-to-refresh reloads from the top.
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
import com.huawei.ebgpartner.mobile.main.model.LinkManListEntity;
import com.huawei.ebgpartner.mobile.main.ui.handler.FindLinkManListHandler;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractPageableAdapter;
import com.huawei.ebgpartner.mobile.main.ui.widget.DefaultRadioButtonSelectedBasePopupWindow;
import com.huawei.ebgpartner.mobile.main.ui.widget.LinkManPopupWindow;
import com.huawei.ebgpartner.mobile.main.ui.widget.PullToRefreshListView;
import com.huawei.ebgpartner.mobile.main.ui.widget.RefreshListenerImpl;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ichannel.mobile.main.R;

import java.util.List;

public class SetLinkManListAdapter extends AbstractPageableAdapter<BaseModelEntity> implements RefreshListenerImpl,
        AdapterView.OnItemClickListener {
    private Activity mActivity;

    private FindLinkManListHandler mHandler;

    private PullToRefreshListView mListView;

    /**
     * Stored under the base popup type; only setBackBaseEntity and dismiss are called through it.
     */
    private DefaultRadioButtonSelectedBasePopupWindow mPopupWindow;

    /**
     * initDefaultChecked receives the adapter's list as it stands right after the base
     * constructor, and the popup sets default flags on those entries.
     */
    public SetLinkManListAdapter(PullToRefreshListView listView, Activity activity, int loadingViewResourceId,
            int reloadViewResourceId, FindLinkManListHandler handler, LinkManPopupWindow popupWindow) {
        super(listView, activity, loadingViewResourceId, reloadViewResourceId, handler);
        this.mPopupWindow = popupWindow;
        this.mListView = listView;
        this.mActivity = activity;
        this.mHandler = handler;
        mListView.setAdapter(this);
        mListView.setOnRefreshListener(this);
        mListView.setOnScrollListener(this);
        mListView.setDivider(mActivity.getResources().getDrawable(R.drawable.ic_driver));
        mListView.setOnItemClickListener(this);
        popupWindow.initDefaultChecked(getmList());
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return initConvertViewNew(position, convertView);
    }

    private View initConvertViewNew(int position, View convertView) {
        // Items must be LinkManEntity; any other type throws ClassCastException.
        LinkManListEntity.LinkManEntity entity = (LinkManListEntity.LinkManEntity) getItem(position);
        ViewCache cache;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.item_default_radiobutton_selected_lst, null);
            cache = new ViewCache(convertView);
            convertView.setTag(cache);
        } else {
            cache = (ViewCache) convertView.getTag();
        }
        // Both branches set the image because a recycled row keeps the previous item's icon.
        if (entity.isChecked) {
            cache.getTitleIv().setImageResource(R.drawable.ic_default_checked);
        } else {
            cache.getTitleIv().setImageResource(R.drawable.ic_default_uncheck);
        }
        cache.getTitleTv().setText(entity.name);
        return convertView;
    }

    @Override
    public void onRefresh() {
        mHandler.refreshTop(System.currentTimeMillis());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list view's click position runs one ahead of the adapter index, so position 1
        // selects item 0.
        LinkManListEntity.LinkManEntity currentEntity = (LinkManListEntity.LinkManEntity) getItem(position - 1);
        // Disabled entries ignore clicks: no flag changes, no callback and no dismissal.
        if (currentEntity.isEnabled) {
            clearmEntitiesSelected(currentEntity);
            // The clear step skips this entry, so the toggle really flips it: a first click checks
            // it, a second click on a checked entry unchecks it.
            if (currentEntity.isChecked) {
                currentEntity.isChecked = false;
            } else {
                currentEntity.isChecked = true;
            }
            notifyDataSetChanged();
            // 点击事件传递数据
            mPopupWindow.setBackBaseEntity(currentEntity);
            delayDisMiss(mPopupWindow);
        }
    }

    /**
     * Unchecks every entry whose name differs from the clicked one. With A checked and B clicked,
     * A becomes unchecked and B is left for the caller to toggle. Entries sharing the clicked name
     * keep their flag.
     */
    private void clearmEntitiesSelected(LinkManListEntity.LinkManEntity currentEntity) {
        List<?> lst = getmList();
        for (int index = 0; index < lst.size(); index++) {
            LinkManListEntity.LinkManEntity entity = (LinkManListEntity.LinkManEntity) lst.get(index);
            // The list entry's name goes through getStringNotNull before the comparison; the
            // clicked entity's name is used as is.
            if (!IChannelUtils.getStringNotNull(entity.name).equals(currentEntity.name)) {
                if (entity.isChecked) {
                    entity.isChecked = false;
                }
            }
        }
    }

    /**
     * Finds each child view with findViewById on first request and caches it for later binds of
     * the same row.
     */
    class ViewCache {
        private View baseView;

        private View rootLyt;

        private ImageView titleIv;

        private TextView titleTv;

        public ViewCache(View view) {
            this.baseView = view;
        }

        public View getRootLyt() {
            if (rootLyt == null) {
                rootLyt = baseView.findViewById(R.id.lyt_root);
            }
            return rootLyt;
        }

        public ImageView getTitleIv() {
            if (titleIv == null) {
                titleIv = (ImageView) baseView.findViewById(R.id.iv_title);
            }
            return titleIv;
        }

        public TextView getTitleTv() {
            if (titleTv == null) {
                titleTv = (TextView) baseView.findViewById(com.huawei.mjet.R.id.tv_title);
            }
            return titleTv;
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
            public void handleMessage(Message msg) {
                switch (msg.what) {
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
                Message message = Message.obtain();
                message.what = 6;
                // The delay is measured from when this line runs on the worker thread.
                handler.sendMessageDelayed(message, 600L);
            }
        }).start();
    }
}
