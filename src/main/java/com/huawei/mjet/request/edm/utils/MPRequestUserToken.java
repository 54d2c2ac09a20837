/*
 * Obtains a user token from a token URL and caches it in the mjet_preferences store. Each key is
 * the URL's MD5 plus a suffix for the token, the cache time or the expiry. getUserToken serves a
 * cached token while it is fresh. Otherwise it calls the synchronized requestUserToken, which
 * sends a GET or POST, pulls the token field from the JSON reply, caches it with cacheResult and
 * returns the bare token. Errors come back as an MPHttpResult carrying an MPErrorMsgEnum code and
 * message rather than as exceptions. The shared instance's request URL, request type and error
 * handler apply to every caller using it.
 */
package com.huawei.mjet.request.edm.utils;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.mjet.datastorage.MPPreferences;
import com.huawei.mjet.request.client.DefaultHttpClient;
import com.huawei.mjet.request.client.MPHttpClient;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.error.MPErrorMsgEnum;
import com.huawei.mjet.request.method.MPGetMethod;
import com.huawei.mjet.request.method.MPHttpMethod;
import com.huawei.mjet.request.method.MPPostMethod;
import com.huawei.mjet.request.receiver.DefaultHttpReceiver;
import com.huawei.mjet.request.receiver.MPHttpReceiver;
import com.huawei.mjet.request.receiver.MPHttpResult;
import com.huawei.mjet.utility.LogTools;
import com.huawei.mjet.utility.StringUtils;

import java.net.HttpURLConnection;

import md5.MD5;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求用户Token
 *	<br> 本类中使用了缓存机制，缓存内容包括：缓存时间、缓存内容、过期时间;  缓存的前缀为：tokenURL的MD5值
 */
public class MPRequestUserToken {
	
	private final String LOG_TAG = this.getClass().getSimpleName();
	/** 单例 */
	private static MPRequestUserToken requestToken = new MPRequestUserToken();
	/**
	 * Passed to each receiver built in requestUserToken; callers set it on the shared instance
	 * before requesting.
	 */
	private IHttpErrorHandler httpErrorHandler;
	
	/** 缓存token的SharedPreferences的Key的后缀 */
	private final String CACHE_TOKEN_KEY_SUFFIX = "_user_token";
	/** 缓存日期的SharedPreferences的Key的后缀  */
	private final String CACHE_DATE_SUFFIX = "_cache_date";
	/** 过期时间  */
	private final String EXPIRY_TIME_SUFFIX = "_expiry_time";
	
	/** 请求的URL */
	private String requestUrl = "";
	/** 请求方式  */
	private String requestType = "GET";
	
	/**
	 * The constructor is public, so instances with their own settings can exist beside the shared
	 * one.
	 */
	public MPRequestUserToken(){}
	
	public static MPRequestUserToken getInstance(){
		return requestToken;
	}
	
	public void setHttpErrorHandler(IHttpErrorHandler httpErrorHandler){
		this.httpErrorHandler = httpErrorHandler;
	}
	
