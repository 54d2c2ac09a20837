/*
 * Sends the app's server requests and turns each reply into a NetResult. The requests cover
 * statistics, profile, articles, books, shop and orders, deal leads, college courses, points and
 * account registration. Each public method builds its own NameValuePair list, calls the shared
 * NetAdapter, parses the reply with org.json, Gson or a model's parse method, and returns status 2
 * on success, 0 on failure and 1 in a few not-found or expired cases. Many calls first check
 * NetBackTestJsonController.isB_DEBUG() and, when it is true, use a string from the test
 * controller instead of the network. Other calls go to the server unconditionally. List calls put
 * Integer.MAX_VALUE in totalSize when another page may follow, and most malformed replies make the
 * JSON constructors throw out of the method instead of giving status 0.
 */
package com.huawei.ebgpartner.mobile.main.ctr;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.ebgpartner.mobile.main.model.BookEntity;
import com.huawei.ebgpartner.mobile.main.model.BookFolderListEntity;
import com.huawei.ebgpartner.mobile.main.model.BusCustomerListEntity;
import com.huawei.ebgpartner.mobile.main.model.BusDetailEntity;
import com.huawei.ebgpartner.mobile.main.model.CatalogueListEntity;
import com.huawei.ebgpartner.mobile.main.model.CategoryListEntity;
import com.huawei.ebgpartner.mobile.main.model.CitySinBeanInfo;
import com.huawei.ebgpartner.mobile.main.model.ClassTesResultEntity;
import com.huawei.ebgpartner.mobile.main.model.ClassTestListEntity;
import com.huawei.ebgpartner.mobile.main.model.CollegeConsultingListEntity;
import com.huawei.ebgpartner.mobile.main.model.CollegeEventListEntity;
import com.huawei.ebgpartner.mobile.main.model.CollegeGrowUpListEntity;
import com.huawei.ebgpartner.mobile.main.model.CollegeHomeInfoNewBean;
import com.huawei.ebgpartner.mobile.main.model.CollegePushCourseBean;
import com.huawei.ebgpartner.mobile.main.model.CollegeSignUpEntity;
import com.huawei.ebgpartner.mobile.main.model.ConsigneeListEntity;
import com.huawei.ebgpartner.mobile.main.model.ConsultingListEntity;
import com.huawei.ebgpartner.mobile.main.model.ConsultingPlacardListEntity;
import com.huawei.ebgpartner.mobile.main.model.CourseCommentEntity;
import com.huawei.ebgpartner.mobile.main.model.CourseEntity;
import com.huawei.ebgpartner.mobile.main.model.CourseEntityOld;
import com.huawei.ebgpartner.mobile.main.model.CourseListEntity;
import com.huawei.ebgpartner.mobile.main.model.CourseListStatusEntity;
import com.huawei.ebgpartner.mobile.main.model.DealerEntity;
import com.huawei.ebgpartner.mobile.main.model.DealerInfoEntity;
import com.huawei.ebgpartner.mobile.main.model.EmsInfoListEntity;
import com.huawei.ebgpartner.mobile.main.model.InfoListEntity;
import com.huawei.ebgpartner.mobile.main.model.LeadListEntity;
import com.huawei.ebgpartner.mobile.main.model.LearningNoteBean;
import com.huawei.ebgpartner.mobile.main.model.LinkManListEntity;
import com.huawei.ebgpartner.mobile.main.model.MatterOfRecordEntity;
import com.huawei.ebgpartner.mobile.main.model.MatterOfRecordListEntity;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.model.NoSeekMsgCountEntity;
import com.huawei.ebgpartner.mobile.main.model.NotReadMsgBean;
import com.huawei.ebgpartner.mobile.main.model.PartnerInfoEntity;
import com.huawei.ebgpartner.mobile.main.model.PerformSumResultEntity;
import com.huawei.ebgpartner.mobile.main.model.PerformanceListResultEntity;
import com.huawei.ebgpartner.mobile.main.model.ProductListEntity;
import com.huawei.ebgpartner.mobile.main.model.ProgrammeListBean;
import com.huawei.ebgpartner.mobile.main.model.ResultEntity;
import com.huawei.ebgpartner.mobile.main.model.ShopListEntity;
import com.huawei.ebgpartner.mobile.main.model.SolutionDetailInfoBean;
import com.huawei.ebgpartner.mobile.main.model.SolutionSortBean;
import com.huawei.ebgpartner.mobile.main.model.TestClassEntity;
import com.huawei.ebgpartner.mobile.main.model.TotalDealerListEntity;
import com.huawei.ebgpartner.mobile.main.model.TwoDealerListEntity;
import com.huawei.ebgpartner.mobile.main.model.UniversitySortBean;
import com.huawei.ebgpartner.mobile.main.model.UserAwardListEntity;
import com.huawei.ebgpartner.mobile.main.model.UserInfoEntity;
import com.huawei.ebgpartner.mobile.main.model.UserScoreListEntity;
import com.huawei.ebgpartner.mobile.main.model.VersionResultEntity;
import com.huawei.ebgpartner.mobile.main.model.checkAuthorizationEntity;
import com.huawei.ebgpartner.mobile.main.net.NetAdapter;
import com.huawei.ebgpartner.mobile.main.ui.widget.rightsortlistview.SortModel;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.OprationUtil;
import com.huawei.ebgpartner.mobile.main.utils.ResourceContants;
import com.huawei.ebgpartner.mobile.main.utils.SharePreferenceUtil;
import com.huawei.ebgpartner.mobile.main.utils.userInfoUtils;
import com.huawei.mjet.utility.StringUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络控制器
 * <p>
 * 限制:NetController 依赖 Activity
 * <p>
 * result status: 0 error, 1 not found / expired, 2 normal
 */
public class NetController {

	/**
	 * Single adapter shared by every request method of this controller. Each call passes mContext
	 * along, so the adapter always works against the context the controller was built with.
	 */
	protected NetAdapter mServerAdapter = new NetAdapter();

	/**
	 * Context handed to the adapter, the preference reads, OprationUtil and the test controller on
	 * each call. saveStartOpration casts it to Activity, so that method needs an Activity here.
	 */
	protected Context mContext;

	/**
	 * Only stores the context; no request is made until a method runs. Each method builds its own
	 * parameter list and NetResult from scratch, so one controller can serve many calls in a row
	 * without carrying state between them.
	 */
	public NetController(Context context) {
		mContext = context;
	}
	

	/**
	 * 请求后台，储存统计
	 */
	public NetResult saveOpration(String oprid) throws Exception {
		
		// Records one user action for statistics. It sends userId, oprId, a fixed "Android" device
		// type, the app version, the country name code and the device id as named pairs. userId is
		// the stored login name, or "guest" when none is stored.
		NetResult result = new NetResult();
		NetBackTestJsonController testController = new NetBackTestJsonController(
				mContext);
		OprationUtil opUtil= new OprationUtil();
		String ver=opUtil.getAppVersion(mContext);
		
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		String userid=SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "NAME");
		// An empty stored name is replaced by "guest", so the action is still sent with a user id
		// instead of being dropped.
		if (IChannelUtils.isEmpty(userid)) {
			userid="guest";
		}
		params.add(new BasicNameValuePair("userId",userid));
		params.add(new BasicNameValuePair("oprId", oprid));
		params.add(new BasicNameValuePair("devType", "Android"));
		params.add(new BasicNameValuePair("ver", ver));
		params.add(new BasicNameValuePair("countryCH", userInfoUtils.getCountryNameCode()));
		// A second OprationUtil is built here only to read the device id, from the same context as
		// opUtil above.
		OprationUtil oprationUtil = new OprationUtil();
		params.add(new BasicNameValuePair("devNum", oprationUtil.getDevice_ID(mContext)));
		String retValue = "";
		// When the test switch reports true, the test controller's string stands in for the server
		// reply and no request is made. The parse below treats both sources alike.
		if (!NetBackTestJsonController.isB_DEBUG()) {
			retValue = mServerAdapter.invokeServerMjetPost(mContext,
					ResourceContants.getEBG_MOBILE_MANAGE_URL(),
					"userAction", "saveUserAction", params);
		} else {
			retValue = testController.saveOpration();
		}
		
		// instanceof is false only when parse returns null. So status 0 here means the reply could
		// not be turned into a ResultEntity, while a well-formed reply that carries a server-side
		// error still yields status 2 and the caller must read the entity.
		ResultEntity entity = ResultEntity
				.parse(retValue);
		if (entity instanceof ResultEntity) {
			result.status = 2;
			result.data = entity;
		} else
			result.status = 0;
		
