/*
 * Feeds a pull-to-refresh list of activity entries, binding each entry's name, tags, start date,
 * address, city, shortened type label and enlist count into a reused row layout. Colours and icons
 * are chosen from the entry's type code, and status "3" switches the row to a grey style with the
 * pass overlay shown. The constructor registers the adapter as the list's adapter and as its
 * scroll, refresh and item-click listener. Pulling to refresh asks the handler to reload from the
 * top, and tapping a row opens the detail screen for that activity.
 */
package com.huawei.ebgpartner.mobile.main.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.model.BaseModelEntity;
import com.huawei.ebgpartner.mobile.main.model.HotActivityEntity;
import com.huawei.ebgpartner.mobile.main.ui.activity.CollegeSearchEventActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.CourseDetailListActivity;
import com.huawei.ebgpartner.mobile.main.ui.handler.CollegeSearchAllEventListHandler;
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
 * Items are stored as BaseModelEntity but are bound and clicked as
 * HotActivityEntity.Result.ResultBean, so every item the handler supplies must be of that type.
 */
public class CollegeSearchAllEventAdapter extends AbstractPageableAdapter<BaseModelEntity> implements RefreshListenerImpl, AdapterView.OnItemClickListener {

    private PullToRefreshListView allEventListView;
    private Activity mActivity;
    /**
     * Handler that is also given to the pageable base class; this adapter uses it only to trigger
     * a refresh from the top.
     */
    private CollegeSearchAllEventListHandler mHandler;

    /**
     * Passing this as the scroll listener relies on the pageable base class, which must implement
     * the scroll callbacks for the call to compile.
     */
    public CollegeSearchAllEventAdapter(PullToRefreshListView allEventListView, CollegeSearchEventActivity mActivity, int mFooterLayoutId, int mReloadLayoutId, CollegeSearchAllEventListHandler collegeSearchAllEventListHandler) {
        super(allEventListView, mActivity, mFooterLayoutId, mReloadLayoutId, collegeSearchAllEventListHandler);
        this.allEventListView = allEventListView;
        this.mActivity = mActivity;
        this.mHandler = collegeSearchAllEventListHandler;
        // The fields are assigned before the list is attached, so any getView call that attaching
        // triggers already finds mActivity set.
        this.allEventListView.setAdapter(this);
        this.allEventListView.setDivider(null);
        this.allEventListView.setDividerHeight(0);
        this.allEventListView.setOnScrollListener(this);
        this.allEventListView.setOnRefreshListener(this);
        this.allEventListView.setOnItemClickListener(this);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        return initConvertViewNew(position, convertView);
    }

