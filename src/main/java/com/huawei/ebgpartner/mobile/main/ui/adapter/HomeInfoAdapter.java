/*
 * Feeds the home screen's pull-to-refresh list with ConsultingEntity rows. Entity flags and
 * disPlayType pick one of several row layouts, and each layout is filled through a ViewCache that
 * looks up its child views on first use. getView inflates a row or reuses a recycled one, then
 * dealConvertView sends it to the renderer for its type. Banner and category rows build their view
 * flows once, after a short post delay. The course row fetches a course list on a worker thread
 * and renders it back on the UI thread. The isLoad and loadAgan flags, with the mTopImageVF,
 * mMainCategoryVF and topImageAdapter fields, hold back these one-time builds until onRefresh or
 * receiverFresh resets them.
 */
package com.huawei.ebgpartner.mobile.main.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Binder;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.ctr.NewsController;
import com.huawei.ebgpartner.mobile.main.model.BaseModelEntity;
import com.huawei.ebgpartner.mobile.main.model.ConsultingListEntity;
import com.huawei.ebgpartner.mobile.main.model.ConsultingListEntity.CatalogueEntity;
import com.huawei.ebgpartner.mobile.main.model.ConsultingListEntity.ConsultingEntity;
import com.huawei.ebgpartner.mobile.main.model.HomeCourseCacheBean;
import com.huawei.ebgpartner.mobile.main.model.HomeCourseEntity;
import com.huawei.ebgpartner.mobile.main.model.HomeCourseEntity.ResultBean;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.service.XPAApplication;
import com.huawei.ebgpartner.mobile.main.ui.activity.CollegeSinActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.ConsultingActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.CourseDetailActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.HomeActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.HwPartnerCollegeActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.NewsHtml5Activity;
import com.huawei.ebgpartner.mobile.main.ui.handler.HomeConsultingInfoListHandler;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractPageableAdapter;
import com.huawei.ebgpartner.mobile.main.ui.view.BenthFlowLayout;
import com.huawei.ebgpartner.mobile.main.ui.widget.PleaseLoginPopupWindow;
import com.huawei.ebgpartner.mobile.main.ui.widget.PullToRefreshListView;
import com.huawei.ebgpartner.mobile.main.ui.widget.RefreshListenerImpl;
import com.huawei.ebgpartner.mobile.main.util.Enviroment;
import com.huawei.ebgpartner.mobile.main.utils.AsyncImageLoader;
import com.huawei.ebgpartner.mobile.main.utils.DisplayUtils;
import com.huawei.ebgpartner.mobile.main.utils.IChannelConst;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.ImageCallback;
import com.huawei.ebgpartner.mobile.main.utils.Md5Util;
import com.huawei.ebgpartner.mobile.main.utils.OprationUtil;
import com.huawei.ebgpartner.mobile.main.utils.ParternnerDbUtils;
import com.huawei.ebgpartner.mobile.main.utils.SharePreferenceUtil;
import com.huawei.ebgpartner.mobile.main.utils.userInfoUtils;
import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.taptwo.android.widget.AutoScrollCircleFlowIndicator;
import org.taptwo.android.widget.AutoScrollViewFlow;
import org.taptwo.android.widget.CircleFlowIndicator;
import org.taptwo.android.widget.HomeAutoScrollViewFlow;
import org.taptwo.android.widget.HomeViewFlow;

/**
 * One object serves as the list's adapter, scroll listener, refresh listener and item-click
 * listener. The constructor registers it for all four roles on the same PullToRefreshListView.
 */