		return result;
	}

	/**
	 * 请求后台，储存统计（学院：带活动名与课程名）
	 */
	public NetResult saveOpration(String oprid, String activityName, String courseName) throws Exception {
		
		// Same statistics call as the one-argument saveOpration, with activityName and courseName
		// appended after the device id for college actions. Here the device id comes from the same
		// OprationUtil that supplied the version, and null names go into the pairs as given.
		NetResult result = new NetResult();
		NetBackTestJsonController testController = new NetBackTestJsonController(
				mContext);
		OprationUtil opUtil= new OprationUtil();
		String ver=opUtil.getAppVersion(mContext);
		
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		String userid=SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "NAME");
		if (IChannelUtils.isEmpty(userid)) {
			userid="guest";
		}
		params.add(new BasicNameValuePair("userId",userid));
		params.add(new BasicNameValuePair("oprId", oprid));
		params.add(new BasicNameValuePair("devType", "Android"));
		params.add(new BasicNameValuePair("ver", ver));
		params.add(new BasicNameValuePair("countryCH", userInfoUtils.getCountryNameCode()));
		params.add(new BasicNameValuePair("devNum", opUtil.getDevice_ID(mContext)));
		params.add(new BasicNameValuePair("activityName", activityName));
		params.add(new BasicNameValuePair("courseName", courseName));
		String retValue = "";
		if (!NetBackTestJsonController.isB_DEBUG()) {
			retValue = mServerAdapter.invokeServerMjetPost(mContext,
					ResourceContants.getEBG_MOBILE_MANAGE_URL(),
					"userAction", "saveUserAction", params);
		} else {
			retValue = testController.saveOpration();
		}
		
		ResultEntity entity = ResultEntity
				.parse(retValue);
		if (entity instanceof ResultEntity) {
			result.status = 2;
			result.data = entity;
		} else
			result.status = 0;
		
		return result;
	}
	/**
	 * Looks up partner info by mobile through invokeServerGet with only the action name
	 * "getParternerInfo" and no base URL argument, unlike most calls here. Success means a
	 * non-null ResultEntity, and the caller reads the entity for the server's own verdict.
	 */
	public NetResult getUserInfo(String mobile) throws Exception {
		
		NetResult result = new NetResult();
		NetBackTestJsonController testController = new NetBackTestJsonController(
				mContext);
		
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("mobile", mobile));
		
		String retValue = "";
		if (!NetBackTestJsonController.isB_DEBUG()) {
			retValue = mServerAdapter.invokeServerGet(mContext,"getParternerInfo",params);
		} else {
			retValue = testController.getUserInfo();
		}
		
		ResultEntity entity = ResultEntity
				.parse(retValue);
		if (entity instanceof ResultEntity) {
			result.status = 2;
			result.data = entity;
		} else
			result.status = 0;
		
		return result;
	}

	/**
	 * Sends the argument as the "dealer" pair, with the stored login name as userId, to
	 * leadHeader/createDealInfo on the login-required channel URL. The trailing false is passed on
	 * every call this class makes to that URL.
	 */
	public NetResult addDealerInfo(String mobile) throws Exception {

		NetResult result = new NetResult();
		NetBackTestJsonController testController = new NetBackTestJsonController(
				mContext);
		String userid=SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "NAME");
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId", userid));
		params.add(new BasicNameValuePair("dealer", mobile));
		
		String retValue = "";
		if (!NetBackTestJsonController.isB_DEBUG()) {
			retValue = mServerAdapter.invokeServerMjetPost(mContext, ResourceContants.getNET_NEED_LOGIN_E_CHANNEL_URL(),"mobileRest","leadHeader/createDealInfo",params,false);
		} else {
			retValue = testController.dealAppeal();
		}

		ResultEntity entity = ResultEntity
				.parse(retValue);
		if (entity instanceof ResultEntity) {
			result.status = 2;
			result.data = entity;
		} else
			result.status = 0;
		return result;
	}
	
	//更新草稿的交易id
	public NetResult updateDealInfoHeader(String mobile) throws Exception {
		// Same two pairs as addDealerInfo, dealer first and then userId, sent to
		// leadHeader/updateDealInfoHeader. In test mode it reuses the dealAppeal reply.
		NetResult result = new NetResult();
		NetBackTestJsonController update_deal_info_con = new NetBackTestJsonController(
				mContext);
		String userid=SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "NAME");
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("dealer", mobile));
		params.add(new BasicNameValuePair("userId", userid));
		
		String retValue = "";
		
		if (!NetBackTestJsonController.isB_DEBUG()) {
			retValue = mServerAdapter.invokeServerMjetPost(mContext, ResourceContants.getNET_NEED_LOGIN_E_CHANNEL_URL(),"mobileRest","leadHeader/updateDealInfoHeader",params,false);
		} else {
			retValue = update_deal_info_con.dealAppeal();
		}
		
		ResultEntity entity = ResultEntity
				.parse(retValue);
		if (entity instanceof ResultEntity) {
			result.status = 2;
			result.data = entity;
		} else
			result.status = 0;
		
		return result;
	}
	//更新草稿
		public NetResult updateDealInfoHeaderNot(String mobile) throws Exception {
			// Posts the dealer value and login name to leadHeader/refreshSubmitDealInfo. The draft
			// calls in this group differ only in the action path and the order of their two pairs,
			// so the server action alone decides what happens to the draft.
			NetResult result = new NetResult();
			NetBackTestJsonController update_deal_controller = new NetBackTestJsonController(
					mContext);
			String userid=SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "NAME");
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("dealer", mobile));
			params.add(new BasicNameValuePair("userId", userid));
			
			String retValue = "";
			
			if (!NetBackTestJsonController.isB_DEBUG()) {
				retValue = mServerAdapter.invokeServerMjetPost(mContext, ResourceContants.getNET_NEED_LOGIN_E_CHANNEL_URL(),"mobileRest","leadHeader/refreshSubmitDealInfo",params,false);
			} else {
				retValue = update_deal_controller.dealAppeal();
			}
			
			ResultEntity entity = ResultEntity
					.parse(retValue);
			if (entity instanceof ResultEntity) {
				result.status = 2;
				result.data = entity;
			} else
				result.status = 0;
			
			return result;
		}
	 //更新草稿箱状态
		public NetResult updateDealDraft(String mobile) throws Exception {
			// Posts the same dealer and userId pairs to leadHeader/updateDealDraft. As in its
			// siblings, status 2 only says that a ResultEntity could be built from the reply.
			NetResult result = new NetResult();
			NetBackTestJsonController update_controller = new NetBackTestJsonController(
					mContext);
			String userid=SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "NAME");
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("dealer", mobile));
			params.add(new BasicNameValuePair("userId", userid));
			
			String retValue = "";
			
			if (!NetBackTestJsonController.isB_DEBUG()) {
				retValue = mServerAdapter.invokeServerMjetPost(mContext, ResourceContants.getNET_NEED_LOGIN_E_CHANNEL_URL(),"mobileRest","leadHeader/updateDealDraft",params,false);
			} else {
				retValue = update_controller.dealAppeal();
			}
			
			ResultEntity entity = ResultEntity
					.parse(retValue);
			if (entity instanceof ResultEntity) {
				result.status = 2;
				result.data = entity;
			} else
				result.status = 0;
			
			return result;
		}
	
	//提交	
	public NetResult savaDealerInfo(String mobile) throws Exception {

		// Sends the dealer value and login name to leadHeader/createDealDraft, with the same reply
		// handling as the other draft calls.
		NetResult result = new NetResult();
		NetBackTestJsonController controller= new NetBackTestJsonController(
				mContext);
		String userid=SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "NAME");
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("dealer", mobile));
		params.add(new BasicNameValuePair("userId", userid));
		
		String retValue = "";

		if (!NetBackTestJsonController.isB_DEBUG()) {
			retValue = mServerAdapter.invokeServerMjetPost(mContext, ResourceContants.getNET_NEED_LOGIN_E_CHANNEL_URL(),"mobileRest","leadHeader/createDealDraft",params,false);
		} else {
			retValue = controller.dealAppeal();
		}

		ResultEntity entity = ResultEntity
				.parse(retValue);
		if (entity instanceof ResultEntity) {
			result.status = 2;
			result.data = entity;
		} else
			result.status = 0;

		return result;
	}
	
	/**
	 * Updates the name and company for the partner identified by mobile through the "modParterner"
	 * action of invokeServerGet. All three values go as named pairs, and a null argument is passed
	 * through unchanged.
	 */
	public NetResult modifyUserInfo(String mobile,String username,String company) throws Exception {
		
		NetResult result = new NetResult();
		NetBackTestJsonController testController = new NetBackTestJsonController(
				mContext);

		
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("mobile", mobile));
		params.add(new BasicNameValuePair("username", username));
		params.add(new BasicNameValuePair("company", company));
		String retValue = "";
		if (!NetBackTestJsonController.isB_DEBUG()) {
			retValue = mServerAdapter.invokeServerGet(mContext,"modParterner",params);
		} else {
			retValue = testController.modifyUserInfo();
		}
		
		ResultEntity entity = ResultEntity
				.parse(retValue);
		if (entity instanceof ResultEntity) {
			result.status = 2;
			result.data = entity;
		} else
			result.status = 0;
		
		return result;
	}
	
	
	/**
	 * 上传头像————新接口
	 */
	public NetResult uploadAvatarNew(String path) throws Exception {
		
		// Uploads the single file at path through invokeServerPostPhoto to
		// userCenter/batch/upload/, with the login name as a nameless pair. The reply goes through
		// the two-argument ResultEntity.parse(retValue, true), as in getHeadImage, rather than the
		// one-argument form most calls use.
		NetResult result = new NetResult();
		NetBackTestJsonController testController = new NetBackTestJsonController(
				mContext);

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("", SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "NAME")));
		List<String> filepaths = new ArrayList<String>();
		filepaths.add(path);
		
		String retValue = null;
		String actionid = "userCenter/batch/upload/";
		if (!NetBackTestJsonController.isB_DEBUG()) {
			retValue = mServerAdapter.invokeServerPostPhoto(mContext,
					actionid, params,filepaths);
		} else {
			retValue = testController.uploadAvatarNew();
		}
		
		ResultEntity entity = ResultEntity
				.parse(retValue,true);
		if (entity instanceof ResultEntity) {
			result.status = 2;
			result.data = entity;
		} else
			result.status = 0;
		
		return result;
	}
	
	/**
	 * 发送意见反馈
	 */
	public NetResult sendFeedback(String content) throws Exception {
		
		// Posts the feedback text under opinionPro/saveOpinion, with the stored login name as
		// userid and type fixed at "0".
		NetResult result = new NetResult();
		NetBackTestJsonController testController = new NetBackTestJsonController(
				mContext);
		
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userid", SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "NAME")));
		params.add(new BasicNameValuePair("content", content));
		params.add(new BasicNameValuePair("type", "0"));

		
		String retValue = "";
		if (!NetBackTestJsonController.isB_DEBUG()) {
			retValue = mServerAdapter.invokeServerMjetPost(mContext,
					ResourceContants.getEBG_MOBILE_MANAGE_URL(),
					"opinionPro", "saveOpinion", params);
		} else {
			retValue = testController.sendFeedback();
		}
		
		ResultEntity entity = ResultEntity
				.parse(retValue);
		if (entity instanceof ResultEntity) {
			result.status = 2;
			result.data = entity;
		} else
			result.status = 0;
		
		return result;
	}
	
	
	/******获取头像*/
	public NetResult getHeadImage(String userId) throws Exception {
		
		// Fetches the avatar for the userId passed in, not necessarily the logged-in user, from
		// userCenter/img, with the id as a nameless pair. The reply is parsed with the same true
		// flag as the upload call.
		NetResult result = new NetResult();
		NetBackTestJsonController testController = new NetBackTestJsonController(
				mContext);
		
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("", userId));
		
		String retValue = "";
		if (!NetBackTestJsonController.isB_DEBUG()) {
			retValue = mServerAdapter.invokeServerGet(mContext,
					ResourceContants.getEBG_MOBILE_MANAGE_URL(),
					"userCenter", "img", params);
		} else {
			retValue = testController.getHeadImage();
		}
		
		ResultEntity entity = ResultEntity
				.parse(retValue,true);
		if (entity instanceof ResultEntity) {
			result.status = 2;
			result.data = entity;
		} else
			result.status = 0;
		
		return result;
	}

	
	/******获取版本号*/
	public NetResult getVersion() throws Exception {
		
		// Asks for the current app version through the adapter's getAppVersion at
		// mobileRest/single, sending the same constant nameless pair on every call. The reply
		// becomes a VersionResultEntity, and status 2 means only that one was built.
		NetResult result = new NetResult();
		NetBackTestJsonController testController = new NetBackTestJsonController(
				mContext);
		
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("", "123456"));
		
		String retValue = "";
		if (!NetBackTestJsonController.isB_DEBUG()) {
			retValue = mServerAdapter.getAppVersion(mContext,
					ResourceContants.getEBG_MOBILE_MANAGE_URL(),
					"mobileRest", "single", params);
		} else {
			retValue = testController.getVersion();
		}
		
		VersionResultEntity entity = VersionResultEntity
				.parse(retValue);
		if (entity instanceof VersionResultEntity) {
			result.status = 2;
			result.data = entity;
		} else
			result.status = 0;
		
		return result;
	}
	
	
	/**消息中心获取消息（待办事宜）*/
	public NetResult getMessage(String time) throws Exception {
		
		// Reads to-do messages from time onward, sent as "starTime", through the getMsgInfo action
		// of invokeServerGet. In test mode the feedback test string is used as the reply.
		NetResult result = new NetResult();
		NetBackTestJsonController testController = new NetBackTestJsonController(
				mContext);
		
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("starTime", time));
		
		String retValue = "";
		if (!NetBackTestJsonController.isB_DEBUG()) {
			retValue = mServerAdapter.invokeServerGet(mContext, "getMsgInfo",params);
		} else {
			retValue = testController.sendFeedback();
		}
		
		ResultEntity entity = ResultEntity
				.parse(retValue);
		if (entity instanceof ResultEntity) {
			result.status = 2;
			result.data = entity;
		} else
			result.status = 0;
		
		return result;
	}
	
	/**获取指定的分类下的资讯列表（第1页开始获取，若存在多页，则逐渐增加页码获取完毕）*/
	public NetResult getConsultingList(String sCurrentPage,String sTagID) throws Exception {
		
		// Loads one page of articles for a tag. The pairs are the page size 10 under "page", then
		// the page number, the country code and the tag id as nameless values, so only their order
		// tells them apart and it must not change. Paging follows hasNextPage: a full page of 10
		// gives totalSize Integer.MAX_VALUE, while 6 items give 6 and end paging.
		NetResult result = new NetResult();
		NetBackTestJsonController testController = new NetBackTestJsonController(
				mContext);
		
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// "" + String.valueOf(10) is just "10". This is the page size hasNextPage compares
		// against, so changing one without the other breaks the end-of-list test.
		params.add(new BasicNameValuePair("page", ""+String.valueOf(10)));
		params.add(new BasicNameValuePair("", sCurrentPage));
		params.add(new BasicNameValuePair("",userInfoUtils.getCountryCode()));
		params.add(new BasicNameValuePair("",sTagID));
		
		String retValue = "";
		if (!NetBackTestJsonController.isB_DEBUG()) {
			retValue = mServerAdapter.invokeServerMjetGet(mContext,
					ResourceContants.getEBG_MOBILE_MANAGE_URL(),
					"mobileKnowledge", "getInfomationList", params);
		} else {
			retValue = testController.getConsultingList();
		}
		
		// A reply that is not a JSON object makes this constructor throw JSONException, which
		// leaves the method instead of producing status 0.
		JSONObject jsonObject = new JSONObject(retValue);
		ConsultingListEntity consultingListEntity=
				ConsultingListEntity.parse(jsonObject,mContext,false,false,false);
		
		if (consultingListEntity.dataList!= null) {
			result.status = 2;
			if (consultingListEntity.dataList.size() >= 0){
				if(hasNextPage(consultingListEntity.dataList.size()))
					result.totalSize= Integer.MAX_VALUE;
				else
					result.totalSize = consultingListEntity.dataList.size();
				result.data = consultingListEntity
						.dataList;
			}
		} else
			result.status = 0;
		
		return result;
	}
	
	
	public NetResult getHomeConsultingList(String sCurrentPage,boolean bAddTwiceEntity) throws Exception {
		
		// Loads the home article list. bAddTwiceEntity goes straight to
		// ConsultingListEntity.parse, whose first flag is true here, unlike the tag list. The
		// whole parsed entity, not just its list, is kept in AllData for callers that need the
		// rest of the reply.
		NetResult result = new NetResult();
		NetBackTestJsonController testController = new NetBackTestJsonController(
				mContext);
		
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("page", ""+String.valueOf(10)));
		params.add(new BasicNameValuePair("", sCurrentPage));
		
		String retValue = "";
		String strMethods="getHomePageInfoNew";
		// Both conditions are needed. A language other than "zh" uses getHomePageInfoEn with the
		// country code added only when the region-language preference also returns true. Otherwise
		// getHomePageInfoNew is called with just page size and page number.
		if (!userInfoUtils.getLanguage().equals("zh") && SharePreferenceUtil.getPreferenceValue(mContext, userInfoUtils.SETTING_APP_REGION_LANG,userInfoUtils.FIRST_INIT_LANG)) {
			strMethods="getHomePageInfoEn";
			params.add(new BasicNameValuePair("",userInfoUtils.getCountryCode()));
			if (!NetBackTestJsonController.isB_DEBUG()) {
				retValue = mServerAdapter.invokeServerMjetGet(mContext,ResourceContants.getEBG_MOBILE_MANAGE_URL(),"mobileKnowledge",strMethods, params);
			} else {
				retValue = testController.getHomeConsultingList();
			}
			
		}else {
			if (!NetBackTestJsonController.isB_DEBUG()) {
				retValue = mServerAdapter.invokeServerMjetGet(mContext,ResourceContants.getEBG_MOBILE_MANAGE_URL(),"mobileKnowledge",strMethods, params);
			} else {
				retValue = testController.getHomeConsultingList();
			}
		}
		
		JSONObject jsonObject = new JSONObject(retValue);
		ConsultingListEntity consultingEntitys=
				ConsultingListEntity.parse(jsonObject,mContext,true,bAddTwiceEntity,false);
		
		if (consultingEntitys.dataList!= null) {
			result.status = 2;
			if (consultingEntitys.dataList.size() >= 0){
				if(hasNextPage(consultingEntitys.dataList.size()))
					result.totalSize= Integer.MAX_VALUE;
				else
					result.totalSize = consultingEntitys.dataList.size();
				result.data = consultingEntitys
						.dataList;
			}
		} else
			result.status = 0;
		// AllData is set even when dataList is null and status is 0, so callers can still read the
		// entity's other fields after a failed list.
		result.AllData=consultingEntitys;
		return result;
	}
	
	/**获取指定的分类下的资讯列表（第1页开始获取，若存在多页，则逐渐增加页码获取完毕）*/
	public NetResult getCatalogueList(String paramCode) throws Exception {
		
		// Fetches the child directories of paramCode in one request by sending page size 1500 and
		// page 1. No paging follows, and totalSize is simply the number of items returned.
		NetResult result = new NetResult();
		NetBackTestJsonController testController = new NetBackTestJsonController(
				mContext);
		
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("page", "1500"));
		params.add(new BasicNameValuePair("", "1"));
		params.add(new BasicNameValuePair("", paramCode));
		
		String retValue = "";
		if (!NetBackTestJsonController.isB_DEBUG()) {
			retValue = mServerAdapter.invokeServerMjetGet(mContext,
					ResourceContants.getEBG_MOBILE_MANAGE_URL(),
					"mobileKnowledge", "getChildDirectoryInfo", params);
		} else {
			retValue = testController.getCatalogueList();
		}
		
		JSONObject jsonObject = new JSONObject(retValue);
		CatalogueListEntity listEntity=
				CatalogueListEntity.parse(jsonObject,mContext);
		
		if (listEntity.dataList!= null) {
			result.status = 2;
			if (listEntity.dataList.size() >= 0){
				result.totalSize = listEntity.dataList.size();
				result.data = listEntity
						.dataList;
			}
		} else
			result.status = 0;
		
		return result;
	}
	
	/**获取二维码对应的图书详情*/
	public NetResult getBookDetail(String id) throws Exception {
		// Resolves a scanned QR id to a book. A logged-out user gets getQrCodeInfoList with the id
		// only. A stored login name is appended and getQrCodeInfoListByUserId is used instead, so
		// the two replies can differ per user.
		NetResult result = new NetResult();
		// A non-numeric id returns status 1 at once, before any preference read or request. That
		// is the not-found code of the class's status scheme.
		if (!StringUtils.isDigit(id)) {
			result.status = 1;
			return result;
		}else {
			String userName = SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "NAME");
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("", id));
			String retValue="";
			// TextUtils.isEmpty treats null and "" alike, so a missing preference counts as logged
			// out.
			if (TextUtils.isEmpty(userName)) {
				retValue= mServerAdapter
						.invokeServerMjetGet(
								mContext,
								ResourceContants
										.getEBG_MOBILE_MANAGE_URL(),
								"channelMobile", "getQrCodeInfoList",
								params);
			}else {
				params.add(new BasicNameValuePair("", userName));
				retValue= mServerAdapter
						.invokeServerMjetGet(
								mContext,
								ResourceContants
										.getEBG_MOBILE_MANAGE_URL(),
								"channelMobile", "getQrCodeInfoListByUserId",
								params);
			}
			
			JSONObject jsonObject = new JSONObject(retValue);
			BookEntity entity = BookEntity.parse(jsonObject);
			if (entity instanceof BookEntity) {
				result.status = 2;
				result.data = entity;
			} else
				result.status = 0;
			
			return result;
		}
	}
	
	/**
	 * 加入书架
	 * @param id
	 * @return
	 * @throws Exception
	 */
	public NetResult addToBookShelf(String id) throws Exception {
		// Adds book id to the stored user's shelf, sending the login name and then the id as
		// nameless pairs to channelMobile/addToBookShelf. This method has no test-mode branch, so
		// it always reaches the server.
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("", SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "NAME")));
		params.add(new BasicNameValuePair("", id));
		NetResult result = new NetResult();
		String retValue= mServerAdapter
				.invokeServerMjetGet(
						mContext,
						ResourceContants
								.getEBG_MOBILE_MANAGE_URL(),
						"channelMobile", "addToBookShelf",
						params);
		ResultEntity entity = ResultEntity.parse(retValue);
		if (entity instanceof ResultEntity) {
			result.status = 2;
			result.data = entity;
		} else
			result.status = 0;
		
		return result;
	}
	/**
	 * 获取个人书架数据
	 * @return
	 * @throws Exception
	 */
	public NetResult getBookShelf() throws Exception {
		// Reads the stored user's shelf. The reply must be a JSON object or the constructor
		// throws, and success means BookListEntity.parse returned non-null.
		NetResult result = new NetResult();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("", SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "NAME")));
		String retValue= mServerAdapter
				.invokeServerMjetGet(
						mContext,
						ResourceContants
								.getEBG_MOBILE_MANAGE_URL(),
						"channelMobile", "getBookShelf",
						params);
		JSONObject jsonObject = new JSONObject(retValue);
		BookFolderListEntity.BookListEntity entity = BookFolderListEntity.BookListEntity.parse(jsonObject);
		if (entity instanceof BookFolderListEntity.BookListEntity) {
			result.status = 2;
			result.data = entity;
		} else
			result.status = 0;
		
		return result;
	}
	/**
	 * 将该书从书架中删除
	 * @param id
	 * @return
	 * @throws Exception
	 */
	public NetResult deleteFormBookShelf(String id) throws Exception {
		// Sends the same pair order as addToBookShelf, login name then id, to deleteFormBookShelf.
		// There is no test branch.
		NetResult result = new NetResult();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("", SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "NAME")));
		params.add(new BasicNameValuePair("", id));
		String retValue= mServerAdapter
				.invokeServerMjetGet(
						mContext,
						ResourceContants
								.getEBG_MOBILE_MANAGE_URL(),
						"channelMobile", "deleteFormBookShelf",
						params);
		ResultEntity entity = ResultEntity.parse(retValue);
		if (entity instanceof ResultEntity) {
			result.status = 2;
			result.data = entity;
		} else
			result.status = 0;
		
		return result;
	}
	/**
	 * 标记已读状态
	 * @param pdfId
	 * @return
	 * @throws Exception
	 */
	public NetResult setReadedStatus(String pdfId) throws Exception {
		// Marks a PDF as read for the stored user. The pdf id follows the login name, as in the
		// other book calls.
		NetResult result = new NetResult();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("", SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "NAME")));
		params.add(new BasicNameValuePair("", pdfId));
		String retValue= mServerAdapter
				.invokeServerMjetGet(
						mContext,
						ResourceContants
								.getEBG_MOBILE_MANAGE_URL(),
						"channelMobile", "setReadedStatus",
						params);
		ResultEntity entity = ResultEntity.parse(retValue);
		if (entity instanceof ResultEntity) {
			result.status = 2;
			result.data = entity;
		} else
			result.status = 0;
		
		return result;
	}
	/**
	 * 获取所有产品信息
	 * @return
	 * @throws Exception
	 */
	public NetResult queryProductInfo() throws Exception {
		// Loads product categories. The reply is searched for the productInfo_findType object: if
		// the key is missing, status is 0; if it is present, CategoryListEntity.parse's result is
		// returned with status 2 without a null check.
		NetResult result = new NetResult();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		String  typeString="";
		// Any language code other than exactly "zh" falls through to "5", so the type sent depends
		// only on that test.
		if (userInfoUtils.getLanguage().equals("zh")) {
			typeString="1";
		}else {
			typeString="5";
		}
		params.add(new BasicNameValuePair("", typeString));
		
		String retValue= mServerAdapter
				.invokeServerGet(
						mContext,
						ResourceContants
								.getEBG_MOBILE_MANAGE_URL(),
						"mobileRest", "findProductType",
						params,false);
		JSONObject jsonObject = new JSONObject(retValue);
		//解析
		if (jsonObject.has("productInfo_findType")) {
			JSONObject rootJsonObject = jsonObject
					.getJSONObject("productInfo_findType");
			CategoryListEntity entity = CategoryListEntity
					.parse(rootJsonObject);
			
			result.status = 2;
			result.data = entity;
		} else
			result.status = 0;
		return result;
	}
	
	/**
	 * Fetches one page of products of a type, sending typeID, page size 10 and the page number as
	 * nameless pairs in that order. Status 2 needs the productInfo_findProductList key and a
	 * non-null list.
	 */
	public NetResult productInfo_findProductList(String typeID, int curentPage) throws Exception {
		
		NetResult result = new NetResult();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
	
		params.add(new BasicNameValuePair("", typeID));
	 	params.add(new BasicNameValuePair("", String.valueOf(10)));
		params.add(new BasicNameValuePair("", String.valueOf(curentPage)));
		
		String retValue = mServerAdapter
				.invokeServerGet(
						mContext,
						ResourceContants
								.getEBG_MOBILE_MANAGE_URL(),
						"mobileRest", "findProductList",
						params,false);
		JSONObject jsonObject = new JSONObject(retValue);
		if (jsonObject
				.has("productInfo_findProductList")) {
			JSONObject rootJsonObject = jsonObject
					.getJSONObject("productInfo_findProductList");
			InfoListEntity listEntity = InfoListEntity
					.parse(rootJsonObject);
			
			if (listEntity.dataList != null) {
				result.status = 2;
				// Only a non-empty page sets data and totalSize. With 0 items the caller sees
				// status 2 with NetResult's default data and totalSize, unlike the article lists,
				// which set totalSize 0.
				if (listEntity.dataList.size() > 0){
					result.data = listEntity.dataList;
					if(hasNextPage(listEntity.dataList.size()))
						result.totalSize = Integer.MAX_VALUE;
					else
						result.totalSize = listEntity.dataList.size();
				}
			}else {
				result.status = 0;
			}
		}else {
			result.status = 0;
		}
		
		return result;
	}
	
	/*
	 * 是否有下一页：当前页数据条数达到每页条数（10）即认为还有下一页
	 */
	private boolean hasNextPage(int size) {
		if (size < 10) {
			return false;
		}
		return true;
	}
	/**
	 * 查询所有媒体信息
	 * @return
	 * @throws Exception
	 */
	public NetResult queryMediaInfo() throws Exception {
		// Loads media tags through findTag, sending "104" when the language is "zh" and "105"
		// otherwise. Status 2 needs the mediaInfo_findTag key in the reply.
		NetResult result = new NetResult();
		String  typeString="";
		if (userInfoUtils.getLanguage().equals("zh")) {
			typeString="104";
		}else {
			typeString="105";
		}
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("", typeString));
		String retValue= mServerAdapter
				.invokeServerGet(
						mContext,
						ResourceContants
								.getEBG_MOBILE_MANAGE_URL(),
						"mobileRest", "findTag",
						params,false);
		JSONObject jsonObject = new JSONObject(retValue);
		
		if (jsonObject.has("mediaInfo_findTag")) {
			JSONObject rootJsonObject = jsonObject
					.getJSONObject("mediaInfo_findTag");
			
			CategoryListEntity entity = CategoryListEntity
					.parse(rootJsonObject);
			
			result.status = 2;
			result.data = entity;
		} else
			result.status = 0;

		return result;
	}
	
	/**
	 * 查询所有媒体信息
	 * @return
	 * @throws Exception
	 */
	public NetResult mediaInfo_findMediaList(String typeID, String curentPage) throws Exception {
		// Fetches one page of media for typeID. For example, language "en" with typeID "104" sends
		// "105" to findMediaList, while language "zh" with typeID "37" sends "37" to
		// findMediaListByTagID/104. Status 2 needs the mediaInfo_findMediaList key and a non-null
		// list, and an empty page leaves data unset.
		NetResult result = new NetResult();
		
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		String  findTypeString="105";
		String language=userInfoUtils.getLanguage();
		String retValue = "";
		
		if (!language.equals("zh")) {
			
			// Outside "zh", both 104 and 105 are sent as "105". Any other type id is sent
			// unchanged in either language.
			if(typeID.equals("104")||typeID.equals("105")){
				params.add(new BasicNameValuePair("", "105"));
			}else{
				params.add(new BasicNameValuePair("", typeID));
			}
			
		}else {
			params.add(new BasicNameValuePair("", typeID));
		}
		
		params.add(new BasicNameValuePair("", String.valueOf(10)));
		params.add(new BasicNameValuePair("", String.valueOf(curentPage)));
		
		// Types 104 and 105 use the plain list action. Every other type uses the tag action with a
		// suffix chosen by language.
		if (typeID.equals("104")||typeID.equals("105")) {
			retValue = mServerAdapter
					.invokeServerGet(
							mContext,
							ResourceContants
									.getEBG_MOBILE_MANAGE_URL(),
							"mobileRest", "findMediaList",
							params,false);
		}else { 
			if (!language.equals("zh"))
				findTypeString="105";
			else
				findTypeString="104";
			retValue = mServerAdapter
					.invokeServerGet(
							mContext,
							ResourceContants
									.getEBG_MOBILE_MANAGE_URL(),
							"mobileRest", "findMediaListByTagID/"+findTypeString,
							params,false);
		}
		
		
		JSONObject jsonObject = new JSONObject(retValue);
		if (jsonObject
				.has("mediaInfo_findMediaList")) {
			JSONObject rootJsonObject = jsonObject
					.getJSONObject("mediaInfo_findMediaList");
			InfoListEntity findMdeiaEntity = InfoListEntity
					.parse(rootJsonObject);
			if (findMdeiaEntity.dataList != null) {
				result.status = 2;
				if (findMdeiaEntity.dataList.size() > 0){
					result.data = findMdeiaEntity.dataList;
					if(hasNextPage(findMdeiaEntity.dataList.size()))
						result.totalSize = Integer.MAX_VALUE;
					else
						result.totalSize = findMdeiaEntity.dataList.size();
				}
				
			}
			else
				result.status = 0;
		}else {
			result.status = 0;
		}
		
		return result;
	}
	
	
	/**
	 * 保存媒体评论
	 * @return
	 * @throws Exception
	 */
	public NetResult saveMediaComment(String id,String content) throws Exception {
		// Delegates to saveComment with object type "m104".
		return saveComment(id,content,"m104");
	}
	
	/**
	 * 保存产品评论
	 * @return
	 * @throws Exception
	 */
	public NetResult saveProductComment(String id,String content) throws Exception {
		// Delegates to saveComment with object type "p1".
		return saveComment(id,content,"p1");
	}
	
	/**
	 * Posts a comment to commentPro/saveComment with the object type, the text, the stored login
	 * name as userid and platform fixed at "0". The object id first passes through getDelChar, so
	 * a braced id such as "{42}" is sent as "42".
	 */
	public NetResult saveComment(String id,String content,String type) throws Exception {
		NetResult result = new NetResult();
		NetBackTestJsonController testController = new NetBackTestJsonController(
				mContext);

		
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("objectid", getDelChar(id)));
		params.add(new BasicNameValuePair("objecttype", type));
		params.add(new BasicNameValuePair("content", content));
		params.add(new BasicNameValuePair("userid", SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "NAME")));
		params.add(new BasicNameValuePair("platform", "0"));
		String retValue = "";
		if (!NetBackTestJsonController.isB_DEBUG()) {
			retValue = mServerAdapter.invokeServerMjetPost(mContext,
					ResourceContants.getEBG_MOBILE_MANAGE_URL(),
					"commentPro", "saveComment", params);
		} else {
			retValue = testController.saveComment();
		}

		ResultEntity entity = ResultEntity
				.parse(retValue);
		if (entity instanceof ResultEntity) {
			result.status = 2;
			result.data = entity;
		} else
			result.status = 0;
		
		return result;
	}
	
	/**
	 * Reads the comments for an object, sending the type and then the brace-stripped id as
	 * nameless pairs. Only a reply with a "result" array is parsed. Without that key, status stays
	 * at NetResult's default rather than being set to 0.
	 */
	public NetResult getComment(String sourceId,String sourceType) throws Exception {
		
		NetResult result = new NetResult();
		NetBackTestJsonController testController = new NetBackTestJsonController(
				mContext);
		
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("", sourceType));
		params.add(new BasicNameValuePair("", getDelChar(sourceId)));
		
		String retValue = "";
		if (!NetBackTestJsonController.isB_DEBUG()) {
			retValue = mServerAdapter.invokeServerGet(mContext,
					ResourceContants.getEBG_MOBILE_MANAGE_URL(),
					"commentPro", "getComment", params);
		} else {
			retValue = testController.getComment();
		}
		
		JSONObject jsonObject = new JSONObject(retValue);
		
		if (jsonObject
				.has("result")) {
			JSONArray jsonArray = jsonObject
					.getJSONArray("result");
			ConsultingPlacardListEntity listEntity = ConsultingPlacardListEntity
					.parse(jsonArray, mContext);

			if (listEntity.dataList!= null) {
				result.status = 2;
				if (listEntity.dataList.size() >= 0){
					result.totalSize = listEntity.dataList.size();
					result.data = listEntity.dataList;
				}
			} else
				result.status = 0;
		}
		return result;
	}
	
	/**
	 * If str contains "{" anywhere, drops its first and last characters; otherwise returns it
	 * unchanged. For example, "{a1b2}" gives "a1b2". A null str throws NullPointerException, and a
	 * lone "{" gives substring(1, 0), which throws StringIndexOutOfBoundsException.
	 */
	public String getDelChar(String str) {
		if (str.contains("{")) {
			return str.substring(1, str.length() - 1);
		}else {
			return str;
		}
	}
	
	
