/*
 * Builds a full-screen filter dialog with three selection groups, solution, industry and sales
 * region, each shown in an expandable list whose adapter reads the same SolutionSortBean. The
 * constructor inflates the layout, and renderWindow fills in titles, expands lists and wires every
 * listener. Three pages share the dialog and one is visible at a time: the main page holds the
 * solution list and entries that open the industry and region pages. Selections are read back from
 * the isSelect flags on the bean's items when OK is tapped, and the ids found are passed to the
 * host activity's SortSearch.
 */
package com.huawei.ebgpartner.mobile.main.ui.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.model.SolutionSortBean;
import com.huawei.ebgpartner.mobile.main.ui.activity.SolutionPlanActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.SolutionPlanCmActivity;
import com.huawei.ebgpartner.mobile.main.ui.adapter.Type1ExpandableListViewAdapter;
import com.huawei.ebgpartner.mobile.main.ui.adapter.Type2ExpandableListViewAdapter;
import com.huawei.ebgpartner.mobile.main.ui.adapter.Type3ExpandableListViewAdapter;
import com.huawei.ebgpartner.mobile.main.utils.DisplayUtils;
import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;
import java.util.List;

public class SolutionSortDialog extends RootDialog {
    private Activity mActivity;
    private View mConvertView;
    private SolutionSortBean mEntity;

    private ExpandableListView mExList1;
    private ExpandableListView mExList2;
    private ExpandableListView mExList3;

    /**
     * True while mExList1 is visible; each tap on root_type1 flips it.
     */
    private boolean isShowMaianList = true;

    /**
     * Each is true while group 0 of its list is expanded. renderWindow sets it when it first
     * expands that group, and taps on the matching title flip it.
     */
    private boolean clickAbleType2 = false;
    private boolean clickAbleType3 = false;

    public SolutionSortDialog(Activity activity, SolutionSortBean entity) {
        super(activity, R.style.Dialog_sort);
        this.mActivity = activity;
        this.mEntity = entity;
        initWindow();
    }

    /**
     * Order matters: the content view must be set before renderWindow runs, because renderWindow
     * looks up the title views through the dialog's own findViewById.
     */
    private void initWindow() {
        mConvertView = getLayout();
        mExList1 = (ExpandableListView) mConvertView.findViewById(R.id.ex_lv_main);
        mExList2 = (ExpandableListView) mConvertView.findViewById(R.id.ex_lv_child_02);
        mExList3 = (ExpandableListView) mConvertView.findViewById(R.id.ex_lv_child_03);

        Window wind = getWindow();
        WindowManager.LayoutParams params = wind.getAttributes();
        // setLayout further down sets both width and height to MATCH_PARENT, so the window ends up
        // filling the screen in both directions.
        params.width = DisplayUtils.getScreanWidth(mActivity);
        setContentView(mConvertView);
        wind.setAttributes(params);
        setCanceledOnTouchOutside(true);
        wind.setGravity(Gravity.CENTER);
        wind.setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        renderWindow();
    }

