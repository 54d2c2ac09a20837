/*
 * Shows a paged, pull-to-refresh list of learning-note courses, one card per course with title,
 * duration, college name, up to three tags, a thumbnail and two status badges. The constructor
 * binds the adapter to the list and registers it for scroll, refresh and item-click events.
 * getView reuses rows through a tagged ViewCache and fills them in initList. The thumbnail comes
 * from a loader cache at once, or later through a callback that finds the row by tag.
 * Pull-to-refresh asks the handler for fresh data, and a tap on a row opens that course's detail
 * screen.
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
import com.huawei.ebgpartner.mobile.main.model.LearningNoteBean.Result.PagedResultBean.ResultBean;
import com.huawei.ebgpartner.mobile.main.ui.activity.CourseDetailActivity;
import com.huawei.ebgpartner.mobile.main.ui.handler.CollegeLearningNoteHandler;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractDataLoaderHandler;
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
 * 
 * 学习笔记
 * 
 */
public class CollegeLearningNoteAdapter extends AbstractPageableAdapter<BaseModelEntity>
        implements RefreshListenerImpl, AdapterView.OnItemClickListener {

    private Activity mActivity;

    private PullToRefreshListView learningListView;

	/**
	 * Same object the base class receives, kept with its concrete type so onRefresh can call
	 * refreshTop; the constructor's cast throws ClassCastException if any other handler type is
	 * passed.
	 */
	private CollegeLearningNoteHandler mHandler;

	/**
	 * Registers this adapter as the list's scroll listener as well as its refresh and item-click
	 * listener, so scroll events reach the base class's paging logic and clicks reach onItemClick.
	 */
	public CollegeLearningNoteAdapter(PullToRefreshListView listView,
			Activity activity, View convertView, int loadmoreViewId,
			int reloadViewId, AbstractDataLoaderHandler<BaseModelEntity> collHandler) {
		super(listView, activity, loadmoreViewId, reloadViewId, collHandler);
		this.learningListView = listView;
		this.mActivity = activity;
		mHandler = (CollegeLearningNoteHandler) collHandler;
		learningListView.setAdapter(this);
		learningListView.setDivider(null);
		learningListView.setDividerHeight(0);
		learningListView.setOnScrollListener(this);
		learningListView.setOnRefreshListener(this);
		learningListView.setOnItemClickListener(this);
	}

    /**
     * Holds one inflated row and finds each child view the first time its getter runs, then keeps
     * it, so a recycled row never repeats findViewById.
     */
    class ViewCache {

        private View rootLyt;

        private ImageView DisplayIv;

        private TextView titleTv;

        private TextView type;

        private TextView tvw_university_type;

        private TextView tv_time;

        private BenthFlowLayout TagLyt;

        private ImageView IvType;

        private ImageView iv_pass;

        private View baseView;

        public ViewCache(View baseView) {
            this.baseView = baseView;

        }

        public TextView getTime() {
            if (tv_time == null) {
                tv_time = (TextView) baseView.findViewById(R.id.tv_time);
            }
            return tv_time;
        }

        public TextView getTvw_university_type() {
            if (tvw_university_type == null) {
                tvw_university_type = (TextView) baseView.findViewById(R.id.tv_course_type);
            }
            return tvw_university_type;
        }

        public View getRootLyt() {
            if (rootLyt == null) {
                rootLyt = baseView.findViewById(R.id.lyt_root);
            }
            return rootLyt;
        }

        public TextView getTitle() {
            if (titleTv == null) {
                titleTv = (TextView) baseView.findViewById(com.huawei.mjet.R.id.tv_title);
            }
            return titleTv;
        }

        public TextView getType() {
            if (type == null) {
                type = (TextView) baseView.findViewById(R.id.tv_course_type);
            }
            return type;
        }

        public ImageView getIvType() {
            if (IvType == null) {
                IvType = (ImageView) baseView.findViewById(R.id.iv_type_1);
            }
            return IvType;
        }

        public ImageView getImgDispay() {
            if (DisplayIv == null) {
                DisplayIv = (ImageView) baseView.findViewById(R.id.iv_type);
            }
            return DisplayIv;
        }

        public ImageView getIvpass() {
            if (iv_pass == null) {
                iv_pass = (ImageView) baseView.findViewById(R.id.iv_pass);
            }
            return iv_pass;
        }

        public BenthFlowLayout getTags() {
            if (TagLyt == null) {
                TagLyt = (BenthFlowLayout) baseView.findViewById(R.id.lyt_fl);
            }
            return TagLyt;
        }
    }

    @SuppressLint("InflateParams")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		view = initConvertViewNew(position, view);
		return view;
	}

	/**
	 * A recycled view must be one inflated here, because its tag is cast to ViewCache; a new view
	 * gets its cache attached through setTag before binding.
	 */
	private View initConvertViewNew(int position, View view) {
		ResultBean entity = (ResultBean) getItem(position);

		ViewCache viewCache = null;

		if (view == null) {
			view = View.inflate(mActivity, R.layout.item_college_type9, null);
			viewCache = new ViewCache(view);
			view.setTag(viewCache);
		} else {
			viewCache = (ViewCache) view.getTag();
		}
		initList(viewCache, entity);
		return view;
	}

	/**
	 * Every field is set again on each bind, including visibility, so nothing shown for a previous
	 * item stays on a recycled row.
	 */
	private void initList(ViewCache viewCache, ResultBean pushEntity) {
		BenthFlowLayout tagLyt = viewCache.getTags();
		List<String> tagsList = new ArrayList<String>();
		if (pushEntity.getTagsList() != null && !pushEntity.getTagsList().isEmpty()) {
			tagLyt.setVisibility(View.VISIBLE);
			// Only the first tag bean is used, and each of its three fields becomes a tag only
			// when non-empty. For example, level1 "A", an empty level2 and role "B" give two tags,
			// "A" and "B". These fields must be non-null, because isEmpty is called on them
			// directly.
			ResultBean.TagsListBean tagsListBean = pushEntity.getTagsList().get(0);
			if (!tagsListBean.getJobPosLevel1().isEmpty()) {
				tagsList.add(tagsListBean.getJobPosLevel1());
			}
			if (!tagsListBean.getJobPosLevel2().isEmpty()) {
				tagsList.add(tagsListBean.getJobPosLevel2());
			}
			if (!tagsListBean.getJobPosRole().isEmpty()) {
				tagsList.add(tagsListBean.getJobPosRole());
			}
			tagLyt.addTextView(mActivity, tagsList, R.drawable.tv_course_tag_bg,
					mActivity.getResources().getColor(R.color.hw_738ca4), 11,
					DisplayUtils.dpiToPx(mActivity, 10), DisplayUtils.dpiToPx(mActivity, 2),
					DisplayUtils.dpiToPx(mActivity, 10), DisplayUtils.dpiToPx(mActivity, 3));
			tagLyt.setLineCount(1);
		} else {
			tagLyt.setVisibility(View.GONE);
		}
		viewCache.getTitle().setText(IChannelUtils.getStringNotNull(pushEntity.getCourseName()));
		TextView tv_time = viewCache.getTime();
		// If the period is empty once passed through getStringNotNull, the string "未知" goes into
		// the home_s_sc format in its place.
		tv_time.setText(mActivity.getResources().getString(R.string.home_s_sc,
				IChannelUtils.isEmpty(IChannelUtils.getStringNotNull(pushEntity.getCoursePeriod()))
						? "未知"
						: IChannelUtils.getStringNotNull(pushEntity.getCoursePeriod())));
		TextView type = viewCache.getTvw_university_type();
		type.setText(pushEntity.getCollegeName());
		renderThumbIvNew(viewCache, pushEntity);
		viewCache.getIvType().setVisibility(View.VISIBLE);
		viewCache.getIvpass().setVisibility(View.VISIBLE);
		// A course source of exactly "0" selects course_s_tpye1. Any other value, null included,
		// selects course_s_tpye2.
		viewCache.getIvType().setBackgroundResource(
				("0".equals(pushEntity.getCourseSource()) ? R.drawable.course_s_tpye1
						: R.drawable.course_s_tpye2));
		// A study status of "0" gives course_s_tpye_no and "1" gives course_s_tpye_ing. Every
		// other value, such as "2" or null, gives course_s_tpye_pass.
		viewCache.getIvpass().setBackgroundResource(
				("0".equals(pushEntity.getStdStatus()) ? R.drawable.course_s_tpye_no
						: "1".equals(pushEntity.getStdStatus()) ? R.drawable.course_s_tpye_ing : R.drawable.course_s_tpye_pass));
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
     * The thumbnail view is tagged with Md5Util.md5 of the image URL. The callback looks the view
     * up with findViewWithTag on the URL it receives, so a late image lands only on a view whose
     * tag equals that value.
     */
    private void renderThumbIvNew(ViewCache learningViewCache, ResultBean info) {
        if (info != null) {
            learningViewCache.getImgDispay().setTag(Md5Util.md5(info.getCourseImgUrl()));

            /**
             * 获取Drawable
             */
            AsyncImageLoader imageLoader = new AsyncImageLoader();
            // loadDrawable returns a drawable right away when one is cached, and otherwise returns
            // null and calls the callback once loading finishes.
            Drawable cacheDrawable = imageLoader
                    .loadDrawable(info.getCourseImgUrl(), mActivity, true,
                            new ImageCallback() {
                                @Override
                                public void imageLoaded(Drawable imageDrawable,
                                        String imageUrl) {
                                    // 通过图片 网络地址 关联的  ImageView,作图片更新
                                    ImageView learningIvw = (ImageView) learningListView
                                            .findViewWithTag(imageUrl);
                                    // If no view in the list holds that tag anymore, for instance
                                    // because the row was rebound to another course, the loaded
                                    // image is dropped.
                                    if (learningIvw != null) {
                                        if (imageDrawable != null) {
                                            learningIvw
                                                    .setImageDrawable(imageDrawable);
                                        } else {
                                            learningIvw.setImageResource(R.drawable.ic_course_list_default);
                                        }

                                    }
                                }
                            }, 128000);

            // 已有缓存图片则直接显示
            if (cacheDrawable != null) {
                learningViewCache.getImgDispay().setImageDrawable(cacheDrawable);
            } else { // 没下载到图片,给个默认的
                learningViewCache.getImgDispay().setImageResource(R.drawable.ic_course_list_default);
            }

        }
    }

    @Override
    public void onRefresh() {
        // The current time in milliseconds is handed to the handler as the refresh argument.
        mHandler.refreshTop(System.currentTimeMillis());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // position 0 is the pull-to-refresh header
        if (position != 0) {
            Intent it = new Intent(mActivity, CourseDetailActivity.class);

            // Data rows are offset by the header, so a tap on the first course arrives as position
            // 1 and reads item 0.
            ResultBean item = (ResultBean) getItem(position - 1);
            IChannelUtils.saveOpration(mActivity, "p_519", "",
                    item.getCourseName());
            it.putExtra("courseId", item.getCourseId());

            mActivity.startActivity(it);
        }
    }

}
