/*
 * Keeps one authenticated XMPP connection for a user and restores it when it drops.
 * getXmppConnection calls doConnect, which builds a fresh connection, connects, attaches the
 * stored listeners, logs in with retries and starts the ping heartbeat. Failed connects, failed
 * pings and unexpected closes all go through startXmppConnectionTask. That method cancels any
 * pending KeepConnectionTask, may release the connection, and schedules a new task on a
 * single-thread executor; the task either asks the connection's ReconnectionManager to reconnect
 * at once or calls doConnect again. The flags isWasConnected, isConnctionReleased and
 * enableReconnect, shared by these paths and the inner listener, decide the route, and disconnect
 * stops the cycle.
 */
package com.huawei.it.mchat.smack;

import android.content.Context;

import com.huawei.android.common.log.LogUtils;
import com.huawei.it.mchat.android.utils.NetworkUtils;
import com.huawei.it.mchat.smack.exception.LoginException;
import com.huawei.it.mchat.smack.listener.ConnectionListenerWrapper;
import com.huawei.it.mchat.smack.listener.XmppConnectionListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.MchatSmackAccess;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.StreamError;
import org.jivesoftware.smackx.ping.PingFailedListener;
import org.jivesoftware.smackx.ping.PingManager;
import org.jivesoftware.smackx.ping.PingSuccessListener;

/**
 * XMPP连接
 */
public class XmppConnectionServiceImpl implements XmppConnectionService {
	/**
	 * With a limit of 1, the first failed ping already makes the ping listener reschedule the
	 * connection task.
	 */
	private static final int ALLOWED_MAX_PINGFAILED_COUNT = 1;	// ping server失败重连次数
	/**
	 * In milliseconds; KeepConnectionTask waits these 30 s before its next attempt whenever it
	 * cannot reconnect.
	 */
	private static final int KEEP_CON_PERIOD = 30000;			// 连接保持间隔
	/**
	 * Static, so it counts connections created by every instance of this class; it is only
	 * incremented and logged.
	 */
	private static int connectionCount;	// 已创建的连接数
	
	private Context androidCtx;
	private XMPPConnection con = null;
	private String username;
	private String password;
	private String resource;
	private XmppConnectionEnv envType;
	
	/**
	 * Reported as the library version in getUserXmppInfo.
	 */
	private String version = "201607121502"; // VERSION_CODE
	/**
	 * Each of these three maps is keyed by the listener's class name, so adding a second listener
	 * of the same class replaces the first.
	 */
	private HashMap<String, XmppConnectionListener> listeners = new HashMap<>(2);
	private HashMap<String, ConnectionListener> connectionListeners = new HashMap<>(1);
	private HashMap<String, PacketListener> receivedPacketListener = new HashMap<>();

	private int pingFailedCount = 0;	// ping server失败次数 
	/**
	 * Cleared when the server ends the session with a "conflict" stream error, and set again only
	 * by a successful reconnection; while it is false, startXmppConnectionTask schedules nothing.
	 */
	private boolean enableReconnect = true;
	private boolean isWasConnected = false;		// 记录是否连接成功过
	/**
	 * Set by releaseConnection and cleared at the start of doConnect; connectionClosed and the
	 * LoginException handlers read it to tell a close caused here from one that needs recovery.
	 */
	private boolean isConnctionReleased = false; // 是否已主动退出连接
	/**
	 * The last scheduled KeepConnectionTask, kept so that startXmppConnectionTask and disconnect
	 * can cancel it.
	 */
	private ScheduledFuture<?> pendingTask = null;
	/**
	 * Single-thread executor, created on first scheduling; disconnect shuts it down and drops it,
	 * so a later schedule creates a new one.
	 */
	private ScheduledExecutorService keepXmppConExecutor;
	
	/**
	 * Only stores the credentials and settings; no connection is made until getXmppConnection or a
	 * scheduled task calls doConnect.
	 */
	public XmppConnectionServiceImpl(String username, String password, String resource, XmppConnectionEnv envType, Context androidCtx) {
		this.username = username;
		this.password = password;
		this.resource = resource;
		this.envType = envType;
		this.androidCtx = androidCtx;
		isWasConnected = false;
 	}