/************************商城接口部分********************************/
	
	
	public NetResult getShopTopAd(String id) throws Exception {

		// Loads banner entries for id from mobileKnowledge/getBannerInfo. The last parse flag,
		// true, is what sets this parse apart from the article lists. There is no paging:
		// totalSize is the number returned.
		NetResult result = new NetResult();
		NetBackTestJsonController testController = new NetBackTestJsonController(mContext);

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("", id));
		String retValue = "";
		if (!NetBackTestJsonController.isB_DEBUG()) {
			retValue = mServerAdapter.invokeServerMjetGet(mContext,ResourceContants.getEBG_MOBILE_MANAGE_URL(),"mobileKnowledge", "getBannerInfo", params);
		} else {
			retValue = testController.getShopTopAd();
		}

		JSONObject jsonObject = new JSONObject(retValue);
		ConsultingListEntity listEntity = ConsultingListEntity.parse(jsonObject,mContext,false,false,true);

		if (listEntity.dataList!= null) {
			result.status = 2;
			if (listEntity.dataList.size() >= 0) {
				result.totalSize = listEntity.dataList.size();
				result.data = listEntity.dataList;
			}
		} else
			result.status = 0;

		return result;
	}
	
	
	public NetResult getShopList(int currentPage) throws Exception {
		
		// Loads a page of shop goods and pages with hasNextPage.
		NetResult result = new NetResult();
		NetBackTestJsonController testController = new NetBackTestJsonController(
				mContext);
		
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("page", ""+String.valueOf(10)));
		// The page value carries its own "?countryCH=" query with the country sign id, so page 2
		// is sent as "2?countryCH=" followed by the id.
		params.add(new BasicNameValuePair("", String.valueOf(currentPage)+"?countryCH="+userInfoUtils.getCountrySignID()));
		
		String retValue = "";
		if (!NetBackTestJsonController.isB_DEBUG()) {
			retValue = mServerAdapter.invokeServerGet(mContext,
					ResourceContants.getEBG_MOBILE_MANAGE_URL(),
					"goodsPro", "getShopList", params);
		} else {
			retValue = testController.getShopList();
		}
		
		JSONObject jsonObject = new JSONObject(retValue);
		ShopListEntity shopListEntity=
				ShopListEntity.parse(jsonObject);
		
		if (shopListEntity.dataList!= null) {
			result.status = 2;
			if (shopListEntity.dataList.size() >= 0){
				
				if(hasNextPage(shopListEntity.dataList.size()))
					result.totalSize= Integer.MAX_VALUE;
				else
					result.totalSize = shopListEntity.dataList
					.size();
				
				result.data = shopListEntity.dataList;
			}
		} else
			result.status = 0;
		
		return result;
	}
	
	public NetResult getUserScore() throws Exception {
		
		// Reads the stored user's score for their country sign id from
		// creamClub/getUserScoreByUserId. The reply must be a JSON object, and success means
		// UserScoreEntity.parse returned non-null.
		NetResult result = new NetResult();
		NetBackTestJsonController testController = new NetBackTestJsonController(
				mContext);
		
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("", SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "NAME")));
		params.add(new BasicNameValuePair("", userInfoUtils.getCountrySignID()));
		
		String retValue = "";
		if (!NetBackTestJsonController.isB_DEBUG()) {
			retValue = mServerAdapter.invokeServerMjetGet(mContext,ResourceContants.getEBG_MOBILE_MANAGE_URL(),"creamClub", "getUserScoreByUserId", params);
		} else {
			retValue = testController.getUserScore();
		}
		
		JSONObject jsonObject = new JSONObject(retValue);
		UserScoreListEntity.UserScoreEntity entity = UserScoreListEntity.UserScoreEntity.parse(jsonObject);
		if (entity instanceof UserScoreListEntity.UserScoreEntity) {
			result.status = 2;
			result.data = entity;
		} else
			result.status = 0;
		
		return result;
	}
	
	//购物车
	public NetResult getShoppingCar(int currentPage) throws Exception {
		
		// Loads one page of cart items and pages with hasNextPage. The third nameless value is a
		// ready query string "?userId=...&countryCh=..." built from the stored login name and the
		// country sign id.
		NetResult result = new NetResult();
		NetBackTestJsonController testController = new NetBackTestJsonController(
				mContext);
		
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("page", ""+String.valueOf(10)));
		params.add(new BasicNameValuePair("", String.valueOf(currentPage)));
		params.add(new BasicNameValuePair("", "?userId="+SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "NAME")+"&countryCh="+userInfoUtils.getCountrySignID()));
		
		String retValue = "";
		if (!NetBackTestJsonController.isB_DEBUG()) {
			retValue = mServerAdapter.invokeServerMjetGet(mContext,
					ResourceContants.getEBG_MOBILE_MANAGE_URL(),
					"mobileOrder", "findShoppingCarList", params);
		} else {
			retValue = testController.getShoppingCar();
		}
		
		JSONObject jsonObject = new JSONObject(retValue);
		ShopListEntity lstEntitys= ShopListEntity.parse(jsonObject);

		if (lstEntitys.dataList!= null) {
			result.status = 2;
			if (lstEntitys.dataList.size() >= 0){
				
				if(hasNextPage(lstEntitys.dataList.size()))
					result.totalSize= Integer.MAX_VALUE;
				else
					result.totalSize = lstEntitys.dataList
					.size();
				
				result.data = lstEntitys.dataList;
			}
		} else
			result.status = 0;
		
		return result;
	}
	
	//添加商品到购物车
	public NetResult addShoppingCar(String productId, String count) throws Exception {
		// Adds count of productId to the cart, sending the id as goodsId. countryCh and countryEn
		// both carry the same country sign id. The reply is parsed through JSONObject first, so a
		// non-JSON reply throws before any status is set.
		NetResult result = new NetResult();
		NetBackTestJsonController testController = new NetBackTestJsonController(mContext);

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId", SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "NAME")));
		params.add(new BasicNameValuePair("goodsId", productId));
		params.add(new BasicNameValuePair("count", count));
		params.add(new BasicNameValuePair("countryCh", userInfoUtils.getCountrySignID()));
		params.add(new BasicNameValuePair("countryEn", userInfoUtils.getCountrySignID()));
		String retValue = "";
		if (!NetBackTestJsonController.isB_DEBUG()) {
			retValue = mServerAdapter.invokeServerMjetPost(mContext,ResourceContants.getEBG_MOBILE_MANAGE_URL(),"mobileOrder", "addToShoppingCar",params);
		} else {
			retValue = testController.addShoppingCar();
		}

		JSONObject jsonObject = new JSONObject(retValue);
		ResultEntity entity = ResultEntity.parse(jsonObject);

		if (entity instanceof ResultEntity) {
			result.status = 2;
			result.data = entity;
		} else
			result.status = 0;

		return result;

	}
	
	//更新购物车
	public NetResult updateShoppingCar(String productId, String count) throws Exception {
		// Sets the cart count for goodsId. Unlike addShoppingCar it sends no country pairs, and in
		// test mode it reuses the add reply.
		NetResult result = new NetResult();
		NetBackTestJsonController testController = new NetBackTestJsonController(mContext);

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId", SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "NAME")));
		params.add(new BasicNameValuePair("goodsId", productId));
		params.add(new BasicNameValuePair("count", count));
		String retValue = "";
		if (!NetBackTestJsonController.isB_DEBUG()) {
			retValue = mServerAdapter.invokeServerMjetPost(mContext,ResourceContants.getEBG_MOBILE_MANAGE_URL(),"mobileOrder", "updateShoppingCar",params);
		} else {
			retValue = testController.addShoppingCar();
		}

		JSONObject jsonObject = new JSONObject(retValue);
		ResultEntity entity = ResultEntity.parse(jsonObject);

		if (entity instanceof ResultEntity) {
			result.status = 2;
			result.data = entity;
		} else
			result.status = 0;

		return result;

	}
				
	/**
	 * Removes goods by putting goodsId into the action path delShoppingFromCar/<id>. The params
	 * list is sent empty.
	 */
	public NetResult delShoppingFromCar(String goodsId) throws Exception {
		NetResult result = new NetResult();
		NetBackTestJsonController testController = new NetBackTestJsonController(mContext);

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		String retValue = "";
		if (!NetBackTestJsonController.isB_DEBUG()) {
			retValue = mServerAdapter.invokeServerMjetPost(mContext,ResourceContants.getEBG_MOBILE_MANAGE_URL(),"mobileOrder", "delShoppingFromCar/"+goodsId,params);
		} else {
			retValue = testController.delShoppingFromCar();
		}

		JSONObject jsonObject = new JSONObject(retValue);
		ResultEntity entity = ResultEntity.parse(jsonObject);

		if (entity instanceof ResultEntity) {
			result.status = 2;
			result.data = entity;
		} else
			result.status = 0;
		
		return result;
	}
	
	/**
	 * Loads the user's delivery addresses, sending page size 10, the page number and a query
	 * string with userId and countryCode. All returned items count as one page: totalSize is their
	 * number, with no MAX_VALUE paging.
	 */
	public NetResult getConsigneeList(int currentPage) throws Exception {
		
		NetResult result = new NetResult();
		NetBackTestJsonController testController = new NetBackTestJsonController(
				mContext);
		
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("page", ""+String.valueOf(10)));
		params.add(new BasicNameValuePair("", String.valueOf(currentPage)));
		params.add(new BasicNameValuePair("", "?userId="+SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "NAME")+"&countryCode="+userInfoUtils.getCountrySignID()));
		
		String retValue = "";
		if (!NetBackTestJsonController.isB_DEBUG()) {
			retValue = mServerAdapter.invokeServerMjetGet(mContext,
					ResourceContants.getEBG_MOBILE_MANAGE_URL(),
					"addressInfo", "getAddressInfoList", params);
		} else {
			retValue = testController.getConsigneeList();
		}
		
		JSONObject jsonObject = new JSONObject(retValue);
		ConsigneeListEntity listEntity= ConsigneeListEntity.parse(jsonObject);

		if (listEntity.dataList!= null) {
			result.status = 2;
			if (listEntity.dataList.size() >= 0){
				result.totalSize = listEntity.dataList.size();
				result.data = listEntity.dataList;
			}
		} else
			result.status = 0;
		
		return result;
	}
	
	/**
	 * Creates an address for the stored user. defAddress and remark are sent as given, and
	 * countryCode is the country sign id.
	 */
	public NetResult addConsigneeAddress(String consignee,String phoneNum,String zipCode,String address,String remark,String defAddress) throws Exception {
		NetResult result = new NetResult();
		NetBackTestJsonController testController = new NetBackTestJsonController(
				mContext);
		
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId", SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "NAME")));
		params.add(new BasicNameValuePair("consignee", consignee));
		params.add(new BasicNameValuePair("phoneNum", phoneNum));
		params.add(new BasicNameValuePair("zipCode", zipCode));
		params.add(new BasicNameValuePair("address", address));
		params.add(new BasicNameValuePair("defAddress", defAddress));
		params.add(new BasicNameValuePair("remark", remark));
		params.add(new BasicNameValuePair("countryCode", userInfoUtils.getCountrySignID()));
		
		String retValue = "";
		if (!NetBackTestJsonController.isB_DEBUG()) {
			retValue = mServerAdapter.invokeServerMjetPost(mContext,ResourceContants.getEBG_MOBILE_MANAGE_URL(),"addressInfo", "addConsigneeAddress", params);
		} else {
			retValue = testController.addConsigneeAddress();
		}
		
		JSONObject jsonObject = new JSONObject(retValue);
		ResultEntity entity = ResultEntity.parse(jsonObject);

		if (entity instanceof ResultEntity) {
			result.status = 2;
			result.data = entity;
		} else
			result.status = 0;
		
		return result;
	}
	
	/**
	 * Deletes an address by id in the action path delAddress/<addressId>. No pairs are sent.
	 */
	public NetResult delConsigneeAddress(String addressId) throws Exception {
		NetResult result = new NetResult();
		NetBackTestJsonController testController = new NetBackTestJsonController(
				mContext);
		
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
				
		String retValue = "";
		if (!NetBackTestJsonController.isB_DEBUG()) {
			retValue = mServerAdapter.invokeServerMjetPost(mContext, ResourceContants.getEBG_MOBILE_MANAGE_URL(),
					"addressInfo", "delAddress/"+addressId, params);
		} else {
			retValue = testController.delConsigneeAddress();
		}
		
		JSONObject jsonObject = new JSONObject(retValue);
		ResultEntity entity = ResultEntity.parse(jsonObject);

		if (entity instanceof ResultEntity) {
			result.status = 2;
			result.data = entity;
		} else
			result.status = 0;
		
		return result;
	}
	
	
	/**
	 * Updates address addressId. The parameter order puts defAddress before remark, the reverse of
	 * addConsigneeAddress, so callers must follow this signature.
	 */
	public NetResult updateConsigneeAddress(String consignee,String phoneNum,String zipCode,String address,String defAddress,String remark,String addressId) throws Exception {
		NetResult result = new NetResult();
		NetBackTestJsonController testController = new NetBackTestJsonController(
				mContext);
		
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId", SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "NAME")));
		params.add(new BasicNameValuePair("phoneNum", phoneNum));
		params.add(new BasicNameValuePair("consignee", consignee));
		params.add(new BasicNameValuePair("address", address));
		params.add(new BasicNameValuePair("zipCode", zipCode));
		params.add(new BasicNameValuePair("defAddress", defAddress));
		params.add(new BasicNameValuePair("remark", remark));
		params.add(new BasicNameValuePair("addressId", addressId));
		params.add(new BasicNameValuePair("countryCode", userInfoUtils.getCountrySignID()));
		
		String retValue = "";
		if (!NetBackTestJsonController.isB_DEBUG()) {
			retValue = mServerAdapter.invokeServerMjetPost(mContext,ResourceContants.getEBG_MOBILE_MANAGE_URL(),"addressInfo", "updateAddress", params);
		} else {
			retValue = testController.updateConsigneeAddress();
		}
		
		JSONObject jsonObject = new JSONObject(retValue);
		ResultEntity entity = ResultEntity.parse(jsonObject);

		if (entity instanceof ResultEntity) {
			result.status = 2;
			result.data = entity;
		} else
			result.status = 0;
		
		return result;
	}
	
	/**
	 * Creates an order for the stored user at addressId. list is passed through as one string and
	 * isPay as given, with the country sign id under both countryCh and countryEn.
	 */
	public NetResult createOrder(String addressId,String isPay,String list) throws Exception {
		NetResult result = new NetResult();
		NetBackTestJsonController testController = new NetBackTestJsonController(
				mContext);
		
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId", SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "NAME")));
		params.add(new BasicNameValuePair("addressId", addressId));
		params.add(new BasicNameValuePair("isPay", isPay));
		params.add(new BasicNameValuePair("list", list));
		params.add(new BasicNameValuePair("countryCh", userInfoUtils.getCountrySignID()));
		params.add(new BasicNameValuePair("countryEn", userInfoUtils.getCountrySignID()));
		
		String retValue = "";
		if (!NetBackTestJsonController.isB_DEBUG()) {
			retValue = mServerAdapter.invokeServerMjetPost(mContext, ResourceContants.getEBG_MOBILE_MANAGE_URL(),"mobileOrder", "addOrder", params);
		} else {
			retValue = testController.createOrder();
		}
		
		JSONObject jsonObject = new JSONObject(retValue);
		ResultEntity entity = ResultEntity.parse(jsonObject);

		if (entity instanceof ResultEntity) {
			result.status = 2;
			result.data = entity;
		} else
			result.status = 0;
		
		return result;
	}
	
	/**
	 * Lists the user's orders filtered by isPay. The params list is empty because everything rides
	 * in the action string.
	 */
	public NetResult getOrderList(String isPay) throws Exception {
		
		NetResult result = new NetResult();
		NetBackTestJsonController testController = new NetBackTestJsonController(
				mContext);
		
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		String retValue = "";
		if (!NetBackTestJsonController.isB_DEBUG()) {
			// userId, isPay (under the key "statue") and countryCH are concatenated into the
			// action string itself.
			retValue = mServerAdapter.invokeServerMjetGet(mContext,ResourceContants.getEBG_MOBILE_MANAGE_URL(),"mobileOrder", "getOrderList?userId="+SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "NAME")+"&statue="+isPay+"&countryCH="+userInfoUtils.getCountrySignID(), params);
		} else {
			retValue = testController.getOrderList();
		}
		
		UserAwardListEntity listEntity=null;
		// A JSONException while parsing is caught and sets status 0. The null listEntity then
		// keeps it at 0 below, so a bad reply does not throw here as it does in most methods.
		try {
			JSONObject jsonObject = new JSONObject(retValue);
			listEntity= UserAwardListEntity.parse(jsonObject);
		} catch (JSONException e) {
			result.status = 0;
			e.printStackTrace();
		}

		if (listEntity != null && listEntity.dataList!= null) {
			result.status = 2;
			if (listEntity.dataList.size() >= 0){
				result.totalSize = listEntity.dataList.size();
				result.data = listEntity.dataList;
			}
		} else
			result.status = 0;
		
		return result;
	}
	
	/**
	 * Updates order orderId with the pay flag, the item list and the country sign id twice. The
	 * other pairs always go.
	 */
	public NetResult updateOrder(String orderId,String addressId,String isPay,String list) throws Exception {
		NetResult result = new NetResult();
		NetBackTestJsonController testController = new NetBackTestJsonController(
				mContext);
		
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId", SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "NAME")));
		// addressId is sent only when IChannelUtils.isEmpty reports it is not empty.
		if (!IChannelUtils.isEmpty(addressId)) {
			params.add(new BasicNameValuePair("addressId", addressId));
		}
		params.add(new BasicNameValuePair("isPay", isPay));
		params.add(new BasicNameValuePair("orderId", orderId));
		params.add(new BasicNameValuePair("list", list));
		params.add(new BasicNameValuePair("countryCh", userInfoUtils.getCountrySignID()));
		params.add(new BasicNameValuePair("countryEn", userInfoUtils.getCountrySignID()));
		
		String retValue = "";
		if (!NetBackTestJsonController.isB_DEBUG()) {
			retValue = mServerAdapter.invokeServerMjetPost(mContext, ResourceContants.getEBG_MOBILE_MANAGE_URL(),"mobileOrder", "updateOrder", params);
		} else {
			retValue = testController.updateOrder();
		}
		
		JSONObject jsonObject = new JSONObject(retValue);
		ResultEntity entity = ResultEntity.parse(jsonObject);

		if (entity instanceof ResultEntity) {
			result.status = 2;
			result.data = entity;
		} else
			result.status = 0;
		
		return result;
	}
	
	/**
	 * Deletes orderId for the stored user, both placed in the path delOrder/<orderId>/<userId>.
	 */
	public NetResult delOrder(String orderId) throws Exception {
		
		NetResult result = new NetResult();
		NetBackTestJsonController testController = new NetBackTestJsonController(
				mContext);
		
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		String userId=SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "NAME");

		String retValue = "";
		if (!NetBackTestJsonController.isB_DEBUG()) {
			retValue = mServerAdapter.invokeServerMjetPost(mContext, ResourceContants.getEBG_MOBILE_MANAGE_URL(),"mobileOrder","delOrder/"+orderId+"/"+userId, params);
		} else {
			retValue = testController.delOrder();
		}
		
		JSONObject jsonObject = new JSONObject(retValue);
		ResultEntity entity = ResultEntity.parse(jsonObject);
		// Unlike the other order calls, success also needs the entity's own status to equal "0".
		// The instanceof test runs first, so a null entity short-circuits to status 0.
		if (entity instanceof ResultEntity&&entity.status.equals("0")) {
			result.status = 2;
			result.data = entity;
		} else
			result.status = 0;
		
		return result;
	}
	
	
	/*****根据金币数值获取商品列表*/
	public NetResult getGoodListByScore(String userScore) throws Exception {
		// Lists the goods affordable at userScore. The score value carries its own "?countryCH="
		// query, and the whole reply counts as one page.
		NetResult result = new NetResult();
		NetBackTestJsonController testController = new NetBackTestJsonController(
				mContext);
		
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("", userScore+"?countryCH="+userInfoUtils.getCountrySignID()));
		
		String retValue = "";
		if (!NetBackTestJsonController.isB_DEBUG()) {
			retValue = mServerAdapter.invokeServerMjetGet(mContext, ResourceContants.getEBG_MOBILE_MANAGE_URL(),"goodsPro", "getGoodListByScore", params);
		} else {
			retValue = testController.getGoodListByScore();
		}		
		JSONObject jsonObject = new JSONObject(retValue);
		ShopListEntity listEntity= ShopListEntity.parse(jsonObject);

		if (listEntity.dataList != null) {
			result.status = 2;
			if (listEntity.dataList.size() >= 0){
				result.totalSize = listEntity.dataList.size();
				result.data = listEntity.dataList;
			}
		} else
			result.status = 0;
		
		return result;
	}
	
	
	
	/******获取用户交易记录*/
	public NetResult getUserScorelistAcc() throws Exception {
		
		// Reads the user's score transactions in one request, sending size 1000, page 1, login
		// name and country sign id as nameless pairs in that order. The reply must be a JSON
		// array; an object reply throws JSONException.
		NetResult result = new NetResult();
		NetBackTestJsonController testController = new NetBackTestJsonController(
				mContext);
		
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("", "1000"));
		params.add(new BasicNameValuePair("", "1"));
		params.add(new BasicNameValuePair("", SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "NAME")));
		params.add(new BasicNameValuePair("", userInfoUtils.getCountrySignID()));
		
		String retValue = "";
		if (!NetBackTestJsonController.isB_DEBUG()) {
			retValue = mServerAdapter.invokeServerMjetGet(mContext, ResourceContants.getEBG_MOBILE_MANAGE_URL(),"creamClub", "listAcc/page", params);
		} else {
			retValue = testController.getUserScorelistAcc();
		}
		
		JSONArray jsonArray = new JSONArray(retValue);
		UserScoreListEntity listEntity=UserScoreListEntity.parse(jsonArray);
		if (listEntity.dataList!= null) {
			result.status = 2;
			if (listEntity.dataList.size() >= 0){
				result.totalSize = listEntity.dataList.size();
				result.data = listEntity.dataList;
			}
		} else
			result.status = 0;
		
		return result;
	}

	/**
	 * Registers the app user, sending userid, "Android", the device id and then "V" plus the
	 * version as nameless pairs. Version "3.1" is sent as "V3.1". The device id comes before the
	 * version here, the reverse of saveStartOpration.
	 */
	public NetResult saveRegistOpration(String userid) throws Exception {
		NetResult result = new NetResult();
		NetBackTestJsonController testController = new NetBackTestJsonController(mContext);
		
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("", userid));
		params.add(new BasicNameValuePair("", "Android"));
		OprationUtil opUtil= new OprationUtil();
		
		String localVersion=opUtil.getAppVersion(mContext);
		
		params.add(new BasicNameValuePair("",opUtil.getDevice_ID(mContext)));
		params.add(new BasicNameValuePair("", "V"+localVersion));
		
		String retValue = "";
		if(!NetBackTestJsonController.isB_DEBUG()){
			retValue = mServerAdapter.invokeServerGet(mContext, ResourceContants.getEBG_MOBILE_MANAGE_URL(),"appUser", "regist", params);
		} else {
			retValue = testController.saveOpration();
		}
		
		ResultEntity entity = ResultEntity.parse(retValue);
		if (entity instanceof ResultEntity) {
			result.status = 2;
			result.data = entity;
		} else
			result.status = 0;
		return result;
	}
	
	/**
	 * Validates the user against companyName with named pairs. An empty login name becomes
	 * "guest", as in saveOpration, and the version gets the "V" prefix.
	 */
	public NetResult saveValidateUserOpration(String companyName) throws Exception {
		NetResult result = new NetResult();
		NetBackTestJsonController testController = new NetBackTestJsonController(
				mContext);
		
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		String userid=SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "NAME");
		if (IChannelUtils.isEmpty(userid)) {
			userid="guest";
		}
		params.add(new BasicNameValuePair("userId",userid));
		params.add(new BasicNameValuePair("companyName", companyName));
		params.add(new BasicNameValuePair("equipmentType", "Android"));
		OprationUtil opUtil= new OprationUtil();
		
		String localVersion=opUtil.getAppVersion(mContext);
		
		params.add(new BasicNameValuePair("version","V"+localVersion));
		params.add(new BasicNameValuePair("equipmentId",opUtil.getDevice_ID(mContext)));
		
		String retValue = "";
		if (!NetBackTestJsonController.isB_DEBUG()) {
			retValue = mServerAdapter.invokeServerMjetPost(mContext, ResourceContants.getEBG_MOBILE_MANAGE_URL(),"appUser", "validateuser", params);
		} else {
			retValue = testController.saveOpration();
		}
		
		ResultEntity entity = ResultEntity
				.parse(retValue);
		if (entity instanceof ResultEntity) {
			result.status = 2;
			result.data = entity;
		} else
			result.status = 0;
		
		return result;
	}
	/**
	 * Reports an app start, sending the user (or "guest"), "Android", "V" plus the version and
	 * then the device id as nameless pairs.
	 */
	public NetResult saveStartOpration() throws Exception {
		NetResult result = new NetResult();
		NetBackTestJsonController testController = new NetBackTestJsonController(
				mContext);
		
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		String userid=SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "NAME");
		if (IChannelUtils.isEmpty(userid)) {
			userid="guest";
		}
		params.add(new BasicNameValuePair("",userid));
		params.add(new BasicNameValuePair("", "Android"));
		OprationUtil opUtil= new OprationUtil();
		
		String localVersion=opUtil.getAppVersion(mContext);
		
		params.add(new BasicNameValuePair("", "V"+localVersion));
		params.add(new BasicNameValuePair("",opUtil.getDevice_ID(mContext)));
		
		String retValue = "";
		if (!NetBackTestJsonController.isB_DEBUG()) {
			retValue = mServerAdapter.invokeServerGet(mContext, ResourceContants.getEBG_MOBILE_MANAGE_URL(),"appUser", "start", params);
		} else {
			retValue = testController.saveOpration();
		}
		
		JSONObject jsonObject = new JSONObject(retValue);
		// mContext is cast to Activity for this parse, so calling the method with a non-Activity
		// context throws ClassCastException.
		ResultEntity entity = ResultEntity.parse((Activity)mContext,jsonObject);
		if (entity instanceof ResultEntity) {
			result.status = 2;
			result.data = entity;
		} else
			result.status = 0;
		return result;
	}
	
	/**
	 * Reports an app quit with the user id and OprationUtil's operate sequence for this context.
	 */
	public NetResult saveQuitOpration() throws Exception {
		NetResult result = new NetResult();
		NetBackTestJsonController testController = new NetBackTestJsonController(
				mContext);
		
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// The id is read from the "lastLoginName" key rather than "NAME", and falls back to
		// "guest" when empty.
		String userid=SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "lastLoginName");
		if (IChannelUtils.isEmpty(userid)) {
			userid="guest";
		}
		params.add(new BasicNameValuePair("",userid));
		OprationUtil oprationUtil = new OprationUtil();
		params.add(new BasicNameValuePair("", oprationUtil.getOperateSeq(mContext)));
		
		String retValue = "";
		if (!NetBackTestJsonController.isB_DEBUG()) {
			retValue = mServerAdapter.invokeServerGet(mContext, ResourceContants.getEBG_MOBILE_MANAGE_URL(),"appUser", "quit", params);
		} else {
			retValue = testController.saveOpration();
		}
		
		ResultEntity entity = ResultEntity
				.parse(retValue);
		if (entity instanceof ResultEntity) {
			result.status = 2;
			result.data = entity;
		} else
			result.status = 0;
		
		return result;
	}
	
	/******获取商品详情*/

	public NetResult getGoodsInfo(String goodsId) throws Exception {
		
		// Loads one goods item from goodsPro/getGoodsInfo. Success means ShopEntity.parse returned
		// non-null.
		NetResult result = new NetResult();
		NetBackTestJsonController testController = new NetBackTestJsonController(
				mContext);
		
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("", goodsId));
		
		String retValue = "";
		if (!NetBackTestJsonController.isB_DEBUG()) {
			retValue = mServerAdapter.invokeServerGet(mContext,
					ResourceContants.getEBG_MOBILE_MANAGE_URL(),
					"goodsPro", "getGoodsInfo", params);
		} else {
			retValue = testController.getGoodsInfo();
		}		
		JSONObject jsonObject = new JSONObject(retValue);
		ShopListEntity.ShopEntity entity = ShopListEntity.ShopEntity.parse(jsonObject);
		
		if (entity instanceof ShopListEntity.ShopEntity) {
			result.status = 2;
			result.data = entity;
		} else
			result.status = 0;
		
		return result;
	}
	
	
	/******获取ems信息*/
	public NetResult getEmsInfoList(String sEmsCode) throws Exception {
		
		// Fetches the shipment steps for sEmsCode from mobileOrder/exp. All returned entries count
		// as one page.
		NetResult result = new NetResult();
		NetBackTestJsonController testController = new NetBackTestJsonController(
				mContext);
		
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("", sEmsCode));
		
		String retValue = "";
		if (!NetBackTestJsonController.isB_DEBUG()) {
			retValue = mServerAdapter.invokeServerGet(mContext,
					ResourceContants.getEBG_MOBILE_MANAGE_URL(),
					"mobileOrder", "exp", params);
		} else {
			retValue = testController.getEmsInfoList();
		}
		
		JSONObject jsonObject = new JSONObject(retValue);
		EmsInfoListEntity listEntity= EmsInfoListEntity.parse(jsonObject);
		
		if (listEntity.dataList!= null) {
			result.status = 2;
			if (listEntity.dataList.size() >= 0){
				result.totalSize = listEntity.dataList.size();
				result.data = listEntity.dataList;
			}
		} else
			result.status = 0;
		
		return result;
	}
	//获取名片的接口
	public NetResult getPartnerInfo(String channelName) throws Exception {
		// Loads a card for channelName through invokeServerMjetPostTempForGPS, which takes no base
		// URL argument.
		NetResult result = new NetResult();
		NetBackTestJsonController testController = new NetBackTestJsonController(
				mContext);
		
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("channelName", channelName));
		
		String retValue = "";
		if (!NetBackTestJsonController.isB_DEBUG()) {
			retValue = mServerAdapter.invokeServerMjetPostTempForGPS(mContext,"mobileRest", "getPartnerInfo", params);
		} else {
			retValue = testController.getPartnerInfo();
		}
		
		
		JSONObject jsonObject = new JSONObject(retValue);
		PartnerInfoEntity entity = PartnerInfoEntity.parse(jsonObject);
		
		if (entity instanceof PartnerInfoEntity) {
			result.status = 2;
			result.data = entity;
		} else
			result.status = 0;
		
		return result;
	}
	
	/***帐号更新**/
	public NetResult signUserInfo(String idCard) throws Exception {
		
		// Signs an agreement for the stored user with idCard and the country sign id. In test mode
		// the default test result is used.
		NetResult result = new NetResult();
		NetBackTestJsonController testController = new NetBackTestJsonController(
				mContext);
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		String userName=SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "NAME");
		params.add(new BasicNameValuePair("userId", userName));
		params.add(new BasicNameValuePair("idCard", idCard));
		params.add(new BasicNameValuePair("countryCode", userInfoUtils.getCountrySignID()));
		
		String retValue = "";
		if (!NetBackTestJsonController.isB_DEBUG()) {
			retValue = mServerAdapter.invokeServerMjetPost(mContext,
					ResourceContants.getEBG_MOBILE_MANAGE_URL(),
					"agreement", "signAAgreementInfo", params);
		} else {
			retValue = testController.getDefaultResult();
		}
		
		ResultEntity entity = ResultEntity
				.parse(retValue);
		if (entity instanceof ResultEntity) {
			result.status = 2;
			result.data = entity;
		} else
			result.status = 0;
		return result;
	}
	
