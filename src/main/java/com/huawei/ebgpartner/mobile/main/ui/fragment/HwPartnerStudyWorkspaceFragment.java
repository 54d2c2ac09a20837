/*
 * Study workspace screen: a set of entry rows that each open another screen, plus labels for the
 * user's main and vice role and a count of pending study tasks. onCreateView creates the
 * controller and finds the views, and onViewCreated attaches the click listeners. initData, an
 * override from BaseFragment, loads the role data through CollegeController and the task count on
 * a background thread. The role row opens an activity for result with request code 113, and a
 * RESULT_OK reply reloads the role data.
 */
package com.huawei.ebgpartner.mobile.main.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.ctr.CollegeController;
import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.ColletMyRoleEntity;
import com.huawei.ebgpartner.mobile.main.model.ColletRoleEntity;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.ui.activity.HwMyGrowupActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.StudySpaceFragmentActivity;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.SharePreferenceUtil;
import com.huawei.ichannel.mobile.main.R;
import com.huawei.it.hwa.android.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 工作空间界面
 * 
 */
public class HwPartnerStudyWorkspaceFragment extends BaseFragment implements View.OnClickListener{
    private TextView txTitle;
    private ImageButton imgBack;
    private Activity context;
    private RelativeLayout relativeLayoutTask, onlineLayout, faceCourseLayout, downloadLayout, my_subject;
    private RelativeLayout role_manager;
    private TextView sales_right, sales_left;

    /**
     * Null until the first role load parses; the role row sends whatever it holds as the
     * "role_msg" extra.
     */
    protected ColletMyRoleEntity entity;
    private ColletRoleEntity roleentity;
    private TextView task;

