/*
 * The server environments a service can target; PRODUCTION is XmppConnectionConfig's default.
 */
package com.huawei.it.mchat.smack;

/**
 * XMPP服务器环境
 */
public enum XmppConnectionEnv {
	SIT, UAT, PRODUCTION
}
