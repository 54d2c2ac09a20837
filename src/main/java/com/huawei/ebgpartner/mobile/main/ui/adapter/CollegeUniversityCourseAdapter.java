/*
 * Shows paged course recommendations two per row in a pull-to-refresh list. getCount halves the
 * underlying item count, rounding up, and initList maps row p to items 2p and 2p+1 of the list
 * returned by getmList. Each row has a left half and a right half built from the same child ids,
 * and all of their views are looked up once, at inflation, into a ViewCache. Each half gets its
 * own click listener that opens the course detail screen, so the list's item-click callback does
 * nothing. Cover images load asynchronously and are matched back to their view by an MD5 tag, and
 * a pull-down refresh asks the handler to reload from the top.
 */
package com.huawei.ebgpartner.mobile.main.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.model.BaseModelEntity;
import com.huawei.ebgpartner.mobile.main.model.CollegePushCourseBean;
import com.huawei.ebgpartner.mobile.main.ui.activity.CourseDetailActivity;
import com.huawei.ebgpartner.mobile.main.ui.handler.CollegeUniversityListHandler;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractPageableAdapter;
import com.huawei.ebgpartner.mobile.main.ui.view.BenthFlowLayout;
import com.huawei.ebgpartner.mobile.main.ui.widget.PullToRefreshListView;
import com.huawei.ebgpartner.mobile.main.ui.widget.RefreshListenerImpl;
import com.huawei.ebgpartner.mobile.main.utils.AsyncImageLoader;
import com.huawei.ebgpartner.mobile.main.utils.DisplayUtils;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.ImageCallback;
import com.huawei.ebgpartner.mobile.main.utils.Md5Util;
import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;
import java.util.List;

