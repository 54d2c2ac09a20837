/*
 * Hosts one study-space screen chosen by the "openBy" intent extra. onCreate sets the layout, then
 * initWindow creates the matching fragment and places it in the flt_comment container through
 * initFragment.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.huawei.ebgpartner.mobile.main.ui.fragment.MyDownloadFragment;
import com.huawei.ebgpartner.mobile.main.ui.fragment.MyStudyTaskFragment;
import com.huawei.ebgpartner.mobile.main.ui.fragment.MySubjectFragment;
import com.huawei.ebgpartner.mobile.main.ui.fragment.StudyFaceFragment;
import com.huawei.ebgpartner.mobile.main.ui.fragment.StudyOnLineFragment;
import com.huawei.ichannel.mobile.main.R;

public class StudySpaceFragmentActivity extends RootFragmentActivity {
    /*====== 面对面 =======*/
    private StudyFaceFragment studyFaceFragment;

    /*====== 课程表 =======*/
    private MyStudyTaskFragment studyTaskFragment;

    /*====== 在线课堂 =======*/
    private StudyOnLineFragment studyOnLineFragment;

    /*====== 下载列表 =======*/
    private MyDownloadFragment downloadFragment;

    /*====== 我的主题 ========*/
    private MySubjectFragment mySubjectFragment;

    /* 打开来源标识（课程表，在线课堂，面对面，下载，我的主题） */
    private String openBy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_studyspace);

        // Runs after setContentView, because the fragment is placed into flt_comment, which exists
        // only once the layout is set.
        initWindow();
    }

    /**
     * Matching is exact and case-sensitive against "Task", "OnLine", "Face", "download" and
     * "subJect". Calling equals on the literal means a missing extra (null) matches nothing, so no
     * fragment is shown and only one of the fragment fields is ever assigned.
     */
    protected void initWindow() {
        openBy = getIntent().getStringExtra("openBy");
        if ("Task".equals(openBy)) {// 课程表
            studyTaskFragment = new MyStudyTaskFragment();
            initFragment(studyTaskFragment);

        } else if ("OnLine".equals(openBy)) {// 在线课堂
            studyOnLineFragment = new StudyOnLineFragment();
            initFragment(studyOnLineFragment);
        } else if ("Face".equals(openBy)) {// 面对面
            studyFaceFragment = new StudyFaceFragment();
            initFragment(studyFaceFragment);
        } else if ("download".equals(openBy)) {//下载
            downloadFragment = new MyDownloadFragment();
            initFragment(downloadFragment);
        } else if ("subJect".equals(openBy)) {//我的主题
            mySubjectFragment = new MySubjectFragment();
            initFragment(mySubjectFragment);
        }
    }

    /**
     * replace removes any fragment already in flt_comment before adding this one, and commit
     * schedules the change rather than applying it immediately.
     */
    private void initFragment(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.flt_comment, fragment);
        transaction.commit();
    }

}
