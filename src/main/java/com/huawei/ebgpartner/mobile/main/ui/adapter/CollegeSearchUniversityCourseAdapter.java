/*
 * Binds paged course search results to a pull-to-refresh list, one course per row. The constructor
 * registers the adapter with the list as its data source and as its scroll, refresh and item-click
 * listener. getView reuses row views through a ViewCache that looks up child views lazily, then
 * fills in tags, title, period, college name and cover image on every bind. Cover images load
 * asynchronously, and the callback finds its target by searching the list for a view tag rather
 * than holding the view. A pull-down refresh asks the handler to reload from the top, and tapping
 * a row opens the detail screen for that course.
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
import com.huawei.ebgpartner.mobile.main.model.HomeCourseEntity;
import com.huawei.ebgpartner.mobile.main.ui.activity.CourseDetailActivity;
import com.huawei.ebgpartner.mobile.main.ui.handler.CollegeSearchUniversityListHandler;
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

public class CollegeSearchUniversityCourseAdapter extends AbstractPageableAdapter<BaseModelEntity> implements
        RefreshListenerImpl, AdapterView.OnItemClickListener {
    /**
     * Used to inflate rows, read resources, load images and start the detail screen.
     */
    private Activity mActivity;

    /**
     * Kept so image callbacks can search the rows currently in the list by tag.
     */
    private PullToRefreshListView SuniversityListView;

    private CollegeSearchUniversityListHandler mHandler;

    public CollegeSearchUniversityCourseAdapter(PullToRefreshListView listView, Activity activity,
            int loadingViewResourceId, int reloadViewResourceId, CollegeSearchUniversityListHandler handler) {
        super(listView, activity, loadingViewResourceId, reloadViewResourceId, handler);
        this.mActivity = activity;
        this.mHandler = handler;
        this.SuniversityListView = listView;
        // Because of these calls, building the adapter is enough to wire up the list; dividers are
        // removed with both a null drawable and a zero height.
        SuniversityListView.setAdapter(this);
        SuniversityListView.setDivider(null);
        SuniversityListView.setDividerHeight(0);
        SuniversityListView.setOnScrollListener(this);
        SuniversityListView.setOnRefreshListener(this);
        SuniversityListView.setOnItemClickListener(this);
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
        // Every item in the paged list must be a HomeCourseEntity.ResultBean; any other
        // BaseModelEntity here throws ClassCastException.
        HomeCourseEntity.ResultBean universityEntity =
                (HomeCourseEntity.ResultBean) getItem(position);
        ViewCache viewCache = null;
        // A new row is inflated with no parent, which is why InflateParams is suppressed, and its
        // ViewCache is stored as the view's tag so a recycled row skips the lookups.
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.item_college_type6, null);
            viewCache = new ViewCache(convertView);
            convertView.setTag(viewCache);
        } else {
            viewCache = (ViewCache) convertView.getTag();
        }
        // Every field is rebound on each call, because a recycled row still shows the content of
        // the item it held before.
        initList(viewCache, universityEntity);
        return convertView;
    }

    /**
     * 列表渲染
     */
    private void initList(ViewCache universityCache, HomeCourseEntity.ResultBean universityEntity) {
        // Tags are copied into a fresh list, so a null or empty tag list from the entity reaches
        // addTextView as an empty list rather than null.
        BenthFlowLayout universityLyt = universityCache.getTags();
        List<String> tagsList = new ArrayList<>();
        if (universityEntity.getCourseTags() != null && !universityEntity.getCourseTags().isEmpty()) {
            for (String tag : universityEntity.getCourseTags()) {
                tagsList.add(tag);
            }
        }

        // The four spacing values are given in dp and converted to pixels for the screen density;
        // 11 is passed as the tag text size.
        universityLyt.addTextView(mActivity,
                tagsList,
                R.drawable.tv_course_tag_bg,
                mActivity.getResources().getColor(R.color.hw_738ca4),
                11,
                DisplayUtils.dpiToPx(mActivity, 10),
                DisplayUtils.dpiToPx(mActivity, 2),
                DisplayUtils.dpiToPx(mActivity, 10),
                DisplayUtils.dpiToPx(mActivity, 3));
        // Here the line count is set after the tags are added.
        universityLyt.setLineCount(1);

        universityCache.getTitle()
                .setText(IChannelUtils.getStringNotNull(universityEntity.getCourseName()));
        renderThumbIvNew(universityCache, universityEntity);
        TextView tv_time = universityCache.getTime();
        // A period that IChannelUtils reports as empty is shown as "未知" through the same home_s_sc
        // format string; otherwise, a period of "30" is passed to the format as "30".
        tv_time.setText(mActivity.getResources()
                .getString(R.string.home_s_sc,
                        IChannelUtils.isEmpty(IChannelUtils.getStringNotNull(universityEntity.getCoursePeriod()))
                                ? "未知"
                                : IChannelUtils.getStringNotNull(universityEntity.getCoursePeriod())));
        TextView type = universityCache.getTvw_university_type();
        universityEntity.getCollegeName();
        type.setText(universityEntity.getCollegeName());
    }

    @Override
    public Object getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * 封面图片渲染
     */
    private void renderThumbIvNew(final CollegeSearchUniversityCourseAdapter.ViewCache universityViewCache,
            HomeCourseEntity.ResultBean universityEntity) {
        // A null entity leaves the image view showing whatever it showed before.
        if (universityEntity != null) {
            // The MD5 of the URL is set as the tag before loading starts. A recycled row is
            // retagged with its new item's hash, so a late result for the old URL no longer
            // matches it.
            universityViewCache.getImgDispay().setTag(Md5Util.md5(universityEntity.getDocImageUrl()));
            AsyncImageLoader imageLoader = new AsyncImageLoader();
            // The returned drawable is shown at once. When it is null, the default image stays in
            // place until the callback supplies one.
            Drawable cacheDrawable = imageLoader.loadDrawable(universityEntity.getDocImageUrl(),
                    mActivity, true, new ImageCallback() {
                        @Override
                        public void imageLoaded(Drawable imageDrawable,
                                                String imageUrl) {
                            // The view is looked up by tag instead of using the captured cache,
                            // because by now that view may be bound to a different course.
                            ImageView universityIvw =
                                    (ImageView) SuniversityListView.findViewWithTag(imageUrl);
                            if (universityIvw != null) {
                                if (imageDrawable != null) {
                                    universityIvw.setImageDrawable(imageDrawable);
                                } else {
                                    // A failed load leaves the default course image.
                                    universityIvw.setImageResource(R.drawable.ic_course_list_default);
                                }
                            }
                        }
                    }, 128000);
            if (cacheDrawable != null) {
                universityViewCache.getImgDispay().setImageDrawable(cacheDrawable);
            } else {
                universityViewCache.getImgDispay().setImageResource(R.drawable.ic_course_list_default);
            }

        }
    }

    @Override
    public void onRefresh() {
        // Reloads from the top, passing the current time in milliseconds.
        mHandler.refreshTop(System.currentTimeMillis());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // List position 0 is not a data row, so data index = position - 1; for example, tapping
        // position 3 opens item 2.
        if (position == 0) {
            return;
        }
        HomeCourseEntity.ResultBean item =
                (HomeCourseEntity.ResultBean) getItem(position - 1);
        Intent intent = new Intent(mActivity, CourseDetailActivity.class);
        intent.putExtra("courseId", item.getCourseId());
        // The tap is recorded under the code "p_417" with the course name before the detail screen
        // opens.
        IChannelUtils.saveOpration(mActivity, "p_417", "", item.getCourseName());
        mActivity.startActivity(intent);
    }

    /**
     * 缓存对象
     */
    class ViewCache {
        /**
         * Root of the row; each getter searches under it.
         */
        private View view_base_university;

        private TextView tvw_university_title;

        private TextView tv_time;

        private TextView tvw_university_type;

        private ImageView ivw_university_type;

        private BenthFlowLayout bfl_university;

        private ImageView ivw_university_display;

        public ViewCache(View view) {
            this.view_base_university = view;
        }

        /**
         * Each getter runs findViewById only on its first call and returns the stored view after
         * that.
         */
        public TextView getTvw_university_type() {
            if (tvw_university_type == null) {
                tvw_university_type = (TextView) view_base_university.findViewById(R.id.tv_course_type);
            }
            return tvw_university_type;
        }

        public TextView getTitle() {
            if (tvw_university_title == null) {
                // This id comes from the com.huawei.mjet R class, not the app's own R.
                tvw_university_title =
                        (TextView) view_base_university.findViewById(com.huawei.mjet.R.id.tv_title);
            }
            return tvw_university_title;
        }

        public TextView getTime() {
            if (tv_time == null) {
                tv_time =
                        (TextView) view_base_university.findViewById(R.id.tv_time);
            }
            return tv_time;
        }

        public ImageView getIvw_university_type() {
            if (ivw_university_type == null) {
                ivw_university_type =
                        (ImageView) view_base_university.findViewById(R.id.iv_type_1);
            }
            return ivw_university_type;
        }

        public BenthFlowLayout getTags() {
            if (bfl_university == null) {
                bfl_university = (BenthFlowLayout) view_base_university.findViewById(R.id.lyt_fl);
            }
            return bfl_university;
        }

        public ImageView getImgDispay() {
            if (ivw_university_display == null) {
                ivw_university_display = (ImageView) view_base_university.findViewById(R.id.iv_type);
            }
            return ivw_university_display;
        }
    }
}
