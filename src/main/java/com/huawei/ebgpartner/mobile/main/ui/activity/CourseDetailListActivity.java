/*
 * Shows one training activity, chosen by the "activityId" intent extra, and lets the user enroll,
 * cancel enrollment, take its test, answer its questionnaire, share it and sign in by location.
 * initViewData fetches the detail on a worker thread and posts a message to handler, which fills
 * the views through fillData and sets up the action buttons through fillStatus. The loaded entity
 * is shared state that most click listeners read. Sign-in opens a reveal panel and requests a
 * location tagged with current_time. It then posts the location to the server, and a reply is
 * delivered only if current_time still matches, so stale attempts are dropped.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.huawei.ebgpartner.mobile.main.ctr.CollegeController;
import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.map.util.MapUtils;
import com.huawei.ebgpartner.mobile.main.model.CollegeSignUpEntity;
import com.huawei.ebgpartner.mobile.main.model.ColletRoleEntity;
import com.huawei.ebgpartner.mobile.main.model.CourseEntity;
import com.huawei.ebgpartner.mobile.main.model.CourseListEntity;
import com.huawei.ebgpartner.mobile.main.model.CourseListStatusBtnEntity;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.ui.view.ConfirmDialog;
import com.huawei.ebgpartner.mobile.main.ui.view.Listener;
import com.huawei.ebgpartner.mobile.main.ui.widget.CollegeEventApplyPopupWindow;
import com.huawei.ebgpartner.mobile.main.ui.widget.CollegeEventCannelApplyPopupWindow;
import com.huawei.ebgpartner.mobile.main.ui.widget.DialogItemClickListenerImpl;
import com.huawei.ebgpartner.mobile.main.ui.widget.HwpartnerBaseDialog;
import com.huawei.ebgpartner.mobile.main.ui.widget.PullPushLayout;
import com.huawei.ebgpartner.mobile.main.ui.widget.RevealLayout;
import com.huawei.ebgpartner.mobile.main.ui.widget.TouchEventMoveListenreImpl;
import com.huawei.ebgpartner.mobile.main.ui.widget.stricklistview.MultipleTextView;
import com.huawei.ebgpartner.mobile.main.utils.DisplayUtils;
import com.huawei.ebgpartner.mobile.main.utils.HwCollegeUtils;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.PopupWindowUtils;
import com.huawei.ebgpartner.mobile.main.utils.SharePreferenceUtil;
import com.huawei.ichannel.mobile.main.R;
import com.huawei.it.hwa.android.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class CourseDetailListActivity extends HwBaseActivity {

	/**
	 * Message codes sent by the detail thread in initViewData: success when the server status is
	 * 2, failed for any other status, and no-network when the call throws.
	 */
	private final int GETDETAIL_SUCCESS = 36;
	private final int GETDETAIL_FAILD = 38;
	private final int GETDETAIL_NONET = 35;

	/**
	 * Sign-in message codes, also copied into signCode so the panel close handlers can tell
	 * whether the last attempt succeeded.
	 */
	private final int DOSIGNIN_SUCCESS = 40;
	private final int DOSIGNIN_FAILD = 48;
	/**
	 * Upper bound for the background alpha of the back button and the top bar; onSilde keeps their
	 * two alphas summing to this value.
	 */
	private final int ALPHAMAX = 250;

	/**
	 * Detail loaded by handler; it stays null until the first successful detail response, and some
	 * listeners check for null before using it.
	 */
	private CourseListEntity entity;
	/**
	 * Sign-in panel; while it is VISIBLE, back closes it instead of leaving the screen.
	 */
	private RevealLayout reveallayout;
	/**
	 * Start time of the latest sign-in attempt, also used as the location request code so that
	 * older callbacks and replies can be recognised and ignored.
	 */
	private long current_time;

	private String activityId;
	private MultipleTextView mMultTextView;
	/**
	 * Written on the sign-in worker thread and read by the close handlers; holds DOSIGNIN_SUCCESS
	 * or DOSIGNIN_FAILD after an attempt.
	 */
	private int signCode;
	/**
	 * Source bitmap for the rounded card background, kept so onDestroy can recycle it.
	 */
	private Bitmap decodeResource;
	/**
	 * Button entity with id "004", remembered by setStatus and forwarded to course detail screens.
	 */
	private CourseListStatusBtnEntity testStatusBtnEntity;

	/**
	 * Sign-up conditions stored by the initCondition thread; an empty entity is stored when that
	 * request throws.
	 */
	private CollegeSignUpEntity mSignUpEntity;
	/**
	 * When the caller sets this extra, the left button opens HomeActivity before finishing.
	 */
	private  boolean sharOpen;

	@Override
	protected int getContentViewID() {
		return R.layout.layout_course_detail_list_main;
	}

	@Override
	protected void initView() {
		// initCondition starts right away, so the conditions load while the detail request runs.
		activityId = getIntent().getStringExtra("activityId");
		sharOpen = getIntent().getBooleanExtra("sharOpen",false);
		initCondition(activityId);
		ImageView ivw_couser_detail = (ImageView) findViewById(R.id.ivw_couser_detail);
		// Math.random() is in [0, 1), so multiplying by 4 and truncating yields 0 to 3, one index
		// into the four header images.
		int random = (int) (Math.random() * 4);
		int[] ids = { R.drawable.couser_detail_01, R.drawable.couser_detail_02, R.drawable.couser_detail_03,
				R.drawable.couser_detail_04 };
		ivw_couser_detail.setBackgroundResource(ids[random]);
		setHeadVisibility(false);
		// Appends the help text as underlined blue HTML to the instruction; Html.fromHtml turns
		// the markup into styled text.
		String der = getString(R.string.register_instruction) + "<font color='#0091ff'><u>"
				+ getString(R.string.register_help) + "</u></font>";
		((TextView) findViewById(R.id.tvw_tip)).setText(Html.fromHtml(der));

		reveallayout = (RevealLayout) findViewById(R.id.reveallayout);
		mMultTextView = (MultipleTextView) findViewById(R.id.multiple_textView);
		// mutate() gives this view its own drawable state, so changing alpha does not affect other
		// views sharing the resource; back starts opaque and the bar transparent, as onSilde
		// produces with no scroll.
		findViewById(R.id.ivw_back).getBackground().mutate().setAlpha(ALPHAMAX);
		findViewById(R.id.rlt_top_bar).getBackground().mutate().setAlpha(0);
		// The 7 dp corner radius is converted to pixels before rounding the decoded bitmap.
		decodeResource = BitmapFactory.decodeResource(getResources(), R.drawable.course_register_whilte_bg);
		((TextView) findViewById(R.id.tvw_bg)).setBackground(new BitmapDrawable(
				toRoundCorner(decodeResource, DisplayUtils.dip2px(getBaseContext(), 7))));
		// The sign-in panel stays hidden until the sign-in icon is tapped.
		reveallayout.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onDestroy() {
		// Recycling frees the pixel memory, and nulling the field prevents a second recycle.
		if (decodeResource != null) {
			decodeResource.recycle();
			decodeResource = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply to request code 104 is passed on as this activity's own result.
		if (resultCode == RESULT_OK && requestCode == 104) {
			setResult(RESULT_OK);
		}
	}

	@Override
	protected void initViewData() {
		// The loading overlay stays up until handler hides it, which each of the three detail
		// outcomes does.
		showLoading();
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message message = new Message();
				try {
					NetController netController = new NetController(CourseDetailListActivity.this);
					NetResult result = netController.getActivityDetil(activityId);
					message.obj = result;
					// A status of 2 counts as success here and in the sign-in request.
					if (2 == result.status) {
						message.what = GETDETAIL_SUCCESS;
					} else {
						message.what = GETDETAIL_FAILD;
					}
				} catch (Exception e) {
					// Any exception, including a null result failing at result.status, is reported
					// as no network.
					message.what = GETDETAIL_NONET;
				}
				// handler was built with the looper of the thread that created the activity, so
				// handling runs there, not on this worker thread.
				handler.sendMessage(message);
			}
		}).start();
	}
	
	/**
	 * Posts no message; it only stores the conditions in mSignUpEntity, which the apply popup
	 * reads later.
	 */
	private void  initCondition(final String id) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				NetController controller = new NetController(CourseDetailListActivity.this);
				NetResult result;
				try {
					result = controller.getCondition(id);
					mSignUpEntity = (CollegeSignUpEntity) result.data;
				} catch (Exception e) {
					mSignUpEntity = new CollegeSignUpEntity();
					e.printStackTrace();
				}
				
			}
		}).start();
	}

	/**
	 * Skipped once the activity is finishing, because the detail message can arrive after finish.
	 * Each optional section is hidden when its value is empty.
	 */
	private void fillData() {
		if (!isFinishing()) {
			if (!IChannelUtils.isEmpty(entity.lstActivityTags)) {
				mMultTextView.setTextViews(entity.lstActivityTags);
			} else {
				mMultTextView.setVisibility(View.GONE);
			}
			// A title passed by the caller takes precedence over the activity type name from the
			// server.
			if (!IChannelUtils.isEmpty(getIntent().getStringExtra("activityTypeName"))) {
				((TextView) findViewById(R.id.tvw_title)).setText(getIntent().getStringExtra("activityTypeName"));
			} else {
				((TextView) findViewById(R.id.tvw_title)).setText(entity.activityTypeName);
			}
			((TextView) findViewById(R.id.tvw_detail_title)).setMaxLines(2);
			((TextView) findViewById(R.id.tvw_detail_title)).setText(entity.activityName);
			// 讲师
			if (IChannelUtils.isEmpty(entity.teacherName)) {
				// Hides the teacher row when the teacher name is empty.
				findViewById(R.id.llt_teacher).setVisibility(View.GONE);
			} else {
				((TextView) findViewById(R.id.tvw_teacher)).setText(entity.teacherName);
			}

			// 班主任
			if (IChannelUtils.isEmpty(entity.classHead)) {
				// Hides the class head row when that value is empty.
				findViewById(R.id.llt_class_teacher).setVisibility(View.GONE);
			} else {
				((TextView) findViewById(R.id.tvw_class_teacher)).setText(entity.classHead);
			}

			// The shared icon is hidden only when both the teacher and the class head are missing.
			if (IChannelUtils.isEmpty(entity.teacherName) && IChannelUtils.isEmpty(entity.classHead)) {
				findViewById(R.id.ivw_icon).setVisibility(View.GONE);
			}

			((TextView) findViewById(R.id.tvw_date)).setText(HwCollegeUtils.formatTime2(this,entity));
			// The location line is shown with a localized prefix, or hidden when empty.
			if (IChannelUtils.isEmpty(entity.cultivateAdd)) {
				findViewById(R.id.tvw_add).setVisibility(View.GONE);
			} else {
				((TextView) findViewById(R.id.tvw_add))
						.setText(getString(R.string.evrnt_local) + entity.cultivateAdd);
			}

			// 积分
			if (!IChannelUtils.isEmpty(entity.isSetPoint)
					&& !"N".equals(entity.isSetPoint.toUpperCase())) {
				// Reached when isSetPoint is non-empty and not "N" in any case; for example "y"
				// shows the score line, and a missing score is written back as "0".
				if (IChannelUtils.isEmpty(entity.score)) {
					entity.score = "0";
				}
				((TextView) findViewById(R.id.tvw_score_instruction))
						.setText(getString(R.string.score_values,entity.score,"温馨提示：点击查看积分获得条件"));
			} else {
				// Without points both the score line and the score button are hidden.
				findViewById(R.id.llt_score_instruction).setVisibility(View.GONE);
				findViewById(R.id.btn_search_score).setVisibility(View.GONE);
			}

			// Adds one clickable row per course; the section is hidden when the list is null or
			// empty.
			if (entity.lstCourseEntity != null && entity.lstCourseEntity.size() != 0) {

				LinearLayout llt_cultivate_course = (LinearLayout) findViewById(R.id.llt_cultivate_course);
				for (final CourseEntity course : entity.lstCourseEntity) {
					// Each row is inflated without a parent and then added to the course
					// container.
					View v = getLayoutInflater().inflate(R.layout.layout_cultivate_course, null);
					((TextView) v.findViewById(R.id.tvw_course)).setText(course.courseName);
					v.setTag(course);
					v.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The click reads testStatusBtnEntity when tapped, after fillStatus
							// has run, so it carries the "004" button entity if the server sent
							// one.
							IChannelUtils.saveOpration(CourseDetailListActivity.this, "p_279",
									entity.activityName, course.courseName);
							Intent intent = new Intent(CourseDetailListActivity.this, CourseDetailActivityOld.class);
							intent.putExtra("courseId", course.courseId);
							intent.putExtra("activityId", activityId);
							intent.putExtra("entity", testStatusBtnEntity);
							intent.putExtra("score", entity.score);
							intent.putExtra("isSigned",entity.entity.isSigned);
							intent.putExtra("needEnlist",entity.entity.needEnlist);
							
							startActivity(intent);
						}
					});
					llt_cultivate_course.addView(v);
				}
			} else {
				findViewById(R.id.llt_cultivate_course_root).setVisibility(View.GONE);
			}

			// Training target and study conditions follow the same show-or-hide rule as the
			// sections above.
			if (IChannelUtils.isEmpty(entity.trainTarget)) {
				findViewById(R.id.llt_cultivate_object).setVisibility(View.GONE);
			} else {
				((TextView) findViewById(R.id.tvw_cultivate_object)).setText(entity.trainTarget);
			}

			if (IChannelUtils.isEmpty(entity.studyCondition)) {
				findViewById(R.id.llt_demand).setVisibility(View.GONE);
			} else {
				((TextView) findViewById(R.id.tvw_demand)).setText(entity.studyCondition);
			}
		}
	}

	/**
	 * The tip text and buttons are set only when a button list is present; each entity is applied
	 * in list order.
	 */
	private void fillStatus() {
		if (entity.lstBtnEntities != null) {
			((TextView) findViewById(R.id.tvw_register)).setText(IChannelUtils.getStringNotNull(entity.tips));
			for (CourseListStatusBtnEntity e : entity.lstBtnEntities) {
				setStatus(e);
			}
		}
	}

	/**
	 * Maps button ids to screen controls: "001" sign-in icon, "002", "005" and "006" enroll
	 * button, "003" questionnaire and "004" test. Other ids are ignored, and a later entry with
	 * the same role overrides an earlier one.
	 */
	private void setStatus(CourseListStatusBtnEntity e) {
		if ("001".equals(e.btnId)) {
			setSignedStatus(e);
		} else if ("002".equals(e.btnId) || "005".equals(e.btnId) || "006".equals(e.btnId)) {
			// 报名状态
			setEnrollStatus(e);
		} else if ("003".equals(e.btnId)) {
			setQueStatus(e);
		} else if ("004".equals(e.btnId)) {
			// Kept for the course rows, which forward it to the course detail screen.
			testStatusBtnEntity = e;
			setTestedStatus(e);
		}
	}

	/**
	 * After a failed load, hides the bottom bar, the content and the register area so that no
	 * half-filled detail shows.
	 */
	private void showEmptyPanel() {
		findViewById(R.id.rlt_bottom).setVisibility(View.GONE);
		findViewById(R.id.llt_content).setVisibility(View.GONE);
		findViewById(R.id.rlt_register).setVisibility(View.GONE);
	}

	/**
	 * Receives both the detail and the sign-in results; returning false leaves the Handler's own
	 * handleMessage to run as well.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == GETDETAIL_SUCCESS) {
				final NetResult result = (NetResult) msg.obj;
				// The id from the intent is written into the entity, so the score screens receive
				// the id this screen was opened with.
				entity = (CourseListEntity) result.data;
				entity.activityId = activityId;
				fillData();
				fillStatus();
				hideLoading();
			} else if (msg.what == GETDETAIL_FAILD) {
				NetResult result = (NetResult) msg.obj;
				showEmptyPanel();
				hideLoading();
				// The server message is shown unless the result is null or IChannelUtils.isN
				// rejects the message; otherwise a generic request-failed text is shown.
				if (result != null && !IChannelUtils.isN(result.message)) {
					Toast.makeText(CourseDetailListActivity.this, result.message, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(CourseDetailListActivity.this,
							getString(com.huawei.echannel.R.string.request_failed), Toast.LENGTH_SHORT).show();
				}

			} else if (msg.what == GETDETAIL_NONET) {

				showEmptyPanel();
				hideLoading();
				Toast.makeText(CourseDetailListActivity.this, getString(com.huawei.echannel.R.string.no_network),
						Toast.LENGTH_SHORT).show();

			} else if (msg.what == DOSIGNIN_SUCCESS) {
				// Marks the user signed and shows the success view.
				registerSuss();
			} else if (msg.what == DOSIGNIN_FAILD) {
				final NetResult result = (NetResult) msg.obj;
				// The server message is turned into display text; a null result or message passes
				// -1 into the lookup. When the text comes back empty, the result's phone field is
				// shown instead.
				String stringNotNull = HwCollegeUtils.formatStatusCode(CourseDetailListActivity.this,
						IChannelUtils.getStringNotNull(result == null || result.message == null ? -1 : result.message),
						"");
				if (TextUtils.isEmpty(stringNotNull)) {
					if (result != null) {
						Toast.makeText(CourseDetailListActivity.this, result.phone, Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(CourseDetailListActivity.this, stringNotNull, Toast.LENGTH_SHORT).show();
				}
				// The failure view is shown whatever text was displayed.
				registerFail();
			}
			return false;
		}
	});

	@Override
	public void onBackPressed() {
		// While the sign-in panel is open, back collapses it instead of leaving.
		if (reveallayout.getVisibility() == View.VISIBLE) {
			hideRegister(500);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void initListener() {
		setOnLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When opened through a shared link, the home screen is started first so leaving
				// does not drop the user out of the app.
				if (sharOpen) {
					Intent intent = new Intent(CourseDetailListActivity.this, HomeActivity.class);
					startActivity(intent);
					finish();
				}else {
					finish();
				}
			}
		});

		// Setting even a null listener makes the overlay clickable, so it swallows taps meant for
		// views beneath it during loading.
		findViewById(R.id.view_loading).setOnClickListener(null);
		findViewById(R.id.btn_start_test).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The test is refused only when the user is neither signed in nor required to
				// enroll, that is, when both flags are "N".
				if ("N".equals(entity.entity.isSigned) && "N".equals(entity.entity.needEnlist)) {
					IChannelUtils.toastShow(getApplicationContext(), getString(R.string.register_test_tip), 3000);
				} else {
					IChannelUtils.saveOpration(CourseDetailListActivity.this, "p_280", entity.activityName, "");
					Intent intent = new Intent(CourseDetailListActivity.this, HwClassTestActivity.class);
					intent.putExtra("activityId", activityId);
					intent.putExtra("activityName", entity.activityName);
					intent.putExtra("score", entity.score);
					startActivity(intent);
				}
			}
		});
		findViewById(R.id.tvw_tip).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(CourseDetailListActivity.this, HwScroreHelpActivity.class));
			}
		});

		findViewById(R.id.llt_score_instruction).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Score details need a loaded entity; taps before the load completes do nothing.
				if (entity != null) {
					IChannelUtils.saveOpration(CourseDetailListActivity.this, "p_278", entity.activityName, "");
					Intent intent = new Intent(CourseDetailListActivity.this, HwScroreResultActivity.class);
					intent.putExtra("activityId", entity.activityId);
					intent.putExtra("score", entity.score);
					startActivity(intent);
				}
			}
		});
		findViewById(R.id.ivw_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Item taps are ignored; the tag view calls setNeedShowIndetor to show the expand arrow
		// only when it has hidden tags.
		mMultTextView.setOnMultipleTVItemClickListener(new MultipleTextView.OnMultipleTVItemClickListener() {
			@Override
			public void onMultipleTVItemClick(View view, int position) {
			}

			public void setNeedShowIndetor(boolean isNeedShowIndetor) {
				findViewById(R.id.iv_show).setVisibility(isNeedShowIndetor ? View.VISIBLE : View.GONE);
			}
		});
		findViewById(R.id.iv_show).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips the expanded state first, then picks the arrow icon from the new state.
				mMultTextView.reMeasureHeight(!mMultTextView.isShowMore());
				((ImageView) findViewById(R.id.iv_show)).setImageResource(
						mMultTextView.isShowMore() ? R.drawable.arrow_college_up : R.drawable.arrow_college_down);
			}
		});
		// The tag is set only for enabled enroll entities, so a missing tag means the button has
		// nothing to do.
		findViewById(R.id.btn_enroll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Button btn = (Button) view;
				if (btn.getTag() == null) {
					return;
				}
				if (btn.getTag() instanceof CourseListStatusBtnEntity) {
					final CourseListStatusBtnEntity btnEntity = (CourseListStatusBtnEntity) btn.getTag();
					if ("002".equals(btnEntity.btnId)) {
						String isConnet = SharePreferenceUtil.getPreferenceStringValue(
								CourseDetailListActivity.this, "LoginName", "ISCONNET");
						// 获取公司名
						String CompanyName = SharePreferenceUtil.getPreferenceStringValue(
								CourseDetailListActivity.this, "LoginName", "CompanyName");
						// 获取用户类型
						String checkType = SharePreferenceUtil.getPreferenceStringValue(
								CourseDetailListActivity.this, "LoginName", "loginUserType");

						// The user counts as eligible if the stored user type is "2" or "3", the
						// connect flag is "1" or "-1", or a company name is stored; eligible users
						// go on to the role check.
						if ("3".equals(checkType) || "2".equals(checkType) || "1".equals(isConnet)
								|| "-1".equals(isConnet) || !IChannelUtils.isEmpty(CompanyName)) {
							getUserRole();
						} else {
							if (!("1".equals(isConnet) || ("-1".equals(isConnet)))) {
								ArrayList<String> lstDe = new ArrayList<String>();
								lstDe.add(getString(R.string.enroll_examine_and_verify_01));
								ArrayList<String> lstBtn = new ArrayList<String>();
								lstBtn.add(getString(R.string.layout_confirm_or_cancel_bottom_bar_cancel));
								lstBtn.add(getString(R.string.confirm_role));
								// Otherwise a two-button dialog offers personal registration:
								// cancel in gray, and confirm highlighted in the second slot.
								HwpartnerBaseDialog dialog = new HwpartnerBaseDialog(CourseDetailListActivity.this,
										getString(R.string.tips_title_hint), lstDe, lstBtn);
								dialog.setBtnTextColor(0, Color.parseColor("#ffffff"));
								dialog.setBtnTextColor(1, Color.parseColor("#ffffff"));
								dialog.setBtnbackground(1, R.drawable.app_down_ok);
								dialog.setBtnbackground(0, R.drawable.app_down_gray);

								dialog.setOnDialogItemClickListener(new DialogItemClickListenerImpl() {
									public void onDialogItemClick(int tagId) {
										// Only tag id 1 acts, opening the personal registration
										// screen.
										if (tagId == 1) {
											Intent intent = new Intent(CourseDetailListActivity.this,
													RegistPersonInAct.class);
											startActivity(intent);

										}
									}
								});

								dialog.show();
							}
						}
					} else if ("006".equals(btnEntity.btnId)) {
						// For "006", a popup for cancelling the enrollment is shown instead.
						CollegeEventCannelApplyPopupWindow p = new CollegeEventCannelApplyPopupWindow(
								CourseDetailListActivity.this, entity, R.style.Dialog_College_apply);
						p.show();
					}
				}
			}
		});
		findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View view) {
				if (!isFinishing() && entity != null) {
					IChannelUtils.saveOpration(CourseDetailListActivity.this, "p_297", entity.activityName, "");
					// The query suffix is appended directly, so activitySharedUrl is expected to
					// carry no query string of its own.
					PopupWindowUtils
							.getInstance(CourseDetailListActivity.this)
							.initSharePopWindow(
									"zh",
									entity.activitySharedUrl + "?from=groupmessage&isappinstalled=1",
									entity.activityName,
									getString(R.string.college_share_title, "\"" + entity.activityName + "\""),
									"",
									findViewById(R.id.ichannal_product_details_share_v),
									R.drawable.ic_applogo,
									CourseDetailListActivity.this);
					// The share window is shown through the same PopupWindowUtils instance that
					// was just initialized.
					PopupWindowUtils.getInstance(CourseDetailListActivity.this).showShareWindom(
							findViewById(R.id.ichannal_product_details_share_v),
							findViewById(R.id.lyt_root));
				}
			}
		});
		// Retry from the failure view: the panel is reset and a new attempt starts, and its new
		// current_time makes replies from earlier attempts stale.
		findViewById(R.id.lly_register_fail).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IChannelUtils.saveOpration(CourseDetailListActivity.this, "p_276", entity.activityName, "");
				initRegisterPanel();
				startRegister();
			}
		});
		findViewById(R.id.btn_search_score).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isFinishing() && entity != null) {
					IChannelUtils.saveOpration(CourseDetailListActivity.this, "p_274", entity.activityName, "");
					Intent intent = new Intent(CourseDetailListActivity.this, HwScroreResultActivity.class);
					intent.putExtra("activityId", entity.activityId);
					intent.putExtra("score", entity.score);
					startActivity(intent);
				}

			}
		});
		// Makes the panel clickable so taps on it do not reach the content below; it is replaced
		// by the closing listener further down.
		reveallayout.setOnClickListener(null);
		final PullPushLayout mLayout = (PullPushLayout) findViewById(R.id.pull_detail);
		mLayout.setOnTouchEventMoveListenre(new TouchEventMoveListenreImpl() {

			@Override
			public void onSlide(int alpha) {

			}

			@Override
			public void onSlideUp(int ohHeight, int hHeight) {
				onSilde(ohHeight, hHeight);
			}

			@Override
			public void onSlideDwon(int ohHeight, int hHeight) {
				onSilde(ohHeight, hHeight);
			}

			// Maps the scroll position to alphas. With a bar height of 100 and ohHeight 500:
			// hHeight 500 gives offset 400 of 400 and alpha 250, hHeight 300 gives 200 of 400 and
			// alpha 125, and hHeight 100 gives alpha 0. The top bar always gets 250 minus that
			// value.
			private void onSilde(int ohHeight, int hHeight) {
				int barHeight = findViewById(R.id.rlt_top_bar).getLayoutParams().height;
				int offsetHeight = ohHeight - barHeight;
				int offset = offsetHeight - (ohHeight - hHeight);
				float percent = (float) offset / offsetHeight;
				int alpha = (int) (percent * ALPHAMAX);
				// Clamped because hHeight below the bar height gives a negative percent and
				// hHeight above ohHeight gives more than one.
				if (alpha < 0) {
					alpha = 0;
				}
				if (alpha > ALPHAMAX) {
					alpha = ALPHAMAX;
				}
				findViewById(R.id.ivw_back).getBackground().mutate().setAlpha(alpha);
				int alphaReverse = ALPHAMAX - alpha;
				findViewById(R.id.rlt_top_bar).getBackground().mutate().setAlpha(alphaReverse);
			}

		});
		// Opens the sign-in panel; the sign-in request itself starts when the reveal animation
		// ends.
		findViewById(R.id.ivw_register).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IChannelUtils.saveOpration(CourseDetailListActivity.this, "p_273", entity.activityName, "");
				showRegister(500);
			}
		});
		findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The close is logged with its event code only when the most recent sign-in
				// succeeded; the panel closes either way.
				if (signCode == DOSIGNIN_SUCCESS) {
					IChannelUtils.saveOpration(CourseDetailListActivity.this, "p_275", entity.activityName, "");
				}
				hideRegister(500);
			}
		});
		reveallayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (signCode == DOSIGNIN_SUCCESS) {
					IChannelUtils.saveOpration(CourseDetailListActivity.this, "p_275", entity.activityName, "");
				}
				hideRegister(500);
			}
		});
		// An empty listener makes the card clickable, so taps on it are consumed and do not fall
		// through to reveallayout, which would close the panel.
		findViewById(R.id.tvw_bg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
	}

	/**
	 * Resets the panel, then reveals it from the centre of the sign-in icon; for example, an x of
	 * 40 and a width of 60 give a centre x of 70.
	 */
	private void showRegister(int duration) {
		initRegisterPanel();
		reveallayout.show((int) findViewById(R.id.ivw_register).getX()
				+ findViewById(R.id.ivw_register).getWidth() / 2, (int) findViewById(R.id.ivw_register).getY()
				+ findViewById(R.id.ivw_register).getHeight() / 2, duration, new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				reveallayout.setVisibility(View.VISIBLE);
				startRegister();
			}
		});
	}

	/**
	 * The new timestamp becomes the request code for this attempt. The spinner keeps rotating
	 * until registerSuss or registerFail clears its animation.
	 */
	private void startRegister() {
		current_time = System.currentTimeMillis();
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.image_rotate);
		findViewById(R.id.rlt_register_btn).startAnimation(anim);
		MapUtils.getLanlog(current_time, new MapUtils.GetLocationListener() {
			@Override
			public void getLocation(final long requestCode, final LatLng ll, int code) {
				// Callbacks whose request code is not the latest timestamp belong to an older
				// attempt and are dropped.
				if (current_time == requestCode) {
					// A non-zero code means the location could not be obtained, so the attempt
					// fails without a server call.
					if (code != 0) {
						registerFail();
					} else {
						new Thread(new Runnable() {
							@Override
							public void run() {
								Message message = new Message();
								try {
									NetController netController = new NetController(CourseDetailListActivity.this);
									NetResult result = netController.doSignin(ll.longitude, ll.latitude, activityId,
											"");
									message.obj = result;
									if (2 == result.status) {
										message.what = DOSIGNIN_SUCCESS;
										// signCode is set on the worker thread before the message
										// is sent.
										signCode = DOSIGNIN_SUCCESS;
									} else {
										message.what = DOSIGNIN_FAILD;
										message.obj = result;
										signCode = DOSIGNIN_FAILD;
									}
								} catch (Exception e) {
									// On an exception message.obj stays null, and handler then
									// takes its -1 path.
									message.what = DOSIGNIN_FAILD;
								}
								// Checked again because a newer attempt may have started while the
								// request was running.
								if (current_time == requestCode) {
									handler.sendMessage(message);
								}
							}
						}).start();
					}
				}
			}
		}, this);
	}

	/**
	 * Collapses the panel toward the icon and sets it GONE at the end, so onBackPressed stops
	 * treating it as open.
	 */
	private void hideRegister(int duration) {
		reveallayout.hide((int) findViewById(R.id.ivw_register).getX()
				+ findViewById(R.id.ivw_register).getWidth() / 2, (int) findViewById(R.id.ivw_register).getY()
				+ findViewById(R.id.ivw_register).getHeight() / 2, duration, new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				reveallayout.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Marks the user signed in locally, so the test button and course rows see "Y" without a
	 * reload; the panel only changes if its content is currently shown.
	 */
	protected void registerSuss() {
		if ("N".equals(entity.entity.isSigned)) {
			entity.entity.isSigned = "Y";
		}
		if (reveallayout.isContentShown()) {
			findViewById(R.id.lly_register_ok).setVisibility(View.VISIBLE);
			findViewById(R.id.llt_center).setVisibility(View.VISIBLE);
			// The success time is the device's local time at the moment the reply is handled,
			// formatted as hours, minutes and seconds.
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
			String currentTime = sdf.format(new Date());
			((TextView) findViewById(R.id.tvw_register_time)).setText(currentTime);
			findViewById(R.id.lly_register_fail).setVisibility(View.GONE);
			findViewById(R.id.rlt_register_btn).clearAnimation();
		}
	}

	/**
	 * Shows the retry view and stops the spinner, again only while the panel content is shown.
	 */
	protected void registerFail() {
		if (reveallayout.isContentShown()) {
			findViewById(R.id.lly_register_ok).setVisibility(View.GONE);
			findViewById(R.id.lly_register_fail).setVisibility(View.VISIBLE);
			findViewById(R.id.llt_center).setVisibility(View.INVISIBLE);
			findViewById(R.id.rlt_register_btn).clearAnimation();
		}
	}

	/**
	 * Puts the panel back into its in-progress state: no centre text, no result view and no
	 * running animation.
	 */
	private void initRegisterPanel() {
		findViewById(R.id.llt_center).setVisibility(View.INVISIBLE);
		findViewById(R.id.rlt_register_btn).clearAnimation();
		findViewById(R.id.lly_register_ok).setVisibility(View.GONE);
		findViewById(R.id.lly_register_fail).setVisibility(View.GONE);
	}

	private void showLoading() {
		setLoadingView(true);
		findViewById(R.id.view_loading).setVisibility(View.VISIBLE);
	}

	private void hideLoading() {
		setLoadingView(false);
		findViewById(R.id.view_loading).setVisibility(View.GONE);
	}

	/**
	 * 是否签到设置
	 * 
	 * @param btnEntity
	 */
	private void setSignedStatus(CourseListStatusBtnEntity btnEntity) {
		// The entity's enable flag drives both the icon drawable and whether it can be tapped.
		findViewById(R.id.ivw_register).setVisibility(View.VISIBLE);
		if (btnEntity.enable) {
			findViewById(R.id.ivw_register).setBackgroundResource(R.drawable.layout_course_re_en);
			findViewById(R.id.ivw_register).setEnabled(true);
		} else {
			findViewById(R.id.ivw_register).setBackgroundResource(R.drawable.layout_course_re_dis);
			findViewById(R.id.ivw_register).setEnabled(false);
		}
	}

	/**
	 * 是否考试
	 * 
	 * @param btnEntity
	 */
	private void setTestedStatus(CourseListStatusBtnEntity btnEntity) {
		// The test section appears once a "004" entity arrives; its button is enabled according to
		// the entity.
		if (btnEntity != null) {
			findViewById(R.id.llt_classroom_test).setVisibility(View.VISIBLE);
			if (btnEntity.enable) {
				findViewById(R.id.btn_start_test).setEnabled(true);
			} else {
				findViewById(R.id.btn_start_test).setEnabled(false);
			}
		}
	}

	/**
	 * Toggles the enroll button between enroll and cancel and applies the result; it expects the
	 * button to carry a tag, which setEnrollStatus sets only for enabled entities.
	 */
	public void setEnrollStatus() {
		if (!isFinishing()) {
			Button btn = (Button) findViewById(R.id.btn_enroll);
			CourseListStatusBtnEntity btnEntity = setEnroll(btn);
			setEnrollStatus(btnEntity);
		}
	}

	/**
	 * 切换报名状态
	 * 
	 * @param btn
	 * @return
	 */
	private CourseListStatusBtnEntity setEnroll(Button btn) {
		// The tagged entity is changed in place, so the copy in entity.lstBtnEntities changes too;
		// ids other than "002" and "006" pass through unchanged.
		CourseListStatusBtnEntity btnEntity = (CourseListStatusBtnEntity) btn.getTag();
		if ("006".equals(btnEntity.btnId)) {
			btnEntity.btnId = "002";
			btnEntity.title = getString(R.string.enroll);
		} else if ("002".equals(btnEntity.btnId)) {
			btnEntity.btnId = "006";
			btnEntity.title = getString(R.string.enroll_dis);
		}
		return btnEntity;
	}

	/**
	 * Only an enabled entity is stored as the tag; a disabled one leaves any earlier tag on the
	 * now disabled button. Enabled "006" uses one colour and the other enabled ids another.
	 */
	private void setEnrollStatus(CourseListStatusBtnEntity btnEntity) {
		if (!isFinishing()) {
			findViewById(R.id.btn_enroll).setVisibility(View.VISIBLE);
			((Button) findViewById(R.id.btn_enroll)).setText(btnEntity.title);
			if (btnEntity.enable) {
				findViewById(R.id.btn_enroll).setTag(btnEntity);
				findViewById(R.id.btn_enroll).setEnabled(true);
				findViewById(R.id.btn_enroll)
						.setBackgroundResource(
								"006".equals(btnEntity.btnId) ? R.color.hw_06b2c3 : R.color.hw_ff6d3b);
			} else {
				findViewById(R.id.btn_enroll).setBackgroundResource(R.color.hw_cfcfcf);
				findViewById(R.id.btn_enroll).setEnabled(false);
			}
		}

	}

	/**
	 * The click listener is attached only when the entity is enabled; a disabled entity gets a
	 * gray button with no action.
	 */
	private void setQueStatus(CourseListStatusBtnEntity btnEntity) {
		if (btnEntity != null) {
			findViewById(R.id.btn_research_ques).setVisibility(View.VISIBLE);
			((Button) findViewById(R.id.btn_research_ques)).setText(btnEntity.title);
			if (btnEntity.enable) {
				findViewById(R.id.btn_research_ques).setBackgroundResource(R.color.hw_0091ff);
				findViewById(R.id.btn_research_ques).setEnabled(true);
				findViewById(R.id.btn_research_ques).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View paramView) {
						// An isInv of "Y" or "y" means the questionnaire is already done, so a
						// toast is shown instead of opening it.
						if (entity.entity.isInv.equals("Y") || entity.entity.isInv.equals("y")) {
							IChannelUtils.toastShow(CourseDetailListActivity.this, "您已参完成调查问卷", 1000);
						} else {
							Intent intent = new Intent(CourseDetailListActivity.this, CollegeQusetionnaireActivity.class);
							IChannelUtils.saveOpration(CourseDetailListActivity.this, "p_291", entity.activityName, "");
							intent.putExtra("activityId", activityId);
							intent.putExtra("activityName", entity.activityName);
							intent.putExtra("score", entity.score);
							intent.putExtra("isSetPoint", entity.isSetPoint);
							intent.putExtra("questionnaireUrl", entity.questionnaireUrl);
							startActivity(intent);
						}
					}
				});
			} else {
				findViewById(R.id.btn_research_ques).setBackgroundResource(R.color.hw_cfcfcf);
				findViewById(R.id.btn_research_ques).setEnabled(false);
			}
		}
	}

	/**
	 * Draws an opaque rounded rectangle as a mask, then draws the bitmap with SRC_IN so only
	 * pixels inside the mask survive; the output keeps the source's size and config, and the paint
	 * colour only supplies coverage.
	 */
	private Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
		Canvas canvas = new Canvas(output);
		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		paint.setAntiAlias(true);
		paint.setColor(color);
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawRoundRect(rectF, pixels, pixels, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * 获取当前用户角色
	 */
	private void getUserRole() {
		// The per-user flag key is "settingRoes" plus the stored login name, so each account is
		// tracked separately in the HWCollege preferences.
		final String uid = SharePreferenceUtil.getPreferenceStringValue(this, "LoginName", "NAME");
		// 如果已经设置过角色，不用再设置
		if (SharePreferenceUtil.getPreferenceValue(this, "HWCollege", "settingRoes" + uid)) {
			// 显示弹框
			showPopupWindow();
		} else {
			// The loading view covers the network role lookup and is hidden on both success and
			// failure.
			findViewById(R.id.llt_load).setVisibility(View.VISIBLE);
			CollegeController controller = new CollegeController(this);
			controller.getUserRoleAndCity(new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					switch (msg.what) {
					// A what of 2 carries the role data and 0 means failure; other codes are
					// ignored.
					case 2:
						dealMessage(msg);
						findViewById(R.id.llt_load).setVisibility(View.GONE);
						break;
					case 0:
						findViewById(R.id.llt_load).setVisibility(View.GONE);
						Toast.makeText(CourseDetailListActivity.this, "获取角色失败，请重试", Toast.LENGTH_SHORT).show();
						break;
					default:
						break;
					}
					return false;
				}

				private void dealMessage(android.os.Message msg) {
					NetResult result = (NetResult) msg.obj;
					ColletRoleEntity roleentity = new ColletRoleEntity();
					try {
						// A parse failure is only logged; the role entity then stays empty and the
						// dialog below is shown.
						roleentity.parseRoleEntity(new JSONObject((String) result.data));
						roleentity.parseCity(new JSONObject((String) result.AllData));
					} catch (Exception e) {
						LogUtil.error(getClass().getSimpleName(), Log.getStackTraceString(e));
					}

					// A role counts as set when the first main role or the first vice role has a
					// non-empty sValue. The flag is then saved so later taps skip this lookup.
					if ((roleentity.mainRole != null && !roleentity.mainRole.isEmpty() && !TextUtils
							.isEmpty(roleentity.mainRole.get(0).sValue)) || (roleentity.viceRole != null
							&& !roleentity.viceRole.isEmpty() && !TextUtils.isEmpty(roleentity.viceRole.get(0).sValue))) {
						showPopupWindow();
						SharePreferenceUtil.putPreferenceValue(CourseDetailListActivity.this, "HWCollege",
								"settingRoes" + uid, true);
					} else {
						// Without a role the user is asked to set one before enrolling.
						showDialog(roleentity);
					}
				}
			}), uid);
		}
	}

	/**
	 * Cancel only closes the dialog; confirm opens the growth detail screen with the city parsed
	 * from the role response.
	 */
	private void showDialog(final ColletRoleEntity roleentity) {
		ConfirmDialog dialog = new ConfirmDialog(CourseDetailListActivity.this,
				getString(R.string.loginout_cancel), "请设置角色后再报名！", new Listener() {
					@Override
					public void onClick(View view) {
						super.onClick(view);
					}
				}, new Listener() {
					@Override
					public void onClick(View view) {
						super.onClick(view);
						Intent intent = new Intent(CourseDetailListActivity.this, HwGrowupDetailActivity.class);
						intent.putExtra("cityName", roleentity.city.cityName);
						startActivity(intent);
					}
				}, getString(R.string.loginout_confirm));
		dialog.show();
	}

	/**
	 * Logs the apply action and opens the enrollment popup with the loaded detail and the sign-up
	 * conditions from initCondition.
	 */
	private void showPopupWindow() {
		IChannelUtils.saveOpration(this, "p_264", entity.activityName, "");
		CollegeEventApplyPopupWindow p = new CollegeEventApplyPopupWindow(this, entity, mSignUpEntity,
				R.style.Dialog_FS);
		p.show();
	}
}
