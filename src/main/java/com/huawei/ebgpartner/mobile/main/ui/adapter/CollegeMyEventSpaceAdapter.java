/*
 * Binds college event records into rows of a pull-to-refresh list and handles pull refreshes and
 * taps on that list. The constructor attaches the adapter to the list and registers it as the
 * list's scroll, refresh and item-click listener. For each row, getView reuses or inflates a row
 * layout and keeps its child views in a ViewCache stored as the view's tag. It then fills the
 * title, job tags, date, address, city, a rotated type label and an enrolment count, coloured by
 * the event's status and type code. A pull refresh asks the handler to reload from the top, and a
 * tap opens a detail screen for the tapped event.
 */
package com.huawei.ebgpartner.mobile.main.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.huawei.ebgpartner.mobile.main.ui.activity.CourseDetailListActivity;
import com.huawei.ebgpartner.mobile.main.ui.handler.CollegeMyEventSpaceListHandler;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractPageableAdapter;
import com.huawei.ebgpartner.mobile.main.ui.view.BenthFlowLayout;
import com.huawei.ebgpartner.mobile.main.ui.widget.PullToRefreshListView;
import com.huawei.ebgpartner.mobile.main.ui.widget.RefreshListenerImpl;
import com.huawei.ebgpartner.mobile.main.utils.DisplayUtils;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Items are held as BaseModelEntity, but every read in this class casts them to
 * CollegeEventListEntity.CollegeEvent, so the data must contain only that type.
 */
