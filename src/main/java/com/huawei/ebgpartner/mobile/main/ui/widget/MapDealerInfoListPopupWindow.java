/*
 * Shows a full-screen, focusable popup that lists dealers in a pull-to-refresh list, using an
 * adapter and backing list supplied by the caller. The constructor inflates the layout, registers
 * a broadcast receiver, and wires up the close button, the empty notice and item clicks. Further
 * results arrive from outside the window: other code fills the static mLoadMoreDataList and sends
 * the map-query broadcast. The receiver then turns each item into a DealerInfo, appends it to the
 * shared list and refreshes the adapter. Dismissing the popup unregisters the receiver and clears
 * that static list.
 */
package com.huawei.ebgpartner.mobile.main.ui.widget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Binder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.cloud.model.CloudItem;
import com.huawei.ebgpartner.mobile.main.map.ui.RefreshView;
import com.huawei.ebgpartner.mobile.main.model.DealerInfo;
import com.huawei.ebgpartner.mobile.main.ui.activity.MapDealerDetailActivity;
import com.huawei.ebgpartner.mobile.main.ui.adapter.DealerListAdapter;
import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;
import java.util.List;

public class MapDealerInfoListPopupWindow extends PopupWindow implements RefreshView.OnRefreshListener
{
    private View mapView;

    public RefreshView infoListLv;

    private List<DealerInfo> mDataList = new ArrayList<>();

    private List<DealerInfo> mMoreList = new ArrayList<>();

    private Activity mActivity;

    /**
     * Static state shared with the code that loads further pages, so it outlives any one window
     * instance.
     */
    public static int page = 0;

    public static boolean noMoreData = false;

    public static List<CloudItem> mLoadMoreDataList = new ArrayList<>();

    private DealerListAdapter mAdapter;

    private DoLoadMoreReceiver mReceiver;

    public class DoLoadMoreReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Only accept broadcasts sent from this app's own process
            int uid = Binder.getCallingUid();
            if (uid == android.os.Process.myUid())
            {
                // A null batch, as left behind by dismiss, means there are no further pages, so
                // noMoreData is set and nothing is appended.
                if (mLoadMoreDataList != null)
                {
                    // Cleared first so that each broadcast appends only the current batch: two
                    // existing items plus three new ones leave five in mDataList, not eight.
                    mMoreList.clear();
                    for (int i = 0; i < mLoadMoreDataList.size(); i++)
                    {
                        DealerInfo bean = new DealerInfo();
                        // Only each cloud item's title and snippet are kept, as the dealer's title
                        // and address.
                        bean.setDealerInfoTitle(mLoadMoreDataList.get(i).getTitle());
                        bean.setDealerInfoAdress(mLoadMoreDataList.get(i).getSnippet());
                        mMoreList.add(bean);
                    }
                    if (mDataList != null)
                    {
                        mDataList.addAll(mMoreList);
                    }
                    mAdapter.notifyDataSetChanged();
                }
                else
                {
                    noMoreData = true;
                }
                // Ends the list's loading state whether or not data arrived.
                infoListLv.refreshFinish();
            }
        }
    }

    public MapDealerInfoListPopupWindow(Activity activity, DealerListAdapter adapter, List<DealerInfo> dataList)
    {
        super(activity);
        this.mActivity = activity;
        this.mAdapter = adapter;
        this.mDataList = dataList;

        initWindow();
    }

    private void initWindow()
    {
        mapView = getLayout();
        setContentView(mapView);
        mapView.setFocusable(true);
        mapView.setFocusableInTouchMode(true);
        // A non-null background together with outside touchability lets a touch outside the popup
        // dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        setHeight(ViewGroup.LayoutParams.FILL_PARENT);

        mReceiver = new DoLoadMoreReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.dns.intent.action.map_query");
        // Only senders holding the given permission can deliver this broadcast, and the receiver
        // also checks the calling uid.
        mActivity.registerReceiver(mReceiver, filter, "com.huawei.ichannel.mobile.main.myPermission", null);
        renderWindow();
    }

    private void renderWindow()
    {
        ImageButton cancelV = (ImageButton) mapView.findViewById(R.id.map_dealer_listinfo_close);
        cancelV.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });
        infoListLv = (RefreshView) mapView.findViewById(R.id.map_dealer_lv);
        TextView map_dealer_nomore = (TextView) mapView.findViewById(R.id.map_dealer_nomore);
        infoListLv.setOnRefreshListener(this);
        infoListLv.setAdapter(mAdapter);
        // The empty notice is set only here at construction and is not hidden again when later
        // batches arrive.
        if (mDataList == null || mDataList.size() < 1)
        {
            map_dealer_nomore.setVisibility(View.VISIBLE);
        }

        infoListLv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
            {
                // Positions include header views, so with one header a tap at position 3 maps to
                // index 2. The index is bounded by the adapter's count but read from mDataList, so
                // both must hold the same items.
                int realPosition = position - infoListLv.getHeaderViewsCount();
                if (realPosition >= 0 && realPosition < mAdapter.getCount())
                {
                    Intent intent = new Intent(mActivity, MapDealerDetailActivity.class);
                    intent.putExtra("title", mDataList.get(realPosition).getDealerInfoTitle());
                    intent.putExtra("address", mDataList.get(realPosition).getDealerInfoAdress());
                    mActivity.startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onRefreshing()
    {
    }

    @Override
    public void onLoadingMore()
    {
        // Loading more only ends the spinner here; new rows come from the broadcast receiver
        // instead.
        infoListLv.refreshFinish();
    }

    @Override
    public void dismiss()
    {
        // Nulling the receiver after unregistering stops a second dismiss from unregistering it
        // again, which the platform rejects.
        if (mReceiver != null)
        {
            mActivity.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        if (mLoadMoreDataList != null)
            mLoadMoreDataList = null;

        super.dismiss();
    }

    private View getLayout()
    {
        return mActivity.getLayoutInflater().inflate(R.layout.layout_lealer_list_detail, null);
    }

}
