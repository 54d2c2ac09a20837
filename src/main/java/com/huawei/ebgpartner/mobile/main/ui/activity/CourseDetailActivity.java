/*
 * Shows one course as two pages in a pager that cannot be swiped, a details page and a document
 * directory, and tab clicks switch between them. initViewData fetches the course on a worker
 * thread and posts the result to handler. On success the handler stores courseEntity and fillData
 * draws every section; on a first failure it retries through a login. Praise, stamp, comment and
 * play actions change the shared courseEntity locally, redraw the affected section and report to
 * the server on throwaway threads. onResume can also open a prize-wheel dialog, whose request
 * thread posts the outcome and its elapsed time back through the same handler.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.AwordResultEntity;
import com.huawei.ebgpartner.mobile.main.model.CollegeEventListEntity;
import com.huawei.ebgpartner.mobile.main.model.ConsultingListEntity;
import com.huawei.ebgpartner.mobile.main.model.CourseCommentEntity;
import com.huawei.ebgpartner.mobile.main.model.CourseDocListEntity;
import com.huawei.ebgpartner.mobile.main.model.CourseEntity;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.model.XPPicNewsContent;
import com.huawei.ebgpartner.mobile.main.service.IChanelLoginService;
import com.huawei.ebgpartner.mobile.main.ui.adapter.SolutionDetailVpAdapter;
import com.huawei.ebgpartner.mobile.main.ui.view.BenthFlowLayout;
import com.huawei.ebgpartner.mobile.main.ui.widget.BigCircleAword.BigCiecleForAwordDialog;
import com.huawei.ebgpartner.mobile.main.ui.widget.BigCircleAword.BigCircleAwordUtils;
import com.huawei.ebgpartner.mobile.main.ui.widget.MaxNoScrollViewPager;
import com.huawei.ebgpartner.mobile.main.ui.widget.stricklistview.MultipleTextView;
import com.huawei.ebgpartner.mobile.main.utils.AsyncImageLoader;
import com.huawei.ebgpartner.mobile.main.utils.DisplayUtils;
import com.huawei.ebgpartner.mobile.main.utils.IChannalInputUtils;
import com.huawei.ebgpartner.mobile.main.utils.IChannelConst;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.ImageCallback;
import com.huawei.ebgpartner.mobile.main.utils.PopupWindowUtils;
import com.huawei.ebgpartner.mobile.main.utils.SharePreferenceUtil;
import com.huawei.ebgpartner.mobile.main.utils.XPFilePathUtils;
import com.huawei.ebgpartner.mobile.main.utils.userInfoUtils;
import com.huawei.ichannel.mobile.main.R;
import com.huawei.it.hwa.android.util.LogUtil;
import com.huawei.mjet.utility.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.ebookdroid.EBookDroidApp;

public class CourseDetailActivity extends HwBaseActivity implements OnClickListener {
	private String courseId;
	private String activityId;
	private CourseEntity courseEntity;
	private LinearLayout mTabLyt;
	private List<View> mRootViews = new ArrayList<View>();
	private View detail_type1;
	private View detail_type2;
	private TextView cacheView;
	private ArrayList<View> lstHideView;
	private ImageButton mImageBtn;
	private MultipleTextView mMultTextView;
	private EditText discussEdit;
	private RelativeLayout rlt_load;
	/**
	 * Y, INVED and STUDY all equal 0 and N equals 1. The entity flags isPraise, isDegrade, isInved
	 * and isStudy are compared against these values, so a flag of 0 means praised, stamped,
	 * questionnaire done or studied.
	 */
	private final int Y = 0, N = 1, INVED = 0, STUDY = 0;
	/**
	 * The GETDETAIL codes are handler message types. REQUEST_INVER (40) and REQUEST_COMMENT (0x30,
	 * which is 48) are request codes that onActivityResult tells apart. None of them clash with
	 * the AWORD message codes 1 to 3, which arrive on the same handler.
	 */
	private final int GETDETAIL_SUCCESS = 36, GETDETAIL_FAILD = 38, REQUEST_INVER = 40, REQUEST_COMMENT = 0x30;
	private final int AWORD_SUCCESS = 1, AWORD_FAID = 2, AWORD_COUNT_DISENNABLE = 3;

	/**
	 * Wraps mRootViews; fillData calls notifyDataSetChanged on it after refilling both pages.
	 */
	private SolutionDetailVpAdapter vpAdapter;

	// 从分享打开时，返回需进入首页
	private boolean sharOpen;

	@Override
	protected int getContentViewID() {
		return R.layout.layout_course_detail_main_vp;
	}

	@Override
	protected void initView() {
		// 详情页
		detail_type1 = View.inflate(this, R.layout.layout_course_detail_foot, null);
		// 目录页
		detail_type2 = View.inflate(this, R.layout.layout_course_detail_file_list, null);
		// 添加布局到显示列表
		mRootViews.add(detail_type1);
		// The order in mRootViews fixes the page indices: 0 is details and 1 is the directory. The
		// tab click loop, updataView and the p_489/p_490 choice all rely on that order.
		mRootViews.add(detail_type2);

		mTabLyt = (LinearLayout) findViewById(R.id.lyt_tab_root);
		// Declared final because the tab click listeners and the page change listener capture it.
		final MaxNoScrollViewPager vp = (MaxNoScrollViewPager) findViewById(R.id.lyt_vp_root);
		// Both tabs are inflated from the same item layout, so updataView can find line_bg,
		// line_bg_gray and tv_type in either one by the same ids.
		LinearLayout view = (LinearLayout) View.inflate(CourseDetailActivity.this,
				R.layout.item_college_detail_type_list_item, null);
		LinearLayout view2 = (LinearLayout) View.inflate(CourseDetailActivity.this,
				R.layout.item_college_detail_type_list_item, null);

		// Zero width with weight 1 gives both tabs equal width. The height is MATCH_PARENT.
		view.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		view2.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));

		// Only the second tab is restyled to the unselected look here. The first tab keeps the
		// layout's default look, which matches page 0 being shown first.
		view2.findViewById(R.id.line_bg).setVisibility(View.GONE);
		view2.findViewById(R.id.line_bg_gray).setVisibility(View.VISIBLE);
		((TextView) view2.findViewById(R.id.tv_type)).setTextColor(Color.parseColor("#000000"));

		((TextView) view.findViewById(R.id.tv_type)).setText("详情");
		((TextView) view2.findViewById(R.id.tv_type)).setText("目录");

		mTabLyt.addView(view);
		mTabLyt.addView(view2);
		// The loop copies i into the final p so that each tab's listener jumps to its own page
		// index, 0 or 1.
		for (int i = 0; i < mTabLyt.getChildCount(); i++) {
			final int p = i;
			mTabLyt.getChildAt(i).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					vp.setCurrentItem(p);
				}
			});
		}

		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// Restyles the tabs, resizes the pager to the new page and, once data exists, logs
				// which page was opened.
				updataView(arg0);
				vp.resetHeight(arg0);
				// courseEntity stays null until the detail fetch succeeds, so a tab click made
				// before then is not logged.
				if (courseEntity != null) {
					IChannelUtils.saveOpration(EBookDroidApp.context, arg0 == 0 ? "p_489" : "p_490", "",
							courseEntity.courseName);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}

			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
		// Sizes the pager for page 0 before any page has been selected.
		vp.resetHeight(0);

		// getStringNotNull wraps both extras, and the results are passed straight to
		// getCourseDetil when the fetch runs.
		courseId = IChannelUtils.getStringNotNull(this.getIntent().getStringExtra("courseId"));
		activityId = IChannelUtils.getStringNotNull((this.getIntent().getStringExtra("activityId")));
		sharOpen = this.getIntent().getBooleanExtra("sharOpen", false);

		rlt_load = (RelativeLayout) findViewById(R.id.rlt_load);
		mImageBtn = (ImageButton) detail_type1.findViewById(R.id.iv_show);
		mMultTextView = (MultipleTextView) detail_type1.findViewById(R.id.multiple_textView);
		discussEdit = (EditText) findViewById(R.id.ichannal_discuss_input_et);
		discussEdit.setHint("点击输入，说点什么吧...");
		// A single-line text field with IME_ACTION_SEND makes the keyboard show a send key; the
		// editor action listener in initListener handles that key.
		discussEdit.setImeOptions(EditorInfo.IME_ACTION_SEND);
		discussEdit.setSingleLine(true);
		discussEdit.setInputType(InputType.TYPE_CLASS_TEXT);// 普通文本

		setOnClickNull();

		vpAdapter = new SolutionDetailVpAdapter(mRootViews);
		vp.setAdapter(vpAdapter);
		vp.setObjectForPosition(detail_type1, 0);
		vp.setObjectForPosition(detail_type2, 1);

		// With scrolling off, pages change only through the tab clicks registered above.
		vp.setScrollble(false);
	}

	/**
	 * Takes the selected page index. The tab whose child index matches gets the visible line_bg
	 * and orange text; every other tab gets the grey line and black text.
	 */
	protected void updataView(int arg0) {

		for (int i = 0; i < mTabLyt.getChildCount(); i++) {

			if (arg0 == i) {
				View childAt = mTabLyt.getChildAt(i);
				childAt.findViewById(R.id.line_bg).setVisibility(View.VISIBLE);
				childAt.findViewById(R.id.line_bg_gray).setVisibility(View.GONE);
				((TextView) childAt.findViewById(R.id.tv_type)).setTextColor(Color.parseColor("#f3784e"));
			} else {
				View childAt = mTabLyt.getChildAt(i);
				childAt.findViewById(R.id.line_bg).setVisibility(View.GONE);
				childAt.findViewById(R.id.line_bg_gray).setVisibility(View.VISIBLE);
				((TextView) childAt.findViewById(R.id.tv_type)).setTextColor(Color.parseColor("#000000"));
			}
		}

	}

	@Override
	protected void initListener() {
		setOnLeftClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// When the screen was opened from a share, the home screen is started first, so
				// backing out lands there rather than leaving the app. finish runs in both cases.
				if (sharOpen) {
					Intent intent = new Intent(CourseDetailActivity.this, HomeActivity.class);
					CourseDetailActivity.this.startActivity(intent);
					CourseDetailActivity.this.finish();
				}
				CourseDetailActivity.this.finish();
			}
		});

		mMultTextView.setOnMultipleTVItemClickListener(new MultipleTextView.OnMultipleTVItemClickListener() {
			@Override
			public void setNeedShowIndetor(boolean isNeedShowIndetor) {
				// The expand arrow shows only when the tag view reports that it has more tags than
				// fit.
				mImageBtn.setVisibility(isNeedShowIndetor ? View.VISIBLE : View.GONE);
			}

			@Override
			public void onMultipleTVItemClick(View typeTextView, int position) {}
		});
		// The arrow's clicks go to the iv_show case in onClick, which toggles the tag view height.
		mImageBtn.setOnClickListener(this);
		// 播放头部处理
		findViewById(R.id.ivw_play).setOnClickListener(this);
		// 踩
		detail_type1.findViewById(R.id.llt_stamp).setOnClickListener(this);
		// 点赞处理
		detail_type1.findViewById(R.id.llt_praise).setOnClickListener(this);
		// 开始测试
		detail_type1.findViewById(R.id.btn_start_test).setOnClickListener(this);
		// 开始问卷
		detail_type1.findViewById(R.id.btn_start_write).setOnClickListener(this);
		// 更多评论
		findViewById(R.id.ichannal_discuss_number_iv).setOnClickListener(this);
		// 一键分享
		findViewById(R.id.ichannal_discuss_share_iv).setOnClickListener(this);
		// 重新刷新

		setRefreshEvent(new OnClickListener() {
			@Override
			public void onClick(View view) {
				initViewData();
			}
		});

		discussEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int acitionId, KeyEvent event) {
				// Only the send action with non-empty text does anything; returning false leaves
				// the default editor handling in place.
				if (acitionId == EditorInfo.IME_ACTION_SEND
						&& !IChannelUtils.isN(discussEdit.getText().toString())) {
					// A user who has not studied the course cannot post, so the typed text is
					// discarded.
					if (courseEntity.isStudy != STUDY) {
						Toast.makeText(CourseDetailActivity.this, getString(R.string.no_study_course_send),
								Toast.LENGTH_SHORT).show();
						discussEdit.setText("");// 清空内容
					} else {
						// The tag is a comment id after initSendReplyLyt, which makes this send a
						// reply; it is empty after initSentCommentLyt, which makes it a new
						// comment.
						String commentId = IChannelUtils.getStringNotNull(discussEdit.getTag());
						sendComment(commentId, discussEdit.getText().toString());
					}
				}
				return false;
			}
		});

		setRefreshEvent(new OnClickListener() {
			@Override
			public void onClick(View view) {
				initViewData();
			}
		});
	}

	@Override
	protected void initViewData() {
		// The loading view stays up until handleMessage clears it. loginName is read here because
		// onResume and the prize-wheel thread use it as a preference key.
		setLoadingView(true);
		loginName = SharePreferenceUtil.getPreferenceStringValue(CourseDetailActivity.this,
				"LoginName", "NAME");

		new Thread(new Runnable() {
			public void run() {
				Message message = new Message();
				try {
					NetController netController = new NetController(CourseDetailActivity.this);
					// A status of 2 counts as success. Any other status, or any exception, is
					// reported as a failure; after an exception message.obj stays null.
					NetResult result = netController.getCourseDetil(activityId, courseId);
					message.obj = result;
					if (2 == result.status) {
						message.what = GETDETAIL_SUCCESS;
					} else {
						message.what = GETDETAIL_FAILD;
					}
				} catch (Exception e) {
					message.what = GETDETAIL_FAILD;
				}
				// The handler was created on the main thread, so the result is handled there and
				// can touch views.
				handler.sendMessage(message);
			};
		}).start();
	}

	/**
	 * Per-user preference key, used for the dialog-shown flag and, with the suffix CountVisible,
	 * for the draws-left flag.
	 */
	private String loginName;

	/**
	 * Set by the prize messages. animationEnd opens the result dialog only while this is true, so
	 * the "draws used up" path sets it false to skip the dialog.
	 */
	private boolean isShowPrize = true;

	/**
	 * Created the first time onResume finds the wheel activity enabled, then reused on later
	 * resumes.
	 */
	private BigCiecleForAwordDialog mDialog;

	// 刷新界面
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Every message type clears the loading view first, including the prize messages,
			// whose reaction ignores it.
			setLoadingView(false);
			if (msg.what == GETDETAIL_SUCCESS) {
				NetResult result = (NetResult) msg.obj;
				courseEntity = (CourseEntity) result.data;
				fillData();
			} else if (msg.what == GETDETAIL_FAILD) {
				NetResult result = (NetResult) msg.obj;
				// 尝试登陆
				if (isLoadAgan && NetworkUtils.isConnectivityAvailable(EBookDroidApp.context)) {
					setLoadingView(true);
					dologin();
					isLoadAgan = false;
					isLoadSuc = true;
				} else {
					// result is null when the fetch threw, so only a server-supplied message is
					// toasted.
					if (result != null && !IChannelUtils.isN(result.message)) {
						Toast.makeText(CourseDetailActivity.this, result.message, Toast.LENGTH_SHORT).show();
					}
					showRefreshAgain();
				}
			} else if (msg.what == AWORD_SUCCESS) {
				// msg.obj is the request's elapsed time in ms, arg1 the wheel slot and arg2 the
				// thread index. Replies slower than 10000 ms are ignored. A fast reply is held
				// back so that the wheel spins for at least 4000 ms: a reply after 1500 ms is
				// applied 2500 ms later.
				if ((Long) msg.obj <= 10000L) {
					isShowPrize = true;
					// 转盘至少转4秒后再停到结果
					if ((Long) msg.obj < 4000L) {
						final int threadIndex = msg.arg2;
						final int awordIndex = msg.arg1;
						handler.postDelayed(new Runnable() {

							@Override
							public void run() {
								mDialog.setEndDegree(threadIndex, awordIndex);
							}
						}, 4000L - (Long) msg.obj);
					} else {
						mDialog.setEndDegree(msg.arg2, msg.arg1);
					}

				}
			} else if (msg.what == AWORD_FAID) {
				// Same 10000 ms cut-off as a success; arg2 tells the dialog which request failed.
				if ((Long) msg.obj <= 10000L) {
					isShowPrize = true;
					mDialog.showNetAbnormalView(msg.arg2);
				}

			} else if (msg.what == AWORD_COUNT_DISENNABLE) {
				// Here the elapsed time travels in arg1 as an int and msg.obj carries the server's
				// text. The wheel is reset over 500 ms and the text shown; isShowPrize=false stops
				// animationEnd from opening a result dialog.
				if (msg.arg1 <= 10000L) {
					isShowPrize = false;
					mDialog.resetAnimation(500L);
					BigCircleAwordUtils.showCenterToast(CourseDetailActivity.this, (String) msg.obj);
				}
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();

		String userType = SharePreferenceUtil.getPreferenceStringValue(CourseDetailActivity.this,
				"LoginName",
				"loginUserType");

		// Users whose stored type is "2" or "3" never see the prize wheel.
		if ("3".equals(userType) || "2".equals(userType)) {
			return;
		}

		boolean isShowDialog = SharePreferenceUtil.getPreferenceValue(CourseDetailActivity.this,
				"BIG_CIRCLE_AWORD", loginName);
		// 活动在进行中。
		boolean actVisible = SharePreferenceUtil.getPreferenceValue(CourseDetailActivity.this,
				"BIG_CIRCLE_AWORD",
				"ACTIVITY_VISIBLE");
		// The dialog opens only when the activity is running and this user's flag is still set;
		// request, close and onDestroy each clear that flag.
		if (actVisible && isShowDialog) {
			if (mDialog == null) {
				mDialog = new BigCiecleForAwordDialog(CourseDetailActivity.this);

				mDialog.setNetworkListener(new BigCiecleForAwordDialog.NetWorkListenr() {

					@Override
					public void request(final int threadIndex) {

						// The flag is cleared as soon as a draw starts, so later resumes do not
						// reopen the wheel unless the flag is set true again.
						SharePreferenceUtil.putPreferenceValue(CourseDetailActivity.this,
								"BIG_CIRCLE_AWORD", loginName, false);

						// Taken before the thread starts, so the elapsed time includes thread
						// start-up as well as the network call.
						final long startTime = System.currentTimeMillis();
						new Thread(new Runnable() {

							@Override
							public void run() {
								NetController controller = new NetController(CourseDetailActivity.this);
								Message msg = null;
								try {
									NetResult netResult = controller.playBigcircleAword();
									if (netResult.data != null) {

										AwordResultEntity aword = (AwordResultEntity) netResult.data;
										// Only status "1" with a draw result changes anything.
										// Otherwise msg stays null and the final send reports
										// AWORD_FAID.
										if ("1".equals(aword.status)) {
											AwordResultEntity.DrawResult drawResult = aword.luckDrawResult;
											if (drawResult != null) {
												// The same two preference flags that initAwordInfo
												// writes, refreshed from this draw. A luckDrawCount
												// that does not parse throws, and the catch below
												// turns that into AWORD_FAID.
												SharePreferenceUtil.putPreferenceValue(CourseDetailActivity.this,
														"BIG_CIRCLE_AWORD",
														"ACTIVITY_VISIBLE",
														"1".equals(drawResult.activityCode));
												SharePreferenceUtil.putPreferenceValue(CourseDetailActivity.this,
														"BIG_CIRCLE_AWORD",
														loginName + "CountVisible",
														Integer.parseInt(drawResult.luckDrawCount) > 0);

												// 抽奖次数用完或活动失效
												if (aword.msg.contains("用完") || aword.msg.contains("失效")) {
													// When the server text matches either phrase, the
													// wheel is stopped by AWORD_COUNT_DISENNABLE and no
													// prize slot is chosen.
													long time = (System.currentTimeMillis() - startTime);
													handler.sendMessage(handler.obtainMessage(AWORD_COUNT_DISENNABLE,
															(int) time, threadIndex, aword.msg));
													return;
												}

												// A missing result is reported as a failure
												// immediately, and return skips the final send.
												if (drawResult.result == null) {
													handler.sendMessage(handler.obtainMessage(AWORD_FAID, 0,
															threadIndex, System.currentTimeMillis() - startTime));
													return;
												} else if (drawResult.result.contains("手环")) {

													// 角标 2、5
													Random r = new Random();
													// Each prize text maps to wheel slots whose images
													// in resIds match. Slots 2 and 5 both hold
													// R.drawable.zero, so either one is picked at
													// random.
													int i = r.nextInt(2);
													int[] index = { 2, 5 };
													int value = index[i];

													long time = (System.currentTimeMillis() - startTime);
													msg = handler.obtainMessage(AWORD_SUCCESS, value, threadIndex,
															time);

												} else if (drawResult.result.contains("路由")) {

													// 角标 1、4、6
													Random r = new Random();
													// Slots 1, 4 and 6 all hold R.drawable.luyou in
													// resIds; one of the three is chosen at random.
													int i = r.nextInt(3);
													int[] index = { 1, 4, 6 };
													int value = index[i];
													long time = (System.currentTimeMillis() - startTime);
													msg = handler.obtainMessage(AWORD_SUCCESS, value, threadIndex,
															time);

												} else if (drawResult.result.contains("Mate")) {

													// 角标 0-Mate9
													long time = (System.currentTimeMillis() - startTime);
													// Slot 0 is the only one holding R.drawable.mate9,
													// so no random choice is needed.
													msg = handler.obtainMessage(AWORD_SUCCESS, 0, threadIndex, time);

												} else {
													// 未中奖：角标 3、7
													Random r = new Random();
													// Any other result text counts as no prize and lands
													// on slot 3 or 7, both R.drawable.no_prize.
													int i = r.nextInt(2);
													int[] index = { 3, 7 };
													int value = index[i];
													long time = (System.currentTimeMillis() - startTime);
													msg = handler.obtainMessage(AWORD_SUCCESS, value, threadIndex, time);
												}
											}

										}

									}
								} catch (Exception e) {
									e.printStackTrace();
								}

								// Any path that did not build a message, including an exception,
								// reports AWORD_FAID with the elapsed time.
								handler.sendMessage(msg == null ? handler.obtainMessage(AWORD_FAID, 0, threadIndex,
										System.currentTimeMillis() - startTime) : msg);

							}
						}).start();
					}

					@Override
					public void animationEnd(int index) {
						// Closes the wheel and shows the prize image for the slot the wheel
						// stopped on, unless the draws-used-up path turned isShowPrize off.
						if (isShowPrize) {
							mDialog.dismiss();
							initResultDialog(index);
						}
					}

					@Override
					public void showAwordRecord() {
						Intent intent = new Intent(CourseDetailActivity.this, AwordRecordActivity.class);
						CourseDetailActivity.this.startActivity(intent);
					}

					@Override
					public void close() {
						SharePreferenceUtil.putPreferenceValue(CourseDetailActivity.this,
								"BIG_CIRCLE_AWORD", loginName,
								false);
					}
				});
			}
			mDialog.show();
		}
	}

	/**
	 * Images for the eight wheel slots, indexed 0 to 7. The prize thread picks its slot numbers
	 * against this order, so changing either one means changing both.
	 */
	private int[] resIds = { R.drawable.mate9, R.drawable.luyou, R.drawable.zero, R.drawable.no_prize,
			R.drawable.luyou, R.drawable.zero, R.drawable.luyou, R.drawable.no_prize };

	/**
	 * index must be 0 to 7 or resIds throws. The window is sized from the screen: on 1080x1920 it
	 * is 1280 px high (1920*2/3) and 810 px wide (1080*3/4).
	 */
	private void initResultDialog(int index) {

		final Dialog resultDialog = new Dialog(this, R.style.ColletTestDialogStyle);

		View inflate = View.inflate(this, R.layout.view_result_dialog, null);
		ImageView img_result = (ImageView) inflate.findViewById(R.id.img_result);

		img_result.setImageResource(resIds[index]);

		final ImageView img_close = (ImageView) inflate.findViewById(R.id.img_close);

		resultDialog.setContentView(inflate);

		// The layout attributes are changed after setContentView, with the dialog not yet shown,
		// and written back with setAttributes to take effect.
		WindowManager.LayoutParams attributes = resultDialog.getWindow().getAttributes();
		attributes.height = getResources().getDisplayMetrics().heightPixels * 2 / 3;
		attributes.width = getResources().getDisplayMetrics().widthPixels * 3 / 4;
		resultDialog.getWindow().setAttributes(attributes);
		resultDialog.setCanceledOnTouchOutside(true);
		resultDialog.show();

		img_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				resultDialog.dismiss();
			}
		});

	}

	/**
	 * The loading overlay that sendComment shows and its reply handler hides.
	 */
	private void showLoading() {
		rlt_load.setVisibility(View.VISIBLE);
	}

	private void hideLoading() {
		rlt_load.setVisibility(View.GONE);
	}

	@Override
	protected void onLoginSuccessParterner() {
		super.onLoginSuccessParterner();
		// Reloads only after the handler's single login retry has started (isLoadAgan false,
		// isLoadSuc true) and while this screen has focus. The flags never reset, so any later
		// login callback with focus also reloads.
		if (!isLoadAgan && isLoadSuc && hasWindowFocus()) {
			// 加载数据
			initViewData();
		}
	}

	@Override
	protected void onLoginErroParterner() {
		super.onLoginErroParterner();
		// The data is reloaded even when the login fails, so the second fetch's result decides
		// between content and the refresh prompt.
		if (!isLoadAgan && isLoadSuc && hasWindowFocus()) {
			// 加载数据
			initViewData();
		}
	}

	/**
	 * Uses the stored name and password and sets the shared LOGIN_AUTO_NO_FINISH value to 2 before
	 * logging in. Both steps run on the UI thread.
	 */
	private void dologin() {

		final String loginName = SharePreferenceUtil.getPreferenceStringValue(CourseDetailActivity.this,
				"LoginName", "NAME");
		final String loginPwd = SharePreferenceUtil.getPreferenceStringValue(CourseDetailActivity.this,
				"LoginName", "PSW");

		runOnUiThread(new Runnable() {
			public void run() {
				IChannelConst.LOGIN_AUTO_NO_FINISH = 2;
				IChanelLoginService.getInstance(CourseDetailActivity.this, true, false, true).login(loginName,
						loginPwd);
			}
		});
	}

	/**
	 * Returns three slots: course id, course name and login name. The first two stay null until
	 * the course has loaded.
	 */
	public String[] getCourseIdAndName() {
		String[] result = new String[3];

		if (courseEntity != null) {
			result[0] = courseEntity.courseId;
			result[1] = courseEntity.courseName;
		}
		result[2] = loginName;
		return result;
	}

	protected void fillData() {
		// Called from the handler after each successful fetch, including reloads, so every section
		// below rebuilds its views rather than appending.
		if (courseEntity == null) {
			return;
		}
		// Refreshes the prize-wheel flags from the detail response and reports interaction type
		// "2" before any view is filled.
		initAwordInfo();

		courseInteraction("2");

		setTitleText(courseEntity.courseName);
		mMultTextView.setTextViews(courseEntity.courseTags);
		// With no tags the tag row is hidden, and the ellipsizing view goes too when the course
		// name is also empty.
		if (courseEntity.courseTags == null || courseEntity.courseTags.size() == 0) {
			findViewById(R.id.llt_multiple_textview).setVisibility(View.GONE);
			if (IChannelUtils.isEmpty(courseEntity.courseName)) {
				findViewById(R.id.view_ellipsizing).setVisibility(View.GONE);
			}
		}
		if (!IChannelUtils.isEmpty(courseEntity.courseName)) {
			((TextView) findViewById(R.id.tvw_detail_title)).setText(courseEntity.courseName);
		} else {
			((TextView) findViewById(R.id.tvw_detail_title)).setVisibility(View.GONE);
		}
		// 未分配问卷
		if (INVED == courseEntity.isInved) {
			((Button) findViewById(R.id.btn_start_write)).setText(R.string.write);
			((Button) findViewById(R.id.btn_start_write)).setClickable(false);
		}
		// 未分配测试
		if ("NA".equalsIgnoreCase(courseEntity.isTested)) {
			// "NA" means no test is assigned, so the test block is hidden.
			findViewById(R.id.rlt_course_test).setVisibility(View.GONE);
		}
		((TextView) findViewById(R.id.tvw_view)).setText(getString(R.string.video_s_count,
				IChannelUtils.getStringNotNull(courseEntity.browsCount)));
		// 点赞与踩
		fillPraiseStamp();
		ImageView ivw_head = (ImageView) findViewById(R.id.ivw_head);
		renderThumbIvNew(ivw_head, courseEntity.courseLogo, R.drawable.ic_course_detail_default);
		// The callback ignores the drawable; the header image itself is set by renderThumbIvNew
		// just above.
		AsyncImageLoader imageLoader = new AsyncImageLoader();
		imageLoader.loadDrawable(courseEntity.courseLogo, this, true, new ImageCallback() {

			@Override
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {

			}
		});

		if (courseEntity.docList == null || courseEntity.docList.size() == 0) {
			detail_type2.findViewById(R.id.llt_study_data).setVisibility(View.GONE);
			detail_type2.findViewById(R.id.llt_empty_study_data).setVisibility(View.VISIBLE);
		} else {
			// Folding threshold for the document list. At Integer.MAX_VALUE the list can never
			// exceed it, so every row stays visible and the show-more row stays hidden.
			final int MAX_LINE = Integer.MAX_VALUE;
			// 课程资料
			LinearLayout llt_cultivate_course = (LinearLayout) detail_type2.findViewById(R.id.llt_study_data);
			llt_cultivate_course.removeAllViews();
			llt_cultivate_course.setVisibility(View.VISIBLE);
			detail_type2.findViewById(R.id.llt_empty_study_data).setVisibility(View.GONE);

			if (courseEntity.docList.size() > MAX_LINE) {
				lstHideView = new ArrayList<View>();
				detail_type2.findViewById(R.id.rlt_show_more).setOnClickListener(this);
				detail_type2.findViewById(R.id.rlt_show_more).setVisibility(View.VISIBLE);
			} else {
				detail_type2.findViewById(R.id.rlt_show_more).setVisibility(View.GONE);
			}

			for (int i = 0; i < courseEntity.docList.size(); i++) {
				CourseDocListEntity doc = courseEntity.docList.get(i);
				View v = getLayoutInflater().inflate(R.layout.layout_study_data, null);
				v.setTag(doc);
				// The first document starts selected, which also makes it the play button's target
				// through changeViewState and initHeadView.
				setStudyDataView(v, i == 0 ? true : false);
				llt_cultivate_course.addView(v);
				if (i >= MAX_LINE) {
					v.setVisibility(View.GONE);
					lstHideView.add(v);
				}
			}
		}

		fillPlan();
		fillComment();

		// Runs after both pages are filled so that the pager picks up their new content.
		vpAdapter.notifyDataSetChanged();

	}

	private void initAwordInfo() {
		// 保存抽奖活动状态和剩余次数

		AwordResultEntity luckDrawResult = courseEntity.luckDrawResult;
		// Mirrors the two prize flags that the draw thread writes, taking them from the detail
		// response; the wheel shows only while ACTIVITY_VISIBLE is true.
		if (luckDrawResult != null && "1".equals((luckDrawResult).status)) {
			AwordResultEntity.Result result = luckDrawResult.result;
			if (result != null) {
				SharePreferenceUtil.putPreferenceValue(CourseDetailActivity.this,
						"BIG_CIRCLE_AWORD",
						"ACTIVITY_VISIBLE",
						"1".equals(result.activityCode));
				SharePreferenceUtil.putPreferenceValue(CourseDetailActivity.this,
						"BIG_CIRCLE_AWORD",
						loginName + "CountVisible",
						Integer.parseInt(result.luckDrawCount) > 0);
			}
		}
	}

	/**
	 * A flag equal to Y (0) shows the active icon. The counts come from the same entity fields
	 * that the praise and stamp clicks change locally.
	 */
	private void fillPraiseStamp() {

		((TextView) findViewById(R.id.tvw_praise)).setText(IChannelUtils
				.getStringNotNull(courseEntity.praiseCount));
		((TextView) findViewById(R.id.tvw_stamp)).setText(IChannelUtils
				.getStringNotNull(courseEntity.degradeCount));

		((ImageView) findViewById(R.id.ivw_stamp)).setBackgroundResource(
				courseEntity.isDegrade == Y ? R.drawable.course_stamp_icon : R.drawable.course_stamp_dis_icon);
		((ImageView) findViewById(R.id.ivw_praise)).setBackgroundResource(
				courseEntity.isPraise == Y ? R.drawable.course_praise_icon : R.drawable.course_praise_dis_icon);
	}

	/**
	 * Shows at most two learning-plan events. With three or more, the "more" label appears and the
	 * header row opens CollegePlanActivity.
	 */
	private void fillPlan() {
		// 学习计划
		ArrayList<CollegeEventListEntity.CollegeEvent> lstCourseCollegeEvent = courseEntity.lstCourseCollegeEvent;
		if (lstCourseCollegeEvent == null || lstCourseCollegeEvent.size() == 0) {
			findViewById(R.id.rlt_plan).setVisibility(View.GONE);
			findViewById(R.id.llt_plan).setVisibility(View.GONE);

		} else {
			LinearLayout llt_plan = (LinearLayout) findViewById(R.id.llt_plan);
			llt_plan.removeAllViews();
			for (int i = 0; i < lstCourseCollegeEvent.size() && i < 2; i++) {
				View v = getLayoutInflater().inflate(R.layout.item_college_type8, null);
				ViewCache viewCache = new ViewCache(v);
				initList(viewCache, lstCourseCollegeEvent.get(i));
				v.setTag(lstCourseCollegeEvent.get(i));
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The tapped row's event is read back from its tag, so each row opens its
						// own activity.
						IChannelUtils.saveOpration(CourseDetailActivity.this,
								"p_340", "", courseEntity.courseName);
						Intent intent = new Intent(CourseDetailActivity.this,
								CourseDetailListActivity.class);
						CollegeEventListEntity.CollegeEvent item = (CollegeEventListEntity.CollegeEvent) view.getTag();
						intent.putExtra("activityId", item.activityId);
						intent.putExtra("activityTypeName", item.activityTypeName);
						startActivity(intent);
					}
				});
				llt_plan.addView(v);
			}
			if (lstCourseCollegeEvent.size() > 2) {
				findViewById(R.id.tvw_plan_more).setVisibility(View.VISIBLE);
				findViewById(R.id.rlt_plan).setOnClickListener(this);
			} else {
				findViewById(R.id.tvw_plan_more).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Called from fillData and from onRefresh after a new comment or reply, so it clears and
	 * rebuilds the block every time.
	 */
	private void fillComment() {
		ArrayList<CourseCommentEntity> lstCourseCommentEntity = courseEntity.lstCourseCommentEntity;
		if (lstCourseCommentEntity == null || lstCourseCommentEntity.size() == 0) {
			findViewById(R.id.llt_no_comment).setVisibility(View.VISIBLE);
			findViewById(R.id.llt_hot_comment_content).setVisibility(View.GONE);
			findViewById(R.id.rlt_more_comment).setVisibility(View.GONE);
			((TextView) findViewById(R.id.ichannal_discuss_number_tv)).setText("");
		} else {
			// 隐藏无评论提示
			findViewById(R.id.llt_no_comment).setVisibility(View.GONE);

			LinearLayout llt_hot_comment_content = (LinearLayout) findViewById(R.id.llt_hot_comment_content);
			llt_hot_comment_content.setVisibility(View.VISIBLE);
			llt_hot_comment_content.removeAllViews();

			// 设置评论条数
			TextView discussNumberTv = (TextView) findViewById(R.id.ichannal_discuss_number_tv);
			// The badge uses commentCount, not the list size. A count of 150 shows "99+" on the
			// wide background, 42 shows "42" on the wide one and 7 shows "7" on the narrow one; 0
			// hides the badge.
			if (courseEntity.commentCount == 0) {
				discussNumberTv.setText("");
				discussNumberTv.setVisibility(View.GONE);
			} else {
				discussNumberTv.setVisibility(View.VISIBLE);
				discussNumberTv.setText(String.valueOf(courseEntity.commentCount));
				if (courseEntity.commentCount > 99) {
					discussNumberTv.setText("99+");
					discussNumberTv.setBackgroundResource(R.drawable.message_99);
				} else if (courseEntity.commentCount >= 10 && lstCourseCommentEntity.size() <= 99) {
					discussNumberTv.setBackgroundResource(R.drawable.message_99);
				} else {
					discussNumberTv.setBackgroundResource(R.drawable.message_9);
				}
			}

			// Only the first three comments are drawn here; the rest are reached through the
			// more-comments row.
			for (int i = 0; i < lstCourseCommentEntity.size() && i < 3; i++) {
				final CourseCommentEntity entity = lstCourseCommentEntity.get(i);
				View v = getLayoutInflater().inflate(R.layout.item_comment_lst, null);
				((TextView) v.findViewById(R.id.tv_username)).setText(entity.w3Account);
				((TextView) v.findViewById(R.id.tv_summary)).setText(entity.content);
				((TextView) v.findViewById(R.id.tv_time)).setText(entity.createDate);
				LinearLayout rootReplyLyt = (LinearLayout) v.findViewById(R.id.lyt_root_reply);
				// 回复
				final View doReplyBtn = v.findViewById(R.id.lyt_do_reply);
				// 头像
				renderThumbIvNew((ImageView) v.findViewById(R.id.iv_user_icon), entity.userImageUrl,
						R.drawable.profile_default_image);
				doReplyBtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Only users who have studied the course may reply; otherwise a toast
						// explains why.
						if (courseEntity.isStudy == N) {
							Toast.makeText(CourseDetailActivity.this,
									getString(R.string.no_study_course_send), Toast.LENGTH_SHORT).show();
						} else {
							initSendReplyLyt(entity.commentId);
						}
					}
				});

				// 回复
				if (entity.lstCourseReplyEntity != null && entity.lstCourseReplyEntity.size() > 0) {
					rootReplyLyt.setVisibility(View.VISIBLE);
					final View replyMoreBtn = v.findViewById(R.id.btn_reply_more);
					List<View> lstReplyHideView = new ArrayList<View>();
					// 回复部分数据加载，超过3条的先隐藏
					for (int j = 0; j < entity.lstCourseReplyEntity.size(); j++) {
						CourseCommentEntity replyEntity = entity.lstCourseReplyEntity.get(j);
						View reply = getLayoutInflater().inflate(R.layout.item_reply_lst, null);
						((TextView) reply.findViewById(R.id.tv_username)).setText(replyEntity.w3Account);
						((TextView) reply.findViewById(R.id.tv_summary)).setText(replyEntity.content);
						((TextView) reply.findViewById(R.id.tv_time)).setText(replyEntity.createDate);
						renderThumbIvNew((ImageView) reply.findViewById(R.id.iv_user_icon), replyEntity.userImageUrl,
								R.drawable.profile_default_image);
						if (j >= 3) {
							lstReplyHideView.add(reply);
							reply.setVisibility(View.GONE);
						}
						rootReplyLyt.addView(reply);
					}
					if (entity.lstCourseReplyEntity.size() > 3) {
						// The hidden list is stored on the button itself. A click shows every
						// hidden reply and hides the button, so it works only once.
						replyMoreBtn.setTag(lstReplyHideView);
						replyMoreBtn.setVisibility(View.VISIBLE);
						replyMoreBtn.setOnClickListener(new OnClickListener() {

							@SuppressWarnings("unchecked")
							@Override
							public void onClick(View view) {
								List<View> hideViews = (List<View>) replyMoreBtn.getTag();
								view.setVisibility(View.GONE);
								if (hideViews != null && hideViews.size() != 0) {
									for (View hideView : hideViews) {
										hideView.setVisibility(View.VISIBLE);
									}
								}
							}
						});
					} else {
						replyMoreBtn.setVisibility(View.GONE);
					}
				} else {
					rootReplyLyt.setVisibility(View.GONE);
				}
				llt_hot_comment_content.addView(v);
			}
			// Both this row and the badge icon go to the same onClick case.
			findViewById(R.id.rlt_more_comment).setOnClickListener(this);

			findViewById(R.id.rlt_more_comment).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Thin wrapper so that header, comment and reply images all load through userInfoUtils with
	 * their own placeholder.
	 */
	private void renderThumbIvNew(ImageView ivwUser, String userImageUrl, int defaultImage) {

		userInfoUtils.DisplayImg(userImageUrl, ivwUser, defaultImage);
	}

	/**
	 * Switches the input into reply mode: the comment id goes in the tag for the send handler, and
	 * the keyboard is opened.
	 */
	private void initSendReplyLyt(String id) {
		discussEdit.setText("");
		discussEdit.setFocusable(true);
		IChannalInputUtils.showIMM(CourseDetailActivity.this, discussEdit);
		discussEdit.setTag(id);
		discussEdit.setHint(getString(R.string.do_reply_hint));
	}

	/**
	 * Back to new-comment mode; the empty tag makes the next send a top-level comment.
	 */
	private void initSentCommentLyt() {
		discussEdit.setText("");
		discussEdit.setTag("");
		discussEdit.setHint(getString(R.string.comment_text_hint));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back while replying only leaves reply mode and keeps the screen open; otherwise the base
		// class handles the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && discussEdit != null && !IChannelUtils.isEmpty(discussEdit.getTag())) {
			initSentCommentLyt();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 更多评论
		case R.id.ichannal_discuss_number_iv:
		case R.id.rlt_more_comment:
			// The comment entry points do nothing until the course has loaded.
			if (courseEntity == null) {
				break;
			}
			// Any value other than N is allowed through here, and the comment screen's OK result
			// triggers a reload in onActivityResult.
			if (courseEntity.isStudy != N) {
				IChannelUtils.saveOpration(CourseDetailActivity.this, "p_493", "", courseEntity.courseName);
				Intent hotIntent = new Intent(this, CourseHotCommentActivity.class);
				hotIntent.putExtra("courseId", courseId);
				startActivityForResult(hotIntent, REQUEST_COMMENT);
			} else {
				Toast.makeText(CourseDetailActivity.this, getString(R.string.no_study_course_send),
						Toast.LENGTH_SHORT).show();
			}
			break;
		// 一键分享
		case R.id.ichannal_discuss_share_iv:
			if (!isFinishing() && courseEntity != null) {
				IChannelUtils.saveOpration(CourseDetailActivity.this, "p_495", "", courseEntity.courseName);

				// The share text changes while the prize activity is on. The link, title and image
				// come from courseEntity in both cases.
				if (SharePreferenceUtil.getPreferenceValue(CourseDetailActivity.this,
						"BIG_CIRCLE_AWORD",
						"ACTIVITY_VISIBLE")) {

					PopupWindowUtils.getInstance(CourseDetailActivity.this).initSharePopWindow(
							"zh",
							courseEntity.courseDetailH5 + "?from=groupmessage&isappinstalled=1",
							courseEntity.courseName,
							"告别吃瓜群众，化身分享达人\n快来华为中国合作伙伴大学\n赢取精美礼品",
							courseEntity.courseLogo,
							findViewById(R.id.ichannal_product_details_share_v),
							R.drawable.big_circel_wechat_share, CourseDetailActivity.this);
				} else {
					PopupWindowUtils.getInstance(CourseDetailActivity.this).initSharePopWindow(
							"zh",
							courseEntity.courseDetailH5 + "?from=groupmessage&isappinstalled=1",
							courseEntity.courseName,
							getString(R.string.college_share_title, "\"" + courseEntity.courseName + "\""),
							courseEntity.courseLogo,
							findViewById(R.id.ichannal_product_details_share_v), R.drawable.ic_applogo,
							CourseDetailActivity.this);
				}
				PopupWindowUtils.getInstance(CourseDetailActivity.this, "496", "497",
						courseEntity.courseName).showShareWindom(
						findViewById(R.id.ichannal_product_details_share_v),
						findViewById(R.id.lyt_root));
			}
			break;
		// 改变选中的资料
		case R.id.tvw_left:
			// cacheView is the currently selected document row. A tap on a different docId moves
			// the selection, which also changes the play button's target.
			CourseDocListEntity cacheDoc = (CourseDocListEntity) cacheView.getTag();
			if (!((CourseDocListEntity) v.getTag()).docId.equals(cacheDoc.docId)) {
				IChannelUtils.saveOpration(CourseDetailActivity.this, "p_338", "", courseEntity.courseName);
				changeViewState(cacheView, false);
				changeViewState((TextView) v, true);
				cacheView = (TextView) v;
			}
			break;
		// 显示更多
		case R.id.rlt_show_more:
			// lstHideView is filled only when fillData folded extra documents, and only then is
			// this row clickable.
			if (lstHideView.size() > 0) {
				for (View hideV : lstHideView) {
					hideV.setVisibility(View.VISIBLE);
				}
				findViewById(R.id.rlt_show_more).setVisibility(View.GONE);
			}
			break;
		// 展开/收起标签
		case R.id.iv_show:
			// Flips the tag view between collapsed and expanded, then sets the arrow from the
			// resulting state.
			mMultTextView.reMeasureHeight(!mMultTextView.isShowMore());
			mImageBtn.setImageResource(
					mMultTextView.isShowMore() ? R.drawable.arrow_college_up : R.drawable.arrow_college_down);
			break;
		// 踩
		case R.id.llt_stamp:
			if (courseEntity == null) {
				break;
			}
			// A stamp undoes itself on a second tap; a new stamp also removes an existing praise.
			// With praise 5, stamp 2 and praised, a tap gives praise 4 and stamp 3.
			if (courseEntity.isStudy == STUDY) {
				if (courseEntity.isDegrade == Y) {
					courseEntity.isDegrade = N;
					courseEntity.degradeCount--;
				} else {
					startAnimation(findViewById(R.id.ivw_stamp));
					courseEntity.isDegrade = Y;
					courseEntity.degradeCount++;

					if (courseEntity.isPraise == Y) {
						courseEntity.isPraise = N;
						courseEntity.praiseCount--;
					}
				}
				fillPraiseStamp();
				// The local counts are redrawn first, and the server is told through interaction
				// type "4" without waiting for a reply.
				courseInteraction("4");

			} else {
				Toast.makeText(CourseDetailActivity.this, getString(R.string.no_study_no_degrade),
						Toast.LENGTH_SHORT).show();
			}
			break;
		// 点赞
		case R.id.llt_praise:
			if (courseEntity == null) {
				break;
			}
			// Mirror of the stamp case: a praise toggles and also removes an existing stamp, then
			// reports interaction type "3".
			if (courseEntity.isStudy == STUDY) {
				if (courseEntity.isPraise == Y) {
					courseEntity.isPraise = N;
					courseEntity.praiseCount--;
				} else {
					startAnimation(findViewById(R.id.ivw_praise));
					courseEntity.praiseCount++;
					courseEntity.isPraise = Y;

					if (courseEntity.isDegrade == Y) {
						courseEntity.degradeCount--;
						courseEntity.isDegrade = N;
					}
				}
				fillPraiseStamp();
				courseInteraction("3");
			} else {
				Toast.makeText(CourseDetailActivity.this, getString(R.string.no_study_no_praise),
						Toast.LENGTH_SHORT).show();
			}
			break;
		// 开始测试
		case R.id.btn_start_test:
			if (courseEntity == null) {
				break;
			}
			if (courseEntity.isStudy == STUDY) {
				IChannelUtils.saveOpration(CourseDetailActivity.this, "p_336", "", courseEntity.courseName);
				Intent intent = new Intent(CourseDetailActivity.this, HwClassTestActivity.class);
				intent.putExtra("courseName", courseEntity.courseName);
				intent.putExtra("courseId", courseId);
				startActivity(intent);
			} else {
				Toast.makeText(CourseDetailActivity.this, getString(R.string.no_study_no_test),
						Toast.LENGTH_SHORT).show();
			}
			break;
		// 开始问卷
		case R.id.btn_start_write:
			if (courseEntity == null) {
				break;
			}
			if (courseEntity.isStudy == STUDY) {
				IChannelUtils.saveOpration(CourseDetailActivity.this, "p_337", "", courseEntity.courseName);
				// 调用问卷
				Intent quesIntent = new Intent(CourseDetailActivity.this, CourseQusetionnaireActivity.class);
				quesIntent.putExtra("courseId", courseEntity.courseId);
				quesIntent.putExtra("courseName", courseEntity.courseName);
				// A RESULT_OK from the questionnaire marks it done and disables this button in
				// onActivityResult.
				startActivityForResult(quesIntent, REQUEST_INVER);
			} else {
				Toast.makeText(CourseDetailActivity.this, getString(R.string.no_study_course),
						Toast.LENGTH_SHORT).show();
			}
			break;
		// 计划更多
		case R.id.rlt_plan:
			// Only reachable when fillPlan registered this listener, which happens with more than
			// two plan events.
			Intent planIntent = new Intent(this, CollegePlanActivity.class);
			planIntent.putExtra("courseId", courseId);
			startActivity(planIntent);
			break;
		// 播放头部处理
		case R.id.ivw_play:
			// The tag is the selected document, set by changeViewState; with no documents it stays
			// null and the tap is ignored.
			if (v.getTag() != null) {
				CourseDocListEntity doc = (CourseDocListEntity) v.getTag();
				// Only documents flagged "Y" open; otherwise a toast is shown and nothing else
				// runs for this tap.
				if ("Y".equals(doc.isPrivilege)) {
					IChannelUtils.saveOpration(CourseDetailActivity.this, "p_492", "", courseEntity.courseName);
				} else {
					IChannelUtils.toastShow(CourseDetailActivity.this, "对不起，您没有权限打开该文件，请联系贵司管理员。",
							Toast.LENGTH_SHORT);
					break;
				}
				if (CourseDocListEntity.VIDEO.equals(doc.docType)) {
					collegeDataBrowse(doc.docId);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.parse(doc.docUrl), "video/*");
					startActivity(intent);
				} else {
					String fileType = checkFileType(doc);
					if ("02".equals(fileType)) {
						openPic(doc.docUrl);
					} else if ("03".equals(fileType)) {
						// Stored before openFile so that fileName() supplies the PDF screen's
						// title.
						cacheFilePdfName = doc.docName;
						openFile(doc.docUrl);
					} else {
						IChannelUtils
								.toastShow(CourseDetailActivity.this, "暂不支持该附件类型！",
										Toast.LENGTH_SHORT);
					}
				}
				// Any opened document reports interaction type "1" and marks the course studied
				// locally, so the study-gated actions unlock without a reload.
				courseInteraction("1");
				courseEntity.isStudy = STUDY;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 进行图片查看
	 */
	private void openPic(String docUrl) {
		// Wraps the single URL in a one-picture entity with resourcetype "6" so that the gallery
		// screen can open it.
		if (!IChannelUtils.isEmpty(docUrl)) {
			ConsultingListEntity.ConsultingEntity info = new ConsultingListEntity.ConsultingEntity();
			info.resourcetype = "6";
			if (info.picNewsContList == null) {
				info.picNewsContList = new ArrayList<XPPicNewsContent>();
			}
			XPPicNewsContent content = new XPPicNewsContent();
			content.setPicUrl(docUrl);
			info.picNewsContList.add(content);
			Intent intent = new Intent();
			intent.putExtra("mobile_necv_info", info);
			intent.setClass(CourseDetailActivity.this, XPAtlasActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 检测附件的类型
	 * 
	 * @param doc
	 * @return "02" 图片，"03" PDF，"04" 其他
	 */
	private String checkFileType(CourseDocListEntity doc) {
		// Matches on the lower-cased name, so "Intro.PDF" gives "03" and "a.gif" gives "04". The
		// name must not be null.
		String name = doc.docName.toLowerCase();
		return name.endsWith(".jpg") || name.endsWith(".png") || name.endsWith(".bmp") || name.endsWith(".jpeg")
				|| name.endsWith(".png") ? "02" : name.endsWith(".pdf") ? "03" : "04";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// After a completed questionnaire the entity and the button are updated locally, without
		// fetching again.
		if (requestCode == REQUEST_INVER && resultCode == Activity.RESULT_OK) {
			courseEntity.isInved = INVED;
			((Button) findViewById(R.id.btn_start_write)).setText(R.string.write);
			((Button) findViewById(R.id.btn_start_write)).setClickable(false);
		} else if (requestCode == REQUEST_COMMENT && resultCode == Activity.RESULT_OK) {
			// A RESULT_OK from the comment list refetches the whole course so that the comments
			// and counts are current.
			initViewData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The play button reads this tag when tapped, so the selected document is the one that plays.
	 */
	private void initHeadView(CourseDocListEntity doc) {
		findViewById(R.id.ivw_play).setTag(doc);
	}

	private void setStudyDataView(View v, boolean isSelect) {
		CourseDocListEntity doc = (CourseDocListEntity) v.getTag();

		TextView tvw_left = (TextView) v.findViewById(R.id.tvw_left);
		// The document moves to the text view's tag because the tvw_left click case reads it from
		// the clicked view.
		tvw_left.setTag(v.getTag());
		tvw_left.setOnClickListener(this);
		tvw_left.setText(doc.docName);

		if (isSelect) {
			cacheView = tvw_left;
		}
		changeViewState(tvw_left, isSelect);
	}

	/**
	 * The icon depends only on docType. Only the selected state also retargets the play button,
	 * highlights the text and shows the play count for videos.
	 */
	private void changeViewState(TextView v, boolean isSelect) {
		Drawable left_dr;
		CourseDocListEntity doc = (CourseDocListEntity) v.getTag();
		if (isSelect) {
			if (CourseDocListEntity.VIDEO.equals(doc.docType)) {
				left_dr = getResources().getDrawable(R.drawable.course_data_video_v2);
			} else {
				left_dr = getResources().getDrawable(R.drawable.course_data_doc_v2);
			}
			initHeadView(doc);
			v.setTextColor(getResources().getColor(R.color.hw_f06d3f));
			if (CourseDocListEntity.VIDEO.equals(doc.docType)) {
				((TextView) findViewById(R.id.tvw_play)).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.tvw_play))
						.setText(getString(R.string.video_p_count, String.valueOf(doc.browsCount)));
			} else {
				((TextView) findViewById(R.id.tvw_play)).setVisibility(View.GONE);
			}
		} else {
			if (CourseDocListEntity.VIDEO.equals(doc.docType)) {
				left_dr = getResources().getDrawable(R.drawable.course_data_video_v2);
			} else {
				left_dr = getResources().getDrawable(R.drawable.course_data_doc_v2);
			}
			v.setTextColor(getResources().getColor(R.color.hw_989898));
		}
		// setCompoundDrawables draws nothing without explicit bounds, so the drawable's own
		// minimum size is used.
		left_dr.setBounds(0, 0, left_dr.getMinimumWidth(), left_dr.getMinimumHeight());
		v.setCompoundDrawables(left_dr, null, null, null);
	}

	/**
	 * Shared feedback animation for the praise and stamp icons when they become active.
	 */
	private void startAnimation(View v) {
		Animation praise_anim = AnimationUtils.loadAnimation(this, R.anim.course_assist_anim);
		v.startAnimation(praise_anim);
	}

	/**
	 * Holds one plan row and finds each child view on first use. getRotateTitleTv also starts the
	 * rotation animation, but only on that first call.
	 */
	class ViewCache {

		private View detailBaseView;
		private BenthFlowLayout detailTagLyt;
		private TextView detailRtitleTv;
		private TextView detailTitleTv;
		private ImageView detailType;
		private TextView detailLocalTv;
		private TextView detailLocalCityTv;
		private TextView detailTimeTv;
		private TextView detailCountTv;
		private ImageView detailIcoLocal;
		private View detailRootLyt;
		private View detailPassIco;

		public ViewCache(View view) {
			detailBaseView = view;
		}

		public BenthFlowLayout getDetailTagLyt() {
			if (detailTagLyt == null) {
				detailTagLyt = (BenthFlowLayout) detailBaseView.findViewById(R.id.lyt_fl);
			}
			return detailTagLyt;
		}

		public View getDetailRootLyt() {
			if (detailRootLyt == null) {
				detailRootLyt = detailBaseView.findViewById(R.id.lyt_root);
			}
			return detailRootLyt;
		}

		public TextView getRotateTitleTv() {
			if (detailRtitleTv == null) {
				detailRtitleTv = (TextView) detailBaseView.findViewById(R.id.tv_type_case_v);
				Animation animation = AnimationUtils.loadAnimation(CourseDetailActivity.this,
						R.anim.tv_rotate);
				detailRtitleTv.startAnimation(animation);
			}
			return detailRtitleTv;
		}

		public TextView getDetailTitleTv() {
			if (detailTitleTv == null) {
				detailTitleTv = (TextView) detailBaseView.findViewById(R.id.tv_item_title);
			}
			return detailTitleTv;
		}

		public TextView getDetailLocalTv() {
			if (detailLocalTv == null) {
				detailLocalTv = (TextView) detailBaseView.findViewById(R.id.tv_item_local);
			}
			return detailLocalTv;
		}

		public TextView getDetailLocalCityTv() {
			if (detailLocalCityTv == null) {
				detailLocalCityTv = (TextView) detailBaseView.findViewById(R.id.tv_city);
			}
			return detailLocalCityTv;
		}

		public TextView getDetailTimeTv() {
			if (detailTimeTv == null) {
				detailTimeTv = (TextView) detailBaseView.findViewById(R.id.tv_time);
			}
			return detailTimeTv;
		}

		public TextView getDetailCountTv() {
			if (detailCountTv == null) {
				detailCountTv = (TextView) detailBaseView.findViewById(R.id.tv_p_count);
			}
			return detailCountTv;
		}

		public ImageView getDetailType() {
			if (detailType == null) {
				detailType = (ImageView) detailBaseView.findViewById(R.id.iv_ico_type);
			}
			return detailType;
		}

		public ImageView getDetailIcoLocal() {
			if (detailIcoLocal == null) {
				detailIcoLocal = (ImageView) detailBaseView.findViewById(R.id.ico_local_type);
			}
			return detailIcoLocal;
		}

		public View getDetailPassIco() {
			if (detailPassIco == null) {
				detailPassIco = detailBaseView.findViewById(R.id.lyt_pass);
			}
			return detailPassIco;
		}
	}

	/**
	 * A null, empty or "[]" tag string gives an empty tag list in a single line; any other string
	 * is parsed by setStatus.
	 */
	private void initList(ViewCache viewCache, CollegeEventListEntity.CollegeEvent detailEntity) {

		viewCache.getDetailTitleTv().setText(detailEntity.activityName);

		BenthFlowLayout tagLyt = viewCache.getDetailTagLyt();
		String tags = detailEntity.activityTags;
		List<String> tagsList = new ArrayList<String>();
		if (IChannelUtils.isEmpty(tags) || tags.trim().equals("[]")) {
			tagLyt.setLineCount(1);
			tagLyt.addTextView(this, tagsList, R.drawable.tv_course_tag_bg, getResources()
					.getColor(R.color.hw_738ca4), 12, DisplayUtils.dpiToPx(this, 12), DisplayUtils
					.dpiToPx(this, 3), DisplayUtils.dpiToPx(this, 12),
					DisplayUtils.dpiToPx(this, 3));
		} else {
			setStatus(detailEntity, tagLyt, tags, tagsList);
		}

		viewCache.getDetailTimeTv().setText(detailEntity.activityBeginDate);
		if (IChannelUtils.isEmpty(detailEntity.activityAddress)) {
			viewCache.getDetailLocalTv().setText(getString(R.string.hw_college_indeterminate));
		} else {
			viewCache.getDetailLocalTv().setText(detailEntity.activityAddress);
		}
		viewCache.getDetailLocalCityTv().setText(detailEntity.cityName);

		TextView rotateTitleTv = viewCache.getRotateTitleTv();

		rotateTitleTv.setText(getActivityTypeName(detailEntity.activityTypeName));

		// Status "3" gets the grey look with the pass badge, whatever the activity type.
		if ("3".equals(detailEntity.status)) {
			rotateTitleTv.setBackgroundColor(getResources().getColor(R.color.hw_c5c6c3));
			viewCache.getDetailPassIco().setVisibility(View.VISIBLE);
			viewCache.getDetailIcoLocal().setBackgroundResource(R.drawable.ico_local_type_pass);
			viewCache.getDetailCountTv().setText(
					getResources().getString(R.string.evrnt_p_number, "" + detailEntity.enlistNum));
			viewCache.getDetailCountTv().setTextColor(getResources().getColor(R.color.hw_c5c6c3));
		} else {
			setStatusOther(viewCache, detailEntity, rotateTitleTv);
		}
	}

	/**
	 * The colours and location icon depend on activityTypeCode: "02" and "03" yellow, "05" green,
	 * "04" blue; any other code uses green, with a different green for the title.
	 */
	private void setStatusOther(ViewCache viewCache, CollegeEventListEntity.CollegeEvent detailEntity,
			TextView rotateTitleTv) {
		viewCache.getDetailPassIco().setVisibility(View.GONE);

		if ("02".equals(detailEntity.activityTypeCode) || "03".equals(detailEntity.activityTypeCode)) {
			viewCache.getDetailIcoLocal().setBackgroundResource(R.drawable.ico_local_type2);
			viewCache.getDetailCountTv().setText(
					getResources().getString(R.string.evrnt_p_number, "" + detailEntity.enlistNum));
			viewCache.getDetailCountTv().setTextColor(getResources().getColor(R.color.hw_ecbd04));
			rotateTitleTv.setBackgroundColor(getResources().getColor(R.color.hw_ecbd04));
		} else if ("05".equals(detailEntity.activityTypeCode)) {
			viewCache.getDetailIcoLocal().setBackgroundResource(R.drawable.ico_local_type1);
			viewCache.getDetailCountTv().setText(
					getResources().getString(R.string.evrnt_p_number, "" + detailEntity.enlistNum));
			viewCache.getDetailCountTv().setTextColor(getResources().getColor(R.color.hw_699804));
			rotateTitleTv.setBackgroundColor(getResources().getColor(R.color.hw_699804));
		} else if ("04".equals(detailEntity.activityTypeCode)) {
			viewCache.getDetailIcoLocal().setBackgroundResource(R.drawable.ico_local_type3);
			viewCache.getDetailCountTv().setText(
					getResources().getString(R.string.evrnt_p_number, "" + detailEntity.enlistNum));
			viewCache.getDetailCountTv().setTextColor(getResources().getColor(R.color.hw_58a3ff));
			rotateTitleTv.setBackgroundColor(getResources().getColor(R.color.hw_58a3ff));
		} else {
			viewCache.getDetailIcoLocal().setBackgroundResource(R.drawable.ico_local_type1);
			viewCache.getDetailCountTv().setText(
					getResources().getString(R.string.evrnt_p_number, "" + detailEntity.enlistNum));
			viewCache.getDetailCountTv().setTextColor(getResources().getColor(R.color.hw_699804));
			rotateTitleTv.setBackgroundColor(getResources().getColor(R.color.hw_90bc31));
		}
	}

	private void setStatus(CollegeEventListEntity.CollegeEvent detailEntity, BenthFlowLayout tagLyt, String tags,
			List<String> detailTagList) {
		// When both brackets are present, the first and last characters are dropped, so "[a,b]"
		// becomes "a,b" and then the list ["a", "b"].
		if (tags.contains("[") && tags.contains("]")) {
			tags = tags.substring(1, tags.length() - 1);
		}
		if (tags.contains(",")) {
			String[] split = tags.split(",");
			for (int i = 0; i < split.length; i++) {
				detailTagList.add(split[i]);
			}
		} else {
			detailTagList.add(tags);
		}
		if ("3".equals(detailEntity.status)) {
			tagLyt.addTextView(this, detailTagList, R.drawable.tv_course_tag_bg, getResources().getColor(
					R.color.hw_738ca4), 12, DisplayUtils.dpiToPx(
					this, 12), DisplayUtils.dpiToPx(this, 3), DisplayUtils.dpiToPx(this, 12),
					DisplayUtils.dpiToPx(this, 3));
		} else {
			tagLyt.addTextView(this, detailTagList, R.drawable.tv_course_tag_bg,
					getResources().getColor(R.color.hw_738ca4), 12, DisplayUtils.dpiToPx(this, 12),
					DisplayUtils.dpiToPx(this, 3), DisplayUtils.dpiToPx(this, 12),
					DisplayUtils.dpiToPx(this, 3));
		}
		// Set after the views are added; the empty-tag path in initList sets it before.
		tagLyt.setLineCount(1);
	}

	/**
	 * Titles longer than five characters are cut to their first five; shorter or empty ones are
	 * returned unchanged.
	 */
	private String getActivityTypeName(String courseTypeName) {
		return IChannelUtils.isEmpty(courseTypeName) || courseTypeName.length() <= 5 ? courseTypeName
				: courseTypeName.substring(0, 5);
	}

	/**
	 * Merges a posted comment without a refetch. A reply goes to the front of its parent's reply
	 * list; a new comment goes to the front of the list and adds 1 to commentCount.
	 */
	private void onRefresh(CourseCommentEntity comment) {
		if (null == comment) {
			return;
		}

		if (courseEntity.lstCourseCommentEntity == null) {
			courseEntity.lstCourseCommentEntity = new ArrayList<CourseCommentEntity>();
		}

		// commentTo 为空时是新评论，否则是对某条评论的回复
		if (!IChannelUtils.isEmpty(comment.commentTo)) {
			// A reply whose parent is not among the loaded comments is not added anywhere, but
			// fillComment still redraws.
			for (CourseCommentEntity c : courseEntity.lstCourseCommentEntity) {
				if (comment.commentTo.equals(c.commentId)) {
					if (c.lstCourseReplyEntity == null) {
						c.lstCourseReplyEntity = new ArrayList<CourseCommentEntity>();
					}
					c.lstCourseReplyEntity.add(0, comment);
					break;
				}
			}
		} else {
			courseEntity.commentCount++;
			courseEntity.lstCourseCommentEntity.add(0, comment);
		}
		fillComment();
	}

	private void sendComment(final String sourceId, final String content) {
		showLoading();

		// Built on the UI thread because the editor listener calls sendComment, so its messages
		// run there. what 0 means failure and 2 means success.
		final Handler uiHandler = new Handler() {

			public void handleMessage(android.os.Message msg) {
				hideLoading();
				NetResult netResult = new NetResult();
				switch (msg.what) {
				case 0:
					Toast.makeText(CourseDetailActivity.this, getString(R.string.restapi_network_error),
							Toast.LENGTH_SHORT).show();
					break;
				case 2:
					netResult = (NetResult) msg.obj;
					CourseCommentEntity entity = (CourseCommentEntity) netResult.data;
					if (netResult.status != 2) {
						Toast.makeText(CourseDetailActivity.this, getString(R.string.restapi_network_error),
								Toast.LENGTH_SHORT).show();
					} else {
						IChannelUtils.saveOpration(CourseDetailActivity.this, "p_494", "",
								courseEntity.courseName);
						// The success toast is chosen by whether the returned entity has a
						// commentId: none gives the comment toast, otherwise the reply toast.
						if (entity != null && IChannelUtils.isEmpty(entity.commentId)) {
							Toast.makeText(CourseDetailActivity.this, getResources().getString(
									R.string.send_comment_success), Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(CourseDetailActivity.this,
									getResources().getString(R.string.send_reply_success), Toast.LENGTH_SHORT).show();
						}
						// Inserts the returned entity locally, hides the keyboard and leaves reply
						// mode, in that order.
						onRefresh(entity);
						IChannalInputUtils.hideIMM(CourseDetailActivity.this, discussEdit);
						initSentCommentLyt();
					}
					break;

				default:
					break;
				}
			};
		};

		new Thread() {

			public void run() {
				Message message = new Message();
				// Starts as failure, so an exception, which is only logged, still sends what 0 and
				// the loading view is hidden.
				message.what = 0;
				try {
					NetController controller = new NetController(CourseDetailActivity.this);
					NetResult result = controller.sentCommont(sourceId, courseId, "COURSE", content);
					if (result.status != 2) {
						message.what = 0;
					} else {
						message.what = result.status;
						message.obj = result;
					}
				} catch (Exception e) {
					LogUtil.error(CourseDetailActivity.class.getSimpleName(), e.toString());
				}
				uiHandler.sendMessage(message);
			}
		}.start();
	}

	/**
	 * 打开PDF文件
	 */
	private void openFile(String url) {
		// Opens only while the screen has focus; an exception while starting the PDF screen is
		// turned into a toast.
		if (hasWindowFocus()) {
			try {
				Intent intent = new Intent(this, PDFViewActivity.class);
				intent.putExtra("url", url);
				intent.putExtra("title", fileName());
				startActivity(intent);
				return;
			} catch (Exception e) {
				Toast.makeText(EBookDroidApp.context, "打开文件出错！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Fire-and-forget report of an interaction type for this course; errors are only logged and
	 * never reach the UI.
	 */
	private void courseInteraction(final String type) {
		new Thread() {

			public void run() {
				try {
					NetController controller = new NetController(CourseDetailActivity.this);
					controller.courseInteraction(courseId, type);
				} catch (Exception e) {
					LogUtil.error(CourseDetailActivity.class.getSimpleName(), e.toString());
				}
			}
		}.start();
	}

	/**
	 * Fire-and-forget browse count for a video document, sent before the player is started.
	 */
	private void collegeDataBrowse(final String docId) {
		new Thread() {

			public void run() {
				try {
					NetController controller = new NetController(CourseDetailActivity.this);
					controller.collegeDataBrowse(docId);
				} catch (Exception e) {
					LogUtil.error(CourseDetailActivity.class.getSimpleName(), e.toString());
				}
			}
		}.start();
	}

	/**
	 * Title for the next PDF opened, set in the play handler just before openFile.
	 */
	private String cacheFilePdfName = "";

	private String fileName() {
		return cacheFilePdfName;
	}

	/**
	 * Builds a path under XPFilePathUtils.PATH_XPA_EN_RES with the subfolder "coursefied/".
	 */
	private String encoderFilePath() {
		return XPFilePathUtils.PATH_XPA_EN_RES + "coursefied/";
	}

	/**
	 * isLoadAgan allows one automatic login retry after a failed fetch, and isLoadSuc marks that
	 * the retry has started so that the login callbacks reload.
	 */
	private boolean isLoadAgan = true, isLoadSuc = false;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving the screen clears this user's wheel flag, which stops the dialog from opening
		// again on a later resume unless the flag is set true again.
		SharePreferenceUtil.putPreferenceValue(CourseDetailActivity.this,
				"BIG_CIRCLE_AWORD", loginName, false);
	}
}
