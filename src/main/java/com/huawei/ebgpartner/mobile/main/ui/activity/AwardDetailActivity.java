/*
 * Shows the detail page of a redeemable item with its comment list, and lets a logged-in user add
 * it to the shopping cart or go on to redeem it. The item comes from the launching intent or, when
 * absent, is fetched by id on a background thread; either way initTitleButtonBar and initWindow
 * then build the page. Each network call runs on a new Thread and reports back through a Handler
 * made on the UI thread, which branches on status 2 (carries data) versus 0. The lyt_pay bar, the
 * lazily created popup windows and mAdapter are shared across these steps. A broadcast receiver,
 * registered in onCreate and removed in onDestroy, updates the score shown in the title bar.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.model.ResultEntity;
import com.huawei.ebgpartner.mobile.main.model.ShopListEntity;
import com.huawei.ebgpartner.mobile.main.model.UserAwardListEntity;
import com.huawei.ebgpartner.mobile.main.model.UserScoreListEntity;
import com.huawei.ebgpartner.mobile.main.ui.adapter.AwardDetailAndCommentInfoListAdapter;
import com.huawei.ebgpartner.mobile.main.ui.handler.CommentListHandler;
import com.huawei.ebgpartner.mobile.main.ui.widget.PleaseConnectCompanyWindow;
import com.huawei.ebgpartner.mobile.main.ui.widget.PleaseLoginPopupWindow;
import com.huawei.ebgpartner.mobile.main.ui.widget.PullToRefreshListView;
import com.huawei.ebgpartner.mobile.main.utils.IChannelConst;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.SharePreferenceUtil;
import com.huawei.ebgpartner.mobile.main.utils.userInfoUtils;
import com.huawei.ichannel.mobile.main.R;
import com.huawei.mjet.utility.NetworkUtils;

import java.util.ArrayList;

/**
 * 奖励详情 <br/>
 */
public class AwardDetailActivity extends RootActivity {

	/**
	 * Bottom bar holding the exchange and add-to-cart buttons. onCreate hides it when there is no
	 * network, and a successful score fetch shows it again.
	 */
	private View lyt_pay; // 积分兑换布局

