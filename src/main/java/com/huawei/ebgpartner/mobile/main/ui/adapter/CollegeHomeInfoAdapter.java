/*
 * Binds a list of college events to a ListView, showing at most the first four as rows inflated
 * from one item layout. The constructor registers the adapter as the list's click listener and
 * chooses between showing the list and an empty placeholder, while setData later swaps the list
 * and asks for a redraw. getView reuses rows through a ViewCache kept in each row's tag and fills
 * them in initList. initList hands tag parsing to setStatus and icon and colour choice to
 * setStatus3 or setStatusOther, depending on the event status. A tap on a row records the action
 * and opens the course detail screen for that event.
 */
package com.huawei.ebgpartner.mobile.main.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.model.CollegeEventListEntity;
import com.huawei.ebgpartner.mobile.main.ui.activity.CourseDetailListActivity;
import com.huawei.ebgpartner.mobile.main.ui.view.BenthFlowLayout;
import com.huawei.ebgpartner.mobile.main.utils.DisplayUtils;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves both as the list's data source and as its row click handler, so the cap in getCount also
 * bounds the positions that getItem and onItemClick receive.
 */
public class CollegeHomeInfoAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {


    private ListView mListView;//父层的控件

    /**
     * Declared as a Context although the constructor receives an Activity; used for inflation,
     * resources, string lookup and starting the detail screen.
     */
    private Context mActivity;
    /**
     * 数据
     */
    private ArrayList<CollegeEventListEntity.CollegeEvent> mEntity;

    private Context context;
    /**
     * Shared by every row. It is assigned in ViewCache.getRotateTitleTv the first time a row's
     * rotating title is looked up, and each new row's lookup replaces it.
     */
    private Animation loadAnimation;


    public CollegeHomeInfoAdapter(Activity context,
                                  ArrayList<CollegeEventListEntity.CollegeEvent> entity, View view, ListView listView) {
        mActivity = context;
        mEntity = entity;
        mListView = listView;
        // Registering here means tapped positions are resolved against this adapter's own items.
        mListView.setOnItemClickListener(this);


        // The list is first shown and the placeholder inside the passed view hidden, then the
        // check below reverses both when there is nothing to show.
        mListView.setVisibility(View.VISIBLE);
        view.findViewById(R.id.date_null).setVisibility(View.GONE);


        // Visibility is decided only here, from the list given at construction; setData does not
        // touch either view.
        if (mEntity == null || mEntity.size() == 0) {
            mListView.setVisibility(View.GONE);
            view.findViewById(R.id.date_null).setVisibility(View.VISIBLE);
        }

    }