	@Override
	public XMPPConnection getXmppConnection() throws XMPPException {
		// A live, authenticated connection is returned without any network work.
		if (this.con != null && this.con.isConnected() && this.con.isAuthenticated()) {
			return con;
		}

		// Only a missing connection triggers doConnect here; an existing connection that is not
		// connected or not authenticated is returned as it is, and recovery is left to the
		// scheduled task.
		if (this.con == null) {
			try {
				doConnect();
			}  catch (LoginException le) {
				// Login failures are wrapped. A failed authentication has released the connection
				// and is not retried; a not-connected login and other XMPP failures retry in 10 s
				// after releasing the connection.
				if (!isConnctionReleased) {
					this.startXmppConnectionTask(10000, true);
				}
				throw new XMPPException(le);
			}  catch (XMPPException xe)  {
				// Any other XMPP failure, including no network, releases the connection and
				// schedules a retry in 10 s before the error reaches the caller.
				this.startXmppConnectionTask(10000, true);
				throw xe;
			}
		}
		
		return this.con;
	}
	
	
	@Override
	public void addListener(XmppConnectionListener listener) {
		// Stored only; the listener gets beforeLogin and afterLogin during the next login, and the
		// map's values go to ConnectionListenerWrapper when doConnect next runs.
		this.listeners.put(listener.getClass().getName(), listener);
	}
	
	
	@Override
	public void addConnectionListener(ConnectionListener listener) {
		// Stored only; addMChatListener registers it during doConnect, so one added after
		// connecting is not attached to the current connection.
		this.connectionListeners.put(listener.getClass().getName(), listener);
	}
	
	
	@Override
	public void addReceivedPacketListener(PacketListener listener) {
		// Like connection listeners, packet listeners are registered only when doConnect builds a
		// connection.
		this.receivedPacketListener.put(listener.getClass().getName(), listener);
	}


