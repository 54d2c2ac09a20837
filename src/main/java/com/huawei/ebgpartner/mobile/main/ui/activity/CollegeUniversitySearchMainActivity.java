/*
 * Runs a course search screen with two filter panels. onCreate reads the incoming type and search
 * text, starts the result list with no filters, and fetches the structure names on a background
 * thread; mHandler passes the result to fillSortList, which fills the multi-select first grid. The
 * second grid is single-select over three fixed entries. The search button, the confirm button and
 * taps on the second grid each call SearchByDl, which rebuilds the list from the current text and
 * the selection flags held in mDataList1 and mDataList2. The doubleClick flags decide whether a
 * header tap opens or closes its panel.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.CollegeEventSortBean;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.model.UniversitySortBean;
import com.huawei.ebgpartner.mobile.main.ui.adapter.CollegeAllEventSortAdapter;
import com.huawei.ebgpartner.mobile.main.ui.adapter.CollegeSearchUniversityCourseAdapter;
import com.huawei.ebgpartner.mobile.main.ui.handler.CollegeSearchUniversityListHandler;
import com.huawei.ebgpartner.mobile.main.ui.widget.CollegeSPopupWindow;
import com.huawei.ebgpartner.mobile.main.ui.widget.PullToRefreshListView;
import com.huawei.ebgpartner.mobile.main.utils.CollegeSearchEventActivityViewUtil;
import com.huawei.ebgpartner.mobile.main.utils.HandlerResources;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.echannel.utils.InputMethodUtils;
import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the result list, both filter panels and the type popup on one screen, sharing the search
 * field and the bean lists between them.
 */
