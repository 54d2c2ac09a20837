/*
 * Holds base service URLs for three environments, the preference file name and keys used by the
 * prize wheel, and its request timeout.
 */
package com.huawei.ebgpartner.mobile.main.ui.widget.BigCircleAword;

public class Constants
{
	public static String sitUrl_form()
	{
		return "http://service-a.example/mobile/services/";
	}
	
	public static String ustUrl_form()
	{
		return "http://service-b.example/mobile/services/";
	}
	
	public static String releaseUrl_form()
	{
		return "http://service-a.example/mobile/services/";
	}
	
	public static final String BIG_CIRCLE_AWORD_SP = "BIG_CIRCLE_AWORD";
	public static final String ACTIVITY_COUNT_VISIBLE = "ACTIVITY_COUNT_VISIBLE";
	public static final String SHOW_DIALOG = "SHOW_DIALOG";
	public static final String ACTIVITY_VISIBLE = "ACTIVITY_VISIBLE";
	
	/**
	 * 10,000 ms before the dialog shows its network-error view.
	 */
	public static final long TIME_OUT = 10 * 1000;
}
