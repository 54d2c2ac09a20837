/*
 * Builds the college home screen: a top ad carousel, a row of college entries, course,
 * recommended-course, training and video sections, and a one-time role-setup dialog. After the
 * views are bound, cached results held in ACache are drawn first; when the network is up, worker
 * threads then request fresh data and post the results to mHandlers, which runs the fill methods
 * on its own thread. The requests form a chain rather than a batch: the college list triggers the
 * course request, and the course result triggers the recommended-course, training, role and video
 * requests. The video step ends loading, hides the overlay and unlocks search. Successful
 * responses (status 2) are written back to the cache under fixed keys, along with an "isLoaded"
 * flag that lets later offline starts draw from the cache.
 */
package com.huawei.ebgpartner.mobile.main.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.ctr.CollegeController;
import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.CollegeBean;
import com.huawei.ebgpartner.mobile.main.model.CollegeEventListEntity;
import com.huawei.ebgpartner.mobile.main.model.ColletRoleEntity;
import com.huawei.ebgpartner.mobile.main.model.ConsultingListEntity;
import com.huawei.ebgpartner.mobile.main.model.ExcellentEntity;
import com.huawei.ebgpartner.mobile.main.model.HomeCourseEntity;
import com.huawei.ebgpartner.mobile.main.model.InfoListEntity;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.service.IChanelLoginService;
import com.huawei.ebgpartner.mobile.main.ui.activity.CollegeSearchActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.HwPartnerCollegeActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.NewsHtml5Activity;
import com.huawei.ebgpartner.mobile.main.ui.activity.SubJectDetailActivity;
import com.huawei.ebgpartner.mobile.main.ui.adapter.CollegeHomeInfoAdapter;
import com.huawei.ebgpartner.mobile.main.ui.adapter.TopImageListAdapter;
import com.huawei.ebgpartner.mobile.main.ui.adapter.collegehomeHotAdapter;
import com.huawei.ebgpartner.mobile.main.ui.view.NoScrollListView;
import com.huawei.ebgpartner.mobile.main.ui.widget.CollegeSetUserDialog;
import com.huawei.ebgpartner.mobile.main.utils.ACache;
import com.huawei.ebgpartner.mobile.main.utils.DisplayUtils;
import com.huawei.ebgpartner.mobile.main.utils.HandlerResources;
import com.huawei.ebgpartner.mobile.main.utils.HwPartnerCollegeViewCtr;
import com.huawei.ebgpartner.mobile.main.utils.IChannelConst;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.SharePreferenceUtil;
import com.huawei.ebgpartner.mobile.main.utils.userInfoUtils;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.ichannel.mobile.main.R;
import com.huawei.it.hwa.android.util.LogUtil;
import com.huawei.mjet.utility.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.ebookdroid.EBookDroidApp;
import org.json.JSONObject;
import org.taptwo.android.widget.AutoScrollCircleFlowIndicator;
import org.taptwo.android.widget.HomeAutoScrollViewFlow;

public class HwPartnerCollegeFragment extends Fragment {

    /**
     * Host activity captured in onViewCreated; used as the Context for adapters, dialogs, login
     * and runOnUiThread.
     */
    private Activity mContext;
    private EditText etSearch;
    private ImageView backBtn;// 栏目返回按钮

    private GridView hotGridView;
    private HomeAutoScrollViewFlow mTopImageVF ; // 顶部轮播广告（自定义view）

    private RelativeLayout convertView;
    private ACache cacheHelper;// 缓存对象
    /**
     * Loop index shared with fillCollegeListMain instead of a local variable; it holds no state
     * between calls.
     */
    private int i = 0;
    /**
     * Value of the "opento" argument, or -1 when the argument is absent; any other value shows the
     * lyt_list_load_back overlay until hideLoadView runs.
     */
    private int opento;

    /**
     * Allows exactly one automatic retry of the course request; it is cleared the first time
     * STATUS_FAILED_03 arrives.
     */
    private boolean isFirstGetCourseList = true;
    /**
     * Same single-retry guard for the video request, consumed by the first STATUS_FAILED_05.
     */
    private boolean isFirstGetVideoList = true;
    /**
     * Set once the video step finishes, whether with or without data; the search box ignores taps
     * until then.
     */
    private boolean loadingEnd = false;

    private View rootView;
    private ScrollView scView;
    /**
     * Records whether the last banner render had ads; mListener uses it together with the tag of
     * the tapped view.
     */
    private boolean bannerClick = true;//顶部广告是否可以点击


    /**
     * Holds the list most recently passed to fillActivity, which replaces the initial empty list
     * and can make it null.
     */
    private ArrayList<CollegeEventListEntity.CollegeEvent> lstCollegeEvents = new ArrayList<CollegeEventListEntity.CollegeEvent>();
    private ArrayList<CollegeEventListEntity.CollegeEvent> totalCollegeEvent = new ArrayList<CollegeEventListEntity.CollegeEvent>();


    /**
     * Copy of the cached "isLoaded" string, read only when the device is offline; the literal
     * "true" means some earlier request succeeded.
     */
    private String isLoaded = "false";

