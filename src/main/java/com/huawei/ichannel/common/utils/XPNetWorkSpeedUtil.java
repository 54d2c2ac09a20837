/*
 * Keeps the three most recent network measurements in a static list, oldest first, with no
 * synchronization.
 */
package com.huawei.ichannel.common.utils;

import com.huawei.ichannel.common.bean.NetWorkState;

import java.util.LinkedList;

public class XPNetWorkSpeedUtil {
	private static LinkedList<NetWorkState> netWorkStatesList = new LinkedList<NetWorkState>();
	private static int SIZE = 3;

	public static  void saveRecentNetState(float delayMillSeconds, float totalTime, float size,
			float speed) {
		// Once three entries are held, the oldest is dropped before appending, so a fourth save
		// leaves entries two to four.
		if (netWorkStatesList.size() >= SIZE) {
			netWorkStatesList.pollFirst();
			NetWorkState netWorkState = new NetWorkState(delayMillSeconds,
					totalTime, size, speed);
			netWorkStatesList.addLast(netWorkState);
		} else {
			NetWorkState netWorkState = new NetWorkState(delayMillSeconds,
					totalTime, size, speed);
			netWorkStatesList.addLast(netWorkState);
		}

	}

	/**
	 * 
	 * @return 最近几次记录的网络状态
	 */
	public static  LinkedList<NetWorkState> getNetWorkStatesList() {
		// Returns the stored list itself, so changes made by callers affect later saves.
		return netWorkStatesList;
	}

}
