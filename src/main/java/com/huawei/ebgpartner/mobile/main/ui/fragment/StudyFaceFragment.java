/*
 * Shows a titled list screen on the activity_college_pushevents layout, all set up in one pass
 * from onCreateView. initView resolves the back button and title and registers the fragment itself
 * as the click listener. It then hands the refrh_layout container to a
 * CollegeMyEventSpaceListHandler, and that container plus its lst_default_list to a
 * CollegeMyEventSpaceAdapter. The back button is the only view registered for clicks, and it
 * finishes the host activity.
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

import com.huawei.ebgpartner.mobile.main.ui.adapter.CollegeMyEventSpaceAdapter;
import com.huawei.ebgpartner.mobile.main.ui.handler.CollegeMyEventSpaceListHandler;
import com.huawei.ebgpartner.mobile.main.ui.widget.PullToRefreshListView;
import com.huawei.ichannel.mobile.main.R;

public class StudyFaceFragment extends Fragment implements View.OnClickListener {
    private ImageButton imgBack;
    private TextView txTitle;
    private Activity mContext;
    private PullToRefreshListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_college_pushevents, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mContext = getActivity();
        imgBack = (ImageButton) view.findViewById(R.id.btn_left);
        txTitle = (TextView) view.findViewById(com.huawei.mjet.R.id.tv_title);
        txTitle.setText(R.string.study_face_course);
        imgBack.setOnClickListener(this);
        View listRoot = view.findViewById(R.id.refrh_layout);
        listView = (PullToRefreshListView) listRoot.findViewById(R.id.lst_default_list);
        // The fixed query string is passed to the handler unchanged as its third argument; the
        // fragment adds no other filter.
        CollegeMyEventSpaceListHandler eventSpaceHandler = new CollegeMyEventSpaceListHandler(mContext, listRoot,
                "?activityListType=2");
        new CollegeMyEventSpaceAdapter(listView, mContext, listRoot, R.layout.layout_loading, R.layout.layout_reloading,
                eventSpaceHandler);
    }

    /**
     * Does not check the view id, because imgBack is the only view this fragment registers itself
     * with.
     */
    public void onClick(View v) {
        getActivity().finish();
    }

}
