/*
 * Shows a titled list screen in the activity_study_task layout, with rows supplied by a
 * CollegeMyAssSubjectHandler paired with a CollegeMyAssSubjectAdapter. Setup is split across two
 * callbacks: onCreateView inflates the layout and resolves the back button and title.
 * onViewCreated then attaches the back listener and builds the handler and adapter from the stored
 * fields. The back button finishes the host activity.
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

import com.huawei.ebgpartner.mobile.main.ui.adapter.CollegeMyAssSubjectAdapter;
import com.huawei.ebgpartner.mobile.main.ui.handler.CollegeMyAssSubjectHandler;
import com.huawei.ebgpartner.mobile.main.ui.widget.PullToRefreshListView;
import com.huawei.ichannel.mobile.main.R;

public class MySubjectFragment extends Fragment {
    private ImageButton imgBack;
    private TextView txTitle;
    private Activity mContext;
    /**
     * Root of the inflated layout; initData finds lyt_root inside it, gives that container to the
     * handler and gives the lst_default_list inside it to the adapter.
     */
    private View view;

    /**
     * Runs before onViewCreated, so imgBack, txTitle and mContext are set before clickEvent and
     * initData read them.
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
        txTitle.setText(R.string.study_face_ex);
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
        CollegeMyAssSubjectHandler assSubjectHandler =
                new CollegeMyAssSubjectHandler(mContext, listRoot);
        new CollegeMyAssSubjectAdapter(listView, mContext, R.layout.layout_loading,
                R.layout.layout_reloading, assSubjectHandler);

    }
}
