/*
 * Application-wide holder of the one current XMPP connection service. createService disconnects
 * and replaces any earlier service, getService returns it, and release disconnects and drops it.
 * All three synchronize on the factory, so a replacement and a release cannot interleave.
 */
package com.huawei.it.mchat.smack;

import android.content.Context;

/**
 * 保存当前用户的XMPP连接服务(XmppConnectionServiceImpl)
 */
public class XmppConnectionFactory {

	private static XmppConnectionFactory instance;

	private Context context;

	private XmppConnectionService service;

	private XmppConnectionFactory(Context context) {
		// Keeps the application context when there is one, so the singleton does not hold the
		// caller's activity; only the context passed on first creation is ever used.
		this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
	}

	/**
	 * @param isExisting true 时只返回已有的实例(没有时返回null)
	 */
	public static synchronized XmppConnectionFactory getInstance(Context context, boolean isExisting) {
		if (instance == null && !isExisting) {
			instance = new XmppConnectionFactory(context);
		}
		return instance;
	}

	/**
	 * 为用户创建连接服务(替换旧的)
	 */
	public synchronized XmppConnectionService createService(String username, String password, String resource) {
		if (service != null) {
			service.disconnect();
		}
		service = new XmppConnectionServiceImpl(username, password, resource,
				XmppConnectionConfig.getInstance().getEnv(), context);
		return service;
	}

	public synchronized XmppConnectionService getService() {
		return service;
	}

	/**
	 * 断开并丢弃连接服务
	 */
	public synchronized void release() {
		if (service != null) {
			service.disconnect();
			service = null;
		}
	}
}
