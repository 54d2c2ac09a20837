/*
 * Binds a list of event records to recycled rows in a pull-to-refresh list, and serves as that
 * list's adapter, scroll, refresh and item-click listener. For each row, getView reuses or
 * inflates the row layout and hands a per-row ViewCache to initList. initList fills the title, tag
 * chips, date, address and city, then styles the count text, icon and rotated type label from the
 * record's status and activityTypeCode. Pull-to-refresh asks the handler for fresh data. A row tap
 * opens the detail screen for that event. The adapter field loadAnimation is shared by all rows:
 * ViewCache sets it and initList replays it.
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
import com.huawei.ebgpartner.mobile.main.model.CollegeEventListEntity.CollegeEvent;
import com.huawei.ebgpartner.mobile.main.ui.activity.CourseDetailListActivity;
import com.huawei.ebgpartner.mobile.main.ui.handler.CollegeMyEventListHandler;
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
 * <pre>
 * 类描述: 我的活动
 * </pre>
 */
public class CollegeMyEventAdapter extends
        AbstractPageableAdapter<BaseModelEntity> implements
        RefreshListenerImpl, AdapterView.OnItemClickListener {

    /**
     * The same list passed to the superclass; kept here so the constructor can wire up listeners
     * and divider settings.
     */
    private PullToRefreshListView myEventListView;
    /**
     * Used for inflating rows, resolving strings and colors, building dp sizes and starting the
     * detail activity. It must be an Activity, because the constructor casts it for the
     * superclass.
     */
    private Context mActivity;
    private CollegeMyEventListHandler mHandler;
    /**
     * Rotation animation for the type label. It is loaded by ViewCache.getRotateTitleTv the first
     * time a row looks up that label. Each new row cache replaces it with a freshly loaded
     * instance.
     */
    private Animation loadAnimation;

    /**
     * footerView is accepted but not passed on or stored. The failed-view and more-view ids and
     * the handler go to the paging superclass.
     */
    public CollegeMyEventAdapter(PullToRefreshListView pageableListView,
                                 Context activity, View footerView, int renderFailedViewId,
                                 int rendMoreViewId, CollegeMyEventListHandler handler) {
        super(pageableListView, (android.app.Activity) activity, renderFailedViewId, rendMoreViewId,
                handler);
        this.myEventListView = pageableListView;
        this.mActivity = activity;
        this.mHandler = handler;
        // The adapter attaches itself to the list here. The caller must not set a different
        // adapter, or the scroll, refresh and click callbacks below would no longer match the
        // list's data.
        myEventListView.setAdapter(this);

        // Setting a null divider and zero height removes the separators between rows, so the row
        // layout supplies its own spacing.
        myEventListView.setDivider(null);
        myEventListView.setDividerHeight(0);
        // Passing this as the scroll listener relies on the superclass implementing the list's
        // scroll callback, which drives loading of further pages.
        myEventListView.setOnScrollListener(this);
        myEventListView.setOnRefreshListener(this);
        myEventListView.setOnItemClickListener(this);
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        return initConvertViewNew(position, convertView);
    }

    /**
     * Standard holder pattern. A new row is inflated only when convertView is null, and its
     * ViewCache is stored as the tag. A recycled row keeps its earlier cache, so view lookups are
     * not repeated on every bind.
     */
    private View initConvertViewNew(int position, View convertView) {
        // The cast assumes every item in this adapter's data is a CollegeEvent, even though the
        // superclass is typed on BaseModelEntity.
        final CollegeEvent myEntity = (CollegeEvent) getItem(position);
        View rootView = convertView;
        ViewCache viewCache = null;
        if (rootView == null) {
            rootView = View.inflate(mActivity,
                    R.layout.item_college_type4, null);
            viewCache = new ViewCache(rootView);
            rootView.setTag(viewCache);
        } else {
            viewCache = (ViewCache) rootView.getTag();
        }
        initList(viewCache, myEntity);
        return rootView;
    }

    /**
     * Every field is written on every bind, including the pass marker's visibility. This matters
     * because a recycled row still shows whatever the previous record set.
     */
    private void initList(ViewCache viewCache, CollegeEvent myEventEntity) {

        viewCache.getMyEventTitleTv().setText(myEventEntity.activityName);
        viewCache.getMyEventTitleTv().setText(myEventEntity.activityName);

        BenthFlowLayout myEventTagLst = viewCache.getMyEventTagLyt();
        String tags = myEventEntity.activityTags;
        List<String> tagsList = new ArrayList<String>();

        // A null or empty tag string, or a literal "[]", still calls addTextView with an empty
        // list. The chip area is rebuilt the same way as for a non-empty list, just with no chips.
        if (IChannelUtils.isEmpty(tags) || tags.trim().equals("[]")) {
            myEventTagLst.addTextView(
                    mActivity,
                    tagsList,
                    R.drawable.tv_line_bg,
                    mActivity.getResources().getColor(
                            com.huawei.echannel.R.color.yellow), 12,
                    DisplayUtils.dpiToPx(mActivity, 12), DisplayUtils
                            .dpiToPx(mActivity, 3), DisplayUtils.dpiToPx(
                            mActivity, 12), DisplayUtils
                            .dpiToPx(mActivity, 3));
            myEventTagLst.setLineCount(1);
        } else {
            // A non-empty tag string is split into chips by setStatus, which also picks the chip
            // style from the status.
            setStatus(myEventEntity, myEventTagLst, tags, tagsList);
        }

        viewCache.getMyEventTimeTv().setText(myEventEntity.activityBeginDate);
        // An empty address is replaced with a localized placeholder string, so the location line
        // is never left blank.
        if (IChannelUtils.isEmpty(myEventEntity.activityAddress)) {
            viewCache.getMyEventLocalTv().setText(mActivity.getString(R.string.hw_college_indeterminate));
        } else {
            viewCache.getMyEventLocalTv().setText(
                    myEventEntity.activityAddress);
        }
        viewCache.getMyEventLocalCityTv().setText(myEventEntity.cityName);
        // This lookup must run before the animation below. On a row's first bind, getRotateTitleTv
        // is what loads loadAnimation, so without the lookup the field could still be unset.
        TextView rotateTitleTv = viewCache.getRotateTitleTv();
        // On API levels above 23 the rotation is restarted on each bind. On older levels it plays
        // only once, when the row's cache first finds the label.
        if (Build.VERSION.SDK_INT > 23) {
            rotateTitleTv.startAnimation(loadAnimation);
        }

        // The label text is cut to at most five characters by getActivityTypeName.
        rotateTitleTv
                .setText(getActivityTypeName(myEventEntity.activityTypeName));

        // Status "3" gives the whole row the hw_c5c6c3 styling and shows the pass marker. Any
        // other status, including null, hides the marker and colors the row by activity type.
        if ("3".equals(myEventEntity.status)) {
            setStatus3(viewCache, myEventEntity, rotateTitleTv);
        } else {
            viewCache.getMyEventPassIco().setVisibility(View.GONE);
            setStatusOther(viewCache, myEventEntity, rotateTitleTv);
        }
    }

    /**
     * Maps activityTypeCode to an icon and colors. "02" and "03" use ico_local_type2 with
     * hw_ecbd04 for both count and label. "05" uses ico_local_type1 with hw_699804 for both. "04"
     * uses ico_local_type3 with hw_58a3ff. "01" and any unknown or null code use ico_local_type1
     * with a hw_699804 count and a hw_90bc31 label.
     */
    private void setStatusOther(ViewCache myEventCache,
                                CollegeEvent myEventEntity, TextView rotateTitleTv) {
        if ("02".equals(myEventEntity.activityTypeCode)) {
            myEventCache.getMyEventIcoLocal().setBackgroundResource(
                    R.drawable.ico_local_type2);
            // The count text formats evrnt_p_number with enlistNum turned into a string. For
            // example, an enlistNum of 12 is passed as "12".
            myEventCache.getMyEventCountTv().setText(
                    mActivity.getResources().getString(
                            R.string.evrnt_p_number,
                            "" + myEventEntity.enlistNum));
            myEventCache.getMyEventCountTv().setTextColor(
                    mActivity.getResources().getColor(R.color.hw_ecbd04));
            rotateTitleTv.setBackgroundColor(mActivity.getResources().getColor(
                    R.color.hw_ecbd04));
        } else if ("05".equals(myEventEntity.activityTypeCode)) {
            myEventCache.getMyEventIcoLocal().setBackgroundResource(
                    R.drawable.ico_local_type1);
            myEventCache.getMyEventCountTv().setText(
                    mActivity.getResources().getString(
                            R.string.evrnt_p_number,
                            "" + myEventEntity.enlistNum));
            myEventCache.getMyEventCountTv().setTextColor(
                    mActivity.getResources().getColor(R.color.hw_699804));
            rotateTitleTv.setBackgroundColor(mActivity.getResources().getColor(
                    R.color.hw_699804));
        } else if ("03".equals(myEventEntity.activityTypeCode)) {
            myEventCache.getMyEventIcoLocal().setBackgroundResource(
                    R.drawable.ico_local_type2);
            myEventCache.getMyEventCountTv().setText(
                    mActivity.getResources().getString(
                            R.string.evrnt_p_number,
                            "" + myEventEntity.enlistNum));
            myEventCache.getMyEventCountTv().setTextColor(
                    mActivity.getResources().getColor(R.color.hw_ecbd04));
            rotateTitleTv.setBackgroundColor(mActivity.getResources().getColor(
                    R.color.hw_ecbd04));
        } else if ("01".equals(myEventEntity.activityTypeCode)) {
            myEventCache.getMyEventIcoLocal().setBackgroundResource(
                    R.drawable.ico_local_type1);
            myEventCache.getMyEventCountTv().setText(
                    mActivity.getResources().getString(
                            R.string.evrnt_p_number,
                            "" + myEventEntity.enlistNum));
            myEventCache.getMyEventCountTv().setTextColor(
                    mActivity.getResources().getColor(R.color.hw_699804));
            rotateTitleTv.setBackgroundColor(mActivity.getResources().getColor(
                    R.color.hw_90bc31));
        } else if ("04".equals(myEventEntity.activityTypeCode)) {
            myEventCache.getMyEventIcoLocal().setBackgroundResource(
                    R.drawable.ico_local_type3);
            myEventCache.getMyEventCountTv().setText(
                    mActivity.getResources().getString(
                            R.string.evrnt_p_number,
                            "" + myEventEntity.enlistNum));
            myEventCache.getMyEventCountTv().setTextColor(
                    mActivity.getResources().getColor(R.color.hw_58a3ff));
            rotateTitleTv.setBackgroundColor(mActivity.getResources().getColor(
                    R.color.hw_58a3ff));
        } else {
            myEventCache.getMyEventIcoLocal().setBackgroundResource(
                    R.drawable.ico_local_type1);
            myEventCache.getMyEventCountTv().setText(
                    mActivity.getResources().getString(
                            R.string.evrnt_p_number,
                            "" + myEventEntity.enlistNum));
            myEventCache.getMyEventCountTv().setTextColor(
                    mActivity.getResources().getColor(R.color.hw_699804));
            rotateTitleTv.setBackgroundColor(mActivity.getResources().getColor(
                    R.color.hw_90bc31));
        }
    }

    /**
     * For status "3", every branch below sets the same result: the ico_local_type_pass icon and
     * hw_c5c6c3 count text. So the activity type has no visible effect on these rows.
     */
    private void setStatus3(ViewCache viewCache,
                            CollegeEvent myEventEntity, TextView rotateTitleTv) {

        rotateTitleTv.setBackgroundColor(mActivity.getResources().getColor(
                R.color.hw_c5c6c3));

        // The marker must be made visible explicitly here, because a recycled row may have had it
        // hidden by the non-"3" path.
        viewCache.getMyEventPassIco().setVisibility(View.VISIBLE);

        if ("02".equals(myEventEntity.activityTypeCode)) {
            viewCache.getMyEventIcoLocal().setBackgroundResource(
                    R.drawable.ico_local_type_pass);
            viewCache.getMyEventCountTv().setText(
                    mActivity.getResources().getString(
                            R.string.evrnt_p_number,
                            "" + myEventEntity.enlistNum));
            viewCache.getMyEventCountTv().setTextColor(
                    mActivity.getResources().getColor(R.color.hw_c5c6c3));
        } else if ("05".equals(myEventEntity.activityTypeCode)) {
            viewCache.getMyEventIcoLocal().setBackgroundResource(
                    R.drawable.ico_local_type_pass);
            viewCache.getMyEventCountTv().setText(
                    mActivity.getResources().getString(
                            R.string.evrnt_p_number,
                            "" + myEventEntity.enlistNum));
            viewCache.getMyEventCountTv().setTextColor(
                    mActivity.getResources().getColor(R.color.hw_c5c6c3));
        } else if ("03".equals(myEventEntity.activityTypeCode)) {
            viewCache.getMyEventIcoLocal().setBackgroundResource(
                    R.drawable.ico_local_type_pass);
            viewCache.getMyEventCountTv().setText(
                    mActivity.getResources().getString(
                            R.string.evrnt_p_number,
                            "" + myEventEntity.enlistNum));
            viewCache.getMyEventCountTv().setTextColor(
                    mActivity.getResources().getColor(R.color.hw_c5c6c3));
        } else if ("01".equals(myEventEntity.activityTypeCode)) {
            viewCache.getMyEventIcoLocal().setBackgroundResource(
                    R.drawable.ico_local_type_pass);
            viewCache.getMyEventCountTv().setText(
                    mActivity.getResources().getString(
                            R.string.evrnt_p_number,
                            "" + myEventEntity.enlistNum));
            viewCache.getMyEventCountTv().setTextColor(
                    mActivity.getResources().getColor(R.color.hw_c5c6c3));
        } else if ("04".equals(myEventEntity.activityTypeCode)) {
            viewCache.getMyEventIcoLocal().setBackgroundResource(
                    R.drawable.ico_local_type_pass);
            viewCache.getMyEventCountTv().setText(
                    mActivity.getResources().getString(
                            R.string.evrnt_p_number,
                            "" + myEventEntity.enlistNum));
            viewCache.getMyEventCountTv().setTextColor(
                    mActivity.getResources().getColor(R.color.hw_c5c6c3));
        } else {
            viewCache.getMyEventIcoLocal().setBackgroundResource(
                    R.drawable.ico_local_type_pass);
            viewCache.getMyEventCountTv().setText(
                    mActivity.getResources().getString(
                            R.string.evrnt_p_number,
                            "" + myEventEntity.enlistNum));
            viewCache.getMyEventCountTv().setTextColor(
                    mActivity.getResources().getColor(R.color.hw_c5c6c3));
        }
    }

    /**
     * Builds chip strings from tags, which is expected to be non-empty at this point. If the
     * string contains both "[" and "]", its first and last characters are dropped. The rest is
     * split on commas. For example, "[a,b]" becomes "a,b" and then "a" and "b". Spaces are not
     * trimmed, so "[a, b]" yields "a" and " b".
     */
    private void setStatus(CollegeEvent entity,
                           BenthFlowLayout tagLyt, String tags, List<String> myEventTagLst) {
        if (tags.contains("[") && tags.contains("]")) {
            tags = tags.substring(1, tags.length() - 1);
        }
        // A string with no comma becomes one chip. For example, "[x]" becomes "x".
        if (tags.contains(",")) {
            String[] split = tags.split(",");
            for (int i = 0; i < split.length; i++) {
                myEventTagLst.add(split[i]);
            }
        } else {
            myEventTagLst.add(tags);
        }

        // Chip style follows the row state. Status "3" uses tv_line_bg_pass with hw_c5c6c3 text.
        // Other rows use tv_line_bg with the yellow color from the separate echannel resources.
        // Both use size 12 and 12dp by 3dp padding, converted to pixels.
        if ("3".equals(entity.status)) {
            tagLyt.addTextView(mActivity, myEventTagLst,
                    R.drawable.tv_line_bg_pass, mActivity.getResources()
                            .getColor(R.color.hw_c5c6c3), 12,
                    DisplayUtils.dpiToPx(mActivity, 12),
                    DisplayUtils.dpiToPx(mActivity, 3),
                    DisplayUtils.dpiToPx(mActivity, 12),
                    DisplayUtils.dpiToPx(mActivity, 3));
        } else {
            tagLyt.addTextView(
                    mActivity,
                    myEventTagLst,
                    R.drawable.tv_line_bg,
                    mActivity.getResources().getColor(
                            com.huawei.echannel.R.color.yellow), 12,
                    DisplayUtils.dpiToPx(mActivity, 12), DisplayUtils
                            .dpiToPx(mActivity, 3), DisplayUtils
                            .dpiToPx(mActivity, 12), DisplayUtils
                            .dpiToPx(mActivity, 3));
        }
        // Limits the flow layout to a single line of chips, in both the empty and non-empty paths.
        tagLyt.setLineCount(1);
    }

    /**
     * Returns null or an empty name unchanged. A longer name keeps only its first five characters,
     * so a seven-character name becomes its first five.
     */
    private String getActivityTypeName(String myTypeName) {
        if (!IChannelUtils.isEmpty(myTypeName) && myTypeName.length() > 5) {

            myTypeName = myTypeName.substring(0, 5);
        }
        return myTypeName;
    }

    @Override
    public void onRefresh() {
        // Passes the current time in milliseconds to the handler, which performs the refresh of
        // the list's top.
        mHandler.refreshTop(System.currentTimeMillis());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List row 0 has no item behind it. Row n maps to item n - 1, so the check and the offset
        // must change together if the list's header rows change.
        if (position != 0) {
            Intent myEventIntent = new Intent(mActivity,
                    CourseDetailListActivity.class);
            CollegeEvent item = (CollegeEvent) getItem(position - 1);

            // Logs the tap with a fixed operation key and the activity's name before navigating.
            IChannelUtils.saveOpration(mActivity, "p_349",
                    item.activityName, "");

            // The detail screen receives the activity id and the full, untruncated type name as
            // extras.
            myEventIntent.putExtra("activityId", item.activityId);
            myEventIntent.putExtra("activityTypeName", item.activityTypeName);
            mActivity.startActivity(myEventIntent);
        }
    }

    /**
     * Per-row holder. It keeps the inflated row and finds each child view on first request, then
     * returns the stored reference on later calls. Because it is an inner class, it writes the
     * adapter's loadAnimation field.
     */
    class ViewCache {
        private TextView myEventCountTv;
        private View myEventBaseView;
        private View myEventRootLyt;
        private View myEventPassIco;
        private TextView myEventRtitleTv;
        private BenthFlowLayout myEventTagLyt;
        private TextView myEventTitleTv;
        private TextView myEventLocalTv;
        private ImageView myEventIcoLocal;
        private TextView myEventLocalCityTv;
        private TextView myEventTimeTv;
        private ImageView myEventType;

        /**
         * Only the row view is stored here. Every child lookup is deferred to its getter.
         */
        public ViewCache(View view) {
            this.myEventBaseView = view;
        }

        public BenthFlowLayout getMyEventTagLyt() {
            if (myEventTagLyt == null) {
                myEventTagLyt = (BenthFlowLayout) myEventBaseView
                        .findViewById(R.id.lyt_fl);
            }
            return myEventTagLyt;
        }

        public View getMyEventRootLyt() {
            if (myEventRootLyt == null) {
                myEventRootLyt = myEventBaseView
                        .findViewById(R.id.lyt_root);
            }
            return myEventRootLyt;
        }

        /**
         * Besides finding the label, the first call loads the rotate animation into the
         * adapter-wide field and starts it. This is the only place loadAnimation is assigned, and
         * it is also why the label rotates on older API levels.
         */
        public TextView getRotateTitleTv() {
            if (myEventRtitleTv == null) {
                myEventRtitleTv = (TextView) myEventBaseView
                        .findViewById(R.id.tv_type_case_v);

                loadAnimation = AnimationUtils.loadAnimation(mActivity,
                        R.anim.tv_rotate);
                myEventRtitleTv.startAnimation(loadAnimation);
            }
            return myEventRtitleTv;
        }

        public TextView getMyEventTitleTv() {
            if (myEventTitleTv == null) {
                myEventTitleTv = (TextView) myEventBaseView
                        .findViewById(R.id.tv_item_title);
            }
            return myEventTitleTv;
        }

        public TextView getMyEventLocalTv() {
            if (myEventLocalTv == null) {
                myEventLocalTv = (TextView) myEventBaseView
                        .findViewById(R.id.tv_item_local);
            }
            return myEventLocalTv;
        }

        public TextView getMyEventLocalCityTv() {
            if (myEventLocalCityTv == null) {
                myEventLocalCityTv = (TextView) myEventBaseView
                        .findViewById(R.id.tv_city);
            }
            return myEventLocalCityTv;
        }

        public TextView getMyEventTimeTv() {
            if (myEventTimeTv == null) {
                myEventTimeTv = (TextView) myEventBaseView
                        .findViewById(R.id.tv_time);
            }
            return myEventTimeTv;
        }

        public TextView getMyEventCountTv() {
            if (myEventCountTv == null) {
                myEventCountTv = (TextView) myEventBaseView
                        .findViewById(R.id.tv_p_count);
            }
            return myEventCountTv;
        }

        public ImageView getMyEventIcoLocal() {
            if (myEventIcoLocal == null) {
                myEventIcoLocal = (ImageView) myEventBaseView
                        .findViewById(R.id.ico_local_type);
            }
            return myEventIcoLocal;
        }

        /**
         * Returns the row's pass marker, which initList shows for status "3" and hides for all
         * others.
         */
        public View getMyEventPassIco() {
            if (myEventPassIco == null) {
                myEventPassIco = myEventBaseView
                        .findViewById(R.id.lyt_pass);
            }
            return myEventPassIco;
        }
    }
}
