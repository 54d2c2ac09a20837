/*
 * Manages one XMPP connection for a single user. getXmppConnection validates the stored
 * credentials, builds and connects a connection from XmppConnectionConfig when no live one exists,
 * logs in, and notifies registered XmppConnectionListeners before and after login. A
 * closed-on-error listener clears enableReconnect on a "conflict" stream error, and a ping
 * listener forces a reconnect after repeated ping failures. disconnect clears the listeners,
 * cached config and monitor executor, so the next getXmppConnection starts from scratch.
 */
package com.huawei.it.mchat.smack;

import android.content.Context;

import com.huawei.android.common.log.LogUtils;
import com.huawei.it.mchat.smack.listener.ConnectionListenerWrapper;
import com.huawei.it.mchat.smack.listener.XmppConnectionListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.jivesoftware.smack.AbstractConnectionListener;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.ping.PingFailedListener;
import org.jivesoftware.smackx.ping.PingManager;

/**
 * PC客户端XmppConnection管理类，完成XmppConnection初始化、登录、退出、XMPP连接状态主动检查功能
 */
@Deprecated
public class XmppConnection4PCServiceImpl implements XmppConnectionService {

	/**
	 * Set lazily in buildXmppConnection from the shared XmppConnectionConfig instance; disconnect
	 * nulls it so the environment is applied again on the next build.
	 */
	private XmppConnectionConfig connectionConfig;

	/** 注册的监听器 */
	private HashMap<String,XmppConnectionListener> listeners = new HashMap<String,XmppConnectionListener>();
	/** XMPP连接对象 */
	private XMPPConnection con = null;

	private Context androidCtx;

	/**
	 * 启用自动重连
	 * */
	private boolean enableReconnect = true;

	/**
	 * Cleared by a successful login and by disconnect, and set again when the connection closes on
	 * error; maybeScheduleServerMonitorTask acts only while this is true.
	 */
	private boolean enableMonitorXmppCon = true;

    private ScheduledExecutorService monitorXmppConExecutor = null;

	/**
	 * Only stores credentials and environment; nothing connects until getXmppConnection is called.
	 */
	public XmppConnection4PCServiceImpl(String username, String password,
			String resource, XmppConnectionEnv envType) {
		super();
		this.username = username;
		this.password = password;
		this.resource = resource;
		this.envType = envType;
	}

	private ConnectionConfiguration getDefaultConfig(String xmppSvrHost, List<Integer> xmppSvrPorts){

		ConnectionConfiguration config = new MchatConnectionConfiguration(xmppSvrHost, xmppSvrPorts);
		config.setCompressionEnabled(true);
		config.setSendPresence(true);
		config.setReconnectionAllowed(true);
		config.setSASLAuthenticationEnabled(true);

		// A non-null androidCtx turns on the Smack debugger and disables transport security;
		// otherwise security mode is enabled.
		if(this.androidCtx != null){
			config.setDebuggerEnabled(true);
			config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		}else{
			config.setSecurityMode(ConnectionConfiguration.SecurityMode.enabled);
		}
		return config;
	}

	public XMPPConnection buildXmppConnection() {
		XMPPConnection _conn = null;
		try {
			if(this.connectionConfig == null){

				// The environment is applied to the shared config only on first use after
				// construction or disconnect, before host and ports are read.
				this.connectionConfig =  XmppConnectionConfig.getInstance();
				this.connectionConfig.setEnv(this.envType);
			}

			ConnectionConfiguration config = getDefaultConfig(this.connectionConfig.getIMServerHost(),this.connectionConfig.getIMServerPorts());
			_conn = new XMPPConnection(config);

			// If connect throws XMPPException it is caught here and the unconnected object is
			// returned, so callers must check isConnected, as getXmppConnection does.
			if (!_conn.isConnected()) {
				_conn.connect();
			}
		} catch (XMPPException e) {
		}
		return _conn;
	}

	/**
	 * 验证登录信息是否有效 <br/>
	 *
	 * @throws XMPPException
	 */
	private void validResource(String username, String password,
			String resource, XmppConnectionEnv envType) throws XMPPException {
		if (username == null || username.length() == 0) {
			throw new XMPPException("connect failed. username is empty!");
		}
		if (password == null || password.length() == 0) {
			throw new XMPPException("connect failed. password is empty!");
		}
		if (resource == null || resource.length() == 0) {
			throw new XMPPException("connect failed. resource is empty!");
		}
		if (envType == null) {
			throw new XMPPException("connect failed. envType is empty!");
		}
	}

	/** 用户名 */
	private String username;
	/** 用户密码 */
	private String password;
	/** resource */
	private String resource;
	/** 连接环境 */
	private XmppConnectionEnv envType;

	/**
	 * 退出登录
	 */
	@Override
	public void disconnect() {
		// The con reference is kept after disconnecting; getXmppConnection rebuilds because
		// isConnected is then false.
		if (con != null && con.isConnected()) {
			con.disconnect();
		}
		listeners.clear();
		connectionConfig = null;
		enableMonitorXmppCon = false;

        if (this.monitorXmppConExecutor != null) {
            this.monitorXmppConExecutor.shutdownNow();
        }
        this.monitorXmppConExecutor = null;
	}