    /**
     * 设置数据
     *
     * @param entitys
     */
    public void setData(ArrayList<CollegeEventListEntity.CollegeEvent> entitys) {
        // Stores the given list reference as is; notifyDataSetChanged makes the ListView ask
        // getCount and getView again.
        mEntity = entitys;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // Caps the row count at four: 7 events give 4, 2 events give 2, and a null or empty list
        // gives 0.
        int count = 4;
        if (mEntity == null || mEntity.size() == 0) {
            count = 0;
        } else if (mEntity.size() < 4) {
            count = mEntity.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // No bounds check here; it relies on positions staying below getCount, which never exceeds
        // the list size.
        return mEntity.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewCache viewCache;
        final CollegeEventListEntity.CollegeEvent entity = (CollegeEventListEntity.CollegeEvent) getItem(position);
        // A fresh row is inflated and gets a new cache in its tag, while a recycled row brings
        // back the cache it already holds.
        if (convertView == null) {
            convertView = View.inflate(mActivity,
                    R.layout.item_college_type7, null);
            viewCache = new ViewCache(convertView);
            convertView.setTag(viewCache);
        } else {
            viewCache = (ViewCache) convertView.getTag();
        }

        // Every visible field is rewritten on each bind, because a recycled row still shows the
        // previous event's values.
        initList(viewCache, entity);

        return convertView;
    }


    /**
     * 初始化事件列表状态
     *
     * @param viewCache item缓存
     * @param entity    服务器返回数据
     */
    private void initList(ViewCache viewCache, CollegeEventListEntity.CollegeEvent entity) {

        // A null entry leaves the row's views as they were.
        if (entity != null) {
            viewCache.getHomeInfoTitleTv().setText(entity.activityName);
            BenthFlowLayout homeInfoTagLst = viewCache.getHomeInfoTagLyt();
            String tags = entity.activityTags;
            List<String> homeTag = new ArrayList<>();
            // Missing tags or the literal text "[]" pass an empty list to the flow layout, with
            // the same styling used for real tags.
            if (IChannelUtils.isEmpty(tags) || tags.trim().equals("[]")) {
                homeInfoTagLst.addTextView(mActivity, homeTag,
                        R.drawable.tv_course_tag_bg,mActivity.getResources().getColor(R.color.hw_738ca4),
                        12, DisplayUtils.dpiToPx(mActivity, 12),
                        DisplayUtils.dpiToPx(mActivity, 3),
                        DisplayUtils.dpiToPx(mActivity, 12),
                        DisplayUtils.dpiToPx(mActivity, 3));
                homeInfoTagLst.setLineCount(1);
            } else {
                setStatus(entity, homeInfoTagLst, tags, homeTag);
            }

            String beginDate = "";
            // Keeps only the text before the first "T", so a combined date-time string shows just
            // its date part; a value without "T" is shown whole.
            if (entity.activityBeginDate.contains("T")) {


                int postionT = entity.activityBeginDate.indexOf("T");

                beginDate = entity.activityBeginDate.substring(0, postionT);

            } else {
                beginDate = entity.activityBeginDate;
            }
            viewCache.getHomeInfoTimeTv().setText(beginDate);
            // An empty address falls back to a string resource instead of leaving the field blank.
            if (IChannelUtils.isEmpty(entity.activityAddress)) {
                viewCache.getHomeInfoLocalTv().setText(mActivity.getString(R.string.hw_college_indeterminate));

            } else {
                viewCache.getHomeInfoLocalTv().setText(entity.activityAddress);
            }
            viewCache.getHomeInfoLocalCityTv().setText(entity.cityName);

            // This lookup must come before startAnimation below, because the first lookup for a
            // row is what loads loadAnimation.
            TextView rotateTitleTv = viewCache.getRotateTitleTv();

            //7.0及以上才加载动画效果
            if (Build.VERSION.SDK_INT > 23) {
                rotateTitleTv.startAnimation(loadAnimation);
            }

            // The type label is cut to at most five characters by getActivityTypeName.
            rotateTitleTv.setText(getActivityTypeName(entity.activityTypeName));

            // Status is compared as the string "3", so a null or any other value goes to
            // setStatusOther.
            if ("3".equals(entity.status)) {
                setStatus3(viewCache, entity, rotateTitleTv);
            } else {
                setStatusOther(viewCache, entity, rotateTitleTv);

            }

        }
    }

    /**
     * Hides the pass marker and picks icon and colours by type code. Codes 02 and 03 use the type2
     * icon with ecbd04, 04 uses type3 with 58a3ff, and 05 uses type1 with 699804. Code 01 and any
     * unknown code use type1 with a 699804 count and a 90bc31 label.
     */
    private void setStatusOther(ViewCache viewCache, CollegeEventListEntity.CollegeEvent entity, TextView rotateTitleTv) {
        // Hidden explicitly because a recycled row may have shown the marker for an earlier status
        // "3" event.
        viewCache.getHomeInfoPassIco().setVisibility(View.GONE);

        if ("02".equals(entity.activityTypeCode)) {
            viewCache.getHomeInfoIcoLocal().setBackgroundResource(R.drawable.ico_local_type2);
            // The enlist number is joined with an empty string so the format resource receives it
            // as text.
            viewCache.getHomeInfoCountTv().setText(mActivity.getResources().getString(R.string.evrnt_p_number, (entity.enlistNum + "")));
            viewCache.getHomeInfoCountTv().setTextColor(mActivity.getResources().getColor(R.color.hw_ecbd04));
            rotateTitleTv.setBackgroundColor(mActivity.getResources().getColor(R.color.hw_ecbd04));

        } else if ("05".equals(entity.activityTypeCode)) {
            viewCache.getHomeInfoIcoLocal().setBackgroundResource(R.drawable.ico_local_type1);
            viewCache.getHomeInfoCountTv().setText(mActivity.getResources().getString(R.string.evrnt_p_number, (entity.enlistNum + "")));
            viewCache.getHomeInfoCountTv().setTextColor(mActivity.getResources().getColor(R.color.hw_699804));
            rotateTitleTv.setBackgroundColor(mActivity.getResources().getColor(R.color.hw_699804));
        } else if ("03".equals(entity.activityTypeCode)) {

            viewCache.getHomeInfoIcoLocal().setBackgroundResource(R.drawable.ico_local_type2);
            viewCache.getHomeInfoCountTv().setText(mActivity.getResources().getString(R.string.evrnt_p_number, entity.enlistNum + ""));
            viewCache.getHomeInfoCountTv().setTextColor(mActivity.getResources().getColor(R.color.hw_ecbd04));
            rotateTitleTv.setBackgroundColor(mActivity.getResources().getColor(R.color.hw_ecbd04));

        } else if ("01".equals(entity.activityTypeCode)) {

            viewCache.getHomeInfoIcoLocal().setBackgroundResource(R.drawable.ico_local_type1);
            viewCache.getHomeInfoCountTv().setText(mActivity.getResources().getString(R.string.evrnt_p_number, entity.enlistNum + ""));
            viewCache.getHomeInfoCountTv().setTextColor(mActivity.getResources().getColor(R.color.hw_699804));
            // The label background uses 90bc31 here while the count text uses 699804.
            rotateTitleTv.setBackgroundColor(mActivity.getResources().getColor(R.color.hw_90bc31));

        } else if ("04".equals(entity.activityTypeCode)) {
            viewCache.getHomeInfoIcoLocal().setBackgroundResource(R.drawable.ico_local_type3);
            viewCache.getHomeInfoCountTv().setText(mActivity.getResources().getString(R.string.evrnt_p_number, (entity.enlistNum + "")));
            viewCache.getHomeInfoCountTv().setTextColor(mActivity.getResources().getColor(R.color.hw_58a3ff));
            rotateTitleTv.setBackgroundColor(mActivity.getResources().getColor(R.color.hw_58a3ff));

        } else {
            viewCache.getHomeInfoIcoLocal().setBackgroundResource(R.drawable.ico_local_type1);
            viewCache.getHomeInfoCountTv().setText(mActivity.getResources().getString(R.string.evrnt_p_number, entity.enlistNum + ""));
            viewCache.getHomeInfoCountTv().setTextColor(mActivity.getResources().getColor(R.color.hw_699804));
            rotateTitleTv.setBackgroundColor(mActivity.getResources().getColor(R.color.hw_90bc31));

        }
    }

    /**
     * For status "3", every type code ends in the same result: a grey label and count, the pass
     * icon drawable and the pass marker made visible.
     */
    private void setStatus3(ViewCache viewCache, CollegeEventListEntity.CollegeEvent entity, TextView rotateTitleTv) {
        rotateTitleTv.setBackgroundColor(mActivity.getResources().getColor(R.color.hw_c5c6c3));
        viewCache.getHomeInfoPassIco().setVisibility(View.VISIBLE);
        if ("02".equals(entity.activityTypeCode)) {
            viewCache.getHomeInfoIcoLocal().setBackgroundResource(R.drawable.ico_local_type_pass);
            viewCache.getHomeInfoCountTv().setText(mActivity.getResources().getString(R.string.evrnt_p_number, (entity.enlistNum + "")));
            viewCache.getHomeInfoCountTv().setTextColor(mActivity.getResources().getColor(R.color.hw_c5c6c3));


        } else if ("05".equals(entity.activityTypeCode)) {
            viewCache.getHomeInfoIcoLocal().setBackgroundResource(R.drawable.ico_local_type_pass);
            viewCache.getHomeInfoCountTv().setText(mActivity.getResources().getString(R.string.evrnt_p_number, (entity.enlistNum + "")));
            viewCache.getHomeInfoCountTv().setTextColor(mActivity.getResources().getColor(R.color.hw_c5c6c3));

        } else if ("03".equals(entity.activityTypeCode)) {

            viewCache.getHomeInfoIcoLocal().setBackgroundResource(R.drawable.ico_local_type_pass);
            viewCache.getHomeInfoCountTv().setText(mActivity.getResources().getString(R.string.evrnt_p_number, entity.enlistNum + ""));
            viewCache.getHomeInfoCountTv().setTextColor(mActivity.getResources().getColor(R.color.hw_c5c6c3));

        } else if ("01".equals(entity.activityTypeCode)) {
            viewCache.getHomeInfoIcoLocal().setBackgroundResource(R.drawable.ico_local_type_pass);
            viewCache.getHomeInfoCountTv().setText(mActivity.getResources().getString(R.string.evrnt_p_number, entity.enlistNum + ""));
            viewCache.getHomeInfoCountTv().setTextColor(mActivity.getResources().getColor(R.color.hw_c5c6c3));

        } else if ("04".equals(entity.activityTypeCode)) {
            viewCache.getHomeInfoIcoLocal().setBackgroundResource(R.drawable.ico_local_type_pass);
            viewCache.getHomeInfoCountTv().setText(mActivity.getResources().getString(R.string.evrnt_p_number, (entity.enlistNum + "")));
            viewCache.getHomeInfoCountTv().setTextColor(mActivity.getResources().getColor(R.color.hw_c5c6c3));

        } else {
            viewCache.getHomeInfoIcoLocal().setBackgroundResource(R.drawable.ico_local_type_pass);
            viewCache.getHomeInfoCountTv().setText(mActivity.getResources().getString(R.string.evrnt_p_number, entity.enlistNum + ""));
            viewCache.getHomeInfoCountTv().setTextColor(mActivity.getResources().getColor(R.color.hw_c5c6c3));

        }
    }

    /**
     * Turns the tag text into a list of strings and adds them to the flow layout limited to one
     * line.
     */
    private void setStatus(CollegeEventListEntity.CollegeEvent entity, BenthFlowLayout homeInfoTagLst, String tags, List<String> homeTag) {
        // Drops the first and last characters whenever both brackets appear anywhere in the text,
        // so "[a,b]" becomes "a,b".
        if ((tags.contains("[")) && (tags.contains("]"))) {
            tags = tags.substring(1, tags.length() - 1);
        }
        if (tags.contains(",")) {
            // Splitting does not trim, so "a, b" yields "a" and " b"; text without a comma becomes
            // a single tag.
            String[] split = tags.split(",");
            for (int i = 0; i < split.length; i++) {
                homeTag.add(split[i]);
            }
        } else {
            homeTag.add(tags);
        }
        //将标签添加到BenthFlowLayout中
        if ("3".equals(entity.status)) {
            // Both status branches use the same tag background, 738ca4 text colour, size 12 and
            // padding of 12 and 3 dp, converted to pixels by DisplayUtils.
            homeInfoTagLst.addTextView(mActivity, homeTag,
                    R.drawable.tv_course_tag_bg,mActivity.getResources().getColor(R.color.hw_738ca4),
                    12, DisplayUtils.dpiToPx(mActivity, 12),
                    DisplayUtils.dpiToPx(mActivity, 3),
                    DisplayUtils.dpiToPx(mActivity, 12),
                    DisplayUtils.dpiToPx(mActivity, 3));

        } else {
            homeInfoTagLst.addTextView(mActivity, homeTag,
                    R.drawable.tv_course_tag_bg,mActivity.getResources().getColor(R.color.hw_738ca4),
                    12, DisplayUtils.dpiToPx(mActivity, 12),
                    DisplayUtils.dpiToPx(mActivity, 3),
                    DisplayUtils.dpiToPx(mActivity, 12),
                    DisplayUtils.dpiToPx(mActivity, 3));
        }
        homeInfoTagLst.setLineCount(1);
    }

    /**
     * Returns the name unchanged when it is empty or at most five characters long, so "ABCDEFG"
     * becomes "ABCDE" and null stays null.
     */
    private String getActivityTypeName(String activityTypeName) {
        String atypeName = activityTypeName;
        if ((!IChannelUtils.isEmpty(activityTypeName)) && activityTypeName.length() > 5) {
            atypeName = activityTypeName.substring(0, 5);
        }

        return atypeName;
    }

    /**
     * item控件缓存
     */
    class ViewCache {

        private View homeInfoRootLyt;//根布局
        private BenthFlowLayout homeInfoTagLyt;//标签序列
        private TextView homeInfoTitleTv;//显示标题
        private TextView homeInfoRtitleTv;//旋转的标题
        private ImageView Type;//显示类型

        private TextView homeInfoLocalTv;//地点
        private TextView homeInfoLocalCityTv;//城市
        private TextView homeInfoTimeTv;//时间
        private TextView homeInfoCountTv;//培训人数

        private ImageView homeInfoIcoLocal;//类型图标

        private View homeInfoBaseView;//基础view
        private View homeInfoPassIco;

        /**
         * Only the row root is stored here. Each getter finds its child view on first call and
         * then reuses it, which spares repeated findViewById on recycled rows.
         */
        public ViewCache(View view) {
            homeInfoBaseView = view;
        }

        public BenthFlowLayout getHomeInfoTagLyt() {
            if (homeInfoTagLyt == null) {
                homeInfoTagLyt = (BenthFlowLayout) homeInfoBaseView.findViewById(R.id.lyt_fl);
            }
            return homeInfoTagLyt;
        }

        public TextView getHomeInfoTitleTv() {
            if (homeInfoTitleTv == null) {
                homeInfoTitleTv = (TextView) homeInfoBaseView.findViewById(R.id.tv_item_title);
            }
            return homeInfoTitleTv;
        }

        /**
         * On the first lookup for a row, this also loads the rotate animation into the shared
         * field and starts it once, whatever the platform version.
         */
        public TextView getRotateTitleTv() {
            if (homeInfoRtitleTv == null) {
                homeInfoRtitleTv = (TextView) homeInfoBaseView.findViewById(R.id.tv_type_case_v);

                loadAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.tv_rotate);

                homeInfoRtitleTv.startAnimation(loadAnimation);
            }
            return homeInfoRtitleTv;
        }


        public TextView getHomeInfoLocalTv() {
            if (homeInfoLocalTv == null) {
                homeInfoLocalTv = (TextView) homeInfoBaseView.findViewById(R.id.tv_item_local);
            }
            return homeInfoLocalTv;
        }

        public TextView getHomeInfoLocalCityTv() {
            if (homeInfoLocalCityTv == null) {
                homeInfoLocalCityTv = (TextView) homeInfoBaseView.findViewById(R.id.tv_city);
            }
            return homeInfoLocalCityTv;
        }

        public TextView getHomeInfoTimeTv() {
            if (homeInfoTimeTv == null) {
                homeInfoTimeTv = (TextView) homeInfoBaseView.findViewById(R.id.tv_time);
            }
            return homeInfoTimeTv;
        }

        public TextView getHomeInfoCountTv() {
            if (homeInfoCountTv == null) {
                homeInfoCountTv = (TextView) homeInfoBaseView.findViewById(R.id.tv_p_count);
            }
            return homeInfoCountTv;
        }

        public ImageView getHomeInfoIcoLocal() {
            if (homeInfoIcoLocal == null) {
                homeInfoIcoLocal = (ImageView) homeInfoBaseView.findViewById(R.id.ico_local_type);
            }
            return homeInfoIcoLocal;
        }

        /**
         * The pass marker is shown only for status "3" events by setStatus3 and hidden by
         * setStatusOther.
         */
        public View getHomeInfoPassIco() {
            if (homeInfoPassIco == null) {
                homeInfoPassIco = homeInfoBaseView.findViewById(R.id.lyt_pass);
            }
            return homeInfoPassIco;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position comes straight from the ListView and is passed to getItem without
        // adjustment.
        CollegeEventListEntity.CollegeEvent item = (CollegeEventListEntity.CollegeEvent) getItem(position);
        Intent homeInfoIntent = new Intent(mActivity, CourseDetailListActivity.class);
        // The detail screen receives the event id and its full, untruncated type name.
        homeInfoIntent.putExtra("activityId", item.activityId);
        homeInfoIntent.putExtra("activityTypeName", item.activityTypeName);
        // The operation is recorded with a fixed code and the event name before the detail screen
        // is started.
        IChannelUtils.saveOpration(mActivity, "p_448",
                item.activityName, "");
        mActivity.startActivity(homeInfoIntent);
    }
}
