/*
 * Holds one XMPP connection for the whole app, plus the chat rooms joined on it. Callers go
 * through getInstance and then login, which opens the connection on demand via getConnection. They
 * then call joinMultiUserChat, which records each joined room under its name. sendMucMsgs only
 * works on rooms in that map, and exitMucMsgs or closeConnection empty it. Room and user addresses
 * are built from the connection's service name, so every room call needs a live connection first.
 */
package com.huawei.ebgpartner.mobile.main.service;

import com.huawei.echannel.common.AppConfiguration;
import com.huawei.it.hwa.android.util.LogUtil;
import com.huawei.it.mchat.smack.XmppConnectionConfig;

import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * 直播聊天室的XMPP连接（单例）：登录、加入和退出聊天室、发送群消息
 * <p>
 * 服务器地址和端口取自应用的XMPP配置（XmppConnectionConfig），聊天室在该服务器的 conference 服务上。
 */
public class XmppConnection {

	/**
	 * Created lazily under the class lock by getInstance; there is no way to reset it.
	 */
	private static XmppConnection instance = null;

	private XMPPConnection connection = null;

	/**
	 * 已加入的聊天室，键为聊天室名
	 */
	private Map<String, MultiUserChat> multiChats = new HashMap<String, MultiUserChat>();

	private XmppConnection() {
	}

	public static synchronized XmppConnection getInstance() {
		if (instance == null) {
			instance = new XmppConnection();
		}
		return instance;
	}

	/**
	 * Returns the connection, connecting first when there is none; null when the server cannot
	 * be reached.
	 */
	public synchronized XMPPConnection getConnection() {
		// A dropped connection is replaced rather than reused, because reconnection is turned off
		// below. The fresh connection is not logged in, so joinMultiUserChat returns null until
		// login runs again.
		if (connection == null || !connection.isConnected()) {
			openConnection();
		}
		return connection;
	}

	private void openConnection() {
		XmppConnectionConfig config = XmppConnectionConfig.getInstance();
		// Only the first port in the configured list is tried.
		ConnectionConfiguration connConfig = new ConnectionConfiguration(config.getIMServerHost(),
				config.getIMServerPorts().get(0));
		// With automatic reconnection off, a lost link is noticed only by the isConnected check in
		// getConnection.
		connConfig.setReconnectionAllowed(false);
		connConfig.setSendPresence(true);
		connConfig.setRosterLoadedAtLogin(false);
		// Legacy (non-SASL) sign-in, as the app's chat server expects.
		connConfig.setSASLAuthenticationEnabled(false);
		connConfig.setSecurityMode(ConnectionConfiguration.SecurityMode.enabled);
		XMPPConnection conn = new XMPPConnection(connConfig);
		try {
			conn.connect();
			// The field is set only after connect succeeds, so a failed attempt leaves
			// getConnection returning null rather than an unconnected object.
			connection = conn;
		} catch (XMPPException e) {
			LogUtil.error("XmppConnection connect failed: " + e.toString());
			connection = null;
		}
	}

	/**
	 * 登录，成功返回true
	 */
	public boolean login(String account, String password) {
		XMPPConnection conn = getConnection();
		if (conn == null) {
			return false;
		}
		try {
			// An already authenticated connection counts as success whatever account is passed, so
			// logging in as a second user needs closeConnection first.
			if (!conn.isAuthenticated()) {
				conn.login(account, password, AppConfiguration.getInstance().getXmppResource());
			}
			return true;
		} catch (Exception e) {
			LogUtil.error("XmppConnection login failed: " + e.toString());
			return false;
		}
	}

	/**
	 * 关闭连接，已加入的聊天室一并作废
	 */
	public synchronized void closeConnection() {
		// Joined room objects belong to the old connection, so they are dropped even when
		// connection is already null.
		multiChats.clear();
		if (connection != null) {
			try {
				connection.disconnect();
			} catch (Exception e) {
				LogUtil.error("XmppConnection disconnect: " + e.toString());
			}
			connection = null;
		}
	}

	/**
	 * 聊天室成员管理：add为true时授予user成员资格，为false时收回
	 */
	public void manageMember(String roomName, String user, String nickname, boolean add)
			throws XMPPException {
		XMPPConnection conn = getConnection();
		if (conn == null) {
			throw new XMPPException("no connection");
		}
		// The room object is built fresh and is not stored in multiChats, so managing members does
		// not count as joining the room.
		MultiUserChat muc = new MultiUserChat(conn, getRoomJid(conn, roomName));
		if (add) {
			muc.grantMembership(getUserJid(conn, user));
		} else {
			muc.revokeMembership(getUserJid(conn, user));
		}
	}

	/**
	 * 以user的名义加入聊天室，失败返回null
	 */
	public MultiUserChat joinMultiUserChat(String user, String roomName, String password) {
		XMPPConnection conn = getConnection();
		// Joining needs an authenticated connection, so login must come first; otherwise null is
		// returned without contacting the server.
		if (conn == null || !conn.isAuthenticated()) {
			return null;
		}
		try {
			MultiUserChat muc = new MultiUserChat(conn, getRoomJid(conn, roomName));
			muc.join(user, password);
			// Only the map update holds the lock, while the network join runs outside it. Joining
			// the same room name again replaces the stored entry.
			synchronized (this) {
				multiChats.put(roomName, muc);
			}
			return muc;
		} catch (Exception e) {
			LogUtil.error("XmppConnection join " + roomName + " failed: " + e.toString());
			return null;
		}
	}

	/**
	 * 已加入的聊天室，未加入时返回null
	 */
	public synchronized MultiUserChat getMultiChat(String roomName) {
		return multiChats.get(roomName);
	}

	/**
	 * 向已加入的聊天室发送消息
	 */
	public void sendMucMsgs(String roomName, String user, String nickname, String text)
			throws XMPPException {
		// Rooms are looked up by the same name that was passed to joinMultiUserChat.
		MultiUserChat muc = getMultiChat(roomName);
		if (muc == null) {
			throw new XMPPException("not joined: " + roomName);
		}
		muc.sendMessage(text);
	}

	/**
	 * 退出全部已加入的聊天室
	 */
	public synchronized void exitMucMsgs(String user, String nickname) {
		// A failure to leave one room is logged and the loop goes on, so every room is tried. The
		// map is emptied afterwards, even for rooms whose leave failed.
		for (MultiUserChat muc : multiChats.values()) {
			try {
				muc.leave();
			} catch (Exception e) {
				LogUtil.error("XmppConnection leave: " + e.toString());
			}
		}
		multiChats.clear();
	}

	private static String getRoomJid(XMPPConnection conn, String roomName) {
		return roomName + "@conference." + conn.getServiceName();
	}

	private static String getUserJid(XMPPConnection conn, String user) {
		// For example, user u on service s gives u@s.
		return user + "@" + conn.getServiceName();
	}
}
