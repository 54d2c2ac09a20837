/*
 * Shows pushed courses in a plain ListView, and never more than two of them. When the course list
 * is null or empty at construction, the list is hidden and the placeholder date_null_2 inside the
 * supplied container view is shown instead. Each row is inflated once from item_college_type5 and
 * keeps a ViewCache in its tag. Binding fills the tag flow layout and the course title, then loads
 * the thumbnail through AsyncImageLoader. Tapping a row logs the action and opens
 * CourseDetailActivity for that course.
 */
package com.huawei.ebgpartner.mobile.main.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.model.CollegePushCourseBean;
import com.huawei.ebgpartner.mobile.main.ui.activity.CourseDetailActivity;
import com.huawei.ebgpartner.mobile.main.ui.view.BenthFlowLayout;
import com.huawei.ebgpartner.mobile.main.utils.AsyncImageLoader;
import com.huawei.ebgpartner.mobile.main.utils.DisplayUtils;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.ImageCallback;
import com.huawei.ebgpartner.mobile.main.utils.Md5Util;
import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;
import java.util.List;

public class CollegeHomeCourseAdapter extends BaseAdapter
{

    private ListView mListView;

    private Activity mActivity;

    private List<CollegePushCourseBean.ResultBean> mEntity;

    /**
     * The container that holds the empty placeholder, not a row; the convertView parameter of
     * getView hides this field.
     */
    private View convertView;

    public CollegeHomeCourseAdapter(ListView mListView, Activity mActivity , View convertView,
            List<CollegePushCourseBean.ResultBean> lstCourse)
    {
        this.mListView = mListView;
        this.mActivity = mActivity;
        this.convertView = convertView;
        this.mEntity = lstCourse;

        // Emptiness is checked only here, so a list that changes later does not toggle the list
        // and placeholder visibility.
        if(mEntity == null || mEntity.size() == 0){
            this.mListView.setVisibility(View.GONE);
            convertView.findViewById(R.id.date_null_2).setVisibility(View.VISIBLE);
        }

    }

    /**
     * Shows at most two courses.
     */
    @Override
    public int getCount()
    {
        // For example, five courses give 2, one course gives 1, and a null or empty list gives 0,
        // so getItem is never asked for a position beyond the first two.
        int tempCount = 0 ;
        if(mEntity == null || mEntity.size() == 0){
            tempCount = 0 ;
        }
        else if(mEntity.size() < 2){
            tempCount = mEntity.size() ;
        }
        else {
            tempCount = 2 ;
        }
        return tempCount;
    }