	@Override
	public synchronized void disconnect() {
		LogUtils.e("xmpp", "Ready to logout XMPP server, " + this.getUserXmppInfo());
		// Releasing first sets isConnctionReleased, so connectionClosed ignores the close this
		// call causes and schedules no reconnect.
		this.releaseConnection();
		this.listeners.clear();
		this.receivedPacketListener.clear();
		this.isWasConnected = false;
		this.con = null;
		this.stopXmppConnectionTask();
		// shutdownNow drops tasks still waiting and interrupts one that is running.
		if (keepXmppConExecutor != null && keepXmppConExecutor.isShutdown() == false) {
			keepXmppConExecutor.shutdownNow();
		}
		try {
			// Waits 400 ms before the executor reference is dropped; an interruption of the sleep
			// is swallowed.
			Thread.sleep(400);
		} catch (Exception e) { }
		keepXmppConExecutor = null;
	}
	
	
	/**
	 * Creates a new connection configuration.
	 *
	 * @param xmppHost
	 *            the server being connected to.
	 * @param xmppPorts
	 * 			 the ports being tried
	 * @return the connection configuration.
	 */
	private ConnectionConfiguration getXmppConnectionConfig(String xmppHost, List<Integer> xmppPorts) {
		ConnectionConfiguration cconfig = new MchatConnectionConfiguration(xmppHost, xmppPorts);
		cconfig.setCompressionEnabled(true);
		cconfig.setSendPresence(true);
		cconfig.setRosterLoadedAtLogin(false);
		cconfig.setReconnectionAllowed(true);
		// With an Android context, SASL authentication is turned off and the debugger disabled;
		// without one, SASL stays on. Security mode is enabled either way.
		if (this.androidCtx != null) {
			cconfig.setDebuggerEnabled(false);
			cconfig.setSASLAuthenticationEnabled(false);
			cconfig.setSecurityMode(ConnectionConfiguration.SecurityMode.enabled);
		} else {
			cconfig.setSASLAuthenticationEnabled(true);
			cconfig.setSecurityMode(ConnectionConfiguration.SecurityMode.enabled);
		}
		return cconfig;
	}
	
	
	/**将当前用户的身份号和地址，以及网络状态返回
	 * @return XMPP用户信息描述<br>
	 * user [xxx], resource [xxx], networkInfo [xxx], mchat-asmack version [xxx]
	 */
	public String getUserXmppInfo() {
		StringBuilder info = new StringBuilder();
		info.append(String.format("user [%s], resource [%s], networkInfo [%s], mchat-asmack version [%s]", 
				this.username, this.resource, NetworkUtils.getCurrentNetworkInfo(this.androidCtx), this.version));
		return info.toString();
	}
	
	
	public synchronized ReconnectionManager getReconnectManager() {
		ReconnectionManager recnMgr = null;
		if (this.con != null) {
			// Scans the listeners registered on the connection and returns the first
			// ReconnectionManager, or null when there is no connection or no such listener.
			for (ConnectionListener lsr : MchatSmackAccess.getConnectionListeners(this.con)) {
				if (lsr instanceof ReconnectionManager) {
					recnMgr = (ReconnectionManager)lsr;
					break;
				}
			}
		}
		return recnMgr;
	}
	
	
	private void newConnection() {
		XmppConnectionConfig csxmppconfig = XmppConnectionConfig.getInstance();
		// Host and ports are read after the environment is applied, so they follow this instance's
		// envType.
		csxmppconfig.setEnv(this.envType);
		ConnectionConfiguration config = getXmppConnectionConfig(csxmppconfig.getIMServerHost(), csxmppconfig.getIMServerPorts());
		// The previous connection object is replaced here, not disconnected.
		this.con = new XMPPConnection(config);
		connectionCount ++;
		LogUtils.d("HeartLog", "new connection.connectionCount=" + connectionCount);
	}
	
	
	private void releaseConnection() {
		// The flag is set before disconnecting so that connectionClosed, fired by this disconnect,
		// returns without scheduling a reconnect.
		this.isConnctionReleased = true;
		if (this.con != null) {
			this.con.disconnect();
		}
		this.clearPingFailedCount();
	}
	
	
	private synchronized void doConnect() throws XMPPException, LoginException {
		LogUtils.e("xmpp", "Ready to connect XMPP server, " + getUserXmppInfo());
		// A new attempt is active again, so closes from now on count as unexpected.
		isConnctionReleased = false;
		if (!NetworkUtils.isNetworkAvailable(androidCtx)) { 
			throw new XMPPException("No network when connecting to XMPP server");
		}
		
		// The flag is held in MchatSmackAccess, not in this instance, so only one attempt runs at
		// a time across instances; a caller that loses returns without error and without creating
		// a connection.
		if (!MchatSmackAccess.connectingFlag.compareAndSet(false, true)) {
			return; // a connection attempt is already in progress
		}
		
		try {
			long startTime = 0;//日志统计 
			try {
				// The existing connection is reused only when it is connected and authenticated;
				// otherwise a fresh one is built.
				if (this.con == null || !this.con.isConnected() || !this.con.isAuthenticated()) {
					newConnection();
					startTime = System.currentTimeMillis();
					
					// A freshly built connection is not yet connected, so connect, listener
					// registration and login follow.
					if (this.con.isConnected() == false) {
						this.con.connect();
						// Set once connect succeeds but before login, so after a failed login
						// KeepConnectionTask's route depends on isWasAuthenticated.
						this.isWasConnected = true;
						//日志统计
						long endTime = System.currentTimeMillis();
						LogUtils.e("xmpp", String.format( "User [%s] connected XMPP server [connection ID : %s] successfully in %d ms"
								+ ", server info [domain=%s, host=%s:%s], client info [ip=%s]", 
								this.username, this.con.getConnectionID(), endTime - startTime,
								this.con.getServiceName(), this.con.getHost(), this.con.getPort(), MchatSmackAccess.getSocket(this.con).getLocalAddress().toString()));
						// Listeners are attached before login so they see events raised while
						// logging in.
						this.addMChatListener();
						this.addPacketListener();
						this.login();
					}
				}
			} catch (XMPPException xe) {
				long endTime = System.currentTimeMillis();//日志统计
				LogUtils.e("xmpp", String.format( "Failed to login XMPP server in %d ms"
						+ ", %s", endTime - startTime, this.getUserXmppInfo()), xe);
				throw xe;
			}
		} finally {
			// Cleared in finally so that a failed attempt does not block later ones; the early
			// return above skips this, because the flag then belongs to the other attempt.
			MchatSmackAccess.connectingFlag.set(false);
		}
	}
	
