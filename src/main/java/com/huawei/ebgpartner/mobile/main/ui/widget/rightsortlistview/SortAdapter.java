/*
 * Feeds region rows to a ListView and shows a letter header above the first row of each Sorten
 * initial. It marks the row whose local country code matches the user's country as the single
 * selection. Section numbers are character codes: getSectionForPosition gives the code of a row's
 * first Sorten character, and getPositionForSection finds the first row whose uppercased first
 * character has that code. There are two styles: a first-show style with transparent rows and a
 * check mark, and a plain style that highlights the selected title.
 */
package com.huawei.ebgpartner.mobile.main.ui.widget.rightsortlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.ui.activity.SelectRegionInitActivity;
import com.huawei.ebgpartner.mobile.main.utils.userInfoUtils;
import com.huawei.ichannel.mobile.main.R;

import java.util.List;

/**
 * <p>类说明：listview列表的适配器
 *
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {
    private List<SortModel.EgionListBean.RegionListBean> list = null;
    private Context mContext;
    private boolean isFirstShow;
    /**
     * Read once at construction from the user info and compared with each row's local country
     * code.
     */
    private String mCountrySign;
    private ListView mListView;


    public SortAdapter(Context mContext, List<SortModel.EgionListBean.RegionListBean> list, boolean isFirstShow, ListView mListView) {
        this.mContext = mContext;
        this.list = list;
        this.mCountrySign = userInfoUtils.getCountryNameCode();
        this.isFirstShow = isFirstShow;
        this.mListView = mListView;

    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup arg2) {
        SortModel.EgionListBean.RegionListBean mContent = list.get(position);
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_city_list, null);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
            viewHolder.ivCheck = (TextView) view.findViewById(R.id.check_iv);
            viewHolder.linebg = (TextView) view.findViewById(R.id.tv_line_bg);
            viewHolder.tv_code = (TextView) view.findViewById(R.id.tv_num);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // The header shows only on the first row of its letter; two rows keyed "B" both give
        // section 66, which maps back to the first of them, so only that row gets the header.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {

            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(mContent.getSorten());
        } else {

            viewHolder.tvLetter.setVisibility(View.GONE);
        }
        // Plain style: the matching row becomes the only selected row, and it is highlighted and
        // scrolled to.
        if (!isFirstShow && list.get(position).getLocalcountryCode().equals(this.mCountrySign)) {
            selectRegion(position);
            viewHolder.tvLetter.setBackgroundResource(R.color.hw_f9f9f9);
            if (list.get(position).getSelect() != null && "1".equals(list.get(position).getSelect())) {
                viewHolder.tvTitle.setBackgroundResource(R.color.hw_e0e0e0);
                mListView.smoothScrollToPosition(position);

            }
        } else {
            viewHolder.tvTitle.setBackgroundResource(R.color.white);

        }
        if (isFirstShow) {
            viewHolder.linebg.setBackgroundResource(R.color.hw_c9e9ff);
            viewHolder.tvTitle.setBackgroundResource(R.color.hw_70transparent);
            viewHolder.tvLetter.setBackgroundResource(R.color.hw_c9e9ff);
            view.setBackgroundResource(R.color.hw_70transparent);
            // First-show style: the matching row is selected, its index is published to
            // SelectRegionInitActivity, and the stored sign is cleared after this match.
            if (list != null && list.get(position).getLocalcountryCode().equals(this.mCountrySign)) {
                selectRegion(position);
                SelectRegionInitActivity.mIdex = position;
                this.mCountrySign = "";
                mListView.smoothScrollToPosition(position);
            }
            // The check mark shows only on the row whose select flag is "1".
            viewHolder.ivCheck.setVisibility(list.get(position).getSelect() != null && "1".equals(list.get(position).getSelect()) ? View.VISIBLE : View.GONE);

        }
        // Rewrites the model itself: an English name equal to CHINA, ignoring case, is replaced by
        // the Chinese name, so the title set below shows the Chinese name.
        if ("CHINA".equals(list.get(position).getNameEn().toUpperCase())) {
            list.get(position).setNameEn(list.get(position).getNameCh());
        }

        viewHolder.tv_code.setText(list.get(position).getCode());
        viewHolder.tvTitle.setText("CHINA".equals(list.get(position).getNameEn().toUpperCase()) ? list.get(position).getNameCh() : list.get(position).getNameEn());

        return view;

    }

    /**
     * Caches the row's child views in the view's tag so that recycled rows skip findViewById.
     */
    final static class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
        TextView ivCheck;
        TextView linebg;
        TextView tv_code;
    }


    public int getSectionForPosition(int position) {
        return list.get(position).getSorten().charAt(0);
    }

    /**
     * Keeps exactly one row flagged "1" and resets all others to "0"; the cost grows with the list
     * size.
     */
    public void selectRegion(int position) {
        for (int i = 0 ; i < list.size() ; i ++) {
            if (i == position) {
                list.get(i).setSelect("1");
            } else {
                list.get(i).setSelect("0");
            }
        }
    }

    /**
     * Returns -1 when no row's uppercased Sorten starts with the given character.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSorten();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    public Object[] getSections() {
        return null;
    }
}