    /**
     * Target for the pager jumps made by the empty-state, "more" and college-entry clicks; it is
     * set by the one-argument constructor or taken from the host in onViewCreated.
     */
    private HwPartnerCollegeActivity homeactivity;

    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * constructs the fragment; every worker thread reports here, so all view updates run on that
     * thread. Each case either draws a section or moves the request chain forward.
     */
    private Handler mHandlers = new Handler() {
        public void handleMessage(Message msg) {
            NetResult netResult = new NetResult();
            switch (msg.what) {
                case HandlerResources.STATUS_FAILED_02:
                    // A college request that threw still calls fillCollegeList, so the empty state
                    // is shown and the course request still starts.
                    fillCollegeList(null);
                    break;
                // The first course failure triggers a stored-credential login and one more course
                // request. Any later failure continues the chain with fillCourse(null) only when
                // nothing is cached under "course_data".
                case HandlerResources.STATUS_FAILED_03:
                    if (isFirstGetCourseList) {
                        isFirstGetCourseList = false;
                        login();//登陆获取信息
                        getCourseList();
                    } else {
                        netResult = (NetResult) cacheHelper.getAsObject("course_data");
                        if (IChannelUtils.isEmpty(netResult)) {
                            fillCourse(null);
                        }
                    }
                    break;
                case HandlerResources.STATUS_FAILED_04:
                    fillActivity(null);
                    break;
                case HandlerResources.STATUS_FAILED_05:
                    // The first video failure also sets loadingEnd, so search works during the
                    // retry; the second failure ends loading with an empty video section.
                    loadingEnd = true;
                    if (isFirstGetVideoList) {
                        isFirstGetVideoList = false;
                        getVideoList();
                    } else {
                        fillVideoView(null);
                    }
                    break;
                case HandlerResources.STATUS_FAILED_06:
                    fillHotExCourse(null);
                    break;
                // The banner result arrives here only when the response status was 2; initBanner
                // sends other outcomes under different codes.
                case HandlerResources.STATUS_SUCCESS_01:
                    netResult = (NetResult) msg.obj;
                    List<ConsultingListEntity.ConsultingEntity> dataList = (List<ConsultingListEntity.ConsultingEntity>) netResult.data;

                    renderConsultingTopList(dataList);
                    break;
                case HandlerResources.STATUS_SUCCESS_02:
                    // The college result is passed on whatever its status, since getCollegeList
                    // sends STATUS_SUCCESS_02 for any response that did not throw.
                    netResult = (NetResult) msg.obj;
                    List<CollegeBean> entity = (List<CollegeBean>) netResult.data;
                    fillCollegeList(entity);
                    break;
                case HandlerResources.STATUS_SUCCESS_03:
                    netResult = (NetResult) msg.obj;
                    HomeCourseEntity courseEntity = (HomeCourseEntity) netResult.data;
                    fillCourse(courseEntity);
                    break;
                case HandlerResources.STATUS_SUCCESS_04:
                    netResult = (NetResult) msg.obj;
                    ArrayList<CollegeEventListEntity.CollegeEvent> events = (ArrayList<CollegeEventListEntity.CollegeEvent>) netResult.data;
                    // A null event list leaves the training section as it was; only a thrown
                    // request (STATUS_FAILED_04) forces the empty state.
                    if (events != null) {
                        fillActivity(events);
                    }
                    break;
                case HandlerResources.STATUS_SUCCESS_05:
                    netResult = (NetResult) msg.obj;
                    List<InfoListEntity.InfoEntity> videos = (List<InfoListEntity.InfoEntity>) netResult.data;
                    fillVideoView(videos);
                    break;
                case HandlerResources.STATUS_SUCCESS_06:
                    netResult = (NetResult) msg.obj;
                    List<ExcellentEntity.Result.ResultBean> excellentCourses = (List<ExcellentEntity.Result.ResultBean>) netResult.data;
                    fillHotExCourse(excellentCourses);
                    break;
            }
        }
    };

    // 事件
    View.OnClickListener mListener = new View.OnClickListener() {

        // Logs "p_210", then opens a banner article in NewsHtml5Activity. The tapped view's tag
        // supplies the URL, title, id, catalogue name and first cover image, and the article is
        // opened only when htmlPath is non-empty.
        public void onClick(View v) {
            if (!"zh".equals(userInfoUtils.getLanguage())) {
            }

            IChannelUtils.saveOpration(EBookDroidApp.context, "p_210");

            Object object = v.getTag();
            if ((object != null && object instanceof ConsultingListEntity.ConsultingEntity) || !bannerClick) {
                ConsultingListEntity.ConsultingEntity info = (ConsultingListEntity.ConsultingEntity) object;
                Intent intent = new Intent();
                intent.putExtra("shareUrl", info.htmlPath);
                intent.putExtra("isShare", true);
                intent.putExtra("cataloguename", info.cataloguename);
                intent.setClass(EBookDroidApp.context, NewsHtml5Activity.class);
                intent.putExtra("docTitle", info.title);
                intent.putExtra("id", info.id);
                intent.putExtra("detailsUrl", info.htmlPath);
                // The share cover is the first entry of the semicolon-separated coverurl, for
                // example "a.jpg;b.jpg" gives "a.jpg".
                String shareCoverUrl = getShareCoverUrl(info);
                intent.putExtra("conUrl", shareCoverUrl);
                if (!IChannelUtils.isEmpty(info.htmlPath)) {
                    startActivity(intent);
                }
            }
        }
    };

