/*
 * Shows a full-screen filter dialog with two checklists: university levels from the bean's level
 * list and types built from its structure names. A tap toggles a selected flag on that row's
 * object and refreshes that list's adapter. Level flags are stored on the bean's own LevelBean
 * objects, while type flags live in SbenList, which each new dialog rebuilds. On confirm,
 * getRequestStr turns both selections into two strings, which go to the hosting
 * CollegeUniversityMainActivity's SearchByDl before the dialog closes.
 */
package com.huawei.ebgpartner.mobile.main.ui.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.model.UniversitySortBean;
import com.huawei.ebgpartner.mobile.main.model.UniversitySortBean.ResultBean;
import com.huawei.ebgpartner.mobile.main.ui.activity.CollegeUniversityMainActivity;
import com.huawei.ebgpartner.mobile.main.utils.DisplayUtils;
import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;
import java.util.List;

public class UniversitySortDialog extends RootDialog {
    private View mConvertView;
    private Activity mActivity;
    private UniversitySortBean mEntity;
    /**
     * One entry per structure name, in the bean's order. Type-list row positions index straight
     * into it, so it must be filled before the adapters are created.
     */
    private List<SBen> SbenList = new ArrayList<UniversitySortDialog.SBen>();

    public UniversitySortDialog(Activity activity, UniversitySortBean entity) {
        super(activity, R.style.Dialog_sort);
        this.mActivity = activity;
        this.mEntity = entity;

        // 构造类型
        if (mEntity.getResult().getStructrue() != null) {
            // Any exception while copying ends the copy. Names already added stay, and the dialog
            // still builds.
            try {
                for (int i = 0; i < mEntity.getResult().getStructrue().size(); i++) {
                    SBen item = new SBen();
                    item.setName(mEntity.getResult().getStructrue().get(i));
                    SbenList.add(item);
                }
            } catch (Exception e) {
            }
        }

        // Called last so SbenList is complete before renderWindow binds an adapter to it.
        initWindow();
    }

    private void initWindow() {
        mConvertView = getLayout();

        // 获得Dialog的窗口
        Window window = getWindow();

        // 获得窗口的属性和宽高
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = DisplayUtils.getScreanWidth(mActivity);

        // The content view is set here so that renderWindow can find its child views in
        // mConvertView.
        setContentView(mConvertView);

        // 设置窗口属性
        window.setAttributes(params);
        // A touch outside the dialog's content cancels it without running a search.
        this.setCanceledOnTouchOutside(true);
        window.setGravity(Gravity.CENTER);
        // setLayout runs after setAttributes, so the window fills the screen in both directions.
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        renderWindow();
    }

