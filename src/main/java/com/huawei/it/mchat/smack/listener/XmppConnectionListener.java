/*
 * Smack connection callbacks plus two login hooks; ConnectionListenerWrapper forwards only the
 * inherited events.
 */
package com.huawei.it.mchat.smack.listener;

import org.jivesoftware.smack.ConnectionListener;

/**
 * XMPP连接的回调: 登录前后, 以及连接状态变化
 */
public interface XmppConnectionListener extends ConnectionListener {

	void beforeLogin();

	void afterLogin();
}
