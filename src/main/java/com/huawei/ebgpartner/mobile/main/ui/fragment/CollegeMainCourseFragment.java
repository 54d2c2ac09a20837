/*
 * Shows the course list for one college code, with two filter panels above it: a structure grid
 * where several cells can be picked and a level grid where only one can. initData calls initDatas,
 * which builds an unfiltered list handler and adapter and then fetches the filter options on a
 * background thread. The result comes back through mHandler to fillSortList, which fills both
 * grids and wires their listeners. Panels are shown or hidden through initSortView, and the two
 * closed flags record which one is open so that a second tap on the same header closes it. Choices
 * are kept as flags on the beans; SearchByDl turns them into request strings and builds a new
 * handler and adapter over the same list view.
 */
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
import com.huawei.ebgpartner.mobile.main.utils.HandlerResources;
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
    /**
     * Created only in fillSortList, and only when the server returns a non-empty structure list,
     * so it can still be null; getRequestStr and toggleStructureItem check for that.
     */
    private List<CollegeEventSortBean> mStructureList;
    /**
     * Created once in initView and refilled in place by initListData, so the level grid's adapter
     * keeps pointing at the same object.
     */
    private List<CollegeEventSortBean> mLevelList;
    private CollegeAllEventSortAdapter structureAdapter;
    private CheckBox structureAllCheckCb;
    /**
     * sort_type1 is the structure panel and sort_type2 the level panel, as the grids looked up
     * inside them show.
     */
    private View sort_type1;
    private View sort_type2;
    /**
     * Loaded once and passed to SearchSortViewInit on every panel change.
     */
    private Animation animIn;
    private CollegeAllEventSortAdapter levelAdapter;
    private GridView structureGv;
    private GridView levelGv;
    private Activity mContext;
    private String collegeCode;

    /**
     * onCreate reads collegeCode from the arguments, so an instance made with this constructor
     * needs arguments holding that key before it is created.
     */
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
        // The value is restored from the arguments, so a recreated fragment still has a code for
        // the handlers and for the switch in setUserVisibleHint, which needs it non-null.
        collegeCode = getArguments().getString("collegeCode");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the container's layout params are not applied to the
        // root view.
        View view = inflater.inflate(R.layout.activity_college_university_home, null);
        initView(view);
        return view;
    }

    /**
     * Marks both panels closed, so the next tap on either header opens its panel instead of
     * closing it; call this after hiding the panels with "4".
     */
    private void resetPanelFlags() {
        levelPanelClosed = true;
        structurePanelClosed = true;
    }

    private void initView(View view) {

        RootView = view;
        mContext = getActivity();
        animIn = AnimationUtils.loadAnimation(mContext, R.anim.allevent_slide_in);

        sort_type1 = view.findViewById(R.id.sort_type1);
        sort_type2 = view.findViewById(R.id.sort_type2);

        mLevelList = new ArrayList<>();
        sort_type2.findViewById(R.id.rl_root_null).setVisibility(View.GONE);
        structureGv = (GridView) sort_type1.findViewById(R.id.gv_list);
        levelGv = (GridView) sort_type2.findViewById(R.id.gv_list);

        ((TextView) RootView.findViewById(R.id.tv_title_name2)).setText("课程等级");

        // In the Android framework, passing null still marks the view clickable, so taps on the
        // panel background are consumed and do not reach the views beneath it.
        sort_type1.setOnClickListener(null);
        sort_type2.setOnClickListener(null);
        structureAllCheckCb = (CheckBox) sort_type1.findViewById(R.id.cb_all_check);
        // Tapping the empty area of either panel hides the panels and resets both flags.
        sort_type1.findViewById(R.id.tv_null).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSortView("4");

                resetPanelFlags();
            }
        });
        sort_type2.findViewById(R.id.tv_null).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSortView("4");

                resetPanelFlags();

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

    private boolean structurePanelClosed = true;
    private boolean levelPanelClosed = true;

    /**
     * Only the success code is handled. On failure fillSortList never runs, the grids stay empty,
     * and the lyt_all_1 and lyt_all_2 headers get no click listeners.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HandlerResources.STATUS_SUCCESS_01:
                    UniversitySortBean bean = (UniversitySortBean) msg.obj;
                    fillSortList(bean);
                    break;
                default:
                    break;
            }
        }
    };

    public void initDatas() {
        View convertView = RootView.findViewById(R.id.lyt_parent);
        PullToRefreshListView listView = (PullToRefreshListView) convertView.findViewById(R.id.lst_default_list);

        // "null" for both filters is what SearchByDl sends when nothing is chosen, so this first
        // list uses no structure or level filter.
        CollegeUniversityListHandler handler = new CollegeUniversityListHandler(mContext, convertView, collegeCode
                , "null", "null", "");

        CollegeUniversityCourseAdapter normalAdapter = new CollegeUniversityCourseAdapter(listView,
                mContext, R.layout.layout_loading, R.layout.layout_reloading, handler);

        // The network call runs off the main thread, and the result is handed to mHandler so that
        // all view changes happen in handleMessage.
        new Thread() {

            @Override
            public void run() {
                Message message = new Message();
                try {
                    NetController netController = new NetController(mContext);
                    NetResult netResult = netController.getConditonalList();
                    // Only status 2 counts as success. Any other status, or any exception, becomes
                    // STATUS_FAILED_01.
                    if (netResult.status == 2) {
                        message.what = HandlerResources.STATUS_SUCCESS_01;
                        message.obj = netResult.data;
                    } else {
                        message.what = HandlerResources.STATUS_FAILED_01;
                    }
                } catch (Exception ex) {
                    message.what = HandlerResources.STATUS_FAILED_01;
                }
                mHandler.sendMessage(message);
            }
        }.start();
    }

    private void fillSortList(UniversitySortBean bean) {
        // If the structure list is missing or empty, the structure grid is not built and lyt_all_1
        // gets no listener, but the level grid below is still filled.
        if (null != bean.getResult() && null != bean.getResult().getStructrue()
                && bean.getResult().getStructrue().size() > 0) {

            mStructureList = new ArrayList<>();
            for (String name : bean.getResult().getStructrue()) {
                CollegeEventSortBean structureBean = new CollegeEventSortBean();
                structureBean.setName(name);
                structureBean.setFlag(false);
                mStructureList.add(structureBean);
            }
            initStructureGv();


            RootView.findViewById(R.id.lyt_all_1).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    IChannelUtils.saveOpration(mContext, "p_408");


                    toggleStructurePanel();
                }
            });
        }

        initListData(bean);
    }

    private void initListData(UniversitySortBean sortBean) {
        // The list is cleared and refilled in place, so levelAdapter, once bound to this list, sees
        // the new rows.
        mLevelList.clear();
        // This entry always sits at position 0, with the server levels after it; for example, two
        // server levels give a grid of three cells.
        CollegeEventSortBean bean = new CollegeEventSortBean();
        bean.setName("全部");
        bean.setCode("null");
        bean.setFlag(false);
        mLevelList.add(bean);

        if (null != sortBean.getResult() && sortBean.getResult().getLevel() != null && sortBean.getResult().getLevel().size() > 0) {
            for (UniversitySortBean.ResultBean.LevelBean lv : sortBean.getResult().getLevel()) {
                CollegeEventSortBean levelBean = new CollegeEventSortBean();
                levelBean.setName(lv.getName());
                levelBean.setFlag(false);
                levelBean.setCode(lv.getValue());
                mLevelList.add(levelBean);
            }
        }

        initLevelGv();
        // Runs after every refill, so the grid and button listeners are replaced each time the
        // data arrives.
        setGridListeners();

    }

    private void initStructureGv() {
        // Only the first call creates and binds the adapter, using the list object current at that
        // moment.
        if (null == structureAdapter) {
            structureAdapter = new CollegeAllEventSortAdapter(mContext, mStructureList, true);
            structureGv.setAdapter(structureAdapter);
        }
    }

    private void initLevelGv() {

        if (null == levelAdapter) {
            levelAdapter = new CollegeAllEventSortAdapter(mContext, mLevelList, true);
            levelGv.setAdapter(levelAdapter);
        }


        // The header listener is set anew on each call and replaces the previous one.
        RootView.findViewById(R.id.lyt_all_2).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                IChannelUtils.saveOpration(mContext, "p_413");

                toggleLevelPanel();
            }
        });
    }

    /**
     * Opening one panel closes the other, so the structure flag is reset first. Example: with the
     * structure panel open, a tap on the level header sets the level flag to false and shows "2";
     * a second tap sets it back to true and sends "4".
     */
    private void toggleLevelPanel() {
        structurePanelClosed = true;

        if (levelPanelClosed) {
            levelPanelClosed = false;

            initSortView("2");
        } else {
            levelPanelClosed = true;

            initSortView("4");

        }
    }

    private void toggleStructurePanel() {
        levelPanelClosed = true;

        if (structurePanelClosed) {
            structurePanelClosed = false;

            initSortView("1");
        } else {
            structurePanelClosed = true;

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

    private void setGridListeners() {
        structureGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position,
                                    long arg3) {
                IChannelUtils.saveOpration(mContext, "p_409");

                toggleStructureItem(view, position);
            }
        });
        levelGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long arg3) {
                // The item is read before selectLevelItem runs, but its code does not depend on
                // the flags that method changes.
                Adapter adapter = parent.getAdapter();
                CollegeEventSortBean item = (CollegeEventSortBean) adapter.getItem(position);

                selectLevelItem(view, position);
                String code = item.getCode();

                // Logs one of three operation codes, chosen by the selected level's code.
                IChannelUtils.saveOpration(mContext,"01".equals(code)?"p_415":"02".equals(code)?"p_416":"p_414");

                // The flag must be set by selectLevelItem before this call, because getsType reads it.
                SearchByDl(getRequestStr(), getsType());

                // The panel is hidden 300 ms after the tap, so the new selection is visible
                // briefly first.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initSortView("4");
                    }
                }, 300L);
            }
        });
        // Select-all only flips the flags; no search runs until the confirm button is pressed.
        RootView.findViewById(R.id.sort_type1).findViewById(R.id.v_all_check).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                IChannelUtils.saveOpration(mContext, "p_410");

                selectAllInit();
            }
        });
        // Confirm hides the panel and searches with the structure flags as they now stand, plus
        // the current level.
        RootView.findViewById(R.id.sort_type1).findViewById(R.id.logout_confirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                IChannelUtils.saveOpration(mContext, "p_412");

                initSortView("4");
                SearchByDl(getRequestStr(), getsType());
            }
        });
        // Cancel hides the panel without searching, but any flags changed in the panel stay set
        // for the next search.
        RootView.findViewById(R.id.sort_type1).findViewById(R.id.logout_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                IChannelUtils.saveOpration(mContext, "p_411");

                initSortView("4");
            }
        });

    }

    /**
     * Returns the code of the first flagged level whose code is not empty, in brackets, or "" if
     * there is none. selectLevelItem leaves at most one level flagged.
     */
    private String getsType() {
        for (CollegeEventSortBean tbean : mLevelList) {
            if (tbean.isFlag() && !IChannelUtils.isEmpty(tbean.getCode()))
                return "[" + tbean.getCode() + "]";
        }
        return "";
    }

    /**
     * Builds a bracketed list of quoted names for the flagged structures. Example: A and C flagged
     * builds ["A","C",; the last comma is cut and "]" added to give ["A","C"]. "[" alone has no
     * comma, so no selection, or a null list, gives "".
     */
    private String getRequestStr() {
        String toStr;
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        for (int i = 0; mStructureList != null && i < mStructureList.size(); i++) {
            CollegeEventSortBean structureBean = mStructureList.get(i);
            if (structureBean.isFlag()) {
                builder.append("\"" + structureBean.getName() + "\",");
            }
        }
        if (builder.toString().contains(",")) {
            toStr = builder.toString().substring(0, builder.toString().lastIndexOf(","));
            toStr += "]";
        } else
            toStr = "";

        return toStr;

    }

    /**
     * Reads the checkbox before flipping it, and every flag is set to the opposite of that old
     * state. Example: unchecked means all flags become true and the box becomes checked.
     */
    private void selectAllInit() {
        boolean bChecked = structureAllCheckCb.isChecked();
        for (CollegeEventSortBean bean : mStructureList) {
            bean.setFlag(bChecked ? false : true);
        }
        structureAllCheckCb.setChecked(bChecked ? false : true);
        structureAdapter.notifyDataSetChanged();
    }

    /**
     * The tapped cell is styled from the old flag before the flag flips: a flagged cell turns
     * gray, an unflagged one turns highlighted.
     */
    private void toggleStructureItem(View view, int position) {
        if (null == mStructureList)
            return;
        TextView tv = (TextView) view.findViewById(R.id.tv_sore_name);
        CollegeEventSortBean sortBean = mStructureList.get(position);

        tv.setTextColor(getResources().getColor(sortBean.isFlag() ? R.color.hw_afaeae : R.color.hw_ff6d3b));
        tv.setBackgroundDrawable(getResources().getDrawable(sortBean.isFlag() ? R.drawable.tv_gray_mid_bg :
                R.drawable.tv_line5_yellow_bg_select));
        mStructureList.get(position).setFlag(sortBean.isFlag() ? false : true);

        structureAdapter.setDataList(mStructureList);
    }

    /**
     * Only the cell at position keeps its flag; all others are cleared, and notifyDataSetChanged
     * redraws the grid from the flags.
     */
    private void selectLevelItem(View view, int position) {
        for (int i = 0; i < mLevelList.size(); i++) {
            TextView tv = (TextView) view.findViewById(R.id.tv_sore_name);
            if (i != position) {
                tv.setTextColor(getResources().getColor(R.color.hw_afaeae));
                tv.setBackground(getResources().getDrawable(R.drawable.tv_gray_mid_bg));
                mLevelList.get(i).setFlag(false);

            } else {
                tv.setTextColor(getResources().getColor(R.color.hw_ff6d3b));
                tv.setBackground(getResources().getDrawable(R.drawable.tv_line5_yellow_bg_select));
                mLevelList.get(i).setFlag(true);
            }
        }
        levelAdapter.notifyDataSetChanged();
    }

    /**
     * Hides the soft keyboard first. Type "1" is sent when opening the structure panel, "2" when
     * opening the level panel, and "4" whenever panels are closed.
     */
    private void initSortView(String type) {
        InputMethodUtils.hideInput(mContext);
        CollegeSearchEventActivityViewUtil.SearchSortViewInit(mContext, RootView, type, animIn);
    }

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
