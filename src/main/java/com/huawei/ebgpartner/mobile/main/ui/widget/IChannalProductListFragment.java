/*
 * Fragment that inflates the product list layout and pairs its pull-to-refresh list with a handler
 * keyed by typeId and an adapter. It rebuilds both each time its view is created and each time it
 * resumes.
 */
package com.huawei.ebgpartner.mobile.main.ui.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.ebgpartner.mobile.main.ui.adapter.IChannalProductListAdapter;
import com.huawei.ebgpartner.mobile.main.ui.handler.IChannalProductListHandler;
import com.huawei.ichannel.mobile.main.R;

/**
 *
 * @Description:产品购买
 */
public class IChannalProductListFragment extends Fragment{

    private View mView;
    /**
     * 三级统计id
     */
    private String typeId;
    /**
     * The framework uses this constructor when it recreates the fragment. onCreate then needs
     * arguments to be set, because getArguments returns null when none were set.
     */
    public IChannalProductListFragment()
    {
    }

    /**
     * typeId is also kept in the arguments, so a fragment the framework recreates gets it back in
     * onCreate.
     * @param typeId
     */
    public IChannalProductListFragment(String typeId)
    {
        super();
        this.typeId = typeId;
        Bundle args = new Bundle();
        args.putString("typeId", typeId);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Overwrites the field with the value from the arguments; with the one-argument
        // constructor, both hold the same string.
        typeId = getArguments().getString("typeId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.ichannal_procduct_fragment,container, false);
        initView();
        return mView;
    }

    private void initView(){
        /**
         * 视频,产品共用同布局（视图），避免重复编写代码
         */
        View convertView = mView.findViewById(R.id.lyt_parent);
        PullToRefreshListView listView = (PullToRefreshListView) convertView
                .findViewById(R.id.lst_default_list);
        IChannalProductListHandler handler = new IChannalProductListHandler(
                getActivity(),convertView,typeId);

        // Only the construction is needed; the adapter is not stored in a field.
        new IChannalProductListAdapter(listView,getActivity(), R.layout.layout_loading,
                R.layout.layout_reloading,handler);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // initView runs here as well as in onCreateView, so each resume builds a new handler and
        // adapter over the same list view.
        initView();
    }
}