    private View initConvertViewNew(int position, View convertView) {
        // The cast fails with a ClassCastException if the item at this position is not a
        // ResultBean.
        HotActivityEntity.Result.ResultBean allEntity = (HotActivityEntity.Result.ResultBean) getItem(position);
        ViewCache viewCache;

        // A fresh row is inflated once and its lookup cache is stored in the tag, so a recycled
        // row reuses the child views it has already found.
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.item_college_type7, null);
            viewCache = new ViewCache(convertView);
            convertView.setTag(viewCache);
        } else {
            viewCache = (ViewCache) convertView.getTag();
        }
        // Every field is bound again on each call, because a recycled row still shows the previous
        // entry's text, colours and overlay.
        initList(viewCache, allEntity);
        return convertView;
    }

    private void initList(ViewCache allViewCache, HotActivityEntity.Result.ResultBean allEventEntity) {
        //活动名称
        allViewCache.getAllEventTitleTv().setText(allEventEntity.getActivityName() + "");
        BenthFlowLayout allBflt = allViewCache.getAllEventTagLyt();
        //活动标签
        String tags = allEventEntity.getActivityTags();
        List<String> tagsList = new ArrayList<>();
        // A missing tag string, or the literal "[]", still calls addTextView with an empty list
        // and the same style arguments, then limits the layout to one line.
        if (IChannelUtils.isEmpty(tags) || tags.trim().equals("[]")) {
            allBflt.addTextView(mActivity, tagsList, R.drawable.tv_course_tag_bg, mActivity.getResources().getColor(R.color.hw_738ca4), 12, DisplayUtils.dpiToPx(mActivity, 12), DisplayUtils.dpiToPx(mActivity, 3), DisplayUtils.dpiToPx(mActivity, 12), DisplayUtils.dpiToPx(mActivity, 3));
            allBflt.setLineCount(1);
        } else {
            // A non-empty tag string is parsed into separate tags by setStatus.
            setStatus(allEventEntity, allBflt, tags, tagsList);
        }

        //活动时间 - 截取
        String activityBeginDate;
        // Only the text before the first 'T' is kept, so a combined date-time string shows just
        // its date part. A value with no 'T' is shown unchanged. The begin date must be non-null.
        if (allEventEntity.getActivityBeginDate().contains("T")) {
            int indexOf = allEventEntity.getActivityBeginDate().indexOf("T");
            activityBeginDate = allEventEntity.getActivityBeginDate().substring(0, indexOf);
        } else {
            activityBeginDate = allEventEntity.getActivityBeginDate();
        }

        allViewCache.getAllEventTimeTv().setText(activityBeginDate);

        //活动地点
        if (IChannelUtils.isEmpty(allEventEntity.getActivityAddress())) {
            // An empty address falls back to the hw_college_indeterminate string resource.
            allViewCache.getAllEventLocalTv().setText(mActivity.getString(R.string.hw_college_indeterminate));
        } else {
            allViewCache.getAllEventLocalTv().setText(allEventEntity.getActivityAddress());
        }

        allViewCache.getAllEventLocalCityTv().setText(allEventEntity.getCityName());

        //活动类型
        TextView rotateTitleTv = allViewCache.getRotateTitleTv();
        // The type name is cut to at most five characters before it is shown on the rotated label.
        rotateTitleTv.setText(getActivityTypeName(allEventEntity.getActivityTypeName()));

        // Status "3" selects the grey style with the pass overlay. Every other status, including
        // null, is coloured by the activity's type code.
        if ("3".equals(allEventEntity.getStatus())) {
            setStatus3(allViewCache, allEventEntity, rotateTitleTv);
        } else {
            setStutsOther(allViewCache, allEventEntity, rotateTitleTv);
        }
    }

    /**
     * Turns the raw tag string into a list and shows it in the flow layout, limited to one line.
     * For example, "[a,b]" becomes "a,b" and then the tags "a" and "b". Both status branches pass
     * identical style arguments.
     */
    private void setStatus(HotActivityEntity.Result.ResultBean allEventEntity, BenthFlowLayout allLyt, String tags, List<String> allEventTagLst) {
        // The check looks for the brackets anywhere in the string, but the substring always drops
        // the first and last characters. For example, "[x]" becomes "x".
        if (tags.contains("[") && tags.contains("]")) {
            tags = tags.substring(1, tags.length() - 1);
        }
        // Parts are not trimmed, so "a, b" gives the tags "a" and " b". A string with no comma
        // becomes one tag.
        if (tags.contains(",")) {
            String[] split = tags.split(",");
            for (int i = 0; i < split.length; i++) {
                allEventTagLst.add(split[i]);//标签列表
            }
        } else {
            allEventTagLst.add(tags);//标签列表
        }

        if ("3".equals(allEventEntity.getStatus())) {
            allLyt.addTextView(mActivity, allEventTagLst, R.drawable.tv_course_tag_bg, mActivity.getResources().getColor(R.color.hw_738ca4), 12, DisplayUtils.dpiToPx(mActivity, 12), DisplayUtils.dpiToPx(mActivity, 3), DisplayUtils.dpiToPx(mActivity, 12), DisplayUtils.dpiToPx(mActivity, 3));
        } else {
            allLyt.addTextView(mActivity, allEventTagLst, R.drawable.tv_course_tag_bg, mActivity.getResources().getColor(R.color.hw_738ca4), 12, DisplayUtils.dpiToPx(mActivity, 12), DisplayUtils.dpiToPx(mActivity, 3), DisplayUtils.dpiToPx(mActivity, 12), DisplayUtils.dpiToPx(mActivity, 3));
        }
        allLyt.setLineCount(1);//设置行数


    }

    /**
     * For rows that are not in status "3", picks the location icon, the count colour and the label
     * background from the type code. Codes 02 and 03 use ico_local_type2 with hw_ecbd04. Code 05
     * uses ico_local_type1 with hw_699804 for both the count and the label. Code 04 uses
     * ico_local_type3 with hw_58a3ff. Code 01 and any other code use ico_local_type1, a hw_699804
     * count and a hw_90bc31 label.
     */
    private void setStutsOther(ViewCache allEventCache, HotActivityEntity.Result.ResultBean allEventEntity, TextView rotateTitleTv) {
        // The pass overlay is hidden explicitly because this row view may have been recycled from
        // a status-3 row that showed it.
        allEventCache.getAllEventPassIco().setVisibility(View.GONE);
        if ("02".equals(allEventEntity.getActivityTypeCode())) {
            allEventCache.getAllEventIcoLocal().setBackgroundResource(R.drawable.ico_local_type2);
            // The enlist number is concatenated into a String to serve as the format argument of
            // evrnt_p_number.
            allEventCache.getAllEventCountTv().setText(mActivity.getResources().getString(R.string.evrnt_p_number, "" + allEventEntity.getEnlistNum() + ""));
            allEventCache.getAllEventCountTv().setTextColor(mActivity.getResources().getColor(R.color.hw_ecbd04));

            rotateTitleTv.setBackgroundColor(mActivity.getResources().getColor(R.color.hw_ecbd04));
        } else if ("05".equals(allEventEntity.getActivityTypeCode())) {
            allEventCache.getAllEventIcoLocal().setBackgroundResource(R.drawable.ico_local_type1);
            allEventCache.getAllEventCountTv().setText(mActivity.getResources().getString(R.string.evrnt_p_number, "" + allEventEntity.getEnlistNum() + ""));
            allEventCache.getAllEventCountTv().setTextColor(mActivity.getResources().getColor(R.color.hw_699804));

            rotateTitleTv.setBackgroundColor(mActivity.getResources().getColor(R.color.hw_699804));
        } else if ("03".equals(allEventEntity.getActivityTypeCode())) {
            allEventCache.getAllEventIcoLocal().setBackgroundResource(R.drawable.ico_local_type2);
            allEventCache.getAllEventCountTv().setText(mActivity.getResources().getString(R.string.evrnt_p_number, "" + allEventEntity.getEnlistNum() + ""));
            allEventCache.getAllEventCountTv().setTextColor(mActivity.getResources().getColor(R.color.hw_ecbd04));

            rotateTitleTv.setBackgroundColor(mActivity.getResources().getColor(R.color.hw_ecbd04));
        } else if ("01".equals(allEventEntity.getActivityTypeCode())) {
            allEventCache.getAllEventIcoLocal().setBackgroundResource(R.drawable.ico_local_type1);
            allEventCache.getAllEventCountTv().setText(mActivity.getResources().getString(R.string.evrnt_p_number, "" + allEventEntity.getEnlistNum() + ""));
            allEventCache.getAllEventCountTv().setTextColor(mActivity.getResources().getColor(R.color.hw_699804));

            rotateTitleTv.setBackgroundColor(mActivity.getResources().getColor(R.color.hw_90bc31));
        } else if ("04".equals(allEventEntity.getActivityTypeCode())) {
            allEventCache.getAllEventIcoLocal().setBackgroundResource(R.drawable.ico_local_type3);
            allEventCache.getAllEventCountTv().setText(mActivity.getResources().getString(R.string.evrnt_p_number, "" + allEventEntity.getEnlistNum() + ""));
            allEventCache.getAllEventCountTv().setTextColor(mActivity.getResources().getColor(R.color.hw_58a3ff));

            rotateTitleTv.setBackgroundColor(mActivity.getResources().getColor(R.color.hw_58a3ff));
        } else {
            allEventCache.getAllEventIcoLocal().setBackgroundResource(R.drawable.ico_local_type1);
            allEventCache.getAllEventCountTv().setText(mActivity.getResources().getString(R.string.evrnt_p_number, "" + allEventEntity.getEnlistNum() + ""));
            allEventCache.getAllEventCountTv().setTextColor(mActivity.getResources().getColor(R.color.hw_699804));

            rotateTitleTv.setBackgroundColor(mActivity.getResources().getColor(R.color.hw_90bc31));
        }
    }

    /**
     * Grey styling for status "3": the label background and the count colour use hw_c5c6c3, and
     * the pass overlay is shown. Each of the six branches sets the same icon, text and colour, so
     * the type code does not change the result.
     */
    private void setStatus3(ViewCache viewCache, HotActivityEntity.Result.ResultBean allEventEntity, TextView rotateTitleTv) {
        rotateTitleTv.setBackgroundColor(mActivity.getResources().getColor(R.color.hw_c5c6c3));
        viewCache.getAllEventPassIco().setVisibility(View.VISIBLE);
        if ("02".equals(allEventEntity.getActivityTypeCode())) {
            viewCache.getAllEventIcoLocal().setBackgroundResource(R.drawable.ico_local_type_pass);
            viewCache.getAllEventCountTv().setText(mActivity.getResources().getString(R.string.evrnt_p_number, "" + allEventEntity.getEnlistNum() + ""));
            viewCache.getAllEventCountTv().setTextColor(mActivity.getResources().getColor(R.color.hw_c5c6c3));
        } else if ("05".equals(allEventEntity.getActivityTypeCode())) {
            viewCache.getAllEventIcoLocal().setBackgroundResource(R.drawable.ico_local_type_pass);
            viewCache.getAllEventCountTv().setText(mActivity.getResources().getString(R.string.evrnt_p_number, "" + allEventEntity.getEnlistNum() + ""));
            viewCache.getAllEventCountTv().setTextColor(mActivity.getResources().getColor(R.color.hw_c5c6c3));
        } else if ("03".equals(allEventEntity.getActivityTypeCode())) {
            viewCache.getAllEventIcoLocal().setBackgroundResource(R.drawable.ico_local_type_pass);
            viewCache.getAllEventCountTv().setText(mActivity.getResources().getString(R.string.evrnt_p_number, "" + allEventEntity.getEnlistNum() + ""));
            viewCache.getAllEventCountTv().setTextColor(mActivity.getResources().getColor(R.color.hw_c5c6c3));
        } else if ("01".equals(allEventEntity.getActivityTypeCode())) {
            viewCache.getAllEventIcoLocal().setBackgroundResource(R.drawable.ico_local_type_pass);
            viewCache.getAllEventCountTv().setText(mActivity.getResources().getString(R.string.evrnt_p_number, "" + allEventEntity.getEnlistNum() + ""));
            viewCache.getAllEventCountTv().setTextColor(mActivity.getResources().getColor(R.color.hw_c5c6c3));
        } else if ("04".equals(allEventEntity.getActivityTypeCode())) {
            viewCache.getAllEventIcoLocal().setBackgroundResource(R.drawable.ico_local_type_pass);
            viewCache.getAllEventCountTv().setText(mActivity.getResources().getString(R.string.evrnt_p_number, "" + allEventEntity.getEnlistNum() + ""));
            viewCache.getAllEventCountTv().setTextColor(mActivity.getResources().getColor(R.color.hw_c5c6c3));
        } else {
            viewCache.getAllEventIcoLocal().setBackgroundResource(R.drawable.ico_local_type_pass);
            viewCache.getAllEventCountTv().setText(mActivity.getResources().getString(R.string.evrnt_p_number, "" + allEventEntity.getEnlistNum() + ""));
            viewCache.getAllEventCountTv().setTextColor(mActivity.getResources().getColor(R.color.hw_c5c6c3));
        }
    }

    /**
     * Returns null or empty input unchanged. Longer names keep only their first five characters,
     * so "ABCDEFG" becomes "ABCDE".
     */
    private String getActivityTypeName(String activityTypeName) {
        if (!IChannelUtils.isEmpty(activityTypeName) && activityTypeName.length() > 5) {
            activityTypeName = activityTypeName.substring(0, 5);
        }
        return activityTypeName;
    }

    /**
     * Every row uses the same layout, item_college_type7, so one view type is enough.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * Per-row cache stored in the row's tag. Each getter looks up its child view on first use and
     * keeps it. As an inner class it reads the adapter's mActivity.
     */
    class ViewCache {
        private View allEventBaseView;
        //Get View
        private TextView allEventRtitleTv;
        private TextView allEventTitleTv;
        private TextView allEventLocalTv;
        private TextView allEventTimeTv;
        private TextView allEventCountTv;
        private TextView allEventLocalCityTv;
        private ImageView allEventType;
        private ImageView allEventIcoLocal;
        private View allEventPassIco;
        private View allEventRootLyt;
        private BenthFlowLayout allEventTagLyt;

        public ViewCache(View baseView) {
            this.allEventBaseView = baseView;
        }

        /**
         * The rotate animation starts only when the label is first looked up, so each inflated row
         * starts it once rather than on every bind.
         */
        public TextView getRotateTitleTv() {
            if (allEventRtitleTv == null) {
                allEventRtitleTv = (TextView) allEventBaseView.findViewById(R.id.tv_type_case_v);

                Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.tv_rotate);
                allEventRtitleTv.startAnimation(animation);
            }
            return allEventRtitleTv;
        }

        public TextView getAllEventTitleTv() {
            if (allEventTitleTv == null) {
                allEventTitleTv = (TextView) allEventBaseView.findViewById(R.id.tv_item_title);
            }
            return allEventTitleTv;
        }
        public TextView getAllEventLocalTv() {
            if (allEventLocalTv == null) {
                allEventLocalTv = (TextView) allEventBaseView.findViewById(R.id.tv_item_local);
            }
            return allEventLocalTv;
        }
        public TextView getAllEventLocalCityTv() {
            if (allEventLocalCityTv == null) {
                allEventLocalCityTv = (TextView) allEventBaseView.findViewById(R.id.tv_city);
            }
            return allEventLocalCityTv;
        }
        public TextView getAllEventTimeTv() {
            if (allEventTimeTv == null) {
                allEventTimeTv = (TextView) allEventBaseView.findViewById(R.id.tv_time);
            }
            return allEventTimeTv;
        }
        public TextView getAllEventCountTv() {
            if (allEventCountTv == null) {
                allEventCountTv = (TextView) allEventBaseView.findViewById(R.id.tv_p_count);
            }
            return allEventCountTv;
        }
        public ImageView getAllEventType() {
            if (allEventType == null) {
                allEventType = (ImageView) allEventBaseView.findViewById(R.id.iv_ico_type);
            }
            return allEventType;
        }
        public ImageView getAllEventIcoLocal() {
            if (allEventIcoLocal == null) {
                allEventIcoLocal = (ImageView) allEventBaseView.findViewById(R.id.ico_local_type);
            }
            return allEventIcoLocal;
        }
        /**
         * The pass overlay is looked up as a plain View because only its visibility is changed.
         */
        public View getAllEventPassIco() {
            if (allEventPassIco == null) {
                allEventPassIco = allEventBaseView.findViewById(R.id.lyt_pass);
            }
            return allEventPassIco;
        }
        public BenthFlowLayout getAllEventTagLyt() {
            if (allEventTagLyt == null) {
                allEventTagLyt = (BenthFlowLayout) allEventBaseView.findViewById(R.id.lyt_fl);
            }
            return allEventTagLyt;
        }
    }

    //====下拉刷新===================================================================================
    @Override
    public void onRefresh() {
        // Passes the current wall-clock time to the handler's top refresh.
        mHandler.refreshTop(System.currentTimeMillis());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions are offset by one from adapter items, so position 0 is ignored and
        // position n opens item n-1.
        if (position != 0) {
            Intent allEventIntent = new Intent(mActivity, CourseDetailListActivity.class);
            HotActivityEntity.Result.ResultBean item = (HotActivityEntity.Result.ResultBean) getItem(position - 1);
            // Records operation code p_432 with the activity's name before navigating.
            IChannelUtils.saveOpration(mActivity, "p_432", item.getActivityName(), "");
            // The detail screen receives the activity id and its full, untruncated type name.
            allEventIntent.putExtra("activityId", item.getActivityId());
            allEventIntent.putExtra("activityTypeName", item.getActivityTypeName());
            mActivity.startActivity(allEventIntent);
        }
    }
}
