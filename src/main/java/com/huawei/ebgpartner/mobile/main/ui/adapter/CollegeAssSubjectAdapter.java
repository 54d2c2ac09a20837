/*
 * Feeds study-task subject entries from the pageable base class into a pull-to-refresh list. The
 * constructor makes the adapter the list's adapter and its scroll, refresh and item-click
 * listener. Each row is inflated once from item_college_type_task and keeps a ViewCache in its
 * tag. The row is then filled with subject name, assigner, passed/total count, the two dates and a
 * banner image. Pulling to refresh asks the handler to reload from the top. Tapping a row logs the
 * action and opens SubJectDetailActivity for that subject.
 */
package com.huawei.ebgpartner.mobile.main.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.model.BaseModelEntity;
import com.huawei.ebgpartner.mobile.main.model.StudyTaskBean;
import com.huawei.ebgpartner.mobile.main.ui.activity.SubJectDetailActivity;
import com.huawei.ebgpartner.mobile.main.ui.handler.CollegeAssSubjectHandler;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractPageableAdapter;
import com.huawei.ebgpartner.mobile.main.ui.widget.PullToRefreshListView;
import com.huawei.ebgpartner.mobile.main.ui.widget.RefreshListenerImpl;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.userInfoUtils;
import com.huawei.ichannel.mobile.main.R;