	/**
	 * Keyed by the listener's class name, so adding a second listener of the same class replaces
	 * the first.
	 */
	@Override
	public void addListener(XmppConnectionListener listener) {
		// 将注册的监听器加入到列表中
		this.listeners.put(listener.getClass().getName(),listener);
	}

	@Override
	public void addConnectionListener(ConnectionListener listener) {
	}

	@Override
	public void addReceivedPacketListener(PacketListener listener) {

	}

	@Override
	public synchronized XMPPConnection getXmppConnection()
			throws XMPPException {
		// 已连接且已登录时直接返回现有连接，否则重新初始化
		if (this.con != null && //
				this.con.isConnected() && //
				this.con.isAuthenticated()) {
			// A connected, authenticated connection is reused without firing beforeLogin or
			// afterLogin.
			return this.con;
		}

		// 登录前触发
		for(Map.Entry<String,XmppConnectionListener> entry : listeners.entrySet()){
			entry.getValue().beforeLogin();
		}

		// A connected but unauthenticated connection is kept and only logged in below; validation
		// and a rebuild happen only when there is no live connection.
		if (this.con == null || !this.con.isConnected()) {
			validResource(this.username, this.password, this.resource,
					this.envType);
			final XMPPConnection newCon = buildXmppConnection();
            if (newCon == null || !newCon.isConnected()) {
                // The monitor executor is created before failing, but only if none exists yet.
                if(this.monitorXmppConExecutor == null) maybeScheduleServerMonitorTask();
                throw new XMPPException("Fatal error! Failed to init mChat XMPP connection.");
            }

			newCon.addConnectionListener(new AbstractConnectionListener() {

                @Override
                public void connectionClosedOnError(Exception e) {

                    if(e instanceof XMPPException){

                        XMPPException xmppEx = (XMPPException)e;
                        if(xmppEx.getStreamError() != null){
                            // The XMPP "conflict" stream error is treated as being kicked offline,
                            // so enableReconnect stays false until a reconnection succeeds.
                            if("conflict".equals(xmppEx.getStreamError().getCode())){
                                enableReconnect = false;
                                LogUtils.d("xmpp", "噢， 我被踢下线了。");
                            }
                        }
                    }

                    enableMonitorXmppCon = true;
                    maybeScheduleServerMonitorTask();
                }

				@Override
				public void reconnectionSuccessful() {
					enableReconnect = true;
				}
			});
			this.con = newCon;
		}

		if (!this.con.isAuthenticated()) {
			// 进行XMPP登录，登录失败时抛出异常
			try {
				this.con.login(username, password, resource);

                // After login, monitoring is off, so maybeScheduleServerMonitorTask does nothing
                // until the connection closes on error.
                this.enableMonitorXmppCon = false;

			} catch (XMPPException e) {
				LogUtils.e("xmpp", e.getMessage());
				// This only adds a log line for authentication failures; the exception is rethrown
				// either way.
				if (e.getMessage().toLowerCase().indexOf("authentication failed") > -1) {
					LogUtils.e("xmpp", "密码出错了");
				}
				throw e;
			}
		}

		// 登录后触发
		for(Map.Entry<String,XmppConnectionListener> entry : listeners.entrySet()){
			entry.getValue().afterLogin();
		}

		// Runs after every login that reaches this point and hands the wrapper the current
		// listener values.
		this.con.addConnectionListener(new ConnectionListenerWrapper(this.listeners.values()));
		initPingManager(this.con);
		return this.con;
	}

	public XMPPConnection getExsitXmppConnection(){
		return this.con;
	}

	public boolean isEnableReconnect(){
		return this.enableReconnect;
	}

	/**
	 * The con parameter shadows the field, so the ping listener acts on the connection passed in
	 * here.
	 */
	private void initPingManager(XMPPConnection con) {
		PingManager pm = PingManager.getInstanceFor(con);
		pm.registerPingFailedListener(new PingFailedListener() {
			private int retryCount = 0;
			@Override
			public void pingFailed() {
				// Failures one to three are only counted; the fourth disconnects and calls
				// getXmppConnection to rebuild and log in again.
				retryCount++;
				// ping失败超过三次后主动断开并重新获取连接
				if (retryCount > 3) {
                    if (con != null && con.isConnected()) {
                        con.disconnect();
                    }

					try {
						getXmppConnection();
					} catch (XMPPException e) {
						return;
					}finally{
						// The count resets whether the reconnect succeeded or threw, so four more
						// failures are needed before the next attempt.
						retryCount = 0;
					}
				}
			}
		});
	}

	public void maybeScheduleServerMonitorTask(){

	    // Creates the single-thread executor at most once while monitoring is enabled; disconnect
	    // shuts it down and nulls it so it can be created again.
	    if(this.enableMonitorXmppCon &&
                this.monitorXmppConExecutor == null){
		    this.monitorXmppConExecutor = new ScheduledThreadPoolExecutor(1);
        }
    }
}
