package com.huawei.ebgpartner.mobile.main.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.CollegeEventSortBean;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.model.UniversitySortBean;
import com.huawei.ebgpartner.mobile.main.ui.adapter.CollegeAllEventSortAdapter;
import com.huawei.ebgpartner.mobile.main.ui.adapter.CollegeUniversityCourseAdapter;
import com.huawei.ebgpartner.mobile.main.ui.handler.CollegeUniversityListHandler;
import com.huawei.ebgpartner.mobile.main.ui.widget.PullToRefreshListView;
import com.huawei.ebgpartner.mobile.main.utils.CollegeSearchEventActivityViewUtil;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.echannel.utils.InputMethodUtils;
import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程
 */
public class CollegeMainCourseFragment extends BaseFragment {

    private View RootView;
    private List<CollegeEventSortBean> mDataList1;
    private List<CollegeEventSortBean> mDataList2;
    private CollegeAllEventSortAdapter adapter1;
    private CheckBox allCheckCb1;
    private View sort_type1;
    private View sort_type2;
    private Animation animIn;
    private CollegeAllEventSortAdapter adapter2;
    private GridView gv1;
    private GridView gv2;
    private Activity mContext;
    private String collegeCode;

    public CollegeMainCourseFragment() {
    }

    /**
     * collegeCode is set here and kept in the arguments, so a fragment the framework recreates
     * gets it back in onCreate. It is later passed to every list handler and switched on in
     * setUserVisibleHint.
     */
    public CollegeMainCourseFragment(String collegeCode) {
        this.collegeCode = collegeCode;
        Bundle args = new Bundle();
        args.putString("collegeCode", collegeCode);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        collegeCode = getArguments().getString("collegeCode");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_college_university_home, null);
        initView(view);
        return view;
    }

    /**
     * Resets both header toggles so the next tap on either header opens its panel instead of
     * closing it.
     */
    private void RestView() {
        doubleClick2 = true;
        doubleClick1 = true;
    }

    private void initView(View view) {

        RootView = view;
        mContext = getActivity();
        animIn = AnimationUtils.loadAnimation(mContext, R.anim.allevent_slide_in);

        sort_type1 = view.findViewById(R.id.sort_type1);
        sort_type2 = view.findViewById(R.id.sort_type2);

        mDataList2 = new ArrayList<>();
        sort_type2.findViewById(R.id.rl_root_null).setVisibility(View.GONE);
        gv1 = (GridView) sort_type1.findViewById(R.id.gv_list);
        gv2 = (GridView) sort_type2.findViewById(R.id.gv_list);

        ((TextView) RootView.findViewById(R.id.tv_title_name2)).setText("课程等级");

        // Passing null still makes the panels clickable, so taps on the panel background do not
        // fall through to the list beneath.
        sort_type1.setOnClickListener(null);
        sort_type2.setOnClickListener(null);
        allCheckCb1 = (CheckBox) sort_type1.findViewById(R.id.cb_all_check);
        sort_type1.findViewById(R.id.tv_null).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSortView("4");

                RestView();
            }
        });
        sort_type2.findViewById(R.id.tv_null).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSortView("4");

                RestView();

            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void initData() {
        initDatas();
    }

    private boolean doubleClick1 = true;
    private boolean doubleClick2 = true;

    /**
     * This Handler has no explicit Looper, so it binds to the thread that builds the fragment.
     * That lets the worker thread in initDatas hand its result back to that thread. Only 901 is
     * acted on; 701 (failure) is dropped, so the sort grids stay unfilled.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 901:
                    UniversitySortBean bean = (UniversitySortBean) msg.obj;
                    fillSortList(bean);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds the default list with "null" for both filters, then loads the sort options off the UI
     * thread.
     */
    public void initDatas() {
        View convertView = RootView.findViewById(R.id.lyt_parent);
        PullToRefreshListView listView = (PullToRefreshListView) convertView.findViewById(R.id.lst_default_list);

        CollegeUniversityListHandler handler = new CollegeUniversityListHandler(mContext, convertView, collegeCode
                , "null", "null", "");

        CollegeUniversityCourseAdapter normalAdapter = new CollegeUniversityCourseAdapter(listView,
                mContext, R.layout.layout_loading, R.layout.layout_reloading, handler);

        new Thread() {

            @Override
            public void run() {
                Message message = new Message();
                try {
                    NetController netController = new NetController(mContext);
                    NetResult netResult = netController.getConditonalList();
                    // Only status 2 forwards the data. Any other status, or any exception
                    // (including a null result), ends as 701.
                    if (netResult.status == 2) {
                        message.what = 901;
                        message.obj = netResult.data;
                    } else {
                        message.what = 701;
                    }
                } catch (Exception ex) {
                    message.what = 701;
                }
                mHandler.sendMessage(message);
            }
        }.start();
    }

    /**
     * The first grid and its header listener are set up only when there is at least one structure
     * entry. The level grid is always rebuilt.
     */
    private void fillSortList(UniversitySortBean bean) {
        if (null != bean.getResult() && null != bean.getResult().getStructrue()
                && bean.getResult().getStructrue().size() > 0) {

            mDataList1 = new ArrayList<>();
            for (String Str : bean.getResult().getStructrue()) {
                CollegeEventSortBean b = new CollegeEventSortBean();
                b.setName(Str);
                b.setFlag(false);
                mDataList1.add(b);
            }
            initGv1();


            RootView.findViewById(R.id.lyt_all_1).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    IChannelUtils.saveOpration(mContext, "p_408");


                    ClickBooleInit1();
                }
            });
        }

        initListData(bean);
    }

    private void initListData(UniversitySortBean b) {
        // The list is cleared and refilled in place, so adapter2, once bound to this list, sees
        // the new rows.
        mDataList2.clear();
        CollegeEventSortBean bean = new CollegeEventSortBean();
        // "全部" is always row 0. Its code is the same "null" string used as the default filter in
        // initDatas and SearchByDl.
        bean.setName("全部");
        bean.setCode("null");
        bean.setFlag(false);
        mDataList2.add(bean);

        if (null != b.getResult() && b.getResult().getLevel() != null && b.getResult().getLevel().size() > 0) {
            for (UniversitySortBean.ResultBean.LevelBean lv : b.getResult().getLevel()) {
                CollegeEventSortBean bean1 = new CollegeEventSortBean();
                bean1.setName(lv.getName());
                bean1.setFlag(false);
                bean1.setCode(lv.getValue());
                mDataList2.add(bean1);
            }
        }

        initGv2();
        GvDataSet();

    }

    private void initGv1() {
        // The adapter is created only on the first call; later calls keep the existing one.
        if (null == adapter1) {
            adapter1 = new CollegeAllEventSortAdapter(mContext, mDataList1, true);
            gv1.setAdapter(adapter1);
        }
    }

    private void initGv2() {

        if (null == adapter2) {
            adapter2 = new CollegeAllEventSortAdapter(mContext, mDataList2, true);
            gv2.setAdapter(adapter2);
        }


        RootView.findViewById(R.id.lyt_all_2).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                IChannelUtils.saveOpration(mContext, "p_413");

                ClickBooleInit2();
            }
        });
    }

    /**
     * The first tap calls initSortView("2") and the second calls initSortView("4"), as the close
     * paths do. The other header's toggle is reset, so switching headers always opens.
     */
    private void ClickBooleInit2() {
        doubleClick1 = true;

        if (doubleClick2) {
            doubleClick2 = false;

            initSortView("2");
        } else {
            doubleClick2 = true;

            initSortView("4");

        }
    }

    private void ClickBooleInit1() {
        doubleClick2 = true;

        if (doubleClick1) {
            doubleClick1 = false;

            initSortView("1");
        } else {
            doubleClick1 = true;

            initSortView("4");
        }
    }

    //标签为 content  type为类型
    public void SearchByDl(String Tag, String type) {

        View convertView = RootView.findViewById(R.id.lyt_parent);
        PullToRefreshListView listView = (PullToRefreshListView) convertView.findViewById(R.id.lst_default_list);

        CollegeUniversityListHandler handler = new CollegeUniversityListHandler(mContext, convertView, collegeCode
                , TextUtils.isEmpty(type) ? "null" : type, TextUtils.isEmpty(Tag)?"null":Tag, "");

        CollegeUniversityCourseAdapter normalAdapter = new CollegeUniversityCourseAdapter(listView,
                mContext, R.layout.layout_loading, R.layout.layout_reloading, handler);
    }

    private void GvDataSet() {
        gv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position,
                                    long arg3) {
                IChannelUtils.saveOpration(mContext, "p_409");

                Gv1ItemClick(view, position);
            }
        });
        gv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position,
                                    long arg3) {
                Adapter adapter = arg0.getAdapter();
                CollegeEventSortBean item = (CollegeEventSortBean) adapter.getItem(position);

                ClickGv2(view, position);
                String code = item.getCode();

                // Codes "01" and "02" log their own event; every other row, "全部" included, logs
                // p_414.
                IChannelUtils.saveOpration(mContext,"01".equals(code)?"p_415":"02".equals(code)?"p_416":"p_414");

                // The flag must be set by ClickGv2 before this call, because getsType reads it.
                SearchByDl(getRequestStr(), getsType());

                // Posted on mHandler, so the panel closes on the UI thread 300 ms after the tap.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initSortView("4");
                    }
                }, 300L);
            }
        });
        RootView.findViewById(R.id.sort_type1).findViewById(R.id.v_all_check).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                IChannelUtils.saveOpration(mContext, "p_410");

                selectAllInit();
            }
        });
        RootView.findViewById(R.id.sort_type1).findViewById(R.id.logout_confirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                IChannelUtils.saveOpration(mContext, "p_412");

                initSortView("4");
                SearchByDl(getRequestStr(), getsType());
            }
        });
        RootView.findViewById(R.id.sort_type1).findViewById(R.id.logout_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                IChannelUtils.saveOpration(mContext, "p_411");

                initSortView("4");
            }
        });

    }

    /**
     * Returns the first flagged row that has a non-empty code, wrapped in brackets: code 01 gives
     * "[01]". If no row qualifies it returns "".
     */
    private String getsType() {
        for (CollegeEventSortBean tbean : mDataList2) {
            if (tbean.isFlag() && !IChannelUtils.isEmpty(tbean.getCode()))
                return "[" + tbean.getCode() + "]";
        }
        return "";
    }

    /**
     * Builds a quoted list of flagged names: flags on A and B give ["A","B"]. With nothing
     * flagged, the builder holds no comma and the result is "" rather than "[]".
     */
    private String getRequestStr() {
        String toStr;
        StringBuilder builder2 = new StringBuilder();
        builder2.append("[");
        for (int i = 0; mDataList1 != null && i < mDataList1.size(); i++) {
            CollegeEventSortBean sBen = mDataList1.get(i);
            if (sBen.isFlag()) {
                builder2.append("\"" + sBen.getName() + "\",");
            }
        }
        if (builder2.toString().contains(",")) {
            toStr = builder2.toString().substring(0, builder2.toString().lastIndexOf(","));
            toStr += "]";
        } else
            toStr = "";

        return toStr;

    }

    /**
     * Inverts against the checkbox, not the items. If it was checked, every flag is cleared and it
     * is unchecked; otherwise every flag is set and it is checked.
     */
    private void selectAllInit() {
        boolean bChecked = allCheckCb1.isChecked();
        for (CollegeEventSortBean bean : mDataList1) {
            bean.setFlag(bChecked ? false : true);
        }
        allCheckCb1.setChecked(bChecked ? false : true);
        adapter1.notifyDataSetChanged();
    }

    private void Gv1ItemClick(View view, int position) {
        if (null == mDataList1)
            return;
        TextView tv = (TextView) view.findViewById(R.id.tv_sore_name);
        CollegeEventSortBean sortBean = mDataList1.get(position);

        // The color and background are picked from the flag before it flips: a flagged item turns
        // gray and then becomes unflagged.
        tv.setTextColor(getResources().getColor(sortBean.isFlag() ? R.color.hw_afaeae : R.color.hw_ff6d3b));
        tv.setBackgroundDrawable(getResources().getDrawable(sortBean.isFlag() ? R.drawable.tv_gray_mid_bg :
                R.drawable.tv_line5_yellow_bg_select));
        mDataList1.get(position).setFlag(sortBean.isFlag() ? false : true);

        adapter1.setDataList(mDataList1);
    }

    /**
     * Exactly one row ends up flagged, the tapped one, so getsType returns at most that row.
     */
    private void ClickGv2(View view, int position) {
        for (int i = 0; i < mDataList2.size(); i++) {
            TextView tv = (TextView) view.findViewById(R.id.tv_sore_name);
            if (i != position) {
                tv.setTextColor(getResources().getColor(R.color.hw_afaeae));
                tv.setBackground(getResources().getDrawable(R.drawable.tv_gray_mid_bg));
                mDataList2.get(i).setFlag(false);

            } else {
                tv.setTextColor(getResources().getColor(R.color.hw_ff6d3b));
                tv.setBackground(getResources().getDrawable(R.drawable.tv_line5_yellow_bg_select));
                mDataList2.get(i).setFlag(true);
            }
        }
        adapter2.notifyDataSetChanged();
    }

    private void initSortView(String type) {
        InputMethodUtils.hideInput(mContext);
        CollegeSearchEventActivityViewUtil.SearchSortViewInit(mContext, RootView, type, animIn);
    }

    /**
     * Logs a view event only when the page becomes visible. Codes "01" to "04" each map to their
     * own event; any other code logs nothing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            switch (collegeCode){
                case "01":
                    IChannelUtils.saveOpration(mContext,"p_484");
                    break;
                case "02":
                    IChannelUtils.saveOpration(mContext,"p_487");
                    break;
                case "03":
                    IChannelUtils.saveOpration(mContext,"p_486");
                    break;
                case "04":
                    IChannelUtils.saveOpration(mContext,"p_485");
                    break;
            }
        }
    }
}
