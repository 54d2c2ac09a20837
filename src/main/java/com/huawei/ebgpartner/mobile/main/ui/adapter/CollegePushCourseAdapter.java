/*
 * Shows a paged list of pushed courses as two course cards per list row on a pull-to-refresh list.
 * getCount turns the item count into a row count, and getView inflates or reuses a row whose child
 * views are kept in a ViewCache. initList maps row p to items 2p and 2p+1 and fills the left and
 * right cards through initCourse. Thumbnails come from AsyncImageLoader, and a late result is
 * routed back by a view tag. A pull-down refresh asks the handler to reload from the top, passing
 * the current time.
 */
package com.huawei.ebgpartner.mobile.main.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.model.BaseModelEntity;
import com.huawei.ebgpartner.mobile.main.model.CollegePushCourseBean.ResultBean;
import com.huawei.ebgpartner.mobile.main.ui.activity.CourseDetailActivity;
import com.huawei.ebgpartner.mobile.main.ui.handler.CollegePushCourseListHandler;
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

/**
 * 学院推送课程适配器
 * 
 */
public class CollegePushCourseAdapter extends
  AbstractPageableAdapter<BaseModelEntity> implements RefreshListenerImpl,
  OnItemClickListener {
  /**
   * 对象
   */
  private PullToRefreshListView pushCourseListView;
  /**
   * 上下文(Activity)
   */
  private Activity mActivity;
  /**
   * 处理类
   */
  private CollegePushCourseListHandler mHandler;

  /**
   * Holds the child views of one row. Unsuffixed fields belong to the left card and fields ending
   * in 2 to the right card. baseViewrightnull is the placeholder shown when a row has only a left
   * card.
   */
  class ViewCache {
    private View baseView;
    private TextView title;
    private TextView praiseCount;
    private TextView learningCount;
    private BenthFlowLayout courseLabels;
    private ImageView courseImgUrl;

    private View baseViewleft;
    private View baseViewright;
    private View baseViewrightnull;
    private TextView title2;
    private TextView praiseCount2;
    private TextView learningCount2;
    private BenthFlowLayout courseLabels2;
    private ImageView courseImgUrl2;

    /**
     * Only the row root is set here; initConvertViewNew fills the other fields right after
     * construction.
     */
    public ViewCache(View base) {
      baseView = base;
    }

  }

  /**
   * 构造方法
   * 
   * @param listView
   * @param activity
   * @param handler
   */
  public CollegePushCourseAdapter(PullToRefreshListView listView,
    Activity activity, int loadingViewResourceId, int reloadViewResourceId,
    CollegePushCourseListHandler handler) {
    super(listView, activity, loadingViewResourceId, reloadViewResourceId,
      handler);
    this.pushCourseListView = listView;
    this.mActivity = activity;
    mHandler = handler;
    // The constructor binds this adapter to the list as its adapter and as its scroll, refresh and
    // item-click listener, so creating the object is enough to attach it.
    pushCourseListView.setAdapter(this);
    // A null divider plus zero height removes the separator lines between rows.
    pushCourseListView.setDivider(null);
    pushCourseListView.setDividerHeight(0);
    pushCourseListView.setOnScrollListener(this);
    pushCourseListView.setOnRefreshListener(this);
    pushCourseListView.setOnItemClickListener(this);

  }

  @Override
  public int getCount() {
    // Item count from the base class; each list row holds up to two of these items.
    int count = super.getCount();
    // One item gives one row, the same result the halving formula below would give.
    if (count == 1) {
      return 1;
    }

    /**
     * 分成二列所以需要/2 计算得出LISTVIEW长度
     */
    if (count > 0) {
      // Halves the count and rounds up, for example 5 items give 2 + 1 = 3 rows and 4 items give 2
      // rows.
      return count / 2 + count % 2;
    }

    // Reached only when the count is zero or negative; zero gives no rows.
    return count == 0 ? 0 : (count / 2 + count % 2);

  }

  @SuppressLint("InflateParams")
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    return initConvertViewNew(position, convertView);
  }

  /**
   * Inflates a row only when there is no recycled view, then always rebinds it to the data for
   * this position.
   */
  private View initConvertViewNew(int position, View convertView) {
    ViewCache viewCache;

    if (convertView == null) {
      convertView = View.inflate(mActivity, R.layout.lyt_college_course, null);
      viewCache = new ViewCache(convertView);
      // Placeholder view that initList shows when the row has a left card and no right card.
      viewCache.baseViewrightnull = convertView.findViewById(R.id.tv_null);
      viewCache.baseViewleft = convertView.findViewById(com.huawei.echannel.R.id.left);
      // Both card containers use the same child ids. Each lookup is therefore scoped to the left
      // or right container first, or it would find the same view twice.
      viewCache.title = (TextView) convertView.findViewById(com.huawei.echannel.R.id.left)
        .findViewById(com.huawei.mjet.R.id.tv_title);
      viewCache.learningCount = (TextView) convertView.findViewById(com.huawei.echannel.R.id.left)
        .findViewById(R.id.tv_l);
      viewCache.praiseCount = (TextView) convertView.findViewById(com.huawei.echannel.R.id.left)
        .findViewById(R.id.tv_good);
      viewCache.courseLabels = (BenthFlowLayout) convertView
        .findViewById(com.huawei.echannel.R.id.left).findViewById(R.id.lyt_fl);
      viewCache.courseImgUrl = (ImageView) convertView.findViewById(com.huawei.echannel.R.id.left)
        .findViewById(R.id.iv_type);

      viewCache.baseViewright = convertView.findViewById(com.huawei.echannel.R.id.right);
      viewCache.title2 = (TextView) convertView.findViewById(com.huawei.echannel.R.id.right)
        .findViewById(com.huawei.mjet.R.id.tv_title);
      viewCache.learningCount2 = (TextView) convertView.findViewById(com.huawei.echannel.R.id.right)
        .findViewById(R.id.tv_l);
      viewCache.praiseCount2 = (TextView) convertView.findViewById(com.huawei.echannel.R.id.right)
        .findViewById(R.id.tv_good);
      viewCache.courseLabels2 = (BenthFlowLayout) convertView
        .findViewById(com.huawei.echannel.R.id.right).findViewById(R.id.lyt_fl);
      viewCache.courseImgUrl2 = (ImageView) convertView.findViewById(com.huawei.echannel.R.id.right)
        .findViewById(R.id.iv_type);

      // Storing the cache as the tag lets a recycled row skip all the findViewById calls.
      convertView.setTag(viewCache);
    }
    else {
      viewCache = (ViewCache) convertView.getTag();
    }
    // Runs for new and recycled rows alike, so no data from an earlier position can remain.
    initList(viewCache, position);
    return convertView;
  }

  /**
   * 初始化List
   * @param viewCache
   * @param position
   */
  private void initList(ViewCache viewCache, int position) {
    ArrayList<BaseModelEntity> baseModelEntities = getmList();
    // Both cards are hidden first, so a recycled row never shows a stale card when its position
    // has fewer than two items.
    viewCache.baseViewleft.setVisibility(View.GONE);
    viewCache.baseViewright.setVisibility(View.GONE);
    if (baseModelEntities != null) {
      // (position + 1) * 2 - 1 equals 2p + 1, so this tests that left index 2p exists. For
      // example, with 5 items, row 2 passes (5 <= 5) and binds item 4. The right test below (5 <
      // 5) fails, so the placeholder stays visible.
      if (((position + 1) * 2 - 1) <= baseModelEntities.size()) {
        // Every entity in the list must be a ResultBean, or this cast throws.
        ResultBean universityEntity = (ResultBean) baseModelEntities
          .get((position + 1) * 2 - 2);
        initCourse(universityEntity, viewCache, true);
        // Shown for now; it is hidden again if the right card is also filled.
        viewCache.baseViewrightnull.setVisibility(View.VISIBLE);
      }
      // True only when index 2p + 1 exists, meaning the row has a right card.
      if (((position + 1) * 2 - 1) < baseModelEntities.size()) {
        ResultBean universityEntity = (ResultBean) baseModelEntities
          .get((position + 1) * 2 - 1);
        initCourse(universityEntity, viewCache, false);
        viewCache.baseViewrightnull.setVisibility(View.GONE);
      }
    }

  }

  /**
   * 初始化接口字段
   * @param courseBean
   * @param viewCache
   * @param isLeft
   */
  private void initCourse(final ResultBean courseBean, ViewCache viewCache,
    boolean isLeft) {
    // A course with an empty id is not bound at all, so its card stays hidden as initList left it.
    if (!courseBean.getCourseId().isEmpty()) {
      if (isLeft) {
        // A tap records operation "p_488" with the course name, then opens CourseDetailActivity
        // with the course id as the "courseId" extra.
        viewCache.baseViewleft.setOnClickListener(new OnClickListener() {

          @Override
          public void onClick(View v) {
            Intent intent = new Intent(mActivity, CourseDetailActivity.class);
            IChannelUtils.saveOpration(mActivity, "p_488", "",
              courseBean.getCourseName());
            intent.putExtra("courseId", courseBean.getCourseId());
            mActivity.startActivity(intent);
          }
        });
        viewCache.title.setText(IChannelUtils.getStringNotNull(courseBean
          .getCourseName()));
        // The learning count is inserted into the home_s_l format string, and a null count is
        // replaced through getStringNotNull.
        viewCache.learningCount.setText(mActivity.getResources().getString(
          R.string.home_s_l,
          IChannelUtils.getStringNotNull(courseBean.getLearningCount())));
        viewCache.praiseCount.setText(IChannelUtils.getStringNotNull(courseBean
          .getThumbUpCount()));
        viewCache.praiseCount.setVisibility(View.VISIBLE);

        BenthFlowLayout universityLyt = viewCache.courseLabels;
        // The tags are copied into a fresh list, which stays empty when the course has no tags or
        // a null list.
        List<String> tagsList = new ArrayList<String>();
        if (courseBean.getCourseTags() != null
          && !courseBean.getCourseTags().isEmpty()) {
          for (String tag : courseBean.getCourseTags()) {
            tagsList.add(tag);
          }
        }
        // The tags are limited to one line and drawn with the tag background, text color, size 11
        // and the dp values 10, 2, 10 and 3, each converted to pixels for the screen density.
        universityLyt.setLineCount(1);
        universityLyt.addTextView(mActivity, tagsList,
          R.drawable.tv_course_tag_bg,
          mActivity.getResources().getColor(R.color.hw_738ca4), 11,
          DisplayUtils.dpiToPx(mActivity, 10),
          DisplayUtils.dpiToPx(mActivity, 2),
          DisplayUtils.dpiToPx(mActivity, 10),
          DisplayUtils.dpiToPx(mActivity, 3));
        renderThumbIvNew(viewCache.courseImgUrl, courseBean);
        viewCache.baseViewleft.setVisibility(View.VISIBLE);
      }
      else {
        // Same binding as the left card, applied to the right card's views.
        viewCache.baseViewright.setOnClickListener(new OnClickListener() {

          @Override
          public void onClick(View v) {
            IChannelUtils.saveOpration(mActivity, "p_488", "",
              courseBean.getCourseName());
            Intent intent = new Intent(mActivity, CourseDetailActivity.class);
            intent.putExtra("courseId", courseBean.getCourseId());
            mActivity.startActivity(intent);
          }
        });
        viewCache.title2.setText(IChannelUtils.getStringNotNull(courseBean
          .getCourseName()));
        viewCache.learningCount2
          .setText(mActivity.getResources().getString(
            R.string.home_s_l,
            IChannelUtils.getStringNotNull(courseBean.getLearningCount())));
        viewCache.praiseCount2.setText(IChannelUtils.getStringNotNull(courseBean
          .getThumbUpCount()));
        viewCache.praiseCount2.setVisibility(View.VISIBLE);

        BenthFlowLayout universityLyt = viewCache.courseLabels2;
        List<String> tagsList = new ArrayList<String>();
        if (courseBean.getCourseTags() != null
          && !courseBean.getCourseTags().isEmpty()) {
          for (String tag : courseBean.getCourseTags()) {
            tagsList.add(tag);
          }
        }
        universityLyt.setLineCount(1);
        universityLyt.addTextView(mActivity, tagsList,
          R.drawable.tv_course_tag_bg,
          mActivity.getResources().getColor(R.color.hw_738ca4), 11,
          DisplayUtils.dpiToPx(mActivity, 10),
          DisplayUtils.dpiToPx(mActivity, 2),
          DisplayUtils.dpiToPx(mActivity, 10),
          DisplayUtils.dpiToPx(mActivity, 3));
        renderThumbIvNew(viewCache.courseImgUrl2, courseBean);
        viewCache.baseViewright.setVisibility(View.VISIBLE);
      }

    }
  }

  /**
   *  描绘对应的缩略图
   * @param thumbIv
   */
  private void renderThumbIvNew(ImageView thumbIv, ResultBean pushEntity) {
    // 缩略图
    if (pushEntity != null) {
      // The ImageView is tagged with the MD5 of the image URL before loading starts, so that the
      // callback can find it later.
      thumbIv.setTag(Md5Util.md5(pushEntity.getDocImageUrl()));
      AsyncImageLoader imageLoader = new AsyncImageLoader();
      // loadDrawable returns a drawable at once when it has one. Otherwise it returns null, and
      // the result may arrive later through the callback.
      Drawable cacheDrawable = imageLoader.loadDrawable(
        pushEntity.getDocImageUrl(), mActivity, true, new ImageCallback() {

          @Override
          public void imageLoaded(Drawable imageDrawable, String imageUrl) {
            // The callback can run after the row has been recycled. Looking the view up on the
            // list by tag updates only a view that still carries that tag. When no view matches,
            // the result is dropped.
            ImageView pushIvw = (ImageView) pushCourseListView
              .findViewWithTag(imageUrl);
            if (pushIvw != null) {
              if (imageDrawable != null) {
                pushIvw.setImageDrawable(imageDrawable);
              }
              else {
                // A failed load falls back to the default course image.
                pushIvw.setImageResource(R.drawable.ic_course_list_default);
              }
            }
          }
        }, 128000);
      // When a drawable is returned at once it is shown right away. Otherwise the default image
      // fills the slot until the callback runs.
      if (cacheDrawable != null) {
        thumbIv.setImageDrawable(cacheDrawable);
      }
      else {
        thumbIv.setImageResource(R.drawable.ic_course_list_default);
      }
    }
  }

  @Override
  public Object getItem(int position) {
    // The position here is a row index, and each row covers two items; the call is passed to the
    // base class unchanged.
    return super.getItem(position);
  }

  @Override
  public long getItemId(int position) {
    return super.getItemId(position);
  }

  @Override
  public void onRefresh() {
    // A pull-down refresh asks the handler to reload from the top, passing the current time in
    // milliseconds.
    mHandler.refreshTop(System.currentTimeMillis());
  }

  /**
   * Left empty because taps are handled by the per-card listeners set in initCourse, not by
   * whole-row clicks.
   */
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position,
    long id) {
  }
}