    protected CollegeController mController;
	protected View refreshLoadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// Created before initView so that loadGrowupData has a controller whenever initData runs.
    	this.mController  = new CollegeController(getActivity());
        View v_root = View.inflate(getActivity(), R.layout.item_college_study_workspace, null);
        initView(v_root);
        return v_root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        // The task label is found here rather than in initView; lodaTask writes to it from the UI
        // thread.
        task = (TextView) view.findViewById(R.id.tv_task);
        clickEvent();
    }

    @Override
    public void initData() {
        loadGrowupData();
        lodaTask();
    }

    /**
     * 获取待学习任务数
     */
	private void lodaTask() {
		// The request runs off the main thread, and the label update is posted back with
		// runOnUiThread because views may only be touched on the main thread. Any exception is
		// only printed and the label keeps its current state.
		new Thread (new Runnable() {
			@Override
			public void run() {
				NetController controller = new NetController(context);
				try {
					final NetResult netResult = controller.getassSubject(1, 300);
					if (netResult.status == 2) {
						context.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								int totalSize  = netResult.totalSize;
								// The count is shown only when the result status is 2 and
								// totalSize is above 0; a count of 0 leaves the label unchanged.
								if (totalSize > 0) {
									task.setText(context.getResources().getString(
											                      R.string.wait_study_task,totalSize));
									task.setVisibility(View.VISIBLE);
								}
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}


    private void clickEvent() {
        // 稍后学习回调
        relativeLayoutTask.setOnClickListener(this);
        // 在线课程回调
        onlineLayout.setOnClickListener(this);
        // 面授课程回调
        faceCourseLayout.setOnClickListener(this);
        // 我的下载回调
        downloadLayout.setOnClickListener(this);
        // 我的角色
        role_manager.setOnClickListener(this);
        // 我的专题
        my_subject.setOnClickListener(this);
    }

    private void initView(View v_root) {
        context = getActivity();
        imgBack = (ImageButton) v_root.findViewById(R.id.btn_left);
        imgBack.setVisibility(View.GONE);
        txTitle = (TextView) v_root.findViewById(com.huawei.mjet.R.id.tv_title);
        sales_left = (TextView) v_root.findViewById(R.id.sales_left);
        sales_right = (TextView) v_root.findViewById(R.id.sales_right);
        txTitle.setText(R.string.study_workspace);

        // 稍后学习布局
        relativeLayoutTask = (RelativeLayout) v_root.findViewById(R.id.study_task);
        // 在线课程布局
        onlineLayout = (RelativeLayout) v_root.findViewById(R.id.online_course);
        // 面授课程布局
        faceCourseLayout = (RelativeLayout) v_root.findViewById(R.id.face_course);
        // 我的下载布局
        downloadLayout = (RelativeLayout) v_root.findViewById(R.id.my_downloads);
        // 角色布局
        role_manager = (RelativeLayout) v_root.findViewById(R.id.role_manager);
        // 专题布局
        my_subject = (RelativeLayout) v_root.findViewById(R.id.my_subject);
    }

    @Override
    public void onClick(View v) {
        // Each row except downloads records an operation code, then opens
        // StudySpaceFragmentActivity with its tag. The role row instead starts HwMyGrowupActivity
        // for a result, in modify mode with position 0.
        switch (v.getId()) {
            case R.id.study_task: //稍后学习
                IChannelUtils.saveOpration(context , "p_516");
                changeFragment("Task");
                break;
            case R.id.online_course: // 在线课程
                IChannelUtils.saveOpration(context , "p_518");
                changeFragment("OnLine");
                break;
            case R.id.face_course: // 面授课程
                IChannelUtils.saveOpration(context , "p_520");
                changeFragment("Face");
                break;
            case R.id.my_subject: // 我的专题
                IChannelUtils.saveOpration(context , "p_522");    
                changeFragment("subJect");      
                break;
            case R.id.my_downloads: //我的下载
                changeFragment("download");  
                break;
            case R.id.role_manager:
                IChannelUtils.saveOpration(context , "p_525");
                Intent intent = new Intent(getActivity(), HwMyGrowupActivity.class);
                intent.putExtra("is_modify", true);
                intent.putExtra("position", 0);
                intent.putExtra("role_msg", entity); // 当前角色数据
                // This request code must match the case handled in onActivityResult for the reload
                // to happen.
                startActivityForResult(intent, 113); // 113 为修改角色调过来的
                break;
            default:
                break;
        }
    }

    // 修改角色回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 113:
                // Only RESULT_OK triggers a reload; any other result leaves the shown roles as
                // they were.
                if (resultCode == Activity.RESULT_OK) {
                    loadGrowupData();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Starts an activity rather than swapping fragments; the tag travels as the "openBy" extra,
     * with the values Task, OnLine, Face, subJect and download.
     */
    private void changeFragment(String tag) {
        Intent intent = new Intent(context,StudySpaceFragmentActivity.class);
        intent.putExtra("openBy", tag);
        context.startActivity(intent);
    }

    /**
     * Reads the user id from stored preferences and asks the controller for role and city data.
     * The Handler uses the looper of the calling thread, so its callback runs there and can update
     * views when called from the UI thread.
     */
    private void loadGrowupData() {
        String uid = SharePreferenceUtil.getPreferenceStringValue(getActivity(), "LoginName", "NAME");
        mController.getUserRoleAndCity(
				new Handler(new Handler.Callback() {
				
				@Override
				public boolean handleMessage(Message msg) {
					switch (msg.what) {
					// Message 2 carries a NetResult whose data and AllData are JSON strings.
					// entity is replaced before parsing, so a parse error is logged and leaves
					// entity as a partly filled new object, and the labels are not refreshed.
					case 2:
						NetResult result = (NetResult) msg.obj;
							try {
								entity = new ColletMyRoleEntity();
								entity.parseRoleEntity(new JSONObject((String) result.data));// 解析自己定义的角色数据
								entity.parseCity(new JSONObject((String) result.AllData)); // 解析所有城市数据
								addRoleLayout();
							} catch (JSONException e) {
								LogUtil.error(getClass().getSimpleName(), Log.getStackTraceString(e));
							} catch (Exception e) {
								LogUtil.error(getClass().getSimpleName(), Log.getStackTraceString(e));
							}
						break;
					default:
						break;
					}
					return false;
				}
				}),uid);
    }

    /**
     * The main role label is set and shown only when a main role value exists, and it is never
     * hidden here. The vice role label is hidden whenever the vice role is missing or empty.
     */
    private void addRoleLayout() {
        // 第一行
        if (entity.mainRole != null && !IChannelUtils.isEmpty(entity.mainRole.sValue)) {
            StringBuffer sBuffer = new StringBuffer();
            String roles = entity.mainRole.sValue;
            sales_left.setText(roles);
            sales_left.setVisibility(View.VISIBLE);
        }
        // 第二行
        if (entity.viceRole != null && !IChannelUtils.isEmpty(entity.viceRole.sValue)) {
            String roles = entity.viceRole.sValue;
            sales_right.setText(roles);
            sales_right.setVisibility(View.VISIBLE);
        } else {
            sales_right.setVisibility(View.GONE);
        }
    }
}
