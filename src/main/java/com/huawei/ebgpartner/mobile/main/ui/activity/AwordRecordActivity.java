/*
 * Shows the user's prize record for the big circle draw. onCreate binds the load, reload, empty
 * and list panels, wires the back and reload buttons, then initData fetches the record on a worker
 * thread. The worker sends exactly one message code to mHandler, which switches panels on the main
 * thread. Only LOAD_SUCCESS builds the adapter over awordRecords, and awordRecords holds at most
 * one record per load because the response is a single bean.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.AwordRecordBean;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.ui.widget.PullToRefreshListView;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 大圈抽奖记录
 */

public class AwordRecordActivity extends RootActivity {
	private ImageButton img_back;
	private LinearLayout llt_aword_title,llt_load, llt_reload,llt_empty;
	private ImageView img_empty;
	private TextView tv_empty;
	private Button btn_reload;
	private PullToRefreshListView lv_record;
	/**
	 * Codes sent from the worker thread to mHandler; each one picks which panel replaces the
	 * loading panel.
	 */
	private static final int LOAD_SUCCESS = 1, LOAD_FAILED = 2, NO_DATA = 3;



	/**
	 * Built during construction on the main thread, so handleMessage runs where the views may be
	 * changed.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case LOAD_SUCCESS:
					freshUI();
					break;
				// The reload panel stays up until btn_reload hides it and starts initData again.
				case LOAD_FAILED:
					llt_load.setVisibility(View.GONE);
					llt_reload.setVisibility(View.VISIBLE);
					break;
				case NO_DATA:
					llt_load.setVisibility(View.GONE);
					llt_empty.setVisibility(View.VISIBLE);
					img_empty.setImageResource(R.drawable.ic_empty_user_award);
					tv_empty.setText(getString(R.string.big_circle_no_record));
					break;
				default:
					break;
			}
		};
	};
	/**
	 * initData replaces this list on every call, so a reload starts from an empty list rather than
	 * adding to the old one.
	 */
	private List<AwordRecordBean> awordRecords;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_aword_record);


		((TextView) findViewById(com.huawei.mjet.R.id.tv_title)).setText(getString(R.string.big_circle_record_title));
		img_back=(ImageButton)findViewById(R.id.btn_left);
		llt_aword_title=(LinearLayout)findViewById(R.id.llt_aword_title);
		llt_empty=(LinearLayout) findViewById(R.id.lyt_default_list_empty);
		llt_load=(LinearLayout)findViewById(R.id.lyt_default_list_load);
		llt_reload=(LinearLayout)findViewById(R.id.lyt_default_list_reload);
		img_empty=(ImageView)findViewById(R.id.iv_default_list_empty);
		tv_empty=(TextView)findViewById(R.id.tv_default_list_empty);
		btn_reload=(Button)findViewById(R.id.btn_default_list_reload);
		lv_record=(PullToRefreshListView)findViewById(R.id.lst_default_list);


			// initListener dereferences img_back and btn_reload, so it must run after the
			// findViewById calls above.
			initListener();
		initData();
	}

	/**
	 * 数据初始化方法
	 *
	 *
	 */
	private void initData() {
		awordRecords = new ArrayList<AwordRecordBean>();
		new Thread(new Runnable() {

			@Override
			public void run() {
				NetController controller = new NetController(AwordRecordActivity.this);
				// Starts as LOAD_FAILED, so a null data field, a status other than "1" or any
				// thrown exception all end on the reload panel.
				Message msg = mHandler.obtainMessage(LOAD_FAILED);
				try {
					//进入抽奖记录页面
					NetResult netResult = controller.getBigcircleAwordRecord();
					if (netResult.data != null) {
						AwordRecordBean awordRecord = (AwordRecordBean) netResult.data;
						// Only status "1" counts as an answer; the message text then decides, e.g.
						// status "1" with the no-win text gives NO_DATA and adds nothing to the
						// list.
						if ("1".equals(awordRecord.status)) {
							if(awordRecord.msg.contains("没有中奖")){
								msg.what = NO_DATA;
							}else {
								msg.what = LOAD_SUCCESS;
								awordRecords.add(awordRecord);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Sent once, after the try, whichever path was taken.
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 监听器初始化方法
	 *
	 *
	 */
	private void initListener() {
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IChannelUtils.saveOpration(AwordRecordActivity.this,"p_394");
				finish();
			}
		});
		btn_reload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The load panel is shown again before fetching so that mHandler has a visible
				// panel to hide when the result arrives.
				llt_reload.setVisibility(View.GONE);
				llt_load.setVisibility(View.VISIBLE);
				initData();
			}
		});
	}
	/**
	 * 刷新UI
	 *
	 *
	 */
	private void freshUI() {
		llt_load.setVisibility(View.GONE);
		llt_aword_title.setVisibility(View.VISIBLE);
		lv_record.setVisibility(View.VISIBLE);
		// A fresh adapter is set on each success because initData may have swapped in a new list
		// since the last one.
		MyAdapter adapter = new MyAdapter();
		lv_record.setAdapter(adapter);
	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Returns 0 while the list is unset.
			return (awordRecords != null) ? awordRecords.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return awordRecords.get(position);
		}

		@Override
		public long getItemId(int position) {
			return (long) position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates a row and caches its two TextViews only when no recycled row is passed in;
			// otherwise it reads the holder back from the row's tag.
			if (convertView == null) {

				holder = new ViewHolder();
				convertView = View.inflate(AwordRecordActivity.this, R.layout.item_aword_record, null);
				holder.tv_aword = (TextView) convertView.findViewById(R.id.tv_aword);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			AwordRecordBean ar = (AwordRecordBean) getItem(position);
			// Each row shows the prize name and the win date from the record's result object.
			holder.tv_aword.setText(ar.result.prizeName);
			holder.tv_time.setText(ar.result.winDate);
			return convertView;
		}

	}

	/**
	 * Stored as the tag of each inflated row so that getView skips findViewById on reused rows.
	 */
	private class ViewHolder {
		TextView tv_aword;
		TextView tv_time;
	}
}
