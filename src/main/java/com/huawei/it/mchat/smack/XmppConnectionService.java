package com.huawei.it.mchat.smack;

import com.huawei.it.mchat.smack.listener.XmppConnectionListener;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

/**
 * MCHAT XMPP连接管理接口
 */
public interface XmppConnectionService {

    /**
     * 初始化XMPP连接，返回XMPP连接对象，开发者使用该对象进行IQ/Packet的发送及各类公共方法调用
     *  @return {@link XMPPConnection} 实体对象
     *  @throws XMPPException  异常
     */
	XMPPConnection getXmppConnection() throws XMPPException;

    /**
     * 断开XMPP连接 <br/>
     */
	void disconnect();

    /**
     * 添加瞬时监听 <br/>
     * @param listener 监听器
     */
	void addListener(XmppConnectionListener listener);

    /**
     * 添加连接监听
     * @param listener 连接监听
     */
	void addConnectionListener(ConnectionListener listener);

    /**
     * 添加收包监听
     * @param listener 收包监听
     */
	void addReceivedPacketListener(PacketListener listener);
}
