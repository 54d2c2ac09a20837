/*
 * Lists the subjects a user has joined, one swipeable row each, where the row body opens the
 * subject's detail screen and a swipe-revealed button cancels it. Rows are reused through a tagged
 * ViewCache, and click listeners are bound again on every getView with that row's position.
 * Cancelling reads the item on the UI thread, calls subjectAddOrCancel on a new background thread,
 * and posts the outcome to mHandlers. On success, mHandlers removes the item and shows the
 * handler's empty layout when none remain, then redraws the list. Pull-to-refresh goes to the
 * handler's refreshTop, and onItemClick does nothing because the row body's own listener handles
 * taps.
 */
package com.huawei.ebgpartner.mobile.main.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.BaseModelEntity;
import com.huawei.ebgpartner.mobile.main.model.ExcellentEntity;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.ui.activity.SubJectDetailActivity;
import com.huawei.ebgpartner.mobile.main.ui.handler.CollegeMyAssSubjectHandler;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractPageableAdapter;
import com.huawei.ebgpartner.mobile.main.ui.view.SwipeMenuLayout;
import com.huawei.ebgpartner.mobile.main.ui.widget.PullToRefreshListView;
import com.huawei.ebgpartner.mobile.main.ui.widget.RefreshListenerImpl;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.userInfoUtils;
import com.huawei.ichannel.mobile.main.R;

