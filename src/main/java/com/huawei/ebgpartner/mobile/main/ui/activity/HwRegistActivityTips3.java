/*
 * Final registration screen: the user picks a city and a main and a vice role, then moves on to
 * the home screen. Tapping the city label or either role label opens a picker for a result
 * (request 15 for the city, 16 for both roles), and onActivityResult writes the returned choice
 * back into the same label. The shared entity goes to the role picker as "role_msg" and is
 * refilled from the server by loadGrowupData each time a role result comes back. Back navigation
 * is disabled, so the submit label is the only way out.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.ctr.CollegeController;
import com.huawei.ebgpartner.mobile.main.model.ColletMyRoleEntity;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.model.RoleSubmitEntity;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.SharePreferenceUtil;
import com.huawei.ichannel.mobile.main.R;
import com.huawei.it.hwa.android.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class HwRegistActivityTips3 extends RootActivity{
	
	private TextView tv_city,tv_main,tv_simp,submit_button;
	/**
	 * Last city name returned by the city picker; it is only stored here and shown in tv_city.
	 */
	private String select_city;
	
	protected CollegeController mController;
	/**
	 * Role and city data handed to the role picker; it starts empty and is filled asynchronously
	 * by loadGrowupData.
	 */
	protected ColletMyRoleEntity entity;
	
	/**
	 * Role choices returned by the role picker under "Roes"; replaced on each result for request
	 * 16.
	 */
	private RoleSubmitEntity entitySum = new RoleSubmitEntity();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ichannel_register_3);
		
		initData();
	}
	
	private void initData() {
		mController = new CollegeController(this);
		entity = new ColletMyRoleEntity();
		
		tv_city = (TextView)findViewById(R.id.tv_city);
		tv_main = (TextView)findViewById(R.id.tv_main);
		tv_simp = (TextView)findViewById(R.id.tv_simp);
		
		submit_button = (TextView)findViewById(R.id.submit_button);
		
		ImageButton BackBut = (ImageButton) findViewById(R.id.btn_left);
		TextView title = (TextView) findViewById(com.huawei.mjet.R.id.tv_title);

		// The back arrow is hidden, and onBackPressed does nothing, so the user cannot step back
		// from this screen.
		BackBut.setVisibility(View.GONE);
		title.setText(getResources().getString(R.string.iChannel_register_end_new));
		
		initClick();
	}

	private void initClick() {
		tv_city.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				IChannelUtils.saveOpration(getApplicationContext(),"p_465");
				Intent intent = new Intent(mActivity, SelectCityActivity.class);
				intent.putExtra("Register", true);
				startActivityForResult(intent, 15);
			}
		});
		
		tv_main.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				IChannelUtils.saveOpration(getApplicationContext(),"p_470");
				Intent intentMain = new Intent(mActivity, HwGrowupDetailActivity.class);
		        intentMain.putExtra("is_modify", true);
		        // Position 0 here and 1 for the vice role are the only difference between the two
		        // role taps; both use request code 16, so one result branch handles either.
		        intentMain.putExtra("position", 0);
		        intentMain.putExtra("role_msg", entity);
		        intentMain.putExtra("Register", true);
		        startActivityForResult(intentMain,16);
			}
		});
		
		tv_simp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				IChannelUtils.saveOpration(getApplicationContext(),"p_470");
				Intent intentVice = new Intent(mActivity, HwGrowupDetailActivity.class);
		        intentVice.putExtra("is_modify", true);
		        intentVice.putExtra("position", 1);
		        intentVice.putExtra("role_msg", entity);
		        intentVice.putExtra("Register", true);
		        startActivityForResult(intentVice,16);
				
			}
		});
		
		submit_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(HwRegistActivityTips3.this, HomeActivity.class));//分角色中提交
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Result code 18 is only honoured for request 15 and 19 only for request 16; any other
		// pairing, or a null intent, leaves the screen unchanged.
		if(resultCode == 18){
			if (requestCode == 15 //城市
					&& intent != null) {
				select_city  = intent.getStringExtra("select_city");
				
				tv_city.setText(select_city);
			}
		}
		
		if(resultCode == 19){
			if (requestCode == 16 //主角色与副角色
					&& intent != null) {
				//角色点击后，更新城市
				loadGrowupData();
				
				// loadGrowupData above only starts a request, and entity is updated later in its
				// handler, while the labels below come from entitySum alone.
				entitySum = (RoleSubmitEntity) intent.getSerializableExtra("Roes");
				
				// An empty role name falls back to the placeholder text, so a result whose vice
				// mainRole is empty leaves that label reading "副角色".
				tv_main.setText(IChannelUtils.isEmpty(entitySum.submitMain.mainRole)?"主角色":entitySum.submitMain.mainRole);
				tv_simp.setText(IChannelUtils.isEmpty(entitySum.submitVice.mainRole)?"副角色":entitySum.submitVice.mainRole);
			}
		}
	}
	
	/**
	 * The empty override swallows the back key, so the activity neither finishes nor returns to
	 * the previous screen.
	 */
	@Override
	public void onBackPressed() {
		
	}
	
	/**
	 * 方法描述：载入用户的角色与城市数据。
	 */
	private void loadGrowupData() {
		// The user id is the stored "LoginName" preference, with "NAME" as the default when it is
		// missing.
		String uid = SharePreferenceUtil.getPreferenceStringValue(this, "LoginName", "NAME");
		mController.getUserRoleAndCity(new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				// Only message 2 is handled; other codes fall through and leave entity untouched.
				case 2: // 查询成功
					NetResult result = (NetResult) msg.obj;
					try {
						// result.data carries the role JSON and result.AllData the city JSON; if
						// the first parse throws, the city parse is skipped and the error is only
						// logged.
						entity.parseRoleEntity(new JSONObject((String)result.data));
						entity.parseCity(new JSONObject((String)result.AllData));
					} catch (JSONException e) {
						LogUtil.error(getClass().getSimpleName(),Log.getStackTraceString(e));						
					}catch(Exception e){
						LogUtil.error(getClass().getSimpleName(),Log.getStackTraceString(e));
					}
					break;

				}
				// Returning false lets the Handler's own handleMessage run as well.
				return false;
			}
		}), uid);
	}
}
