/*
 * Shows the search history keywords followed by one final row that clears the history. The
 * constructor appends an empty SearchHistory to the caller's list, so the last position is the
 * clear row (type 1) and every earlier position is a keyword row (type 0). Tapping a keyword
 * passes it to CollegeSearchActivity.setSCode. Tapping the clear row records an operation and
 * shows a CollegeDelExit dialog. Both actions happen only when the context is a
 * CollegeSearchActivity.
 */
package com.huawei.ebgpartner.mobile.main.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.model.SearchHistory;
import com.huawei.ebgpartner.mobile.main.ui.activity.CollegeSearchActivity;
import com.huawei.ebgpartner.mobile.main.ui.widget.CollegeDelExit;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ichannel.mobile.main.R;

import java.util.List;

public class CollegeSearchHistoryAdapter extends BaseAdapter {
    private List<SearchHistory> strs;//数据集合
    private LayoutInflater layoutInflater;
    private Activity context;

    /**
     * 构造方法，完成相关初始化
     */

    public CollegeSearchHistoryAdapter(Activity context, List<SearchHistory> list) {
        this.layoutInflater = LayoutInflater.from(context);
        this.context = context;
        // The caller's list is kept and modified in place. Building a second adapter on the same
        // list appends a second placeholder.
        this.strs = list;
        SearchHistory hashmap = new SearchHistory();
        this.strs.add(hashmap);
    }

    /**
     * 节点总数
     */
    @Override
    public int getCount() {
        return strs.size();
    }

    /**
     * 某个位置对应的内容
     */
    @Override
    public Object getItem(int position) {
        return strs.get(position);
    }

    /**
     * 位置id
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 返回当前Item的布局类型
     */
    @Override
    public int getItemViewType(int position) {
        // Only the last index maps to the clear-row type. With an empty input list, the
        // placeholder at index 0 is the only row.
        return (position ==strs.size()-1 ) ? 1 : 0;
    }
    /**
     * 返回布局类型数量
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * 每个item所要显示的内容
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
         int type = getItemViewType(position);
        // Each type inflates its own layout. The type-1 holder never gets a text view, so only
        // type 0 reads viewHolder.tv.
        if (convertView == null) {
            switch (type) {
                case 0://根据id显示控件
                    viewHolder = new ViewHolder();
                    convertView = layoutInflater.inflate(R.layout.item_college_plan_s_1, null);
                    viewHolder.tv = (TextView) convertView.findViewById(R.id.tv);
                    convertView.setTag(viewHolder);
                    break;
                case 1:
                    viewHolder = new ViewHolder();
                    convertView = layoutInflater.inflate(R.layout.item_college_plan_s_2, null);
                    convertView.setTag(viewHolder);
                    break;
                default:
                    break;
            }
        } else {
            // Reusing the tag works because the type split keeps keyword and clear-row views in
            // separate recycle pools.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        switch (type) {
            case 0:// 显示内容
                viewHolder.tv.setText(strs.get(position).getHwsearchContent());
                // The click listener is set again on each bind, because a recycled row may now
                // show a different keyword.
                initClick(convertView,strs.get(position).getHwsearchContent());
                break;
            case 1://清空数据
                // The clear row ignores its placeholder item and only opens the confirmation
                // dialog.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (context instanceof CollegeSearchActivity ){
                            IChannelUtils.saveOpration(context, "p_438");
                            CollegeDelExit del = new CollegeDelExit(context);
                            del.show();
                        }
                    }
                });

                break;
            default:
                break;
        }
        return convertView;

    }

    /**
     * The keyword is captured as a final value, so each listener keeps the text that was bound at
     * the time it was created.
     */
    private void initClick(View convertView, final String keyword) {
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof CollegeSearchActivity) {
                    ((CollegeSearchActivity) context).setSCode(keyword);
                }
            }
        });
    }

    class ViewHolder {
        private TextView tv;
    }
}
