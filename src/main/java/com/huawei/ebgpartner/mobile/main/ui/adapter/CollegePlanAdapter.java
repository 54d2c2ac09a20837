/*
 * Binds a paged list of college events to a pull-to-refresh list view. Each event becomes a row
 * with its title, tags, start date, address, city, a rotated type label and an enrolment count,
 * coloured by the event's status and type code. The constructor hands the handler to the pageable
 * base class, then registers this adapter as the list's adapter and its scroll, refresh and
 * item-click listener, so the list calls back here for rows, refreshes and taps. getView reuses
 * recycled rows through ViewCache, which looks up each child view once and keeps it. A pull to
 * refresh goes to the handler as a timestamped top refresh, and a tap opens the course detail
 * screen for that event.
 */
package com.huawei.ebgpartner.mobile.main.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.model.BaseModelEntity;
import com.huawei.ebgpartner.mobile.main.model.CollegeEventListEntity;
import com.huawei.ebgpartner.mobile.main.ui.activity.CollegePlanActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.CourseDetailListActivity;
import com.huawei.ebgpartner.mobile.main.ui.handler.CollegePlanListHandler;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractPageableAdapter;
import com.huawei.ebgpartner.mobile.main.ui.view.BenthFlowLayout;
import com.huawei.ebgpartner.mobile.main.ui.widget.PullToRefreshListView;
import com.huawei.ebgpartner.mobile.main.ui.widget.RefreshListenerImpl;
import com.huawei.ebgpartner.mobile.main.utils.DisplayUtils;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;
import java.util.List;

/***********************************************************
 *                   课程列表的内容适配器                   *
 ***********************************************************/