    private void renderWindow() {
        TextView tv_title_type1 = (TextView) findViewById(R.id.tv_title_type1);
        TextView tv_title_type2 = (TextView) findViewById(R.id.tv_title_type2);
        TextView tv_title_type3 = (TextView) findViewById(R.id.tv_title_type3);
        TextView tv_title_type2_t = (TextView) findViewById(R.id.tv_title_type2_title);
        TextView tv_title_type3_t = (TextView) findViewById(R.id.tv_title_type3_title);
        tv_title_type1.setText("解决方案");
        tv_title_type2.setText("行业");
        tv_title_type3.setText("方案销售区域");
        tv_title_type2_t.setText("行业");
        tv_title_type3_t.setText("方案销售区域");

        Type1ExpandableListViewAdapter innerEx = new Type1ExpandableListViewAdapter(mEntity, mActivity, mExList1);
        mExList1.setAdapter(innerEx);
        // Every solution group is expanded so all child choices show; a null or empty list leaves
        // nothing to expand.
        if (mEntity.getResponseEntity().getProgrammeScreenList() != null
                && mEntity.getResponseEntity().getProgrammeScreenList().size() > 0) {
            for (int i = 0; i < mEntity.getResponseEntity().getProgrammeScreenList().size(); i++) {
                mExList1.expandGroup(i);
            }
        }

        Type2ExpandableListViewAdapter adapter2 = new Type2ExpandableListViewAdapter(mEntity, mActivity, mExList2);
        mExList2.setAdapter(adapter2);
        // With industry items, group 0 starts expanded and a tap on the title toggles it. With
        // none, the title gets no listener, and group clicks are consumed by returning true, so
        // the list never expands or collapses.
        if(mEntity.getResponseEntity().getProfessionScreenList()!=null
                &&mEntity.getResponseEntity().getProfessionScreenList().size()>0) {
            mExList2.expandGroup(0);
            clickAbleType2 = true;
            tv_title_type2_t.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(clickAbleType2){
                        mExList2.collapseGroup(0);
                        clickAbleType2 = false;
                    }else {
                        mExList2.expandGroup(0);
                        clickAbleType2 = true;
                    }
                }
            });
        }else{
            mExList2.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                    return true;
                }
            });
        }

        Type3ExpandableListViewAdapter adapter3 = new Type3ExpandableListViewAdapter(mEntity, mActivity, mExList3);
        mExList3.setAdapter(adapter3);
        // Same rule as the industry list, applied to the region list and clickAbleType3.
        if(mEntity.getResponseEntity().getRegionScreenList()!=null
                &&mEntity.getResponseEntity().getRegionScreenList().size()>0) {
            mExList3.expandGroup(0);
            clickAbleType3 = true;
            tv_title_type3_t.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(clickAbleType3){
                        mExList3.collapseGroup(0);
                        clickAbleType3 = false;
                    }else {
                        mExList3.expandGroup(0);
                        clickAbleType3 = true;
                    }
                }
            });
        }else{
            mExList3.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                    return true;
                }
            });
        }

        // root is the main page, root_2 the industry page and root_3 the region page; each
        // navigation listener below makes exactly one of them VISIBLE.
        final View rootView1 = mConvertView.findViewById(R.id.root);
        final View rootView2 = mConvertView.findViewById(R.id.root_2);
        final View rootView3 = mConvertView.findViewById(R.id.root_3);

        // tv_null_1, tv_null_2 and tv_cancel all close the dialog without starting a search.
        mConvertView.findViewById(R.id.tv_null_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        mConvertView.findViewById(R.id.tv_null_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        mConvertView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        mConvertView.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // GetRequestStr returns proId, cproId, professionId, regionId. Indexes 0, 2, 3, 1
                // reorder them to the SortSearch argument order: proId, professionId, regionId,
                // cproId. When the host is neither activity type, nothing is searched and the
                // dialog stays open.
                List<String> stringList = GetRequestStr();
                if (mActivity instanceof SolutionPlanActivity) {
                    ((SolutionPlanActivity) mActivity).SortSearch(stringList.get(0), stringList.get(2), stringList.get(3), stringList.get(1));
                    dismiss();
                }
                if (mActivity instanceof SolutionPlanCmActivity) {
                    ((SolutionPlanCmActivity) mActivity).SortSearch(stringList.get(0), stringList.get(2), stringList.get(3), stringList.get(1));
                    dismiss();
                }
            }
        });

        mConvertView.findViewById(R.id.tv_ok_02).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refreshes the industry summary beside the main-page entry before returning to
                // the main page; tv_ok_03 below does the same for regions.
                initViewChange("2");
                rootView1.setVisibility(View.VISIBLE);
                rootView2.setVisibility(View.GONE);
                rootView3.setVisibility(View.GONE);
            }
        });

        mConvertView.findViewById(R.id.tv_ok_03).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initViewChange("3");
                rootView1.setVisibility(View.VISIBLE);
                rootView2.setVisibility(View.GONE);
                rootView3.setVisibility(View.GONE);
            }
        });

        // Back returns to the main page without refreshing the summary text.
        mConvertView.findViewById(R.id.tv_back_02).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rootView1.setVisibility(View.VISIBLE);
                rootView2.setVisibility(View.GONE);
                rootView3.setVisibility(View.GONE);
            }
        });

        mConvertView.findViewById(R.id.tv_back_03).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rootView1.setVisibility(View.VISIBLE);
                rootView2.setVisibility(View.GONE);
                rootView3.setVisibility(View.GONE);
            }
        });

        // Shows or hides the solution list without changing any selection.
        mConvertView.findViewById(R.id.root_type1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isShowMaianList){
                    isShowMaianList = false;
                    mExList1.setVisibility(View.GONE);
                }else{
                    isShowMaianList = true;
                    mExList1.setVisibility(View.VISIBLE);
                }
            }
        });

        // Opens the industry page; root_type3 below opens the region page the same way.
        mConvertView.findViewById(R.id.root_type2).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                rootView1.setVisibility(View.GONE);
                rootView2.setVisibility(View.VISIBLE);
                rootView3.setVisibility(View.GONE);

            }
        });

        mConvertView.findViewById(R.id.root_type3).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                rootView1.setVisibility(View.GONE);
                rootView2.setVisibility(View.GONE);
                rootView3.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Returns four strings in the order proId, cproId, professionId, regionId, each empty when
     * nothing matched. Each scan keeps the last selected item it meets, so with child 0 of group 1
     * and child 3 of group 2 both selected, proId and cproId come from group 2 child 3. A scan
     * that throws, for example on a null list, is caught and leaves its value empty or as it was
     * set before the throw.
     */
    private List<String> GetRequestStr() {
        List<String> rs = new ArrayList<>();    //proId,cproId,professionstr,regionstr
        String proId = "";
        String cproId = "";
        {

            try {
                for (int i = 0; i < mEntity.getResponseEntity().getProgrammeScreenList().size(); i++) {
                    for (int j = 0; j < mEntity.getResponseEntity().getProgrammeScreenList().get(i).getChildList().size(); j++) {
                        SolutionSortBean.ResponseEntityBean.ProgrammeScreenListBean.ChildListBean bean =
                                mEntity.getResponseEntity().getProgrammeScreenList().get(i).getChildList().get(j);
                        if (bean.isSelect()) {
                            // proId and cproId are assigned together, so they name a group and a
                            // child of that same group.
                            proId = mEntity.getResponseEntity().getProgrammeScreenList().get(i).getProId();
                            cproId = bean.getCproId();
                        }
                    }
                }
            } catch (Exception e) {

            }
        }

        rs.add(proId);
        rs.add(cproId);

        String professionId = "";
        {
            try {
                for (int i = 0; i < mEntity.getResponseEntity().getProfessionScreenList().size(); i++) {
                    SolutionSortBean.ResponseEntityBean.ProfessionScreenListBean bean =
                            mEntity.getResponseEntity().getProfessionScreenList().get(i);
                    if (bean.isSelect()) {
                        professionId = bean.getProId();
                    }
                }
            } catch (Exception e) {

            }
        }

        rs.add(professionId);

        String regionId = "";

        {
            try {
                for (int i = 0; i < mEntity.getResponseEntity().getRegionScreenList().size(); i++) {
                    SolutionSortBean.ResponseEntityBean.RegionScreenListBean bean =
                            mEntity.getResponseEntity().getRegionScreenList().get(i);
                    if (bean.isSelect()) {
                        regionId = bean.getRegId();
                    }
                }
            } catch (Exception e) {

            }
        }

        rs.add(regionId);

        return rs;
    }

    /**
     * Writes the names of all selected items, joined with no separator and wrapped in parentheses,
     * into that page's hint view. Selected items named A and B give (AB), length 4, so the hint is
     * shown; no selection gives (), length 2, so it is hidden. A null list appends nothing because
     * the loop condition checks for null first, and a listType other than 2 or 3 does nothing.
     */
    protected void initViewChange(String listType) {
        if ("2".equals(listType)) {
            StringBuilder builder = new StringBuilder();
            builder.append("(");
            for (int i = 0; mEntity.getResponseEntity().getProfessionScreenList() != null
                    && i < mEntity.getResponseEntity().getProfessionScreenList().size(); i++) {
                if (mEntity.getResponseEntity().getProfessionScreenList().get(i).isSelect()) {
                    builder.append(mEntity.getResponseEntity().getProfessionScreenList().get(i).getProName());

                }
            }
            builder.append(")");
            TextView tv_hit_type2 = (TextView) mConvertView.findViewById(R.id.tv_hit_type2);
            tv_hit_type2.setText(builder.toString());
            if (builder.toString().trim().length() > 2) {
                tv_hit_type2.setVisibility(View.VISIBLE);
            } else {
                tv_hit_type2.setVisibility(View.GONE);
            }
        } else if ("3".equals(listType)) {
            StringBuilder builder1 = new StringBuilder();
            builder1.append("(");
            for (int i = 0; mEntity.getResponseEntity().getRegionScreenList() != null
                    && i < mEntity.getResponseEntity().getRegionScreenList().size(); i++) {
                if (mEntity.getResponseEntity().getRegionScreenList().get(i).isSelect()) {
                    builder1.append(mEntity.getResponseEntity().getRegionScreenList().get(i).getRegName());
                }
            }
            builder1.append(")");
            TextView tv_hit_type3 = (TextView) mConvertView.findViewById(R.id.tv_hit_type3);
            tv_hit_type3.setText(builder1.toString());
            if (builder1.toString().trim().length() > 2) {
                tv_hit_type3.setVisibility(View.VISIBLE);
            } else {
                tv_hit_type3.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Inflated without a parent view; called once from initWindow, and the result becomes the
     * dialog's content view.
     */
    private View getLayout() {
        return mActivity.getLayoutInflater().inflate(R.layout.lyt_solution_plan_sort, null);
    }
}
