package com.huawei.echannel.xmpp;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.echannel.App;
import com.huawei.echannel.common.AppConfiguration;
import com.huawei.mjet.utility.LogTools;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

/**
 * 订单聊天的XMPP连接(单例): 服务器地址、端口和resource取自 echannel.properties
 */
public class XmppConnection {

    private static final String TAG = XmppConnection.class.getSimpleName();

    private static XmppConnection instance;

    private XMPPConnection connection;

    private XmppConnection() {
    }

    public static synchronized XmppConnection getInstance() {
        if (instance == null) {
            instance = new XmppConnection();
        }
        return instance;
    }

    public XMPPConnection getConnection() {
        return connection;
    }

    public boolean isConnected() {
        return connection != null && connection.isConnected() && connection.isAuthenticated();
    }

    /**
     * 建立连接并登陆(在后台线程中调用)
     */
    public synchronized boolean openConnection(Context context, String userName, String password) {
        if (isConnected()) {
            return true;
        }
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            return false;
        }
        AppConfiguration configuration = AppConfiguration.getInstance();
        try {
            ConnectionConfiguration config = new ConnectionConfiguration(
                    configuration.getXmppServerHost(), configuration.getXmppServerPort());
            config.setSecurityMode(ConnectionConfiguration.SecurityMode.enabled);
            config.setSASLAuthenticationEnabled(false);
            config.setReconnectionAllowed(true);
            config.setSendPresence(true);
            connection = new XMPPConnection(config);
            connection.connect();
            connection.login(userName, password, configuration.getXmppResource());
            App.setXMPPConnectionClosed(false);
            return true;
        } catch (XMPPException e) {
            LogTools.e(TAG, "xmpp connect failed: " + e.getMessage());
        } catch (RuntimeException e) {
            LogTools.e(TAG, "xmpp connect failed: " + e.getMessage());
        }
        closeConnection();
        return false;
    }

    /**
     * 断开连接
     */
    public synchronized void closeConnection() {
        if (connection != null) {
            try {
                connection.disconnect();
            } catch (RuntimeException e) {
                LogTools.e(TAG, "xmpp disconnect failed: " + e.getMessage());
            }
            connection = null;
        }
        App.setXMPPConnectionClosed(true);
    }
}
