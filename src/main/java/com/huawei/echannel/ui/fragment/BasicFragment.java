/*
 * Gives fragments a common frame. onCreateView inflates layout_base, wraps its head_view in a
 * HeadView, keeps body_view as the content container and lets subclasses adjust the header through
 * initHeadView. setContentView needs the inflater and body stored by onCreateView, so it must be
 * called after it.
 */
package com.huawei.echannel.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.huawei.echannel.R;
import com.huawei.echannel.ui.widget.HeadView;

/**
 * 基础Fragment, BasicActivity 的 Fragment 形式: 统一的标题栏(layout_base 的 head_view),
 * 内容放在 body_view 里
 */
public class BasicFragment extends Fragment {

    protected String tag = getClass().getSimpleName();

    private LayoutInflater inflater;

    protected FrameLayout bodyView;

    protected HeadView headView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater is kept for setContentView, which inflates into the body later.
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.layout_base, container, false);
        headView = new HeadView(view.findViewById(R.id.head_view));
        bodyView = (FrameLayout) view.findViewById(R.id.body_view);
        initHeadView(headView);
        return view;
    }

    /**
     * 初始化标题栏, 子类按需修改
     */
    protected void initHeadView(HeadView headView) {
    }

    /**
     * 设置内容布局(在 onCreateView 之后调用)
     */
    public void setContentView(int layoutResID) {
        View view = inflater.inflate(layoutResID, bodyView, false);
        // Clearing first means a second call replaces the content rather than stacking it.
        bodyView.removeAllViews();
        bodyView.addView(view);
    }

    public HeadView getHeadView() {
        return headView;
    }
}
