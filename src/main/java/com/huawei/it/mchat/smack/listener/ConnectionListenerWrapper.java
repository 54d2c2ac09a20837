/*
 * Adapts a set of XmppConnectionListener objects to smack's single ConnectionListener. Each of the
 * five connection events is passed, with its argument, to every listener in the order of the
 * collection given at construction.
 */
package com.huawei.it.mchat.smack.listener;

import org.jivesoftware.smack.ConnectionListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 把连接状态转发给所有 XmppConnectionListener
 */
public class ConnectionListenerWrapper implements ConnectionListener {

	private List<XmppConnectionListener> listeners;

	public ConnectionListenerWrapper(Collection<XmppConnectionListener> listeners) {
		// The collection is copied once, so listeners added to or removed from the source
		// afterwards are not notified; an exception from one listener stops delivery to the
		// listeners after it.
		this.listeners = new ArrayList<XmppConnectionListener>(listeners);
	}

	@Override
	public void connectionClosed() {
		for (XmppConnectionListener listener : listeners) {
			listener.connectionClosed();
		}
	}

	@Override
	public void connectionClosedOnError(Exception e) {
		for (XmppConnectionListener listener : listeners) {
			listener.connectionClosedOnError(e);
		}
	}

	@Override
	public void reconnectingIn(int seconds) {
		for (XmppConnectionListener listener : listeners) {
			listener.reconnectingIn(seconds);
		}
	}

	@Override
	public void reconnectionSuccessful() {
		for (XmppConnectionListener listener : listeners) {
			listener.reconnectionSuccessful();
		}
	}

	@Override
	public void reconnectionFailed(Exception e) {
		for (XmppConnectionListener listener : listeners) {
			listener.reconnectionFailed(e);
		}
	}
}