	private void login() throws LoginException, XMPPException {
		LogUtils.e("xmpp", String.format("User [%s] ready to login XMPP server [connection ID: %s].", 
				this.username, this.con.getConnectionID()));
		// A connection dropped between connect and login is reported as a LoginException, which
		// callers retry unless the connection was released.
		if (this.con == null || !this.con.isConnected()) {
			throw new LoginException(String.format("The XMPP connection is not connected when user [%s] login.", 
					this.username));
		}
		// Every stored listener gets beforeLogin, even when the connection is already
		// authenticated.
		for (Map.Entry<String, XmppConnectionListener> lis : this.listeners.entrySet()) {
			lis.getValue().beforeLogin();
		}

		if (!this.con.isAuthenticated()) {
			long startTime = System.currentTimeMillis();//日志统计
			int tryTime = 0;
			// Only "no response" failures retry. tryTime goes 0→1→2 after the first two; a third
			// "no response" fails the tryTime < 2 test and is rethrown, so at most three login
			// calls are made.
			while (tryTime < 3) {
				try {
					this.con.login(this.username, this.password, this.resource);
					long endTime = System.currentTimeMillis(); //日志统计
					LogUtils.e("xmpp", String.format( "User [%s] login XMPP server successfully in %d ms "
							+ " [connection ID: %s], %s", this.username, endTime - startTime, 
							this.con.getConnectionID(), this.getUserXmppInfo()));
					setPingManager();					
					break;
				} catch (IllegalStateException ise) {
					// smack 3.2.1 reports a dropped connection as "Not connected to server." here.
					throw new LoginException(String.format("The XMPP connection is not connected when user [%s] login.", 
							this.username), ise);
				} catch(XMPPException xe) {
					// The error kind is chosen by a case-insensitive substring match on the
					// exception message.
					if (xe.getMessage().toLowerCase().indexOf("not connected to server") >= 0) {
						throw new LoginException(String.format("The XMPP connection is not connected when user [%s] login.", 
								this.username));
					} else if (xe.getMessage().toLowerCase().indexOf("authentication failed") >= 0) {
						// Released first so the resulting close is not rescheduled.
						// A LoginException is not retried once the connection is released, so a
						// bad password stops retries.
						this.releaseConnection();
						throw new LoginException(String.format( "Failed to login XMPP server because of fail authentication"
							+ " [connection ID: %s], %s", this.con.getConnectionID(), this.getUserXmppInfo()), xe);
					} else if (xe.getMessage().toLowerCase().indexOf("no response") >= 0
							&& tryTime < 2) {
						LogUtils.e("xmpp", String.format( "Failed to login XMPP server for %d times, %s ", 
								tryTime + 1, this.getUserXmppInfo()));
						tryTime = tryTime + 1;
					} else {
						throw xe;
					}
				} 
			}
		}
		// Reached after a successful login or when already authenticated; every failure path above
		// throws first, so afterLogin is skipped then.
		for (Map.Entry<String, XmppConnectionListener> lis : this.listeners.entrySet()) {
			lis.getValue().afterLogin();
		}	
	}
	
	

