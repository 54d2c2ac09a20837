/*
 * Binds course cards, each showing a course's name, learning count, praise count, tags and cover
 * image. Tapping a card opens CourseDetailActivity with that course's id. Views are inflated only
 * for rows without a recycled view and are reached through a ViewCache tag. init rebinds every
 * field and the click listener on each getView call, and a null list yields zero rows.
 */
package com.huawei.ebgpartner.mobile.main.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.model.SubjectCourseListEntity;
import com.huawei.ebgpartner.mobile.main.ui.activity.CourseDetailActivity;
import com.huawei.ebgpartner.mobile.main.ui.view.BenthFlowLayout;
import com.huawei.ebgpartner.mobile.main.utils.DisplayUtils;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.userInfoUtils;
import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程列表适配器
 *
 */
public class SubjectGVAdapter extends BaseAdapter {
    /**
     * Held as passed by the caller, without copying, and may be null.
     */
    private List<SubjectCourseListEntity.Result.ResultBean> list;
    private Context mContext;
    public SubjectGVAdapter(Context context, List<SubjectCourseListEntity.Result.ResultBean> data) {
        this.mContext = context;
        list = data;
    }

    class ViewCache {
        private TextView title;
        private TextView learningCount;
        private TextView praiseCount;
        private BenthFlowLayout courseLabels;
        private ImageView courseImgUrl;
        private View root;

    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView and getItem are not reached for it.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewCache viewCache;
        if (convertView == null) {
            viewCache = new ViewCache();
            convertView = View.inflate(mContext, R.layout.item_subject_course, null);

            viewCache.title = (TextView) convertView.findViewById(com.huawei.mjet.R.id.tv_title);
            viewCache.learningCount = (TextView) convertView.findViewById(R.id.tv_l);
            viewCache.praiseCount = (TextView) convertView.findViewById(R.id.tv_good);
            viewCache.courseLabels = (BenthFlowLayout) convertView.findViewById(R.id.lyt_fl);
            viewCache.courseImgUrl = (ImageView) convertView.findViewById(R.id.iv_type);
            // The whole card is kept so init can attach the click listener to it.
            viewCache.root = convertView;
            convertView.setTag(viewCache);
        } else {
            viewCache = (ViewCache) convertView.getTag();
        }

        init(position,  viewCache);

        return convertView;
    }

    private void init(int position,  ViewCache viewCache) {
        // Guard for a missing cache or list; the row is then left with its previous contents.
        if (null == viewCache || list == null) {
            return;
        }

        final SubjectCourseListEntity.Result.ResultBean course = list.get(position);

        // A new listener is attached on each bind, so a recycled card opens the course it now
        // shows.
        viewCache.root.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(mContext, CourseDetailActivity.class);
                intent.putExtra("courseId", course.getCourseId());
                mContext.startActivity(intent);
            }
        });

        viewCache.title.setText(IChannelUtils.getStringNotNull(course.getCourseName()));
        // The learning count is formatted into the home_s_l string resource.
        viewCache.learningCount.setText(mContext.getResources().getString(R.string.home_s_l,
                IChannelUtils.getStringNotNull(course.getLearningCount())));
        viewCache.praiseCount.setText(IChannelUtils.getStringNotNull(course.getPraiseCount()));
        // Set visible again on every bind.
        viewCache.praiseCount.setVisibility(View.VISIBLE);

        // 课程标签
        BenthFlowLayout universityLyt = viewCache.courseLabels;
        // A fresh list on each bind; it stays empty when the course has no tags.
        List<String> tagsList = new ArrayList<>();
        if (null != course.getTagsList() && !course.getTagsList().isEmpty()) {
            // Only the first tag entry is used, and empty parts are skipped. For example, level1
            // "A", level2 "" and role "B" give the two tags "A" and "B".
            SubjectCourseListEntity.Result.ResultBean.TagsListBean tagsListBean = course.getTagsList().get(0);
            if (!tagsListBean.getJobPosLevel1().isEmpty()) {
                tagsList.add(tagsListBean.getJobPosLevel1());
            }
            if (!tagsListBean.getJobPosLevel2().isEmpty()) {
                tagsList.add(tagsListBean.getJobPosLevel2());
            }
            if (!tagsListBean.getJobPosRole().isEmpty()) {
                tagsList.add(tagsListBean.getJobPosRole());
            }
        }
        // Lays the tags out on a single line as text views with the course-tag background and
        // color.
        universityLyt.setLineCount(1);
        universityLyt.addTextView(mContext, tagsList, R.drawable.tv_course_tag_bg, mContext.getResources().getColor(R.color.hw_738ca4), 11, DisplayUtils.dpiToPx(mContext, 10), DisplayUtils.dpiToPx(mContext, 2), DisplayUtils.dpiToPx(mContext, 10), DisplayUtils.dpiToPx(mContext, 3));

        // Shows the cover image, with ic_course_list_default as the placeholder resource.
        userInfoUtils.DisplayImg(course.getCourseImgUrl(), viewCache.courseImgUrl, R.drawable.ic_course_list_default);
    }


}
