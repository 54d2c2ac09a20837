/*
 * Hides or shows the navigation bar (non-virtual-key case) by broadcasting one custom action that
 * carries a boolean extra.
 */
package com.huawei.ebgpartner.mobile.main.utils;

import android.content.Context;
import android.content.Intent;

/**
 * 
 * NavigationBar渲染广播的Utils(非虚拟键状态下)
 */
public class ToolBarUtils {

	/**广播的字符串KEY*/
	private final static String IS_SHOW_SYSTEM_BAR = "com_huawei_is_show";
	
	/**广播的putExtra的key*/
	private final static String IS_SHOW = "isShowSystemBar";
	
	/**
	 * 
	 *
	 *<p>功能描述：隐藏非虚拟键下面的导航</p>
	 *
	 * @param context
	 */
	public final static void hidden(Context context) {
		Intent intent = new Intent(IS_SHOW_SYSTEM_BAR);
		// false in this extra asks for hiding; show sends true with the same action, so receivers
		// tell the two apart only by this value.
		intent.putExtra(IS_SHOW, false);
		try{
			// Send failures are printed and swallowed, so callers get no exception from it.
			context.sendBroadcast(intent);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 
	 *
	 *<p>功能描述：显示非虚拟键下面的导航</p>
	 *
	 * @param context
	 */
	public final static void show(Context context) {
		Intent intent = new Intent(IS_SHOW_SYSTEM_BAR);
		intent.putExtra(IS_SHOW, true);
		try{
			context.sendBroadcast(intent);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