    @Override
    public Object getItem(int position)
    {
        return this.mEntity.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position itself serves as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        CollegePushCourseBean.ResultBean homeCourseEntity = (CollegePushCourseBean.ResultBean) this.getItem(position);
        CollegeHomeCourseAdapter.ViewCache homeCourseCache;
        if (null == convertView)
        {
            convertView = View.inflate(mActivity,
                    R.layout.item_college_type5, null);
            homeCourseCache = new CollegeHomeCourseAdapter.ViewCache(
                    convertView);
            convertView.setTag(homeCourseCache);
        }
        else
        {
            homeCourseCache = (CollegeHomeCourseAdapter.ViewCache) convertView.getTag();
        }

        this.initList(homeCourseCache,homeCourseEntity);
        // A new listener is made on every bind and captures this position's entity, so a recycled
        // row opens the course it currently shows.
        View.OnClickListener onClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Logs operation "p_263" with the course name before the detail screen opens.
                IChannelUtils.saveOpration(mActivity, "p_263",
                        "", homeCourseEntity.getCourseName());

                Intent intent = new Intent(mActivity,CourseDetailActivity.class);
                intent.putExtra("courseId",homeCourseEntity.getCourseId());
                mActivity.startActivity(intent);
            }
        };
        convertView.setOnClickListener(onClickListener);
        return convertView;
    }

    private void renderThumbIvNew(CollegeHomeCourseAdapter.ViewCache homeCourseCache,
            CollegePushCourseBean.ResultBean homeCourseEntity)
    {
        if (null != homeCourseEntity)
        {
            // The callback finds the image view by the imageUrl it receives, so it only finds this
            // view when that value equals this MD5 tag. A row that has been retagged for another
            // course is therefore not matched.
            homeCourseCache.getImgDispay().setTag(
                    Md5Util.md5(homeCourseEntity.getDocImageUrl()));
            // A new loader is made on each bind; loadDrawable either returns a drawable at once or
            // returns null and reports the image later through the callback.
            AsyncImageLoader imageLoader = new AsyncImageLoader();
            Drawable cacheDrawable = imageLoader.loadDrawable(
                    homeCourseEntity.getDocImageUrl(), this.mActivity, true,
                    new ImageCallback()
                    {
                        @Override
                        public void imageLoaded(Drawable imageDrawable,
                                String imageUrl)
                        {
                            // The whole list is searched by tag, because the row that asked for
                            // the image may have been recycled by the time the image arrives.
                            ImageView courseIvw = (ImageView) mListView
                                    .findViewWithTag(imageUrl);
                            if (null != courseIvw)
                            {
                                if (null != imageDrawable)
                                {
                                    courseIvw
                                            .setImageDrawable(imageDrawable);
                                }
                                else
                                {
                                    // A null drawable from the loader puts the default course
                                    // image on the matching view.
                                    courseIvw
                                            .setImageResource(R.drawable.ic_course_list_default);
                                }
                            }
                        }
                    }, 128000);
            if (null != cacheDrawable)
            {
                homeCourseCache.getImgDispay().setImageDrawable(cacheDrawable);
            }
            else
            {
                // Until the callback arrives, the row shows the default course image.
                homeCourseCache.getImgDispay()
                        .setImageResource(R.drawable.ic_course_list_default);
            }
        }
    }

    private void initList(CollegeHomeCourseAdapter.ViewCache homeCourseCache,
            CollegePushCourseBean.ResultBean homeCourseEntity)
    {

        BenthFlowLayout homeCourseLyt = homeCourseCache.getTags();
        List<String> tagsList = new ArrayList<String>();
        // The course tags are copied into a new list; null or empty tags give an empty list, so
        // addTextView always receives a non-null list.
        if (null != homeCourseEntity.getCourseTags() && !homeCourseEntity.getCourseTags().isEmpty())
        {
            for (String tag : homeCourseEntity.getCourseTags())
            {
                tagsList.add(tag);
            }
        }
        // Each tag gets the tv_line_bg background, the yellow colour from the com.huawei.echannel
        // R class and size 11, followed by four dp values (10, 2, 10, 3) converted to pixels.
        homeCourseLyt.addTextView(mActivity, tagsList, R.drawable.tv_line_bg, mActivity
                .getResources().getColor(com.huawei.echannel.R.color.yellow), 11,
                DisplayUtils.dpiToPx(mActivity, 10), DisplayUtils.dpiToPx(
                        mActivity, 2), DisplayUtils.dpiToPx(mActivity, 10),
                DisplayUtils.dpiToPx(mActivity, 3));

        // Called after the tags are added, with a limit of 2 lines.
        homeCourseLyt.setLineCount(2);

        homeCourseCache.getTitle().setText(
                IChannelUtils.getStringNotNull(homeCourseEntity
                        .getCourseName()));

        this.renderThumbIvNew(homeCourseCache, homeCourseEntity);

    }

    /**
     * Holds one row's root view and finds each child on first request, then keeps it for later
     * binds; the image view is looked up under iv_type.
     */
    class ViewCache
    {
        private View baseView;

        private TextView titleTv;

        private TextView type;

        private View rootLyt;

        private ImageView DisplayIv;

        private ImageView IvType;

        private BenthFlowLayout TagLyt;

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

        public View getRootLyt()
        {
            if (null == rootLyt)
            {
                rootLyt = this.baseView.findViewById(R.id.lyt_root);
            }
            return rootLyt;
        }

        public TextView getType()
        {
            if (null == type)
            {
                type = (TextView) this.baseView.findViewById(R.id.tv_course_type);
            }
            return type;
        }

        public ImageView getImgDispay()
        {
            if (null == this.DisplayIv)
            {
                this.DisplayIv = (ImageView) this.baseView
                        .findViewById(R.id.iv_type);

            }
            return DisplayIv;
        }

        public ImageView getIvType()
        {
            if (null == this.IvType)
            {
                this.IvType = (ImageView) this.baseView
                        .findViewById(R.id.iv_type_1);

            }
            return IvType;
        }

        public BenthFlowLayout getTags()
        {
            if (null == this.TagLyt)
            {
                this.TagLyt = (BenthFlowLayout) this.baseView
                        .findViewById(R.id.lyt_fl);

            }
            return TagLyt;
        }

    }

}
