/*
 * Process-wide singleton that decides where the XMPP server is and which environment new
 * connection services use. Host and ports come from the ebgpartner.xmpp system property when it is
 * set, otherwise from AppConfiguration, and the property is read again on every call.
 * XmppConnectionFactory reads env at the moment it creates a service.
 */
package com.huawei.it.mchat.smack;

import com.huawei.echannel.common.AppConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * XMPP服务器地址和端口: 系统属性 ebgpartner.xmpp (host:port) 设置时用它, 否则取 echannel.properties
 * 的 xmpp_server_host / xmpp_server_post
 */
public class XmppConnectionConfig {

	/** 指向本地聊天服务器的设置, 例如 127.0.0.1:5222 */
	public static final String XMPP_SERVER_PROPERTY = "ebgpartner.xmpp";

	private static XmppConnectionConfig instance;

	private XmppConnectionEnv env = XmppConnectionEnv.PRODUCTION;

	private XmppConnectionConfig() {
	}

	public static synchronized XmppConnectionConfig getInstance() {
		if (instance == null) {
			instance = new XmppConnectionConfig();
		}
		return instance;
	}

	public void setEnv(XmppConnectionEnv env) {
		this.env = env;
	}

	public XmppConnectionEnv getEnv() {
		return env;
	}

	public String getIMServerHost() {
		String server = System.getProperty(XMPP_SERVER_PROPERTY);
		if (server != null && server.trim().length() > 0) {
			// Splits at the last colon, so for host:5222 it returns host; a value with no colon is
			// used whole as the host.
			int index = server.lastIndexOf(':');
			return index > 0 ? server.substring(0, index).trim() : server.trim();
		}
		return AppConfiguration.getInstance().getXmppServerHost();
	}

	public List<Integer> getIMServerPorts() {
		List<Integer> ports = new ArrayList<Integer>();
		String server = System.getProperty(XMPP_SERVER_PROPERTY);
		// Always returns a one-element list: the text after the last colon of the property, e.g.
		// 5222 from host:5222, or else the configured port.
		if (server != null && server.lastIndexOf(':') > 0) {
			ports.add(Integer.valueOf(server.substring(server.lastIndexOf(':') + 1).trim()));
		} else {
			ports.add(AppConfiguration.getInstance().getXmppServerPort());
		}
		return ports;
	}
}