	private void addMChatListener() {
		// The internal listener runs the recovery logic; the wrapper forwards events to the stored
		// XmppConnectionListener objects.
		this.con.addConnectionListener(new InternalConnectionListener());
		this.con.addConnectionListener(new ConnectionListenerWrapper(this.listeners.values()));
		for (ConnectionListener connectionListener : this.connectionListeners.values()) {
			this.con.addConnectionListener(connectionListener);
		}
	}
	
	
	private void addPacketListener() {
		for (Map.Entry<String, PacketListener> lis : this.receivedPacketListener.entrySet()) {
			// The filter accepts every packet, so each stored packet listener receives all
			// incoming packets.
			this.con.addPacketListener(lis.getValue(), new PacketFilter() {
				public boolean accept(Packet packet) {
					return true;
				}
			}); 
		}
	}
	
	
	private void setPingManager() {
		// A new connection starts with a failure count of zero.
		this.clearPingFailedCount();
		PingManager pm = PingManager.getInstanceFor(this.con);
		LogUtils.i("xmpp", "Ready to set ping manager for connection " + this.con.getConnectionID());
		pm.registerPingFailedListener(new PingFailedListener() {
				@Override
				public void pingFailed() {
					pingFailedCount = pingFailedCount + 1;
					LogUtils.e("xmpp", "Failed to ping XMPP server " + pingFailedCount + " times, "
							+ getUserXmppInfo());
					// With the limit at 1, one failed ping releases the connection and schedules a
					// KeepConnectionTask in 1000 ms through the no-argument overload.
					if (pingFailedCount >= ALLOWED_MAX_PINGFAILED_COUNT) {
						LogUtils.e("xmpp", "Ready to reset Xmpp connection for failed ping request.");
						startXmppConnectionTask();
					}
				}
    
        });
		
		// A successful ping resets the count, so only consecutive failures add up.
		pm.registerPingSucListener(new PingSuccessListener() {
			@Override
			public void pingSuccess() {
				if (pingFailedCount > 0) {
					clearPingFailedCount();
				}
			}
	
		});
		pm.startHeartimmediately(true);
		LogUtils.i("xmpp", "Finished to set ping manager for connection " + this.con.getConnectionID());
	}
	
	
	private synchronized void clearPingFailedCount() {
		this.pingFailedCount = 0;
	}
	
	
	private synchronized void startXmppConnectionTask() {
		this.startXmppConnectionTask(1000, true);
	}
	
	
	public synchronized void startXmppConnectionTask(long delayms, boolean isClear) {
		LogUtils.e("xmpp", "Ready to schedule KeepConnectionTask in " + delayms + " ms");
		// After a "conflict" close, enableReconnect is false and nothing is scheduled, whether the
		// call comes from a failed ping, a close or a failed connect.
		if (!this.isEnableReconnect()) {
			return;
		}
		// Created lazily because disconnect shuts the executor down and sets it to null.
		if (keepXmppConExecutor == null) {
			keepXmppConExecutor = new ScheduledThreadPoolExecutor(1);
		}
		// When this is called from a running KeepConnectionTask, that task is the pending one, so
		// it is cancelled and interrupted before its replacement is scheduled.
		this.stopXmppConnectionTask();
		// With isClear, the current connection is disconnected and isConnctionReleased is set; the
		// close callbacks pass false so that the connection is kept for the task to reconnect.
		if (isClear) {
			this.releaseConnection();
		}
		// The task runs once after delayms; any repeat comes from the task calling this method
		// again.
		pendingTask = keepXmppConExecutor.schedule(new KeepConnectionTask(), delayms, TimeUnit.MILLISECONDS);
	}
	
	
	private synchronized void stopXmppConnectionTask() {
		if (pendingTask != null) {
			boolean isCancel = pendingTask.cancel(true);
			LogUtils.e("xmpp", "KeepConnectionTask cancelled : " + isCancel);
		}
	}
	
	
	public boolean isEnableReconnect() {
		return enableReconnect;
	}


	public XMPPConnection getExsitXmppConnection() {
		return this.con;
	}

	
	/**
	 * 实现 Connection的一些状态的回调
	 */
	private class InternalConnectionListener implements ConnectionListener {
		/**
		 * reconnectStart is taken when the countdown reaches 0, so the logged duration covers only
		 * the reconnect attempt itself.
		 */
		private long reconnectStart;
		private long reconnectEnd;
		
