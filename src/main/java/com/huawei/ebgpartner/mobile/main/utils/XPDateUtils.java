/*
 * Formats timestamps and date strings for display, either with fixed date patterns or as elapsed
 * time. The relative methods take now minus the timestamp; for a recent time they build a count
 * followed by a unit, from Android string resources or from Chinese literals, and for an older one
 * they print a date. String input is parsed with the yyyy-MM-dd HH:mm:ss pattern first, giving
 * "Unknown" on a parse error. Every formatter is a shared static SimpleDateFormat, which keeps
 * mutable state, so each public method is static synchronized and their use is serialized on the
 * class lock.
 */
package com.huawei.ebgpartner.mobile.main.utils;

import android.content.Context;

import com.huawei.ichannel.mobile.main.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 *
 * 时间转化工具类
 */
public class XPDateUtils {
    
	/**
	 * One week in milliseconds: 604,800,000.
	 */
	private static final long ONE_WEEK_TIMESTAMPS = 1000L * 60 * 60 * 24 * 7;
	
	/**
	 * All patterns use the default locale read once, when the class loads.
	 */
	private static final SimpleDateFormat SIMPLE_DATEFORMAT_INSTANCE = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
            Locale.getDefault());
	
	private static final SimpleDateFormat CURRENT_TIMEMILLIS = new SimpleDateFormat("MM/dd HH:mm",
            Locale.getDefault());
	
	private static final SimpleDateFormat SIMPLE_DATEFORMAT = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
	private static final SimpleDateFormat INFO_DATEFORMAT = new SimpleDateFormat("MM-dd-yyyy  HH:mm:ss",Locale.getDefault());

	private static final SimpleDateFormat BTAC_TIME = new SimpleDateFormat(
			"MM/dd/yyyy", Locale.getDefault());
   
	
	/**
	 * 将 yyyy-MM-dd HH:mm:ss 格式的时间转化成相对时间，超过一周时为 yyyy-MM-dd
	 *
	 * @param cdate
	 *            时间字符串
	 * @param c
	 *            上下文
	 *
	 * @return 转化后的时间，解析失败时为 Unknown
	 */
	public static synchronized String getDecTime(String cdate,Context c) {
		String sdate = "Unknown";
		try {
			Date date = SIMPLE_DATEFORMAT_INSTANCE.parse(cdate);
			// The parsed date goes through the long overload, so string and timestamp input give
			// the same relative text.
			sdate = XPDateUtils.getDecTime(date.getTime(),c);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return sdate;
	}
	
	/**
	 * 获取uinix 时间戳的 的 详细的日期时间
	 * 
	 * @param time
	 *            时间戳
	 * @return 01-25-2016  12:22:00
	 */
	public static synchronized String getSimpleDate(long time) {
		return INFO_DATEFORMAT.format(new Date(time));
	}
	
	/**
	 * 获取uinix 时间戳的 的 日期 当前时间格式：yyyy-MM-dd
	 * 
	 * @param time
	 *            时间戳
	 * @return 2016-01-25
	 */
	public static synchronized String getSimpleCurrentDate(long time) {
		return SIMPLE_DATEFORMAT.format(new Date(time));
	}
	
	/**
	 * 获取uinix 时间戳的 美国的 日期 当前时间格式：MM/dd/yyyy
	 * 
	 * @param time 时间戳
	 * @return String
	 */
	public static synchronized String getDate(long time) {
		return BTAC_TIME.format(new Date(time));
	}
	
	
	/**
	 * 毫秒 转化成当前的时间
	 * 02/01 09:15
	 * @param time
	 * @return
	 */
	public static synchronized String currentTimeMillis(long time) {

		return CURRENT_TIMEMILLIS.format(new Date(time));
	}
	
	
	/**
	 * 将时间戳转化成相对时间，超过一周时为 yyyy-MM-dd
	 *
	 * @param time
	 *            时间戳
	 * @param c
	 *            上下文
	 *
	 * @return 转化后的时间
	 */
	public static synchronized String getDecTime(long time,Context c) {
		// A timestamp in the future makes this negative, which falls through to the smallest
		// branch below.
		long passTime = System.currentTimeMillis() - time;
		// 超过一周的时间使用日期格式
		if (passTime > ONE_WEEK_TIMESTAMPS) {
			return SIMPLE_DATEFORMAT.format(new Date(time));
		} else {
			// The singular and plural units are separate resources: the count 1 gets the singular
			// one and larger counts get the plural one.
			return parseTimeInOneWeek(passTime, c);
		}
	}
	
	
	/**
	 * 将时间戳转化成相对时间，超过一周时为美国格式 MM/dd/yyyy
	 *
	 * @param time
	 *            时间戳
	 * @param c
	 *            上下文
	 *
	 * @return 转化后的时间
	 */
	public static synchronized String getDecTime4Btac(long time,Context c) {
		long passTime = System.currentTimeMillis() - time;
		// 超过一周的时间使用日期格式
		if (passTime > ONE_WEEK_TIMESTAMPS) {
			return BTAC_TIME.format(new Date(time));
		} else {
			return parseTimeInOneWeek(passTime, c);
		}
	}
	/**
	 * 将经过的毫秒数转化成对应的字符串
	 *
	 * @param time
	 *            经过的毫秒数
	 * @param c
	 *            上下文
	 *
	 * @return 转化后的字符串，超过七天时为空字符串
	 */
	private static String parseTimeInOneWeek(long time, Context c) {

		String timeStr = "";
		// 一天的数据
		int passNumData = (int) (time / (24 * 60 * 60 * 1000f));
		// More than seven whole days gives the empty string.
		if (passNumData > 7) {
			return timeStr;
		} else if (passNumData == 1) {
			timeStr = passNumData + c.getResources().getString(R.string.date_day);
			return timeStr;
		} else if (passNumData > 1 && passNumData <= 7) {

			timeStr = passNumData + c.getResources().getString(R.string.date_days);
			return timeStr;
		} else {
			// 一小时的数据
			int passNumHour = (int) (time / (60 * 60 * 1000f));

			if (passNumHour == 1) {
				timeStr = passNumHour + c.getResources().getString(R.string.date_hour);
				return timeStr;
			} else if (passNumHour > 1) {
				timeStr = passNumHour + c.getResources().getString(R.string.date_hours);
				return timeStr;
			} else {
				// 一分钟的数据
				int passNumMinute = (int) (time / (60 * 1000f));
				if (passNumMinute == 1) {
					timeStr = passNumMinute + c.getResources().getString(R.string.date_minute);
					return timeStr;
				} else if (passNumMinute > 1) {
					timeStr = passNumMinute + c.getResources().getString(R.string.date_minutes);
					return timeStr;
				} else {
					// 一秒钟的数据
					int passNumSecond = (int) (time / (1000f));
					if (passNumSecond == 1) {
						timeStr = passNumSecond + c.getResources().getString(R.string.date_second);
						return timeStr;
					} else if (passNumSecond > 1) {
						timeStr = passNumSecond + c.getResources().getString(R.string.date_seconds);
						return timeStr;
					} else {
						// Under one second, and negative elapsed time, become "0" with the
						// singular second unit; for example 5 s in the future truncates to -5
						// seconds.
						timeStr = 0 + c.getResources().getString(R.string.date_second);
						return timeStr;
					}
				}
			}
		}
	}

	/**
	 * Same parse-then-delegate path as the string getDecTime, but the result is the Chinese text.
	 */
	public static synchronized String getChineseDecTime(String cdate,Context c) {
		String sdate = "Unknown";
		try {
			Date date = SIMPLE_DATEFORMAT_INSTANCE.parse(cdate);
			sdate = XPDateUtils.getChineseDecTime(date.getTime(),c);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return sdate;
	}

	/**
	 * Uses fixed Chinese suffixes instead of resources, so the Context is unused. The week limit
	 * counts whole days: 7.9 days still gives "7天前", and a date appears only from 8 whole days.
	 */
	public static synchronized String getChineseDecTime(long time,Context c) {
		String sdate = "";
		long passTime = System.currentTimeMillis() - time;
		int passNumData = (int) (passTime / (24 * 60 * 60 * 1000f));
		if(passNumData == 1){
			sdate = passNumData+"天前";
			return sdate;
		}else if(passNumData > 1 && passNumData <=7){
			sdate = passNumData+"天前";
			return sdate;
		}else if(passNumData > 7){
			// The date is not returned here; it falls through to the final return.
			sdate=SIMPLE_DATEFORMAT.format(new Date(time));
		}else {
			int passNumHour = (int) (passTime / (60 * 60 * 1000f));

			if (passNumHour == 1) {
				sdate = passNumHour + "小时前";
				return sdate;
			} else if (passNumHour > 1) {
				sdate = passNumHour + "小时前";
				return sdate;
			} else {
				// 一分钟的数据
				int passNumMinute = (int) (passTime / (60 * 1000f));
				if (passNumMinute == 1) {
						sdate = passNumMinute + "分钟前";
					return sdate;

				} else if (passNumMinute > 1) {
					sdate = passNumMinute + "分钟前";
					return sdate;
				} else {
					// 一秒钟的数据
					int passNumSecond = (int) (passTime / (1000f));
					if (passNumSecond == 1) {
						sdate = passNumSecond + "秒前";
						return sdate;
					} else if (passNumSecond > 1) {
						sdate = passNumSecond + "秒前";
						return sdate;
					} else {
						sdate = 0 + "秒前";
						return sdate;
					}
				}
			}
		}

		return sdate;
	}

}
