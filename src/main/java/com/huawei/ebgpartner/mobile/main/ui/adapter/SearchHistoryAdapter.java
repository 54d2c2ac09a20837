/*
 * Reuses the parent adapter's rows and replaces each row's click handler with one that calls back
 * into the hosting activity.
 */
package com.huawei.ebgpartner.mobile.main.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.ebgpartner.mobile.main.model.SearchHistory;
import com.huawei.ebgpartner.mobile.main.ui.activity.SolutionPlanActivity;

import java.util.List;

/**
 * 解决方案搜索历史：行与末尾的清空行同学院搜索历史, 点击交给 SolutionPlanActivity
 */
public class SearchHistoryAdapter extends CollegeSearchHistoryAdapter {
    private Activity context;

    public SearchHistoryAdapter(Activity context, List<SearchHistory> list) {
        super(context, list);
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Rows of view type 1 are treated as the clear row. The type and the content are read now
        // and captured for the click.
        final boolean clearRow = getItemViewType(position) == 1;
        // getItem is cast to SearchHistory for every row, including the clear row, so the parent
        // must return a SearchHistory there too.
        final String content = ((SearchHistory) getItem(position)).getHwsearchContent();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the host is any other activity, the click does nothing.
                if (!(context instanceof SolutionPlanActivity)) {
                    return;
                }
                if (clearRow) {
                    ((SolutionPlanActivity) context).clearHistory();
                } else {
                    // 点击历史记录：填入搜索框
                    ((SolutionPlanActivity) context).SetSerarchEtString(content);
                }
            }
        });
        return view;
    }
}
