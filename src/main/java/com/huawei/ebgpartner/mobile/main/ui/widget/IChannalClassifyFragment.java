/*
 * Shows one pull-to-refresh list of items for a given typeId. onCreateView inflates the page, and
 * initView builds an IChannalVideoListHandler for that typeId, then passes it with the list and
 * the loading and reloading layouts to an IChannalClassifyAdapter. The typeId travels in the
 * fragment arguments so it comes back when the fragment is recreated.
 */
package com.huawei.ebgpartner.mobile.main.ui.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.ebgpartner.mobile.main.ui.adapter.IChannalClassifyAdapter;
import com.huawei.ebgpartner.mobile.main.ui.handler.IChannalVideoListHandler;
import com.huawei.ichannel.mobile.main.R;

/**
 * 产品分类界面
 */
public class IChannalClassifyFragment extends
        Fragment {
    private View mView;
    private String typeId;

    View convertView;

    private PullToRefreshListView listView;

    public IChannalClassifyFragment() {
    }

    /**
     * typeId picks which list the handler loads for this page. It is also kept in the arguments,
     * so a fragment the framework recreates gets it back in onCreate.
     */
    public IChannalClassifyFragment(String typeId) {

        this.typeId = typeId;
        Bundle args = new Bundle();
        args.putString("typeId", typeId);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads typeId back from the arguments. A fragment made with the no-argument constructor
        // has no arguments set, so getArguments returns null here unless they are supplied some
        // other way.
        typeId = getArguments().getString("typeId");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.ichannal_procduct_fragment, container, false);
        initView();
        return mView;
    }

    @Override
    public void setUserVisibleHint(boolean isUserVisi) {
        super.setUserVisibleHint(isUserVisi);
    }

    private void initView() {

        convertView = mView.findViewById(R.id.lyt_parent);
        // Both lookups go through the lyt_parent view, which is also the view handed to the
        // handler and the adapter.
        listView = (PullToRefreshListView)convertView.findViewById(R.id.lst_default_list);//刷新listview

        IChannalVideoListHandler handler = new IChannalVideoListHandler(getActivity(),
                convertView, typeId);
        new IChannalClassifyAdapter(listView,getActivity(),convertView,
                R.layout.layout_loading,R.layout.layout_reloading,handler);
    }


    @Override
    public void onResume() {
        super.onResume();
    }
}