public class CollegeUniversitySearchMainActivity extends RootActivity{
    private EditText mInPutEt;
    private Animation animIn;
    private View sort_type1, sort_type2;
    private CheckBox allCheckCb1;
    private String SType,SCode;
    private GridView gv1, gv2;
    /**
     * mDataList1 stays null until the structure fetch succeeds; mDataList2 always holds the three
     * entries added in initListData.
     */
    private List<CollegeEventSortBean> mDataList1, mDataList2;
    private CollegeAllEventSortAdapter adapter1,adapter2;
    private CollegeSPopupWindow sPop;
    private View mSConvertView;
    private TextView mSearchType;
    /**
     * Created during construction on the main thread, so it delivers the fetch thread's message on
     * the UI thread, where fillSortList can touch views. Only the success code is handled, so
     * after a failed fetch the first grid stays empty.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // 901: structure list loaded successfully
                case HandlerResources.STATUS_SUCCESS_01:
                    UniversitySortBean bean = (UniversitySortBean) msg.obj;
                    fillSortList(bean);
                    break;
            }
        }
    };

    /**
     * Runs only for a non-null, non-empty structure list. Each name becomes an unselected bean.
     * The lyt_all_1 header listener is attached only here, so the first panel cannot be opened
     * until the fetch succeeds.
     */
    private void fillSortList(UniversitySortBean bean) {
        if(bean.getResult()!=null&&
                bean.getResult().getStructrue()!=null&&
                bean.getResult().getStructrue().size()>0) {
            mDataList1 = new ArrayList<>();
            for (String name : bean.getResult().getStructrue()) {
                CollegeEventSortBean sortBean = new CollegeEventSortBean();
                sortBean.setName(name);
                sortBean.setFlag(false);
                mDataList1.add(sortBean);
            }
            initGv1();
            findViewById(R.id.lyt_all_1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IChannelUtils.saveOpration(mActivity, "p_408");
                    ClickBooleInit1();
                }
            });
        }
    }

    /**
     * The order matters: initTitleButtonBar finds mInPutEt and both sort_type views, which
     * initWindow and initSearch then use.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hwcollege_s_university_home);
        initTitleButtonBar();
        initWindow();
        initSearch();
    }

    /**
     * The null click listeners still make both panels clickable, so touches on a panel are
     * consumed there rather than reaching the list below it.
     */
    private void initSearch() {
        sort_type2.findViewById(R.id.rl_root_null).setVisibility(View.GONE);
        gv1 = (GridView) sort_type1.findViewById(R.id.gv_list);
        gv2 = (GridView) sort_type2.findViewById(R.id.gv_list);
        mDataList2 = new ArrayList<>();
        sort_type1.setOnClickListener(null);
        sort_type2.setOnClickListener(null);
        allCheckCb1 = (CheckBox) sort_type1.findViewById(R.id.cb_all_check);
        // Tapping the blank area closes the panel and resets both toggles, so the next header tap
        // opens a panel again.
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
        // Must run after mDataList2 is created and gv2 is found, because initGv2 binds that list
        // to that grid.
        initListData();
        GvDataSet();
        final View SPP=findViewById(R.id.lyt_type);
        SPP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPP(SPP);
            }
        });
    }

    /**
     * "课程" keeps this screen. "面授" hands the search text to the event search screen. Any other
     * type returns it to the caller with result code 70.
     */
    public void  setSType(String S){
        mSearchType.setText(S);
        if(!S.equals("课程")){
            Intent intent=new Intent();
            // Sends the trimmed current text, so the next screen or the caller can reuse what was
            // typed.
            intent.putExtra("SCode",mInPutEt.getText().toString().trim());
            intent.putExtra("SType", S);
            if(S.equals("面授")){
                intent.setClass(this,CollegeSearchEventActivity.class);
                startActivity(intent);
                finish();
            }else{
                setResult(70, intent);
                finish();
            }
        }
    }

    /**
     * The popup is created on first use and reused afterwards, anchored below the type view at
     * offsets -6 and 10.
     */
    private void initPP(View Vview){
        if(sPop==null) {
            sPop = new CollegeSPopupWindow(this);
        }
        sPop.showAsDropDown(Vview, -6, 10);
    }

    /**
     * Marks both panels as closed, matching the closing call made just before it.
     */
    private void RestView() {
        doubleClick2 = true;
        doubleClick1 = true;
    }

    /**
     * Each call builds a new list handler and adapter over the same list view, which replaces the
     * previous results. Null or empty Tag and type become "". For example, with A and B selected
     * and the first type-grid entry chosen, the call passes ["A","B"] and "01".
     */
    public void SearchByDl(String Tag, String type){
        View convertView = findViewById(R.id.lyt_parent);
        PullToRefreshListView listView = (PullToRefreshListView) convertView.findViewById(R.id.lst_default_list);
        CollegeSearchUniversityListHandler handler = new CollegeSearchUniversityListHandler(this, convertView,
                TextUtils.isEmpty(type)?"":type, TextUtils.isEmpty(Tag)?"":Tag,
                TextUtils.isEmpty(mInPutEt.getText().toString().trim())?"":
                        mInPutEt.getText().toString().trim());
        new CollegeSearchUniversityCourseAdapter(listView, this,
                R.layout.layout_loading, R.layout.layout_reloading, handler);
    }

    /**
     * Shows the first results with empty structure and type filters and the text set from the
     * intent. The structure list is then fetched off the main thread.
     */
    private void initWindow(){
        mSConvertView = findViewById(R.id.lyt_parent);
        PullToRefreshListView listView = (PullToRefreshListView) mSConvertView.findViewById(R.id.lst_default_list);
        CollegeSearchUniversityListHandler handler = new CollegeSearchUniversityListHandler(this, mSConvertView,
                "", "",
                TextUtils.isEmpty(mInPutEt.getText().toString().trim())?"":mInPutEt.getText().toString().trim());
        new CollegeSearchUniversityCourseAdapter(listView, this,
                R.layout.layout_loading, R.layout.layout_reloading, handler);
        new Thread() {
            public void run() {
                Message message = new Message();
                try {
                    NetController controller = new NetController(CollegeUniversitySearchMainActivity.this);
                    NetResult result = controller.getConditonalList();
                    // Only status 2 counts as success; any other status, or any exception, posts
                    // the failure code instead.
                    if (result.status == 2) {
                        message.what = HandlerResources.STATUS_SUCCESS_01;
                        message.obj = result.data;
                    } else {
                        message.what = HandlerResources.STATUS_FAILED_01;
                    }
                } catch (Exception e) {
                    message.what = HandlerResources.STATUS_FAILED_01;
                }
                mHandler.sendMessage(message);
            }
        }.start();
    }

    /**
     * Reads SType and SCode from the launching intent, so extras missing from it leave both fields
     * blank.
     */
    private void initTitleButtonBar() {
        SType = getIntent().getStringExtra("SType");
        SCode=getIntent().getStringExtra("SCode");
        mSearchType=(TextView) findViewById(R.id.tv_type);
        mSearchType.setText(SType);
        mInPutEt = (EditText) findViewById(com.huawei.echannel.R.id.et_search);
        mInPutEt.setText(SCode);
        sort_type1 = findViewById(R.id.sort_type1);
        sort_type2 = findViewById(R.id.sort_type2);
        ImageButton backBtn = (ImageButton) findViewById(R.id.btn_left);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        animIn = AnimationUtils.loadAnimation(CollegeUniversitySearchMainActivity.this, R.anim.allevent_slide_in);
        allCheckCb1 = (CheckBox) sort_type1.findViewById(R.id.cb_all_check);
        // The search button closes any open panel first, then validates the text. Empty text or
        // more than 15 characters (for example, a 16-character entry) only shows a toast.
        // Otherwise it searches with the selections from both panels.
        findViewById(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodUtils.hideInput(CollegeUniversitySearchMainActivity.this);
                initSortView("4");
                String str = mInPutEt.getText().toString().trim();
                if (IChannelUtils.isEmpty(str)) {
                    IChannelUtils.toastShow(getApplicationContext(), "输入不能为空！", 1000);
                } else if (str.length() > 15) {
                    IChannelUtils.toastShow(getApplicationContext(), "输入最大字数为15！", 1000);
                } else {
                    SearchByDl(getRequestStr(), getsType());
                }
            }
        });

    }

    /**
     * The first entry has code "", so choosing it gives getsType the same result as choosing
     * nothing, which means no type filter.
     */
    private void initListData(){
        CollegeEventSortBean bean= new CollegeEventSortBean();
        bean.setName("全部");
        bean.setCode("");
        mDataList2.add(bean);
        CollegeEventSortBean beanType1= new CollegeEventSortBean();
        beanType1.setName("视频");
        beanType1.setCode("01");
        mDataList2.add(beanType1);
        CollegeEventSortBean bean2= new CollegeEventSortBean();
        bean2.setName("文档");
        bean2.setCode("02");
        mDataList2.add(bean2);
        initGv2();
    }

    /**
     * The adapter is created only once. The lyt_all_2 header, unlike the first, is wired
     * immediately because this list needs no fetch.
     */
    private void initGv2() {
        if (adapter2 == null) {
            adapter2 = new CollegeAllEventSortAdapter(this, mDataList2, true);
            gv2.setAdapter(adapter2);
        }
        findViewById(R.id.lyt_all_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IChannelUtils.saveOpration(mActivity, "p_413");
                ClickBooleInit2();
            }
        });
    }

    private void initGv1() {
        if (adapter1 == null) {
            adapter1 = new CollegeAllEventSortAdapter(this, mDataList1, true);
            gv1.setAdapter(adapter1);
        }
    }

    private void GvDataSet() {
        gv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                IChannelUtils.saveOpration(mActivity, "p_409");
                Gv1ItemClick(view, position);
            }
        });
        // A tap here searches at once with an empty Tag, so any structure selection is left out of
        // this search, though its flags are kept. The event key depends on the code: "01" logs
        // p_415, "02" logs p_416, and anything else logs p_414. The panel closes 300 ms later.
        gv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                Adapter adapter = arg0.getAdapter();
                CollegeEventSortBean item = (CollegeEventSortBean) adapter.getItem(position);
                ClickGv2(view, position);
                String code = item.getCode();
                IChannelUtils.saveOpration(mActivity, "01".equals(code) ? "p_415" : ("02".equals(code) ? "p_416" : "p_414"));
                SearchByDl("", code);
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        initSortView("4");
                    }
                }, 300L);
            }
        });
        findViewById(R.id.sort_type1).findViewById(R.id.v_all_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IChannelUtils.saveOpration(mActivity, "p_410");
                selectAllInit();
            }
        });

        // Confirm applies both panels' current selections. Cancel below only closes the panel and
        // leaves the flags as they are.
        findViewById(R.id.sort_type1).findViewById(R.id.logout_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IChannelUtils.saveOpration(mActivity, "p_412");
                initSortView("4");
                SearchByDl(getRequestStr(), getsType());
            }
        });
        findViewById(R.id.sort_type1).findViewById(R.id.logout_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IChannelUtils.saveOpration(mActivity, "p_411");
                initSortView("4");
            }
        });
    }

    /**
     * The checkbox state decides the direction. When it is unchecked, every bean is selected and
     * the box becomes checked; when it is checked, everything is cleared. The adapter is then
     * redrawn from the flags.
     */
    private void selectAllInit() {
        boolean bChecked = allCheckCb1.isChecked();
        for (CollegeEventSortBean bean : mDataList1) {
            bean.setFlag(!bChecked);
        }
        allCheckCb1.setChecked(bChecked ? false : true);
        adapter1.notifyDataSetChanged();
    }

    /**
     * The colour is chosen from the flag before it is flipped. A selected item turns grey and
     * becomes unselected; an unselected one turns highlighted and becomes selected.
     */
    private void Gv1ItemClick(View view, int position) {
        if (mDataList1 != null) {
            TextView tv = (TextView) view.findViewById(R.id.tv_sore_name);
            tv.setTextColor(getResources().getColor(mDataList1.get(position).isFlag() ? R.color.hw_afaeae : R.color.hw_f6971c));
            tv.setBackground(getResources().getDrawable(mDataList1.get(position).isFlag() ? R.drawable.tv_gray_mid_bg : R.drawable.tv_line5_yellow_bg_select));
            mDataList1.get(position).setFlag(!mDataList1.get(position).isFlag());
            adapter1.notifyDataSetChanged();
        }
    }

    /**
     * Leaves exactly one flag set, at position; the adapter redraw then restyles every cell from
     * the flags.
     */
    private void ClickGv2(View view,int position){
        for (int i = 0; i < mDataList2.size(); i++) {
            TextView tv = (TextView) view.findViewById(R.id.tv_sore_name);
            if (i != position) {
                tv.setTextColor(getResources().getColor(R.color.hw_afaeae));
                tv.setBackground(getResources().getDrawable(R.drawable.tv_gray_mid_bg));
                mDataList2.get(i).setFlag(false);
            } else {
                tv.setTextColor(getResources().getColor(R.color.hw_f6971c));
                tv.setBackground(getResources().getDrawable(R.drawable.tv_line5_yellow_bg_select));
                mDataList2.get(i).setFlag(true);
            }
        }
        adapter2.notifyDataSetChanged();
    }

    /**
     * True means a tap on that header will open its panel; false means the panel is open and the
     * next tap closes it.
     */
    private boolean doubleClick1=true,doubleClick2=true;


    /**
     * Sets the other panel's flag to true first, because opening this panel replaces the other
     * one. Trace: the first tap on lyt_all_2 sees true, sets it to false and passes "2". The
     * second tap sees false, sets it back to true and passes "4", the value every closing path
     * uses.
     */
    private void ClickBooleInit2(){
        doubleClick1=true;
        if(doubleClick2==true){
            doubleClick2=false;
            initSortView("2");
        }else {
            doubleClick2=true;
            initSortView("4");
        }
    }
    /**
     * Mirrors ClickBooleInit2 for the first panel, passing "1" on open and "4" on close.
     */
    private void ClickBooleInit1(){
        doubleClick2=true;
        if(doubleClick1==true){
            doubleClick1=false;
            initSortView("1");
        }else {
            doubleClick1=true;
            initSortView("4");
        }
    }


    // Builds a ["name1","name2"] list of the selected structures, or "" when none is selected
    private String getRequestStr() {
        StringBuilder builder2=new StringBuilder();
        builder2.append("[");
        String toStr = "", substr;
        if (mDataList1 != null) {
            for(int i=0;i<mDataList1.size();i++) {
                CollegeEventSortBean sBen=mDataList1.get(i);
                if(sBen.isFlag()) {
                    builder2.append("\""+sBen.getName()+"\",");
                }
            }
        }
        // A comma exists only if at least one name was appended. Cutting at the last comma drops
        // the trailing separator: with only A selected, the builder holds ["A", and the result is
        // ["A"]. With nothing selected the builder is just [, so "" is returned.
        if (builder2.toString().contains(",")) {
            int index = builder2.toString().lastIndexOf(",");
            substr = builder2.toString().substring(0, index);
            toStr = substr + "]";
        }
        return toStr;
    }
    /**
     * Returns the code of the first selected entry. ClickGv2 keeps at most one flag set, and with
     * no selection the result is "".
     */
    private String getsType() {
        String code="";
        for (CollegeEventSortBean tbean : mDataList2) {
            if (tbean.isFlag()) {
                code=tbean.getCode();
                break;
            }
        }
        return code;
    }

    /**
     * Hides the keyboard before each panel change, then lets the view utility show or hide the
     * panels for the given value using the slide-in animation.
     */
    private void initSortView(String type) {
        InputMethodUtils.hideInput(this);
        CollegeSearchEventActivityViewUtil.SearchSortViewInit(this,mSConvertView,type,animIn);
    }
}
