/*
 * Wraps several server calls behind one pattern. Each public method builds an anonymous
 * ControllerTask whose doInBackground sends form parameters through the inherited mServerAdapter,
 * parses the JSON reply into an entity and fills a NetResult. ControllerTask then messages the
 * caller's Handler on the UI thread: an empty message -1 before the request and -2 after it. A
 * last message follows whose what is the NetResult status (2 for success, 0 for failure) and whose
 * obj is the NetResult itself.
 */
package com.huawei.ebgpartner.mobile.main.ctr;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.model.ResultEntity;
import com.huawei.ebgpartner.mobile.main.model.RoleResultEntity;
import com.huawei.ebgpartner.mobile.main.model.RoleSubmitEntity;
import com.huawei.ebgpartner.mobile.main.utils.ResourceContants;
import com.huawei.ebgpartner.mobile.main.utils.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 学院控制器
 * 
 */
public class CollegeController extends NetController {
	
	public CollegeController(Context context) {
		super(context);
	}

	/**
	 *根据用户id查询角色及城市代码
	 */
	public void getUserRoleAndCity(final Handler handler,
			final String uid) {

		// The uid reaches doInBackground as pm[0] through task.execute(uid) below, not through the
		// captured parameter.
		ControllerTask task = new ControllerTask(handler) {

			protected NetResult doInBackground(Object... pm) {
				NetResult result = new NetResult();
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("uid", (String) pm[0]));
				
				// The account is read through SharePreferenceUtil with the same LoginName/NAME
				// arguments that changeCity uses for the userId it sends.
				String userName = SharePreferenceUtil.getPreferenceStringValue(
						mContext, "LoginName",
						"NAME");
				params.add(new BasicNameValuePair("userAccount", userName));
				try {

					 String jsonString = mServerAdapter.invokeServerMjetPost(mContext,
							 ResourceContants.getEBG_MOBILE_MANAGE_URL(),
							 "uipm",
							"findUserInfoMobile", params);
					RoleResultEntity res_entity = RoleResultEntity.parseResEntity(jsonString);
					// Success here depends on a non-empty res field; on success the whole JSON
					// reply is also kept in AllData beside the parsed res.
					if (!TextUtils.isEmpty(res_entity.res)) {
						result.status = 2;
						result.message = res_entity.msg;
						result.data = res_entity.res;
						result.AllData = jsonString;
					} else {
						result.status = 0;
						result.message  = res_entity.msg;
					}
				} catch (JSONException e) {
					// A JSON parse failure and any other exception both end as status 0 without
					// setting a message, so the Handler gets the same code as a server-side
					// failure.
					result.status = 0;
				} catch (Exception e) {
					result.status = 0;
				}

				return result;
			}
		};
		task.execute(uid);
	}
	
	/**
	 * 获取所有角色
	 */
	public void getAllUserRole(final Handler handler) {
		
		ControllerTask task = new ControllerTask(handler) {

			protected NetResult doInBackground(Object... pm) {
				NetResult result = new NetResult();
				
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				try {
					String jsonString = mServerAdapter.invokeServerMjetGet(mContext,
							ResourceContants.getEBG_MOBILE_MANAGE_URL(),
							"uipm",
							"findOfficeInfoMobile", params);
					
					ResultEntity res_entity = ResultEntity.parseResEntity(jsonString);
					// Unlike the other calls, success is tested as status != null rather than
					// non-empty, so an empty status string still counts as success and is passed
					// on as data.
					if (res_entity.status != null) {
						result.status = 2;
						result.message  =res_entity.msg;
						result.data = res_entity.status;
					} else {
						result.status = 0;
						result.message  = res_entity.msg;
					}
				} catch (JSONException e) {
					result.status = 0;
				} catch (Exception e) {
					result.status = 0;
				}
				
				return result;
			}
		};
		task.execute();
	}
	
	/**
	 * 获取城市列表
     * @param countrycode
	 */
	public void getCityList(final Handler handler, final String countrycode, final String language) {
		
		ControllerTask task = new ControllerTask(handler) {

			protected NetResult doInBackground(Object... pm) {
				NetResult result = new NetResult();
				
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				try {
					String jsonString = mServerAdapter.invokeServerMjetGet(mContext,
							ResourceContants.getEBG_MOBILE_MANAGE_URL(),
							"school",
							"getCityList/zh_CN/zh_CN", params);
					
					// Success is decided by a non-empty status field, which is also what is handed
					// on as data; msg is copied in both branches.
					ResultEntity res_entity = ResultEntity.parseEntity(jsonString);
					if (!TextUtils.isEmpty(res_entity.status)) {
						result.status = 2;
						result.message  =res_entity.msg;
						result.data = res_entity.status;
					} else {
						result.status = 0;
						result.message  = res_entity.msg;
					}
				} catch (JSONException e) {
					result.status = 0;
				} catch (Exception e) {
					result.status = 0;
				}
				
				return result;
			}
		};
		task.execute(countrycode, language);
	}
	
	/**
	 * 变更地市
	 */
	public void changeCity(final Handler handler, final String cityCode) {
		
		ControllerTask task = new ControllerTask(handler) {

			protected NetResult doInBackground(Object... pm) {
				NetResult result = new NetResult();
				
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// The guard leaves params empty when no argument was passed; the userId sent
				// alongside cityCode is the same preference value sent as userAccount in
				// getUserRoleAndCity.
				if (null != pm && pm.length > 0) {
					params.add(new BasicNameValuePair("cityCode", (String) pm[0]));
					params.add(new BasicNameValuePair("userId", SharePreferenceUtil.getPreferenceStringValue(
							mContext, "LoginName",
							"NAME")));
				}
				
				try {
					String jsonString = mServerAdapter.invokeServerMjetPost(mContext,
							ResourceContants.getEBG_MOBILE_MANAGE_URL(),
							"school",
							"changeCity", params);
					
					ResultEntity res_entity = ResultEntity.parseEntity(jsonString);
					if (!TextUtils.isEmpty(res_entity.status)) {
						result.status = 2;
						// When the server reports success without a message, a fixed confirmation
						// text is supplied so the receiver has text to show.
						result.message  = TextUtils.isEmpty(res_entity.msg) ? "设置城市成功" : res_entity.msg;
						result.data = res_entity.status;
					} else {
						result.status = 0;
						result.message  = res_entity.msg;
						result.phone=res_entity.errorInfo;
					}
				} catch (JSONException e) {
					result.status = 0;
				} catch (Exception e) {
					result.status = 0;
				}
				
				return result;
			}
		};
		task.execute(cityCode);
	}
	
	/**
	 * 保存角色设置
	 * @param handler   
	 * @param role      角色数据实体类   
	 */
	public void saveUserRoleSet(final Handler handler, final RoleSubmitEntity role) {
		
		ControllerTask task = new ControllerTask(handler) {

			protected NetResult doInBackground(Object... pm) {
				NetResult result = new NetResult();
				
				List<NameValuePair> params = new ArrayList<NameValuePair>();

				// The instanceof test also rejects a null role, in which case the save is still
				// posted but with no parameters.
				if(null != pm && pm[0] instanceof RoleSubmitEntity) {
					RoleSubmitEntity role = (RoleSubmitEntity)pm[0];
					
					// submitVice is read through the same main-prefixed field names as submitMain,
					// each value mapped to a vice-prefixed parameter.
					params.add(new BasicNameValuePair("uid", role.uid));
					
					params.add(new BasicNameValuePair("mainRole", role.submitMain.mainRole));   //用户主角色
					params.add(new BasicNameValuePair("mainProductFirst", role.submitMain.mainProductFirst));   //主营产品
					params.add(new BasicNameValuePair("mainBusinessFirst", role.submitMain.mainBusinessFirst));  //专业化的首选的业务
					params.add(new BasicNameValuePair("mainBusinessSecond", role.submitMain.mainBusinessSecond));   //全面的首选业务
					params.add(new BasicNameValuePair("mainProductSecond", role.submitMain.mainProductSecond));  //次营产品
					
					params.add(new BasicNameValuePair("viceRole", role.submitVice.mainRole));      //用户副角色
					params.add(new BasicNameValuePair("viceProductFirst", role.submitVice.mainProductFirst));   //首选产品
					params.add(new BasicNameValuePair("viceProductSecond", role.submitVice.mainProductSecond));  //次选产品
					params.add(new BasicNameValuePair("viceBusinessFirst", role.submitVice.mainBusinessFirst));   //首选业务
					params.add(new BasicNameValuePair("viceBusinessSecond", role.submitVice.mainBusinessSecond)); //次选业务
				}
				
				try {
					String jsonString = mServerAdapter.invokeServerMjetPost(mContext,
							ResourceContants.getEBG_MOBILE_MANAGE_URL(),
							 "uipm",
							 "saveUserInfoMobile", params);
					
					ResultEntity sava_entity = ResultEntity.parseEntity(jsonString);
					// A non-empty status marks success; on failure the server's errorInfo is
					// carried in result.phone, as changeCity also does.
					if (!TextUtils.isEmpty(sava_entity.status)) {
						result.status = 2;
						result.message  = sava_entity.msg;
						result.data = sava_entity.status;
					} else {
						result.status = 0;
						result.message  = sava_entity.msg;
						result.phone=sava_entity.errorInfo;
					}
				} catch (JSONException e) {
					result.status = 0;
				} catch (Exception e) {
					result.status = 0;
				}
				
				return result;
			}
		};
		task.execute(role);
		
	}
	
	/**
	 * 根据用户ID 查活动
	 * @param handler
	 * @param activityId
	 */
	public void queryStatusByuserId(final Handler handler,
			final String activityId) {

		ControllerTask task = new ControllerTask(handler) {

			protected NetResult doInBackground(Object... pm) {
				NetResult result = new NetResult();
				// The cast assumes execute was given a String; activityId is forwarded unchanged
				// to getStatusByuserId.
				String id = (String) pm[0];
				try {

					// The whole NetResult comes from getStatusByuserId; if it throws, the fresh
					// result created above is returned with status 0.
					result = getStatusByuserId(id);
				} catch (JSONException e) {
					result.status = 0;
				} catch (Exception e) {
					result.status = 0;
				}

				return result;
			}

		};
		task.execute(activityId);
	}

	/**
	 * Base for every request in this class: subclasses supply only doInBackground, and this class
	 * brackets it with Handler messages on the UI thread.
	 */
	private abstract class ControllerTask extends AsyncTask<Object, Void, NetResult> {
		private Handler handler;
		public ControllerTask(Handler handler){
			super();
			this.handler = handler;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// -1 goes out on the UI thread before doInBackground starts, marking the beginning of
			// the request.
			handler.sendEmptyMessage(-1);
		}

		@Override
		protected void onPostExecute(NetResult result) {
			super.onPostExecute(result);
			// -2 always precedes the result message, whose what is result.status; result must be
			// non-null, which each doInBackground here ensures.
			handler.sendEmptyMessage(-2);
			handler.obtainMessage(result.status, result).sendToTarget();
		}

	}

}
