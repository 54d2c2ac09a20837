/*
 * Fills a home-screen item view with up to three video tiles and a list of course cards, and wires
 * each to open a detail or list activity. videoList binds the first tile and the more link, then
 * VideoListClick binds tiles two and three; each tile's click goes through starVideoDetail.
 * CourseList either shows the empty placeholder or clears the course container and appends one
 * card per course via initCourseList. Every click records an operation code with
 * IChannelUtils.saveOpration before starting the activity.
 */
package com.huawei.ebgpartner.mobile.main.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.model.HomeCourseEntity;
import com.huawei.ebgpartner.mobile.main.model.InfoListEntity;
import com.huawei.ebgpartner.mobile.main.ui.activity.CourseDetailActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.IChannalVideoActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.IChannalVideoDetailsActivity;
import com.huawei.ebgpartner.mobile.main.ui.view.BenthFlowLayout;
import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;
import java.util.List;

public class HwPartnerCollegeViewCtr {

    /**
     * dataList must be non-null, and convertView must hold lyt_type_mian_4 with video_more inside
     * it; otherwise findViewById returns null and setting the listener throws.
     */
    public static void videoList(final Activity mActivity, final List<InfoListEntity.InfoEntity> dataList, View convertView) {
        View videoMore = convertView.findViewById(R.id.lyt_type_mian_4).findViewById(R.id.video_more);

        videoMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IChannelUtils.saveOpration(mActivity, "p_449");
                Intent intent = new Intent(mActivity
                        , IChannalVideoActivity.class);
                mActivity.startActivity(intent);
            }
        });
        ImageView iv_01 = (ImageView) convertView.findViewById(R.id.iv_01);
        ImageView iv_02 = (ImageView) convertView.findViewById(R.id.iv_02);
        ImageView iv_03 = (ImageView) convertView.findViewById(R.id.iv_03);

        TextView tv_title1 = (TextView) convertView.findViewById(R.id.tv_title1);
        TextView tv_title2 = (TextView) convertView.findViewById(R.id.tv_title2);
        TextView tv_title3 = (TextView) convertView.findViewById(R.id.tv_title3);

        // An empty list or a null first element changes nothing here, so v_01 keeps whatever
        // visibility it already had. Slots two and three are still processed below.
        if (dataList.size() == 0 || dataList.get(0) == null) {//没有数据不显示
        } else {
            convertView.findViewById(R.id.v_01).setVisibility(View.VISIBLE);
            userInfoUtils.DisplayImg(dataList.get(0).imageUrl, iv_01, R.drawable.ic_default_no_pic);
            tv_title1.setText(dataList.get(0).dDocTitle);
            iv_01.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener reads dataList.get(0) at click time from the same list object,
                    // so later changes to that list change which item opens.
                    starVideoDetail(mActivity, dataList.get(0));
                }
            });
        }
        VideoListClick(mActivity, dataList, convertView, iv_02, iv_03, tv_title2, tv_title3);
    }

    private static void VideoListClick(final Activity mActivity, final List<InfoListEntity.InfoEntity> dataList, View convertView, ImageView iv_02, ImageView iv_03, TextView tv_title2, TextView tv_title3) {
        // Each slot is checked on its own: a list of two fills v_02 and leaves v_03 as it was, and
        // a null element skips just its slot.
        if (dataList.size() > 1 && dataList.get(1) != null) {
            convertView.findViewById(R.id.v_02).setVisibility(View.VISIBLE);
            userInfoUtils.DisplayImg(dataList.get(1).imageUrl, iv_02, R.drawable.ic_default_no_pic);
            tv_title2.setText(dataList.get(1).dDocTitle);
            iv_02.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    starVideoDetail(mActivity, dataList.get(1));
                }
            });
        }

        if (dataList.size() > 2 && dataList.get(2) != null) {
            convertView.findViewById(R.id.v_03).setVisibility(View.VISIBLE);
            userInfoUtils.DisplayImg(dataList.get(2).imageUrl, iv_03, R.drawable.ic_default_no_pic);
            tv_title3.setText(dataList.get(2).dDocTitle);
            iv_03.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    starVideoDetail(mActivity, dataList.get(2));
                }
            });
        }
    }

    /**
     * 首页课程
     */
    public static void CourseList(final Activity mActivitys, HomeCourseEntity lstCollegePushCourseBean, View convertView) {

        // With no courses, the placeholder is shown, old cards are removed, and the header and
        // list are hidden; otherwise only the placeholder is hidden.
        if (lstCollegePushCourseBean == null || lstCollegePushCourseBean.getResult() == null || lstCollegePushCourseBean.getResult().size() == 0) {
            convertView.findViewById(R.id.date_null_2).setVisibility(View.VISIBLE);
            ((LinearLayout) convertView.findViewById(R.id.lyt_home_course)).removeAllViews();
            convertView.findViewById(R.id.lyt_root_more).setVisibility(View.GONE);
            convertView.findViewById(R.id.data_list_2).setVisibility(View.GONE);
        } else {
            convertView.findViewById(R.id.date_null_2).setVisibility(View.GONE);
        }
        if (lstCollegePushCourseBean != null && lstCollegePushCourseBean.getResult() != null && lstCollegePushCourseBean.getResult().size() > 0) {
            LinearLayout listLyt = (LinearLayout) convertView.findViewById(R.id.lyt_home_course);
            // The container is cleared before appending so that repeated binds of the same view do
            // not stack cards. Cards follow the order of getResult().
            listLyt.removeAllViews();
            convertView.findViewById(R.id.lyt_root_more).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.data_list_2).setVisibility(View.VISIBLE);
            for (final HomeCourseEntity.ResultBean course : lstCollegePushCourseBean.getResult()) {
                initCourseList(mActivitys, listLyt, course);
            }
        }
    }

    public static void starVideoDetail(Activity mContext, InfoListEntity.InfoEntity data) {
        // Passes the title, dDocName as "id", webURL and imageUrl under fixed extra keys; data
        // must be non-null.
        IChannelUtils.saveOpration(mContext, "p_450");
        Intent intent = new Intent(mContext
                , IChannalVideoDetailsActivity.class);
        intent.putExtra("docTitle", data.dDocTitle);
        intent.putExtra("id", data.dDocName);
        intent.putExtra("detailsUrl", data.webURL);
        intent.putExtra("conUrl", data.imageUrl);
        mContext.startActivity(intent);
    }


    public static void initCourseList(final Activity mActivity, LinearLayout listLyt, final HomeCourseEntity.ResultBean course) {
        // Null entries are skipped without adding a card, so the card count can be lower than the
        // list size.
        if (course == null) return;
        View inflate = View.inflate(mActivity, R.layout.item_home_course, null);
        BenthFlowLayout homeCourseLyt = (BenthFlowLayout) inflate.findViewById(R.id.lyt_fl);
        // Tags are copied into a fresh list, so addTextView always gets a non-null list, which is
        // empty when the course has no tags.
        List<String> tagsList = new ArrayList<>();
        if (course.getCourseTags() != null && !course.getCourseTags().isEmpty()) {

            for (String tag : course.getCourseTags()) {
                tagsList.add(tag);
            }
        }

        homeCourseLyt.setLineCount(1);
        // Tag chips use text size 11 and four spacing values of 10, 2, 10 and 3 dp, each converted
        // to pixels for this display.
        homeCourseLyt.addTextView(mActivity, tagsList, R.drawable.tv_course_tag_bg, mActivity.getResources().getColor(R.color.hw_738ca4), 11, DisplayUtils.dpiToPx(mActivity, 10), DisplayUtils.dpiToPx(mActivity, 2), DisplayUtils.dpiToPx(mActivity, 10), DisplayUtils.dpiToPx(mActivity, 3));
        homeCourseLyt.setLineCount(1);
        ((TextView) inflate.findViewById(com.huawei.mjet.R.id.tv_title)).setText(IChannelUtils.getStringNotNull(course.getCourseName()));

        TextView learningCountTv = (TextView) inflate.findViewById(R.id.tv_l);
        TextView thumbUpTv = (TextView) inflate.findViewById(R.id.tv_good);
        learningCountTv.setText(mActivity.getResources().getString(R.string.home_s_l, IChannelUtils.getStringNotNull(course.getLearningCount())));
        thumbUpTv.setText(IChannelUtils.getStringNotNull(course.getThumbUpCount()));

        if (course.getLearningFiles() != null && course.getLearningFiles().size() > 0) {
            ImageView typeIv = (ImageView) inflate.findViewById(R.id.iv_type_1);
            typeIv.setVisibility(View.VISIBLE);
            // The first learning file decides the icon: type "01" shows the video drawable and
            // anything else shows the book one. With no files, iv_type_1 keeps its layout
            // visibility, and a null file type would throw here.
            if (course.getLearningFiles().get(0).getFileType().equals("01")) {
                typeIv.setBackgroundResource(R.drawable.video);
            } else {
                typeIv.setBackgroundResource(R.drawable.book);
            }
        }
        listLyt.addView(inflate);
        inflate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The click records "p_446" with the course name, then opens the course detail
                // with its courseId.
                IChannelUtils.saveOpration(mActivity, "p_446", "", course.getCourseName());
                Intent intent = new Intent(mActivity, CourseDetailActivity.class);
                intent.putExtra("courseId", course.getCourseId());
                mActivity.startActivity(intent);
            }
        });
        ImageView coverIv = (ImageView) inflate.findViewById(R.id.iv_type);
        userInfoUtils.DisplayImg(course.getDocImageUrl(), coverIv, R.drawable.ic_course_list_default);
        // This is set on every call, so the container becomes visible once any card is added.
        listLyt.setVisibility(View.VISIBLE);

    }

}