		public void reconnectionSuccessful() {
			// A successful reconnect allows scheduling again after a conflict, and cancels any
			// pending task so that it does not tear down the restored connection.
			enableReconnect = true;
			isWasConnected = true;
			reconnectEnd = System.currentTimeMillis();//日志统计
			LogUtils.e("xmpp", String.format("Reconnect XMPP server successfully in %d ms "
					+ "[connection ID: %s], %s, server info [domain=%s, host=%s:%s], client info [ip=%s]", 
					reconnectEnd - reconnectStart, con.getConnectionID(), getUserXmppInfo(),
					con.getServiceName(), con.getHost(), con.getPort(), MchatSmackAccess.getSocket(con).getLocalAddress().toString()));
			stopXmppConnectionTask();
			clearPingFailedCount();
		}
		public void reconnectionFailed(Exception e) {
			reconnectEnd = System.currentTimeMillis();//日志统计
			LogUtils.e("xmpp", String.format("Failed to reconnect XMPP server in %d ms"
					+ ", %s, the error is: %s, %s", 
					reconnectEnd - reconnectStart, getUserXmppInfo(), e.getMessage(), getUserXmppInfo()));
		}
		/**
		 * Called with the seconds remaining; only the call with 0 marks the start.
		 */
		public void reconnectingIn(int seconds) {
			if (seconds == 0) {
				reconnectStart = System.currentTimeMillis();//日志统计
			}
		}
		public void connectionClosedOnError(Exception e) {
			LogUtils.e(XmppConnectionServiceImpl.class.getSimpleName(), "connectionClosedOnError========");
			LogUtils.e("xmpp", String.format("XMPP connection is closed on error"
					+ " [connection ID: %s], %s", con.getConnectionID(), getUserXmppInfo()), e);
			if (e instanceof XMPPException) {
				XMPPException xe = (XMPPException) e;
				StreamError error = xe.getStreamError();
				if (error != null) {
					String reason = error.getCode();
					// A "conflict" stream error ends the session: reconnection is disabled and
					// nothing is scheduled. Other XMPPException closes schedule nothing here
					// either.
					if ("conflict".equals(reason)) {
						String desc = error.toString();
						if (desc == null) {
							desc = String.format("Another User[%s/%s] session kicked my session.", username, resource);
						}
						LogUtils.e("xmpp", desc);
						enableReconnect = false;
					}
				}
			} else {
				// A non-XMPP error schedules a KeepConnectionTask in 100 ms without releasing the
				// connection, but only when the network is available and isBastetPingIngFlag is
				// not set.
				if (NetworkUtils.isNetworkAvailable(androidCtx) 
						&& !PingManager.getInstanceFor(con).isBastetPingIngFlag()) {
					startXmppConnectionTask(100, false);
				}
			}
		}
		
		/**处理长链路断开的情况<br>
		 * 未主动释放且曾认证成功的连接断开时，重新安排连接任务
		 */
		public void connectionClosed() {
			StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
			StringBuilder stackInfo = new StringBuilder();
			for (StackTraceElement element : stacks) {
				stackInfo.append(element).append("\n");
			}
			LogUtils.e("xmpp", String.format("XMPP connection is closed normally"
					+ " [connection ID: %s], %s, stacks is\n%s", con.getConnectionID(), getUserXmppInfo(), stackInfo.toString()));
			// Closes caused by releaseConnection or disconnect end here.
			if (isConnctionReleased) {
				return;
			}
			// Only a connection that had authenticated is recovered, and only when
			// isBastetPingIngFlag is not set; the connection is kept because isClear is false.
			if (con != null && MchatSmackAccess.isWasAuthenticated(con) 
					&& !PingManager.getInstanceFor(con).isBastetPingIngFlag()) {
				startXmppConnectionTask(100, false);
			}
		}
	}


	private class KeepConnectionTask implements Runnable {
		@Override
		public void run() {
			LogUtils.e("xmpp", "Ready to run KeepConnectionTask.");
			try {
				// There are three routes. A connection that was connected and is
				// isWasAuthenticated is reconnected through its ReconnectionManager. Was connected
				// but no connection object means a retry in 30 s. Anything else, such as never
				// connected or connected but never authenticated, calls doConnect to build a new
				// connection.
				if (isWasConnected && (con == null || MchatSmackAccess.isWasAuthenticated(con))) {
					if (con != null && MchatSmackAccess.isWasAuthenticated(con)) {
						LogUtils.e("xmpp", "Reconnecting XMPP server in KeepConnectionTask, " + getUserXmppInfo());
						MchatSmackAccess.reconnectImmediately(getReconnectManager());
					} else {
						LogUtils.e("xmpp", String.format("startXmppConnectionTask in KeepConnectionTask in %d ms, %s", 
								KEEP_CON_PERIOD, getUserXmppInfo()));
						startXmppConnectionTask(KEEP_CON_PERIOD, true);
					}
				} else {
					LogUtils.e("xmpp", "doConnect XMPP server in KeepConnectionTask, " + getUserXmppInfo());
					// doConnect returns silently when another attempt holds the connecting flag,
					// and nothing is rescheduled here in that case.
					doConnect();
				}
			} catch (LoginException le) {  // a released connection (failed authentication) is not retried
				if (!isConnctionReleased) {
					startXmppConnectionTask(KEEP_CON_PERIOD, true);
				}
			} catch (XMPPException xe) {
				// XMPP failures, including no network, release the connection and retry in 30 s;
				// each failed run schedules the next.
				startXmppConnectionTask(KEEP_CON_PERIOD, true);
			}  
		}
	}



	
	
}