	private PleaseLoginPopupWindow loginPopupWindow; // 请登录提示框
	private PleaseConnectCompanyWindow companyWindow; // 请关联企业提示框
	private AwardDetailAndCommentInfoListAdapter mAdapter;
	/**
	 * Kept so onDestroy can unregister the same instance that onCreate registered.
	 */
	private SignUserInfoSuccessReceiver mReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_award_detail);
		lyt_pay = findViewById(R.id.lyt_pay);

		// When the caller passes no entity, the page is built later from getGoodsInfo's reply
		// instead.
		ShopListEntity.ShopEntity shopEntity = (ShopListEntity.ShopEntity) getIntent().getSerializableExtra(
				"ShopEntity");

		if (!NetworkUtils.isConnectivityAvailable(this)) {// 如果没有网络
			lyt_pay.setVisibility(View.GONE);
		}

		// initPer runs before initWindow. For items whose status is not "2", initBottomBtnBar
		// later replaces the backgrounds set here, but it leaves their enabled state unchanged.
		initPer();
		if (shopEntity != null) {
			initTitleButtonBar(shopEntity);
			initWindow(shopEntity);
		} 
		else {
			
			// The extra is read under the key "soureId" as written; initDataList reads the same
			// key.
			String soureId = getIntent().getStringExtra("soureId");
			
			// 获取礼品信息
			getGoodsInfo(soureId);
		}

		initReceiver();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * A stored login type of "2" or "3" greys out and disables both buttons. Any other value,
	 * including a missing one (equals on a null argument returns false), leaves them enabled with
	 * their normal images.
	 */
	private void initPer() {

		// 从其他类登陆的方式
		String loginUserType = SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "loginUserType");

		// 立即兑换
		lyt_pay.findViewById(R.id.btn_exchange).setBackgroundResource(
				"3".equals(loginUserType) || "2".equals(loginUserType) ? R.drawable.ic_cannot_normal
						: R.drawable.ic_exchange_normal);
		lyt_pay.findViewById(R.id.btn_exchange).setEnabled(
				"3".equals(loginUserType) || "2".equals(loginUserType) ? false : true);
		// 加入购物车
		lyt_pay.findViewById(R.id.btn_add_to_shop_car).setBackgroundResource(
				"3".equals(loginUserType) || "2".equals(loginUserType) ? R.drawable.ic_cannot_normal
						: R.drawable.ic_add_to_shop_car_normal);
		lyt_pay.findViewById(R.id.btn_add_to_shop_car).setEnabled(
				"3".equals(loginUserType) || "2".equals(loginUserType) ? false : true);

	}

	private void initReceiver() {
		mReceiver = new SignUserInfoSuccessReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.dns.intent.action.sign.user.info.success");
		// Only senders holding this permission can deliver the action to the receiver.
		registerReceiver(mReceiver, filter, "com.huawei.ichannel.mobile.main.myPermission", null);
	}

	@Override
	protected void onDestroy() {
		// The guard keeps onDestroy from passing null to unregisterReceiver.
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
		super.onDestroy();
	}

	/**
	 * 获取礼品信息
	 */
	@SuppressLint("HandlerLeak")
	private void getGoodsInfo(final String goodsId) {
		final LinearLayout loadLyt = (LinearLayout) findViewById(R.id.lyt_default_list_load);
		final LinearLayout reloadLyt = (LinearLayout) findViewById(R.id.lyt_default_list_reload);
		final ListView dataLv = (ListView) findViewById(R.id.lst_default_list);
		final Button reloadBtn = (Button) findViewById(R.id.btn_default_list_reload);

		@SuppressLint("HandlerLeak")
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				NetResult hctResult = new NetResult();
				// Status 2 builds the page from the fetched entity, and 0 shows the reload view.
				// Other statuses also show the reload view.
				switch (msg.what) {
				case 2:
					hctResult = (NetResult) msg.obj;
					ShopListEntity.ShopEntity shopEntity = (ShopListEntity.ShopEntity) hctResult.data;
					initTitleButtonBar(shopEntity);
					initWindow(shopEntity);
					break;
				case 0:
				default:
					loadLyt.setVisibility(View.GONE);
					reloadLyt.setVisibility(View.VISIBLE);
					dataLv.setVisibility(View.GONE);
					reloadBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Retrying calls the whole method again, which resets the views to the
							// loading state and starts a new thread.
							getGoodsInfo(goodsId);
						}
					});
					break;
				}
			}
		};

		// The loading view is shown before the thread starts, so the handler can always replace it
		// with either the page or the reload view.
		loadLyt.setVisibility(View.VISIBLE);
		reloadLyt.setVisibility(View.GONE);
		dataLv.setVisibility(View.GONE);

		new Thread() {
			@SuppressLint("HandlerLeak")
			public void run() {
				Message message = new Message();
				try {
					NetController controller = new NetController(AwardDetailActivity.this);
					NetResult netResult = controller.getGoodsInfo(goodsId);
					// The status is passed through unchanged, so any value other than 2 lands in
					// the handler's reload branch. An exception sets 0 explicitly.
					message.what = netResult.status;
					message.obj = netResult;
				} catch (Exception e) {
					message.what = 0;
				}
				handler.sendMessage(message);
			}
		}.start();
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleButtonBar(ShopListEntity.ShopEntity shopEntity) {
		TextView titleTv = (TextView) findViewById(com.huawei.mjet.R.id.tv_title);
		// The screen title is the item's goodsName, whichever path supplied the entity.
		titleTv.setText(shopEntity.goodsName);

		ImageView backBtn = (ImageView) findViewById(R.id.btn_left);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 初始化页面
	 */
	private void initWindow(ShopListEntity.ShopEntity shopEntity) {

		String userid = SharePreferenceUtil.getPreferenceStringValue(AwardDetailActivity.this, "LoginName", "NAME");

		// The score is requested only when a login NAME is stored. Otherwise the score view keeps
		// whatever visibility the layout gives it.
		if (!IChannelUtils.isEmpty(userid)) {
			getUserScore();
		}

		initDataList(shopEntity);
		initBottomBtnBar(shopEntity);

	}

	/**
	 * 初始化数据列表
	 */
	public void initDataList(ShopListEntity.ShopEntity shopEntity) {

		String sourceId = getIntent().getStringExtra("soureId");

		View convertView = findViewById(R.id.lyt_parent);
		PullToRefreshListView listView = (PullToRefreshListView) convertView.findViewById(R.id.lst_default_list);

		// The handler receives the root view and the source id from the intent, so the comments
		// load for the same item id used by getGoodsInfo.
		CommentListHandler handler = new CommentListHandler(this, convertView, sourceId,
				3, true, "g108");

		// The adapter is kept in mAdapter so onActivityResult can refresh the comment list.
		mAdapter = new AwardDetailAndCommentInfoListAdapter(listView, this, R.layout.layout_loading,
				R.layout.layout_reloading, handler, shopEntity);
	}

	/***************************************************************
	 * 函数介绍：弹出没有登录的提示框 输入参数：无 输出参数：无 返回类型：无
	 ****************************************************************/
	private void showPopupView() {
		initPopupView();
		loginPopupWindow.show();
	}

	/***************************************************************
	 * 函数介绍：初始化没有登录提示框 输入参数：无 输出参数：无 返回类型：无
	 ****************************************************************/
	private void initPopupView() {
		// The popup is created on first use and then reused for later prompts.
		if (loginPopupWindow == null) {
			loginPopupWindow = new PleaseLoginPopupWindow(this);
		}
	}

	/***************************************************************
	 * 函数介绍：弹出请关联企业提示框 输入参数：无 输出参数：无 返回类型：无
	 ****************************************************************/
	private void showCompanyPopupView() {
		initCompanyPopupView();
		View convertView = findViewById(R.id.lyt_parent); // 找到根view
		// The window is centred over the root layout.
		companyWindow.showAtLocation(convertView, Gravity.CENTER, 0, 0);
	}

	/***************************************************************
	 * 函数介绍：初始化请关联企业提示框 输入参数：无 输出参数：无 返回类型：无
	 ****************************************************************/
	private void initCompanyPopupView() {
		if (companyWindow == null) {
			companyWindow = new PleaseConnectCompanyWindow(this);
		}
	}

	/**
	 * 初始化底部栏
	 */
	private void initBottomBtnBar(final ShopListEntity.ShopEntity shopEntity) {
		final Button addBtn = (Button) findViewById(R.id.btn_add_to_shop_car);
		final Button exchangeBtn = (Button) findViewById(R.id.btn_exchange);

		// Items whose status is not "2" only get the greyed background, and no click listeners are
		// set on either button.
		if (!shopEntity.status.equals("2")) {
			addBtn.setBackgroundResource(R.drawable.ic_cannot_normal);
			exchangeBtn.setBackgroundResource(R.drawable.ic_cannot_normal);
		} else {
			addBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// 是否外网关联用户
					SharePreferenceUtil.getPreferenceStringValue(AwardDetailActivity.this, "LoginName", "ISCONNET");
					// 内网帐号
					String insideloginZHName = SharePreferenceUtil.getPreferenceStringValue(AwardDetailActivity.this,
							"LoginName", "last_Name");
					// 获取登录账号
					String loginName = SharePreferenceUtil.getPreferenceStringValue(AwardDetailActivity.this,
							"LoginName", "NAME");

					// Only an empty login NAME leads to the login prompt. Every other branch below
					// calls addShoppingCar the same way.
					if (IChannelUtils.isEmpty(loginName)) {
						showPopupView();
					}
					// 关联用户
					else if (!TextUtils.isEmpty(insideloginZHName)) {
						addShoppingCar(view, shopEntity);
					}
					// 外网关联
					else if (!TextUtils.isEmpty(SharePreferenceUtil.getPreferenceStringValue(AwardDetailActivity.this,
							"LoginName", "OutSideComName"))) {
						addShoppingCar(view, shopEntity);
					}
					// 三级企业
					else if (!TextUtils.isEmpty(loginName) && userInfoUtils.checkUniportalAccount(loginName)
							&& userInfoUtils.isContains(loginName)) {
						addShoppingCar(view, shopEntity);
					}
					// 普通账号
					else {
						addShoppingCar(view, shopEntity);
					}

				}
			});
			setExChangeBtnListener(shopEntity, exchangeBtn);
		}
	}

	// 兑换礼品按钮监听
	private void setExChangeBtnListener(final ShopListEntity.ShopEntity shopEntity, final Button exchangeBtn) {
		exchangeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				String loginName = SharePreferenceUtil.getPreferenceStringValue(AwardDetailActivity.this, "LoginName",
						"NAME");
				// As with add-to-cart, only a missing login NAME shows the prompt. Each remaining
				// branch opens CreateUserAwardActivity.
				if (IChannelUtils.isEmpty(loginName)) {
					showPopupView();
				} else {
					// 内网帐号
					String insideloginZHName = SharePreferenceUtil.getPreferenceStringValue(AwardDetailActivity.this,
							"LoginName", "last_Name");
					// 关联用户
					if (!TextUtils.isEmpty(insideloginZHName)) {
						startCreateUserAwardActivity(shopEntity);
					}
					// 关联外网帐号
					else if (!TextUtils.isEmpty(SharePreferenceUtil.getPreferenceStringValue(AwardDetailActivity.this,
							"LoginName", "OutSideComName"))) {
						startCreateUserAwardActivity(shopEntity);
					}
					// 三级企业
					else if (!TextUtils.isEmpty(loginName) && userInfoUtils.checkUniportalAccount(loginName)
							&& userInfoUtils.isContains(loginName)) {
						startCreateUserAwardActivity(shopEntity);
					}
					// 普通账号
					else {
						startCreateUserAwardActivity(shopEntity);
					}
				}
			}
		});

	}

	/**
	 * 兑换礼品跳转对应方法
	 * 
	 * @param shopEntity
	 */
	public void startCreateUserAwardActivity(ShopListEntity.ShopEntity shopEntity) {
		UserAwardListEntity.UserAwardEntity awardEntity = new UserAwardListEntity.UserAwardEntity();

		// The list is created here only if the new entity does not already have one.
		if (awardEntity.dataList == null) {
			awardEntity.dataList = new ArrayList<ShopListEntity.ShopEntity>();
		}

		// An empty count is set to "1" on the shared shopEntity itself, so the change also stays
		// on this page's entity.
		if (shopEntity.count.equals("")) { // 数量为空则给数量赋值为1
			shopEntity.count = "1";
		}

		awardEntity.dataList.add(shopEntity);

		Intent intent = new Intent();
		intent.setClass(AwardDetailActivity.this, CreateUserAwardActivity.class);
		// The item is wrapped in a one-element list under "UserAwardEntity" for the next screen to
		// read.
		intent.putExtra("UserAwardEntity", awardEntity);
		AwardDetailActivity.this.startActivity(intent);
	}

	// 添加到购物车
	@SuppressLint("HandlerLeak")
	private void addShoppingCar(final View submit, final ShopListEntity.ShopEntity shopEntity) {
		// Clicks on this view are blocked until the handler runs, which stops duplicate cart
		// requests.
		submit.setClickable(false);
		final ProgressBar awardPb = (ProgressBar) findViewById(R.id.pb_add_to_shop_car_loading);
		awardPb.setVisibility(View.VISIBLE);

		@SuppressLint("HandlerLeak")
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				submit.setClickable(true);
				awardPb.setVisibility(View.GONE);
				NetResult hctResult = new NetResult();
				switch (msg.what) {
				case 2:
					hctResult = (NetResult) msg.obj;
					ResultEntity entity = (ResultEntity) hctResult.data;
					// Only entity status "0" counts as added. Any other value shows the generic
					// error toast.
					if (entity.status.equals("0")) {
						Toast.makeText(AwardDetailActivity.this, getString(com.huawei.echannel.R.string.add_success), Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(AwardDetailActivity.this, mContext.getString(R.string.restapi_network_error),
								Toast.LENGTH_SHORT).show();
					}
					break;
				case 0:
					Toast.makeText(AwardDetailActivity.this, getString(R.string.network_suck_tip), Toast.LENGTH_SHORT)
							.show();
					break;
				}
			}
		};

		new Thread() {
			public void run() {
				Message message = new Message();
				try {
					NetController controller = new NetController(AwardDetailActivity.this);
					// The quantity sent is always "1", whatever count the entity holds.
					NetResult netResult = controller.addShoppingCar(shopEntity.goodsId, "1");
					// Statuses other than 2 become 0. An exception leaves the Message at its
					// default what of 0, so the handler shows the network tip.
					if (netResult.status == 2) {
						message.what = netResult.status;
						message.obj = netResult;
					} else {
						message.what = 0;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendMessage(message);
			}
		}.start();
	}

	/**
	 * 查询用户积分
	 */
	@SuppressLint("HandlerLeak")
	private void getUserScore() {
		// The right-hand title bar text view displays the user's score.
		final TextView userScoreTv = (TextView) findViewById(R.id.tv_text_right);

		@SuppressLint("HandlerLeak")
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				NetResult hctResult = new NetResult();
				switch (msg.what) {
				case 2:
					userScoreTv.setVisibility(View.VISIBLE);
					hctResult = (NetResult) msg.obj;
					UserScoreListEntity.UserScoreEntity scoreEntity = (UserScoreListEntity.UserScoreEntity) hctResult.data;

					// When the score entity has no id card, the score stays hidden even though the
					// request succeeded.
					if (UserScoreListEntity.UserScoreEntity.idCardIsEmpty(scoreEntity)) { // id为空
						userScoreTv.setVisibility(View.GONE);
					} else {
						userScoreTv.setText(scoreEntity.score);
						userScoreTv.setVisibility(View.VISIBLE);
					}

					userScoreTv.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Tapping the score goes through filterCompanyConnect, which prompts
							// for login or opens UserScoreActivity.
							filterCompanyConnect(AwardDetailActivity.this, UserScoreActivity.class);
						}
					});

					// A successful score fetch shows the pay bar again, undoing the no-network
					// hide from onCreate.
					lyt_pay.setVisibility(View.VISIBLE);

					break;
				case 0:
					// Statuses other than 2 and 0 match no case, and the view stays hidden from
					// the default set below.
					userScoreTv.setVisibility(View.GONE);
					break;
				}
			}
		};
		// 默认隐藏
		userScoreTv.setVisibility(View.GONE);

		new Thread() {
			public void run() {
				Message message = new Message();
				try {
					NetController controller = new NetController(AwardDetailActivity.this);
					NetResult netResult = controller.getUserScore();
					message.what = netResult.status;
					message.obj = netResult;
				} catch (Exception e) {
					message.what = 0;
				}
				handler.sendMessage(message);
			}
		}.start();
	}

	// 通用方法，参数：当前activity&跳转类
	// 当没有登陆则提示先登录
	private void filterCompanyConnect(Activity activity, Class<?> clsActivity) {
		// Every branch after the empty-login check starts clsActivity in the same way. Only a
		// missing login NAME shows the login prompt instead.
		SharePreferenceUtil.getPreferenceStringValue(activity, "LoginName", "ISCONNET");// 是否外网关联用户
		String insideloginZHName = SharePreferenceUtil.getPreferenceStringValue(activity, "LoginName", "last_Name");// 内网帐号
		String loginName = SharePreferenceUtil.getPreferenceStringValue(activity, "LoginName", "NAME");// 获取登录账号

		if (IChannelUtils.isEmpty(loginName)) {
			showPopupView();
		}
		// 关联用户
		else if (!TextUtils.isEmpty(insideloginZHName)) {
			Intent intent = new Intent();
			intent.setClass(activity, clsActivity);
			activity.startActivity(intent);
		}
		// 外网关联
		else if (!TextUtils.isEmpty(SharePreferenceUtil.getPreferenceStringValue(AwardDetailActivity.this,
				"LoginName", "OutSideComName"))) {
			Intent intent = new Intent();
			intent.setClass(activity, clsActivity);
			activity.startActivity(intent);
		}
		// 三级企业
		else if (!TextUtils.isEmpty(loginName) && userInfoUtils.checkUniportalAccount(loginName)
				&& userInfoUtils.isContains(loginName)) {
			Intent intent = new Intent();
			intent.setClass(activity, clsActivity);
			activity.startActivity(intent);
		}
		// 普通账号
		else {
			Intent intent = new Intent();
			intent.setClass(activity, clsActivity);
			activity.startActivity(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful return from the comment screen reloads the comment list through the stored
		// adapter.
		if (resultCode == RESULT_OK && requestCode == IChannelConst.REQUEST_CODE_2_COMMENT_ACTIVITY) {
			mAdapter.onRefresh();
		}
	}

	@Override
	protected void onPause() {
		// The login popup is closed when the activity pauses.
		if (null != loginPopupWindow) {
			if (loginPopupWindow.isShowing()) {
				loginPopupWindow.dismiss();
			}
		}
		super.onPause();
	}

	private class SignUserInfoSuccessReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			int callingUid = Binder.getCallingUid();
			// The broadcast is acted on only when Binder reports this app's own uid as the caller.
			if (callingUid == android.os.Process.myUid()) {
				UserScoreListEntity.UserScoreEntity scoreEntity = (UserScoreListEntity.UserScoreEntity) intent
						.getSerializableExtra("UserScoreEntity");
				TextView userScoreTv = (TextView) findViewById(R.id.tv_text_right);
				// The score text comes from the UserScoreEntity extra in the broadcast, and the
				// view is made visible even if the fetch had hidden it.
				userScoreTv.setText(scoreEntity.score);
				userScoreTv.setVisibility(View.VISIBLE);
			}
		}
	}
}