	/**
	 * 获取Usertoken
	 */
	public final MPHttpResult getUserToken(Context context, String tokenUrl){
		
		MPHttpResult httpResult = new MPHttpResult();
				
		// An empty tokenUrl falls back to the URL set through setRequestUrl, which then also
		// decides the cache keys.
		if(TextUtils.isEmpty(tokenUrl)){
			tokenUrl = getRequestUrl(context);
		}
		String token = (String)MPPreferences.read(context, "mjet_preferences", getCacheKey(
				context, CACHE_TOKEN_KEY_SUFFIX, tokenUrl), "");
		// A cached token is reused only when non-empty and not expired per isCacheInvalid;
		// otherwise the server is asked.
		if(!token.equals("") && !isCacheInvalid(context, tokenUrl)){
			httpResult.setResponseCode(HttpURLConnection.HTTP_OK);
			httpResult.setResult(token);
			LogTools.p(LOG_TAG, "[Method:getUserToken] success get token from cache..");
			LogTools.i(LOG_TAG, "[Method:getUserToken] tokenUrl:" + tokenUrl);
		}else{
			httpResult = requestUserToken(context, tokenUrl);
		}
		return httpResult;
	}
	/**
	 * 根据请求方式获取token
	 * @param context
	 * @param requestType
	 * @return
	 */
	protected MPHttpResult requestUserToken(Context context, String requestType
			, String tokenUrl){
		MPHttpResult httpResult = null;
		String strUserTokenRequestUrl = tokenUrl;
		// Without a URL no request is made and SYSTEM_ERROR with its localized message is
		// returned.
		if(strUserTokenRequestUrl!=null 
				&& !strUserTokenRequestUrl.equals("")){
			
			LogTools.i(LOG_TAG, "[Method:requestUserToken]  requestTokenUrl: " 
					+ strUserTokenRequestUrl);
				
			MPHttpMethod httpMethod = null;
			// The HTTP method follows the instance's request type: exactly "GET" sends a GET, and
			// any other value, null included, sends a POST.
			if("GET".equals(getRequestType())){
				httpMethod = new MPGetMethod(context, strUserTokenRequestUrl);
			}else{
				httpMethod = new MPPostMethod(context, strUserTokenRequestUrl);
			}
			MPHttpReceiver httpReceiver = new DefaultHttpReceiver(context, httpErrorHandler);
			MPHttpClient httpClient = new DefaultHttpClient(context);
			// The receiver's code and body are returned as they are; only the public overload
			// interprets them.
			httpResult = httpClient.executeHttpMethod(httpMethod, httpReceiver);	
		}else{
			LogTools.e(LOG_TAG, "[Method:requestUserToken]  Please invoken setRequestUrl or url is empty..");
			httpResult = new MPHttpResult();
			httpResult.setResponseCode(MPErrorMsgEnum.SYSTEM_ERROR.code);
			httpResult.setResult(MPErrorMsgEnum.getErrorMsg(context, MPErrorMsgEnum.SYSTEM_ERROR));
		}
		return httpResult;
	}
	/**
	 * 重新向服务器获取Usertoken,该方法是同步方法
	 */
	public final synchronized MPHttpResult requestUserToken(Context context, String tokenUrl){
		
		// Synchronized on the instance, so token refreshes through it run one at a time.
		MPHttpResult httpResult = requestUserToken(context, getRequestType(), tokenUrl);
		
		if(httpResult != null){
			// Non-200 results are returned untouched. On 200 the JSON body is replaced by the bare
			// token, which is what getUserToken's callers read.
			if(httpResult.getResponseCode()==HttpURLConnection.HTTP_OK){
				String httpResultJsonStr = httpResult.getResult();
				try {
					JSONObject httpResultJsonObject = new JSONObject(httpResultJsonStr);
					String userToken = "";
					if(httpResultJsonObject.has("token")){
						userToken = httpResultJsonObject.getString("token");
					}
					// A reply whose token field is missing or empty becomes SERVER_EXCEPTION, and
					// nothing is cached.
					if(!TextUtils.isEmpty(userToken)){
						
						httpResult.setResult(userToken);
						
						LogTools.p(LOG_TAG, "[Method:requestUserToken] success..");
					
						// 缓存token 数据
						this.cacheResult(context, httpResultJsonObject, tokenUrl);
					}else{
						LogTools.e(LOG_TAG, "[Method:requestUserToken] token is empty,server is occured error:" 
								+ httpResultJsonObject.toString());
						httpResult.setResponseCode(MPErrorMsgEnum.SERVER_EXCEPTION.code);
						httpResult.setResult(MPErrorMsgEnum.getErrorMsg(context, MPErrorMsgEnum.SERVER_EXCEPTION));
					}
				} catch (JSONException e) {
					LogTools.e(LOG_TAG, e.getMessage(), e);
					// A body that is not a JSON object becomes JSON_FORMAT_ERROR and nothing is
					// cached.
					httpResult.setResponseCode(MPErrorMsgEnum.JSON_FORMAT_ERROR.code);
					httpResult.setResult(MPErrorMsgEnum.getErrorMsg(context, MPErrorMsgEnum.JSON_FORMAT_ERROR));
				}
			}
		}
		
		return httpResult;
	}
	
