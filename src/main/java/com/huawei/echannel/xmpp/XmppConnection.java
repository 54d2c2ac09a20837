/*
 * Holds the app's single XMPP chat connection. openConnection creates a service through
 * XmppConnectionFactory with the given credentials and the resource from AppConfiguration. It
 * attaches a MessageDispatcher that forwards incoming Message packets to listeners registered by
 * screens, and records the outcome in App's closed flag. closeConnection releases the service and
 * sets that flag again. openConnection, getConnection and closeConnection are synchronized on the
 * instance, so connecting and disconnecting cannot interleave.
 */
package com.huawei.echannel.xmpp;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.echannel.App;
import com.huawei.echannel.common.AppConfiguration;
import com.huawei.it.mchat.smack.XmppConnectionFactory;
import com.huawei.it.mchat.smack.XmppConnectionService;
import com.huawei.it.mchat.smack.XmppConnectionServiceImpl;
import com.huawei.mjet.utility.LogTools;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 订单聊天的XMPP连接(单例): 经 mchat 的 XmppConnectionFactory/XmppConnectionServiceImpl 连接,
 * 服务器地址取自 XmppConnectionConfig, resource 取自 echannel.properties
 */
public class XmppConnection {

    private static final String TAG = XmppConnection.class.getSimpleName();

    /**
     * Created lazily under the class lock.
     */
    private static XmppConnection instance;

    /**
     * Null until openConnection creates a service, and null again after closeConnection.
     */
    private XmppConnectionService service;

    /** 聊天界面注册的消息监听, 每个新连接都经 MessageDispatcher 转给它们 */
    private final Set<PacketListener> messageListeners = new CopyOnWriteArraySet<PacketListener>();

    private XmppConnection() {
    }

    public static synchronized XmppConnection getInstance() {
        if (instance == null) {
            instance = new XmppConnection();
        }
        return instance;
    }

    /**
     * 当前的连接(可能未连接), 没有时返回null; 不会发起连接
     */
    public synchronized XMPPConnection getConnection() {
        // Only the XmppConnectionServiceImpl type exposes its existing connection; any other
        // service type, or no service, gives null.
        if (service instanceof XmppConnectionServiceImpl) {
            return ((XmppConnectionServiceImpl) service).getExsitXmppConnection();
        }
        return null;
    }

    public boolean isConnected() {
        XMPPConnection connection = getConnection();
        // Requires both connected and authenticated, so a socket that is open but not logged in
        // counts as disconnected.
        return connection != null && connection.isConnected() && connection.isAuthenticated();
    }

    /**
     * 建立连接并登陆(在后台线程中调用)
     */
    public synchronized boolean openConnection(Context context, String userName, String password) {
        // Returns true at once when already logged in, so repeated calls reuse the current
        // connection.
        if (isConnected()) {
            return true;
        }
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            return false;
        }
        try {
            service = XmppConnectionFactory.getInstance(context, false).createService(userName, password,
                    AppConfiguration.getInstance().getXmppResource());
            // Each created service gets its own MessageDispatcher, and every dispatcher reads the
            // shared listener set. Listeners registered before or after connecting therefore
            // receive messages from the current connection.
            service.addReceivedPacketListener(new MessageDispatcher());
            XMPPConnection connection = service.getXmppConnection();
            // Success means the service returned an authenticated connection; App's closed flag is
            // set to the opposite.
            boolean connected = connection != null && connection.isAuthenticated();
            App.setXMPPConnectionClosed(!connected);
            return connected;
        } catch (XMPPException e) {
            // Both checked and runtime failures are logged here; both fall through to marking the
            // connection closed and returning false.
            LogTools.e(TAG, "xmpp connect failed: " + e.getMessage());
        } catch (RuntimeException e) {
            LogTools.e(TAG, "xmpp connect failed: " + e.getMessage());
        }
        App.setXMPPConnectionClosed(true);
        return false;
    }

    /**
     * Set semantics: adding the same listener twice registers it once.
     */
    public void addMessageListener(PacketListener listener) {
        messageListeners.add(listener);
    }

    public void removeMessageListener(PacketListener listener) {
        messageListeners.remove(listener);
    }

    /**
     * 断开连接
     */
    public synchronized void closeConnection() {
        if (service != null) {
            // When the factory is available it is released; otherwise the service is disconnected
            // directly. Either way the reference is cleared, and the closed flag is set even when
            // no service existed.
            XmppConnectionFactory factory = XmppConnectionFactory.getInstance(null, true);
            if (factory != null) {
                factory.release();
            } else {
                service.disconnect();
            }
            service = null;
        }
        App.setXMPPConnectionClosed(true);
    }

    /**
     * 把收到的消息转给注册的监听
     */
    private class MessageDispatcher implements PacketListener {
        @Override
        public void processPacket(Packet packet) {
            // Packets that are not messages are dropped here.
            if (!(packet instanceof Message)) {
                return;
            }
            // The copy-on-write set lets screens add or remove listeners while this loop runs
            // without ConcurrentModificationException; the loop sees the set as it was when
            // iteration began.
            for (PacketListener listener : messageListeners) {
                // Each listener is isolated: a RuntimeException from one is logged and the others
                // still receive the packet.
                try {
                    listener.processPacket(packet);
                } catch (RuntimeException e) {
                    LogTools.e(TAG, "message listener failed: " + e.getMessage());
                }
            }
        }
    }
}