    private void renderWindow() {
        mConvertView.findViewById(R.id.tv_ok).setOnClickListener(
                new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Index 0 holds the level string and index 1 the type string, and either
                        // may be the text null. If the host is not a
                        // CollegeUniversityMainActivity, the tap does nothing and the dialog stays
                        // open.
                        List<String> requestStr = getRequestStr();
                        if (mActivity instanceof CollegeUniversityMainActivity) {
                            ((CollegeUniversityMainActivity) mActivity).SearchByDl(requestStr.get(0), requestStr.get(1));
                            dismiss();
                        }
                    }
                });

        mConvertView.findViewById(R.id.tv_no).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // This view and tv_null_1 close the dialog the same way as tv_no, without searching.
        mConvertView.findViewById(R.id.tv_null_2).setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
        mConvertView.findViewById(R.id.tv_null_1).setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });

        final ListView listView1 = (ListView) mConvertView.findViewById(R.id.data_list_1);
        final ListView listView2 = (ListView) mConvertView.findViewById(R.id.data_list_2);
        // Type "1" binds the adapter to the bean's level list; any other type string binds it to
        // SbenList.
        final InnerAdapter innerAdapter1 = new InnerAdapter("1", mEntity);
        final InnerAdapter innerAdapter2 = new InnerAdapter("2", mEntity);
        listView1.setAdapter(innerAdapter1);
        listView2.setAdapter(innerAdapter2);

        // 给等级点击事件
        listView1.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is also the level-list index, because adapter 1 reads the same
                // list in the same order. The flag is written into the bean itself, so it stays
                // set on that object after the dialog closes.
                ResultBean.LevelBean levelBean = mEntity.getResult().getLevel().get(position);

                if (!levelBean.isSelect()) {// 没被选中
                    levelBean.setSelect(true);
                } else {
                    levelBean.setSelect(false);
                }

                // Redraws the rows so the toggled row's marker and text color match its new flag.
                innerAdapter1.notifyDataSetChanged();

            }
        });

        // 给类型点击事件绑定
        listView2.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Unlike level flags, these start cleared in every new dialog because SbenList is
                // built in the constructor.
                SBen sBen = SbenList.get(position);

                if (!sBen.isIsSelect()) {// 没被选中
                    sBen.setIsSelect(true);
                } else {
                    sBen.setIsSelect(false);
                }

                innerAdapter2.notifyDataSetChanged();

            }
        });
    }

    // 获得请求串
    private List<String> getRequestStr() {
        // Builds a JSON-style array of quoted values for each list. Example: one type named A
        // selected leaves [ "A", in the builder. The last comma is cut and ] appended, giving
        // ["A"].
        List<String> StrList = new ArrayList<String>();
        String levelStr;
        String typeStr;

        // With no result, both entries are the text null, the same value sent when nothing is
        // selected.
        if (mEntity.getResult() == null) {// 如果数据有问题，直接传null
            StrList.add("null");
            StrList.add("null");
            return StrList;
        }

        StringBuilder levelBuilder = new StringBuilder();
        StringBuilder typeBuilder = new StringBuilder();

        levelBuilder.append("[");// []
        // 拼接level请求串
        for (int i = 0; i < mEntity.getResult().getLevel().size(); i++) {
            ResultBean.LevelBean levelBean = mEntity.getResult().getLevel().get(i);
            if (levelBean.isSelect()) {
                levelBuilder.append("\"" + levelBean.getValue() + "\",");// ["211","985"
            }
        }

        // A comma appears only after at least one value was appended, so this detects whether
        // anything was selected. With nothing selected the builder holds only [ and the text null
        // is used rather than an empty array.
        if (levelBuilder.toString().contains(",")) {// 不含",",串为：[]
            int index = levelBuilder.toString().lastIndexOf(",");
            levelStr = levelBuilder.toString().substring(0, index);// ["211","985"
            levelStr = levelStr + "]";// ["211","985"]

        } else {// 未选中level
            levelStr = "null";
        }
        typeBuilder.append("[");// []
        // 拼接type请求串
        for (int i = 0; i < SbenList.size(); i++) {
            SBen sBen = SbenList.get(i);
            if (sBen.isIsSelect()) {
                // Types send the structure name itself, whereas levels send getValue rather than
                // the displayed getName.
                typeBuilder.append("\"" + sBen.getName() + "\",");// ["211","985"
            }
        }

        if (typeBuilder.toString().contains(",")) {// 不含",",串为：[]
            int index = typeBuilder.toString().lastIndexOf(",");
            typeStr = typeBuilder.toString().substring(0, index);// ["211","985"
            typeStr = typeStr + "]";// ["211","985"]
        } else {// 未选中类型
            typeStr = "null";
        }

        StrList.add(levelStr);
        StrList.add(typeStr);

        return StrList;
    }

    /**
     * Inflated without a parent; the window's size is set separately in initWindow.
     */
    private View getLayout() {
        LayoutInflater inflater = mActivity.getLayoutInflater();
        // 填充对话框的布局
        return inflater.inflate(R.layout.lyt_university_plan_sort, null);
    }

    /**
     * Selectable wrapper around one structure name. As a non-static inner class, each instance
     * belongs to the dialog that created it.
     */
    public class SBen {
        private boolean isSelect;
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isIsSelect() {
            return isSelect;
        }

        public void setIsSelect(boolean isSelect) {
            this.isSelect = isSelect;
        }

    }

    class InnerAdapter extends BaseAdapter {

        private String mType;
        private UniversitySortBean Mbean;

        public InnerAdapter(String type, UniversitySortBean bean) {
            mType = type;
            Mbean = bean;
        }

        @Override
        public int getCount() {
            // Level list for "1", SbenList otherwise: the same lists the two click listeners
            // toggle.
            return mType.equals("1") ? Mbean.getResult().getLevel().size() : SbenList.size();
        }

        @Override
        public Object getItem(int position) {
            return mType.equals("1") ? Mbean.getResult().getLevel().get(position) : SbenList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewCace {
            TextView textView;
            TextView icoView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewCace vCace;
            // Recycled rows keep their two TextViews in the tag, so only their contents and colors
            // are reset below.
            if (convertView == null) {
                convertView = mActivity.getLayoutInflater().inflate(R.layout.item_universty_list_type, null);
                vCace = new ViewCace();
                // The title id comes from the com.huawei.mjet R class rather than the app's own,
                // so the row layout must contain a view with that id.
                vCace.textView = (TextView) convertView.findViewById(com.huawei.mjet.R.id.tv_title);
                vCace.icoView = (TextView) convertView.findViewById(R.id.iv_filter_02);
                convertView.setTag(vCace);
            } else {
                vCace = (ViewCace) convertView.getTag();
            }

            if (mType.equals("1")) {
                ResultBean.LevelBean levelBean = Mbean.getResult().getLevel().get(position);
                // Both the marker background and the text color are set on every bind, because a
                // recycled row may still show the other state.
                vCace.icoView
                        .setBackgroundResource(levelBean.isSelect() ? R.drawable.checked_yellow
                                : R.drawable.checkbox_unselected);
                vCace.textView.setText(levelBean.getName());
                vCace.textView.setTextColor(levelBean.isSelect() ? mActivity.getResources().getColor(
                        R.color.hw_ff6d3b) : mActivity.getResources().getColor(R.color.hw_303030));

            } else {
                SBen sBen = SbenList.get(position);
                vCace.icoView.setBackgroundResource(sBen.isIsSelect() ? R.drawable.checked_yellow
                        : R.drawable.checkbox_unselected);
                vCace.textView.setText(sBen.getName());
                vCace.textView.setTextColor(sBen.isIsSelect() ? mActivity.getResources().getColor(R.color.hw_ff6d3b)
                        : mActivity.getResources().getColor(R.color.hw_303030));

            }

            return convertView;
        }

    }
}
