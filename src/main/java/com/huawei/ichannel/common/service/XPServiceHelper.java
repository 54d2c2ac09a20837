package com.huawei.ichannel.common.service;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.huawei.ebgpartner.mobile.main.model.ConsultingListEntity;
import com.huawei.ichannel.common.component.XPService;
import com.huawei.ichannel.common.download.XPDownloadCallback;
import com.huawei.ichannel.common.download.XPFastDowloadCallback;
import com.huawei.ichannel.common.utils.XPErrorCode;

import java.util.HashMap;

/**
 * Binds activities to XPService and forwards download calls to the connected stub. All state is
 * static and shared.
 */
public class XPServiceHelper {

	// 最大允许同时绑定的个数
	private static final int MAX_ALLOW_CONNECTION_COUNT = 100;

	/**
	 * Keys are the ContextWrapper created for each bind, so each token maps to exactly one
	 * connection.
	 */
	private static HashMap<Context, ServiceBinder> mConnectionMap = new HashMap<Context, ServiceBinder>();

	/**
	 * Set by whichever connection connects last. Cleared on disconnect or when the last binding is
	 * removed.
	 */
	private static XPService.ServiceStub mIXPService = null;

	/**
	 * Binds to XPService. Every call to this method MUST be
	 * matched with a corresponding call to unbindFromService(), even if this
	 * method returns null.
	 * 
	 * @param context
	 *            the context which is requesting to be bound.
	 * @return A {@link ServiceToken} specific to the supplied context, or
	 *         {@code null} if binding failed. This token should be used to
	 *         unbind when required.
	 */
	public static ServiceToken bindToService(Activity context) {
		return bindToService(context, null);
	}

	/**
	 * Binds to XPService. Every call to this method MUST be
	 * matched with a corresponding call to unbindFromService(), even if this
	 * method returns null.
	 * 
	 * @param context
	 *            the context which is requesting to be bound.
	 * @param callback
	 *            a callback to be executed when the service is connected
	 * @return A {@link ServiceToken} specific to the supplied context, or
	 *         {@code null} if binding failed. This token should be used to
	 *         unbind when required.
	 */
	public static ServiceToken bindToService(Activity context,
			ServiceConnection callback) {
		ServiceToken serviceToken = null;
		// 如果绑定的个数不超过最大允许的同时绑定的Activity个数
		if (mConnectionMap.size() <= MAX_ALLOW_CONNECTION_COUNT) {

			Context realActivity = context.getParent();

			// 当前活动可能有父活动和子活动。如果有父活动用父活动的服务绑定
			if (realActivity == null) {
				realActivity = context;
			}

			ContextWrapper cw = new ContextWrapper(realActivity);
			cw.startService(new Intent("com.huawei.ichannel.common.component.service"));
			ServiceBinder sb = new ServiceBinder(callback);

			Intent intent = new Intent();
			intent.setClass(context, XPService.class);
			// Only successful binds are recorded. On failure the token is null, and
			// unbindFromService ignores it.
			if (cw.bindService(intent, sb, Context.BIND_AUTO_CREATE)) {
				mConnectionMap.put(cw, sb);
				serviceToken = new ServiceToken(cw);
			}

		}
		return serviceToken;
	}

	/**
	 * Unbinds from XPService.
	 * 
	 * @param token
	 *            The token received from a previous call to bindToService.
	 */
	public static void unbindFromService(ServiceToken token) {

		if (token == null) {
			return;
		}
		ContextWrapper cw = token.mWrappedContext;
		// Removing the entry first makes a second unbind with the same token a no-op.
		ServiceBinder sb = mConnectionMap.remove(cw);
		// 如果没有找到对应的Service，则什么都不做
		if (sb == null) {
			return;
		}

		cw.unbindService(sb);
		// The stub is dropped only when no bindings remain.
		if (mConnectionMap.isEmpty()) {
			mIXPService = null;
		}
	}

	/**
	 * 通过已绑定的服务单线程下载文件，服务未连接时不做任何事
	 * 
	 * @param downloadUrl
	 * @param saveDir
	 * @param fileName
	 * @param downloadCallback
	 */
	public static void downloadSingleThread(String downloadUrl,
			String saveDir, String fileName, XPDownloadCallback downloadCallback) {
		// Does nothing while disconnected, so the callback is never invoked.
		if (mIXPService != null) {
			mIXPService.downloadSingleThread(downloadUrl, saveDir, fileName,
					downloadCallback);
		}
	}

	public static int dowloadMobileNECVIntroImg(ConsultingListEntity.ConsultingEntity info,
			XPFastDowloadCallback callback) {
		int result;
		// While disconnected this returns REMOTE_SEVICE_EXCEPTION (0xff03) instead of the
		// 512/513/514 codes.
		if (mIXPService != null) {
			result = mIXPService.dowloadMobileNECVIntroImg(info, callback);
		} else {
			result = XPErrorCode.REMOTE_SEVICE_EXCEPTION;
		}
		return result;
	}

	public static int dowloadMobileNECVFile(ConsultingListEntity.ConsultingEntity info,
			XPDownloadCallback callback, String flag) {
		int result;
		if (mIXPService != null) {
			result = mIXPService.dowloadMobileNECVFile(info, callback, flag);
		} else {
			result = XPErrorCode.REMOTE_SEVICE_EXCEPTION;
		}
		return result;
	}

	/**
	 * 用来保证在解绑的时候context和serviceconnection对应
	 */
	private static class ServiceBinder implements ServiceConnection {

		private final ServiceConnection mCallback;

		ServiceBinder(ServiceConnection callback) {
			mCallback = callback;
		}

		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			// Every connection overwrites the shared stub. The cast requires the binder to be an
			// XPService.ServiceStub.
			mIXPService = ((XPService.ServiceStub) service);
			if (mCallback != null) {
				mCallback.onServiceConnected(className, service);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			if (mCallback != null) {
				mCallback.onServiceDisconnected(className);
			}
			// Cleared only after the caller's callback has run.
			mIXPService = null;
		}
	}

	/**
	 * Handle returned by bindToService; its wrapper is the key for unbinding.
	 */
	public static class ServiceToken {

		private final ContextWrapper mWrappedContext;

		ServiceToken(ContextWrapper context) {
			mWrappedContext = context;
		}
	}
}