public class CollegeAssSubjectAdapter extends
        AbstractPageableAdapter<BaseModelEntity> implements RefreshListenerImpl,
        AdapterView.OnItemClickListener
{
    /**
     * The same list view that is handed to the base class; it is kept here so the constructor can
     * attach this adapter and its listeners to it.
     */
    private PullToRefreshListView pushCourseListView;

    private Activity mActivity;

    private CollegeAssSubjectHandler mHandler;

    public CollegeAssSubjectAdapter(PullToRefreshListView lv, Activity activity,
            int emptyPageId, int reloadResId, CollegeAssSubjectHandler handler)
    {
        // The base class gets the list, activity, empty-page and reload resources and the handler;
        // the item data this adapter reads comes from it.
        super(lv, activity, emptyPageId, reloadResId, handler);
        this.pushCourseListView = lv;
        this.mActivity = activity;
        this.mHandler = handler;
        // Registering this object for adapter, scroll, refresh and item clicks means every one of
        // these list callbacks arrives in this adapter or the code it inherits.
        pushCourseListView.setAdapter(this);
        // A null divider with zero height removes the separator lines between rows.
        pushCourseListView.setDivider(null);
        pushCourseListView.setDividerHeight(0);
        pushCourseListView.setOnScrollListener(this);
        pushCourseListView.setOnRefreshListener(this);
        pushCourseListView.setOnItemClickListener(this);
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent)
    {
        return this.initConvertViewNew(position, convertView);
    }

    private View initConvertViewNew(int position, View convertView)
    {
        // Every item must be a StudyTaskBean.Result.ResultBean; any other type in the base class's
        // data throws ClassCastException here.
        StudyTaskBean.Result.ResultBean entity = (StudyTaskBean.Result.ResultBean) this.getItem(position);
        ViewCache pushViewCache;
        // A row is inflated only when the list has no view to recycle; a recycled row brings its
        // ViewCache in the tag, so child lookups are not repeated.
        if (null == convertView)
        {
            convertView = View.inflate(mActivity,R.layout.item_college_type_task, null);
            pushViewCache = new ViewCache(convertView);
            convertView.setTag(pushViewCache);
        }
        else
        {
            pushViewCache = (ViewCache) convertView.getTag();
        }
        // Every bind rewrites the row's texts and image for the entity at this position.
        initList(pushViewCache, entity);
        return convertView;
    }

    @Override
    public Object getItem(int position)
    {
        return super.getItem(position);
    }

    @Override
    public long getItemId(int position)
    {
        return super.getItemId(position);
    }

    private void renderThumbIvNew(ViewCache pushViewCache,
            StudyTaskBean.Result.ResultBean pushEntity)
    {

        if (null != pushEntity)
        {
            // Loads the banner URL into the row image, with ic_course_list_default as the fallback
            // drawable.
            userInfoUtils.DisplayImg(pushEntity.getBannerImgUrl(), pushViewCache.getImgDispay(),R.drawable.ic_course_list_default);
        }
    }

    private void initList(ViewCache pushViewCache,
            StudyTaskBean.Result.ResultBean pushEntity)
    {

        pushViewCache.getTitle().setText(
                IChannelUtils.getStringNotNull(pushEntity.getSubjectName()));

        pushViewCache.tv_dispatch_people().setText(
                mActivity.getResources().getString(R.string.tv_dispatch_people, IChannelUtils.getStringNotNull(pushEntity.getAssignW3())));
        // The count is "passed/total" placed into finish_course; for example passed 3 and total 10
        // give the argument "3/10".
        pushViewCache.course_total().setText(
                mActivity.getResources().getString(R.string.finish_course, IChannelUtils.getStringNotNull(pushEntity
                    .getPassed())
                        + "/"
                        + IChannelUtils.getStringNotNull(pushEntity.getTotal())));
        // split("T")[0] keeps the text before the first 'T', which is the date part of an
        // ISO-style timestamp. A null date is passed on as null, so its field gets no date text.
        try
        {
            // Both dates share one try block, so if the dispatch-time line throws, the stop time
            // is not set either, and the exception is swallowed.
            pushViewCache.tv_dispactch_time().setText(
                    mActivity.getResources().getString(R.string.tv_dispactch_time,IChannelUtils.getStringNotNull(null == pushEntity.getCreationDate() ? null : pushEntity.getCreationDate().split("T")[0])));
            pushViewCache.tv_stop_time().setText(
                    mActivity.getResources().getString(R.string.tv_stop_time,IChannelUtils.getStringNotNull(null == pushEntity.getFinishDate() ? null : pushEntity.getFinishDate().split("T")[0])));
        }
        catch(Exception ex){
        }

        // The image is drawn last, after all text fields are set.
        this.renderThumbIvNew(pushViewCache, pushEntity);

    }

    @Override
    public void onRefresh()
    {
        // The refresh request carries the current time in milliseconds.
        this.mHandler.refreshTop(System.currentTimeMillis());
    }

    /**
     * Holds one row's root view and finds each child view on its first request, then keeps it for
     * later binds of the same recycled row.
     */
    class ViewCache
    {
        private View baseView;

        private TextView titleTv;

        private TextView tv_stop_time;


        private TextView tv_dispactch_time;

        private TextView tv_dispatch_people;


        private TextView finish_course;

        private TextView course_total;

        private ImageView DisplayIv;

        private View rootLyt;

        public ViewCache(View view)
        {
            this.baseView = view;
        }

        public TextView getTitle()
        {
            if (null == titleTv)
            {
                // The title id comes from the com.huawei.mjet R class, not the app's own R.
                titleTv = (TextView) this.baseView
                        .findViewById(com.huawei.mjet.R.id.tv_title);
            }
            return titleTv;
        }

        public TextView course_total()
        {
            if (null == course_total)
            {
                course_total = (TextView) this.baseView
                        .findViewById(R.id.course_total);
            }
            return course_total;
        }


        public TextView tv_stop_time()
        {
            if (null == tv_stop_time)
            {
                tv_stop_time = (TextView) baseView
                        .findViewById(R.id.tv_stop_time);
            }
            return tv_stop_time;
        }

        public TextView tv_dispactch_time()
        {
            if (null == tv_dispactch_time)
            {
                tv_dispactch_time = (TextView) baseView
                        .findViewById(R.id.tv_dispactch_time);
            }
            return tv_dispactch_time;
        }

        public TextView tv_dispatch_people()
        {
            if (null == tv_dispatch_people)
            {
                tv_dispatch_people = (TextView) baseView
                        .findViewById(R.id.tv_dispatch_people);
            }
            return tv_dispatch_people;
        }

        public ImageView getImgDispay()
        {
            if (null == this.DisplayIv)
            {
                this.DisplayIv = (ImageView) this.baseView
                        .findViewById(R.id.imageVideo);

            }
            return DisplayIv;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // position 0 is the pull-to-refresh header
        if(position != 0){
            // The list position is reduced by one to get the adapter index, because the header
            // takes position 0.
            StudyTaskBean.Result.ResultBean item = (StudyTaskBean.Result.ResultBean)this.getItem(position-1);
            // Logs operation "p_517" with the subject name before the detail screen opens.
            IChannelUtils.saveOpration(this.mActivity, "p_517",
                "", item.getSubjectName());
            Intent intent = new Intent(mActivity,SubJectDetailActivity.class);
            // The detail screen receives the subject id under the extra key "subjectId".
            intent.putExtra("subjectId",item.getSubjectId());
            this.mActivity.startActivity(intent);

        }
    }

}