public class CollegePlanAdapter extends AbstractPageableAdapter<BaseModelEntity> implements RefreshListenerImpl ,
        AdapterView.OnItemClickListener{
    private Activity mActivity;
    /**
     * Shared by every row: a ViewCache assigns it when it first fetches its rotated type label,
     * and newer platforms replay it on each bind. It is null until the first row is built.
     */
    private Animation loadAnimation;
    private PullToRefreshListView collegePlanListView;

    // 列表的加载更多点击等的监听事件
    private CollegePlanListHandler mHandler;

    /**
     * footerTextView is neither stored nor passed on. The handler given here receives refresh
     * requests and also goes to the base class with the loading and reload layout ids.
     */
    public CollegePlanAdapter(PullToRefreshListView pulllvAll, CollegePlanActivity act, View footerTextView, int loadingViewResourceId, int reloadViewResourceId, CollegePlanListHandler collegePlanListHandler) {
        super(pulllvAll, act, loadingViewResourceId, reloadViewResourceId, collegePlanListHandler);
        collegePlanListView = pulllvAll;
        mActivity = act;

        // 获取当前界面的处理Handler
        this.mHandler = collegePlanListHandler;
        // 设置所有的子分类的数据
        collegePlanListView.setAdapter(this);
        // 取消分割线
        collegePlanListView.setDivider(null);
        // 分割线高度为0
        collegePlanListView.setDividerHeight(0);
        // 设置列表滑动的监听事件
        collegePlanListView.setOnScrollListener(this);
        // 列表刷新的监听事件
        collegePlanListView.setOnRefreshListener(this);
        // 列表的点击监听事件
        collegePlanListView.setOnItemClickListener(this);
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // Every row uses the same layout, so the position only selects which item to bind.
        return initConvertViewNew(position,convertView);
    }

    @SuppressLint("InflateParams")
    private View initConvertViewNew(int position, View convertView) {
        ViewCache planCache;
        // The cast requires every item in the base class's data to be a CollegeEvent, although the
        // adapter is typed on BaseModelEntity. Any other entity throws ClassCastException here.
        CollegeEventListEntity.CollegeEvent planEntity = (CollegeEventListEntity.CollegeEvent)getItem(position);
        // 首先判断convertView是否为空,如果为空,则去新建,并且新建每个控件的对象,然后保存到相对应的view中
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.item_college_type4, null);
            planCache = new ViewCache(convertView);
            // The cache is kept as the view's tag, so a recycled row skips inflation and view
            // lookups. The else branch relies on every row view having been created by this
            // branch.
            convertView.setTag(planCache);
        } else {
            planCache = (ViewCache)convertView.getTag();
        }
        // Binding runs on both new and recycled rows, so every field must be set on each call or a
        // recycled row would keep the previous event's values.
        initList(planCache, planEntity);
        return convertView;
    }

    private void initList(ViewCache planCache, CollegeEventListEntity.CollegeEvent planEntity) {
        // 活动主题
        planCache.getTitlePlanTv().setText(planEntity.activityName);

        // 活动标签
        BenthFlowLayout planTagLyt = planCache.getPlanTagLyt();
        String tags = planEntity.activityTags;
        List<String> planTagLst = new ArrayList<String>();
        // A missing tag string, or the literal empty list "[]", still calls addTextView with an
        // empty list, so the layout gets no tags rather than keeping a recycled row's tags.
        if (IChannelUtils.isEmpty(tags) || tags.trim().equals("[]")) {
            planTagLyt.addTextView(mActivity, planTagLst, R.drawable.tv_line_bg, mActivity.getResources().getColor(com.huawei.echannel.R.color.yellow), 12, DisplayUtils.dpiToPx(mActivity, 12), DisplayUtils.dpiToPx(mActivity, 3), DisplayUtils.dpiToPx(mActivity, 12), DisplayUtils.dpiToPx(mActivity, 3));
            planTagLyt.setLineCount(1);
        } else {
            setStatus(planEntity, planTagLyt, tags, planTagLst);
        }

        // 活动开始时间
        planCache.getTimePlanTv().setText(planEntity.activityBeginDate);

        // 活动地点
        if (IChannelUtils.isEmpty(planEntity.activityAddress)) {
            // 地点未定
            planCache.getLocalPlanTv().setText(mActivity.getString(R.string.hw_college_indeterminate));
        } else {
            planCache.getLocalPlanTv().setText(planEntity.activityAddress);
        }
        // 所在城市
        planCache.getPlanLocalCityTv().setText(planEntity.cityName);

        // 活动类型
        TextView rotateTitleTv = planCache.getRotateTitleTv();
        // 旋转文字内容的适配
        if (Build.VERSION.SDK_INT > 23) {
            // This runs after getRotateTitleTv, which has already loaded loadAnimation for the
            // first row, so the field is non-null here. Only platforms above API level 23 restart
            // the rotation on every bind.
            rotateTitleTv.startAnimation(loadAnimation);
        }
        // Long type names are cut to five characters so they fit the rotated label.
        rotateTitleTv.setText(getActivityTypeName(planEntity.activityTypeName));

        // 判断状态 活动状态(1.报名中，2.满员，3.结束，4.活动超时)
        if ("3".equals(planEntity.status)) {
            // 结束
            rotateTitleTv.setBackgroundColor(mActivity.getResources().getColor(R.color.hw_c5c6c3));
            // 活动特殊化标示
            planCache.getPlanPassIco().setVisibility(View.VISIBLE);
            // 活动类型图标
            planCache.getPlanIcoLocal().setBackgroundResource(R.drawable.ico_local_type_pass);
            // 参加人数
            planCache.getPlanCountTv().setText(mActivity.getResources().getString(R.string.evrnt_p_number,"" + planEntity.enlistNum));
            planCache.getPlanCountTv().setTextColor(mActivity.getResources().getColor(R.color.hw_c5c6c3));
        } else {
            // Any status other than "3", including a missing one, is styled by type code instead.
            // That path also hides the ended marker, which a recycled ended row may still be
            // showing.
            setStatusOther(planCache, planEntity, rotateTitleTv);
        }
    }

    /**
     * Holds one row's child views. Each is looked up by id on first access and then returned from
     * its field, so findViewById runs at most once per view per row. rootPlanLyt and planType have
     * no getter here.
     */
    class ViewCache {
        private View basePlanView;
        // 主题
        private TextView titlePlanTv;
        // 地点
        private TextView localPlanTv;
        // 城市
        private TextView planLocalCityTv;
        // 时间
        private TextView timePlanTv;
        // 活动类型
        private ImageView planType;
        // 旋转文字的布局
        private TextView rtitlePlanTv;
        // 参加人数  tv_p_count
        private TextView planCountTv;
        // 活动类型图标  ico_local_type
        private ImageView planIcoLocal;
        // 标签内容 lyt_fl
        private BenthFlowLayout planTagLyt;
        // 活动结束标示 lyt_pass
        private View planPassIco;
        // 根布局
        private View rootPlanLyt;

        /**
         * Takes the inflated row root; no lookups happen until a getter is called.
         */
        public ViewCache(View view) {
            basePlanView = view;
        }

        public BenthFlowLayout getPlanTagLyt() {
            if (planTagLyt == null) {
                planTagLyt = (BenthFlowLayout)basePlanView.findViewById(R.id.lyt_fl);
            }
            return planTagLyt;
        }

        public TextView getRotateTitleTv() {
            if (rtitlePlanTv == null) {
                // First access also loads the rotation animation and starts it, replacing the
                // outer loadAnimation each time a new row is built.
                rtitlePlanTv = (TextView)basePlanView.findViewById(R.id.tv_type_case_v);
                loadAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.tv_rotate);
                rtitlePlanTv.startAnimation(loadAnimation);
            }
            return rtitlePlanTv;
        }

        public TextView getTitlePlanTv() {
            if (titlePlanTv == null) {
                titlePlanTv = (TextView)basePlanView.findViewById(R.id.tv_item_title);
            }
            return titlePlanTv;
        }

        public TextView getLocalPlanTv() {
            if (localPlanTv == null) {
                localPlanTv = (TextView)basePlanView.findViewById(R.id.tv_item_local);
            }
            return localPlanTv;
        }

        public TextView getPlanLocalCityTv() {
            if (planLocalCityTv == null) {
                planLocalCityTv = (TextView)basePlanView.findViewById(R.id.tv_city);
            }
            return planLocalCityTv;
        }

        public TextView getTimePlanTv() {
            if (timePlanTv == null) {
                timePlanTv = (TextView)basePlanView.findViewById(R.id.tv_time);
            }
            return timePlanTv;
        }

        public TextView getPlanCountTv() {
            if (planCountTv == null) {
                planCountTv = (TextView)basePlanView.findViewById(R.id.tv_p_count);
            }
            return planCountTv;
        }

        public ImageView getPlanIcoLocal() {
            if (planIcoLocal == null) {
                planIcoLocal = (ImageView)basePlanView.findViewById(R.id.ico_local_type);
            }
            return planIcoLocal;
        }

        public View getPlanPassIco() {
            if (planPassIco == null) {
                planPassIco = basePlanView.findViewById(R.id.lyt_pass);
            }
            return planPassIco;
        }
    }

    /**
     * Chooses the icon, count colour and label background from the type code. Codes 05 and 04 each
     * get their own style, 02 and 03 share one, and any other code, including null, falls to the
     * last branch. In every branch the count text comes from enlistNum, turned into a string by
     * joining it to an empty string, to fill the evrnt_p_number format.
     */
    private void setStatusOther(ViewCache planCache, CollegeEventListEntity.CollegeEvent planEntity, TextView rotateTitleTv) {
        // 活动特殊化标示
        planCache.getPlanPassIco().setVisibility(View.GONE);

        // 活动类型（线上：01；线下活动（课程）：02；线下活动（培训）：03；直播：04；回放：05）
        if ("05".equals(planEntity.activityTypeCode)) {
            // 回放
            planCache.getPlanIcoLocal().setBackgroundResource(R.drawable.ico_local_type1);
            // 参加人数
            planCache.getPlanCountTv().setText(mActivity.getResources().getString(R.string.evrnt_p_number,"" + planEntity.enlistNum));
            planCache.getPlanCountTv().setTextColor(mActivity.getResources().getColor(R.color.hw_699804));
            rotateTitleTv.setBackgroundColor(mActivity.getResources().getColor(R.color.hw_699804));
        } else if ("04".equals(planEntity.activityTypeCode)) {
            // 直播
            planCache.getPlanIcoLocal().setBackgroundResource(R.drawable.ico_local_type3);
            // 参加人数
            planCache.getPlanCountTv().setText(mActivity.getResources().getString(R.string.evrnt_p_number,"" + planEntity.enlistNum));
            planCache.getPlanCountTv().setTextColor(mActivity.getResources().getColor(R.color.hw_58a3ff));
            rotateTitleTv.setBackgroundColor(mActivity.getResources().getColor(R.color.hw_58a3ff));
        } else if ("02".equals(planEntity.activityTypeCode) || "03".equals(planEntity.activityTypeCode)) {
            // 线下培训    线下课程
            planCache.getPlanIcoLocal().setBackgroundResource(R.drawable.ico_local_type2);
            // 参加人数
            planCache.getPlanCountTv().setText(mActivity.getResources().getString(R.string.evrnt_p_number,"" + planEntity.enlistNum));
            planCache.getPlanCountTv().setTextColor(mActivity.getResources().getColor(R.color.hw_ecbd04));
            rotateTitleTv.setBackgroundColor(mActivity.getResources().getColor(R.color.hw_ecbd04));
        } else {
            // 线上
            planCache.getPlanIcoLocal().setBackgroundResource(R.drawable.ico_local_type1);
            // 参加人数
            planCache.getPlanCountTv().setText(mActivity.getResources().getString(R.string.evrnt_p_number,"" + planEntity.enlistNum));
            planCache.getPlanCountTv().setTextColor(mActivity.getResources().getColor(R.color.hw_699804));
            // In this fallback the label background uses hw_90bc31 while the count text above uses
            // hw_699804. In the other branches the two colours match.
            rotateTitleTv.setBackgroundColor(mActivity.getResources().getColor(R.color.hw_90bc31));
        }
    }

    /**
     * Turns the tag string into a list and adds it to the flow layout: grey for ended events,
     * yellow otherwise. planTagLst arrives empty from initList and is filled here.
     */
    private void setStatus(CollegeEventListEntity.CollegeEvent planEntity, BenthFlowLayout planTagLyt, String tags, List<String> planTagLst) {
        // 将标签的内容转换为集合
        if (tags.contains("[") && tags.contains("]")) {
            // When both brackets occur anywhere in the string, the first and last characters are
            // dropped, so "[a,b]" becomes "a,b".
            tags = tags.substring(1, tags.length() - 1);
        }
        // Pieces are not trimmed, so "a, b" gives "a" and " b". split also drops trailing empty
        // strings, so "a,b," gives two tags. A string with no comma becomes a single tag.
        if (tags.contains(",")) {
            // 将标签字符串转化为数组
            String[] planTags = tags.split(",");
            for (int i = 0; i < planTags.length; i++) {
                planTagLst.add(planTags[i]);
            }
        } else {
            planTagLst.add(tags);
        }

        // 设置标签内容
        if ("3".equals(planEntity.status)) {
            planTagLyt.addTextView(mActivity, planTagLst, R.drawable.tv_line_bg_pass, mActivity.getResources().getColor(R.color.hw_c5c6c3), 12, DisplayUtils.dpiToPx(mActivity, 12), DisplayUtils.dpiToPx(mActivity, 3), DisplayUtils.dpiToPx(mActivity, 12), DisplayUtils.dpiToPx(mActivity, 3));
        } else {
            planTagLyt.addTextView(mActivity, planTagLst, R.drawable.tv_line_bg, mActivity.getResources().getColor(com.huawei.echannel.R.color.yellow), 12, DisplayUtils.dpiToPx(mActivity, 12), DisplayUtils.dpiToPx(mActivity, 3), DisplayUtils.dpiToPx(mActivity, 12), DisplayUtils.dpiToPx(mActivity, 3));
        }
        // Limits the tag layout to one line in both status cases.
        planTagLyt.setLineCount(1);
    }

    /**
     * Returns null or empty names unchanged and cuts longer ones to their first five characters:
     * "ABCDEFG" becomes "ABCDE", while names of five or fewer stay whole.
     */
    private String getActivityTypeName(String planTypeName) {
        if (IChannelUtils.isEmpty(planTypeName) || planTypeName.length() <= 5) {
            return planTypeName;
        }
        return planTypeName.substring(0, 5);
    }

    @Override
    public void onRefresh() {
        // The current time in milliseconds goes to the handler as the refresh timestamp.
        this.mHandler.refreshTop(System.currentTimeMillis());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent planIntent = new Intent(mActivity,CourseDetailListActivity.class);

        // The item index is the position minus one, so list position 1 binds item 0. This treats
        // position 0 as a row above the data, and a tap there would ask for index -1.
        CollegeEventListEntity.CollegeEvent item = (CollegeEventListEntity.CollegeEvent)getItem(position-1);
        // Records the tap under the operation key p_301, with the event name.
        IChannelUtils.saveOpration(mActivity, "p_301",item.activityName,"");

        // The detail screen receives the event id and its full, untruncated type name.
        planIntent.putExtra("activityId", item.activityId);
        planIntent.putExtra("activityTypeName", item.activityTypeName);

        // Started for a result with request code 104, so the hosting activity can match the reply
        // to this screen.
        mActivity.startActivityForResult(planIntent, 104);
    }
}
