/*
 * Checked exception for a failed login, optionally carrying the underlying cause.
 */
package com.huawei.it.mchat.smack.exception;

/**
 * XMPP登录失败(未连接或认证失败)
 */
public class LoginException extends Exception {

	private static final long serialVersionUID = 1L;

	public LoginException(String message) {
		super(message);
	}

	public LoginException(String message, Throwable cause) {
		super(message, cause);
	}
}
