/*
 * Shows a titled list screen in the activity_study_task layout, with rows supplied by a
 * CollegeAssSubjectHandler paired with a CollegeAssSubjectAdapter. onCreateView inflates the
 * layout and resolves the back button and title. onViewCreated then wires the back button and
 * builds the handler and adapter, so these later steps depend on fields set during inflation. The
 * back button finishes the host activity.
 */
package com.huawei.ebgpartner.mobile.main.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.ui.adapter.CollegeAssSubjectAdapter;
import com.huawei.ebgpartner.mobile.main.ui.handler.CollegeAssSubjectHandler;
import com.huawei.ebgpartner.mobile.main.ui.widget.PullToRefreshListView;
import com.huawei.ichannel.mobile.main.R;

public class MyStudyTaskFragment extends Fragment {

    /**
     * Root of the inflated layout, kept so initData can look up the list container after
     * onCreateView has returned.
     */
    private View view;
    private ImageButton imgBack;
    private TextView txTitle;
    private Activity mContext;

    /**
     * Runs before onViewCreated, which is why imgBack and mContext are already set when clickEvent
     * and initData use them.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_study_task, null);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        clickEvent();
        initData();
    }

    private void initView(View v) {
        mContext = getActivity();
        imgBack = (ImageButton) v.findViewById(R.id.btn_left);
        txTitle = (TextView) v.findViewById(com.huawei.mjet.R.id.tv_title);
        txTitle.setText(R.string.study_task);
    }

    private void clickEvent() {
        imgBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    private void initData() {
        View listRoot = view.findViewById(R.id.lyt_root);
        PullToRefreshListView listView =
                (PullToRefreshListView) listRoot
                        .findViewById(R.id.lst_default_list);
        CollegeAssSubjectHandler assSubjectHandler =
                new CollegeAssSubjectHandler(mContext, listRoot);
        new CollegeAssSubjectAdapter(listView, mContext, R.layout.layout_loading,
                R.layout.layout_reloading, assSubjectHandler);

    }
}