public class CollegeMyAssSubjectAdapter extends AbstractPageableAdapter<BaseModelEntity>
        implements RefreshListenerImpl, AdapterView.OnItemClickListener {

    private Activity mActivity;

    private CollegeMyAssSubjectHandler mHandler;

    private PullToRefreshListView pushCourseListView;

	/**
	 * Registers this adapter as the list's scroll, refresh and item-click listener; passing the
	 * list to the base class lets its paging run on scroll events.
	 */
	public CollegeMyAssSubjectAdapter(PullToRefreshListView listView, Activity activity, int loadmoreViewId,
			int reloadViewId, CollegeMyAssSubjectHandler collHandler) {
		super(listView, activity, loadmoreViewId, reloadViewId, collHandler);
		this.pushCourseListView = listView;
		this.mActivity = activity;
		mHandler = collHandler;
		pushCourseListView.setAdapter(this);
		pushCourseListView.setDivider(null);
		pushCourseListView.setDividerHeight(0);
		pushCourseListView.setOnScrollListener(this);
		pushCourseListView.setOnRefreshListener(this);
		pushCourseListView.setOnItemClickListener(this);
	}

    /**
     * Finds each child of the row on its first access and keeps it, so later binds of a recycled
     * row skip findViewById.
     */
    class ViewCache {

        private View rootLyt;

        private ImageView DisplayIv;

        private TextView titleTv;

        private TextView tv_study;

        private TextView del;

        private TextView tv_count;

        private View content;

        private SwipeMenuLayout swipeMenuLayout;

        private View baseView;

        public ViewCache(View baseView) {
            this.baseView = baseView;

        }

        public TextView getTitle() {
            if (titleTv == null) {
                titleTv = (TextView) baseView.findViewById(com.huawei.mjet.R.id.tv_title);
            }
            return titleTv;
        }

        public SwipeMenuLayout getSwp() {
            if (swipeMenuLayout == null) {
                swipeMenuLayout = (SwipeMenuLayout) baseView.findViewById(R.id.sw_lyt);
            }
            return swipeMenuLayout;
        }

        public View content() {
            if (content == null) {
                content = baseView.findViewById(com.huawei.mjet.R.id.content);
            }
            return content;
        }

        public TextView tv_study() {
            if (tv_study == null) {
                tv_study = (TextView) baseView.findViewById(R.id.tv_study);
            }
            return tv_study;
        }

        public TextView del() {
            if (del == null) {
                del = (TextView) baseView.findViewById(R.id.btnDelete);
            }
            return del;
        }

        public TextView tv_count() {
            if (tv_count == null) {
                tv_count = (TextView) baseView.findViewById(R.id.tv_count);
            }
            return tv_count;
        }

        public ImageView getImgDispay() {
            if (DisplayIv == null) {
                DisplayIv = (ImageView) baseView.findViewById(R.id.imageVideo);
            }
            return DisplayIv;
        }
    }

    @SuppressLint("InflateParams")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		view = initConvertViewNew(position, view);
		return view;
	}

	/**
	 * A recycled view's tag is cast to ViewCache, so only views inflated here may come back as the
	 * view argument.
	 */
	private View initConvertViewNew(int position, View view) {
		ExcellentEntity.Result.ResultBean entity = (ExcellentEntity.Result.ResultBean) getItem(position);

		ViewCache viewCache = null;

		if (view == null) {
			view = View.inflate(mActivity, R.layout.item_college_type_my_subject, null);
			viewCache = new ViewCache(view);
			view.setTag(viewCache);
		} else {
			viewCache = (ViewCache) view.getTag();
		}
		initList(viewCache, entity, position);
		return view;
	}

	private void initList(final ViewCache viewCache, ExcellentEntity.Result.ResultBean pushEntity, final int position) {
        viewCache.getTitle().setText(IChannelUtils.getStringNotNull(pushEntity.getSubjectName()));
        // A failure while formatting the course-count or study-count strings is ignored, and
        // binding goes on with the image and the click listeners.
        try {
            viewCache.tv_count().setText(mActivity.getResources().getString(R.string.tv_my_subjest_count,
                    IChannelUtils.getStringNotNull(pushEntity.getCourseNum())));
            viewCache.tv_study().setText(mActivity.getResources().getString(R.string.tv_my_subjest_study,
                    IChannelUtils.getStringNotNull(pushEntity.getStdNum())));
        } catch (Exception e) {

        }
        renderThumbIvNew(viewCache, pushEntity);
        // Both listeners are replaced on every bind and capture this call's position, so a
        // recycled row acts on the item it now shows. The item is read again through getItem when
        // the click happens.
        viewCache.content().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExcellentEntity.Result.ResultBean item = (ExcellentEntity.Result.ResultBean) getItem(position);
                Intent it = new Intent(mActivity, SubJectDetailActivity.class);
                IChannelUtils.saveOpration(mActivity, "p_523", "", item.getSubjectName());
                it.putExtra("subjectId", item.getSubjectId());
                mActivity.startActivity(it);
            }
        });
        // The swipe menu closes as soon as the button is pressed, before the background request
        // has any result.
        viewCache.del().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delIntem(position);
                viewCache.getSwp().quickClose();
            }
        });
    }

    /**
     * The item is read on the calling thread before the worker starts, so the message carries that
     * object and not a position to be looked up later.
     */
    private void delIntem(final int position) {
        final ExcellentEntity.Result.ResultBean item = (ExcellentEntity.Result.ResultBean) getItem(position);
        IChannelUtils.saveOpration(mActivity, "p_524");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    NetController netController = new NetController(mActivity);
                    NetResult result = netController.subjectAddOrCancel(item.getSubjectId());
                    // Only a status of 2 leads to removal. Any other status, or any exception from
                    // the request or the cast, posts -2 so the failure toast shows.
                    if (2 == result.status) {
                       boolean success = (boolean) result.data;
                        // the removed position is passed as the message code, and the item as obj
                        mHandlers.obtainMessage(position, item).sendToTarget();
                    } else {
                        mHandlers.sendEmptyMessage(-2);
                    }
                } catch (Exception e) {
                    mHandlers.sendEmptyMessage(-2);
                }
            }
        }).start();
    }

    /**
     * The handler is bound to the looper of the thread that builds the adapter, so list changes
     * and toasts run there. what -2 means failure. Any other value removes the item carried in obj.
     */
    private Handler mHandlers = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case -2:
                Toast.makeText(mActivity, "取消收藏失败", Toast.LENGTH_SHORT).show();
                break;

            default:
                Toast.makeText(mActivity, "取消收藏", Toast.LENGTH_SHORT).show();
                // The item read when the row was clicked is removed by identity. When the
                // last item goes, the empty layout is shown before the list is redrawn.
                getmList().remove(msg.obj);
                // The empty layout is requested only when the removal leaves the list with no
                // items.
                if (getmList().size() == 0) {
                    mHandler.showEmptyLyt();
                }
                notifyDataSetChanged();
                break;
            }
        };
    };

    @Override
    public Object getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * A null entity leaves the image view as it was. Otherwise DisplayImg gets the banner URL and
     * the default course image as its fallback resource.
     */
    private void renderThumbIvNew(ViewCache pushViewCache, ExcellentEntity.Result.ResultBean pushEntity) {
        if (pushEntity != null) {
            userInfoUtils.DisplayImg(pushEntity.getBannerImgUrl(), pushViewCache.getImgDispay(),
                    R.drawable.ic_course_list_default);
        }
    }

    @Override
    public void onRefresh() {
        // The current time in milliseconds is handed to the handler as the refresh argument.
        mHandler.refreshTop(System.currentTimeMillis());
    }

    /**
     * Taps are handled by the content view's listener set in initList, so list item clicks are
     * deliberately ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
    }


}
