/*
 * Connection configuration that keeps a list of candidate ports but hands only the first one to
 * the smack superclass.
 */
package com.huawei.it.mchat.smack;

import org.jivesoftware.smack.ConnectionConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 带多个候选端口的连接配置: 用第一个端口连接
 */
public class MchatConnectionConfiguration extends ConnectionConfiguration {

	private List<Integer> ports;

	public MchatConnectionConfiguration(String host, List<Integer> ports) {
		// ports must not be empty, because get(0) throws on an empty list; the list is copied, so
		// later changes by the caller are not seen.
		super(host, ports.get(0));
		this.ports = new ArrayList<Integer>(ports);
	}

	public List<Integer> getPorts() {
		return ports;
	}
}
