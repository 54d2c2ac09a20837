/*
 * Shows a titled list screen on the activity_college_pushevents layout, backed by a
 * CollegeLearningNoteHandler and a CollegeLearningNoteAdapter. All setup runs from onCreateView
 * through initView: the title is set, the fragment registers itself as the back button's listener,
 * and the refrh_layout container plus its lst_default_list are handed to the handler and adapter.
 * Clicks are dispatched by view id, and only btn_left finishes the host activity.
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

import com.huawei.ebgpartner.mobile.main.ui.adapter.CollegeLearningNoteAdapter;
import com.huawei.ebgpartner.mobile.main.ui.handler.CollegeLearningNoteHandler;
import com.huawei.ebgpartner.mobile.main.ui.widget.PullToRefreshListView;
import com.huawei.ichannel.mobile.main.R;

public class StudyOnLineFragment extends Fragment implements View.OnClickListener {
    private ImageButton imgBack;
    private TextView txTitle;
    /**
     * Set from getActivity(); the handler and adapter below receive getActivity() directly, which
     * is the same object at this point.
     */
    private Context mContext;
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
        txTitle.setText(R.string.study_online_course);
        imgBack.setOnClickListener(this);
        View listRoot = view.findViewById(R.id.refrh_layout);
        listView = (PullToRefreshListView) listRoot.findViewById(R.id.lst_default_list);
        CollegeLearningNoteHandler learningNoteHandler = new CollegeLearningNoteHandler(getActivity(), listRoot);
        new CollegeLearningNoteAdapter(listView, getActivity(), listRoot, R.layout.layout_loading, R.layout.layout_reloading,
                learningNoteHandler);

    }

    public void onClick(View v) {
        // Any click whose view id is not btn_left falls through to default and does nothing.
        switch (v.getId()) {
            case R.id.btn_left:
                getActivity().finish();
                break;
            default:
                break;
        }

    }
}
