/*
 * Adapts a paged list of college events to a pull-to-refresh list, binding each row from a
 * CollegeEvent and opening a detail screen when a row is tapped. The constructor wires the adapter
 * into the list view as its adapter and as its scroll, refresh and item-click listener. getView
 * inflates or reuses a row, then initList fills the title, tags, date, address, city, an animated
 * type label and a status-dependent icon and count. ViewCache holds each row's child views,
 * looking them up on first use; the rotating label's getter also creates the animation field that
 * initList reads afterwards.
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
import com.huawei.ebgpartner.mobile.main.ui.activity.CourseDetailListActivity;
import com.huawei.ebgpartner.mobile.main.ui.handler.CollegeAllEventListHandler;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractPageableAdapter;
import com.huawei.ebgpartner.mobile.main.ui.view.BenthFlowLayout;
import com.huawei.ebgpartner.mobile.main.ui.widget.PullToRefreshListView;
import com.huawei.ebgpartner.mobile.main.ui.widget.RefreshListenerImpl;
import com.huawei.ebgpartner.mobile.main.utils.DisplayUtils;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;
import java.util.List;

public class CollegeAllEventAdapter extends AbstractPageableAdapter<BaseModelEntity> implements RefreshListenerImpl,
    AdapterView.OnItemClickListener {

    private CollegeAllEventListHandler mHandler;

    private Activity mActivity;

    private PullToRefreshListView allEventListView;

    /**
     * Shared by all rows: the first getRotateTitleTv call that looks up its view loads an
     * animation into this field, and each later lookup replaces it. initList reads it only after
     * that getter has run.
     */
    private Animation loadAnimation;

    /**
     * The handler is kept both in the superclass and here; onRefresh uses this copy to reload from
     * the top. The layout ids are passed only to the superclass.
     */
    public CollegeAllEventAdapter(PullToRefreshListView listView, Activity activity,
        int mFooterViewLayoutId, int mNoDataViewLayoutId, CollegeAllEventListHandler handler) {
        super(listView, activity, mFooterViewLayoutId, mNoDataViewLayoutId, handler);
        allEventListView = listView;
        mActivity = activity;
        mHandler = handler;
        // Registering the adapter with the list view here means callers only construct it.
        // Dividers are removed because the row layout draws its own spacing.
        allEventListView.setAdapter(this);
        allEventListView.setDivider(null);
        allEventListView.setDividerHeight(0);
        // Passing this compiles only because the pageable superclass implements the scroll
        // listener; paging on scroll is handled there.
        allEventListView.setOnScrollListener(this);
        allEventListView.setOnRefreshListener(this);
        allEventListView.setOnItemClickListener(this);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return initConvertViewNew(position, convertView);
    }

    /**
     * Every row uses the single item_college_type7 layout (one view type), so a recycled
     * convertView always carries a ViewCache tag and the cast is valid.
     */
    private View initConvertViewNew(int position, View convertView) {
        CollegeEventListEntity.CollegeEvent allEntity = (CollegeEventListEntity.CollegeEvent)getItem(position);
        ViewCache viewCache;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.item_college_type7, null);
            viewCache = new CollegeAllEventAdapter.ViewCache(convertView);
            convertView.setTag(viewCache);
        } else {
            viewCache = (CollegeAllEventAdapter.ViewCache)convertView.getTag();
        }
        // Binding runs for new and recycled rows alike, so every setter in initList must overwrite
        // whatever the previous item left in the views.
        initList(viewCache, allEntity);
        return convertView;
    }

    private void initList(ViewCache allViewCache, CollegeEventListEntity.CollegeEvent allEventEntity) {
        // Concatenating with an empty string turns a null name into the text "null" instead of
        // failing in setText.
        allViewCache.getAllEventTitleTv().setText("" + allEventEntity.activityName);

        BenthFlowLayout allBflt = allViewCache.getAllEventTagLyt();
        String tags = allEventEntity.activityTags;
        List<String> tagsList = new ArrayList<String>();
        // Tags arrive as one string; null, empty or a literal "[]" produce an empty tag list with
        // the same style, and anything else is parsed by setStatus.
        if (IChannelUtils.isEmpty(tags) || tags.trim().equals("[]")) {
            allBflt.addTextView(mActivity, tagsList, R.drawable.tv_course_tag_bg,
                mActivity.getResources().getColor(R.color.hw_738ca4), 12, DisplayUtils.dpiToPx(mActivity, 12),
                DisplayUtils.dpiToPx(mActivity, 3), DisplayUtils.dpiToPx(mActivity, 12),
                DisplayUtils.dpiToPx(mActivity, 3));
            allBflt.setLineCount(1);
        } else {
            setStatus(allEventEntity, allBflt, tags, tagsList);
        }
        allViewCache.getAllEventTimeTv().setText(allEventEntity.activityBeginDate);
        // A missing address shows the "indeterminate" string resource, so the location line is
        // never blank.
        if (IChannelUtils.isEmpty(allEventEntity.activityAddress)) {
            allViewCache.getAllEventLocalTv().setText(mActivity.getString(R.string.hw_college_indeterminate));
        } else {
            allViewCache.getAllEventLocalTv().setText(allEventEntity.activityAddress);
        }
        allViewCache.getAllEventLocalCityTv().setText(allEventEntity.cityName);
        TextView rotateTitleTv = allViewCache.getRotateTitleTv();
        // The getter call above has already set loadAnimation, so this read is not null. The
        // animation restarts on every bind only when the SDK level is above 23.
        if(Build.VERSION.SDK_INT > 23) {
            rotateTitleTv.startAnimation(loadAnimation);
        }
        // The type label is cut to at most five characters by getActivityTypeName to fit the
        // rotated badge.
        rotateTitleTv.setText(getActivityTypeName(allEventEntity.activityTypeName));

        // Status "3" draws the row in grey with the pass marker; every other status, including
        // null, gets per-type colours.
        if ("3".equals(allEventEntity.status)) {
            setStatus3(allViewCache, allEventEntity, rotateTitleTv);
        } else {
            setStutsOther(allViewCache, allEventEntity, rotateTitleTv);
        }
    }

    /**
     * Parses the tag string and adds the tags to the flow layout. For "[A,B]" the brackets are
     * dropped to give "A,B", then split into "A" and "B"; "A" alone becomes a one-item list.
     */
    private void setStatus(CollegeEventListEntity.CollegeEvent allEventEntity, BenthFlowLayout allLyt, String tags,
        List<String> allEventTagLst) {
        // Only checks that both brackets occur somewhere, then removes the first and last
        // characters whatever they are.
        if (tags.contains("[") && tags.contains("]")) {
            tags = tags.substring(1, tags.length() - 1);
        }
        // Splitting is on a bare comma with no trimming, so "[A, B]" yields "A" and " B" with its
        // leading space.
        if (tags.contains(",")) {
            String[] split = tags.split(",");
            for (int i = 0; i < split.length; i++) {
                allEventTagLst.add(split[i]);
            }
        } else {
            allEventTagLst.add(tags);
        }
        // Both status branches pass the same drawable, colour, text size 12 and 12/3 dp
        // horizontal/vertical padding.
        if ("3".equals(allEventEntity.status)) {
            allLyt.addTextView(mActivity, allEventTagLst, R.drawable.tv_course_tag_bg,
                mActivity.getResources().getColor(R.color.hw_738ca4), 12, DisplayUtils.dpiToPx(mActivity, 12),
                DisplayUtils.dpiToPx(mActivity, 3), DisplayUtils.dpiToPx(mActivity, 12),
                DisplayUtils.dpiToPx(mActivity, 3));
        } else {
            allLyt.addTextView(mActivity, allEventTagLst, R.drawable.tv_course_tag_bg,
                mActivity.getResources().getColor(R.color.hw_738ca4), 12, DisplayUtils.dpiToPx(mActivity, 12),
                DisplayUtils.dpiToPx(mActivity, 3), DisplayUtils.dpiToPx(mActivity, 12),
                DisplayUtils.dpiToPx(mActivity, 3));
        }
        // The layout is kept to a single line of tags.
        allLyt.setLineCount(1);
    }

    /**
     * Colours a row that is not status "3" by its type code. The pass marker is hidden first
     * because a recycled row may have shown it.
     */
    private void setStutsOther(ViewCache allEventCache, CollegeEventListEntity.CollegeEvent allEventEntity,
        TextView rotateTitleTv) {
        allEventCache.getAllEventPassIco().setVisibility(View.GONE);
        // Codes "02" and "03" get the type2 icon with the count and badge in hw_ecbd04.
        if ("02".equals(allEventEntity.activityTypeCode)) {
            allEventCache.getAllEventIcoLocal().setBackgroundResource(R.drawable.ico_local_type2);
            allEventCache.getAllEventCountTv().setText(
                mActivity.getResources().getString(R.string.evrnt_p_number, "" + allEventEntity.enlistNum));
            allEventCache.getAllEventCountTv().setTextColor(mActivity.getResources().getColor(R.color.hw_ecbd04));
            rotateTitleTv.setBackgroundColor(mActivity.getResources().getColor(R.color.hw_ecbd04));
        } else if ("05".equals(allEventEntity.activityTypeCode)) {
            allEventCache.getAllEventIcoLocal().setBackgroundResource(R.drawable.ico_local_type1);
            allEventCache.getAllEventCountTv().setText(
                mActivity.getResources().getString(R.string.evrnt_p_number, "" + allEventEntity.enlistNum));
            allEventCache.getAllEventCountTv().setTextColor(mActivity.getResources().getColor(R.color.hw_699804));
            rotateTitleTv.setBackgroundColor(mActivity.getResources().getColor(R.color.hw_699804));
        } else if ("03".equals(allEventEntity.activityTypeCode)) {
            allEventCache.getAllEventIcoLocal().setBackgroundResource(R.drawable.ico_local_type2);
            allEventCache.getAllEventCountTv().setText(
                mActivity.getResources().getString(R.string.evrnt_p_number, "" + allEventEntity.enlistNum));
            allEventCache.getAllEventCountTv().setTextColor(mActivity.getResources().getColor(R.color.hw_ecbd04));
            rotateTitleTv.setBackgroundColor(mActivity.getResources().getColor(R.color.hw_ecbd04));
        } else if ("01".equals(allEventEntity.activityTypeCode)) {
            allEventCache.getAllEventIcoLocal().setBackgroundResource(R.drawable.ico_local_type1);
            allEventCache.getAllEventCountTv().setText(
                mActivity.getResources().getString(R.string.evrnt_p_number, "" + allEventEntity.enlistNum));
            allEventCache.getAllEventCountTv().setTextColor(mActivity.getResources().getColor(R.color.hw_699804));
            rotateTitleTv.setBackgroundColor(mActivity.getResources().getColor(R.color.hw_90bc31));
        } else if ("04".equals(allEventEntity.activityTypeCode)) {
            allEventCache.getAllEventIcoLocal().setBackgroundResource(R.drawable.ico_local_type3);
            allEventCache.getAllEventCountTv().setText(
                mActivity.getResources().getString(R.string.evrnt_p_number, "" + allEventEntity.enlistNum));
            allEventCache.getAllEventCountTv().setTextColor(mActivity.getResources().getColor(R.color.hw_58a3ff));
            rotateTitleTv.setBackgroundColor(mActivity.getResources().getColor(R.color.hw_58a3ff));
        } else {
            allEventCache.getAllEventIcoLocal().setBackgroundResource(R.drawable.ico_local_type1);
            // The count text fills the evrnt_p_number format with enlistNum as a string, so a null
            // value shows as "null".
            allEventCache.getAllEventCountTv().setText(
                mActivity.getResources().getString(R.string.evrnt_p_number, "" + allEventEntity.enlistNum));
            allEventCache.getAllEventCountTv().setTextColor(mActivity.getResources().getColor(R.color.hw_699804));
            rotateTitleTv.setBackgroundColor(mActivity.getResources().getColor(R.color.hw_90bc31));
        }
    }

    /**
     * Status "3" uses the grey hw_c5c6c3 for the badge and count and the pass icon for every type
     * code, so each branch here gives the same result.
     */
    private void setStatus3(CollegeAllEventAdapter.ViewCache viewCache,
        CollegeEventListEntity.CollegeEvent allEventEntity, TextView rotateTitleTv) {
        rotateTitleTv.setBackgroundColor(mActivity.getResources().getColor(R.color.hw_c5c6c3));
        // Made visible explicitly because setStutsOther hides this view on rows that may be
        // recycled into this state.
        viewCache.getAllEventPassIco().setVisibility(View.VISIBLE);
        if ("02".equals(allEventEntity.activityTypeCode)) {
            viewCache.getAllEventIcoLocal().setBackgroundResource(R.drawable.ico_local_type_pass);
            viewCache.getAllEventCountTv().setText(
                mActivity.getResources().getString(R.string.evrnt_p_number, "" + allEventEntity.enlistNum));
            viewCache.getAllEventCountTv().setTextColor(mActivity.getResources().getColor(R.color.hw_c5c6c3));
        } else if ("05".equals(allEventEntity.activityTypeCode)) {
            viewCache.getAllEventIcoLocal().setBackgroundResource(R.drawable.ico_local_type_pass);
            viewCache.getAllEventCountTv().setText(
                mActivity.getResources().getString(R.string.evrnt_p_number, "" + allEventEntity.enlistNum));
            viewCache.getAllEventCountTv().setTextColor(mActivity.getResources().getColor(R.color.hw_c5c6c3));
        } else if ("03".equals(allEventEntity.activityTypeCode)) {
            viewCache.getAllEventIcoLocal().setBackgroundResource(R.drawable.ico_local_type_pass);
            viewCache.getAllEventCountTv().setText(
                mActivity.getResources().getString(R.string.evrnt_p_number, "" + allEventEntity.enlistNum));
            viewCache.getAllEventCountTv().setTextColor(mActivity.getResources().getColor(R.color.hw_c5c6c3));
        } else if ("01".equals(allEventEntity.activityTypeCode)) {
            viewCache.getAllEventIcoLocal().setBackgroundResource(R.drawable.ico_local_type_pass);
            viewCache.getAllEventCountTv().setText(
                mActivity.getResources().getString(R.string.evrnt_p_number, "" + allEventEntity.enlistNum));
            viewCache.getAllEventCountTv().setTextColor(mActivity.getResources().getColor(R.color.hw_c5c6c3));
        } else if ("04".equals(allEventEntity.activityTypeCode)) {
            viewCache.getAllEventIcoLocal().setBackgroundResource(R.drawable.ico_local_type_pass);
            viewCache.getAllEventCountTv().setText(
                mActivity.getResources().getString(R.string.evrnt_p_number, "" + allEventEntity.enlistNum));
            viewCache.getAllEventCountTv().setTextColor(mActivity.getResources().getColor(R.color.hw_c5c6c3));
        } else {
            viewCache.getAllEventIcoLocal().setBackgroundResource(R.drawable.ico_local_type_pass);
            viewCache.getAllEventCountTv().setText(
                mActivity.getResources().getString(R.string.evrnt_p_number, "" + allEventEntity.enlistNum));
            viewCache.getAllEventCountTv().setTextColor(mActivity.getResources().getColor(R.color.hw_c5c6c3));
        }
    }

    /**
     * Returns the name unchanged when null, empty or up to five characters; "Workshop" (8
     * characters) becomes "Works".
     */
    private String getActivityTypeName(String activityTypeName) {
        if (!IChannelUtils.isEmpty(activityTypeName) && activityTypeName.length() > 5) {
            activityTypeName = activityTypeName.substring(0, 5);
        }
        return activityTypeName;
    }

    /**
     * One view type for every position lets the list reuse any row for any item.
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
     * A pull-down asks the handler to reload from the first page, passing the current time in
     * milliseconds.
     */
    @Override
    public void onRefresh() {
        mHandler.refreshTop(System.currentTimeMillis());
    }

    /**
     * Position 0 is not a data row here: only later positions open the detail screen, and position
     * n reads data item n-1.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(position != 0) {
            Intent allEventIntent = new Intent(mActivity,CourseDetailListActivity.class);
            CollegeEventListEntity.CollegeEvent item = (CollegeEventListEntity.CollegeEvent) getItem(position - 1);
            // Records the tap with the code "p_514" and the event name before the detail activity
            // starts.
            IChannelUtils.saveOpration(mActivity,"p_514",item.activityName,"");
            // The detail screen receives the event id and the full, untruncated type name as
            // extras.
            allEventIntent.putExtra("activityId", item.activityId);
            allEventIntent.putExtra("activityTypeName", item.activityTypeName);
            mActivity.startActivity(allEventIntent);
        }
    }

    /**
     * Caches a row's child views; each getter runs findViewById on the inflated row the first time
     * it is called and returns the stored view afterwards.
     */
    class ViewCache {

        /**
         * Root of the inflated row; every lookup below searches within it.
         */
        private View allEventBaseView;

        public ViewCache(View baseView) {
            this.allEventBaseView = baseView;
        }

        private View allEventRootLyt;

        private TextView allEventRtitleTv;

        private TextView allEventTitleTv;

        private TextView allEventLocalTv;

        private TextView allEventLocalCityTv;

        private TextView allEventTimeTv;

        private TextView allEventCountTv;

        private ImageView allEventType;

        private ImageView allEventIcoLocal;

        private BenthFlowLayout allEventTagLyt;

        private View allEventPassIco;

        /**
         * Besides the lookup, the first call loads the rotate animation into the adapter's shared
         * field, starts it and gives the label a hardware layer for smoother animation.
         */
        public TextView getRotateTitleTv() {
            if (allEventRtitleTv == null) {
                allEventRtitleTv = (TextView) allEventBaseView.findViewById(R.id.tv_type_case_v);
                loadAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.tv_rotate);
                allEventRtitleTv.startAnimation(loadAnimation);
                allEventRtitleTv.setLayerType(View.LAYER_TYPE_HARDWARE, null);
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
         * Returned as a plain View because only its visibility is changed.
         */
        public View getAllEventPassIco() {
            if (allEventPassIco == null) {
                allEventPassIco = allEventBaseView.findViewById(R.id.lyt_pass);
            }
            return allEventPassIco;
        }

        /**
         * The flow layout that the tag text views are added to.
         */
        public BenthFlowLayout getAllEventTagLyt() {
            if (allEventTagLyt == null) {
                allEventTagLyt = (BenthFlowLayout) allEventBaseView.findViewById(R.id.lyt_fl);
            }
            return allEventTagLyt;
        }
    }
}