//	企业对企业获取商机部分
	
	public NetResult findLeadList( int currentPage ,
			String leadPartnerStatus , String companyName) throws Exception {
		
		// Loads one page of leads with a partner status. Paging is driven by the server's
		// totalPages rather than hasNextPage.
		NetResult result = new NetResult();
		NetBackTestJsonController testController = new NetBackTestJsonController(
				mContext);
		
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("page", ""+String.valueOf(10)));

		// companyName must not be null, since equals on it runs before any request. When it is
		// non-empty, "&companyName=" is added with the name URL-encoded in UTF-8, so "Ab C"
		// becomes "Ab+C".
		if(companyName.equals(""))
			params.add(new BasicNameValuePair("", String.valueOf(currentPage)+"?partnerVO.leadPartnerStatus="+leadPartnerStatus));
		
		else
			params.add(new BasicNameValuePair("", String.valueOf(currentPage)+"?partnerVO.leadPartnerStatus="+leadPartnerStatus+"&companyName="+URLEncoder.encode(companyName, "UTF-8")));
		
		String retValue = "";
		if (!NetBackTestJsonController.isB_DEBUG()) {
			retValue = mServerAdapter.invokeServerMjetGet(mContext,
					ResourceContants.getNET_NEED_LOGIN_E_CHANNEL_URL(),
					"mobileRest", "leadPartner/findLeadList", params,false);
		} else {
			retValue = testController.findLeadList();
		}
		
		JSONObject jsonObject = new JSONObject(retValue);
		LeadListEntity lstLeadEntity= LeadListEntity.parse(jsonObject);
		
		if (lstLeadEntity.dataList!= null) {
			result.status = 2;
			if (lstLeadEntity.dataList.size() >= 0){
				result.data = lstLeadEntity
						.dataList;
				// totalPages arrives as text, and Integer.valueOf throws NumberFormatException if
				// it is not a number. For example, totalPages "4" with currentPage 3 gives
				// Integer.MAX_VALUE, and currentPage 4 gives the size of this page.
				if(Integer.valueOf(lstLeadEntity.totalPages)>currentPage)
					result.totalSize= Integer.MAX_VALUE;
				else
					result.totalSize = lstLeadEntity.dataList.size();
			}
		} else
			result.status = 0;
		
		return result;
	}
	
	public NetResult findMatterOfRecordList(int currentPage ,
			String dealStatus , String dealName) throws Exception {
		
		// Loads one page of deal records by status with an optional name filter. Paging compares
		// totalPages with currentPage, as findLeadList does.
		NetResult result = new NetResult();
		NetBackTestJsonController testController = new NetBackTestJsonController(
				mContext);
		
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// Encoded once here so both branches below share it. URLEncoder turns spaces into "+".
		String sUnSpaceDealStatus = URLEncoder.encode(dealStatus, "UTF-8");
		params.add(new BasicNameValuePair("page", ""+String.valueOf(10)));
		if(dealName.equals(""))
			params.add(new BasicNameValuePair("", String.valueOf(currentPage)+"?dealStatus="+sUnSpaceDealStatus));	
		else
			params.add(new BasicNameValuePair("", String.valueOf(currentPage)+"?dealStatus="+sUnSpaceDealStatus+"&dealName="+URLEncoder.encode(dealName, "UTF-8")));
		
		String retValue = "";
		
		if (!NetBackTestJsonController.isB_DEBUG()) {
			retValue = mServerAdapter.invokeServerMjetGet(mContext,
					ResourceContants.getNET_NEED_LOGIN_E_CHANNEL_URL(),
					"mobileRest", "leadHeader/findInfoHeaderList", params,false);
			
		} else {
			retValue = testController.findMatterOfRecordList();
		}
		
		JSONObject jsonObject = new JSONObject(retValue);
		MatterOfRecordListEntity lstMatterofEntity= MatterOfRecordListEntity.parse(jsonObject);
		
		if (lstMatterofEntity.dataList!= null) {
			result.status = 2;
			if (lstMatterofEntity.dataList.size() >= 0){
				result.data = lstMatterofEntity
						.dataList;
				if(Integer.valueOf(lstMatterofEntity.totalPages)>currentPage)
					result.totalSize= Integer.MAX_VALUE;
				else
					result.totalSize = lstMatterofEntity
						.dataList.size();
			}
		} else
			result.status = 0;
		
		return result;
	}
	
	/**
	 * Marks a lead invalid. The pair name "leadCanceled" and a value that starts with "?" and
	 * holds leadPartnerId, the optional encoded description and invalidReason go to the
	 * leadPartner action.
	 */
	public NetResult dealRubbish(String leadPartnerId , String description , String invalidReason) throws Exception {
		
		NetResult result = new NetResult();
		NetBackTestJsonController testController = new NetBackTestJsonController(
				mContext);
		
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		// An empty description is left out of the query altogether rather than sent blank. A null
		// one throws on equals.
		if(description.equals(""))
			params.add(new BasicNameValuePair("leadCanceled", "?leadPartnerId="+leadPartnerId+"&invalidReason="+invalidReason));
		else
			params.add(new BasicNameValuePair("leadCanceled", "?leadPartnerId="+leadPartnerId+"&description="+URLEncoder.encode(description, "UTF-8")+"&invalidReason="+invalidReason));
		
		String retValue = "";
		if (!NetBackTestJsonController.isB_DEBUG()) {
			retValue = mServerAdapter.invokeServerMjetGet(mContext,
					ResourceContants.getNET_NEED_LOGIN_E_CHANNEL_URL(),
					"mobileRest", "leadPartner", params,false);
		} else {
			retValue = testController.dealRubbish();
		}
		
		ResultEntity entity = ResultEntity
				.parse(retValue);
		if (entity instanceof ResultEntity) {
			result.status = 2;
			result.data = entity;
		} else
			result.status = 0;
		
		return result;
	}
	
	/**
	 * Rejects a lead the same way, using the pair name "leadRejected" with rejectDsc, encoded and
	 * left out when empty, and rejectReason.
	 */
	public NetResult dealReject(String leadPartnerId , String rejectDsc , String rejectReason) throws Exception {
		
		NetResult result = new NetResult();
		NetBackTestJsonController testController = new NetBackTestJsonController(
				mContext);
		
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		if(rejectDsc.equals(""))
			params.add(new BasicNameValuePair("leadRejected", "?leadPartnerId="+leadPartnerId+"&rejectReason="+rejectReason));
		else
			params.add(new BasicNameValuePair("leadRejected", "?leadPartnerId="+leadPartnerId+"&rejectDsc="+URLEncoder.encode(rejectDsc, "UTF-8")+"&rejectReason="+rejectReason));
		
		
		String retValue = "";
		if (!NetBackTestJsonController.isB_DEBUG()) {
			retValue = mServerAdapter.invokeServerMjetGet(mContext,
					ResourceContants.getNET_NEED_LOGIN_E_CHANNEL_URL(),
					"mobileRest", "leadPartner", params,false);
		} else {
			retValue = testController.dealReject();
		}
		
		ResultEntity entity = ResultEntity
				.parse(retValue);
		if (entity instanceof ResultEntity) {
			result.status = 2;
			result.data = entity;
		} else
			result.status = 0;
		
		return result;
	}
	
	/**
	 * Links lead leadPartnerId to deal dealId. The nameless value "leadToNativeDeal?..." supplies
	 * the rest of the path and query under the leadPartner action.
	 */
	public NetResult leadToMatterOfRecord(String dealId,String leadPartnerId) throws Exception {
		
		NetResult result = new NetResult();
		NetBackTestJsonController testController = new NetBackTestJsonController(
				mContext);
		
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new BasicNameValuePair("", "leadToNativeDeal?dealId="+dealId+"&leadPartnerId="+leadPartnerId));
		
		String retValue = "";
		if (!NetBackTestJsonController.isB_DEBUG()) {
			retValue = mServerAdapter.invokeServerMjetGet(mContext,
					ResourceContants.getNET_NEED_LOGIN_E_CHANNEL_URL(),
					"mobileRest", "leadPartner", params,false);
		} else {
			retValue = testController.leadToMatterOfRecord();
		}
		
		ResultEntity entity = ResultEntity
				.parse(retValue);
		if (entity instanceof ResultEntity) {
			result.status = 2;
			result.data = entity;
		} else
			result.status = 0;
		
		return result;
	}
	
	/**
	 * Files a complaint about a deal, posting named pairs for the description, end-customer
	 * country code, id and name to leadHeader/submitComplain. Its test reply is also used by
	 * several other methods here in test mode.
	 */
	public NetResult dealAppeal(String dealId, String dealName, String customerEndCountryCode, String complaintDesc) throws Exception {
		
		NetResult result = new NetResult();
		NetBackTestJsonController testController = new NetBackTestJsonController(
				mContext);
		
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("complaintDesc", complaintDesc));
		params.add(new BasicNameValuePair("customerEndCountryCode", customerEndCountryCode));
		params.add(new BasicNameValuePair("dealId", dealId));
		params.add(new BasicNameValuePair("dealName", dealName));
		
		String retValue = "";		
		if (!NetBackTestJsonController.isB_DEBUG()) {
			retValue = mServerAdapter.invokeServerMjetPost(mContext,
					ResourceContants.getNET_NEED_LOGIN_E_CHANNEL_URL(),
					"mobileRest", "leadHeader/submitComplain", params,false);
		} else {
			retValue = testController.dealAppeal();
		}
		
		ResultEntity entity = ResultEntity.parse(retValue);
		if (entity instanceof ResultEntity) {
			result.status = 2;
			result.data = entity;
		} else
			result.status = 0;
		
		return result;
	}
	
	/**
	 * Loads one deal with the pair "findDealInfoHeader" and the value "?dealId=..." under the
	 * leadHeader action. The reply must be a JSON object.
	 */
	public NetResult getMatterOfRecordDetail(String dealId) throws Exception {
		
		NetResult result = new NetResult();
		NetBackTestJsonController testController = new NetBackTestJsonController(
				mContext);
		
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("findDealInfoHeader", "?dealId="+dealId));
		
		String retValue = "";
		if (!NetBackTestJsonController.isB_DEBUG()) {
			retValue = mServerAdapter.invokeServerMjetGet(mContext,
					ResourceContants.getNET_NEED_LOGIN_E_CHANNEL_URL(),
					"mobileRest", "leadHeader", params,false);
		} else {
			retValue = testController.getMatterOfRecordDetail();
		}
		
		JSONObject jsonObject = new JSONObject(retValue);
		MatterOfRecordEntity entity = MatterOfRecordEntity.parse(jsonObject);
		
		if (entity instanceof MatterOfRecordEntity) {
			result.status = 2;
			result.data = entity;
		} else
			result.status = 0;
		
		return result;
	}

	

	/**
	 * Loads one page of companies, adding "?companyName=" and the encoded name only when a name is
	 * given. Paging uses totalPages.
	 */
	public NetResult findTwoDealerList(int currentPage ,String companyName) throws Exception {
		
		NetResult result = new NetResult();
		NetBackTestJsonController testController = new NetBackTestJsonController(
				mContext);
		
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("page", ""+String.valueOf(10)));

		if(companyName.equals(""))
			params.add(new BasicNameValuePair("", String.valueOf(currentPage)));
		
		else
			params.add(new BasicNameValuePair("", String.valueOf(currentPage)+"?companyName="+URLEncoder.encode(companyName, "UTF-8")));
		
		String retValue = "";
		if (!NetBackTestJsonController.isB_DEBUG()) {
			retValue = mServerAdapter.invokeServerMjetGet(mContext,
					ResourceContants.getNET_NEED_LOGIN_E_CHANNEL_URL(),
					"mobileRest", "leadHeader/findCompanyList", params,false);
		} else {
			retValue = testController.findTwoDealerList();
		}
		
		JSONObject jsonObject = new JSONObject(retValue);
		TwoDealerListEntity lstTwoDealerEntity= TwoDealerListEntity.parse(jsonObject);
		
		if (lstTwoDealerEntity.dataList!= null) {
			result.status = 2;
			if (lstTwoDealerEntity.dataList.size() >= 0){
				result.data = lstTwoDealerEntity
						.dataList;
				if(Integer.valueOf(lstTwoDealerEntity.totalPages)>currentPage)
					result.totalSize= Integer.MAX_VALUE;
				else
					result.totalSize = lstTwoDealerEntity.dataList.size();
			}
		} else
			result.status = 0;
		
		return result;
	}
	
	/**
	 * Loads all dealer companies in one call with no pairs. The reply must be a JSON array, and
	 * totalSize is the number returned.
	 */
	public NetResult findTotalDealerList() throws Exception {
		
		NetResult result = new NetResult();
		NetBackTestJsonController testController = new NetBackTestJsonController(
				mContext);
		
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		String retValue = "";
		if (!NetBackTestJsonController.isB_DEBUG()) {
			retValue = mServerAdapter.invokeServerMjetGet(mContext,
					ResourceContants.getNET_NEED_LOGIN_E_CHANNEL_URL(),
					"mobileRest", "leadHeader/disCompanyNoProLineName", params,false);
					
		} else {
			retValue = testController.findTotalDealerList();
		}
		
		JSONArray jsonArray = new JSONArray(retValue);
		TotalDealerListEntity listEntity=TotalDealerListEntity.parse(jsonArray);
		if (listEntity.dataList!= null) {
			result.status = 2;
			if (listEntity.dataList.size() >= 0){
				result.totalSize = listEntity.dataList.size();
				result.data = listEntity.dataList;
			}
		} else
			result.status = 0;
		return result;
	}
	
	
	/**
	 * Deletes deal dealId through the pair "deleteDealInfoHeader" under the leadHeader action.
	 */
	public NetResult deleteMatterOfRecord(String dealId) throws Exception {
		
		NetResult result = new NetResult();
		NetBackTestJsonController testController = new NetBackTestJsonController(
				mContext);
		
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new BasicNameValuePair("deleteDealInfoHeader", dealId));
		
		String retValue = "";
		if (!NetBackTestJsonController.isB_DEBUG()) {
			retValue = mServerAdapter.invokeServerMjetGet(mContext,
					ResourceContants.getNET_NEED_LOGIN_E_CHANNEL_URL(),
					"mobileRest", "leadHeader", params,false);
		} else {
			retValue = testController.deleteMatterOfRecord();
		}
		
		ResultEntity entity = ResultEntity.parse(retValue);
		if (entity instanceof ResultEntity) {
			result.status = 2;
			result.data = entity;
		} else
			result.status = 0;
		
		return result;
	}
	

	/**
	 * Loads one page of contacts of companyId, with the id embedded in the page value as
	 * "?companyId=". Paging uses totalPages.
	 */
	public NetResult findLinkManList(int currentPage ,String companyId) throws Exception {
		
		NetResult result = new NetResult();
		NetBackTestJsonController testController = new NetBackTestJsonController(
				mContext);
		
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("page", ""+String.valueOf(10)));
		params.add(new BasicNameValuePair("", String.valueOf(currentPage)+"?companyId="+companyId));
		
		String retValue = "";
		
		if (!NetBackTestJsonController.isB_DEBUG()) {
			retValue = mServerAdapter.invokeServerMjetGet(mContext,
					ResourceContants.getNET_NEED_LOGIN_E_CHANNEL_URL(),
					"mobileRest", "leadHeader/findUserInfoList", params,false);
		} else {
			retValue = testController.findLinkManList();
		}
		
		JSONObject jsonObject = new JSONObject(retValue);
		LinkManListEntity lstLinkManEntity= LinkManListEntity.parse(jsonObject);
		
		if (lstLinkManEntity.dataList!= null) {
			result.status = 2;
			if (lstLinkManEntity.dataList.size() >= 0){
				result.data = lstLinkManEntity
						.dataList;
				if(Integer.valueOf(lstLinkManEntity.totalPages)>currentPage)
					result.totalSize= Integer.MAX_VALUE;
				else
					result.totalSize = lstLinkManEntity
						.dataList.size();
			}
		} else
			result.status = 0;
		
		return result;
	}
	
	
	//企业对个人部分
	public NetResult findBusMSgList(int currentPage ,String Id) throws Exception {

		// Loads one page of message-centre entries for the stored login name, sent as
		// "?loginAccount=" inside the page value to msgCenter/getMsgCenterInfoList.
		String userId = SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "NAME");
		// requests the page the caller asked for
		int firstPage = currentPage;

		NetResult result = new NetResult();
		NetBackTestJsonController testController = new NetBackTestJsonController(
				mContext);

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("page", ""+ String.valueOf(10)));
		params.add(new BasicNameValuePair("", String.valueOf(firstPage) + "?loginAccount=" +userId));

		String retValue = "";

		if (!NetBackTestJsonController.isB_DEBUG()) {
			retValue = mServerAdapter.invokeServerMjetGet(mContext,ResourceContants.getEBG_MOBILE_MANAGE_URL(),"msgCenter", "getMsgCenterInfoList",params);
		} else {
			retValue = testController.findBusMSgList();
		}

		JSONObject jsonObject = new JSONObject(retValue);
		NotReadMsgBean lstNotReadMsgEntity= NotReadMsgBean.parse(jsonObject);

		if (lstNotReadMsgEntity.dataList!= null) {
			result.status = 2;
			if (lstNotReadMsgEntity.dataList.size() >= 0){
				result.data = lstNotReadMsgEntity.dataList;
				// totalPages is compared with the requested page, so totalSize is MAX_VALUE while
				// more pages follow.
				if(Integer.valueOf(lstNotReadMsgEntity.totalPages)>firstPage)
					result.totalSize= Integer.MAX_VALUE;
				else
					result.totalSize = lstNotReadMsgEntity.dataList
					.size();
			}
		} else
			result.status = 0;

		return result;
	}
	
	public NetResult dealLeadTracing(String leadPartnerId) throws Exception {
		
		// Marks a lead as being followed up, sending the pair "leadTracing" with
		// "?leadPartnerId=..." under the leadPartner action.
		NetResult result = new NetResult();
		NetBackTestJsonController testController = new NetBackTestJsonController(
				mContext);
		
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
	
		params.add(new BasicNameValuePair("leadTracing", "?leadPartnerId="+leadPartnerId));
		
		String retValue = "";
		if (!NetBackTestJsonController.isB_DEBUG()) {
			retValue = mServerAdapter.invokeServerMjetGet(mContext,
					ResourceContants.getNET_NEED_LOGIN_E_CHANNEL_URL(),
					"mobileRest", "leadPartner", params,false);
		} else {
			retValue = testController.dealLeadTracing();
		}
		
		ResultEntity entity = ResultEntity
				.parse(retValue);
		if (entity instanceof ResultEntity) {
			result.status = 2;
			result.data = entity;
		} else
			result.status = 0;
		
		return result;
	}
	
	public NetResult findProductByDealId(int currentPage ,String dealId) throws Exception {
		
		// Loads the products of a deal with page size 2000, so one page normally holds them all.
		// MAX_VALUE is still set if totalPages exceeds currentPage.
		NetResult result = new NetResult();
		NetBackTestJsonController testController = new NetBackTestJsonController(
				mContext);
		
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("page", "2000"));
		
		params.add(new BasicNameValuePair("", String.valueOf(currentPage)+"?dealId="+dealId));
		
		String retValue = "";
		if (!NetBackTestJsonController.isB_DEBUG()) {
			retValue = mServerAdapter.invokeServerMjetGet(mContext,
					ResourceContants.getNET_NEED_LOGIN_E_CHANNEL_URL(),
					"mobileRest", "leadPartner/findProductByDealId", params,false);
		} else {
			retValue = testController.findProductByDealId();
		}
		
		JSONObject jsonObject = new JSONObject(retValue);
		ProductListEntity lstProductEntity= ProductListEntity.parse(jsonObject);
		
		if (lstProductEntity.dataList!= null) {
			result.status = 2;
			if (lstProductEntity.dataList.size() >= 0){
				result.data = lstProductEntity
						.dataList;
				if(Integer.valueOf(lstProductEntity.totalPages)>currentPage)
					result.totalSize= Integer.MAX_VALUE;
				else
					result.totalSize = lstProductEntity
						.dataList.size();
			}
		} else
			result.status = 0;
		
		return result;
	}
	

	public NetResult findProductByLookup() throws Exception {
		
		// Loads the product lookup list, with the nameless value "findProductByLookup" extending
		// the leadHeader action. The reply must be a JSON array, and the whole ProductListEntity,
		// not its list, becomes data.
		NetResult result = new NetResult();
		NetBackTestJsonController testController = new NetBackTestJsonController(
				mContext);
		
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("", "findProductByLookup"));
		String retValue = "";
		if (!NetBackTestJsonController.isB_DEBUG()) {
			retValue = mServerAdapter.invokeServerMjetGet(mContext,
					ResourceContants.getNET_NEED_LOGIN_E_CHANNEL_URL(),
					"mobileRest", "leadHeader", params,false);
		} else {
			retValue = testController.findProductByLookup();
		}
		
		JSONArray jsonArray = new JSONArray(retValue);
		ProductListEntity listEntity=ProductListEntity.parse(jsonArray);
		
		if (listEntity instanceof ProductListEntity) {
			result.status = 2;
			result.data = listEntity;
		} else
			result.status = 0;
		
		return result;
	}
	
	public NetResult findLeadInfoByDealId(String dealId) throws Exception {
		
		// Loads the lead linked to dealId through "findLeadInfoByDealId?dealId=..." under the
		// leadPartner action.
		NetResult result = new NetResult();
		NetBackTestJsonController testController = new NetBackTestJsonController(
				mContext);
		
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("", "findLeadInfoByDealId?dealId="+dealId));
		String retValue = "";
		if (!NetBackTestJsonController.isB_DEBUG()) {
			retValue = mServerAdapter.invokeServerMjetGet(mContext,
					ResourceContants.getNET_NEED_LOGIN_E_CHANNEL_URL(),
					"mobileRest", "leadPartner", params,false);
		} else {
			retValue = testController.findLeadInfoByDealId();
		}
		
		JSONObject jsonObject = new JSONObject(retValue);
		LeadListEntity.LeadEntity entity = LeadListEntity.LeadEntity.parse(jsonObject);
		if (entity instanceof LeadListEntity.LeadEntity) {
			result.status = 2;
			result.data = entity;
		} else
			result.status = 0;
		
		return result;
	}
	
	public NetResult findDisByDealId(String dealId) throws Exception {
		
		// Loads the distributors of a deal as one page of up to 2000, with page 1 fixed. The whole
		// TwoDealerListEntity becomes data.
		NetResult result = new NetResult();
		NetBackTestJsonController testController = new NetBackTestJsonController(
				mContext);
		
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		
		params.add(new BasicNameValuePair("page", "2000"));
		
		params.add(new BasicNameValuePair("", String.valueOf(1)+"?dealId="+dealId));
		
		String retValue = "";
		if (!NetBackTestJsonController.isB_DEBUG()) {
			retValue = mServerAdapter.invokeServerMjetGet(mContext,
					ResourceContants.getNET_NEED_LOGIN_E_CHANNEL_URL(),
					"mobileRest", "leadHeader/findDisByDealId", params,false);
		} else {
			retValue = testController.findDisByDealId();
		}
		
		JSONObject jsonObject = new JSONObject(retValue);
		TwoDealerListEntity entity = TwoDealerListEntity.parse(jsonObject);
		if (entity instanceof TwoDealerListEntity) {
			result.status = 2;
			result.data = entity;
		} else
			result.status = 0;
		
		return result;
	}
	
	public NetResult findCompanyIdByLoginName(String userId) throws Exception {
		
		// Resolves the company of userId under leadHeader/findCompanyIdByLoginName. The reply
		// becomes a DealerInfoEntity, and success means it is non-null.
		NetResult result = new NetResult();
		NetBackTestJsonController testController = new NetBackTestJsonController(
				mContext);
		
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("", userId));
		
		
		
		String retValue = "";
		if (!NetBackTestJsonController.isB_DEBUG()) {
			retValue = mServerAdapter.invokeServerMjetGet(mContext,
					ResourceContants.getNET_NEED_LOGIN_E_CHANNEL_URL(),
					"mobileRest", "leadHeader/findCompanyIdByLoginName", params,false);
		} else {
			retValue = testController.findDisByDealId();
		}
		
		JSONObject jsonObject = new JSONObject(retValue);
		DealerInfoEntity entity = DealerInfoEntity.parse(jsonObject);
		if (entity instanceof DealerInfoEntity) {
			result.status = 2;
			result.data = entity;
		} else
			result.status = 0;
		
		return result;
	}
	

	public NetResult findNewMatterOfRecordList(int currentPage ,String dealName) throws Exception {
		
		// Loads one page from leadHeader/findNativeDeal, adding "?dealName=" and the encoded name
		// only when a name is given. Paging uses totalPages.
		NetResult result = new NetResult();
		NetBackTestJsonController testController = new NetBackTestJsonController(
				mContext);
		
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("page", ""+String.valueOf(10)));
		
		if(dealName.equals(""))
			
			params.add(new BasicNameValuePair("", String.valueOf(currentPage)));
		else
			params.add(new BasicNameValuePair("", String.valueOf(currentPage)+"?dealName="+URLEncoder.encode(dealName, "UTF-8")));
		
		String retValue = "";
		if (!NetBackTestJsonController.isB_DEBUG()) {
			retValue = mServerAdapter.invokeServerMjetGet(mContext,
					ResourceContants.getNET_NEED_LOGIN_E_CHANNEL_URL(),
					"mobileRest", "leadHeader/findNativeDeal", params,false);
		} else {
			retValue = testController.findMatterOfRecordList();
		}
		
		JSONObject jsonObject = new JSONObject(retValue);
		MatterOfRecordListEntity lstRecordEntity= MatterOfRecordListEntity.parse(jsonObject);
		
		if (lstRecordEntity.dataList!= null) {
			result.status = 2;
			if (lstRecordEntity.dataList.size() >= 0){
				result.data = lstRecordEntity
						.dataList;
				if(Integer.valueOf(lstRecordEntity.totalPages)>currentPage)
					result.totalSize= Integer.MAX_VALUE;
				else
					result.totalSize = lstRecordEntity
						.dataList.size();
			}
		} else
			result.status = 0;
		
		return result;
	}
	
	//回复
	public NetResult doReply(String parentId, String content) throws Exception {

		// Posts a reply to comment parentId as the stored user through replyPro/reply.
		NetResult result = new NetResult();
		NetBackTestJsonController testController = new NetBackTestJsonController(mContext);
		
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		String userid=SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "NAME");
		params.add(new BasicNameValuePair("parentId", parentId));
		params.add(new BasicNameValuePair("content", content));
		params.add(new BasicNameValuePair("userId", userid));
		String retValue = "";
		if(!NetBackTestJsonController.isB_DEBUG()){
			retValue = mServerAdapter.invokeServerMjetPost(mContext, ResourceContants.getEBG_MOBILE_MANAGE_URL(),"replyPro", "reply", params);
		} else {
			retValue = testController.dealAppeal();
		}
		
		ResultEntity entity = ResultEntity.parse(retValue);
		if (entity instanceof ResultEntity) {
			result.status = 2;
			result.data = entity;
		} else
			result.status = 0;
		return result;
	}

	public NetResult findDisData(String companyId,String userid) throws Exception {
		
		// Loads the dealer data of companyId. Unlike the other leadHeader calls, it posts to the
		// manage URL. The nameless value supplies "findDisData?companyId=...", and userId goes as
		// a named pair.
		NetResult result = new NetResult();
		NetBackTestJsonController testController = new NetBackTestJsonController(
				mContext);
		
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new BasicNameValuePair("", "findDisData?companyId="+companyId));
		params.add(new BasicNameValuePair("userId", userid));
		String retValue = "";
		if (!NetBackTestJsonController.isB_DEBUG()) {
			retValue = mServerAdapter.invokeServerMjetPost(mContext,
					ResourceContants.getEBG_MOBILE_MANAGE_URL(),
					"mobileRest", "leadHeader", params,false);
		} else {
			retValue = testController.findDisData();
		}
		
		JSONObject jsonObject = new JSONObject(retValue);
		DealerEntity entity = DealerEntity.parse(jsonObject);
		if (entity instanceof DealerEntity) {
			result.status = 2;
			result.data = entity;
		} else
			result.status = 0;
		
		return result;
	}
	
	public NetResult findNoSeekMsgCountByLoginName(String userId) throws Exception {
		
		// Counts unread messages for userId. The action name is empty, and the nameless value
		// "getNotReadCount?loginAccount=..." carries the endpoint and the query.
		NetResult result = new NetResult();
		NetBackTestJsonController testController = new NetBackTestJsonController(
				mContext);
		
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("", "getNotReadCount?loginAccount="+userId));
		
		String retValue = "";
		if (!NetBackTestJsonController.isB_DEBUG()) {
			retValue = mServerAdapter.invokeServerMjetGet(mContext, ResourceContants.getEBG_MOBILE_MANAGE_URL(),"msgCenter", "",params);
		} else {
			retValue = testController.findDisByDealId();
		}
		
		JSONObject jsonObject = new JSONObject(retValue);
		NoSeekMsgCountEntity entity = NoSeekMsgCountEntity.parse(jsonObject);
		if (entity instanceof NoSeekMsgCountEntity) {
			result.status = 2;
			result.data = entity;
		} else
			result.status = 0;
		
		return result;
	}
	
	
	public NetResult updateNotReadStatus() throws Exception {
		
		// Marks the stored user's messages as read, using the same empty-action pattern.
		NetResult result = new NetResult();
		NetBackTestJsonController testController = new NetBackTestJsonController(
				mContext);
		
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		String userid = SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "NAME");
		params.add(new BasicNameValuePair("", "updateNotReadStatus?loginAccount="+userid));
		
		String retValue = "";
		if (!NetBackTestJsonController.isB_DEBUG()) {
			retValue = mServerAdapter.invokeServerMjetGet(mContext,ResourceContants.getEBG_MOBILE_MANAGE_URL(),"msgCenter", "",params);
		} else {
			retValue = testController.findDisByDealId();
		}
		
		JSONObject jsonObject = new JSONObject(retValue);
		// Status becomes 2 with the reply's "count" only when "status" is "0". Any other status
		// keeps NetResult's default status, and a reply without "status" sets 0.
		if (jsonObject.has("status")) {
			if (jsonObject.getString("status").equals("0")) {
				result.status = 2;
				// get throws JSONException if "count" is absent, even when status is "0".
				result.data = jsonObject.get("count");
			}
		}else {
			result.status = 0;
		}
		
		return result;
	}
	
	//获取客户信息列表
	public NetResult getCustomerList(String sourceType,String projectName,int status,String createTime,
			   String decisionTime,int curPage
			) throws Exception {

		// Posts the filter values and the page to supplyOrder/getCustomerList with page size 10.
		// Ten or more items give totalSize Integer.MAX_VALUE, the same threshold hasNextPage uses.
		NetResult result = new NetResult();
		NetBackTestJsonController testController = new NetBackTestJsonController(mContext);

		String retValue="";
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("sourceType", sourceType));
		params.add(new BasicNameValuePair("projectName",projectName));
		params.add(new BasicNameValuePair("status", String.valueOf(status)));
		params.add(new BasicNameValuePair("createTime",createTime));
		params.add(new BasicNameValuePair("decisionTime",decisionTime));
		params.add(new BasicNameValuePair("curPage", String.valueOf(curPage)));
		params.add(new BasicNameValuePair("pageSize",String.valueOf(10)));
		if (!NetBackTestJsonController.isB_DEBUG()) {
			retValue = mServerAdapter.invokeServerMjetPost(mContext,
					ResourceContants.getEBG_MOBILE_MANAGE_URL(), "supplyOrder",
					"getCustomerList", params);
		} else {
			retValue = testController.getCustomerList();
		}
		
		// TextUtils.isEmpty is true for null as well as "". Such a reply counts as success with no
		// data instead of reaching the JSONArray constructor.
		if(TextUtils.isEmpty(retValue)){
			result.status = 2;
		}else{
			JSONArray jsonArray = new JSONArray(retValue);
			BusCustomerListEntity listEntity= BusCustomerListEntity.parse(jsonArray);
			if (listEntity.lstBusCustomerEntity!= null) {
				result.status = 2;
				if (listEntity.lstBusCustomerEntity.size() >= 0) {
					result.data = listEntity.lstBusCustomerEntity;
					if(listEntity.lstBusCustomerEntity.size() >= 10)
						result.totalSize= Integer.MAX_VALUE;
					else
						result.totalSize = listEntity.lstBusCustomerEntity.size();
				}
			} else
				result.status = 0;
		}
		
		return result;
	}

	//客户详情
	public NetResult detail(String sRowIdx) throws Exception {

		// Loads one customer by row index. BusDetailEntity.pause builds the entity, and a null
		// return gives status 0.
		NetResult result = new NetResult();
		NetBackTestJsonController testController = new NetBackTestJsonController(mContext);

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("sRowIdx", sRowIdx));
		String levString = SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "user_lev");
		String sourceType="second";
		// "one".equals tolerates a null preference, so any other or missing level sends sourceType
		// "second".
		if ("one".equals(levString)) {
			sourceType = "first";
		}
		params.add(new BasicNameValuePair("sourceType", sourceType));
		
		
		String retValue = "";
		if (!NetBackTestJsonController.isB_DEBUG()) {
			retValue = mServerAdapter.invokeServerMjetPost(mContext,ResourceContants.getEBG_MOBILE_MANAGE_URL(),"supplyOrder", "detail",params);
		} else {
			retValue = testController.getBusDetail();
		}

		JSONObject jsonObject = new JSONObject(retValue);
		BusDetailEntity detailEntity = BusDetailEntity.pause(jsonObject);

		if (detailEntity!= null) {
			result.status = 2;
			result.data = detailEntity;
		} else
			result.status = 0;

		return result;
	}
	
	/**检查是否是联系人*/
	public NetResult checkIsContacter(String CISNumber,String UserName) throws Exception {

		// Asks whether UserName is a contact for the CIS number.
		NetResult result = new NetResult();
		NetBackTestJsonController testController = new NetBackTestJsonController(
				mContext);

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("", CISNumber));
		params.add(new BasicNameValuePair("", UserName));

		String retValue = "";
		if (!NetBackTestJsonController.isB_DEBUG()) {
			retValue = mServerAdapter.invokeServerMjetGet(mContext,
					ResourceContants.getEBG_MOBILE_MANAGE_URL(),
					"businessCenter", "checkIsContacter", params);
		} else {
			retValue = testController.checkIsContacter();

		}

		JSONObject jsonObject = new JSONObject(retValue);
		// Status "0" gives 2 and "1" gives 0, both with isContacter as data. Any other status
		// leaves NetResult's default status and no data, and a reply without "status" gives 0.
		if (jsonObject.has("status")) {
			if (jsonObject.getString("status").equals("0")) {
				result.status = 2;
				result.data = jsonObject.get("isContacter");
			}
			if (jsonObject.getString("status").equals("1")) {
				result.status = 0;
				result.data = jsonObject.get("isContacter");
			}
		}else {
			result.status = 0;
		}

		return result;
	}


	/******保存百度推送用户信息*/
	public NetResult savePushUserInfo(String userId,String channelId) throws Exception {

		// Registers the push channel with a fixed app name, the stored login name as account, an
		// empty phone, the given userId and channelId, "Android" and status "0". Status is 2
		// whatever the reply, which is handed back raw in data; in test mode that is an empty
		// string.
		NetResult result = new NetResult();

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		String userid=SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "NAME");
		params.add(new BasicNameValuePair("appNameEn", "hwpartner"));
		params.add(new BasicNameValuePair("account", userid));
		params.add(new BasicNameValuePair("phone", ""));
		params.add(new BasicNameValuePair("userId", userId));
		params.add(new BasicNameValuePair("channelId", channelId));
		params.add(new BasicNameValuePair("deviceType", "Android"));
		params.add(new BasicNameValuePair("status", "0"));
		String retValue = "";
			if (!NetBackTestJsonController.isB_DEBUG()) {
				retValue = mServerAdapter.invokeServerMjetPost(mContext,ResourceContants.getEBG_MOBILE_MANAGE_URL(),"appBaiduPush", "savePushUserInfo/",params);
			}else {
				retValue = "";
			}

		result.status = 2;
		result.data = retValue;

		return result;
	}
	

	/******解绑百度推送用户信息*/
	public NetResult unBindingPush() throws Exception {

		// Unbinds push for the stored login name with the same pairs, but with userId and
		// channelId empty, posted to the unBinding/ action. As with binding, status is 2
		// regardless and data is the raw reply.
		NetResult result = new NetResult();

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		String userid=SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "NAME");
		params.add(new BasicNameValuePair("appNameEn", "hwpartner"));
		params.add(new BasicNameValuePair("account", userid));
		params.add(new BasicNameValuePair("phone", ""));
		params.add(new BasicNameValuePair("userId", ""));
		params.add(new BasicNameValuePair("channelId", ""));
		params.add(new BasicNameValuePair("deviceType", "Android"));
		params.add(new BasicNameValuePair("status", "0"));

		
		String retValue = "";
		if (!NetBackTestJsonController.isB_DEBUG()) {
			retValue = mServerAdapter.invokeServerMjetPost(mContext,ResourceContants.getEBG_MOBILE_MANAGE_URL(),"appBaiduPush", "unBinding/",params);
		} else {
			retValue = "";
		}
		
		result.status = 2;
		result.data = retValue;

		return result;
	}
	
	/******判断应用的接口调用权限*/
	public NetResult checkAuthorization(String id) throws Exception {

		// Asks whether interface id may be called, placing it in the path checkAuthor/<id> with
		// null params. The raw reply goes to checkAuthorizationEntity.parse, and a non-null entity
		// gives status 2.
		NetResult result = new NetResult();
		String retValue = "";

		retValue = mServerAdapter.invokeServerMjetGet(mContext,ResourceContants.getEBG_MOBILE_MANAGE_URL(),"author", "checkAuthor/"+id,null);
		
		checkAuthorizationEntity entity = checkAuthorizationEntity.parse(retValue);
		if (entity instanceof checkAuthorizationEntity) {
			result.status = 2;
			result.data = entity;
		} else
			result.status = 0;

		return result;
	}
	/******获取业绩汇总数据*/
	public NetResult findPerformSum(String CISNumber,String  performYear,String performQuarter)throws Exception{
		// Loads the summed performance for a partner CIS number, year and quarter. Success depends
		// on the entity's own status being "0", not just on parsing. "0".equals keeps a null
		// status from throwing.
		NetResult result = new NetResult();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("partnerCis", CISNumber));
		params.add(new BasicNameValuePair("performYear", performYear));
		params.add(new BasicNameValuePair("performQuarter",  performQuarter));
		String requestUrl = ResourceContants.getEBG_MOBILE_MANAGE_URL();
		String jsonString = mServerAdapter.invokeServerMjetPost(mContext, requestUrl, "achievementCenter", "findPerformSum", params);
		PerformSumResultEntity entity = PerformSumResultEntity.parse(jsonString);
		if ("0".equals(entity.status)) {
			result.status = 2;
			result.data = entity;
		} else {
			result.status = 0;
		}
		return result;
	}
	
	/******获取业绩 */
	public NetResult findPerformDetail(String CISNumber,String  performYear,String performQuarter)throws Exception{
		// Uses the same filters as findPerformSum against findPerformDetail. The reply must be a
		// JSON object, and status "0" in the entity gives 2.
		NetResult result = new NetResult();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("partnerCis", CISNumber));
		params.add(new BasicNameValuePair("performYear", performYear));
		params.add(new BasicNameValuePair("performQuarter",  performQuarter));
		String requestUrl = ResourceContants.getEBG_MOBILE_MANAGE_URL();
		String jsonString = mServerAdapter.invokeServerMjetPost(mContext, requestUrl, "achievementCenter", "findPerformDetail", params);
		JSONObject jsonObject = new JSONObject(jsonString);
		PerformanceListResultEntity entity = PerformanceListResultEntity.parse(jsonObject);
		if ("0".equals(entity.status)) {
			result.status = 2;
			result.data = entity;
		} else {
			result.status = 0;
		}
		return result;
	}
	
	/******获取用户信息*/
	public NetResult userCentergetUserInfo(String id) throws Exception {

		// Loads the profile of user id from the path getUserInfo/<id>. Success means the parsed
		// entity's status is "0".
		NetResult result = new NetResult();
		String retValue = "";

		retValue = mServerAdapter.invokeServerMjetGet(mContext,ResourceContants.getEBG_MOBILE_MANAGE_URL(),"userCenter", "getUserInfo/"+id,null);
		
		UserInfoEntity entity = UserInfoEntity.parse(retValue);
		if ("0".equals(entity.status)) {
			result.status = 2;
			result.data = entity;
		} else
			result.status = 0;

		return result;
	}
	
	/******课程  首页数据  以及商学院消息中心列表*/
	public NetResult getColelegeHomeConsultingList(String QListCode) throws Exception {

		// Loads the college home list. A non-empty QListCode gives
		// "getHomePageInfo?<QListCode>&userAccount=<user>"; otherwise the action is
		// "getHomePageInfo?userAccount=<user>". The request always goes to the server.
		String userid=SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "NAME");
		String name="?userAccount="+userid;
		NetResult result = new NetResult();
		String retValue = "";
		String urlString="";
		if (!IChannelUtils.isEmpty(QListCode)) {
			urlString="getHomePageInfo?"+QListCode+"&userAccount="+userid;
		}else {
			urlString="getHomePageInfo"+name;
		}
		retValue = mServerAdapter.invokeServerMjetGet(mContext,ResourceContants.getEBG_MOBILE_MANAGE_URL(),"school", urlString,null);
		NetBackTestJsonController testController = new NetBackTestJsonController(mContext);
		// Fallback content is loaded before parsing. It becomes data in every non-success branch
		// below, so callers get something to show with status 0 or 1.
		String	 jSstring = testController.getCollegeHomeConsultingList();
		JSONObject jsonObject = null;
		// A reply that is not a JSON object leaves jsonObject null instead of throwing, so only
		// the text test and the entity parser see it.
		try {
			jsonObject = new JSONObject(retValue);
		} catch (Exception e) {
			jsonObject=null;
		}
		//解析
		if (retValue.contains("result")) {
			CollegeConsultingListEntity entity = CollegeConsultingListEntity.parse(retValue);
			// A status "1" reply with the expiry message gives status 1 and the fallback, letting
			// callers tell an expired login from other failures.
			if (jsonObject != null&&jsonObject.optString("status").equals("1")&&jsonObject.optString("msg").contains("用户信息已过期!")) {
				result.data = CollegeConsultingListEntity.parse(jSstring);
				result.status = 1;
			}else if (entity.dataList != null) {
				result.status = 2;
				if (entity.dataList.size() >= 0){
					result.totalSize = entity.dataList.size();
					result.data = entity;
					result.AllData = entity;
				}
			}else {
				result.data = CollegeConsultingListEntity.parse(jSstring);
				result.status = 0;
			}
		}else {
			result.data = CollegeConsultingListEntity.parse(jSstring);
			result.status = 0;
		}

		return result;
	}
	
	/******活动详情*/
	public NetResult getActivityDetil(String activityId) throws Exception {

		// Loads an activity's detail and the user's status in it from
		// universityActivity/getActivityDetailStatus/. Status starts at 0 and replies
		// IChannelUtils.isN flags return that at once. JSON status "0" gives 2 with the parsed
		// entity; anything else copies the server's msg into message.
		NetResult result = new NetResult();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("activityId", activityId));
		String userName = SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "NAME");
		params.add(new BasicNameValuePair("userAccount", userName));
		String requestUrl = ResourceContants.getEBG_MOBILE_MANAGE_URL();
		String jsonString = mServerAdapter.invokeServerMjetPost(mContext, requestUrl, "universityActivity", "getActivityDetailStatus/" , params);
		result.status = 0;
		if (IChannelUtils.isN(jsonString)) {
			return result;
		}
		JSONObject jobj = new JSONObject(jsonString);
		if ("0".equals(jobj.optString("status"))) {
			// parseData is static and returns the parsed entity.
			CourseListEntity entity = CourseListEntity.parseData(jsonString);
			result.status = 2;
			result.data = entity;
		} else {
			result.status = 0;
			result.message = jobj.optString("msg");
		}
		return result;
	}
	
	/******课程详情*/
	public NetResult getCourseDetil(String activity,String courseId) throws Exception {

		// Loads a course within an activity for the stored user from course/getCoursePro, with the
		// same status rules as getActivityDetil.
		NetResult result = new NetResult();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		String userName = SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "NAME");
		params.add(new BasicNameValuePair("userAccount", userName));
		params.add(new BasicNameValuePair("activityId", activity));
		params.add(new BasicNameValuePair("courseId", courseId));
		String requestUrl = ResourceContants.getEBG_MOBILE_MANAGE_URL();
		String jsonString = mServerAdapter.invokeServerMjetPost(mContext, requestUrl, "course", "getCoursePro" , params);
		result.status = 0;
		if (IChannelUtils.isN(jsonString)) {
			return result;
		}
		JSONObject jobj = new JSONObject(jsonString);
		if ("0".equals(jobj.optString("status"))) {
			// parseData is static and returns the parsed entity.
			CourseEntity entity = CourseEntity.parseData(jsonString);
			result.status = 2;
			result.data = entity;
		} else {
			result.status = 0;
			result.message = jobj.optString("msg");
		}
		return result;
	}
	
	/******签到*/
	public NetResult doSignin(double longitude,double latitude,String groupNo,String courseId) throws Exception {

		// Signs in to a course group with the device position. longitude and latitude go through
		// String.valueOf, so 114.05 is sent as "114.05". On failure message holds the server's
		// status code, not its msg text.
		NetResult result = new NetResult();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("longitude", String.valueOf(longitude)));
		params.add(new BasicNameValuePair("latitude", String.valueOf(latitude)));
		params.add(new BasicNameValuePair("groupNo", groupNo));
		params.add(new BasicNameValuePair("courseId", courseId));
		String requestUrl = ResourceContants.getEBG_MOBILE_MANAGE_URL();
		String jsonString = mServerAdapter.invokeServerMjetPost(mContext, requestUrl, "signin", "doSignin" , params);
		result.status = 0;
		if (IChannelUtils.isN(jsonString)) {
			return result;
		}
		JSONObject jobj = new JSONObject(jsonString);
		if ("0".equals(jobj.optString("status"))) {
			result.status = 2;
		} else {
			result.status = 0;
			result.message = jobj.optString("status");
		}
		return result;
	}
	
	/******获取活动列表*/
	public NetResult schoolGetActivityList(int currentPage ,String Id,boolean hasTopBar) throws Exception {

		// Loads a page of college activities. The page value is the page number, then Id when
		// non-empty, then "&userAccount=" and the user. Page 2 with Id "X" gives "2X&userAccount="
		// plus the user, and an empty Id gives "2&userAccount=" plus the user. hasTopBar only
		// picks the parse flag, and paging uses hasNextPage.
		NetResult result = new NetResult();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		String userid=SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "NAME");
		String name="&userAccount="+userid;
		
		params.add(new BasicNameValuePair("page", ""+String.valueOf(10)));

		if (!IChannelUtils.isEmpty(Id)) {
			params.add(new BasicNameValuePair("", String.valueOf(currentPage)+Id+name));
		}else {
			params.add(new BasicNameValuePair("", String.valueOf(currentPage)+name));
		}

		String retValue = mServerAdapter.invokeServerMjetGet(mContext,ResourceContants.getEBG_MOBILE_MANAGE_URL(),"school", "getActivityList",params);

		CollegeEventListEntity listEntity;
		if (hasTopBar) {
			listEntity =CollegeEventListEntity.parse(retValue,true,currentPage);
		}else {
			listEntity =CollegeEventListEntity.parse(retValue,false,currentPage);
		}

		if (listEntity.dataList!= null) {
			result.status = 2;
			if (listEntity.dataList.size() >= 0){
				result.data = listEntity.dataList;
				result.AllData=listEntity;
				if(hasNextPage(listEntity.dataList.size()))
					result.totalSize= Integer.MAX_VALUE;
				else
					result.totalSize = listEntity.dataList.size();
			}
		} else
			result.status = 0;

		return result;
	}
	
	/******报名*/
	public NetResult saveRegister(String activityId) throws Exception {

		// Registers the user for activityId. On success msg goes to message; on failure the server
		// status also goes into phone, so callers read the failure code from that field.
		NetResult result = new NetResult();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("activityId", activityId));
		
		String requestUrl = ResourceContants.getEBG_MOBILE_MANAGE_URL();
		String jsonString = mServerAdapter.invokeServerMjetPost(mContext, requestUrl, "register", "saveRegister" , params);
		result.status = 0;
		if (IChannelUtils.isN(jsonString)) {
			return result;
		}
		JSONObject jobj = new JSONObject(jsonString);
		String status = jobj.optString("status");
		if ("0".equals(status)) {
			result.status = 2;
			result.message = jobj.optString("msg");
		} else {
			result.status = 0;
			result.phone = status;
			result.message = jobj.optString("msg");
		}
		return result;
	}
	
	/******取消报名*/
	public NetResult cancelRegister(String activityId,int cancelReasonType,String cancelReason) throws Exception {
		// Cancels a registration with a reason type and an optional reason text. The text is
		// URL-encoded before it goes into the pair, or an empty string is sent. A server failure
		// puts its status into phone, with msg in message.
		NetResult result = new NetResult();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		if (!IChannelUtils.isEmpty(cancelReason)) {
			params.add(new BasicNameValuePair("cancelReason", URLEncoder.encode(cancelReason, "UTF-8")));
		}else {
			params.add(new BasicNameValuePair("cancelReason", ""));
		}
		
		params.add(new BasicNameValuePair("cancelReasonType", String.valueOf(cancelReasonType)));
		params.add(new BasicNameValuePair("activityId", activityId));
		
		String requestUrl = ResourceContants.getEBG_MOBILE_MANAGE_URL();
		String jsonString = mServerAdapter.invokeServerMjetPost(mContext, requestUrl, "register", "cancelRegister" , params);
		result.status = 0;
		// Replies that are empty or do not start with "{" never reach the JSONObject constructor.
		// Like a parse exception below, they put the fixed value "99999999" into phone with status
		// 0.
		if (IChannelUtils.isN(jsonString)||!jsonString.startsWith("{")) {
			result.phone = "99999999";
			return result;
		}
		try {
			JSONObject jobj = new JSONObject(jsonString);
			String status = jobj.optString("status");
			if ("0".equals(status)) {
				result.status = 2;
				result.message = jobj.optString("msg");
			} else {
				result.status = 0;
				result.message = jobj.optString("msg");
				result.phone = status;
			}
		} catch (Exception e) {
			result.phone = "99999999";
		}
	
		return result;
	}
	
	/******考试列表*/
	public NetResult getClassTestListDetail(String activityId,String courseId) throws Exception {

		// Loads the tests of a course in an activity. Here a server failure gives status 1, not 0,
		// with msg in message; 0 means only an empty reply.
		NetResult result = new NetResult();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("activityId", activityId));
		String userName = SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "NAME");
		params.add(new BasicNameValuePair("userAccount", userName));
		params.add(new BasicNameValuePair("courseId", courseId));
		
		String requestUrl = ResourceContants.getEBG_MOBILE_MANAGE_URL();
		String jsonString = mServerAdapter.invokeServerMjetPost(mContext, requestUrl, "course", "getCourseList" , params);
		result.status = 0;
		if (IChannelUtils.isN(jsonString)) {
			return result;
		}
		JSONObject jobj = new JSONObject(jsonString);
		if ("0".equals(jobj.optString("status"))) {
			ClassTestListEntity entity = new ClassTestListEntity();
			entity.parseData(jsonString);
			result.status = 2;
			result.data = entity;
		} else {
			result.status = 1;
			result.message = jobj.optString("msg");
		}
		return result;
	}
	
	/******考试内容*/
	public NetResult getClassTestContent(String testId) throws Exception {

		// Loads the questions of test testId. Failures follow getClassTestListDetail: status 1
		// with msg, and 0 only for an empty reply.
		NetResult result = new NetResult();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("testId", testId));
		
		String requestUrl = ResourceContants.getEBG_MOBILE_MANAGE_URL();
		String jsonString = mServerAdapter.invokeServerMjetPost(mContext, requestUrl, "course", "getCourseContent" , params);
		result.status = 0;
		if (IChannelUtils.isN(jsonString)) {
			return result;
		}
		JSONObject jobj = new JSONObject(jsonString);
		if ("0".equals(jobj.optString("status"))) {
			TestClassEntity entity = new TestClassEntity();
			entity.parseData(jsonString);
			result.status = 2;
			result.data = entity;
		} else {
			result.status = 1;
			result.message = jobj.optString("msg");
		}
		return result;
	}
	/******提交考试*/
	// testType (1 course test, 0 activity test) is told apart by the activityId in params.
	public NetResult getClassTestResult(List<NameValuePair> params, int testType) throws Exception {

		// Submits the answers in the caller's params to course/saveCourseFinish. The stored login
		// name is added to that same list, so the list handed in is changed, and passing it again
		// would send userAccount twice.
		NetResult result = new NetResult();
		String userName = SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "NAME");
		params.add(new BasicNameValuePair("userAccount", userName));
		
		String requestUrl = ResourceContants.getEBG_MOBILE_MANAGE_URL();
		String jsonString = mServerAdapter.invokeServerMjetPost(mContext, requestUrl, "course", "saveCourseFinish" , params);
		result.status = 0;
		if (IChannelUtils.isN(jsonString)) {
			return result;
		}
		JSONObject jobj = new JSONObject(jsonString);
		if ("0".equals(jobj.optString("status"))) {
			ClassTesResultEntity cEntity = new ClassTesResultEntity();
			cEntity.parseData(jsonString);
			result.status = 2;
			result.data = cEntity;
		} else {
			result.status = 1;
			result.message = jobj.optString("msg");
		}
		return result;
	}
	
	/******查询考试结果*/
	public NetResult queryClassTestResult(String testId,String passCondition) throws Exception {

		// Reads the result of testId with the pass condition for the stored user. The status rules
		// are those of the other test calls.
		NetResult result = new NetResult();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("testId", testId));
		params.add(new BasicNameValuePair("passCondition", passCondition));
		String userName = SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "NAME");
		params.add(new BasicNameValuePair("userAccount", userName));
		
		String requestUrl = ResourceContants.getEBG_MOBILE_MANAGE_URL();
		String jsonString = mServerAdapter.invokeServerMjetPost(mContext, requestUrl, "course", "getCourseResult" , params);
		result.status = 0;
		if (IChannelUtils.isN(jsonString)) {
			return result;
		}
		JSONObject jobj = new JSONObject(jsonString);
		if ("0".equals(jobj.optString("status"))) {
			ClassTesResultEntity entity = new ClassTesResultEntity();
			entity.parseData(jsonString);
			result.status = 2;
			result.data = entity;
		} else {
			result.status = 1;
			result.message = jobj.optString("msg");
		}
		return result;
	}
	
	/******获取报名状态*/
	public NetResult getStatusByuserId(String activityId) throws Exception {

		// Reads the user's registration state for activityId. Status 2 needs JSON status "0".
		// message always gets the status text, and data is always a CourseListStatusEntity parsed
		// from "result", which optString gives as "" when the key is missing.
		NetResult result = new NetResult();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("activityId", activityId));
		String requestUrl = ResourceContants.getEBG_MOBILE_MANAGE_URL();
		String jsonString = mServerAdapter.invokeServerMjetPost(mContext, requestUrl, "universityActivity", "getStatusByuserId" , params);
		result.status = 0;
		if (IChannelUtils.isN(jsonString)) {
			return result;
		}
		JSONObject jobj = new JSONObject(jsonString);
		if ("0".equals(jobj.optString("status"))) {
			result.status = 2;
		}
		result.message = jobj.optString("status");
		CourseListStatusEntity entity = new CourseListStatusEntity();
		entity.parseData(jobj.optString("result"));
		result.data = entity;
		return result;
	}
	
	/******获取成长路径*/
	public NetResult getGrowthPath(String username) throws Exception {

		// Loads the growth path of username, which is passed in rather than read from preferences.
		// data is null unless status is "0", and message always holds the status text.
		NetResult result = new NetResult();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new BasicNameValuePair("userAccount", username));
		
		String requestUrl = ResourceContants.getEBG_MOBILE_MANAGE_URL();
		String jsonString = mServerAdapter.invokeServerMjetPost(mContext, requestUrl, "growthPath", "getGrowthPath" , params);
		result.status = 0;
		if (IChannelUtils.isN(jsonString)) {
			return result;
		}
		CollegeGrowUpListEntity growUpListEntity = null;
		JSONObject jobj = new JSONObject(jsonString);
		if ("0".equals(jobj.optString("status"))) {
			result.status = 2;
			growUpListEntity = CollegeGrowUpListEntity.parse(jsonString);
			
		}
		result.message = jobj.optString("status");
		result.data = growUpListEntity;
		return result;
	}
	
	
	/******发送邮件*/
	public NetResult sentMailBox(String pcURL,String email) throws Exception {

		// Mails pcURL to email. String.valueOf turns a null email into the text "null". message
		// gets msg in both outcomes.
		NetResult result = new NetResult();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userEmail", String.valueOf(email)));
		params.add(new BasicNameValuePair("pcURL", pcURL));
		
		String requestUrl = ResourceContants.getEBG_MOBILE_MANAGE_URL();
		String jsonString = mServerAdapter.invokeServerMjetPost(mContext, requestUrl, "mailInfo", "sentMail" , params);
		result.status = 0;
		if (IChannelUtils.isN(jsonString)) {
			return result;
		}
		JSONObject jobj = new JSONObject(jsonString);
		String status = jobj.optString("status");
		if ("0".equals(status)) {
			result.status = 2;
		} else {
			result.status = 0;
		}
		result.message = jobj.optString("msg");
		return result;
	}
	
	
	/******取消报名信息信息*/
	public NetResult getCondition(String id) throws Exception {

		// Loads the cancellation options for activity id, sent as "?activityId=..." in a nameless
		// pair with the adapter's trailing true. Entity status "0" gives 2, and the entity is
		// returned either way.
		NetResult result = new NetResult();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new BasicNameValuePair("", "?activityId="+id));
		
		String requestUrl = ResourceContants.getEBG_MOBILE_MANAGE_URL();
		String jsonString = mServerAdapter.invokeServerMjetGet(mContext, requestUrl, "school", "getCondition" , params,true);
		result.status = 0;
		if (IChannelUtils.isN(jsonString)) {
			return result;
		}
		CollegeSignUpEntity entity=CollegeSignUpEntity.parse(jsonString);
		if ("0".equals(entity.status)) {
			result.status = 2;
		} else {
			result.status = 0;
		}
		result.data = entity;
		return result;
	}
	
	/******报名*/
	public NetResult CollegeSignUp(String Json) throws Exception {

		// Posts a prepared sign-up JSON string under "dealer" to school/signUp. Status 2 needs
		// "0", message gets msg either way, and the parsed JSONObject is returned as data.
		NetResult result = new NetResult();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new BasicNameValuePair("dealer",Json ));
		
		String requestUrl = ResourceContants.getEBG_MOBILE_MANAGE_URL();
		String jsonString = mServerAdapter.invokeServerMjetPost(mContext, requestUrl, "school", "signUp" , params,true);
		result.status = 0;
		if (IChannelUtils.isN(jsonString)) {
			return result;
		}
		JSONObject entity=new JSONObject(jsonString);
		if ("0".equals(entity.optString("status"))) {
			result.status = 2;
			result.message = entity.optString("msg");
		} else {
			result.status = 0;
			result.message = entity.optString("msg");
		}
		result.data = entity;
		return result;
	}
	
	/******获取活动城市列表*/
	public NetResult CollegeSignUpCityList() throws Exception {

		// Loads the activity cities with Gson. Only replies starting with "{" are parsed, so other
		// text returns status 0 with no data.
		NetResult result = new NetResult();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		String requestUrl = ResourceContants.getEBG_MOBILE_MANAGE_URL();
		String jsonString = mServerAdapter.invokeServerMjetGet(mContext, requestUrl, "school", "getActivityCityList" , params);
		result.status = 0;
		if (IChannelUtils.isN(jsonString)||!jsonString.startsWith("{")) {
			return result;
		}
		Gson gson = new Gson();
		CitySinBeanInfo bean = gson.fromJson(jsonString, CitySinBeanInfo.class);
		// Status 2 needs at least one city in getA_K_City(). A bean with an empty group is still
		// returned as data with status 0.
		if ((bean !=null) &&bean.getCityList().getA_K_City().size()>0) {
			result.status = 2;
		} else {
			result.status = 0;
		}
		result.data = bean;
		return result;
	}


	/******获取首页解决方案列表*/
	public NetResult getProgrammeList(int curPage, String searchName, String programmeId,
			String professionId, String regionId,String companyId,String cooperateProductId,boolean isCompanyList
			) throws Exception {
		
		// Loads solutions with the search and filter values, paging with page size 10.
		NetResult result = new NetResult();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("searchName", searchName));
		params.add(new BasicNameValuePair("programmeId", programmeId));
		params.add(new BasicNameValuePair("cooperateProductId", cooperateProductId));
		params.add(new BasicNameValuePair("professionId", professionId));
		params.add(new BasicNameValuePair("companyId", companyId));
		params.add(new BasicNameValuePair("regionId", regionId));
		params.add(new BasicNameValuePair("curPage", ""+curPage));
		params.add(new BasicNameValuePair("pageSize", "10"));

		String requestUrl = ResourceContants.getEBG_MOBILE_MANAGE_URL();
		String jsonString = mServerAdapter.invokeServerMjetPost(mContext, requestUrl, "programme", "getProgrammeList" , params);
		result.status = 0;
		if (IChannelUtils.isN(jsonString)) {
			return result;
		}
		Gson gson = new Gson();
		ProgrammeListBean bean = gson.fromJson(jsonString, ProgrammeListBean.class);
		// In list mode, data is the result list and paging uses hasNextPage. A null list gives
		// status 0 and totalSize 0, and data is set to it either way.
		if (!isCompanyList) {
			if (bean.getResult() != null) {
				result.status = 2;
				if (bean.getResult() != null&&bean.getResult().size()>=0){
					if(hasNextPage(bean.getResult().size()))
						result.totalSize= Integer.MAX_VALUE;
					else
						result.totalSize = bean.getResult().size();
				}else {
					result.totalSize = 0;
				}
			}else {
				result.totalSize = 0;
				result.status = 0;
			}
			result.data = bean.getResult();
		}else {
			// In company mode, status is 2 even when nothing is found. The first result's proList
			// goes into AllData, with totalSize its size; an empty or missing list gives an empty
			// AllData and totalSize 0.
			result.status = 2;
			try {
				if (bean.getResult() != null&&bean.getResult().size()>0) {
					if (bean.getResult().get(0) != null&&bean.getResult().get(0).getProList()!=null) {
						result.totalSize = bean.getResult().get(0).getProList().size();
						result.AllData=bean.getResult().get(0).getProList();
					}else {
						result.totalSize = 0;
						result.AllData=new ArrayList<>();
						result.status = 2;
					}
				}else {
					result.totalSize = 0;
					result.AllData=new ArrayList<>();
					result.status = 2;
				}
				
			} catch (Exception e) {
				result.totalSize = 0;
				result.AllData=new ArrayList<>();
				result.status = 0;
			}
			
		}
		return result;
	}
	
	/******获取推荐课程列表*/
	public NetResult getRecommendCourses(int curPage ,int pageSize
			) throws Exception {
		// Loads recommended courses for the stored user with a caller-chosen page size. Paging
		// still uses hasNextPage's fixed threshold of 10, so pageSize 20 with 15 items still gives
		// Integer.MAX_VALUE. data is the result list on either status.
		String userName=SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "NAME");
		NetResult result = new NetResult();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new BasicNameValuePair("curPage",  curPage+""));
		params.add(new BasicNameValuePair("w3Account", userName));
		params.add(new BasicNameValuePair("pageSize", pageSize+""));

		String requestUrl = ResourceContants.getEBG_MOBILE_MANAGE_URL();
		String jsonString = mServerAdapter.invokeServerMjetPost(mContext, requestUrl, "college", "getRecommendCourses" , params);
		result.status = 0;
		if (IChannelUtils.isN(jsonString)) {
			return result;
		}
		Gson gson = new Gson();
		CollegePushCourseBean pushBean = gson.fromJson(jsonString, CollegePushCourseBean.class);
		if (pushBean.getStatus().equals("0")) {
			result.status = 2;
			if (pushBean.getResult() != null&&pushBean.getResult().size()>=0){
				if(hasNextPage(pushBean.getResult().size()))
					result.totalSize= Integer.MAX_VALUE;
				else
					result.totalSize = pushBean.getResult().size();
			}else {
				result.totalSize = 0;
			}
		}else {
			result.status = 0;
		}
		result.data = pushBean.getResult();

		return result;
	}

	
	/******获取评论列表*/
	public NetResult getComments(String objectId,String commentType,int curPage ,int pageSize
			) throws Exception {
		
		// Loads the comments for objectId and commentType with caller paging, sending commentTo
		// empty. totalSize is the server's totalRows from result.pageVO rather than the page
		// length, so callers page by the total count.
		NetResult result = new NetResult();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("commentTo", ""));
		params.add(new BasicNameValuePair("objectId", objectId));
		params.add(new BasicNameValuePair("commentType", commentType));
		params.add(new BasicNameValuePair("pageSize", pageSize+""));
		params.add(new BasicNameValuePair("curPage", curPage+""));
		
		
		
		String requestUrl = ResourceContants.getEBG_MOBILE_MANAGE_URL();
		String jsonString = mServerAdapter.invokeServerMjetPost(mContext, requestUrl, "college", "getComments" , params,true);
		result.status = 0;
		if (IChannelUtils.isN(jsonString)) {
			return result;
		}
		JSONObject jb=new JSONObject(jsonString);
		if ("0".equals(jb.optString("status"))) {
			result.status = 2;
			JSONObject reObject=jb.optJSONObject("result");
			ArrayList<CourseCommentEntity> lstCourseCommentEntity = CourseCommentEntity.parseCourseCommentList(reObject.optJSONArray("result"));
			result.totalSize=reObject.optJSONObject("pageVO").optInt("totalRows");
			result.data=lstCourseCommentEntity;
		}else {
			result.status = 0;
			result.message=jb.optString("msg");
		}

		return result;
	}
	
	/******发表评论*/
	public NetResult sentCommont(String commentTo,String objectId,String commentType,String content
			) throws Exception {
		
		// Posts a comment or a reply, via commentTo, by the stored user to college/inputComment.
		// On status "0" the created comment from "result" is returned as a CourseCommentEntity;
		// otherwise msg goes to message.
		NetResult result = new NetResult();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		String userid=SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "NAME");
		
		params.add(new BasicNameValuePair("userId", userid));
		params.add(new BasicNameValuePair("commentTo", commentTo));
		params.add(new BasicNameValuePair("objectId", objectId));
		params.add(new BasicNameValuePair("commentType", commentType));
		params.add(new BasicNameValuePair("content", content));

		
		String requestUrl = ResourceContants.getEBG_MOBILE_MANAGE_URL();
		String jsonString = mServerAdapter.invokeServerMjetPost(mContext, requestUrl, "college", "inputComment" , params,true);
		result.status = 0;
		if (IChannelUtils.isN(jsonString)) {
			return result;
		}
		JSONObject jb=new JSONObject(jsonString);
		if ("0".equals(jb.optString("status"))) {
			result.status = 2;
			JSONObject reObject=jb.optJSONObject("result");
			CourseCommentEntity entity = CourseCommentEntity.parseCourseComment(reObject);
			result.data=entity;
		}else {
			result.status = 0;
			result.message=jb.optString("msg");
		}

		return result;
	}
	
	/******更新阅读状态*/
	public NetResult collegeDataBrowse(String docId) throws Exception {
		
		// Records that the stored user opened docId. Only the status is read, and no data is
		// returned.
		NetResult result = new NetResult();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		String userid=SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "NAME");
		
		params.add(new BasicNameValuePair("userId", userid));
		params.add(new BasicNameValuePair("docId", docId));

		
		String requestUrl = ResourceContants.getEBG_MOBILE_MANAGE_URL();
		String jsonString = mServerAdapter.invokeServerMjetPost(mContext, requestUrl, "college", "dataBrowse" , params,true);
		result.status = 0;
		if (IChannelUtils.isN(jsonString)) {
			return result;
		}
		JSONObject jb=new JSONObject(jsonString);
		if ("0".equals(jb.optString("status"))) {
			result.status = 2;
		}else {
			result.status = 0;
		}

		return result;
	}
	
	/******收藏课程*/
	public NetResult courseInteraction(String courseId,String typeId) throws Exception {
		
		// Sends courseId with typeId for the stored user to college/courseInteraction. Status "0"
		// gives 2, and no data is returned.
		NetResult result = new NetResult();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		String userid=SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "NAME");
		
		params.add(new BasicNameValuePair("userId", userid));
		params.add(new BasicNameValuePair("courseId", courseId));
		params.add(new BasicNameValuePair("typeId", typeId));

		
		String requestUrl = ResourceContants.getEBG_MOBILE_MANAGE_URL();
		String jsonString = mServerAdapter.invokeServerMjetPost(mContext, requestUrl, "college", "courseInteraction" , params,true);
		result.status = 0;
		if (IChannelUtils.isN(jsonString)) {
			return result;
		}
		JSONObject jb=new JSONObject(jsonString);
		if ("0".equals(jb.optString("status"))) {
			result.status = 2;
		}else {
			result.status = 0;
		}

		return result;
	}
	
	/**获取活动列表*/
	public NetResult getActivityList(int currentPage ,int pageSize ,String courseId,int activityListType) throws Exception {
		
		// Loads activities for a course, list type and page, with the role, city and activity-type
		// filters sent empty. The reply goes straight to CollegeEventListEntity.parse with no
		// emptiness check, and paging uses hasNextPage.
		NetResult result = new NetResult();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		String userid=SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "NAME");
		params.add(new BasicNameValuePair("userId", userid));
		params.add(new BasicNameValuePair("courseId", courseId));
		params.add(new BasicNameValuePair("roleCode", ""));
		params.add(new BasicNameValuePair("cityCode", ""));
		params.add(new BasicNameValuePair("activityTypeCode", ""));
		params.add(new BasicNameValuePair("activityListType", String.valueOf(activityListType)));
		params.add(new BasicNameValuePair("pageSize", String.valueOf(pageSize)));
		params.add(new BasicNameValuePair("curPage",String.valueOf(currentPage) ));

		String requestUrl = ResourceContants.getEBG_MOBILE_MANAGE_URL();
		String jsonString = mServerAdapter.invokeServerMjetPost(mContext, requestUrl, "college", "getActivityList" , params,true);

		CollegeEventListEntity activityListEntity = CollegeEventListEntity.parse(jsonString, false, currentPage);

		if (activityListEntity.dataList != null) {
			result.status = 2;
			if (activityListEntity.dataList.size() >= 0) {
				result.data = activityListEntity.dataList;
				result.AllData = activityListEntity;
				if (hasNextPage(activityListEntity.dataList.size()))
					result.totalSize = Integer.MAX_VALUE;
				else
					result.totalSize = activityListEntity.dataList.size();
			}
		} else
			result.status = 0;

		return result;
	}
	
	/**获取全部活动数据*/
	public NetResult getAllInfoList() throws Exception {
		
		// Loads the whole college home set as page 1 of 10, for the stored user under both userId
		// and w3Account.
		NetResult result = new NetResult();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		String userid=SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "NAME");
		params.add(new BasicNameValuePair("userId", userid));
		params.add(new BasicNameValuePair("courseId", ""));
		params.add(new BasicNameValuePair("roleCode", ""));
		params.add(new BasicNameValuePair("cityCode", ""));
		params.add(new BasicNameValuePair("activityListType","0"));
		params.add(new BasicNameValuePair("activityTypeCode", ""));
		params.add(new BasicNameValuePair("w3Account", userid));
		params.add(new BasicNameValuePair("curPage","1"));
		params.add(new BasicNameValuePair("pageSize", "10"));

		String requestUrl = ResourceContants.getEBG_MOBILE_MANAGE_URL();
		String jsonString = mServerAdapter.invokeServerMjetPost(mContext, requestUrl, "college", "getAllInfoList" , params,true);
		
		//解析
		result.status = 0;
		Gson gson = new Gson();
		CollegeHomeInfoNewBean bean = null;
		// Parsing and the status checks share one try. "0" gives 2 with the result, "1" with a msg
		// containing the expiry word gives 1, and any other status or any exception gives 0.
		try {
			bean = gson.fromJson(jsonString, CollegeHomeInfoNewBean.class);
			if (bean.getStatus().equals("0")) {
				result.status = 2;
				result.data = bean.getResult();
			}else if(bean.getStatus().equals("1")&&bean.getMsg().contains("过期")){
				result.status = 1;
			}else {
				result.status = 0;
			}
		} catch (Exception e) {
			result.status = 0;
			e.printStackTrace();
		}
		

		return result;
	}
	

	/******获取我的学习笔记*/
	public NetResult getLearningNote(int curPage 
			) throws Exception {
		// Loads a page of the user's learning notes, paging with hasNextPage. data is the result
		// list even when status is not "0".
		String userName=SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "NAME");
		NetResult result = new NetResult();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new BasicNameValuePair("userId", userName));
		params.add(new BasicNameValuePair("curPage",  curPage+""));
		params.add(new BasicNameValuePair("pageSize", "10"));

		String requestUrl = ResourceContants.getEBG_MOBILE_MANAGE_URL();
		String jsonString = mServerAdapter.invokeServerMjetPost(mContext, requestUrl, "college", "getLearningNote" , params);
		result.status = 0;
		if (IChannelUtils.isN(jsonString)) {
			return result;
		}
		Gson gson = new Gson();
		LearningNoteBean bean = gson.fromJson(jsonString, LearningNoteBean.class);
		if (bean.getStatus().equals("0")) {
			result.status = 2;
			if (bean.getResult().size() >= 0){
				if(hasNextPage(bean.getResult().size()))
					result.totalSize= Integer.MAX_VALUE;
				else
					result.totalSize = bean.getResult().size();
			}
		}else {
			result.status = 0;
		}
		result.data = bean.getResult();

		return result;
	}

	/******获取解决方案筛选列表*/
	public NetResult getScreenCondition() throws Exception {
		// Loads the solution filters. Unlike the other Gson calls here, success is a numeric
		// statusCode of 200 rather than status "0", and the bean is returned either way.
		String userName=SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "NAME");
		NetResult result = new NetResult();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new BasicNameValuePair("userId", userName));

		String requestUrl = ResourceContants.getEBG_MOBILE_MANAGE_URL();
		String jsonString = mServerAdapter.invokeServerMjetPost(mContext, requestUrl, "programme", "getScreenCondition" , params);
		result.status = 0;
		if (IChannelUtils.isN(jsonString)) {
			return result;
		}
		Gson gson = new Gson();
		SolutionSortBean bean = gson.fromJson(jsonString, SolutionSortBean.class);
		if (bean.getStatusCode()==200) {
			result.status = 2;
		}else {
			result.status = 0;
		}
		result.data = bean;
		
		return result;
	}
	
	
	/******获取课程筛选列表*/
	public NetResult getConditonalList() throws Exception {
		
		// Loads the course filters for the stored user. Status "0" gives 2, and the bean is
		// returned either way.
		NetResult result = new NetResult();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		String userName=SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "NAME");
		params.add(new BasicNameValuePair("userId", userName));

		String requestUrl = ResourceContants.getEBG_MOBILE_MANAGE_URL();
		String jsonString = mServerAdapter.invokeServerMjetPost(mContext, requestUrl, "college", "getConditonalList" , params);
		result.status = 0;
		if (IChannelUtils.isN(jsonString)) {
			return result;
		}
		 Gson gson = new Gson();
		 UniversitySortBean bean = gson.fromJson(jsonString, UniversitySortBean.class);

		if (bean.getStatus().equals("0")) {
			result.status = 2;
		}else {
			result.status = 0;
		}

		result.data = bean;

		return result;
	}
	
	
	/******获取解决方案详情*/
	public NetResult getProgrammeDetail(String proId) throws Exception {
		// Loads solution proId. Success is a transState of "0" rather than status, and the bean is
		// returned either way.
		SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "NAME");
		NetResult result = new NetResult();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("proId", proId));
		

		String requestUrl = ResourceContants.getEBG_MOBILE_MANAGE_URL();
		String jsonString = mServerAdapter.invokeServerMjetPost(mContext, requestUrl, "programme", "getProgrammeDetail" , params);

		result.status = 0;
		if (IChannelUtils.isN(jsonString)) {
			return result;
		}
		Gson gson = new Gson();
		SolutionDetailInfoBean bean = gson.fromJson(jsonString, SolutionDetailInfoBean.class);
		if ("0".equals(bean.getTransState())) {
			result.status = 2;
		}else {
			result.status = 0;
		}
		result.data = bean;


		return result;
	}
	
	
	/**
	 * Loads a page of courses filtered by college, level (sent as courseLevels), tags and name,
	 * paging with hasNextPage.
	 */
	public NetResult getCourselist(int curPage,String collegeCode,String lv,String courseTags,String courseName) throws Exception {
		String userName=SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "NAME");
		NetResult result = new NetResult();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("w3Account", userName));
		params.add(new BasicNameValuePair("curPage", curPage+""));
		params.add(new BasicNameValuePair("pageSize", "10"));
		params.add(new BasicNameValuePair("collegeCode", collegeCode));
		params.add(new BasicNameValuePair("courseName", courseName));
		params.add(new BasicNameValuePair("courseTags", courseTags));
		params.add(new BasicNameValuePair("courseLevels", lv));

		String requestUrl = ResourceContants.getEBG_MOBILE_MANAGE_URL();
		String jsonString = mServerAdapter.invokeServerMjetPost(mContext, requestUrl, "college", "getCourselist" , params);
		result.status = 0;
		if (IChannelUtils.isN(jsonString)) {
			return result;
		}
		Gson gson = new Gson();
		CollegePushCourseBean bean = gson.fromJson(jsonString, CollegePushCourseBean.class);
		if (bean.getStatus().equals("0")) {
			result.status = 2;
			if (bean.getResult()!=null&&bean.getResult().size()>=0){
				if(hasNextPage(bean.getResult().size()))
					result.totalSize= Integer.MAX_VALUE;
				else
					result.totalSize = bean.getResult().size();
			}else {
				result.totalSize=0;
			}
		}else {
			// On failure totalSize is 0, and a msg containing the expiry word raises status to 1
			// so callers can tell an expired login apart.
			result.totalSize=0;
			result.status = 0;
			if (bean.getMsg().contains("过期")) {
				result.status = 1;
			}
		}
		result.data = bean.getResult();

		return result;
	}
	
	
	/**
	 * Loads a course from course/getCourse into CourseEntityOld, whose parseData is called on a
	 * new instance. On failure msg goes to message with status 0.
	 */
	public NetResult getCourseDetilOld(String activity,String courseId) throws Exception {

		NetResult result = new NetResult();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("activityId", activity));
		params.add(new BasicNameValuePair("courseId", courseId));
		String userName = SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "NAME");
		params.add(new BasicNameValuePair("userAccount", userName));
		String requestUrl = ResourceContants.getEBG_MOBILE_MANAGE_URL();
		String jsonString = mServerAdapter.invokeServerMjetPost(mContext, requestUrl, "course", "getCourse" , params);
		result.status = 0;
		if (IChannelUtils.isN(jsonString)) {
			return result;
		}
		JSONObject jobj = new JSONObject(jsonString);
		if ("0".equals(jobj.optString("status"))) {
			CourseEntityOld entity = new CourseEntityOld();
			entity.parseData(jsonString);
			result.status = 2;
			result.data = entity;
		} else {
			result.status = 0;
			result.message = jobj.optString("msg");
		}
		return result;
	}
	
	/******获取地区列表 */
	public NetResult getRegionList() throws Exception {
		
		// Loads the regions through the adapter's getAppVersion with null params. Gson fills a
		// SortModel, and status "0" gives 2 with it; any other status leaves data unset.
		NetResult result = new NetResult();
		String jsonString = mServerAdapter.getAppVersion(mContext, ResourceContants.getEBG_MOBILE_MANAGE_URL(), "userCenter", "getRegionList", null);
		result.status = 0;
		if (IChannelUtils.isN(jsonString)) {
			return result;
		}
		Gson gs = new Gson();
		SortModel sortModel = gs.fromJson(jsonString, SortModel.class);
		if ("0".equals(sortModel.getStatus())) {
			result.status = 2;
			result.data = sortModel;
		} 

		return result;
	}
	
	// part: account

	/******注册账号：手机号、短信验证码与密码*/
	public NetResult accountCreate(com.huawei.ebgpartner.mobile.main.model.uniRegisterm registerInfo) throws Exception {

		// Creates an account from the form's country code, phone, password and SMS code. Success
		// needs status "1" and a true result flag, the reverse of the "0" convention most calls
		// here use.
		NetResult result = new NetResult();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("countryCode", registerInfo.countryCode));
		params.add(new BasicNameValuePair("mobile", registerInfo.phoneNumber));
		params.add(new BasicNameValuePair("password", registerInfo.password));
		params.add(new BasicNameValuePair("smsCode", registerInfo.smsCode));

		String retValue = mServerAdapter.invokeServerMjetPost(mContext,
				ResourceContants.getEBG_MOBILE_MANAGE_URL(),
				"uniRegister", "accountCreate", params);

		com.huawei.ebgpartner.mobile.main.model.uniRegisterBean entity = com.huawei.ebgpartner.mobile.main.model.uniRegisterBean
				.parse(retValue);
		// data always holds the server's result, so a refusal can show its message.
		if ("1".equals(entity.getStatus()) && entity.getResult().isResult()) {
			result.status = 2;
		} else
			result.status = 0;
		result.data = entity.getResult();

		return result;
	}

	/******注册成功后初始化单点登录用户*/
	public NetResult initSsoUser() throws Exception {

		// Initialises single sign-on for the stored login name. Success is simply a non-null
		// ResultEntity.
		NetResult result = new NetResult();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId", SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "NAME")));

		String retValue = mServerAdapter.invokeServerMjetPost(mContext,
				ResourceContants.getEBG_MOBILE_MANAGE_URL(),
				"uniRegister", "initSsoUser", params);

		ResultEntity entity = ResultEntity
				.parse(retValue);
		if (entity instanceof ResultEntity) {
			result.status = 2;
			result.data = entity;
		} else
			result.status = 0;

		return result;
	}

	/******校验账号是否存在（找回密码）*/
	public NetResult accountValidate(com.huawei.ebgpartner.mobile.main.model.uniRegisterm registerInfo) throws Exception {

		// Checks that an account exists for the country code and phone. It uses the same "1" plus
		// true-result rule, with the result object as data either way.
		NetResult result = new NetResult();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("countryCode", registerInfo.countryCode));
		params.add(new BasicNameValuePair("mobile", registerInfo.phoneNumber));

		String retValue = mServerAdapter.invokeServerMjetPost(mContext,
				ResourceContants.getEBG_MOBILE_MANAGE_URL(),
				"uniRegister", "accountValidate", params);

		com.huawei.ebgpartner.mobile.main.model.uniRegisterBean entity = com.huawei.ebgpartner.mobile.main.model.uniRegisterBean
				.parse(retValue);
		if ("1".equals(entity.getStatus()) && entity.getResult().isResult()) {
			result.status = 2;
		} else
			result.status = 0;
		result.data = entity.getResult();

		return result;
	}

	/******重置密码：手机号、短信验证码与新密码*/
	public NetResult passwordReset(com.huawei.ebgpartner.mobile.main.model.uniRegisterm registerInfo) throws Exception {

		// Resets the password using the form's verifyCode field, not the smsCode accountCreate
		// sends. The success rule is the same.
		NetResult result = new NetResult();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("countryCode", registerInfo.countryCode));
		params.add(new BasicNameValuePair("mobile", registerInfo.phoneNumber));
		params.add(new BasicNameValuePair("password", registerInfo.password));
		params.add(new BasicNameValuePair("verifyCode", registerInfo.verifyCode));

		String retValue = mServerAdapter.invokeServerMjetPost(mContext,
				ResourceContants.getEBG_MOBILE_MANAGE_URL(),
				"uniRegister", "passwordReset", params);

		com.huawei.ebgpartner.mobile.main.model.uniRegisterBean entity = com.huawei.ebgpartner.mobile.main.model.uniRegisterBean
				.parse(retValue);
		if ("1".equals(entity.getStatus()) && entity.getResult().isResult()) {
			result.status = 2;
		} else
			result.status = 0;
		result.data = entity.getResult();

		return result;
	}

	// part: content

	// part: points

	/******获取积分申报列表*/
	public NetResult ClubGetDeclarationList(int curPage) throws Exception {
		// Loads a page of point declarations for the user and the country name code.
		String userName = SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "NAME");
		NetResult result = new NetResult();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("w3Account", userName));
		params.add(new BasicNameValuePair("countryCode", userInfoUtils.getCountryNameCode()));
		params.add(new BasicNameValuePair("curPage", curPage + ""));
		params.add(new BasicNameValuePair("pageSize", "10"));

		String requestUrl = ResourceContants.getEBG_MOBILE_MANAGE_URL();
		String jsonString = mServerAdapter.invokeServerMjetPost(mContext, requestUrl, "creamClub", "getDeclarationList", params);
		result.status = 0;
		if (IChannelUtils.isN(jsonString)) {
			return result;
		}
		Gson gson = new Gson();
		com.huawei.ebgpartner.mobile.main.model.DeclarationBean bean = gson.fromJson(jsonString, com.huawei.ebgpartner.mobile.main.model.DeclarationBean.class);
		// Success needs status "0" and both result levels non-null. The entries are copied into a
		// new BaseModelEntity list and paged with hasNextPage; failure copies msg.
		if ("0".equals(bean.getStatus()) && bean.getResult() != null && bean.getResult().getResult() != null) {
			result.status = 2;
			ArrayList<com.huawei.ebgpartner.mobile.main.model.BaseModelEntity> values = new ArrayList<com.huawei.ebgpartner.mobile.main.model.BaseModelEntity>();
			values.addAll(bean.getResult().getResult());
			if (hasNextPage(values.size()))
				result.totalSize = Integer.MAX_VALUE;
			else
				result.totalSize = values.size();
			result.data = values;
		} else {
			result.status = 0;
			result.message = bean.getMsg();
		}
		return result;
	}

	/******获取积分申报审批记录*/
	public NetResult ClubGetApproveDeclaration(int declareId) throws Exception {
		// Loads the approval records of declareId, which is turned into text with + "". Status "0"
		// gives 2 with the bean, and anything else copies msg.
		NetResult result = new NetResult();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("declareId", declareId + ""));

		String requestUrl = ResourceContants.getEBG_MOBILE_MANAGE_URL();
		String jsonString = mServerAdapter.invokeServerMjetPost(mContext, requestUrl, "creamClub", "getApproveDeclaration", params);
		result.status = 0;
		if (IChannelUtils.isN(jsonString)) {
			return result;
		}
		Gson gson = new Gson();
		com.huawei.ebgpartner.mobile.main.model.ApproveBean bean = gson.fromJson(jsonString, com.huawei.ebgpartner.mobile.main.model.ApproveBean.class);
		if ("0".equals(bean.getStatus())) {
			result.status = 2;
			result.data = bean;
		} else {
			result.status = 0;
			result.message = bean.getMsg();
		}
		return result;
	}

	/******获取积分申报表单定义*/
	public NetResult getApplyForPointsInfo() throws Exception {
		// Loads the points form definition for the country. message and data are set in both
		// outcomes.
		NetResult result = new NetResult();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("countryCode", userInfoUtils.getCountryNameCode()));

		String requestUrl = ResourceContants.getEBG_MOBILE_MANAGE_URL();
		String jsonString = mServerAdapter.invokeServerMjetPost(mContext, requestUrl, "creamClub", "getApplyForPointsInfo", params);
		result.status = 0;
		if (IChannelUtils.isN(jsonString)) {
			return result;
		}
		Gson gson = new Gson();
		com.huawei.ebgpartner.mobile.main.model.Apply4PointsEntity bean = gson.fromJson(jsonString, com.huawei.ebgpartner.mobile.main.model.Apply4PointsEntity.class);
		if ("0".equals(bean.status)) {
			result.status = 2;
		} else {
			result.status = 0;
		}
		result.message = bean.msg;
		result.data = bean;
		return result;
	}

	/******获取币种列表*/
	public NetResult getCurrencyList() throws Exception {
		// Loads the currencies for the country. data is set only on status "0", and msg only on
		// failure.
		NetResult result = new NetResult();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("countryCode", userInfoUtils.getCountryNameCode()));

		String requestUrl = ResourceContants.getEBG_MOBILE_MANAGE_URL();
		String jsonString = mServerAdapter.invokeServerMjetPost(mContext, requestUrl, "creamClub", "getCurrencyList", params);
		result.status = 0;
		if (IChannelUtils.isN(jsonString)) {
			return result;
		}
		Gson gson = new Gson();
		com.huawei.ebgpartner.mobile.main.model.CurrencyBean bean = gson.fromJson(jsonString, com.huawei.ebgpartner.mobile.main.model.CurrencyBean.class);
		if ("0".equals(bean.getStatus())) {
			result.status = 2;
			result.data = bean;
		} else {
			result.status = 0;
			result.message = bean.getMsg();
		}
		return result;
	}

	/******提交或重新提交积分申报*/
	public NetResult submitForm(List<NameValuePair> params) throws Exception {
		// Posts the caller's prepared pairs unchanged to creamClub/submitDeclaration. message and
		// the response bean are returned in both outcomes.
		NetResult result = new NetResult();
		String requestUrl = ResourceContants.getEBG_MOBILE_MANAGE_URL();
		String jsonString = mServerAdapter.invokeServerMjetPost(mContext, requestUrl, "creamClub", "submitDeclaration", params);
		result.status = 0;
		if (IChannelUtils.isN(jsonString)) {
			return result;
		}
		Gson gson = new Gson();
		com.huawei.ebgpartner.mobile.main.model.ResponseEntity bean = gson.fromJson(jsonString, com.huawei.ebgpartner.mobile.main.model.ResponseEntity.class);
		if ("0".equals(bean.status)) {
			result.status = 2;
		} else {
			result.status = 0;
		}
		result.message = bean.msg;
		result.data = bean;
		return result;
	}

	// part: leads

	// part: business

	/******校验扫描到的资质证书编号：data 为证书文件的下载地址，message 为服务器指定的密钥编号*/
	public NetResult certificateValid(String cerNum) throws Exception {

		// cerNum goes into the path certificateValid/<cerNum> with null params. A status other
		// than "0" leaves data unset but still fills message.
		NetResult result = new NetResult();
		String retValue = "";

		retValue = mServerAdapter.invokeServerMjetGet(mContext,ResourceContants.getEBG_MOBILE_MANAGE_URL(),"certificate", "certificateValid/"+cerNum,null);

		result.status = 0;
		if (IChannelUtils.isN(retValue)) {
			return result;
		}
		JSONObject jobj = new JSONObject(retValue);
		if ("0".equals(jobj.optString("status"))) {
			result.status = 2;
			result.data = jobj.optString("fileUrl");
		} else {
			result.status = 0;
		}
		result.message = jobj.optString("msg");

		return result;
	}

	// part: college I

	/******获取学院列表（学院首页） */
	public NetResult getCollegeList() throws Exception {
		// Loads the colleges for the stored user. A missing array or a non-"0" status leaves
		// status 0 with msg.
		String userName=SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "NAME");
		NetResult result = new NetResult();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("w3Account", userName));

		String requestUrl = ResourceContants.getEBG_MOBILE_MANAGE_URL();
		String jsonString = mServerAdapter.invokeServerMjetPost(mContext, requestUrl, "college", "getCollegeList" , params);
		result.status = 0;
		if (IChannelUtils.isN(jsonString)) {
			return result;
		}
		JSONObject jobj = new JSONObject(jsonString);
		JSONArray array = jobj.optJSONArray("result");
		if ("0".equals(jobj.optString("status")) && array != null) {
			Gson gson = new Gson();
			ArrayList<com.huawei.ebgpartner.mobile.main.model.CollegeBean> list = new ArrayList<com.huawei.ebgpartner.mobile.main.model.CollegeBean>();
			// Each element of the "result" array is turned back into text and mapped by Gson to a
			// CollegeBean, keeping the array order.
			for (int i = 0; i < array.length(); i++) {
				list.add(gson.fromJson(array.optJSONObject(i).toString(), com.huawei.ebgpartner.mobile.main.model.CollegeBean.class));
			}
			result.status = 2;
			result.data = list;
		} else {
			result.message = jobj.optString("msg");
		}
		return result;
	}

	/******获取精品专题列表（学院首页） */
	public NetResult getExcellentSubjectList() throws Exception {
		// Loads the featured subjects. data is the nested result list when status is "0" and the
		// outer result exists; otherwise msg goes to message.
		String userName=SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "NAME");
		NetResult result = new NetResult();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("w3Account", userName));

		String requestUrl = ResourceContants.getEBG_MOBILE_MANAGE_URL();
		String jsonString = mServerAdapter.invokeServerMjetPost(mContext, requestUrl, "college", "getExcellentSubjectList" , params);
		result.status = 0;
		if (IChannelUtils.isN(jsonString)) {
			return result;
		}
		Gson gson = new Gson();
		com.huawei.ebgpartner.mobile.main.model.ExcellentEntity entity = gson.fromJson(jsonString, com.huawei.ebgpartner.mobile.main.model.ExcellentEntity.class);
		if ("0".equals(entity.getStatus()) && entity.getResult() != null) {
			result.status = 2;
			result.data = entity.getResult().getResult();
		} else {
			result.message = entity.getMsg();
		}
		return result;
	}

	/******获取大转盘中奖记录 */
	public NetResult getBigcircleAwordRecord() throws Exception {
		// Loads the user's prize wheel records. message and data are returned in both outcomes.
		String userName=SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "NAME");
		NetResult result = new NetResult();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("w3Account", userName));

		String requestUrl = ResourceContants.getEBG_MOBILE_MANAGE_URL();
		String jsonString = mServerAdapter.invokeServerMjetPost(mContext, requestUrl, "luckDraw", "getBigcircleAwordRecord" , params);
		result.status = 0;
		if (IChannelUtils.isN(jsonString)) {
			return result;
		}
		Gson gson = new Gson();
		com.huawei.ebgpartner.mobile.main.model.AwordRecordBean bean = gson.fromJson(jsonString, com.huawei.ebgpartner.mobile.main.model.AwordRecordBean.class);
		// The prize wheel answers status "1" on success.
		if ("1".equals(bean.status)) {
			result.status = 2;
		}
		result.message = bean.msg;
		result.data = bean;
		return result;
	}

	/******大转盘抽奖 */
	public NetResult playBigcircleAword() throws Exception {
		// Spins the prize wheel once. The same "1" success rule applies, and the full result
		// entity goes into data either way.
		String userName=SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "NAME");
		NetResult result = new NetResult();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("w3Account", userName));

		String requestUrl = ResourceContants.getEBG_MOBILE_MANAGE_URL();
		String jsonString = mServerAdapter.invokeServerMjetPost(mContext, requestUrl, "luckDraw", "playBigcircleAword" , params);
		result.status = 0;
		if (IChannelUtils.isN(jsonString)) {
			return result;
		}
		Gson gson = new Gson();
		com.huawei.ebgpartner.mobile.main.model.AwordResultEntity entity = gson.fromJson(jsonString, com.huawei.ebgpartner.mobile.main.model.AwordResultEntity.class);
		if ("1".equals(entity.status)) {
			result.status = 2;
		}
		result.message = entity.msg;
		result.data = entity;
		return result;
	}

	/******记录课程分享（分享可增加抽奖次数） */
	public NetResult sendShareRecord(String courseId, String courseName) throws Exception {
		// Records a course share for the stored user. Status "1" counts as success, as in the
		// other prize wheel calls.
		String userName=SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "NAME");
		NetResult result = new NetResult();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("w3Account", userName));
		params.add(new BasicNameValuePair("courseId", courseId));
		params.add(new BasicNameValuePair("courseName", courseName));

		String requestUrl = ResourceContants.getEBG_MOBILE_MANAGE_URL();
		String jsonString = mServerAdapter.invokeServerMjetPost(mContext, requestUrl, "luckDraw", "sendShareRecord" , params);
		result.status = 0;
		if (IChannelUtils.isN(jsonString)) {
			return result;
		}
		JSONObject jobj = new JSONObject(jsonString);
		if ("1".equals(jobj.optString("status"))) {
			result.status = 2;
		}
		result.message = jobj.optString("msg");
		return result;
	}

	// part: college II

	/******获取学院热门搜索词*/
	public NetResult findTopSearchInfoList() throws Exception {
		// Loads the hot search words. Status 2 also needs a non-empty list, so an empty list is
		// reported as a failure with msg.
		String userName=SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "NAME");
		NetResult result = new NetResult();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId", userName));

		String requestUrl = ResourceContants.getEBG_MOBILE_MANAGE_URL();
		String jsonString = mServerAdapter.invokeServerMjetPost(mContext, requestUrl, "college", "findTopSearchInfoList" , params);
		result.status = 0;
		if (IChannelUtils.isN(jsonString)) {
			return result;
		}
		Gson gson = new Gson();
		com.huawei.ebgpartner.mobile.main.model.HotSearchEntity entity = gson.fromJson(jsonString, com.huawei.ebgpartner.mobile.main.model.HotSearchEntity.class);
		if ("0".equals(entity.getStatus()) && entity.getList() != null && entity.getList().size() > 0) {
			result.status = 2;
			result.data = entity;
		} else {
			result.message = entity.getMsg();
		}
		return result;
	}

	/******统计学院搜索词（热搜）*/
	public NetResult saveOrUpdateTopSearchInfo(String searchName) throws Exception {
		// Reports searchName for the hot-search count. Only status and msg are read.
		String userName=SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "NAME");
		NetResult result = new NetResult();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId", userName));
		params.add(new BasicNameValuePair("searchName", searchName));

		String requestUrl = ResourceContants.getEBG_MOBILE_MANAGE_URL();
		String jsonString = mServerAdapter.invokeServerMjetPost(mContext, requestUrl, "college", "saveOrUpdateTopSearchInfo" , params);
		result.status = 0;
		if (IChannelUtils.isN(jsonString)) {
			return result;
		}
		JSONObject jobj = new JSONObject(jsonString);
		if ("0".equals(jobj.optString("status"))) {
			result.status = 2;
		}
		result.message = jobj.optString("msg");
		return result;
	}

	/******按名称搜索课程*/
	public NetResult findCourseByTopSearch(int curPage, int pageSize, String typeCode, String tagStr, String courseName) throws Exception {
		// Searches courses by type, tag (sent as tagName) and name with caller paging. The results
		// are copied into a new ArrayList for data, and paging uses hasNextPage's threshold of 10
		// whatever pageSize is.
		String userName=SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "NAME");
		NetResult result = new NetResult();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId", userName));
		params.add(new BasicNameValuePair("typeCode", typeCode));
		params.add(new BasicNameValuePair("tagName", tagStr));
		params.add(new BasicNameValuePair("courseName", courseName));
		params.add(new BasicNameValuePair("curPage", String.valueOf(curPage)));
		params.add(new BasicNameValuePair("pageSize", String.valueOf(pageSize)));

		String requestUrl = ResourceContants.getEBG_MOBILE_MANAGE_URL();
		String jsonString = mServerAdapter.invokeServerMjetPost(mContext, requestUrl, "college", "findCourseByTopSearch" , params);
		result.status = 0;
		if (IChannelUtils.isN(jsonString)) {
			return result;
		}
		Gson gson = new Gson();
		com.huawei.ebgpartner.mobile.main.model.HomeCourseEntity entity = gson.fromJson(jsonString, com.huawei.ebgpartner.mobile.main.model.HomeCourseEntity.class);
		if ("0".equals(entity.getStatus()) && entity.getResult() != null) {
			result.status = 2;
			if (hasNextPage(entity.getResult().size()))
				result.totalSize = Integer.MAX_VALUE;
			else
				result.totalSize = entity.getResult().size();
			result.data = new ArrayList<com.huawei.ebgpartner.mobile.main.model.HomeCourseEntity.ResultBean>(entity.getResult());
		}
		return result;
	}

	/******按名称搜索面授活动；query 为以 ? 开头的查询串，接在地址后*/
	public NetResult findActivityByTopSearch(int pageSize, int curPage, String query) throws Exception {
		// The nameless query pair goes first, ahead of userId and the paging pairs. Success needs
		// status "0" and both result levels, and data is a copy of the inner list, paged with
		// hasNextPage.
		String userName=SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "NAME");
		NetResult result = new NetResult();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("", query));
		params.add(new BasicNameValuePair("userId", userName));
		params.add(new BasicNameValuePair("curPage", String.valueOf(curPage)));
		params.add(new BasicNameValuePair("pageSize", String.valueOf(pageSize)));

		String requestUrl = ResourceContants.getEBG_MOBILE_MANAGE_URL();
		String jsonString = mServerAdapter.invokeServerMjetPost(mContext, requestUrl, "college", "findActivityByTopSearch" , params);
		result.status = 0;
		if (IChannelUtils.isN(jsonString)) {
			return result;
		}
		Gson gson = new Gson();
		com.huawei.ebgpartner.mobile.main.model.HotActivityEntity entity = gson.fromJson(jsonString, com.huawei.ebgpartner.mobile.main.model.HotActivityEntity.class);
		if ("0".equals(entity.getStatus()) && entity.getResult() != null && entity.getResult().getResult() != null) {
			result.status = 2;
			if (hasNextPage(entity.getResult().getResult().size()))
				result.totalSize = Integer.MAX_VALUE;
			else
				result.totalSize = entity.getResult().getResult().size();
			result.data = new ArrayList<com.huawei.ebgpartner.mobile.main.model.HotActivityEntity.Result.ResultBean>(entity.getResult().getResult());
		}
		return result;
	}

	/******获取指派给我的专题（稍后学习）*/
	public NetResult getassSubject(int curPage, int pageSize) throws Exception {
		// Loads the subjects assigned to the user with caller paging. It makes the same
		// nested-result checks and pages with hasNextPage; failure copies msg.
		String userName=SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "NAME");
		NetResult result = new NetResult();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId", userName));
		params.add(new BasicNameValuePair("curPage", String.valueOf(curPage)));
		params.add(new BasicNameValuePair("pageSize", String.valueOf(pageSize)));

		String requestUrl = ResourceContants.getEBG_MOBILE_MANAGE_URL();
		String jsonString = mServerAdapter.invokeServerMjetPost(mContext, requestUrl, "college", "getassSubject" , params);
		result.status = 0;
		if (IChannelUtils.isN(jsonString)) {
			return result;
		}
		Gson gson = new Gson();
		com.huawei.ebgpartner.mobile.main.model.StudyTaskBean bean = gson.fromJson(jsonString, com.huawei.ebgpartner.mobile.main.model.StudyTaskBean.class);
		if ("0".equals(bean.getStatus()) && bean.getResult() != null && bean.getResult().getResult() != null) {
			result.status = 2;
			if (hasNextPage(bean.getResult().getResult().size()))
				result.totalSize = Integer.MAX_VALUE;
			else
				result.totalSize = bean.getResult().getResult().size();
			result.data = new ArrayList<com.huawei.ebgpartner.mobile.main.model.StudyTaskBean.Result.ResultBean>(bean.getResult().getResult());
		} else {
			result.message = bean.getMsg();
		}
		return result;
	}

	/******获取我收藏的专题*/
	public NetResult getmyAssSubject(int curPage, int pageSize) throws Exception {
		// Loads the user's saved subjects, parsed with ExcellentEntity like the featured list,
		// with the same checks and paging.
		String userName=SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "NAME");
		NetResult result = new NetResult();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId", userName));
		params.add(new BasicNameValuePair("curPage", String.valueOf(curPage)));
		params.add(new BasicNameValuePair("pageSize", String.valueOf(pageSize)));

		String requestUrl = ResourceContants.getEBG_MOBILE_MANAGE_URL();
		String jsonString = mServerAdapter.invokeServerMjetPost(mContext, requestUrl, "college", "getmyAssSubject" , params);
		result.status = 0;
		if (IChannelUtils.isN(jsonString)) {
			return result;
		}
		Gson gson = new Gson();
		com.huawei.ebgpartner.mobile.main.model.ExcellentEntity entity = gson.fromJson(jsonString, com.huawei.ebgpartner.mobile.main.model.ExcellentEntity.class);
		if ("0".equals(entity.getStatus()) && entity.getResult() != null && entity.getResult().getResult() != null) {
			result.status = 2;
			if (hasNextPage(entity.getResult().getResult().size()))
				result.totalSize = Integer.MAX_VALUE;
			else
				result.totalSize = entity.getResult().getResult().size();
			result.data = new ArrayList<com.huawei.ebgpartner.mobile.main.model.ExcellentEntity.Result.ResultBean>(entity.getResult().getResult());
		} else {
			result.message = entity.getMsg();
		}
		return result;
	}

	/******获取我的活动列表（学习空间）*/
	public NetResult schoolGetActivityLists(int currentPage ,String Id,boolean hasTopBar) throws Exception {

		// Loads the user's own activities, sending Id as a nameless pair and then the named
		// userAccount and paging pairs. hasTopBar goes to the parser, and status 2 needs a
		// non-null list.
		NetResult result = new NetResult();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		String userid=SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "NAME");
		params.add(new BasicNameValuePair("", Id));
		params.add(new BasicNameValuePair("userAccount", userid));
		params.add(new BasicNameValuePair("pageSize", "10"));
		params.add(new BasicNameValuePair("curPage", String.valueOf(currentPage)));

		String requestUrl = ResourceContants.getEBG_MOBILE_MANAGE_URL();
		String jsonString = mServerAdapter.invokeServerMjetPost(mContext, requestUrl, "college", "getMyActivityList" , params);

		CollegeEventListEntity listEntity = CollegeEventListEntity.parse(jsonString, hasTopBar, currentPage);

		if (listEntity.dataList != null) {
			result.status = 2;
			result.data = listEntity.dataList;
			result.AllData = listEntity;
			if (hasNextPage(listEntity.dataList.size()))
				result.totalSize = Integer.MAX_VALUE;
			else
				result.totalSize = listEntity.dataList.size();
		} else
			result.status = 0;

		return result;
	}

	/******获取专题详情*/
	public NetResult getSubjectDetil(String subjectId) throws Exception {
		// Loads a subject's detail. data is the result object on status "0"; otherwise msg goes to
		// message.
		String userName=SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "NAME");
		NetResult result = new NetResult();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId", userName));
		params.add(new BasicNameValuePair("subjectId", subjectId));

		String requestUrl = ResourceContants.getEBG_MOBILE_MANAGE_URL();
		String jsonString = mServerAdapter.invokeServerMjetPost(mContext, requestUrl, "college", "getSubjectDetil" , params);
		result.status = 0;
		if (IChannelUtils.isN(jsonString)) {
			return result;
		}
		Gson gson = new Gson();
		com.huawei.ebgpartner.mobile.main.model.SubjectEntity entity = gson.fromJson(jsonString, com.huawei.ebgpartner.mobile.main.model.SubjectEntity.class);
		if ("0".equals(entity.getStatus()) && entity.getResult() != null) {
			result.status = 2;
			result.data = entity.getResult();
		} else {
			result.message = entity.getMsg();
		}
		return result;
	}

	/******收藏或取消收藏专题，data 为收藏后的状态*/
	public NetResult subjectAddOrCancel(String subjectId) throws Exception {
		// optBoolean yields false when "result" is missing or not a boolean, and data is only set
		// on status "0".
		String userName=SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "NAME");
		NetResult result = new NetResult();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId", userName));
		params.add(new BasicNameValuePair("subjectId", subjectId));

		String requestUrl = ResourceContants.getEBG_MOBILE_MANAGE_URL();
		String jsonString = mServerAdapter.invokeServerMjetPost(mContext, requestUrl, "college", "subjectAddOrCancel" , params);
		result.status = 0;
		if (IChannelUtils.isN(jsonString)) {
			return result;
		}
		JSONObject jobj = new JSONObject(jsonString);
		if ("0".equals(jobj.optString("status"))) {
			result.status = 2;
			result.data = jobj.optBoolean("result");
		}
		result.message = jobj.optString("msg");
		return result;
	}

	/******发表专题评论；commentTo 非空时为回复*/
	public NetResult subjectAddcomments(String commentTo, String subjectId, String content) throws Exception {
		// Posts a subject comment for the stored user. On status "0" the returned comment object,
		// if present, is mapped by Gson to the comment list's item type; msg always goes to
		// message.
		String userName=SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "NAME");
		NetResult result = new NetResult();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId", userName));
		params.add(new BasicNameValuePair("commentTo", commentTo));
		params.add(new BasicNameValuePair("subjectId", subjectId));
		params.add(new BasicNameValuePair("content", content));

		String requestUrl = ResourceContants.getEBG_MOBILE_MANAGE_URL();
		String jsonString = mServerAdapter.invokeServerMjetPost(mContext, requestUrl, "college", "subjectAddcomments" , params);
		result.status = 0;
		if (IChannelUtils.isN(jsonString)) {
			return result;
		}
		JSONObject jobj = new JSONObject(jsonString);
		if ("0".equals(jobj.optString("status"))) {
			result.status = 2;
			JSONObject comment = jobj.optJSONObject("result");
			if (comment != null) {
				result.data = new Gson().fromJson(comment.toString(), com.huawei.ebgpartner.mobile.main.model.SubjectCommentEntity.ResultBean.ResultBean1.class);
			}
		}
		result.message = jobj.optString("msg");
		return result;
	}

	/******获取专题评论列表*/
	public NetResult subjectComments(String subjectId, int curPage, int pageSize) throws Exception {
		// Loads a subject's comments. totalSize is the server's total, not the page length, and
		// data is an empty list when the result list is null.
		String userName=SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "NAME");
		NetResult result = new NetResult();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId", userName));
		params.add(new BasicNameValuePair("subjectId", subjectId));
		params.add(new BasicNameValuePair("curPage", String.valueOf(curPage)));
		params.add(new BasicNameValuePair("pageSize", String.valueOf(pageSize)));

		String requestUrl = ResourceContants.getEBG_MOBILE_MANAGE_URL();
		String jsonString = mServerAdapter.invokeServerMjetPost(mContext, requestUrl, "college", "subjectComments" , params);
		result.status = 0;
		if (IChannelUtils.isN(jsonString)) {
			return result;
		}
		Gson gson = new Gson();
		com.huawei.ebgpartner.mobile.main.model.SubjectCommentEntity entity = gson.fromJson(jsonString, com.huawei.ebgpartner.mobile.main.model.SubjectCommentEntity.class);
		if ("0".equals(entity.getStatus()) && entity.getResult() != null) {
			result.status = 2;
			ArrayList<com.huawei.ebgpartner.mobile.main.model.SubjectCommentEntity.ResultBean.ResultBean1> list = new ArrayList<com.huawei.ebgpartner.mobile.main.model.SubjectCommentEntity.ResultBean.ResultBean1>();
			if (entity.getResult().getResult() != null) {
				list.addAll(entity.getResult().getResult());
			}
			result.totalSize = entity.getResult().getTotal();
			result.data = list;
		} else {
			result.message = entity.getMsg();
		}
		return result;
	}

	/******获取专题下的课程*/
	public NetResult subjectCourseList(String subjectId, int curPage, int pageSize) throws Exception {
		// Loads the courses of a subject. totalSize is just this page's size, with no MAX_VALUE
		// paging.
		String userName=SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "NAME");
		NetResult result = new NetResult();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId", userName));
		params.add(new BasicNameValuePair("subjectId", subjectId));
		params.add(new BasicNameValuePair("curPage", String.valueOf(curPage)));
		params.add(new BasicNameValuePair("pageSize", String.valueOf(pageSize)));

		String requestUrl = ResourceContants.getEBG_MOBILE_MANAGE_URL();
		String jsonString = mServerAdapter.invokeServerMjetPost(mContext, requestUrl, "college", "subjectCourseList" , params);
		result.status = 0;
		if (IChannelUtils.isN(jsonString)) {
			return result;
		}
		Gson gson = new Gson();
		com.huawei.ebgpartner.mobile.main.model.SubjectCourseListEntity entity = gson.fromJson(jsonString, com.huawei.ebgpartner.mobile.main.model.SubjectCourseListEntity.class);
		if ("0".equals(entity.getStatus()) && entity.getResult() != null && entity.getResult().getResult() != null) {
			result.status = 2;
			result.totalSize = entity.getResult().getResult().size();
			result.data = entity.getResult().getResult();
		} else {
			result.message = entity.getMsg();
		}
		return result;
	}

	/******获取某公司的解决方案列表*/
	public NetResult getPlanByCompany(int curPage, String programmeId, String professionId,
			String regionId, String companyId, String cooperateProductId) throws Exception {

		// Loads one company's solutions, copying the first result's proList into list.
		NetResult result = new NetResult();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("programmeId", programmeId));
		params.add(new BasicNameValuePair("cooperateProductId", cooperateProductId));
		params.add(new BasicNameValuePair("professionId", professionId));
		params.add(new BasicNameValuePair("companyId", companyId));
		params.add(new BasicNameValuePair("regionId", regionId));
		params.add(new BasicNameValuePair("curPage", ""+curPage));
		params.add(new BasicNameValuePair("pageSize", "10"));

		String requestUrl = ResourceContants.getEBG_MOBILE_MANAGE_URL();
		String jsonString = mServerAdapter.invokeServerMjetPost(mContext, requestUrl, "programme", "getPlanByCompany" , params);
		result.status = 0;
		if (IChannelUtils.isN(jsonString)) {
			return result;
		}
		Gson gson = new Gson();
		ProgrammeListBean bean = gson.fromJson(jsonString, ProgrammeListBean.class);
		ArrayList<ProgrammeListBean.ResultBean.ProListBean> list = new ArrayList<ProgrammeListBean.ResultBean.ProListBean>();
		// Status 2 needs only a non-null result, while data is always the list, which stays empty
		// when nothing came back. Paging uses hasNextPage on the copied list.
		if (bean.getResult() != null) {
			result.status = 2;
			if (bean.getResult().size() > 0 && bean.getResult().get(0) != null && bean.getResult().get(0).getProList() != null) {
				list.addAll(bean.getResult().get(0).getProList());
			}
			if (hasNextPage(list.size()))
				result.totalSize = Integer.MAX_VALUE;
			else
				result.totalSize = list.size();
		}
		result.data = list;
		return result;
	}

	// part: start

	/******获取精品课程列表（首页热门课程） */
	public NetResult getCompetitiveList() throws Exception {
		// Loads the featured courses for the home page for the stored user. Status "0" gives 2
		// with the full entity; otherwise status stays 0 and data stays unset.
		String userName=SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "NAME");
		NetResult result = new NetResult();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("w3Account", userName));

		String requestUrl = ResourceContants.getEBG_MOBILE_MANAGE_URL();
		String jsonString = mServerAdapter.invokeServerMjetPost(mContext, requestUrl, "college", "getCompetitiveList" , params);
		result.status = 0;
		if (IChannelUtils.isN(jsonString)) {
			return result;
		}
		// The reply is cached so the home page can drop its course row when a later fetch fails.
		com.huawei.ebgpartner.mobile.main.utils.ParternnerDbUtils.getInstance(mContext).saveHomeCourseCache(jsonString);
		Gson gson = new Gson();
		com.huawei.ebgpartner.mobile.main.model.HomeCourseEntity entity = gson.fromJson(jsonString, com.huawei.ebgpartner.mobile.main.model.HomeCourseEntity.class);
		if ("0".equals(entity.getStatus())) {
			result.status = 2;
			result.data = entity;
		}
		return result;
	}

}