public class CollegeUniversityCourseAdapter extends AbstractPageableAdapter<BaseModelEntity> implements
        RefreshListenerImpl, AdapterView.OnItemClickListener {
    /**
     * Kept so image callbacks can search every visible half for the view tagged with a URL hash.
     */
    private PullToRefreshListView universityListView;

    private Activity mActivity;

    private CollegeUniversityListHandler mHandler;


    public CollegeUniversityCourseAdapter(PullToRefreshListView listView, Activity activity, int loadingViewResourceId,
            int reloadViewResourceId, CollegeUniversityListHandler handler) {
        super(listView, activity, loadingViewResourceId, reloadViewResourceId, handler);
        this.universityListView = listView;
        this.mActivity = activity;
        this.mHandler = handler;
        // Registers the adapter as the list's data source and as its scroll, refresh and click
        // listener; dividers are removed with both a null drawable and a zero height.
        universityListView.setAdapter(this);
        universityListView.setDivider(null);
        universityListView.setDividerHeight(0);
        universityListView.setOnScrollListener(this);
        universityListView.setOnRefreshListener(this);
        universityListView.setOnItemClickListener(this);
    }

    /**
     * 每行显示两门课程
     */
    @Override
    public int getCount() {
        // Rows = items / 2 rounded up: 5 items give 2 + 1 = 3 rows and 4 items give 2. The 0 and 1
        // cases return the same value the formula would.
        int count = super.getCount();
        if ((count == 1)) {
            return 1;
        }
        if (count == 0) {
            return 0;
        }
        return count / 2 + count % 2;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return initConvertViewNew(position, convertView);
    }

    /**
     * 页面渲染
     */
    private View initConvertViewNew(int position, View convertView) {
        ViewCache viewCache = null;
        if (convertView == null) {
            // The row is inflated with no parent, which is why InflateParams is suppressed.
            convertView = View.inflate(mActivity, R.layout.lyt_college_course, null);
            viewCache = new ViewCache(convertView);
            // tv_null is looked up on the whole row. Every other child is looked up inside the
            // left or right container, because both halves use the same child ids and a lookup on
            // the row would return only the first match.
            viewCache.baseViewrightnull = convertView.findViewById(R.id.tv_null);
            viewCache.baseViewleft = convertView.findViewById(com.huawei.echannel.R.id.left);
            viewCache.title = (TextView) convertView.findViewById(com.huawei.echannel.R.id.left)
                    .findViewById(com.huawei.mjet.R.id.tv_title);
            viewCache.learningCount = (TextView) convertView.findViewById(com.huawei.echannel.R.id.left)
                    .findViewById(R.id.tv_l);
            viewCache.praiseCount = (TextView) convertView.findViewById(com.huawei.echannel.R.id.left)
                    .findViewById(R.id.tv_good);
            viewCache.courseLabels = (BenthFlowLayout) convertView.findViewById(com.huawei.echannel.R.id.left)
                    .findViewById(R.id.lyt_fl);
            viewCache.courseImgUrl = (ImageView) convertView.findViewById(com.huawei.echannel.R.id.left)
                    .findViewById(R.id.iv_type);
            viewCache.baseViewright = convertView.findViewById(com.huawei.echannel.R.id.right);
            viewCache.title2 = (TextView) convertView.findViewById(com.huawei.echannel.R.id.right)
                    .findViewById(com.huawei.mjet.R.id.tv_title);
            viewCache.learningCount2 = (TextView) convertView.findViewById(com.huawei.echannel.R.id.right)
                    .findViewById(R.id.tv_l);
            viewCache.praiseCount2 = (TextView) convertView.findViewById(com.huawei.echannel.R.id.right)
                    .findViewById(R.id.tv_good);
            viewCache.courseLabels2 = (BenthFlowLayout) convertView.findViewById(com.huawei.echannel.R.id.right)
                    .findViewById(R.id.lyt_fl);
            viewCache.courseImgUrl2 = (ImageView) convertView.findViewById(com.huawei.echannel.R.id.right)
                    .findViewById(R.id.iv_type);
            // The cache is stored as the tag so recycled rows skip all of these lookups.
            convertView.setTag(viewCache);
        } else {
            viewCache = (CollegeUniversityCourseAdapter.ViewCache) convertView.getTag();
        }
        initList(viewCache, position);
        return convertView;
    }

    /**
     * 列表渲染
     */
    private void initList(ViewCache viewCache, int position) {
        ArrayList<BaseModelEntity> baseModelEntities = getmList();

        // Both halves are hidden first, so a recycled row never keeps a half from the item it
        // showed before unless that half is filled again below.
        viewCache.baseViewleft.setVisibility(View.GONE);
        viewCache.baseViewright.setVisibility(View.GONE);
        if (baseModelEntities != null) {
            // The left half shows item 2p when 2p + 1 <= size. With 5 items, row 2 shows item 4 on
            // the left; the right-half test 6 <= 5 fails, so that half stays hidden.
            if ((position + 1) * 2 - 1 <= baseModelEntities.size()) {
                CollegePushCourseBean.ResultBean universityEntity =
                        (CollegePushCourseBean.ResultBean) baseModelEntities.get((position + 1) * 2 - 2);
                initCourse(universityEntity, viewCache, true);
                // The tv_null view is shown while only the left half is filled, and hidden again
                // below once a right half is present.
                viewCache.baseViewrightnull.setVisibility(View.VISIBLE);
            }
            // The right half shows item 2p + 1 whenever the list reaches 2p + 2 items.
            if (((position + 1) * 2) <= baseModelEntities.size()) {
                CollegePushCourseBean.ResultBean universityEntity =
                        (CollegePushCourseBean.ResultBean) baseModelEntities.get((position + 1) * 2 - 1);
                initCourse(universityEntity, viewCache, false);
                viewCache.baseViewrightnull.setVisibility(View.GONE);
            }
        }
    }

    /**
     * left selects which set of cached views receives the course; the two branches fill
     * mirror-image views in the same way.
     */
    private void initCourse(final CollegePushCourseBean.ResultBean course, ViewCache viewCache, boolean left) {
        if (left) {
            // A new listener that captures this course replaces the old one on each bind, so a
            // recycled half opens the course it now shows.
            viewCache.baseViewleft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, CourseDetailActivity.class);
                    // The tap is recorded under the code "p_488" with the course name before the
                    // detail screen opens.
                    IChannelUtils.saveOpration(mActivity, "p_488", "", course.getCourseName());
                    intent.putExtra("courseId", course.getCourseId());
                    mActivity.startActivity(intent);
                }
            });
            viewCache.title.setText(IChannelUtils.getStringNotNull(course.getCourseName()));
            // The learning count is placed into the home_s_l format string.
            viewCache.learningCount.setText(mActivity.getResources()
                    .getString(R.string.home_s_l, IChannelUtils.getStringNotNull(course.getLearningCount())));
            viewCache.praiseCount.setText(IChannelUtils.getStringNotNull(course.getThumbUpCount()));
            // Made visible again on each bind.
            viewCache.praiseCount.setVisibility(View.VISIBLE);
            BenthFlowLayout universityLyt = viewCache.courseLabels;
            List<String> tagsList = new ArrayList<>();
            // Tags are copied into a fresh list, so a null or empty tag list reaches addTextView
            // as an empty list rather than null.
            if (course.getCourseTags() != null && !course.getCourseTags().isEmpty()) {
                for (String tag : course.getCourseTags()) {
                    tagsList.add(tag);
                }
            }

            // Here the line count is set before the tags are added, and the four spacing values
            // are converted from dp to pixels.
            universityLyt.setLineCount(1);
            universityLyt.addTextView(mActivity,
                    tagsList,
                    R.drawable.tv_course_tag_bg,
                    mActivity.getResources().getColor(R.color.hw_738ca4),
                    11,
                    DisplayUtils.dpiToPx(mActivity, 10),
                    DisplayUtils.dpiToPx(mActivity, 2),
                    DisplayUtils.dpiToPx(mActivity, 10),
                    DisplayUtils.dpiToPx(mActivity, 3));
            renderThumbIvNew(viewCache.courseImgUrl, course);
            // The half is made visible only after all of its content is set.
            viewCache.baseViewleft.setVisibility(View.VISIBLE);

        } else {
            viewCache.baseViewright.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, CourseDetailActivity.class);
                    intent.putExtra("courseId", course.getCourseId());
                    IChannelUtils.saveOpration(mActivity, "p_488", "", course.getCourseName());
                    mActivity.startActivity(intent);
                }
            });

            viewCache.title2.setText(IChannelUtils.getStringNotNull(course.getCourseName()));
            viewCache.learningCount2.setText(mActivity.getResources()
                    .getString(R.string.home_s_l, IChannelUtils.getStringNotNull(course.getLearningCount())));
            viewCache.praiseCount2.setText(IChannelUtils.getStringNotNull(course.getThumbUpCount()));
            viewCache.praiseCount2.setVisibility(View.VISIBLE);
            BenthFlowLayout universityLyt = viewCache.courseLabels2;
            List<String> tagsList = new ArrayList<>();
            if (course.getCourseTags() != null && !course.getCourseTags().isEmpty()) {
                for (String tag : course.getCourseTags()) {
                    tagsList.add(tag);
                }
            }

            universityLyt.setLineCount(1);
            universityLyt.addTextView(mActivity,
                    tagsList,
                    R.drawable.tv_course_tag_bg,
                    mActivity.getResources().getColor(R.color.hw_738ca4),
                    11,
                    DisplayUtils.dpiToPx(mActivity, 10),
                    DisplayUtils.dpiToPx(mActivity, 2),
                    DisplayUtils.dpiToPx(mActivity, 10),
                    DisplayUtils.dpiToPx(mActivity, 3));
            renderThumbIvNew(viewCache.courseImgUrl2, course);
            viewCache.baseViewright.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 封面图片渲染
     */
    private void renderThumbIvNew(final ImageView thumbIv, CollegePushCourseBean.ResultBean resultBean) {
        if (resultBean != null) {
            // The MD5 of the URL is set as the tag before loading starts. A recycled half is
            // retagged with its new course's hash, so a late result for an old URL no longer
            // matches it.
            thumbIv.setTag(Md5Util.md5(resultBean.getDocImageUrl()));
            AsyncImageLoader imageLoader = new AsyncImageLoader();
            // The returned drawable is shown at once. When it is null, the default image stays in
            // place until the callback supplies one.
            Drawable cacheDrawable =
                    imageLoader.loadDrawable(resultBean.getDocImageUrl(),
                            mActivity, true, new ImageCallback() {
                                @Override
                                public void imageLoaded(Drawable imageDrawable,
                                        String imageUrl) {
                                    // The search covers the whole list, not only this row, because
                                    // the captured view may since have been rebound to another
                                    // course.
                                    ImageView pushIvw =
                                            (ImageView) universityListView.findViewWithTag(imageUrl);
                                    if (pushIvw != null) {
                                        if (imageDrawable != null) {
                                            pushIvw.setImageDrawable(imageDrawable);
                                        } else {
                                            // A failed load leaves the default course image.
                                            pushIvw.setImageResource(R.drawable.ic_course_list_default);
                                        }
                                    }
                                }
                            }, 128000);
            if (cacheDrawable != null) {
                thumbIv.setImageDrawable(cacheDrawable);
            } else {
                thumbIv.setImageResource(R.drawable.ic_course_list_default);
            }
        }
    }

    @Override
    public Object getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public void onRefresh() {
        // Reloads from the top, passing the current time in milliseconds.
        mHandler.refreshTop(System.currentTimeMillis());
    }

    /**
     * Left empty because each half handles its own click through the listeners set in initCourse.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
    }

    /**
     * Holds the views of one two-course row, filled directly by initConvertViewNew; fields ending
     * in 2 belong to the right half.
     */
    class ViewCache {
        private View view_base_university;

        private View baseViewleft;

        private View baseViewright;

        /**
         * The tv_null view, shown only when a row has a left course and no right one.
         */
        private View baseViewrightnull;

        private TextView title;

        private TextView learningCount;

        private TextView praiseCount;

        private ImageView courseImgUrl;

        private BenthFlowLayout courseLabels;

        private TextView title2;

        private TextView learningCount2;

        private TextView praiseCount2;

        private ImageView courseImgUrl2;

        private BenthFlowLayout courseLabels2;

        public ViewCache(View view) {
            this.view_base_university = view;
        }
    }
}