	/**
	 * 检查缓存的token是否过期
	 */
	protected boolean isCacheInvalid(Context context, String tokenUrl){
		String expiryTimeStr = (String)MPPreferences.read(context
				, "mjet_preferences"
				, getCacheKey(context, EXPIRY_TIME_SUFFIX, tokenUrl), "");
		long expiryDate = 0;
		// A missing or non-digit expiry counts as 0 seconds.
		if(!expiryTimeStr.equals("") && StringUtils.isDigit(expiryTimeStr)){		
			expiryDate = Long.valueOf(expiryTimeStr);
		}
		long accessDate = System.currentTimeMillis();//访问请求时间 
		// The cast relies on cacheResult and clearCache storing the date as a long. The 0L default
		// makes a never-cached URL look decades old, hence invalid.
		long cacheDate = (Long)MPPreferences.read(context, "mjet_preferences"
				, getCacheKey(context, CACHE_DATE_SUFFIX, tokenUrl), 0L);		
		//现在时间离缓存时间 大于 过期时间 即为 无效 true
		if(Math.abs(accessDate-cacheDate) > expiryDate*1000){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * 同步缓存token的缓存时间，过期时间，token内容
	 * @param context
	 * @param userTokenJSONObject
	 * @param tokenUrl
	 */
	protected void cacheResult(Context context, JSONObject userTokenJSONObject, String tokenUrl){
		try {
			// requestUserToken calls this only after finding a non-empty token. The expiry is
			// stored as the raw string and parsed later by isCacheInvalid.
			if(userTokenJSONObject != null){
				String userToken = "";
				if(userTokenJSONObject.has("token")){
					userToken = userTokenJSONObject.getString("token");
				}
				String expiryTime = "";
				if(userTokenJSONObject.has("expirydate")){
					expiryTime = userTokenJSONObject.getString("expirydate");
				}
				// 存缓存内容
				MPPreferences.save(context, "mjet_preferences"
						, getCacheKey(context, CACHE_TOKEN_KEY_SUFFIX, tokenUrl), userToken);
				// 存缓存时间
				MPPreferences.save(context, "mjet_preferences"
						, getCacheKey(context, CACHE_DATE_SUFFIX, tokenUrl), System.currentTimeMillis());
				// 存缓存过期时间
				MPPreferences.save(context, "mjet_preferences"
						, getCacheKey(context, EXPIRY_TIME_SUFFIX, tokenUrl), expiryTime);
			}
		} catch (JSONException e) {
			LogTools.e(LOG_TAG, e.getMessage(), e);
		}
		
	}
	/**
	 * 清除缓存，Token，缓存时间，过期时间
	 * @param context
	 */
	public void clearCache(Context context){
		// 存缓存内容
		MPPreferences.save(context, "mjet_preferences"
				, getCacheKey(context, CACHE_TOKEN_KEY_SUFFIX, getRequestUrl(context)), "");
		// 存缓存时间
		MPPreferences.save(context, "mjet_preferences"
				, getCacheKey(context, CACHE_DATE_SUFFIX, getRequestUrl(context)), 0L);
		// 存缓存过期时间
		MPPreferences.save(context, "mjet_preferences"
				, getCacheKey(context, EXPIRY_TIME_SUFFIX, getRequestUrl(context)), "");
	}
	/**
	 * 清除tokenUrl地址对应的缓存，Token，缓存时间，过期时间
	 * @param context
	 */
	public void clearCache(Context context, String tokenUrl){
		// 存缓存内容
		MPPreferences.save(context, "mjet_preferences"
				, getCacheKey(context, CACHE_TOKEN_KEY_SUFFIX, tokenUrl), "");
		// 存缓存时间
		MPPreferences.save(context, "mjet_preferences"
				, getCacheKey(context, CACHE_DATE_SUFFIX, tokenUrl), 0L);
		// 存缓存过期时间
		MPPreferences.save(context, "mjet_preferences"
				, getCacheKey(context, EXPIRY_TIME_SUFFIX, tokenUrl), "");
	}
	
	
	/**
	 * 获取请求地址
	 */
	protected String getRequestUrl(Context context){
		// Returns the URL from setRequestUrl, empty by default; both clearCache overloads fall
		// back on it for the keys they reset.
		return requestUrl;
	}
	
	/**
	 * 设置请求地址
	 */
	public void setRequestUrl(String requestUrl){
		this.requestUrl = requestUrl;
	}
	/**
	 * 设置请求类型
	 */
	public void setRequestType(String requestType){
		this.requestType = requestType;
	}
	/**
	 * 获取请求类型
	 */
	protected String getRequestType(){
		return requestType;
	}
	
	/**
	 * 获取缓存区域前缀
	 * @param context
	 * @param cachePrefix
	 * @return
	 */
	protected String getCachePrefix(Context context, String cachePrefix){
		if(TextUtils.isEmpty(cachePrefix)){
			cachePrefix = getRequestUrl(context);
		}
		// The prefix is the MD5 of the given URL, or of the configured URL when none is given; it
		// is empty when both are empty.
		return (cachePrefix!=null && !cachePrefix.equals(""))?MD5.ToMD5(cachePrefix):"";
	}
	/**
	 * 获取缓存key
	 * @param context
	 * @param cacheKeySuffix
	 * @param cachePrefix
	 * @return
	 */
	protected String getCacheKey(Context context, String cacheKeySuffix, String cachePrefix){
		String cacheKey = "";
		cachePrefix = getCachePrefix(context, cachePrefix);
		if(cachePrefix!=null && !cachePrefix.equals("")){
			// For a token URL u the three keys are MD5(u) followed by _user_token, _cache_date or
			// _expiry_time; with no usable URL the key stays empty instead of being just the
			// suffix.
			cacheKey = new StringBuilder(cachePrefix).append(cacheKeySuffix).toString();
		}
		return cacheKey;
	}
}
