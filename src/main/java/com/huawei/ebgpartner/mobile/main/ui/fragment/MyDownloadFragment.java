/*
 * Shows a page with a study download title whose back button finishes the host activity. The view
 * is inflated without a parent, so the layout parameters set on its root in XML are not applied.
 */
package com.huawei.ebgpartner.mobile.main.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.ui.activity.HwPartnerCollegeActivity;
import com.huawei.ichannel.mobile.main.R;

/**
 * 下载Fragment
 * <p/>
 */
public class MyDownloadFragment extends Fragment implements View.OnClickListener {
    // 上一页
    private ImageButton imgBack;

    // 标题
    private TextView txTitle;
    private Context context;
    private HwPartnerStudyWorkspaceFragment partnerStudyWorkspaceFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_study_task, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Keeps the host activity as context; it is null if the fragment is not attached.
        context = getActivity();
        imgBack = (ImageButton) view.findViewById(R.id.btn_left);
        txTitle = (TextView) view.findViewById(com.huawei.mjet.R.id.tv_title);
        txTitle.setText(R.string.study_download);
        partnerStudyWorkspaceFragment = new HwPartnerStudyWorkspaceFragment();

        imgBack.setOnClickListener(this);
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

    }


    /**
     * Only imgBack gets this listener, so any click here closes the host activity; the fragment
     * must still be attached.
     */
    @Override
    public void onClick(View view) {
        getActivity().finish();
    }  

    private void changeFragment(Fragment targetFragment) {
        if (getActivity() instanceof HwPartnerCollegeActivity) {
        }
    }

}
