/*
 * Runs one document upload on a worker thread. run calls startUpload, which gets a user token,
 * builds the upload service URL, stores that URL on the document model and then calls
 * selectUpload. selectUpload lets subclasses load the stored model, show earlier progress and
 * carry out the upload. Failures before that point go to the upload listener as an error code and
 * message written onto the model.
 */
package com.huawei.mjet.request.edm.upload.thread;

import android.content.Context;

import com.huawei.mjet.request.edm.upload.IUploadListener;
import com.huawei.mjet.request.edm.upload.model.DocVO;
import com.huawei.mjet.request.edm.utils.MPGetEdmServiceDomain;
import com.huawei.mjet.request.edm.utils.MPRequestUserToken;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.error.MPErrorMsgEnum;
import com.huawei.mjet.request.receiver.MPHttpResult;
import com.huawei.mjet.request.thread.MPBaseThread;
import com.huawei.mjet.utility.LogTools;

import java.net.HttpURLConnection;

public abstract class AbsUploadThread extends MPBaseThread {
	
	/**
	 * Resolves to the runtime subclass name, so messages logged through it carry the concrete
	 * thread's name, while run logs under AbsUploadThread.
	 */
	protected final String LOG_TAG = this.getClass().getSimpleName();
	
	/** 监听 */
	private IUploadListener uploadListener;
	/** 上下文  */
	private Context mContext;
	/** http异常监听 */
	private IHttpErrorHandler httpErrorHandler;
	
	/** 文档视图模型 */
	protected DocVO mDocVO = null;
	
	/**
	 * Stores the collaborators without null checks. A null listener is tolerated later, but docVO
	 * is dereferenced in startUpload and getUserToken.
	 */
	public AbsUploadThread(Context context, DocVO docVO, IUploadListener uploadListener, IHttpErrorHandler httpErrorHandler){
		mContext = context;
		this.uploadListener = uploadListener;
		this.httpErrorHandler = httpErrorHandler;
		
		this.mDocVO = docVO;
	}
	
	@Override
	public void run() {
		LogTools.p(AbsUploadThread.class.getSimpleName(), "AbsUploadThread run start:" + getId());
		startUpload();
		LogTools.p(AbsUploadThread.class.getSimpleName(), "AbsUploadThread run end:" + getId());
	}
	
	/**
	 * 开启上传
	 */
	protected void startUpload() {
		// STEP 1. 获取token
		MPHttpResult httpResult = getUserToken(getContext());
		// A null token result is only logged; the listener hears nothing in that case.
		if(httpResult != null ){
			if(httpResult.getResponseCode()==HttpURLConnection.HTTP_OK){
				String token = httpResult.getResult();
				// A 200 reply with empty text is reported as SERVER_EXCEPTION, so selectUpload is
				// reached only with a non-empty token.
				if(!token.equals("")){
					// STEP 2. 获得服务器地址
					String serverUrl = getServiceUrl(getContext());
					// The URL has to be set before selectUpload, which passes this model to the
					// database lookup and on to startUploadFile as the user's selection.
					mDocVO.setServiceURL(serverUrl);
					// STEP 3. 检查本地是否已经缓存该文件，根据判断结果进入相应的方法
					selectUpload(mDocVO, token);
				}else{
					LogTools.e(LOG_TAG, "[Method:startUpload]  token is empty...");
					if(null != uploadListener) {
						mDocVO.setErrorCode(MPErrorMsgEnum.SERVER_EXCEPTION.code);
						mDocVO.setErrorMsg("token is empty..");
						uploadListener.uploadFailure(mDocVO);
					}
				}
			}else{
				if(null != uploadListener) {
					// Non-200 results pass the token request's own code and text straight to the
					// listener.
					mDocVO.setErrorCode(httpResult.getResponseCode());
					mDocVO.setErrorMsg(httpResult.getResult());
					uploadListener.uploadFailure(mDocVO);
				}else{
					LogTools.e(LOG_TAG, "[Method:startUpload] uploadListener is null,Please set..");
				}
			}
		}else{
			LogTools.e(LOG_TAG, "[Method:startUpload]  The httpResult of getUserToken is null...");
		}
	}
	
	/**
	 * 根据条件，开启上传
	 * @param docVO
	 * @param token
	 */
	protected void selectUpload(DocVO docVO, String token){
		// Replaces the shared model with the stored one. Subclasses must return non-null, since
		// the next line dereferences it. The caller's docVO keeps the fresh service URL and goes
		// along as the second model.
		mDocVO = getDocVoFromDatabase(docVO);
		LogTools.p(LOG_TAG, "[Method:selectUpload] haveReadPoint:" + mDocVO.getHaveReadPoint());
		
		// ---- step 1. Show progress of the last upload.
		showLastUploadProgress(mDocVO);
		
		// ---- step 2. Go on upload file by served cache.
		startUploadFile(getContext(), mDocVO, docVO, token);
	}
	
	/**
	 * Go on upload file by local cache.
	 * @param context
	 * @param dbDocVO    Domain model of caching file in local database.
	 * @param docVO    Domain model of user selection. 
	 * @param token   User token.
	 */
	protected abstract void startUploadFile(Context context, DocVO dbDocVO, DocVO docVO, String token);
	
	/**
	 * 展示上次上传的进度
	 * @param docVO
	 */
	protected abstract void showLastUploadProgress(DocVO docVO);
	
	/**
	 * 在数据库中获取上次上传的文件的信息
	 */
	protected abstract DocVO getDocVoFromDatabase(DocVO newDocVO);
	
	
	/**
	 * Get the Context object.
	 * @return
	 */
	protected Context getContext(){
		return mContext;
	}
	/**
	 * Get upload listener.
	 * @return
	 */
	protected IUploadListener getUploadListener(){
		return uploadListener;
	}
	
	
	/**
	 * 获取用户token
	 */
	protected MPHttpResult getUserToken(Context context){
		MPRequestUserToken requestToken = MPRequestUserToken.getInstance();
		// The handler is set on the shared token requester just before the call, so failures of
		// this request reach this thread's handler.
		requestToken.setHttpErrorHandler(httpErrorHandler);
		return requestToken.getUserToken(context
				, mDocVO.getTokenUrl());
		
	}
	
	/**
	 * 获取服务器地址
	 */
	protected String getServiceUrl(Context context){
		//获取服务url   
		String serviceUrl = MPGetEdmServiceDomain.getInstance().getServiceDomain(context);
		// Appends the fixed path with no separator. For example, a domain ending in /edoc/ gives
		// .../edoc/rest/public/mobile2/upload?, so the domain needs its trailing slash.
		return new StringBuilder().append(serviceUrl).append("rest/public/mobile2/upload?").toString();
	}
	
	/**
	 * 清除token缓存
	 * @param context
	 */
	protected void clearCacheOfUserToken(Context context){
		MPRequestUserToken requestToken = MPRequestUserToken.getInstance();
		// Resets the cached token, cache date and expiry stored under this model's token URL, so
		// the next getUserToken goes to the server.
		requestToken.clearCache(context, mDocVO.getTokenUrl());
	}
}
