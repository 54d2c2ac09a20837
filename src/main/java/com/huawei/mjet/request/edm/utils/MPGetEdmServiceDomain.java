/*
 * Chooses which EDM server address uploads use, switching between a primary and a reserve address
 * held in one process-wide instance. getServiceDomain loads the primary address on first use. Once
 * the reserve address has been in use for more than ten minutes, it falls back to the primary.
 * useReserveDomain and resetServiceDomain switch explicitly. The address, mode and switch time are
 * shared state, written only inside synchronized methods.
 */
package com.huawei.mjet.request.edm.utils;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.ebgpartner.mobile.main.util.Enviroment;
import com.huawei.mjet.system.AppConfiguration;
import com.huawei.mjet.utility.Commons;
import com.huawei.mjet.utility.LogTools;

/**
 *  获取EDM的服务器地址
 */
public class MPGetEdmServiceDomain {
	
private final String LOG_TAG = this.getClass().getSimpleName();	
	
	/**
	 * The two mode values are only compared against each other in getServiceDomain.
	 */
	private final int PRIMARY_MODE = 0x10000;
	
	private final int RESERVE_MODE = 0x10001;
	
	
	private String mDomianInUse = "";
	/**
	 * Time the current address was set; it times the ten-minute reserve window.
	 */
	private long mStartTimeOfUse = 0;
	private int  mModeAboutDomain = PRIMARY_MODE;
	
	/**
	 * Holder idiom: the instance is built when getInstance first touches this class.
	 */
	private static class SingletonHolder{
		private static MPGetEdmServiceDomain instance = new MPGetEdmServiceDomain();
	}
	
	private MPGetEdmServiceDomain(){}
	
	public static MPGetEdmServiceDomain getInstance(){
		return SingletonHolder.instance;
	}

	/**
	 * 		当MODE_PRIMARY状态下，直接使用主服务器地址
	 *      当MODE_RESERVE状态下，判断是否过期了10分钟
	 * 				是:主备服务初始化
	 *             否：继续使用备用服务器
	 * @param context
	 */
	public String getServiceDomain(Context context){
		
		// An empty address means nothing was loaded yet or the primary lookup came back empty;
		// either way the primary lookup is retried.
		if(TextUtils.isEmpty(mDomianInUse)){
			usePrimaryDomain(context);
		}else if(mModeAboutDomain != PRIMARY_MODE){
			if(mModeAboutDomain == RESERVE_MODE){
				long nowTime = System.currentTimeMillis();
				// abs stops a clock set backwards from pinning the reserve. For example, switched
				// at 0, a call at 9 minutes keeps the reserve, while one at 11 minutes (660000 >
				// 600000 ms) returns to primary.
				long space = Math.abs(nowTime - mStartTimeOfUse);
				// 10分钟
				long time = 10 * 60 * 1000;
				if(space > time){
					usePrimaryDomain(context);
				}
			}
		}
		
		LogTools.i(LOG_TAG, "[Method:getServiceDomain] mDomianInUse:" + mDomianInUse);
		// The stored address passes through Enviroment.local on the way out; the field itself is
		// left unchanged.
		return Enviroment.local(mDomianInUse);
	}
	
	/**
	 * Reset service domain,always use main domain.
	 */
	public synchronized void resetServiceDomain(Context context){
		usePrimaryDomain(context);
	}
	
	
	/**
	 * 使用主服务器地址，同一时间只能有一个线程修改成员变量mDomianInUse
	 */
	private synchronized void usePrimaryDomain(Context context){
		String tempDomain = getPrimaryDomain(context);
		// An empty primary leaves address, mode and timer as they were.
		if(!TextUtils.isEmpty(tempDomain)){
			LogTools.p(LOG_TAG, "[Method:usePrimaryDomain]");
			mDomianInUse = tempDomain;
			mModeAboutDomain = PRIMARY_MODE;
			mStartTimeOfUse = System.currentTimeMillis();
		}
	}
	
	/**
	 * 使用备用服务器
	 * @param context
	 */
	public synchronized void useReserveDomain(Context context){
		String tempDomain = getReserveDomain(context);
		// Without a reserve address for the current debug mode nothing changes, so the current
		// address stays in use.
		if(!TextUtils.isEmpty(tempDomain)){
			LogTools.p(LOG_TAG, "[Method:useReserveDomain]");
			mDomianInUse = tempDomain;
			mModeAboutDomain = RESERVE_MODE;
			mStartTimeOfUse = System.currentTimeMillis();
		}
	}
	
	/**
	 * 获取主服务器地址
	 * 		尝试：
	 *      （1）EDMProxyUrl值
	 *      （2）根据调试模式获取默认地址
	 * @param context
	 * @return
	 */
	private String getPrimaryDomain(Context context){
		// The configured proxy URL wins; the debug-mode defaults apply only when it is empty and a
		// context is available.
		String edmUrl = AppConfiguration.getInstance().getEDMProxyUrl();
		
		if(TextUtils.isEmpty(edmUrl) && context != null){
			// Modes 11, 12 and 13 each map to a fixed address; any other mode leaves edmUrl as
			// read from configuration.
			switch (Commons.getDebugMode(context)) {
			case 11:
				edmUrl = "http://edoc-beta.example/edoc/";
				break;
			case 12:
				edmUrl = "http://edoc-beta.example/edoc/";
				break;
			case 13:
				edmUrl = "http://medcs.example/edoc/";
				break;

			default:
				break;
			}
		}
		
		
		return edmUrl;
	}
	/**
	 * 获取备用服务器地址
	 * 		根据调试模式获取默认地址
	 * @param context
	 * @return
	 */
	private String getReserveDomain(Context context){
		
		String edmUrl = "";

		// The reserve has no configured override; with a null context or an unlisted mode the
		// result is empty.
		if (context != null) {
			switch (Commons.getDebugMode(context)) {

			case 11:
				edmUrl = "http://edocnj-beta.example/edoc/";
				break;
			case 12:
				edmUrl = "http://edocnj-beta.example/edoc/";
				break;
			case 13:
				edmUrl = "http://edoc.example/edoc/";
				break;
			default:
				break;
			}
		}
		
		
		return edmUrl;
	}
	
}