public class HomeInfoAdapter extends AbstractPageableAdapter<BaseModelEntity> implements RefreshListenerImpl,
        OnItemClickListener, OnClickListener {

    /**
     * Category view flow. While it is null the category row still needs building, and
     * initMainCategoryVF checks this before posting the build.
     */
    private HomeViewFlow mMainCategoryVF;
    /**
     * Top banner flow. It is looked up from the banner row on the first render and reused
     * afterwards; receiverFresh sets it back to null so the next banner render rebuilds it.
     */
    private HomeAutoScrollViewFlow mTopImageVF;
    private PullToRefreshListView homeInfoListView;
    /**
     * Adapter of the category flow. refreshBusCenterMsg does nothing while this is still null.
     */
    private MainCategoryListAdapter adapter;
    /**
     * Points at this adapter so that anonymous classes and updataCourseView can call
     * notifyDataSetChanged on it.
     */
    private HomeInfoAdapter homeInfoAdapter;
    private HomeConsultingInfoListHandler mHandler;
    private ViewCache viewCache;
    private TopImageListAdapter topImageAdapter;
    /**
     * The same list the base class returns from getmList, captured once in the constructor.
     * updataCourseView removes the course row from it directly, so the adapter's count changes
     * with it.
     */
    private final ArrayList<BaseModelEntity> mList;
    private NewsController controller;
    /**
     * Last course list fetched by dealCourseList. It is written on the worker thread and read by
     * the UI-thread runnable that thread posts.
     */
    private HomeCourseEntity homeCourse;
    /**
     * Result array parsed from the cached course JSON in updataCourseView.
     */
    private JSONArray result;
    /**
     * True when the course row may start a new fetch. dealCourseList clears it before starting its
     * thread, so repeated binds do not start more threads. loadEndCache and onRefresh set it
     * again; after a failed fetch it stays false until onRefresh.
     */
    private boolean isLoad = true;
    /**
     * True until the first successful course render finishes. While it is set, that render also
     * resets the flows through receiverFresh and ends the handler's top refresh.
     */
    private boolean loadAgan = true;

    private Activity mActivity;

    /**
     * Builds a NewsController on the application's database adapter for read-state lookups, then
     * starts with the loading view through showLoading(false). The activity's application is cast
     * to XPAApplication, so the host must run under that application class.
     */
    public HomeInfoAdapter(PullToRefreshListView list, HomeActivity activity, View view, int loadingViewId,
            int reloadViewId, HomeConsultingInfoListHandler handle) {
        super(list, activity, loadingViewId, reloadViewId, handle);
        homeInfoListView = list;
        mActivity = activity;
        homeInfoAdapter = this;
        XPAApplication app = (XPAApplication) mActivity.getApplication();
        controller = new NewsController(app.getDbAdapter());
        mHandler = handle;
        homeInfoListView.setAdapter(this);
        homeInfoListView.setOnScrollListener(this);
        homeInfoListView.setOnRefreshListener(this);
        homeInfoListView.setDivider(null);
        homeInfoListView.setOnItemClickListener(this);
        homeInfoListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Keeps the base class's list so that removals act on the same list the adapter counts and
        // indexes.
        mList = getmList();
        showLoading(false);
    }

    /**
     * 处理顶部广告的滚动banner区
     */
    private void dealTopBannerParams() {
        // Banner height keeps a 720:330 ratio to the screen width. On a 1080 px wide screen that
        // gives 1080 * 330 / 720 = 495 px.
        int scWidth = DisplayUtils.getScreanWidth(mActivity);
        int height = scWidth * 330 / 720;
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        mTopImageVF.setLayoutParams(params);
    }

    /**
     * Applies the same width-based banner size as dealTopBannerParams, 720:330 of the screen
     * width.
     */
    private void dealTopBannerIndicatorParams(int advCount, AutoScrollCircleFlowIndicator indicator) {
        int scWidth = DisplayUtils.getScreanWidth(mActivity);
        int height = scWidth * 330 / 720;
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        mTopImageVF.setLayoutParams(params);
    }

    @Override
    public Object getItem(int position) {
        // Indexes directly into the base list. onItemClick passes position - 1, so positions there
        // run one ahead of these indexes.
        return getmList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Delegates to initConvertViewNew, which both builds and binds the row.
        return initConvertViewNew(position, convertView);
    }

    /**
     * Inflates the layout for the row's type only when no recycled view is given, and stores a new
     * ViewCache as that view's tag. A recycled view brings its cache back through getTag. Every
     * row is cast to ConsultingEntity, so the list may hold only that subtype.
     */
    private View initConvertViewNew(int position, View convertView) {
        final ConsultingEntity entity = (ConsultingEntity)getItem(position);
        int type = getItemViewType(position);
        // During a first load the list stays hidden. The banner and category builders clear
        // isLoadFirst and show the list again once their post delays run.
        if (mHandler.isLoadFirst) {
            homeInfoListView.setVisibility(View.GONE);
        }
        ViewCache cache;
        if (convertView == null) {
            // Type numbers match getItemViewType: 0 banner, 1 category, 3 top bar, 4 more bar, 12
            // big picture, 13 three pictures, 14 text only, 15 top-bar button, 16 course row.
            // Anything else, which getItemViewType only returns as 11, takes the left-picture
            // layout.
            switch (type) {
            case 0:
                convertView = View.inflate(mActivity, R.layout.item_consulting_home_zero_lst, null);
                cache = new ViewCache(convertView);
                convertView.setTag(cache);
                break;
            case 1:
                convertView = View.inflate(mActivity, R.layout.item_consulting_home_one_lst, null);
                cache = new ViewCache(convertView);
                convertView.setTag(cache);
                break;
            case 3:
                convertView = View.inflate(mActivity, R.layout.item_consulting_top_bar_lst, null);
                cache = new ViewCache(convertView);
                convertView.setTag(cache);
                break;
            case 4:
                convertView = View.inflate(mActivity, R.layout.item_consulting_home_more_lst, null);
                cache = new ViewCache(convertView);
                convertView.setTag(cache);
                break;
            case 12:// 显示大图
                convertView = View.inflate(mActivity, R.layout.item_home_consulting_big_pic_lst, null);
                cache = new ViewCache(convertView);
                convertView.setTag(cache);
                break;
            case 13:// 显示三图
                convertView = View.inflate(mActivity, R.layout.item_consulting_three_pic_lst, null);
                cache = new ViewCache(convertView);
                convertView.setTag(cache);
                break;
            case 14:// 无图
                convertView = View.inflate(mActivity, R.layout.item_home_consulting_no_pic_lst, null);
                cache = new ViewCache(convertView);
                convertView.setTag(cache);
                break;
            case 15:
                convertView = View.inflate(mActivity, R.layout.item_consulting_btn, null);
                cache = new ViewCache(convertView);
                convertView.setTag(cache);
                break;
            case 16:
                convertView = View.inflate(mActivity, R.layout.item_consulting_course, null);
                cache = new ViewCache(convertView);
                convertView.setTag(cache);
                break;
            default:// 显示左图右文
                convertView = View.inflate(mActivity, R.layout.item_home_consulting_lst, null);
                cache = new ViewCache(convertView);
                convertView.setTag(cache);
                break;
            }
        } else {
            // Reuse depends on the list handing back a view inflated for the same type, which
            // getViewTypeCount and getItemViewType ensure.
            cache = (ViewCache)convertView.getTag();
        }
        dealConvertView(entity, cache, type);
        notifyDataSetChanged();
        return convertView;
    }

    /**
     * Any exception raised while binding is caught and printed. One bad row, for example one with
     * a null coverurl on the three-picture path, is left partly filled instead of breaking the
     * whole list.
     */
    private void dealConvertView(ConsultingEntity entity, ViewCache cache, int type) {
        try {
            switch (type) {
            case 0:
                /** 顶部自动滚动 */
                initTopImageVF(cache, entity.bannerdataList);
                break;
            case 1:
                /** 栏目行 */
                initMainCategoryVF(cache, entity.catalogueList);
                break;
            case 3:
                /** "热门资讯top5"栏目 */
                cache.getRootLyt().setOnClickListener(null);
                if (entity != null) {
                    if (cache.getTopMoreV() != null) {
                        cache.getTopMoreV().setTag(entity);
                        cache.getTopMoreV().setOnClickListener(this);
                    }
                }
                break;
            // More-bar rows need no binding; dealClick also ignores them.
            case 4:
            {
                break;
            }
            case 12:// 显示大图
                dealBigPic(entity, cache);
                break;
            case 13:// 显示三图
                dealThirdPic(entity, cache);
                break;
            case 14:// 无图
                dealText(entity, cache);
                break;
            case 15:
                // The whole more area carries the entity and opens the same list screen as the top
                // bar's more view.
                if (entity != null) {
                    if (cache.getMoreRoot() != null) {
                        cache.getMoreRoot().setTag(entity);
                        cache.getMoreRoot().setOnClickListener(this);
                    }
                }
                break;
            case 16:
                // Course rows ignore their entity and fill themselves from the network.
                dealCourseList(cache);
                break;
            default:// 显示左图右文
                dealLeftPicRightText(entity, cache);
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the course list through NetController on a new thread and posts every view change
     * back to the UI thread. A zero status, a missing or empty result, or any exception falls back
     * to updataCourseView, which may drop the course row. Otherwise the row's course layout is
     * rebuilt with one inflated view per course.
     */
    private void dealCourseList(final ViewCache cache) {
        if (isLoad) {
            isLoad = false;
            new Thread() {

                @Override
                public void run() {
                    try {
                        NetController netController = new NetController(mActivity);
                        NetResult netResult = netController.getCompetitiveList();
                        // Stored in a field so the posted runnable reads the same result the
                        // checks below saw.
                        homeCourse = (HomeCourseEntity) netResult.data;

                        if (0 == netResult.status || homeCourse == null || homeCourse.getResult() == null || homeCourse.getResult().size() == 0) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    updataCourseView();
                                }
                            });
                            return;
                        }

                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LinearLayout courseLyt = cache.getCourseLyt();
                                // Removes the views from an earlier fetch so a repeated fetch does
                                // not append duplicate courses.
                                courseLyt.removeAllViews();
                                for (final ResultBean resultBean : homeCourse.getResult()) {
                                    View view = View.inflate(mActivity, R.layout.item_home_course, null);
                                    TextView title = (TextView)view.findViewById(com.huawei.mjet.R.id.tv_title);
                                    TextView tv_l = (TextView)view.findViewById(R.id.tv_l);
                                    TextView tv_good = (TextView)view.findViewById(R.id.tv_good);

                                    title.setText(IChannelUtils.getStringNotNull(resultBean.getCourseName()));
                                    tv_l.setText(
                                            mActivity.getResources().getString(R.string.home_s_l,
                                            IChannelUtils.getStringNotNull(resultBean.getLearningCount())));
                                    tv_good.setText(IChannelUtils.getStringNotNull(resultBean.getThumbUpCount()));
                                    BenthFlowLayout universityLyt = (BenthFlowLayout)view.findViewById(R.id.lyt_fl);
                                    List<String> tempList = new ArrayList<String>();
                                    // Tags are copied into a fresh list; a null or empty tag list
                                    // gives an empty one.
                                    if (resultBean.getCourseTags() != null && !resultBean.getCourseTags().isEmpty()) {
                                        for (String str : resultBean.getCourseTags()) {
                                            tempList.add(str);
                                        }
                                    }
                                    // Limits the tag flow to a single line before its tag views
                                    // are added.
                                    universityLyt.setLineCount(1);
                                    universityLyt.addTextView(mActivity, tempList, R.drawable.tv_course_tag_bg, mActivity
                                            .getResources().getColor(R.color.hw_738ca4), 11, DisplayUtils.dpiToPx(
                                            mActivity, 10), DisplayUtils.dpiToPx(mActivity, 2), DisplayUtils
                                            .dpiToPx(mActivity, 10), DisplayUtils.dpiToPx(mActivity, 3));
                                    userInfoUtils.DisplayImg(resultBean.getDocImageUrl(),
                                            (ImageView)view.findViewById(R.id.iv_type),
                                            R.drawable.ic_course_list_default);
                                    // Only the first learning file sets the badge: type "01" shows
                                    // the video icon and any other type shows the book icon. With
                                    // no files the badge keeps the visibility its layout gives it.
                                    if (resultBean.getLearningFiles() != null && resultBean.getLearningFiles().size() > 0) {
                                        ImageView fileTypeIv = (ImageView)view.findViewById(R.id.iv_type_1);
                                        fileTypeIv.setVisibility(View.VISIBLE);
                                        if (resultBean.getLearningFiles().get(0).getFileType().equals("01")) {
                                            fileTypeIv.setBackgroundResource(R.drawable.video);
                                        } else {
                                            fileTypeIv.setBackgroundResource(R.drawable.book);
                                        }
                                    }

                                    // Assigned again on every pass of the loop. Each listener does
                                    // the same checkLogin call, so which one remains makes no
                                    // difference.
                                    cache.getMoreRoot().setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            checkLogin();
                                        }
                                    });

                                    view.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            initClickItem(resultBean);
                                        }
                                    });

                                    courseLyt.addView(view);
                                }

                                // Only the first successful render resets the flows and ends the
                                // top refresh. loadEndCache clears loadAgan, so later fetches skip
                                // this step.
                                if (loadAgan) {
                                    receiverFresh();
                                    loadEndCache();
                                }

                            }
                        });
                    } catch (Exception e) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updataCourseView();
                            }
                        });
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * Marks the first course render as done, allows a new fetch and tells the handler to end the
     * top refresh.
     */
    private void loadEndCache() {
        loadAgan = false;
        isLoad = true;
        mHandler.refreshTop(false);
    }

    /**
     * Runs when the course fetch fails or returns nothing. It reads the cached course JSON from
     * the database and removes the third list entry when that entry is the course row and either
     * the cached result array is empty or the JSON cannot be parsed. With fewer than three
     * entries, or with no cached bean, nothing changes.
     */
    public void updataCourseView() {
        if (mList.size() > 2) {
            // Index 2 is where the course row is expected to sit. The temp_course flag confirms it
            // before anything is removed.
            ConsultingEntity courseEntity = (ConsultingEntity)mList.get(2);
            HomeCourseCacheBean bean = ParternnerDbUtils.getInstance(mActivity).queryHomeCourseCache();
            if (bean != null) {
                try {
                    JSONObject object = new JSONObject(bean.jsonString);
                    result = (JSONArray)object.opt("result");
                    if (courseEntity.temp_course && result.length() == 0) {
                        mList.remove(2);
                        homeInfoAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    if (courseEntity.temp_course) {
                        mList.remove(2);
                        homeInfoAdapter.notifyDataSetChanged();
                    }
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sets the shared HOT_HOME_COURSE flag first. With no stored login name it shows the login
     * popup; otherwise it logs the course name and opens CourseDetailActivity with the courseId
     * extra.
     */
    private void initClickItem(final ResultBean course) {

        String username = SharePreferenceUtil.getPreferenceStringValue(mActivity, "LoginName", "NAME");

        IChannelConst.HOT_HOME_COURSE = true;

        if (IChannelUtils.isEmpty(username)) {
            showOppoManagerLoginPopupWindow(mActivity.getString(R.string.hw_college_names));
        } else {
            IChannelUtils.saveOpration(mActivity, "p_402", "", course.getCourseName());

            Intent intent = new Intent(mActivity, CourseDetailActivity.class);
            intent.putExtra("courseId", course.getCourseId());
            mActivity.startActivity(intent);
        }

    }

    /**
     * Logs the event before the login check, so it is recorded even when only the popup appears. A
     * user with a stored login name gets HwPartnerCollegeActivity with opento set to 1.
     */
    private void checkLogin() {
        IChannelUtils.saveOpration(mActivity, "p_403");
        String username = SharePreferenceUtil.getPreferenceStringValue(mActivity, "LoginName", "NAME");

        IChannelConst.HOT_HOME_COURSE = true;

        if (IChannelUtils.isEmpty(username)) {
            showOppoManagerLoginPopupWindow(mActivity.getString(R.string.hw_college_names));
        } else {
            Intent intent = new Intent();
            intent.setClass(mActivity, HwPartnerCollegeActivity.class);
            intent.putExtra("opento", 1);
            mActivity.startActivity(intent);
        }
    }

    /**
     * Builds a new popup on every call.
     */
    private void showOppoManagerLoginPopupWindow(String title) {
        PleaseLoginPopupWindow pleasePopupWindow = new PleaseLoginPopupWindow(mActivity, title);
        pleasePopupWindow.show();
    }

    /**
     * Shows the summary view, sizes the picture from the screen width and loads the cover. The
     * title goes into the summary view at text size 15. The final colour is grey when
     * NewsController already has the entity and black when it does not.
     */
    private void dealBigPic(ConsultingEntity entity, ViewCache cache) {
        if (entity != null && cache != null) {
            cache.getSummaryTv().setVisibility(View.VISIBLE);
            dealBigPicParams(cache.getThumbIv());
            renderThumbIv(cache.getThumbIv(), entity.coverurl);
            cache.getSummaryTv().setText(IChannelUtils.getStringNotNull(entity.title));
            cache.getSummaryTv().setTextSize(15);
            cache.getSummaryTv().setTextColor(R.color.black);

            // Read state is a database lookup on each bind. updateReadedStatus2Db adds the entity,
            // so the next bind shows it grey.
            boolean isReaded = controller.isExists(entity);
            if (isReaded) {
                cache.getSummaryTv().setTextColor(mActivity.getResources().getColor(R.color.gray_mid));
            } else {
                cache.getSummaryTv().setTextColor(mActivity.getResources().getColor(R.color.black));
            }
        }
    }

    /**
     * Fills the title, summary, cover, category badge and creation time. The title colour follows
     * the same read lookup as the other renderers.
     */
    private void dealLeftPicRightText(ConsultingEntity entity, ViewCache cache) {
        if (entity != null && cache != null) {
            cache.getTitleTv().setText(IChannelUtils.getStringNotNull(entity.title));
            cache.getSummaryTv().setText(IChannelUtils.getStringNotNull(entity.summary));
            renderThumbIv(cache.getThumbIv(), entity.coverurl);
            renderTypeCasesNew(cache, entity);
            cache.getTime().setText(IChannelUtils.getStringNotNull(entity.createTime));
            boolean isReaded = controller.isExists(entity);
            if (isReaded) {
                cache.getTitleTv().setTextColor(mActivity.getResources().getColor(R.color.gray_mid));
            } else {
                cache.getTitleTv().setTextColor(mActivity.getResources().getColor(R.color.black));
            }
        }
    }

    /**
     * The badge is made visible after renderTypeCasesNew has run, so text-only rows show it even
     * for categories that method would hide. A recycled badge keeps whatever text it already had.
     */
    private void dealText(ConsultingEntity entity, ViewCache cache) {
        if (entity != null && cache != null) {
            renderTypeCasesNew(cache, entity);
            cache.getItemTypeIv().setVisibility(View.VISIBLE);
            cache.getSummaryTv().setVisibility(View.VISIBLE);
            cache.getTitleTv().setText(IChannelUtils.getStringNotNull(entity.title));
            boolean isReaded = controller.isExists(entity);
            if (isReaded) {
                cache.getTitleTv().setTextColor(mActivity.getResources().getColor(R.color.gray_mid));
            } else {
                cache.getTitleTv().setTextColor(mActivity.getResources().getColor(R.color.black));
            }
            cache.getSummaryTv().setText(IChannelUtils.getStringNotNull(entity.summary));
            cache.getTime().setText(IChannelUtils.getStringNotNull(entity.createTime));
        }
    }

    /**
     * Hides the summary and gives each of the three picture views a third of the padded width. The
     * views are then filled from the semicolon-separated cover list.
     */
    private void dealThirdPic(ConsultingEntity entity, ViewCache cache) {
        if (entity != null && cache != null) {
            cache.getSummaryTv().setVisibility(View.GONE);
            dealThreePicParams(cache.getThumb_01Iv());
            dealThreePicParams(cache.getThumb_02Iv());
            dealThreePicParams(cache.getThumb_03Iv());
            renderThreeThumbIv(cache, entity);
            cache.getTitleTv().setText(IChannelUtils.getStringNotNull(entity.title));
            boolean isReaded = controller.isExists(entity);
            if (isReaded) {
                cache.getTitleTv().setTextColor(mActivity.getResources().getColor(R.color.gray_mid));
            } else {
                cache.getTitleTv().setTextColor(mActivity.getResources().getColor(R.color.black));
            }
            cache.getSummaryTv().setText(IChannelUtils.getStringNotNull(entity.summary));
            cache.getTime().setText(IChannelUtils.getStringNotNull(entity.createTime));
        }
    }

    /**
     * Picks the badge text, colour and background from the category name. Each category accepts
     * either a Chinese name or its English counterpart: Events, News or Cases. An empty or
     * unmatched name hides the badge.
     */
    public void renderTypeCasesNew(ViewCache cache, ConsultingEntity homeInfoEntity) {
        if (!TextUtils.isEmpty(homeInfoEntity.cataloguename)
                && (homeInfoEntity.cataloguename.equals("市场活动") || homeInfoEntity.cataloguename.equals("Events"))) {
            cache.getItemTypeIv().setText(mActivity.getResources().getString(R.string.home_news_type3));
            cache.getItemTypeIv().setTextColor(Color.parseColor("#ffa53a"));
            cache.getItemTypeIv().setBackgroundResource(R.drawable.home_news_type3_bg);
            cache.getItemTypeIv().setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(homeInfoEntity.cataloguename)
                && (homeInfoEntity.cataloguename.equals("资讯新闻") || homeInfoEntity.cataloguename.equals("News"))) {
            cache.getItemTypeIv().setBackgroundResource(R.drawable.home_news_type2_bg);
            cache.getItemTypeIv().setTextColor(Color.parseColor("#fd6c4d"));
            cache.getItemTypeIv().setText(mActivity.getResources().getString(R.string.home_news_type2));
            cache.getItemTypeIv().setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(homeInfoEntity.cataloguename)
                && (homeInfoEntity.cataloguename.equals("成功案例") || homeInfoEntity.cataloguename.equals("Cases"))) {
            cache.getItemTypeIv().setBackgroundResource(R.drawable.home_news_type1_bg);
            cache.getItemTypeIv().setTextColor(Color.parseColor("#54b5ff"));
            cache.getItemTypeIv().setText(mActivity.getResources().getString(R.string.home_news_type1));
            cache.getItemTypeIv().setVisibility(View.VISIBLE);
        } else {
            cache.getItemTypeIv().setVisibility(View.GONE);
        }
    }

    /**
     * Tags the view with the MD5 of the path. The callback looks up a view in the list by the
     * imageUrl it receives and only touches a view whose tag equals that value. When the callback
     * gets no drawable, the view shows the default picture.
     */
    private void renderThumbIv(ImageView thumbIv, String thumbPath) {
        thumbIv.setTag(Md5Util.md5(thumbPath));

        AsyncImageLoader mAsyncImgLoader = new AsyncImageLoader();

        Drawable cacheOne = mAsyncImgLoader.loadDrawable(thumbPath, mActivity, true, new ImageCallback() {
            @Override
            public void imageLoaded(Drawable imageDrawable, String imageUrl) {
                ImageView iv = (ImageView)homeInfoListView.findViewWithTag(imageUrl);
                if (iv != null) {
                    if (imageDrawable != null) {
                        iv.setImageDrawable(imageDrawable);
                    } else {
                        iv.setImageResource(R.drawable.ic_default_no_pic);
                    }
                }
            }
        }, 237600);
        // A drawable returned at once by the loader is shown directly. Otherwise the default
        // picture stays until the callback replaces it.
        if (cacheOne != null) {
            thumbIv.setImageDrawable(cacheOne);
        } else {
            thumbIv.setImageResource(R.drawable.ic_default_no_pic);
        }
    }

    /**
     * Width is the screen width less 12 dp on each side, and height keeps a 333:110 ratio. At 1080
     * px, if dpiToPx(12) gives 36 px, the width is 1080 - 72 = 1008 and the height is 1008 * 110 /
     * 333 = 332.
     */
    private void dealBigPicParams(ImageView thumbIv) {
        int scWidth = DisplayUtils.getScreanWidth(mActivity);
        int width = scWidth - DisplayUtils.dpiToPx(mActivity, 12) * 2;
        int height = width * 110 / 333;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        thumbIv.setLayoutParams(params);
    }

    /**
     * Splits coverurl on semicolons and shows one view per piece when there are one to three
     * pieces; four or more pieces hide all three views. Java's split drops trailing empty pieces,
     * so "a;b;" gives two pieces and shows two views.
     */
    private void renderThreeThumbIv(ViewCache cache, ConsultingEntity homeInfoEntity) {
        String[] thumbArr = homeInfoEntity.coverurl.split(";");
        if (thumbArr.length == 1) {
            renderThumbIv(cache.getThumb_01Iv(), thumbArr[0]);
            cache.getThumb_01Iv().setVisibility(View.VISIBLE);
            cache.getThumb_02Iv().setVisibility(View.GONE);
            cache.getThumb_03Iv().setVisibility(View.GONE);
        } else if (thumbArr.length == 2) {
            renderThumbIv(cache.getThumb_01Iv(), thumbArr[0]);
            renderThumbIv(cache.getThumb_02Iv(), thumbArr[1]);
            cache.getThumb_01Iv().setVisibility(View.VISIBLE);
            cache.getThumb_02Iv().setVisibility(View.VISIBLE);
            cache.getThumb_03Iv().setVisibility(View.GONE);
        } else if (thumbArr.length == 3) {
            renderThumbIv(cache.getThumb_01Iv(), thumbArr[0]);
            renderThumbIv(cache.getThumb_02Iv(), thumbArr[1]);
            renderThumbIv(cache.getThumb_03Iv(), thumbArr[2]);
            cache.getThumb_01Iv().setVisibility(View.VISIBLE);
            cache.getThumb_02Iv().setVisibility(View.VISIBLE);
            cache.getThumb_03Iv().setVisibility(View.VISIBLE);
        } else {
            cache.getThumb_01Iv().setVisibility(View.GONE);
            cache.getThumb_02Iv().setVisibility(View.GONE);
            cache.getThumb_03Iv().setVisibility(View.GONE);
        }
    }

    /**
     * Each picture gets a third of the screen width after 12 dp margins on both sides and two 6 dp
     * gaps; height keeps a 108:78 ratio. At 1080 px with 3x conversion: (1080 - 72 - 36) / 3 = 324
     * wide, and 324 * 78 / 108 = 234 high.
     */
    private void dealThreePicParams(ImageView thumbIv) {
        int scWidth = DisplayUtils.getScreanWidth(mActivity);
        int width = (scWidth - DisplayUtils.dpiToPx(mActivity, 12) * 2 - DisplayUtils.dpiToPx(mActivity, 6) * 2) / 3;
        int height = width * 78 / 108;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        thumbIv.setLayoutParams(params);
    }

    @Override
    public int getItemViewType(int position) {
        ConsultingEntity entity = (ConsultingEntity)getItem(position);
        return entity.isBanner ? 0 : entity.isVF ? 1 : entity.isTopBarItem ? 3 : entity.isMoreBarItem ? 4
                : entity.isTopBarItemBtn ? 15 : entity.temp_course ? 16 : entity.disPlayType.equals("4")
                        || entity.disPlayType.equals("") ? 14 : entity.disPlayType.equals("2") ? 12 : entity.disPlayType
                        .equals("3") ? 13 : 11;
    }

    @Override
    public int getViewTypeCount() {
        // Must be larger than the highest type number, 16, because the list uses the type as an
        // index into its recycler. 17 covers 0 through 16, although only ten values occur.
        return 17;
    }

    @Override
    public void onClick(View v) {
        ConsultingEntity entity = (ConsultingEntity)v.getTag();
        Intent intent = new Intent();
        intent.setClass(mActivity, ConsultingActivity.class);
        intent.putExtra("tagType", "1");
        intent.putExtra("tagId", entity.cId);
        intent.putExtra("titleName", mActivity.getString(R.string.top_list_title_hint));

        mActivity.startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ConsultingEntity entity = (ConsultingEntity)getItem(position - 1);

        // 热门资讯top5 （添加点击事件)
        if (mActivity.getString(R.string.top_list_title_hint).equals(entity.cataloguename)) {
            IChannelUtils.saveOpration(mActivity, "p_002");
            if (!"zh".equals(userInfoUtils.getLanguage())) {
                IChannelUtils.saveOpration(mActivity, "p_192");
            }
        } else {
            if (!"zh".equals(userInfoUtils.getLanguage())) {
                IChannelUtils.saveOpration(mActivity, "p_193");
            }
        }

        dealClick(entity, position - 1);
    }

    /**
     * Ignores more-bar rows and index 1. Any other entity opens a detail screen with extras for
     * share, category, title, id and URLs, and is then recorded as read. The banner listener
     * passes 0, so banners always pass the index check.
     */
    public void dealClick(ConsultingEntity entity, int position) {
        if (entity != null) {
            if (entity.isMoreBarItem) {// 查看更多
            } else {
                if (position != 1) {

                    Intent intent = new Intent();
                    intent.putExtra("shareUrl", entity.htmlPath);// 站外分享提供的URL
                    intent.putExtra("isShare", true);// 是否有分享
                    intent.putExtra("cataloguename", entity.cataloguename);// 资讯类型
                    intent.putExtra("docTitle", entity.title);// 资讯标题
                    intent.putExtra("id", entity.id);
                    intent.putExtra("detailsUrl", entity.htmlPath);// 详情连接
                    // The first cover piece becomes the share image.
                    String coverUrl = getShareCoverUrl(entity, position);// 图片连接
                    intent.putExtra("conUrl", coverUrl);

                    OprationUtil opUtil = new OprationUtil();
                    String version = opUtil.getAppVersion(mActivity);

                    String dbwUrl;
                    // The page to compare against depends on the build flag. CollegeSinActivity
                    // opens only when htmlPath equals that page and the app version matches the
                    // fixed string; otherwise NewsHtml5Activity opens.
                    if (Enviroment.B_RELEASE) {
                        dbwUrl = "http://app.portal.example/prmmobilemanage/public/activity/dbw/download_dbw.html";
                    } else {
                        dbwUrl = "http://www.download.example";
                    }

                    if (dbwUrl.equals(entity.htmlPath) && "3.2".equals(version)) {
                        intent.setClass(mActivity, CollegeSinActivity.class);
                    } else {
                        intent.setClass(mActivity, NewsHtml5Activity.class);
                    }

                    mActivity.startActivity(intent);

                    // Recorded after the activity starts, so the list shows the title grey on its
                    // next bind.
                    updateReadedStatus2Db(entity);
                }
            }
        }
    }

    /**
     * Returns the text before the first semicolon, so "a.jpg;b.jpg" gives "a.jpg". An empty or
     * null coverurl gives an empty string.
     */
    private String getShareCoverUrl(ConsultingEntity entity, int position) {
        /** 取第一张图 */
        if (!TextUtils.isEmpty(entity.coverurl)) {
            String coverurl[] = entity.coverurl.split(";");
            if (coverurl.length >= 1) {
                return coverurl[0];
            }
        }
        return "";
    }

    /**
     * Adds the entity through a new NewsController on the same database adapter, then refreshes
     * the list so read colours update.
     */
    public void updateReadedStatus2Db(ConsultingEntity entity) {
        XPAApplication app = (XPAApplication)mActivity.getApplication();
        NewsController controller = new NewsController(app.getDbAdapter());
        controller.add(entity);
        notifyDataSetChanged();
    }

    /**
     * 顶部轮播图
     */
    private void renderConsultingTopList(ViewCache cache, final List<ConsultingEntity> dataList) {
        // Builds the banner only for a non-empty list. The flow and its adapter are created once
        // and kept, so later calls reuse them with the first data list until receiverFresh clears
        // them.
        if (dataList != null && dataList.size() > 0) {
            if (mTopImageVF == null) {
                mTopImageVF = (HomeAutoScrollViewFlow)cache.getDataLstLyt().findViewById(R.id.vf_top_image);
                dealTopBannerParams();
            }
            if (topImageAdapter == null) {
                topImageAdapter = new TopImageListAdapter(mActivity, mTopImageVF, dataList, mListener);
            }
            mTopImageVF.setAdapter(topImageAdapter);
            int adSize = dataList.size();
            // The side buffer equals the number of banners.
            mTopImageVF.setmSideBuffer(adSize);// 实际的对象数量

            AutoScrollCircleFlowIndicator indic = (AutoScrollCircleFlowIndicator)cache.getDataLstLyt().findViewById(
                    R.id.ascfi_top_image);
            if (dataList.size() > 1) {
                mTopImageVF.setTimeSpan(3000);
                // Starts at a position that is a multiple of the banner count and far from index
                // 0; with 4 banners that is 4000.
                mTopImageVF.setSelection(adSize * 1000);// 设置到中间，这样newview的用户体验更好
                // Auto-scroll with a 3000 ms span starts only when there is more than one banner,
                // so a single banner stays still.
                mTopImageVF.startAutoFlowTimer();
                indic.setVisibility(View.GONE);
                indic.setFillColor(Color.parseColor("#ff9650"));
                indic.setStrokeColor(Color.parseColor("#c8c8c8"));
                mTopImageVF.setFlowIndicator(indic);

                dealTopBannerIndicatorParams(adSize, indic);
            } else {
                indic.setVisibility(View.GONE);
            }
            mTopImageVF.setOnViewSwitchListener(new AutoScrollViewFlow.ViewSwitchListener() {
                @Override
                public void onSwitched(View view, int position) {

                }
            });
        }
    }

    /**
     * Posts the banner build 10 ms later, and only while mTopImageVF is null, so binds after the
     * build do nothing. Several binds before the post runs each post their own build. The posted
     * run also ends the first-load hiding of the list.
     */
    private void initTopImageVF(final ViewCache cache, final List<ConsultingEntity> dataList) {
        if (mTopImageVF == null) {
            homeInfoListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mHandler.isLoadFirst = false;
                    mHandler.setListViewVisb();
                    renderConsultingTopList(cache, dataList);
                }
            }, 10);

        }
    }

    /**
     * Follows the banner's pattern with a 20 ms delay. mMainCategoryVF is set only inside
     * initHomeGridLayoutNew and only for a non-empty list, so an empty category list leaves it
     * null and every bind posts again.
     */
    private void initMainCategoryVF(final ViewCache cache, final List<CatalogueEntity> cataList) {
        if (mMainCategoryVF == null) {
            homeInfoListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mHandler.isLoadFirst = false;
                    mHandler.setListViewVisb();
                    initHomeGridLayoutNew(cache.getHomeGridLyt(), cataList);
                }
            }, 20);
        }
    }

    /**
     * 栏目区
     */
    private void initHomeGridLayoutNew(View homeGridLyt, List<CatalogueEntity> cataList) {
        // Creates a new flow adapter on each call and links the circle indicator using the same
        // colours as the banner.
        if (cataList != null && cataList.size() > 0) {

            mMainCategoryVF = (HomeViewFlow)homeGridLyt.findViewById(R.id.vf_main_category);
            adapter = new MainCategoryListAdapter(mActivity, mMainCategoryVF, cataList);

            mMainCategoryVF.setAdapter(adapter);
            CircleFlowIndicator indic = (CircleFlowIndicator)homeGridLyt.findViewById(R.id.cfi_main_category);
            indic.setFillColor(Color.parseColor("#ff9650"));
            indic.setStrokeColor(Color.parseColor("#c8c8c8"));
            mMainCategoryVF.setFlowIndicator(indic);
        }
    }

    /**
     * @param mbcCount 通知我的未读条数
     */
    public void refreshBusCenterMsg(int mbcCount) {
        if (null != adapter) {
            // 先找 item list
            for (int i = 0; i < getCount(); i++) {
                ConsultingEntity entity = (ConsultingEntity)getItem(i);

                if (1 == getItemViewType(i)) {// 栏目
                    if (null == entity.catalogueList) {
                        return;
                    }
                    for (CatalogueEntity catalogue : entity.catalogueList) {
                        if (mActivity.getString(R.string.main_category_bus_centre_hint).equals(catalogue.name)) {
                            catalogue.msgCount = mbcCount;
                            adapter.notifyDataSetChanged();
                            return;
                        }
                    }
                }

            }
        }
    }

    @Override
    public void onRefresh() {
        isLoad = true;
        mHandler.refreshTop(System.currentTimeMillis());

    }

    /**
     * 广播更新
     */
    public void receiverFresh() {
        int broadcastUID = Binder.getCallingUid();
        int userUID = android.os.Process.myUid();
        if (broadcastUID == userUID) {
            if (mTopImageVF != null) {
                mTopImageVF = null;
            }

            if (mMainCategoryVF != null) {
                mMainCategoryVF = null;
            }

            if (topImageAdapter != null) {
                topImageAdapter = null;
            }

        }
    }

    /**
     * Returns the list held by the handler.
     */
    public ConsultingListEntity getHelplist() {
        return mHandler.gethelpListValues();
    }

    /**
     * Holds one row's child views. Each getter looks up its view by id on first use and keeps it.
     * A getter for an id the row's layout lacks returns null, and looks it up again on the next
     * call.
     */
    class ViewCache {
        private View baseView;
        private FrameLayout dataLstLyt;
        private LinearLayout lyt_home_course;
        private View homeGridLyt;
        private TextView itemTypeIv;
        private TextView title;
        private TextView summary;
        private TextView mCreateTime;
        private ImageView thumb;
        private ImageView thumb_01Iv;
        private ImageView thumb_02Iv;
        private ImageView thumb_03Iv;
        private View rootLyt;
        private View topMoreV;
        private View topMoreBtn;
        private View view_line;
        private View lyt_root_more;

        public ViewCache(View baseView) {
            this.baseView = baseView;
        }

        public FrameLayout getDataLstLyt() {
            if (dataLstLyt == null) {
                dataLstLyt = (FrameLayout)baseView.findViewById(R.id.lyt_data_lst);
            }
            return dataLstLyt;
        }

        public LinearLayout getCourseLyt() {
            if (lyt_home_course == null) {
                lyt_home_course = (LinearLayout)baseView.findViewById(R.id.lyt_home_course);
            }
            return lyt_home_course;
        }

        public View getHomeGridLyt() {
            if (homeGridLyt == null) {
                homeGridLyt = baseView.findViewById(R.id.lyt_home_grid);
            }
            return homeGridLyt;
        }

        public TextView getItemTypeIv() {
            if (itemTypeIv == null) {
                itemTypeIv = (TextView)baseView.findViewById(R.id.iv_item_type);
            }
            return itemTypeIv;
        }

        public TextView getSummaryTv() {
            if (summary == null) {
                summary = (TextView)baseView.findViewById(R.id.tv_item_summary);
            }
            return summary;
        }

        public View getViewline() {
            if (view_line == null) {
                view_line = baseView.findViewById(com.huawei.echannel.R.id.view_line);
            }
            return view_line;
        }

        public TextView getTitleTv() {
            if (title == null) {
                title = (TextView)baseView.findViewById(R.id.tv_item_title);
            }
            return title;
        }

        public TextView getTime() {
            if (mCreateTime == null) {
                mCreateTime = (TextView)baseView.findViewById(R.id.tv_item_times);
            }
            return mCreateTime;
        }

        public ImageView getThumbIv() {
            if (thumb == null) {
                thumb = (ImageView)baseView.findViewById(R.id.iv_item_thumb);
            }
            return thumb;
        }

        public View getTopMoreV() {
            if (topMoreV == null) {
                topMoreV = baseView.findViewById(R.id.tv_top_list_more);
            }
            return topMoreV;
        }

        public View getTopMoreBtn() {
            if (topMoreBtn == null) {
                topMoreBtn = baseView.findViewById(R.id.btn_more);
            }
            return topMoreBtn;
        }

        public View getMoreRoot() {
            if (lyt_root_more == null) {
                lyt_root_more = baseView.findViewById(R.id.lyt_root_more);
            }
            return lyt_root_more;
        }

        public ImageView getThumb_01Iv() {
            if (thumb_01Iv == null) {
                thumb_01Iv = (ImageView)baseView.findViewById(R.id.iv_item_thumb_01);
            }
            return thumb_01Iv;
        }

        public ImageView getThumb_02Iv() {
            if (thumb_02Iv == null) {
                thumb_02Iv = (ImageView)baseView.findViewById(R.id.iv_item_thumb_02);
            }
            return thumb_02Iv;
        }

        public ImageView getThumb_03Iv() {
            if (thumb_03Iv == null) {
                thumb_03Iv = (ImageView)baseView.findViewById(R.id.iv_item_thumb_03);
            }
            return thumb_03Iv;
        }

        public View getRootLyt() {
            if (rootLyt == null) {
                rootLyt = baseView.findViewById(R.id.lyt_root);
            }
            return rootLyt;
        }

    }

    /**
     * Passed to TopImageListAdapter for banner clicks. It logs an event chosen by language, then
     * opens the tagged ConsultingEntity through dealClick with index 0, which never hits the
     * index-1 skip.
     */
    OnClickListener mListener = new OnClickListener() {// 点击轮播图监听

        @Override
        public void onClick(View v) {
            if (!"zh".equals(userInfoUtils.getLanguage())) {
                IChannelUtils.saveOpration(mActivity, "p_175");
            } else {
                IChannelUtils.saveOpration(mActivity, "p_001");
            }

            Object object = v.getTag();

            if (object != null && object instanceof ConsultingEntity) {
                ConsultingEntity info = (ConsultingEntity)object;

                dealClick(info, 0);
            }
        }
    };

}