    /**
     * Lets the host activity be given up front; the no-argument form relies on onViewCreated to
     * find it.
     */
    public HwPartnerCollegeFragment(HwPartnerCollegeActivity activity) {
        this.homeactivity = activity;
    }

    /**
     * Leaves homeactivity null; onViewCreated fills it in only when the host is a
     * HwPartnerCollegeActivity.
     */
    public HwPartnerCollegeFragment() {
    }

    /**
     * Inflates the college home layout with no parent, so it is not attached to the container
     * here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        return View.inflate(getActivity(), R.layout.activity_hwcollege_home, null);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        mContext = getActivity();
        // An activity passed to the constructor takes precedence; otherwise the host is used when
        // it has the expected type, and homeactivity stays null if it does not.
        if (homeactivity == null && mContext instanceof HwPartnerCollegeActivity) {
            homeactivity = (HwPartnerCollegeActivity) mContext;
        }
        cacheHelper = ACache.get(mContext);
        this.rootView = v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The order matters: views must be bound before butClick attaches listeners to them, and
        // initWidget then draws and loads into those views.
        super.onActivityCreated(savedInstanceState);

        //初始化
        initViews(rootView);

        butClick();
        initWidget();
    }

    //加载数据
    private void loadData() {
        // Runs only when the network is available. fillVideoView inside initViewFromCache has just
        // hidden the overlay, so it is shown again only when nothing has been cached yet. If the
        // lookup returns null, equals throws and the empty catch leaves the overlay hidden.
        try {
            if (!cacheHelper.getAsString("isLoaded").equals("true")) {
                setDialogVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

        }
        // The banner and college requests run in parallel; the college request starts the chained
        // requests for the other sections.
        initBanner();//轮播图
        getCollegeList();//学院
    }

    //初始化fragment
    private void initViews(View view) {
        convertView = (RelativeLayout) view.findViewById(R.id.lyt_parent);
        etSearch = (EditText) view.findViewById(R.id.et_go2s);
        backBtn = (ImageView) view.findViewById(R.id.btn_left);
        scView = (ScrollView) view.findViewById(R.id.sc_root);
        // getArguments() must not be null here, since it is dereferenced directly; a missing
        // "opento" key yields -1 and keeps the back overlay hidden.
        opento = getArguments().getInt("opento", -1);
        if (-1 != opento) {
            convertView.findViewById(R.id.lyt_list_load_back).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 学院列表
     */
    private void getCollegeList() {
        // Fetches the college entries on a worker thread. The message defaults to STATUS_FAILED_02
        // and switches to STATUS_SUCCESS_02 only if the request returns without throwing.
        new Thread() {
            public void run() {
                Message message = new Message();
                message.what = HandlerResources.STATUS_FAILED_02;
                try {
                    NetController controller = new NetController(EBookDroidApp.context);
                    NetResult result = controller.getCollegeList();
                    // Only a status-2 response is cached and marks the cache as loaded; other
                    // statuses are still forwarded below.
                    if (result.status == 2) {
                        cacheHelper.put("college_data", result);
                        cacheHelper.put("isLoaded", "true");
                    }
                    message.what = HandlerResources.STATUS_SUCCESS_02;
                    message.obj = result;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mHandlers.sendMessage(message);
            }
        }.start();
    }

    /**
     * 初始化数据
     */
    private void initWidget() {
        // Decides between cached rendering and a reload prompt, based on connectivity and whether
        // anything was ever cached.
        setDialogVisibility(View.VISIBLE);
        if (!NetworkUtils.isConnectivityAvailable(EBookDroidApp.context)) {
            // Offline with "isLoaded" equal to "true": the cached sections are drawn and no
            // network request follows. Any other value, including a missing one, shows the reload
            // prompt.
            isLoaded = cacheHelper.getAsString("isLoaded");
            if ("true".equals(isLoaded)) {
                initViewFromCache();
            } else {
                convertView.findViewById(R.id.lyt_reload).setVisibility(View.VISIBLE);
                setDialogVisibility(View.GONE);
                View view = convertView.findViewById(R.id.btn_default_list_reload);
                // The reload button hides the prompt and runs this method again, so it re-checks
                // connectivity each time it is tapped.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setDialogVisibility(View.VISIBLE);
                        convertView.findViewById(R.id.lyt_reload).setVisibility(View.GONE);
                        initWidget();
                    }
                });
                AppUtils.toast(EBookDroidApp.context, R.string.no_network_txt);
            }
        } else {
            // When online, cached content is drawn first; initViewFromCache then starts the live
            // requests.
            initViewFromCache();
        }

    }

    /**
     * 从缓存中获取数据并赋值给控件
     */
    private void initViewFromCache() {
        // Draws every section from the cache keys banner_data, college_data, course_data,
        // exhot_data and video_data, falling back to each section's empty state. The fill methods
        // used here do not start further requests.
        setDialogVisibility(View.VISIBLE);//显示加载动画
        NetResult netResult = (NetResult) cacheHelper.getAsObject("banner_data");
        if (!IChannelUtils.isEmpty(netResult)) {
            List<ConsultingListEntity.ConsultingEntity> dataLists = (List<ConsultingListEntity.ConsultingEntity>) netResult.data;
            renderConsultingTopList(dataLists);
        } else {
            renderConsultingTopList(null);
        }


        netResult = (NetResult) cacheHelper.getAsObject("college_data");
        if (!IChannelUtils.isEmpty(netResult)) {
            List<CollegeBean> entity = (List<CollegeBean>) netResult.data;
            fillCollegeListMain(entity);
        } else {
            fillCollegeListMain(null);
        }


        netResult = (NetResult) cacheHelper.getAsObject("course_data");
        if (!IChannelUtils.isEmpty(netResult)) {
            HomeCourseEntity entityCourse = (HomeCourseEntity) netResult.data;
            fillCourseMain(entityCourse);
        } else {
            fillCourseMain(null);
        }

        netResult = (NetResult) cacheHelper.getAsObject("exhot_data");
        if (!IChannelUtils.isEmpty(netResult)) {
            List<ExcellentEntity.Result.ResultBean> excellentCourses = (List<ExcellentEntity.Result.ResultBean>) netResult.data;
            fillHotExCourse(excellentCourses);
        } else {
            fillHotExCourse(null);
        }

        // The training list is never cached, so it always starts in its empty state until
        // getActivityList reports back.
        fillActivity(null);

        netResult = (NetResult) cacheHelper.getAsObject("video_data");
        if (!IChannelUtils.isEmpty(netResult)) {
            List<InfoListEntity.InfoEntity> dataListVideo = (List<InfoListEntity.InfoEntity>) netResult.data;
            fillVideoView(dataListVideo);
        } else {
            fillVideoView(null);
        }

        scView.smoothScrollTo(0, 20);

        // Connectivity is checked again here because initWidget can reach this method while
        // offline; in that case only cached data is shown.
        if (NetworkUtils.isConnectivityAvailable(EBookDroidApp.context)) {
            loadData();//加载数据
        }
    }

    /**
     * 设置加载对话框的显示或者隐藏
     */
    private void setDialogVisibility(int visibility) {
        // Toggles the lyt_list_load overlay. Both fillVideoView and the null branch of
        // fillCollegeListMain hide it.
        convertView.findViewById(R.id.lyt_list_load).setVisibility(visibility);
    }

    /**
     * 初始化顶部轮播广告区
     */

    private void initBanner() {
        // Fetches the top ads on a worker thread, using the "paramCode" argument. A status-2
        // result is cached and sent as STATUS_SUCCESS_01.
        Thread thread = new Thread() {
            @Override
            public void run() {

                Message message = new Message();
                try {
                    NetController controller = new NetController(EBookDroidApp.context);
                    NetResult netResult = controller.getShopTopAd(getArguments().getString("paramCode"));
                    if (netResult.status == 2) {
                        message.what = HandlerResources.STATUS_SUCCESS_01;
                        message.obj = netResult;

                        cacheHelper.put("banner_data", netResult);
                        cacheHelper.put("isLoaded", "true");

                    } else {
                        // The status and result are set, but what is then overwritten with
                        // STATUS_FAILED_01, for which mHandlers has no case, so the banner keeps
                        // whatever was drawn from the cache.
                        message.what = netResult.status;
                        message.obj = netResult;
                        message.what = HandlerResources.STATUS_FAILED_01;
                    }
                } catch (Exception e) {
                    // On an exception the message is still sent, with its default what and no obj.
                    Log.e(HwPartnerCollegeFragment.class.getSimpleName(), e.toString());
                }
                mHandlers.sendMessage(message);
            }
        };
        thread.start();
    }

    /**
     * 负责数据显示
     */
    public void renderConsultingTopList(List<ConsultingListEntity.ConsultingEntity> dataList) {
        // With at least one ad, the carousel is configured and made clickable. With none, only
        // bannerClick is cleared and the view is left as before.
        if (dataList != null && dataList.size() > 0) {
            bannerClick = true;
            mTopImageVF = (HomeAutoScrollViewFlow) convertView.findViewById(R.id.vf_top_image);

            mTopImageVF.setFocusable(true);
            mTopImageVF.setFocusableInTouchMode(true);
            mTopImageVF.requestFocus();

            dealTopBannerParams();

            TopImageListAdapter adapter = new TopImageListAdapter(EBookDroidApp.context, mTopImageVF, dataList, mListener);
            mTopImageVF.setAdapter(adapter);

            int adSize = dataList.size();
            // The side buffer equals the ad count, for example 4 ads give a buffer of 4.
            mTopImageVF.setmSideBuffer(adSize);

            AutoScrollCircleFlowIndicator indic = (AutoScrollCircleFlowIndicator) convertView.findViewById(R.id.ascfi_top_image);
            indic.setFillColor(Color.parseColor("#ff9650"));
            indic.setStrokeColor(Color.parseColor("#c8c8c8"));

            // Auto-scrolling and the indicator are used only with two or more ads. A single ad is
            // shown still, with the indicator hidden.
            if (dataList.size() > 1) {
                mTopImageVF.setTimeSpan(3000);
                // The flow starts at a large multiple of the ad count, well away from position
                // zero; for example, 5 ads start at position 5000. Switching happens every 3000
                // ms.
                mTopImageVF.setSelection(adSize * 1000); // 设置初始位置

                mTopImageVF.startAutoFlowTimer(); // 启动自动播放

                indic.setVisibility(View.VISIBLE);
                mTopImageVF.setFlowIndicator(indic);

            } else {
                indic.setVisibility(View.GONE);
            }
        } else {
            bannerClick = false;
        }
    }

    /**
     * 处理顶部轮播图的宽高
     */
    private void dealTopBannerParams() {
        DisplayUtils.getScreanWidth(EBookDroidApp.context);

        // Fixes the carousel at full width and 120 dp high, converted to pixels for the current
        // screen density.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(mContext, 120));

        mTopImageVF.setLayoutParams(params);
    }


    /**
     * 按钮的监听
     */
    private void butClick() {

        // Tapping the search box opens CollegeSearchActivity only after the video step has set
        // loadingEnd; earlier taps do nothing.
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadingEnd) {
                    IChannelUtils.saveOpration(EBookDroidApp.context, "p_404");
                    startActivity(new Intent(getActivity(), CollegeSearchActivity.class));
                }
            }
        });
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IChannelUtils.saveOpration(EBookDroidApp.context, "p_209");
                // Logs "p_209" and closes the hosting activity, not just this fragment.
                getActivity().finish();
            }
        });

        //活动空的时候跳转
        View date_null = convertView.findViewById(R.id.date_null);
        // The training empty placeholder logs "p_447" and switches the host pager with arguments
        // (2, 1).
        date_null.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IChannelUtils.saveOpration(mContext, "p_447");
                homeactivity.setMyFaceFragmentViewPager(2, 1);
            }
        });

        //课程空的时候跳转
        View date_null_2 = convertView.findViewById(R.id.date_null_2);
        // The course empty placeholder logs "p_445" and switches the host pager with arguments (1,
        // 0, false), the same target as the course "more" link.
        date_null_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IChannelUtils.saveOpration(mContext, "p_445");
                homeactivity.setOnLineFragmentViewPager(1, 0, false);
            }
        });

    }


    /**
     * 取封面地址列表中的第一个地址，没有时返回空串
     */
    private String getShareCoverUrl(ConsultingListEntity.ConsultingEntity info) {
        // Returns "" for a null or empty coverurl. If the string begins with ";", the first piece
        // is empty and "" is also returned, for example ";b.jpg" gives "".
        if (!TextUtils.isEmpty(info.coverurl)) {
            String[] coverUrls = info.coverurl.split(";");
            if (coverUrls.length >= 1) {
                return coverUrls[0];
            }
        }
        return "";
    }

    /**
     * 学院列表
     */
    private void fillCollegeList(List<CollegeBean> lstCoolegebean) {
        // Draws the college row, then always starts the course request, so the chain continues
        // even after a failure.
        fillCollegeListMain(lstCoolegebean);

        getCourseList();
    }

    /**
     * 学院列表
     */
    private void fillCollegeListMain(List<CollegeBean> lstCoolegebean) {
        // Both section headers are shown with their titles and the "more" button before the data
        // is checked, so the headers appear even for an empty result.
        convertView.findViewById(R.id.lyt_type_mian_1).setVisibility(View.VISIBLE);
        convertView.findViewById(R.id.lyt_type_mian_2).setVisibility(View.VISIBLE);

        convertView.findViewById(R.id.lyt_type_mian_2).setBackgroundResource(R.color.white);
        ((TextView) convertView.findViewById(R.id.lyt_type_mian_2).findViewById(R.id.tv_more_title)).setText(getString(R.string.college_type_hint1_new));
        ((TextView) convertView.findViewById(R.id.lyt_type_mian_1).findViewById(R.id.tv_more_title)).setText(getString(R.string.college_type_hint2_new));
        convertView.findViewById(R.id.lyt_type_mian_1).findViewById(R.id.btn_more).setVisibility(View.VISIBLE);

        // Null means no data: both lists are hidden, both empty placeholders are shown and the
        // loading overlay is dismissed.
        if (lstCoolegebean == null) {
            convertView.findViewById(R.id.data_list2).setVisibility(View.GONE);
            convertView.findViewById(R.id.data_list_2).setVisibility(View.GONE);
            convertView.findViewById(R.id.date_null).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.date_null_2).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.lyt_main_root).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.lyt_list_load).setVisibility(View.GONE);
        } else {

            if (lstCoolegebean.size() > 0) {
                LinearLayout lytview = (LinearLayout) convertView.findViewById(R.id.lyt_main_root);
                // Clears earlier entries first, so a cached render followed by a live render does
                // not duplicate the row. An empty list skips this and leaves the earlier entries
                // in place.
                lytview.removeAllViews();
                for (i = 0; i < lstCoolegebean.size(); i++) {
                    final CollegeBean listBean = lstCoolegebean.get(i);
                    View inflate = getView(listBean);
                    // Only entries whose show flag equals "Y", ignoring case, are added and made
                    // clickable. Every entry is still inflated first.
                    if (listBean.gIsShow().toUpperCase().equals("Y")) {
                        setLinstener(listBean, inflate);
                        lytview.addView(inflate);
                    }
                }

            }
            convertView.findViewById(R.id.lyt_main_root).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 我的课程
     */
    private void getCourseList() {
        // Requests the course section; success is reported as STATUS_SUCCESS_03 whatever the
        // status, and only status 2 is cached under "course_data".
        new Thread() {
            public void run() {
                Message message = new Message();
                message.what = HandlerResources.STATUS_FAILED_03;
                try {
                    NetController controller = new NetController(EBookDroidApp.context);
                    NetResult result = controller.getCompetitiveList();
                    if (result.status == 2) {
                        cacheHelper.put("course_data", result);
                        cacheHelper.put("isLoaded", "true");
                    }
                    message.what = HandlerResources.STATUS_SUCCESS_03;
                    message.obj = result;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mHandlers.sendMessage(message);
            }
        }.start();
    }

    /**
     * 优秀课程推荐
     */
    private void getExcellentSubjectList() {
        // Requests recommended courses; results are cached under "exhot_data" on status 2, and an
        // exception is reported as STATUS_FAILED_06, which draws nothing.
        new Thread() {
            public void run() {
                Message message = new Message();
                message.what = HandlerResources.STATUS_FAILED_06;
                try {
                    NetController controller = new NetController(EBookDroidApp.context);
                    NetResult result = controller.getExcellentSubjectList();
                    if (result.status == 2) {
                        cacheHelper.put("exhot_data", result);
                        cacheHelper.put("isLoaded", "true");
                    }
                    message.what = HandlerResources.STATUS_SUCCESS_06;
                    message.obj = result;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mHandlers.sendMessage(message);
            }
        }.start();
    }

    /**
     * 优秀课程推荐
     */
    private void fillHotExCourse(final List<ExcellentEntity.Result.ResultBean> entity) {

        // The grid is refilled only for a non-empty list. An empty or null list leaves its adapter
        // and visibility as they were.
        hotGridView = (GridView) convertView.findViewById(R.id.gv_hot);

        if (entity != null && entity.size() > 0) {
            convertView.findViewById(R.id.video_more).setVisibility(View.VISIBLE);

            collegehomeHotAdapter adapter = new collegehomeHotAdapter(mContext, entity);
            hotGridView.setAdapter(adapter);
            hotGridView.setVisibility(View.VISIBLE);
            // A fully transparent selector removes the default press highlight on the grid cells.
            hotGridView.setSelector(new ColorDrawable(0));
            hotGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The click reads the list captured when this adapter was set, so each
                    // position maps to that render's subject.
                    IChannelUtils.saveOpration(mContext, "p_499", "", entity.get(position).getSubjectName());
                    Intent intent = new Intent(mContext, SubJectDetailActivity.class);
                    intent.putExtra("subjectId", entity.get(position).getSubjectId());
                    startActivity(intent);
                }
            });
        }

    }

    /**
     * 我的课程
     */
    private void fillCourse(HomeCourseEntity lstCollegePushCourseBean) {
        // Draws the course section, then starts the remaining requests in parallel: recommended
        // courses, training, user role and videos.
        fillCourseMain(lstCollegePushCourseBean);

        getExcellentSubjectList();
        getActivityList();
        getUserRole();
        //视频列表
        getVideoList();
    }

    /**
     * 我的课程
     */
    private void fillCourseMain(HomeCourseEntity lstCollegePushCourseBean) {

        // Rendering is delegated to HwPartnerCollegeViewCtr, and the "more" link is rebound on
        // each call.
        HwPartnerCollegeViewCtr.CourseList(mContext, lstCollegePushCourseBean, convertView);
        View more = convertView.findViewById(R.id.lyt_root_more);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IChannelUtils.saveOpration(mContext, "p_334");
                // Logs "p_334" and moves the host pager to (1, 0, false), the same place as the
                // empty course placeholder.
                homeactivity.setOnLineFragmentViewPager(1, 0, false);
            }
        });
    }

    /**
     * 视频列表
     */
    private void getVideoList() {
        // Unlike the other requests, the success code is set before the status check, so even a
        // non-2 status reaches fillVideoView; only a thrown request takes the retry path.
        new Thread() {
            public void run() {
                Message message = new Message();
                message.what = HandlerResources.STATUS_FAILED_05;
                try {
                    NetController controller = new NetController(EBookDroidApp.context);
                    NetResult result = controller.mediaInfo_findMediaList("104", "1");
                    message.what = HandlerResources.STATUS_SUCCESS_05;
                    message.obj = result;
                    if (result.status == 2) {
                        cacheHelper.put("video_data", result);
                        cacheHelper.put("isLoaded", "true");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mHandlers.sendMessage(message);
            }
        }.start();
    }

    /**
     * 视频列表
     */
    private void fillVideoView(List<InfoListEntity.InfoEntity> dataList) {
        // This step ends the loading chain: it unlocks search and hides the overlay whether or not
        // videos arrived.
        loadingEnd = true;
        setDialogVisibility(View.GONE);//隐藏加载动画

        // The video section is shown only with at least one item; otherwise it is hidden entirely.
        if (dataList != null && dataList.size() > 0) {
            HwPartnerCollegeViewCtr.videoList(mContext, dataList, convertView);
            convertView.findViewById(R.id.lyt_type_mian_4).setVisibility(View.VISIBLE);
        } else {
            convertView.findViewById(R.id.lyt_type_mian_4).setVisibility(View.GONE);
        }
    }

    /**
     * 获取培训列表
     */
    private void getActivityList() {
        // Fetches the training list; the result is not cached, so offline starts always show the
        // training empty state.
        new Thread() {
            public void run() {
                Message message = new Message();
                try {
                    NetController controller = new NetController(EBookDroidApp.context);
                    NetResult result = controller.getActivityList(1, 2, "", 0);
                    message.what = HandlerResources.STATUS_SUCCESS_04;
                    message.obj = result;
                    if (result.status == 2) {
                        new JSONObject();
                    }
                } catch (Exception e) {
                    // Only an exception turns into STATUS_FAILED_04, which draws the empty
                    // placeholder.
                    message.what = HandlerResources.STATUS_FAILED_04;
                }
                mHandlers.sendMessage(message);
            }

        }.start();
    }

    /**
     * 填充我的培训列表
     */
    private void fillActivity(ArrayList<CollegeEventListEntity.CollegeEvent> lstCollegeEvent) {

        NoScrollListView actList = (NoScrollListView) convertView.findViewById(R.id.data_list);
        // The passed list replaces the field and may be null; the empty placeholder is shown for
        // null or empty, and the adapter receives the same reference.
        lstCollegeEvents = lstCollegeEvent;
        convertView.findViewById(R.id.date_null).setVisibility((lstCollegeEvents == null || lstCollegeEvents.size() == 0) ? View.VISIBLE : View.GONE);
        CollegeHomeInfoAdapter adapter = new CollegeHomeInfoAdapter(mContext, lstCollegeEvents, convertView, actList);
        actList.setAdapter(adapter);
        // Tapping the training header logs "p_448" and moves the host pager to (2, 0).
        convertView.findViewById(R.id.lyt_type_mian_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IChannelUtils.saveOpration(mContext, "p_448");
                homeactivity.setMyFaceFragmentViewPager(2, 0);
            }
        });
    }

    /**
     * Maps an entry's code to a host pager tab and a log code: "01" to tab 1, "02" to tab 4, "03"
     * to tab 3 and "04" to tab 2, each with the flag true. Any other code does nothing on tap.
     */
    private void setLinstener(final CollegeBean listBean, View inflate) {
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (listBean.getCode()) {
                    case "01":
                        homeactivity.setOnLineFragmentViewPager(1, 1, true);
                        IChannelUtils.saveOpration(EBookDroidApp.context, "p_441");
                        break;
                    case "02":
                        homeactivity.setOnLineFragmentViewPager(1, 4, true);
                        IChannelUtils.saveOpration(EBookDroidApp.context, "p_444");
                        break;
                    case "03":
                        homeactivity.setOnLineFragmentViewPager(1, 3, true);
                        IChannelUtils.saveOpration(EBookDroidApp.context, "p_443");
                        break;
                    case "04":
                        homeactivity.setOnLineFragmentViewPager(1, 2, true);
                        IChannelUtils.saveOpration(EBookDroidApp.context, "p_442");
                        break;
                }
            }
        });
    }

    private View getView(CollegeBean listBean) {
        View inflate = View.inflate(EBookDroidApp.context, R.layout.item_college_new_type2_item, null);
        // Zero width with weight 1 makes every added entry share the row's width equally.
        inflate.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        ((TextView) inflate.findViewById(R.id.college_type_item_main_title)).setText(IChannelUtils.getStringNotNull(listBean.getName()));

        ImageView ico = (ImageView) inflate.findViewById(R.id.college_type_item_main_iv);
        // The code only chooses the placeholder drawable used while the logo loads; "04" and
        // unknown codes share college_type2_main.
        switch (listBean.getCode()) {
            case "01":
                userInfoUtils.DisplayImg(listBean.getLogoUrl(), ico, R.drawable.college_type1_main);

                break;
            case "02":
                userInfoUtils.DisplayImg(listBean.getLogoUrl(), ico, R.drawable.college_type4_main);

                break;
            case "03":
                userInfoUtils.DisplayImg(listBean.getLogoUrl(), ico, R.drawable.college_type3_main);

                break;
            case "04":
                userInfoUtils.DisplayImg(listBean.getLogoUrl(), ico, R.drawable.college_type2_main);

                break;
            default:
                userInfoUtils.DisplayImg(listBean.getLogoUrl(), ico, R.drawable.college_type2_main);

                break;
        }
        return inflate;
    }


    /**
     * Parsed role data from the last role response, kept so that a dialog deferred while the
     * fragment was hidden can be shown later.
     */
    private ColletRoleEntity roleentity;

    /**
     * Set when the role dialog is due but the fragment was not visible; setUserVisibleHint checks
     * it.
     */
    private boolean showSetRole = false;

    /**
     * 获取用户角色
     */
    private void getUserRole() {
        // Role setup is skipped for good once the per-user preference "settingRoes" plus the login
        // name has been set to true.
        final String uid = SharePreferenceUtil.getPreferenceStringValue(EBookDroidApp.context, "LoginName", "NAME");
        if (!SharePreferenceUtil.getPreferenceValue(EBookDroidApp.context, "HWCollege", "settingRoes" + uid)) {
            CollegeController college = new CollegeController(EBookDroidApp.context);
            // Only what == 2 is handled; any other reply is ignored and the request is repeated
            // the next time the course step finishes.
            college.getUserRoleAndCity(new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    switch (msg.what) {
                        case 2:
                            dealMessage(msg);
                            break;
                        default:
                            break;
                    }
                    return false;
                }

                private void dealMessage(Message msg) {
                    NetResult result = (NetResult) msg.obj;
                    roleentity = new ColletRoleEntity();
                    try {
                        // The role comes from result.data and the city from result.AllData, both
                        // parsed as JSON text; a parse failure is only logged, leaving the entity
                        // partly filled.
                        roleentity.parseRoleEntity(new JSONObject((String) result.data));
                        roleentity.parseCity(new JSONObject((String) result.AllData));
                    } catch (Exception e) {
                        LogUtil.error(getClass().getSimpleName(), Log.getStackTraceString(e));
                    }

                    //已设置角色时写入本地标记位，之后不再请求
                    if (roleentity.mainRole != null && !roleentity.mainRole.isEmpty()
                            && !TextUtils.isEmpty(roleentity.mainRole.get(0).sValue) ||
                            roleentity.viceRole != null && !roleentity.viceRole.isEmpty()
                                    && !TextUtils.isEmpty(roleentity.viceRole.get(0).sValue)) {
                        //主角色 或者 副角色 不为空
                        SharePreferenceUtil.putPreferenceValue(EBookDroidApp.context, "HWCollege", "settingRoes" + uid, true);

                    } else {
                        // The dialog is shown when neither the first main role nor the first
                        // secondary role has a non-empty value; otherwise the flag above is
                        // stored, and later calls skip the request.
                        showDialog(roleentity);
                    }


                }
            }), uid);
        }
    }

    /**
     * 获取信息需要弹出
     */
    private void showDialog(ColletRoleEntity roleentity) {
        // The dialog is marked as pending first. It is shown, and the mark cleared, only if the
        // fragment is currently visible to the user and the entity is non-null.
        showSetRole = true;
        boolean userVisibleHint = getUserVisibleHint();
        if (userVisibleHint && roleentity != null) {
            showSetRole = false;
            CollegeSetUserDialog dialog = new CollegeSetUserDialog(mContext, roleentity);
            dialog.show();
        }

    }

    /**
     * Fragment可见或不可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the fragment becomes visible with a pending dialog, it is shown using the saved
        // roleentity.
        if (showSetRole && isVisibleToUser) {
            showDialog(roleentity);
        }
    }

    /**
     * 登陆，获取登陆信息。
     */
    private void login() {
        // Uses the stored login name and password; nothing happens unless both are non-empty.
        final String loginName = SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "NAME");
        final String loginPwd = SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "PSW");

        if (!IChannelUtils.isEmpty(loginName) && !IChannelUtils.isEmpty(loginPwd)) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The login call runs on the UI thread, with
                    // IChannelConst.LOGIN_AUTO_NO_FINISH set to 2 just before it.
                    IChannelConst.LOGIN_AUTO_NO_FINISH = 2;
                    IChanelLoginService.getInstance(mContext, true, false, true).login(loginName, loginPwd);
                }
            });
        }
    }

    /**
     * Hides the lyt_list_load_back overlay, which initViews shows when "opento" is given, 600 ms
     * after the call by posting to the view.
     */
    public void hideLoadView() {
        convertView.postDelayed(new Runnable() {
            @Override
            public void run() {
                convertView.findViewById(R.id.lyt_list_load_back).setVisibility(View.GONE);
            }
        }, 600);

    }


}
