/*
 * Shows an event list under three filter panels, for city, role and category. On creation it loads
 * animations, starts the role and city requests and the first unfiltered list request, then wires
 * the panels' views; the role and city replies later fill their grids and attach the header
 * listeners for those two panels. Selection state lives in the items themselves, as the flag on
 * CollegeEventSortBean and isSelect on CityEntity, which the grid, list and select-all handlers
 * flip and the all-check boxes mirror. Confirming a panel turns all four lists into a query string
 * and reloads the event list with it.
 */
package com.huawei.ebgpartner.mobile.main.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.huawei.ebgpartner.mobile.main.ctr.CollegeController;
import com.huawei.ebgpartner.mobile.main.model.CityEntity;
import com.huawei.ebgpartner.mobile.main.model.CollegeEventSortBean;
import com.huawei.ebgpartner.mobile.main.model.ColletRoleEntity;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.ui.adapter.CityAdapter;
import com.huawei.ebgpartner.mobile.main.ui.adapter.CollegeAllEventAdapter;
import com.huawei.ebgpartner.mobile.main.ui.adapter.CollegeAllEventSortAdapter;
import com.huawei.ebgpartner.mobile.main.ui.handler.CollegeAllEventListHandler;
import com.huawei.ebgpartner.mobile.main.ui.widget.PullToRefreshListView;
import com.huawei.ebgpartner.mobile.main.utils.CollegeAllEventActivityAdapterUtil;
import com.huawei.ebgpartner.mobile.main.utils.CollegeAllEventActivityViewUtil;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class AllActivityFragment extends Fragment implements View.OnClickListener {
    /**
     * Set by the role reply handler and read right after by fillRoleList, so it stays null until a
     * role reply arrives.
     */
    protected ColletRoleEntity entity;
    private ImageView ico_arrow_1;
    private ImageView ico_arrow_2;
    private ImageView ico_arrow_3;
    private Animation animIn;
    private Animation arrow_down;
    private Animation arrow_up;
    private GridView cityGv;
    private GridView roleGv;
    private GridView typeGv;
    /**
     * The host activity, captured in initView and used as the Context for the controller,
     * adapters, animations and utility calls.
     */
    private Activity mContext;
    private View RootView;
    /**
     * DoRequest assigns this from lyt_root, and initDatas calls DoRequest before initWindow, so it
     * is set before any panel can be toggled through initSortView.
     */
    private View allEventView;
    private List<CollegeEventSortBean> mRoleList;
    private List<CollegeEventSortBean> mTypeList;
    /**
     * Non-top cities, each holding its own isSelect; a new list is made on every city reply before
     * filterCitys fills it.
     */
    private List<CityEntity> cityListDatas;
    /**
     * Beans for the top-city grid, built from at most six hot cities; their selection is kept in
     * each bean's flag.
     */
    private List<CollegeEventSortBean> cityListTop;
    private ListView cityListView;
    private CityAdapter cityAdapter;
    private CollegeAllEventSortAdapter roleAdapter;
    private CollegeAllEventSortAdapter typeAdapter;
    private CollegeAllEventSortAdapter topCityAdapter;
    private View sort_type1;
    private View sort_type2;
    private View sort_type3;
    private TextView tv_cancel;
    private TextView tv_confirm;
    private static final int MODE_SINGLE = 546;
    private static final int MODE_MULTIU = 547;
    private CheckBox cityAllCheckCb;
    private CheckBox roleAllCheckCb;
    private CheckBox typeAllCheckCb;
    /**
     * mode is not reassigned anywhere in this class, so isSingleMode returns false and city taps
     * take the multi-select branches.
     */
    private int mode = MODE_MULTIU;
    private boolean cityPanelClosed = true;
    private boolean rolePanelClosed = true;
    private boolean typePanelClosed = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Because the layout is inflated with a null parent, the root's layout_* attributes are
        // not resolved against container.
        View view = inflater.inflate(R.layout.activity_college_allevent_fr, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        RootView = view;
        mContext = getActivity();
        // The order matters. initDatas starts both requests and initWindow then assigns cityGv, roleGv,
        // typeGv and cityListView. The reply handlers use those views, so they rely on the replies
        // being handled after initWindow has run.
        initData(); } public void initData() {
        // Animations load first because initSortView and the panel toggles hand on animIn,
        // arrow_up and arrow_down.
        loadAnimations();
        initDatas();
        initWindow();
    }

    private void initDatas() {
        mTypeList = new ArrayList<CollegeEventSortBean>();
        mRoleList = new ArrayList<CollegeEventSortBean>();
        cityListTop = new ArrayList<CollegeEventSortBean>();
        requestRolesAndCities();
        DoRequest("?activityListType=1");
    } private void requestRolesAndCities() {CollegeController mController = new CollegeController(mContext);
        // The Handler is built from a Callback on the UI thread, so the reply runs on that
        // thread's Looper and may touch views directly.
        mController.getAllUserRole(new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    // Only what == 2 is handled; any other message, or a reply that fails to
                    // parse, leaves mRoleList empty and lyt_all_2 with no click listener.
                    case 2:
                        NetResult result = (NetResult) msg.obj;
                        try {
                            entity = new ColletRoleEntity();
                            // result.data is cast to a String and parsed as JSON; a cast or parse
                            // error is swallowed by the catch below, which skips the remaining
                            // steps of this case.
                            entity.parseRoleEntity(new JSONObject((String) result.data));
                            fillRoleList();
                            RootView.findViewById(R.id.lyt_all_2).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    toggleRolePanel();
                                }
                            });
                            // initRoleGv also fills mTypeList, so the category list gets its entries
                            // only after the role reply has arrived.
                            initRoleGv();
                        } catch (Exception e) {} break;
                    default:
                        break;} return false;
            }
        }));mController.getCityList(new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 2:
                        NetResult result = (NetResult) msg.obj;
                        List<CityEntity> list = new ArrayList<CityEntity>();
                        // cityListDatas must exist before fillCityLists, because filterCitys adds
                        // every non-top city to it.
                        cityListDatas = new ArrayList<CityEntity>();
                        fillCityLists(result);
                        initCityAdapters(); break;
                    default:
                        break;} return false;
            }
        }), "0", "zh");}

    /**
     * Top cities are converted into name and code beans for cityGv; the rest remain as CityEntity
     * rows for the list.
     */
    private void fillCityLists(NetResult result) {
        // fastjson maps each element of the JSON array in result.data onto a CityEntity.
        List<CityEntity> cities = JSON.parseArray((String) result.data, CityEntity.class);
        List<CityEntity> hotCitys = filterCitys(cities);
        for (CityEntity hot : hotCitys){
            // Each top city becomes a bean whose name and code are the city's cityName and
            // cityCode.
            CollegeEventSortBean bean = new CollegeEventSortBean();bean.setName(hot.cityName);
            bean.setCode(hot.cityCode); cityListTop.add(bean);
        }}

    // Up to six hot cities are returned for the top grid; all other cities go into cityListDatas.
    private List<CityEntity> filterCitys(List<CityEntity> listDatas) {
        List<CityEntity> tmpList = new ArrayList<CityEntity>();
        Iterator<CityEntity> iter = listDatas.iterator();
        while (iter.hasNext()){
            CityEntity entity = iter.next();
            // contains relies on CityEntity.equals, so a repeated hot city, like any hot city
            // after the sixth, falls through to cityListDatas. Example: eight distinct hot cities
            // and two others give six top entries and a four-row list.
            if ("Y".equals(entity.isHot) && !tmpList.contains(entity) && tmpList.size() < 6) { tmpList.add(entity);
            } else{cityListDatas.add(entity); } } return tmpList;
    }

    /**
     * This appends four fixed categories with codes "01" to "04". typeGv reports an item's code to
     * OPT, while roleGv reports its name.
     */
    private void initListData() {
        CollegeEventSortBean bean = new CollegeEventSortBean();
        bean.setName("培训赋能");bean.setCode("01");
        mTypeList.add(bean); CollegeEventSortBean salonBean = new CollegeEventSortBean();salonBean.setName("精英沙龙");
        salonBean.setCode("02");mTypeList.add(salonBean);
        CollegeEventSortBean campBean = new CollegeEventSortBean();
        campBean.setName("金牌训练营");
        campBean.setCode("03");
        mTypeList.add(campBean);
        CollegeEventSortBean lectureBean = new CollegeEventSortBean();
        lectureBean.setName("同路人大讲堂");
        lectureBean.setCode("04"); mTypeList.add(lectureBean); }
    /**
     * roleAdapter is made once over mRoleList, which fillRoleList has just filled. initListData
     * then appends its four categories without clearing, so each call adds four more entries to
     * mTypeList.
     */
    private void initRoleGv() {if (roleAdapter == null){
        roleAdapter = new CollegeAllEventSortAdapter(mContext, mRoleList); roleGv.setAdapter(roleAdapter); }
        initListData(); }
    /**
     * Both adapters and the lyt_all_1 header listener are set up only while neither adapter
     * exists, so the city panel cannot be opened by its header until a city reply has been
     * handled.
     */
    private void initCityAdapters() {if (cityAdapter == null && topCityAdapter == null){
        cityAdapter = new CityAdapter(mContext, cityListDatas); topCityAdapter = new CollegeAllEventSortAdapter(mContext, cityListTop );
        cityListView.setAdapter(cityAdapter);cityGv.setAdapter(topCityAdapter); RootView.findViewById(R.id.lyt_all_1).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { toggleCityPanel(); }
        });}}
    /**
     * The PanelClosed flags are true while their panel is closed. Opening one panel resets the other
     * two to true, so tapping a different header opens that panel rather than closing it.
     */
    private void toggleCityPanel() { typePanelClosed = true; rolePanelClosed = true;if (cityPanelClosed){
        cityPanelClosed = false;initSortView("1"); ico_arrow_1.startAnimation(arrow_up);
    }else { cityPanelClosed = true;initSortView("4"); ico_arrow_1.startAnimation(arrow_down); }} private void toggleRolePanel() { cityPanelClosed = true; typePanelClosed = true;if (rolePanelClosed){
        // This is the role panel counterpart of toggleCityPanel: "2" opens it, and "4", the value used
        // on every close path, closes it.
        rolePanelClosed = false;initSortView("2"); ico_arrow_2.startAnimation(arrow_up);
    }else { rolePanelClosed = true;initSortView("4"); ico_arrow_2.startAnimation(arrow_down); }}
    /**
     * Each mainRole's sValue becomes one bean name with no code, appended after any existing
     * entries.
     */
    private void fillRoleList() {List<ColletRoleEntity.GrowupRoleModel> roles = entity.mainRole;for (ColletRoleEntity.GrowupRoleModel growupRoleModel : roles){
        CollegeEventSortBean bean = new CollegeEventSortBean();bean.setName(growupRoleModel.sValue);
        mRoleList.add(bean);}}
    /**
     * Each call builds a new CollegeAllEventListHandler for qId and a new CollegeAllEventAdapter
     * over lst_default_list with the loading and reloading layouts; the fragment keeps neither
     * object.
     */
    private void DoRequest(String qId) {
        allEventView = RootView.findViewById(R.id.lyt_root);
        PullToRefreshListView AllEvenListView = (PullToRefreshListView) allEventView.findViewById(R.id.lst_default_list);
        CollegeAllEventListHandler handler = new CollegeAllEventListHandler(mContext, allEventView, qId);
        new CollegeAllEventAdapter(AllEvenListView, mContext, R.layout.layout_loading, R.layout.layout_reloading, handler);
    }

    /**
     * The arrow image fields are looked up only here, so the toggles call initSortView before
     * starting an arrow animation. The type code, allEventView and animIn are then handed to
     * SortViewInit.
     */
    private void initSortView(String type) {
        ico_arrow_1 = (ImageView) RootView.findViewById(R.id.ico_arrow_1);
        ico_arrow_2 = (ImageView) RootView.findViewById(R.id.ico_arrow_2);
        ico_arrow_3 = (ImageView) RootView.findViewById(R.id.ico_arrow_3);
        CollegeAllEventActivityViewUtil.SortViewInit(mContext, allEventView, type, animIn);

    }

    /**
     * Checks allCheckCb only when every bean's flag is true, stopping at the first false one; an
     * empty list leaves it checked. Example: flags true, false, true leave it unchecked after the
     * second bean.
     */
    protected void ListenerDataChangeed(List<CollegeEventSortBean> beans, CheckBox allCheckCb,boolean AllCheckModeo) {
        for (CollegeEventSortBean bean : beans) {
            if (!bean.isFlag()) {
                allCheckCb.setChecked(false);
                return;
            }
        }
        allCheckCb.setChecked(true);
    }

    /**
     * This follows the same rule over two lists: the box is checked only if every city row is
     * selected and every top bean is flagged, with the list rows tested first.
     */
    protected void ListenerListViewDataChangeed(List<CityEntity> mDataList, List<CollegeEventSortBean> lstCollege, CheckBox allCheckCb) {
        for (CityEntity bean : mDataList) {
            if (!bean.isSelect) {
                allCheckCb.setChecked(false);
                return;}}
        for (CollegeEventSortBean beanCol : lstCollege) {
            if (!beanCol.isFlag()) {
                allCheckCb.setChecked(false);
                return;}}
        allCheckCb.setChecked(true);}
    /**
     * The category header is wired at once, while the city and role headers wait for their
     * replies. findView must run before the lookups below, which read sort_type1 to sort_type3.
     */
    private void initWindow() {View lyt_all_3 = RootView.findViewById(R.id.lyt_all_3);
        lyt_all_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {toggleTypePanel();}});findView();
        View v_all_check1 = sort_type1.findViewById(R.id.v_all_check);
        View v_all_check2 = sort_type2.findViewById(R.id.v_all_check);
        // typeAdapter holds the same mTypeList object that initListData fills later.
        View v_all_check3 = sort_type3.findViewById(R.id.v_all_check);if (typeAdapter == null) {
            typeAdapter = new CollegeAllEventSortAdapter(mContext, mTypeList);
            typeGv.setAdapter(typeAdapter);
            typeAdapter.setDataList(mTypeList);}
        setAllCheckListeners(v_all_check1, v_all_check2, v_all_check3);setGridListeners();
        // Item clicks need rows, which exist only after initCityAdapters has set cityAdapter, and
        // topCityAdapter is set at the same moment.
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                // Toggles the tapped row and any top bean with the same name; both views then
                // refresh and the all-check box is recomputed.
                toggleCityItem(position);
                topCityAdapter.notifyDataSetChanged();
                ((CityAdapter) cityListView.getAdapter()).modify(cityListDatas);
                ListenerListViewDataChangeed(cityListDatas, cityListTop, cityAllCheckCb);
            }}); setButtonListeners();}

    private void setAllCheckListeners(View v_all_check1, View v_all_check2, View v_all_check3) {
        v_all_check1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new state is the inverse of the box's current state. Example: an unchecked
                // box selects every city row and top bean and then becomes checked.
                boolean bChecked = cityAllCheckCb.isChecked();
                cityClick(bChecked);cityAllCheckCb.setChecked(!bChecked);
                cityAdapter.notifyDataSetChanged();topCityAdapter.notifyDataSetChanged();
            }});
        // Role and category select-all work the same way but only set the flags in mRoleList or
        // mTypeList; roleAdapter exists only after a role reply.
        v_all_check2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                boolean bChecked = roleAllCheckCb.isChecked();for (CollegeEventSortBean bean : mRoleList)
                    bean.setFlag(!bChecked); roleAllCheckCb.setChecked(!bChecked);roleAdapter.notifyDataSetChanged();
            }});
        v_all_check3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                boolean bChecked = typeAllCheckCb.isChecked();
                for (CollegeEventSortBean bean : mTypeList)bean.setFlag(!bChecked);
                typeAllCheckCb.setChecked(!bChecked);typeAdapter.notifyDataSetChanged();}});}

    /**
     * tv_cancel and tv_confirm are routed to this fragment's onClick. The role and category panels
     * have their own logout_confirm and logout_cancel views, looked up inside each panel because
     * the ids repeat.
     */
    private void setButtonListeners() {tv_cancel.setOnClickListener(this);tv_confirm.setOnClickListener(this);View logout_confirm2 = sort_type2.findViewById(R.id.logout_confirm);
        View logout_cancel2 = sort_type2.findViewById(R.id.logout_cancel);
        View logout_confirm3 = sort_type3.findViewById(R.id.logout_confirm);
        // Confirm applies the filters and then closes; cancel and tv_null only close. All of these
        // reset the PanelClosed flags.
        View logout_cancel3 = sort_type3.findViewById(R.id.logout_cancel);logout_confirm2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RequestByTag reads the current selections in all four lists, so confirming in
                // one panel also applies selections made in the others.
                RequestByTag();
                initSortView("4"); resetPanelFlags();}});
        logout_confirm3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestByTag();
                initSortView("4");
                resetPanelFlags();
            }});logout_cancel3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSortView("4");
                resetPanelFlags();
            }});
        logout_cancel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSortView("4");resetPanelFlags();
            }});} private void setGridListeners() {
        // Each tap on cityGv records operation code p_249 through IChannelUtils.saveOpration
        // before toggling the item.
        cityGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                IChannelUtils.saveOpration(mContext, "p_249");
                toggleTopCityItem(view, position);}});
        roleGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
                Adapter adapter = parent.getAdapter();
                // The role grid sends the item's name to OPT, then toggles the item's styling and
                // flag and recomputes the role all-check box.
                CollegeEventSortBean item = (CollegeEventSortBean) adapter.getItem(position);String name = item.getName();
                CollegeAllEventActivityViewUtil.OPT(mContext, name);toggleRoleItem(view, position);
                ListenerDataChangeed(mRoleList,roleAllCheckCb,true);
            }});typeGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
                Adapter adapter = parent.getAdapter(); CollegeEventSortBean item = (CollegeEventSortBean) adapter.getItem(position);
                String name = item.getCode();
                CollegeAllEventActivityViewUtil.OPT(mContext, name);toggleTypeItem(view, position);
                ListenerDataChangeed(mTypeList,typeAllCheckCb,true);}});}

    /**
     * The three panels reuse the same child ids, such as gv_list, cb_all_check and tv_null, so
     * each lookup is scoped to its own panel view.
     */
    private void findView() {
        sort_type1 = RootView.findViewById(R.id.sort_type1);sort_type2 = RootView.findViewById(R.id.sort_type2);
        sort_type3 = RootView.findViewById(R.id.sort_type3); cityGv = (GridView) sort_type1.findViewById(R.id.gv_list);
        roleGv = (GridView) sort_type2.findViewById(R.id.gv_list);typeGv = (GridView) sort_type3.findViewById(R.id.gv_list);
        // Only the role and category panels get a tv_null handler; the city panel closes through
        // tv_cancel, tv_confirm or its header.
        sort_type2.findViewById(R.id.tv_null).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSortView("4");
                resetPanelFlags();
            }});sort_type3.findViewById(R.id.tv_null).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                initSortView("4");  resetPanelFlags();
            }});sort_type1.setOnClickListener(null);sort_type2.setOnClickListener(null);sort_type3.setOnClickListener(null);
        cityListView = (ListView) sort_type1.findViewById(R.id.list_city);
        tv_cancel = (TextView) sort_type1.findViewById(R.id.tv_cancel);
        tv_confirm = (TextView) sort_type1.findViewById(R.id.tv_confirm);
        cityAllCheckCb = (CheckBox) sort_type1.findViewById(R.id.cb_all_check);
        roleAllCheckCb = (CheckBox) sort_type2.findViewById(R.id.cb_all_check);
        typeAllCheckCb = (CheckBox) sort_type3.findViewById(R.id.cb_all_check);}
    /**
     * The styling is chosen from the flag before it flips. A flagged item turns hw_afaeae on
     * tv_line_gray_bg and an unflagged one turns hw_f6971c on tv_line_yellow_bg, then the flag
     * inverts. Example: flag false gives the yellow styling and leaves the flag true.
     */
    private void toggleTypeItem(View view, int position) {
        TextView tv = (TextView) view.findViewById(R.id.tv_sore_name);
        tv.setTextColor(getResources().getColor(mTypeList.get(position).isFlag() ? R.color.hw_afaeae : R.color.hw_f6971c));
        tv.setBackground(getResources().getDrawable(mTypeList.get(position).isFlag() ?
                R.drawable.tv_line_gray_bg : R.drawable.tv_line_yellow_bg));
        mTypeList.get(position).setFlag(!mTypeList.get(position).isFlag()); }
    private void toggleRoleItem(View view, int position) {
        TextView tv = (TextView) view.findViewById(R.id.tv_sore_name);
        tv.setTextColor(getResources().getColor(mRoleList.get(position).isFlag() ? R.color.hw_afaeae : R.color.hw_f6971c));
        tv.setBackground(getResources().getDrawable(mRoleList.get(position).isFlag() ?
                R.drawable.tv_line_gray_bg : R.drawable.tv_line_yellow_bg));
        // This mirrors toggleTypeItem, applied to the role grid.
        mRoleList.get(position).setFlag(!mRoleList.get(position).isFlag()); }
    /**
     * Applies the inverse of bChecked to every city row through addCityStatus and to every top
     * bean's flag.
     */
    private void cityClick(boolean bChecked) {
        Iterator<CityEntity> iter = cityListDatas.iterator();while (iter.hasNext()){
            CityEntity entiy = iter.next(); entiy.addCityStatus(!bChecked); }for (CollegeEventSortBean bean : cityListTop){
            bean.setFlag(!bChecked);}}
    /**
     * Visits every row so that single mode can clear the others; in multi mode only the tapped row
     * changes.
     */
    private void toggleCityItem(int position) {for (int i = 0;i<cityListDatas.size();i++){
        updateCitySelection(position, i); }}

    private void updateCitySelection(int position, int i) {if (position == i){
        toggleCity(i);}else {if (isSingleMode()){ cityListDatas.get(i).isSelect = false;}}
    }

    /**
     * In multi mode the row's isSelect flips and every top bean with the same name takes the new
     * value. Example: an unselected row becomes selected and a same-named top bean becomes
     * flagged. In single mode the row is only ever set selected.
     */
    private void toggleCity(int i) {
        String name = cityListDatas.get(i).cityName;
        if (isSingleMode()) {cityListDatas.get(i).isSelect = true;
        } else {boolean isSelect = cityListDatas.get(i).isSelect;cityListDatas.get(i).isSelect = !isSelect;
            for (CollegeEventSortBean j : cityListTop) {
                if (j.getName().equals(name)) {
                    j.setFlag(!isSelect);}}}}
    /**
     * This uses the same styling rule as toggleTypeItem. The last argument to AdapterChange is the
     * flag as it was before the flip; the list adapter is then given cityListDatas again and the
     * all-check box is recomputed.
     */
    private void toggleTopCityItem(View view, int position) {
        TextView tv = (TextView) view.findViewById(R.id.tv_sore_name);tv.setTextColor(getResources().getColor(cityListTop.get(position).isFlag() ? R.color.hw_afaeae : R.color.hw_f6971c));
        tv.setBackground(getResources().getDrawable(cityListTop.get(position).isFlag() ? R.drawable.tv_line_gray_bg : R.drawable.tv_line_yellow_bg));
        cityListTop.get(position).setFlag(!cityListTop.get(position).isFlag());
        CollegeAllEventActivityAdapterUtil.AdapterChange(cityListDatas, position, cityListTop, !cityListTop.get(position).isFlag());
        ((CityAdapter) cityListView.getAdapter()).modify(cityListDatas);
        ListenerListViewDataChangeed(cityListDatas, cityListTop, cityAllCheckCb);}

    private void toggleTypePanel() {
        cityPanelClosed = true; rolePanelClosed = true;
        // This is the category panel toggle, with the same flag rules as toggleCityPanel.
        if (typePanelClosed) { typePanelClosed = false;initSortView("3"); ico_arrow_3.startAnimation(arrow_up);}
        else {typePanelClosed = true;initSortView("4");ico_arrow_3.startAnimation(arrow_down);}
    }
    /**
     * getStr builds a query from the selections. An empty result requests the base list, and
     * otherwise the result is joined on with '&'. Example: a result q requests
     * ?activityListType=1&q.
     */
    protected void RequestByTag() {
        StringBuilder query = CollegeAllEventActivityAdapterUtil.getStr(mRoleList,mTypeList,cityListTop,cityListDatas);
        if (IChannelUtils.isEmpty(query.toString())){DoRequest("?activityListType=1");
        }else{DoRequest("?activityListType=1&" + query.toString());}}
    private boolean isSingleMode() {return MODE_SINGLE == mode;}
    /**
     * The city panel's confirm walks cityListDatas and then ends in RequestByTag, like
     * logout_confirm in the other two panels.
     */
    private void DoOkCf() { boolean hasSelect = false;for (int i =0;i<cityListDatas.size();i++){
        hasSelect = isHasSelect(hasSelect, i);}RequestByTag();} private boolean isHasSelect(boolean hasSelect, int i) {
        // Once hasSelect is true it stays true. Example: rows false, true, false yield false,
        // true, true.
        if (cityListDatas.get(i).isSelect) {
            hasSelect = true;}
        return hasSelect;
    }

    /**
     * animIn goes to SortViewInit; arrow_up plays when a panel opens and arrow_down when it
     * closes.
     */
    private void loadAnimations() {
        animIn = AnimationUtils.loadAnimation(mContext, R.anim.allevent_slide_in);
        arrow_down = AnimationUtils.loadAnimation(mContext, R.anim.arrow_down);
        arrow_up = AnimationUtils.loadAnimation(mContext, R.anim.arrow_up);
    }

    /**
     * Every close path calls this, so the next tap on any header opens its panel.
     */
    private void resetPanelFlags() { typePanelClosed = true;rolePanelClosed = true;cityPanelClosed = true;}

    /**
     * Only tv_cancel and tv_confirm are registered with this listener. Both close every panel, and
     * confirm also runs DoOkCf.
     */
    @Override public void onClick(View v) { if (tv_cancel.getId() == v.getId()){
        resetPanelFlags();initSortView("4");
    }else if (tv_confirm.getId() == v.getId()){resetPanelFlags();initSortView("4");DoOkCf();}}}
