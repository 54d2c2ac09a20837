/*
 * Drives a two-state search screen for college content: a search state that shows hot search tags
 * and stored history, and a results state that shows matching courses and in-person activities.
 * Background threads call NetController and post their results to handlers on the UI thread, and
 * those handlers fill the result panels or flag them as empty. Every search bumps a sequence
 * number that the worker threads copy into their messages, so replies from an earlier search are
 * dropped. The isSearchView and isDetailView flags decide whether back finishes the screen or
 * returns from results to the search state. The search type label in sType picks which requests
 * run and which empty rule applies.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.HomeCourseEntity;
import com.huawei.ebgpartner.mobile.main.model.HotActivityEntity;
import com.huawei.ebgpartner.mobile.main.model.HotSearchEntity;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.model.SearchHistory;
import com.huawei.ebgpartner.mobile.main.ui.adapter.CollegeSearchHistoryAdapter;
import com.huawei.ebgpartner.mobile.main.ui.view.BenthFlowLayout;
import com.huawei.ebgpartner.mobile.main.ui.widget.CollegeSPopupWindow;
import com.huawei.ebgpartner.mobile.main.ui.widget.stricklistview.MultipleTextView;
import com.huawei.ebgpartner.mobile.main.utils.CollegeSearchActivityViewUtil;
import com.huawei.ebgpartner.mobile.main.utils.DisplayUtils;
import com.huawei.ebgpartner.mobile.main.utils.HandlerResources;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.ParternnerDbUtils;
import com.huawei.ebgpartner.mobile.main.utils.userInfoUtils;
import com.huawei.echannel.utils.InputMethodUtils;
import com.huawei.ichannel.mobile.main.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class CollegeSearchActivity extends RootActivity {

    private TextView sType;
    private EditText mInPutEt;
    private CollegeSPopupWindow sPop;
    private ListView mSearchHistoryList;
    private View mSearchHistoryLyt;
    private View detail_03;
    private View detail_01;
    private View detail_02;
    private View lyt_empt;
    private List<SearchHistory> searchHistoryVOs;

    /**
     * True while the search state is shown; go2Search clears it and hideDataView sets it again,
     * always the opposite of isDetailView.
     */
    private boolean isSearchView = true;
    private boolean isDetailView = false;

    /**
     * Key for reading, saving and clearing search history rows, so this screen only sees its own
     * history.
     */
    private String SEARCH_TYPE = "college";
    private String SEARCH_CODE = "";
    /**
     * Set when the activity search fails or returns nothing; checkEmptView reads it with
     * isCourseEmpt. Both are cleared at the start of each go2Search.
     */
    private boolean isActtivityEmpt = false;
    private boolean isCourseEmpt = false;
    /**
     * Search generation counter, raised by go2Search and by hideDataView. A worker copies the
     * current value into msg.arg1 when nameSearch starts it.
     */
    private int mSearchSeq = 0;

    /**
     * Built during activity construction, so it is bound to the main looper and can touch views.
     * It receives the course and activity replies from nameSearch.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            NetResult mNetResult = new NetResult();
            // Drops replies from an older search. For example, the user searches "A" (seq 1) and
            // then "B" (seq 2). A late reply for "A" carries arg1 1, which no longer equals 2, so
            // it is ignored. The same happens after back has raised the counter.
            if (msg.arg1 != mSearchSeq) {
                return;
            }
            switch (msg.what) {
                case HandlerResources.STATUS_SUCCESS_01:
                    mNetResult = (NetResult) msg.obj;
                    List<HomeCourseEntity.ResultBean> ent = (List<HomeCourseEntity.ResultBean>) mNetResult.data;
                    fillHotCourse(ent);
                    // Any successful reply hides the loading layout and the search panel. When the
                    // list was empty, the fill method has already set the empty flag.
                    loadView(View.GONE, View.GONE);
                    break;
                case HandlerResources.STATUS_SUCCESS_02:
                    mNetResult = (NetResult) msg.obj;
                    List<HotActivityEntity.Result.ResultBean> list = (List<HotActivityEntity.Result.ResultBean>) mNetResult.data;
                    fillHotActivity(list);
                    loadView(View.GONE, View.GONE);
                    break;
                case HandlerResources.STATUS_FAILED_01:
                    isCourseEmpt = true;
                    break;
                case HandlerResources.STATUS_FAILED_02:
                    isActtivityEmpt = true;
                    break;
                default:
                    break;
            }
            // Runs after every accepted message, so the empty view can appear once the last
            // relevant request has failed.
            checkEmptView();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_college_search);
        // initHot starts the hot-tag request first. initTitleButtonBar runs at once on the UI
        // thread and binds the views and fields the handlers use later.
        initHot();
        initTitleButtonBar();
    }

    /**
     * A non-null, non-empty list rebuilds the course panel from scratch and shows it. A null or
     * empty list only marks courses as empty and leaves the panel hidden.
     */
    private void fillHotCourse(List<HomeCourseEntity.ResultBean> ent) {
        if(ent!=null&&ent.size()!=0){
            LinearLayout listLyt = (LinearLayout) detail_01.findViewById(R.id.lyt_main);
            // Clears rows from a previous search so results do not pile up across searches.
            listLyt.removeAllViews();
            for (HomeCourseEntity.ResultBean b : ent) {
                initCourseList(b, listLyt);
            }
            detail_01.setVisibility(View.VISIBLE);
        }else{
            isCourseEmpt = true;
        }

    }

    /**
     * Same pattern as fillHotCourse, for in-person activities. Each row opens
     * CourseDetailListActivity with the activity id and type name.
     */
    private void fillHotActivity(List<HotActivityEntity.Result.ResultBean> list) {
        if (list != null && list.size()!=0) {
            View view;
            LinearLayout root = (LinearLayout) detail_02.findViewById(R.id.lyt_main);
            root.removeAllViews();
            for (final HotActivityEntity.Result.ResultBean activityBean : list) {
                view = View.inflate(this, R.layout.item_college_type7, null);
                CollegeSearchActivityViewUtil.setActView(this, view, activityBean);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent allEventIntent = new Intent(mActivity, CourseDetailListActivity.class);
                        IChannelUtils.saveOpration(mActivity, "p_418",activityBean.getActivityName(),"");
                        allEventIntent.putExtra("activityId", activityBean.getActivityId());
                        allEventIntent.putExtra("activityTypeName", activityBean.getActivityTypeName());
                        mActivity.startActivity(allEventIntent);
                    }
                });
                root.addView(view);
            }
            detail_02.setVisibility(View.VISIBLE);
        }else{
            isActtivityEmpt = true;
        }

    }

    /**
     * Inflates one course row and appends it to listLyt: tags, title, period, college name and
     * thumbnail. Tapping the row logs the operation and opens CourseDetailActivity with the course
     * id.
     */
    private void initCourseList(final HomeCourseEntity.ResultBean course, LinearLayout listLyt) {
        if (course == null) {
            return;
        }
        View mView = View.inflate(mActivity, R.layout.item_college_type6, null);
        BenthFlowLayout homeCourseLyt = (BenthFlowLayout) mView.findViewById(R.id.lyt_fl);
        homeCourseLyt.removeAllViews();
        // Copies the tags into a fresh list. A null or empty tag list gives an empty list, so
        // addTextView never receives null.
        List<String> tagsList = new ArrayList<>();
        if (course.getCourseTags() != null && !course.getCourseTags().isEmpty()) {
            for (String tag : course.getCourseTags()) {
                tagsList.add(tag);
            }
        }
        homeCourseLyt.addTextView(mActivity, tagsList, R.drawable.tv_course_tag_bg,
                mActivity.getResources().getColor(R.color.hw_738ca4), 11,
                DisplayUtils.dpiToPx(mActivity, 10),//水平
                DisplayUtils.dpiToPx(mActivity, 2),
                DisplayUtils.dpiToPx(mActivity, 10),
                DisplayUtils.dpiToPx(mActivity, 3));

        // Keeps the tag flow to one line so every course row stays the same height.
        homeCourseLyt.setLineCount(1);

        ((TextView) mView.findViewById(com.huawei.mjet.R.id.tv_title)).setText(
                IChannelUtils.getStringNotNull(
                        course.getCourseName()
                )
        );

        final TextView tv_time = (TextView) mView.findViewById(R.id.tv_time);
        final TextView tv_course_type = (TextView) mView.findViewById(R.id.tv_course_type);
        // Fills the period into the home_s_sc format string. A null or empty period shows "未知"
        // instead.
        tv_time.setText(mActivity.getResources().getString(
                R.string.home_s_sc,
                IChannelUtils.isEmpty(
                        IChannelUtils.getStringNotNull(
                                course.getCoursePeriod()
                        )
                ) ? "未知" : IChannelUtils.getStringNotNull(
                        course.getCoursePeriod()
                )
        ));


        tv_course_type.setText(IChannelUtils.getStringNotNull(course.getCollegeName()));
        // Loads the row thumbnail, with ic_course_list_default as the fallback image.
        renderThumbIvNew(mView, course);
        listLyt.addView(mView);


        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IChannelUtils.saveOpration(mActivity, "p_406","",course.getCourseName());
                Intent intent = new Intent(mActivity, CourseDetailActivity.class);
                intent.putExtra("courseId", course.getCourseId());
                startActivity(intent);
            }
        });
    }

    /**
     * 热门课程列表进行接口数据选型
     *
     * @param view
     * @param homeCourseEntity 具体的查询实体
     */
    private void renderThumbIvNew(View view, HomeCourseEntity.ResultBean homeCourseEntity) {
        if (homeCourseEntity == null) {
            return;
        }
        final ImageView thumbView = (ImageView) view.findViewById(R.id.iv_type);
        //填充数据
        userInfoUtils.DisplayImg(homeCourseEntity.getDocImageUrl(), thumbView, R.drawable.ic_course_list_default);
    }

    private void initHot() {
        // msg.what is either the status of the hot-search result or 0 when the request threw.
        // Status 2 fills the tags. Both 2 and 0 show the search panel.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                NetResult mNetResult = new NetResult();
                switch (msg.what) {
                    case 2:
                        mNetResult = (NetResult) msg.obj;
                        HotSearchEntity entity = (HotSearchEntity) mNetResult.data;
                        fillHot(entity);
                        loadView(View.GONE, View.VISIBLE);

                        break;
                    case 0:
                        loadView(View.GONE, View.VISIBLE);
                        break;
                    default:
                        break;
                }
                // History is loaded for every message, even one with an unhandled status. So the
                // history list only appears after the hot-tag request finishes.
                initSearch();
            }
        };
        Thread thread = new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                // Defaults to 0 so an exception before the status is read still reaches the case
                // that shows the search panel.
                msg.what = 0;
                try {
                    NetController controller = new NetController(CollegeSearchActivity.this);
                    NetResult result = controller.findTopSearchInfoList();
                    msg.what = result.status;
                    msg.obj = result;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.sendMessage(msg);
            }
        };
        thread.start();
    }

    /**
     * Sets the loading layout and search panel to the given visibilities and always hides the
     * empty view. Pass (VISIBLE, GONE) while a search runs and (GONE, VISIBLE) to show the search
     * panel.
     */
    private void loadView(int lyt_list_load,int detail_03) {
        findViewById(R.id.lyt_list_load).setVisibility(lyt_list_load);
        findViewById(R.id.detail_03).setVisibility(detail_03);
        findViewById(R.id.lyt_empt).setVisibility(View.GONE);
    }

    /**
     * Shows up to eight hot search names from the first list entry, each cut to five characters.
     * Tapping a tag searches its full shown text.
     */
    private void fillHot(HotSearchEntity entity) {
        findViewById(R.id.tv_hot_title).setVisibility(View.VISIBLE);
        MultipleTextView multiple_textView = (MultipleTextView) findViewById(R.id.multiple_textView);
        final List<String> tagsList = new ArrayList<>();
        List<HotSearchEntity.ListBean.ResultBean> beanList;
        // Only entity.getList().get(0) is read. When its result is null or empty, the tag view
        // gets an empty list.
        if (entity.getList().get(0).getResult() != null && !entity.getList().get(0).getResult().isEmpty()) {
            List<HotSearchEntity.ListBean.ResultBean> result = entity.getList().get(0).getResult();
            // More than seven results keeps the first eight: 10 results give indices 0 to 7, and 7
            // results are used as they are.
            if (result.size() > 7) {
                beanList = result.subList(0, 8);
            } else {
                beanList = result;
            }
            for (HotSearchEntity.ListBean.ResultBean tag : beanList) {
                if (!IChannelUtils.isEmpty(tag.getSearchName())) {
                    // For example, a name of eight characters shows only its first five. Blank
                    // names are skipped, so positions in tagsList line up with the tags shown.
                    tagsList.add(tag.getSearchName().length() >= 5 ? tag.getSearchName().substring(0, 5) : tag.getSearchName());
                }

            }
        }
        multiple_textView.setTextViews(tagsList);
        multiple_textView.setMinMarginLine(10);

        multiple_textView.setOnMultipleTVItemClickListener(new MultipleTextView.OnMultipleTVItemClickListener() {
            @Override
            public void onMultipleTVItemClick(View view, int position) {
                IChannelUtils.saveOpration(mActivity, "p_436");
                // Searches the text at the tapped position in tagsList, which may be the
                // five-character cut name, not the full search name.
                go2Search(tagsList.get(position));
            }

            @Override
            public void setNeedShowIndetor(boolean isNeedShowIndetor) {

            }
        });
    }


    /**
     * Re-queries stored history each time, so entries saved by go2Search show up after returning
     * to the search state. The history layout is only made visible here, never hidden; DelHistory
     * hides it.
     */
    private void initSearch() {
        mSearchHistoryList = (ListView) findViewById(R.id.search_history);
        mSearchHistoryLyt = findViewById(R.id.lyt_his);
        searchHistoryVOs = ParternnerDbUtils.getInstance(this).querySearchHistory(SEARCH_TYPE);
        if (searchHistoryVOs != null && searchHistoryVOs.size() > 0) {
            mSearchHistoryLyt.setVisibility(View.VISIBLE);
            CollegeSearchHistoryAdapter adapter = new CollegeSearchHistoryAdapter(this, searchHistoryVOs);
            mSearchHistoryList.setAdapter(adapter);
        }

    }


    private void initTitleButtonBar() {
        sType = (TextView) findViewById(R.id.tv_type);
        mInPutEt = (EditText) findViewById(com.huawei.echannel.R.id.et_search);
        detail_03 = findViewById(R.id.detail_03);
        detail_01 = findViewById(R.id.detail_01);
        detail_02 = findViewById(R.id.detail_02);
        lyt_empt = findViewById(R.id.lyt_empt);

        // Behaves like onBackPressed: in the search state it finishes the screen, and in the
        // results state it returns to search and reloads history.
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSearchView) {
                    finish();
                }
                if (isDetailView) {
                    hideDataView();
                    initSearch();
                }
            }
        });

        findViewById(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodUtils.hideInput(CollegeSearchActivity.this);
                // The trimmed input must be non-empty and at most 15 characters. Otherwise a toast
                // is shown and no search or log happens.
                String str = mInPutEt.getText().toString().trim();
                if (IChannelUtils.isEmpty(str)) {
                    IChannelUtils.toastShow(getApplicationContext(), "输入不能为空！", 1000);
                    return;
                }

                if (str.length() > 15) {
                    IChannelUtils.toastShow(getApplicationContext(), "输入最大字数为15！", 1000);
                    return;
                }

                IChannelUtils.saveOpration(mContext, "p_435");
                check2Go(str);
            }
        });

        // The back button on the empty view follows the same back rules as the title bar button.
        lyt_empt.findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSearchView) {
                    finish();
                }
                if (isDetailView) {
                    hideDataView();
                    initSearch();
                }
            }
        });

        final View typeView = findViewById(R.id.lyt_type);
        typeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPP(typeView);
            }
        });
    }

    /**
     * With type "全部" the search runs on this screen. "课程" opens
     * CollegeUniversitySearchMainActivity, and any other type opens CollegeSearchEventActivity.
     * Both are started with request code 69 and receive the type and the raw input text.
     */
    private void check2Go(String str) {
        String typeStr = sType.getText().toString().trim();
        if (typeStr.equals("全部")) {
            go2Search(str);
        } else {
            Intent intent = new Intent(this, typeStr.equals("课程") ? CollegeUniversitySearchMainActivity.class : CollegeSearchEventActivity.class);
            intent.putExtra("SType", typeStr);
            intent.putExtra("SCode", mInPutEt.getText().toString().toString());
            startActivityForResult(intent, 69);
        }
    }

    private void initPP(View anchor) {
        // Creates the popup once and reuses it on later taps.
        if (sPop == null) {
            sPop = new CollegeSPopupWindow(this);
        }

        sPop.showAsDropDown(anchor, -6, 10);
    }


    /**
     * Hides the history layout and deletes all stored history rows for this screen's history key.
     */
    public void DelHistory() {
        mSearchHistoryLyt.setVisibility(View.GONE);
        ParternnerDbUtils.getInstance(this).clearSearchHistory(SEARCH_TYPE);
    }

    public void setSType(String type) {
        sType.setText(type);
    }

    /**
     * Stores the code, puts it in the input box and searches it at once with the current type.
     */
    public void setSCode(String code) {
        IChannelUtils.saveOpration(mContext, "p_437");
        SEARCH_CODE = code;
        mInPutEt.setText(code);
        go2Search(code);
    }

    /**
     * 执行搜索
     * 根据全部 或者 分类 搜索
     *
     * @param str
     */
    private void go2Search(String str) {
        // Clears both empty flags and raises the sequence before any request starts, so
        // checkEmptView only counts failures of this search.
        isActtivityEmpt = false;
        isCourseEmpt = false;
        mSearchSeq++;
        loadView(View.VISIBLE,View.GONE);
        SearchHistory historyVO = new SearchHistory();
        historyVO.setHwsearchType(SEARCH_TYPE);
        historyVO.setHwsearchContent(str);
        // Saves the term to history before the request, so even a search with no results is
        // stored.
        ParternnerDbUtils.getInstance(this).saveSearchHistory(historyVO);
        mInPutEt.setText(str);
        // Reports the term to the hot-search statistics in the background; its outcome is not
        // observed.
        putHotTag(str);

        isSearchView = false;
        isDetailView = true;

        // Hides all panels while the loading layout shows. The handler shows each result panel
        // once its data arrives.
        detail_03.setVisibility(View.GONE);
        detail_02.setVisibility(View.GONE);
        detail_01.setVisibility(View.GONE);

        String searchType = sType.getText().toString().trim();
        // The type is read from sType at this moment. It decides which of the two requests
        // nameSearch starts.
        nameSearch(searchType, str);

        final TextView tv_more = (TextView) detail_01.findViewById(R.id.tv_more);
        final TextView tv_more2 = (TextView) detail_02.findViewById(R.id.tv_more);
        final TextView tv_title = (TextView) detail_01.findViewById(com.huawei.mjet.R.id.tv_title);
        final TextView tv_title2 = (TextView) detail_02.findViewById(com.huawei.mjet.R.id.tv_title);
        tv_title.setText("在线课程");
        tv_title2.setText("所有面授");

        // The more links open the full course or in-person search with a fixed type. The term is
        // read from the input box at tap time, not captured here.
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IChannelUtils.saveOpration(mActivity, "p_407");
                Intent intent = new Intent(CollegeSearchActivity.this, CollegeUniversitySearchMainActivity.class);
                intent.putExtra("SType", "课程");
                intent.putExtra("SCode", mInPutEt.getText().toString().toString());
                startActivityForResult(intent, 69);
            }
        });

        tv_more2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IChannelUtils.saveOpration(mActivity, "p_419");
                Intent intent = new Intent(CollegeSearchActivity.this, CollegeSearchEventActivity.class);
                intent.putExtra("SType", "面授");
                intent.putExtra("SCode", mInPutEt.getText().toString().toString());
                startActivityForResult(intent, 69);
            }
        });

        tv_more.setText(getString(R.string.home_s_k, str));
        tv_more2.setText(getString(R.string.home_s_h, str));
    }

    /**
     * 选择完类别后回调方法，给sType
     *
     * @param requestCode
     * @param resultCode
     * @param intent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only result code 70 with a returned intent is handled. The type label is always updated,
        // but a search runs here only for a non-empty code with type "全部".
        if (intent != null && resultCode == 70) {
            String sCodeBack = (String) intent.getExtras().get("SCode");
            String sTypeBack = (String) intent.getExtras().get("SType");

            sType.setText(sTypeBack);

            if (!TextUtils.isEmpty(sCodeBack)) {
                if (sTypeBack.equals("全部")) {
                    go2Search(sCodeBack);
                }

            }
        }
    }

    /**
     * Starts up to two worker threads, chosen by the type: "课程" or "全部" runs the course request,
     * and "面授" or "全部" runs the activity request. Each reply reaches mHandler tagged with seq.
     */
    private void nameSearch(final String sTypeStr, final String str) {
        // Captured on the UI thread before the threads start, so a later go2Search or hideDataView
        // makes these replies stale.
        final int seq = mSearchSeq;
        if (sTypeStr.equals("课程") || sTypeStr.equals("全部")) {
            IChannelUtils.saveOpration(mActivity, sTypeStr.equals("课程") ? "p_433" : "p_405");
            new Thread() {
                @Override
                public void run() {
                    Message msg = new Message();
                    try {
                        NetController controller = new NetController(CollegeSearchActivity.this);
                        // Requests the course search with the arguments (1, 3, "", "", str). Only
                        // status 2 counts as success, and anything else becomes STATUS_FAILED_01.
                        NetResult result = controller.findCourseByTopSearch(1, 3, "", "", str);
                        msg.what = HandlerResources.STATUS_FAILED_01;
                        if (result.status == 2) {
                            msg.what = HandlerResources.STATUS_SUCCESS_01;
                            msg.obj = result;
                        }
                    } catch (Exception e) {
                        msg.what = HandlerResources.STATUS_FAILED_01;
                        e.printStackTrace();
                    }
                    msg.arg1 = seq;
                    mHandler.sendMessage(msg);
                }
            }.start();
        }

        if (sTypeStr.equals("面授") || sTypeStr.equals("全部")) {
            IChannelUtils.saveOpration(mActivity, "p_434");
            new Thread() {
                @Override
                public void run() {
                    Message msg = new Message();
                    try {
                        NetController controller = new NetController(CollegeSearchActivity.this);
                        // The term is URL-encoded into the activityName query parameter. As with
                        // courses, only status 2 counts as success.
                        NetResult result = controller.findActivityByTopSearch(2, 1, "?activityListType=1&activityName=" + URLEncoder.encode(str));
                        msg.what = HandlerResources.STATUS_FAILED_02;
                        if (result.status == 2) {
                            msg.what = HandlerResources.STATUS_SUCCESS_02;
                            msg.obj = result;
                        }
                    } catch (Exception e) {
                        // An exception is reported the same way as a non-success status, so
                        // checkEmptView can still show the empty view.
                        msg.what = HandlerResources.STATUS_FAILED_02;
                        e.printStackTrace();
                    }
                    msg.arg1 = seq;
                    mHandler.sendMessage(msg);
                }
            }.start();
        }

    }

    /**
     * 访问热搜统计接口
     *
     * @param str
     */
    private void putHotTag(final String str) {
        // Fire-and-forget thread. Exceptions are only printed and the UI is not updated.
        new Thread() {
            @Override
            public void run() {
                try {
                    NetController controller = new NetController(CollegeSearchActivity.this);
                    // 不用处理状态
                    controller.saveOrUpdateTopSearchInfo(str);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Returns to the search state and raises the sequence so replies still in flight are ignored.
     * It shows the search panel and hides the loading, result and empty views.
     */
    private void hideDataView() {
        isSearchView = true;
        isDetailView = false;
        mSearchSeq++;
        findViewById(R.id.lyt_list_load).setVisibility(View.GONE);
        findViewById(R.id.detail_01).setVisibility(View.GONE);
        findViewById(R.id.detail_02).setVisibility(View.GONE);
        findViewById(R.id.detail_03).setVisibility(View.VISIBLE);
        findViewById(R.id.lyt_empt).setVisibility(View.GONE);
    }

    /**
     * Applies only in the results state. "全部" needs both requests empty, while "课程" and "面授" each
     * need only their own request empty. Example: under "全部", a course failure alone keeps the
     * loading view until the activity reply is also empty.
     */
    public void checkEmptView() {
        String type = sType.getText().toString().trim();
        if (isDetailView) {
            if ("全部".equals(type) && isActtivityEmpt && isCourseEmpt) {
                showEmpt();
            }
            if ("课程".equals(type) && isCourseEmpt) {
                showEmpt();
            }
            if ("面授".equals(type) && isActtivityEmpt) {
                showEmpt();
            }
        }
    }

    /**
     * Hides every other panel, including the loading layout, so the empty view replaces whatever
     * partial results were shown.
     */
    public void showEmpt() {
        findViewById(R.id.lyt_list_load).setVisibility(View.GONE);
        findViewById(R.id.detail_01).setVisibility(View.GONE);
        findViewById(R.id.detail_02).setVisibility(View.GONE);
        findViewById(R.id.detail_03).setVisibility(View.GONE);
        findViewById(R.id.lyt_empt).setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // The two flags are always opposite, so exactly one branch runs: finish in the search
        // state, or in the results state go back to search and reload history.
        if (isSearchView) {
            finish();
        }
        if (isDetailView) {
            hideDataView();
            initSearch();
        }
    }
}
