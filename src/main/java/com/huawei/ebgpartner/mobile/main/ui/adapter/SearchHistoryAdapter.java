package com.huawei.ebgpartner.mobile.main.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.model.SearchHistory;
import com.huawei.ebgpartner.mobile.main.ui.activity.SolutionPlanActivity;
import com.huawei.ichannel.mobile.main.R;

import java.util.List;

/**
 * 解决方案搜索历史：末行为清空历史
 */
public class SearchHistoryAdapter extends BaseAdapter {
    private List<SearchHistory> strs;//数据集合
    private LayoutInflater layoutInflater;
    private Activity context;

    /**
     * 构造方法：在调用方的列表末尾追加一条空记录作为清空行
     */
    public SearchHistoryAdapter(Activity context, List<SearchHistory> list) {
        this.layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.strs = list;
        this.strs.add(new SearchHistory());
    }

    @Override
    public int getCount() {
        return strs.size();
    }

    @Override
    public Object getItem(int position) {
        return strs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return (position == strs.size() - 1) ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        int type = getItemViewType(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            if (type == 0) {
                convertView = layoutInflater.inflate(R.layout.item_college_plan_s_1, null);
                viewHolder.tv = (TextView) convertView.findViewById(R.id.tv);
            } else {
                convertView = layoutInflater.inflate(R.layout.item_college_plan_s_2, null);
            }
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (type == 0) {
            final String content = strs.get(position).getHwsearchContent();
            viewHolder.tv.setText(content);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击历史记录：填入搜索框
                    if (context instanceof SolutionPlanActivity) {
                        ((SolutionPlanActivity) context).SetSerarchEtString(content);
                    }
                }
            });
        } else {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context instanceof SolutionPlanActivity) {
                        ((SolutionPlanActivity) context).clearHistory();
                    }
                }
            });
        }
        return convertView;
    }

    class ViewHolder {
        private TextView tv;
    }
}