public class CollegeMyEventSpaceAdapter extends AbstractPageableAdapter<BaseModelEntity> implements
        RefreshListenerImpl,
        AdapterView.OnItemClickListener {
    /**
     * The same list view this adapter feeds and listens to.
     */
    private PullToRefreshListView myEventListView;
    /**
     * Used to inflate rows, read resources and start activities; the constructor casts it to
     * Activity, so it must be one.
     */
    private Context mActivity;
    /**
     * One rotation animation shared by all rows; ViewCache.getRotateTitleTv loads a new one into
     * this field on each row view's first label lookup, replacing the previous instance.
     */
    private Animation loadAnimation;
    /**
     * Receives refresh requests from onRefresh.
     */
    private CollegeMyEventSpaceListHandler mHandler;

    public CollegeMyEventSpaceAdapter(PullToRefreshListView listView, Context context, View baseView,
            int normalItemResourceLayout, int reloadResourceId,
            CollegeMyEventSpaceListHandler handler) {

        // Passing a Context that is not an Activity fails here with a ClassCastException.
        super(listView, (android.app.Activity) context, normalItemResourceLayout, reloadResourceId, handler);
        this.myEventListView = listView;
        this.mActivity = context;
        this.mHandler = handler;
        myEventListView.setAdapter(this);
        // A null divider plus zero height removes the separator, so rows sit directly against each
        // other.
        myEventListView.setDivider(null);
        myEventListView.setDividerHeight(0);
        // This class declares no scroll callback, so its scroll-listener role must come from
        // AbstractPageableAdapter.
        myEventListView.setOnScrollListener(this);
        myEventListView.setOnRefreshListener(this);
        myEventListView.setOnItemClickListener(this);
    }

    @SuppressWarnings("ResourceType")
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // All binding is done in initConvertViewNew, for both new and recycled rows.
        return initConvertViewNew(position, convertView);
    }

    /**
     * convertView出来以后 赋值 然后返回
     */
    private View initConvertViewNew(int position, View convertView) {
        // The cast fails if the item at this position is not a CollegeEvent.
        CollegeEventListEntity.CollegeEvent myEntity = (CollegeEventListEntity.CollegeEvent) this.getItem(position);

        ViewCache viewCache;
        if (convertView == null) {
            // Inflated with a null parent, then a fresh ViewCache is attached as the tag so later
            // recycling can reuse its looked-up children.
            convertView = View.inflate(this.mActivity, R.layout.item_college_type7, null);
            viewCache = new ViewCache(convertView);
            convertView.setTag(viewCache);
        } else {

            // A recycled row already carries its ViewCache from the inflate branch.
            viewCache = (ViewCache) convertView.getTag();
        }
        // Every field is rebound on each call, because a recycled row still shows the previous
        // row's content.
        initList(viewCache, myEntity);
        return convertView;
    }

    /**
     * 初始化数据
     *
     */
    private void initList(ViewCache viewCache,
            CollegeEventListEntity.CollegeEvent myEventEntity) {
        // 文字

        viewCache.getMyEventTitleTv().setText(myEventEntity.activityName);
        viewCache.getMyEventTitleTv().setText(myEventEntity.activityName);
        BenthFlowLayout myEventTagLst = viewCache.getMyEventTagLyt();
        // Tags are collected in the order level 1, level 2, role, skipping empty strings; for
        // example "Sales", "" and "Lead" give two tags, "Sales" and "Lead". These three fields are
        // read with String.isEmpty directly, so they must not be null.
        List<String> tagsList = new ArrayList<>();
        if (!myEventEntity.jobPosLevel1.isEmpty()) {
            tagsList.add(myEventEntity.jobPosLevel1);
        }

        if (!myEventEntity.jobPosLevel2.isEmpty()) {
            tagsList.add(myEventEntity.jobPosLevel2);
        }

        if (!myEventEntity.jobPosRole.isEmpty()) {
            tagsList.add(myEventEntity.jobPosRole);
        }

        // Tags use the course tag background, the hw_738ca4 text colour, size 12 and four pixel
        // sizes converted from 12, 3, 12 and 3 density units.
        myEventTagLst.addTextView(this.mActivity, tagsList, R.drawable.tv_course_tag_bg,
                mActivity.getResources().getColor(R.color.hw_738ca4),
                12, DisplayUtils.dpiToPx(this.mActivity, 12),
                DisplayUtils.dpiToPx(this.mActivity, 3), DisplayUtils.dpiToPx(this.mActivity, 12),
                DisplayUtils.dpiToPx(this.mActivity, 3));
        myEventTagLst.setLineCount(1);
        // The begin date is shown exactly as the string it arrives in.
        viewCache.getMyEventTimeTv().setText(myEventEntity.activityBeginDate);
        // With no address, a localized placeholder string is shown instead of an empty line.
        if (IChannelUtils.isEmpty(myEventEntity.activityAddress)) {
            viewCache.getMyEventLocalTv().setText(this.mActivity.getString(R.string.hw_college_indeterminate));
        } else {
            viewCache.getMyEventLocalTv().setText(myEventEntity.activityAddress);
        }
        viewCache.getMyEventLocalCityTv().setText(myEventEntity.cityName);
        // This lookup must come before the animation start below: a row view's first lookup is
        // what loads loadAnimation, so the shared field is set by then.
        TextView rotateTitleTv = viewCache.getRotateTitleTv();

        // SDK_INT greater than 23 means API 24 and up; there the animation is restarted on every
        // bind, so recycled rows get it again, while on older versions only a row view's first
        // lookup starts it.
        if(Build.VERSION.SDK_INT>23) {
            rotateTitleTv.startAnimation(loadAnimation);
        }
        rotateTitleTv.setText(getActivityTypeName(myEventEntity.activityTypeName));
        // Status is compared as the string "3", so a null or any other value takes the normal
        // branch.
        if ("3".equals(myEventEntity.status)) { // 已结束，使用灰色背景，更新ico

            setStatus3(viewCache, myEventEntity, rotateTitleTv);

        } else { // 正常， 根据 activityTypeCode 判断 未结束

            // The pass overlay is hidden explicitly, because a recycled row may still show it from
            // an ended event.
            viewCache.getMyEventPassIco().setVisibility(View.GONE);

            setStatusOther(viewCache, myEventEntity, rotateTitleTv);

        }
    }

    /**
     * 普通状态
     */
    private void setStatusOther(ViewCache myEventCache,
            CollegeEventListEntity.CollegeEvent myEventEntity, TextView rotateTitleTv) {
        // Type code picks icon, count colour and banner colour: 02 and 03 give the type2 icon and
        // hw_ecbd04 for both colours, 05 gives type1 and hw_699804 for both, and 04 gives type3
        // and hw_58a3ff for both. 01 and any unlisted code give type1, an hw_699804 count and an
        // hw_90bc31 banner.
        if ("02".equals(myEventEntity.activityTypeCode)) {
            myEventCache.getMyEventIcoLocal().setBackgroundResource(R.drawable.ico_local_type2);
            // The count is concatenated to a string and passed as the format argument of
            // evrnt_p_number; for example enlistNum 12 becomes "12".
            myEventCache.getMyEventCountTv()
                    .setText(mActivity.getResources().getString(R.string.evrnt_p_number, "" + myEventEntity.enlistNum));
            myEventCache.getMyEventCountTv().setTextColor(mActivity.getResources().getColor(R.color.hw_ecbd04));
            rotateTitleTv.setBackgroundColor(mActivity.getResources().getColor(R.color.hw_ecbd04));

        } else if ("05".equals(myEventEntity.activityTypeCode)) {
            myEventCache.getMyEventIcoLocal().setBackgroundResource(R.drawable.ico_local_type1);
            myEventCache.getMyEventCountTv()
                    .setText(mActivity.getResources().getString(R.string.evrnt_p_number, "" + myEventEntity.enlistNum));
            myEventCache.getMyEventCountTv().setTextColor(mActivity.getResources().getColor(R.color.hw_699804));
            rotateTitleTv.setBackgroundColor(mActivity.getResources().getColor(R.color.hw_699804));

        } else if ("03".equals(myEventEntity.activityTypeCode)) {
            myEventCache.getMyEventIcoLocal().setBackgroundResource(R.drawable.ico_local_type2);
            myEventCache.getMyEventCountTv()
                    .setText(mActivity.getResources().getString(R.string.evrnt_p_number, "" + myEventEntity.enlistNum));
            myEventCache.getMyEventCountTv().setTextColor(mActivity.getResources().getColor(R.color.hw_ecbd04));
            rotateTitleTv.setBackgroundColor(mActivity.getResources().getColor(R.color.hw_ecbd04));

        } else if ("01".equals(myEventEntity.activityTypeCode)) {
            // Unlike 05, code 01 gives the banner hw_90bc31 while the count keeps hw_699804.
            myEventCache.getMyEventIcoLocal().setBackgroundResource(R.drawable.ico_local_type1);
            myEventCache.getMyEventCountTv()
                    .setText(mActivity.getResources().getString(R.string.evrnt_p_number, "" + myEventEntity.enlistNum));
            myEventCache.getMyEventCountTv().setTextColor(mActivity.getResources().getColor(R.color.hw_699804));
            rotateTitleTv.setBackgroundColor(mActivity.getResources().getColor(R.color.hw_90bc31));

        } else if ("04".equals(myEventEntity.activityTypeCode)) {
            myEventCache.getMyEventIcoLocal().setBackgroundResource(R.drawable.ico_local_type3);
            myEventCache.getMyEventCountTv()
                    .setText(mActivity.getResources().getString(R.string.evrnt_p_number, "" + myEventEntity.enlistNum));
            myEventCache.getMyEventCountTv().setTextColor(mActivity.getResources().getColor(R.color.hw_58a3ff));
            rotateTitleTv.setBackgroundColor(mActivity.getResources().getColor(R.color.hw_58a3ff));

        }  else { // 默认，与 01 相同
            // Any code not matched above, including null, gets the same look as 01.
            myEventCache.getMyEventIcoLocal().setBackgroundResource(R.drawable.ico_local_type1);
            myEventCache.getMyEventCountTv()
                    .setText(mActivity.getResources().getString(R.string.evrnt_p_number, "" + myEventEntity.enlistNum));
            myEventCache.getMyEventCountTv().setTextColor(mActivity.getResources().getColor(R.color.hw_699804));
            rotateTitleTv.setBackgroundColor(mActivity.getResources().getColor(R.color.hw_90bc31));

        }

    }

    /**
     * 结束的状态
     */
    private void setStatus3(ViewCache viewCache, CollegeEventListEntity.CollegeEvent myEventEntity,
            TextView rotateTitleTv) {
        // Ended events get a grey banner whatever their type.
        rotateTitleTv.setBackgroundColor(mActivity.getResources().getColor(R.color.hw_c5c6c3));

        // Shows the pass overlay that the normal branch hides, so recycled rows switch correctly
        // in both directions.
        viewCache.getMyEventPassIco().setVisibility(View.VISIBLE);

        // Every branch sets the same pass icon, count text and grey count colour, so the type code
        // does not change how an ended row looks.
        if ("02".equals(myEventEntity.activityTypeCode)) {
            viewCache.getMyEventIcoLocal().setBackgroundResource(R.drawable.ico_local_type_pass);
            viewCache.getMyEventCountTv()
                    .setText(mActivity.getResources().getString(R.string.evrnt_p_number, "" + myEventEntity.enlistNum));
            viewCache.getMyEventCountTv().setTextColor(mActivity.getResources().getColor(R.color.hw_c5c6c3));
        } else if ("05".equals(myEventEntity.activityTypeCode)) {
            viewCache.getMyEventIcoLocal().setBackgroundResource(R.drawable.ico_local_type_pass);
            viewCache.getMyEventCountTv()
                    .setText(mActivity.getResources().getString(R.string.evrnt_p_number, "" + myEventEntity.enlistNum));
            viewCache.getMyEventCountTv().setTextColor(mActivity.getResources().getColor(R.color.hw_c5c6c3));
        } else if ("03".equals(myEventEntity.activityTypeCode)) {
            viewCache.getMyEventIcoLocal().setBackgroundResource(R.drawable.ico_local_type_pass);
            viewCache.getMyEventCountTv()
                    .setText(mActivity.getResources().getString(R.string.evrnt_p_number, "" + myEventEntity.enlistNum));
            viewCache.getMyEventCountTv().setTextColor(mActivity.getResources().getColor(R.color.hw_c5c6c3));
        } else if ("01".equals(myEventEntity.activityTypeCode)) {
            viewCache.getMyEventIcoLocal().setBackgroundResource(R.drawable.ico_local_type_pass);
            viewCache.getMyEventCountTv()
                    .setText(mActivity.getResources().getString(R.string.evrnt_p_number, "" + myEventEntity.enlistNum));
            viewCache.getMyEventCountTv().setTextColor(mActivity.getResources().getColor(R.color.hw_c5c6c3));
        } else if ("04".equals(myEventEntity.activityTypeCode)) {
            viewCache.getMyEventIcoLocal().setBackgroundResource(R.drawable.ico_local_type_pass);
            viewCache.getMyEventCountTv()
                    .setText(mActivity.getResources().getString(R.string.evrnt_p_number, "" + myEventEntity.enlistNum));
            viewCache.getMyEventCountTv().setTextColor(mActivity.getResources().getColor(R.color.hw_c5c6c3));
        } else { // 默认
            viewCache.getMyEventIcoLocal().setBackgroundResource(R.drawable.ico_local_type_pass);
            viewCache.getMyEventCountTv()
                    .setText(mActivity.getResources().getString(R.string.evrnt_p_number, "" + myEventEntity.enlistNum));
            viewCache.getMyEventCountTv().setTextColor(mActivity.getResources().getColor(R.color.hw_c5c6c3));
        }
    }


    /**
     * 获取活动类型，最多 5 个字符
     *
     */
    private String getActivityTypeName(String myTypeName) {
        // Only text for which IChannelUtils.isEmpty is false is cut, so substring is never reached
        // for such values; those are returned unchanged.
        if (!IChannelUtils.isEmpty(myTypeName)) {
            // Longer names keep their first five characters: "Workshop" (8 characters) becomes
            // "Works", while "Forum" (5) stays whole.
            if (myTypeName.length() > 5) {
                myTypeName = myTypeName.substring(0, 5);
            }
        }
        return myTypeName;
    }

    /**
     * Holds one row's root and finds each child lazily: the first getter call runs findViewById
     * and later calls return the cached view, so each lookup runs once per row view.
     */
    class ViewCache {
        private View myEventBaseView;
        private TextView myEventTitleTv;
        private BenthFlowLayout myEventTagLyt;
        private TextView myEventTimeTv;
        private TextView myEventLocalTv;
        private TextView myEventLocalCityTv;
        private TextView myEventCountTv;
        private ImageView myEventIcoLocal;
        private View myEventRootLyt;
        private TextView myEventRtitleTv;
        private View myEventPassIco;

        private ImageView myEventType;

        /**
         * Only the row root is stored here; children are resolved on demand by the getters.
         */
        public ViewCache(View view) {
            this.myEventBaseView = view;
        }

        public BenthFlowLayout getMyEventTagLyt() {
            if (myEventTagLyt == null) {
                myEventTagLyt = (BenthFlowLayout) myEventBaseView.findViewById(R.id.lyt_fl);
            }
            return myEventTagLyt;
        }

        public View getMyEventRootLyt() {
            if (myEventRootLyt == null) {
                myEventRootLyt = myEventBaseView.findViewById(R.id.lyt_root);
            }
            return myEventRootLyt;
        }

        public TextView getRotateTitleTv() {
            if (myEventRtitleTv == null) {
                myEventRtitleTv = (TextView) myEventBaseView.findViewById(R.id.tv_type_case_v);
                // Loads a fresh rotation animation into the adapter's shared field and starts it
                // on this row's label; this runs once per row view, on its first lookup.
                loadAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.tv_rotate);
                myEventRtitleTv.startAnimation(loadAnimation);
            }
            return myEventRtitleTv;
        }

        public TextView getMyEventTitleTv() {
            if (myEventTitleTv == null) {
                myEventTitleTv = (TextView) myEventBaseView.findViewById(R.id.tv_item_title);
            }
            return myEventTitleTv;
        }

        public TextView getMyEventLocalTv() {
            if (myEventLocalTv == null) {
                myEventLocalTv = (TextView) myEventBaseView.findViewById(R.id.tv_item_local);
            }
            return myEventLocalTv;
        }

        public TextView getMyEventLocalCityTv() {
            if (myEventLocalCityTv == null) {
                myEventLocalCityTv = (TextView) myEventBaseView.findViewById(R.id.tv_city);
            }
            return myEventLocalCityTv;
        }

        public TextView getMyEventTimeTv() {
            if (myEventTimeTv == null) {
                myEventTimeTv = (TextView) myEventBaseView.findViewById(R.id.tv_time);
            }
            return myEventTimeTv;
        }

        public TextView getMyEventCountTv() {
            if (myEventCountTv == null) {
                myEventCountTv = (TextView) myEventBaseView.findViewById(R.id.tv_p_count);
            }
            return myEventCountTv;
        }

        public ImageView getMyEventIcoLocal() {
            if (myEventIcoLocal == null) {
                myEventIcoLocal = (ImageView) myEventBaseView.findViewById(R.id.ico_local_type);
            }
            return myEventIcoLocal;
        }

        /**
         * Returned as a plain View, because callers only switch its visibility.
         */
        public View getMyEventPassIco() {
            if (myEventPassIco == null) {
                myEventPassIco = myEventBaseView.findViewById(R.id.lyt_pass);
            }
            return myEventPassIco;
        }
    }

    @Override
    public void onRefresh() {

        // Passes the current time in milliseconds to the handler's top refresh.
        mHandler.refreshTop(System.currentTimeMillis());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Position 0 is skipped and other positions are shifted down by one, so list positions
        // count one leading row before the adapter's items; tapping position 3 opens item 2.
        if (0 != position) {
            Intent myEventIntent;
            myEventIntent = new Intent(mActivity, CourseDetailListActivity.class);
            CollegeEventListEntity.CollegeEvent item
                    = (CollegeEventListEntity.CollegeEvent) this.getItem(position - 1);
            // Records the tap under code "p_521" with the event name and an empty third argument
            // before navigating.
            IChannelUtils.saveOpration(mActivity, "p_521",
                    item.activityName,
                    "");
            // The detail screen receives the event id and its full, untruncated type name under
            // these two keys.
            myEventIntent.putExtra("activityId", item.activityId);
            myEventIntent.putExtra("activityTypeName", item.activityTypeName);
            mActivity.startActivity(myEventIntent);
        }
    }

}
