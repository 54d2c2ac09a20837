/*
 * Sits in the smack package so that its static methods can reach package-private and protected
 * connection members for other packages.
 */
package org.jivesoftware.smack;

import java.lang.reflect.Field;
import java.net.Socket;
import java.util.Collection;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The few connection internals that com.huawei.it.mchat.smack uses and smack 3.2.1 keeps
 * package-private or protected: the connection listeners, the socket, whether the connection was
 * ever authenticated, an immediate reconnect, and the "connect in progress" flag.
 */
public final class MchatSmackAccess {

	/** 正在建立连接(同一时间只允许一次) */
	public static final AtomicBoolean connectingFlag = new AtomicBoolean(false);

	private MchatSmackAccess() {
	}

	public static Collection<ConnectionListener> getConnectionListeners(Connection connection) {
		return connection.getConnectionListeners();
	}

	public static Socket getSocket(XMPPConnection connection) {
		return connection.socket;
	}

	public static boolean isWasAuthenticated(XMPPConnection connection) {
		try {
			// wasAuthenticated is private to XMPPConnection, so it is read by reflection. Any
			// failure, such as a missing field, returns false, which looks the same as never
			// authenticated.
			Field field = XMPPConnection.class.getDeclaredField("wasAuthenticated");
			field.setAccessible(true);
			return field.getBoolean(connection);
		} catch (Exception e) {
			return false;
		}
	}

	public static void reconnectImmediately(ReconnectionManager manager) {
		// Calls the manager's non-public reconnect from inside its own package.
		manager.reconnect();
	}
}
