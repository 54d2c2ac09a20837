/*
 * Callback a list owner implements to show its layout for an empty list.
 */
package com.huawei.ebgpartner.mobile.main.ui.widget;

public interface ShowEmptyLytListener {
	
	/**
	 * 显示listview为空时的界面
	 */
	public void showEmptyLyt();
	
}
