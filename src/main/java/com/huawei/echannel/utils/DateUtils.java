/*
 * Converts date strings between fixed patterns, builds relative-date strings from the current
 * clock, and measures gaps between dates. Most methods create a fresh SimpleDateFormat through
 * getDateFromatByPattern, which uses the device's default locale and time zone, so results follow
 * device settings. Three formatters are kept in public static fields and built lazily on first
 * request, and no other method here reads them. Parse failures are logged and mostly answered by
 * returning the input unchanged or a default value rather than by throwing.
 */
package com.huawei.echannel.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.huawei.echannel.R;
import com.huawei.mjet.utility.LogTools;
import com.huawei.mjet.utility.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public final class DateUtils
{
    /**
     * LONG_PATTER is the date-only form used by the day-difference, before-today and relative-date
     * methods. ALL_PATTER is the full seconds form used by parseDate, contrastTimes and
     * parseStringToLong.
     */
    public final static String LONG_PATTER = "yyyy-MM-dd";
    
    public final static String SHORT_PATTER = "MM/dd/yyyy";
    
    /**
     * The trailing Z parses and prints an RFC 822 offset such as +0800, and the quoted T matches a
     * literal separator.
     */
    public final static String ZONE_PATTER = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
    
    public final static String TODAY_PATTER = "HH:mm";
    
    public final static String ALL_PATTER = "yyyy-MM-dd HH:mm:ss";
    
    public final static String NO_YYANDSS_PATTER = "MM-dd HH:mm";
    
    public final static String NON_SECOND_PATTER = "yyyy-MM-dd HH:mm";
    
    private final static String TAG = "DateUtils";
    
    /**
     * Filled lazily by the matching getter. Because it is public and non-final, any caller may
     * replace it or read it directly.
     */
    public static SimpleDateFormat mLongFormatter;
    
    public static SimpleDateFormat mShortFormatter;
    
    public static SimpleDateFormat mZoneFormatter;
    
    private DateUtils()
    {
        
    }
    
    /**
     * 
     * get long format date form
     * 
     * @return
     */
    public static SimpleDateFormat getLongFormat()
    {
        // Built on the first call and reused afterwards. Every later caller gets the same
        // instance, so a change to its pattern or time zone affects all of them.
        if (mLongFormatter == null)
        {
            mLongFormatter = getDateFromatByPattern(LONG_PATTER);
        }
        return mLongFormatter;
    }
    
    /**
     * 
     * get short format date form
     * 
     * @return
     */
    public static SimpleDateFormat getShortFormat()
    {
        if (mShortFormatter == null)
        {
            mShortFormatter = getDateFromatByPattern(SHORT_PATTER);
        }
        return mShortFormatter;
    }
    
    /**
     * 
     * get zone format date form
     * 
     * @return
     */
    public static SimpleDateFormat getZoneFormat()
    {
        if (mZoneFormatter == null)
        {
            mZoneFormatter = getDateFromatByPattern(ZONE_PATTER);
        }
        return mZoneFormatter;
    }
    
    /**
     * 
     * get SimpleDateFormat depend on date form
     * 
     * @param pattern
     * @return
     */
    public static SimpleDateFormat getDateFromatByPattern(String pattern)
    {
        // Uses the device's default locale. Call getDateFormat to choose one explicitly.
        return new SimpleDateFormat(pattern);
    }
    
    /**
     * 
     * get SimpleDateFormat depend on date form and locale
     * 
     * @param pattern
     * @return
     */
    public static SimpleDateFormat getDateFormat(String pattern, Locale locale)
    {
        return new SimpleDateFormat(pattern, locale);
    }
    
    /**
     * 
     * 时间转换
     * 
     * @param date RFC time format date
     * @return 返回yyyy-MM-dd HH:mm:ss的形式
     */
    public static String parseZonePattern(String date)
    {
        // Null or empty input is returned as is, without parsing.
        if (StringUtils.isEmptyOrNull(date))
        {
            return date;
        }
        SimpleDateFormat beforeFormat = getDateFromatByPattern(ZONE_PATTER);
        SimpleDateFormat dateFormat = getDateFromatByPattern(ALL_PATTER);
        try
        {
            // Parses with the RFC offset and reprints in the device zone, so the offset is applied
            // rather than dropped. For example, 10:20:30.000+0800 on a device at +0000 prints
            // 02:20:30, with the date adjusted if the shift crosses midnight.
            date = dateFormat.format(beforeFormat.parse(date));
        }
        catch (ParseException e)
        {
            LogTools.e(e);
            // Unparseable input is returned unchanged.
            return date;
        }
        return date;
                
    }
    
    /**
     * 将yyyy-MM-dd HH:mm:ss格式时间转换成自定义格式
     * 
     * @param date
     * @param targetPattern
     * @return
     */
    public static String parseDate(String date, String targetPattern)
    {
        if (StringUtils.isEmptyOrNull(date))
        {
            return date;
        }
        SimpleDateFormat beforeFormat = getDateFromatByPattern(ALL_PATTER);
        SimpleDateFormat dateFormat = getDateFromatByPattern(targetPattern);
        try
        {
            // On a ParseException, date keeps its original value, so the caller gets the input
            // string back.
            date = dateFormat.format(beforeFormat.parse(date));
        }
        catch (ParseException e)
        {
            LogTools.e(e);
        }
        return date;
    }
    
    /**
     * 
     * 把dateStr字符串转成SimpleDateFormat，并根据参数2(oldType)-->参数3(newType)转换时间格式
     * 
     * @param dateStr
     * @return
     */
    public static String dateFormat(String dateStr, String oldType, String newType)
    {
        if (StringUtils.isEmptyOrNull(dateStr))
            return dateStr;
        SimpleDateFormat sdf1 = getDateFromatByPattern(oldType);
        SimpleDateFormat sdf2 = getDateFromatByPattern(newType);
        try
        {
            // A ParseException from a mismatched oldType leaves dateStr as it was passed in.
            Date date = sdf1.parse(dateStr);
            dateStr = sdf2.format(date);
        }
        catch (ParseException e)
        {
            Log.i(TAG, e.getMessage());
            return dateStr;
        }
        return dateStr;
    }
    
    /**
     * 两个日期之间的天数
     * 
     * @param before 前面的时间
     * @param after 后面的时间
     * @return 两个日期之间的天数
     */
    public static int getApartDatys(String before, String after)
    {
        // Stays 0 for empty input or a parse failure, which a caller cannot tell apart from a real
        // zero-day gap.
        int between_days = 0;
        if(StringUtils.isEmptyOrNull(before) || StringUtils.isEmptyOrNull(after))
        {
            return between_days;
        }
        
        // Both strings must be yyyy-MM-dd. Each parses to midnight, so only the calendar day
        // counts.
        SimpleDateFormat sdf = getDateFromatByPattern(LONG_PATTER);
        try
        {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(sdf.parse(before));
            long time1 = calendar.getTimeInMillis();
            calendar.setTime(sdf.parse(after));
            long time2 = calendar.getTimeInMillis();
            long between = (time2 - time1);
            // Integer division truncates toward zero, so 172800000 ms gives 2 and a gap of 2 days
            // 23 hours also gives 2.
            long day = between / (24 * 60 * 60 * 1000);  
            
            // Narrows the long day count to int by way of its decimal string.
            between_days = Integer.parseInt(String.valueOf(day));  
        }
        catch (ParseException e)
        {
            LogTools.e(e);
        }

        // If before is later than after, the count is negative and is clamped to 0.
        if (between_days < 0)
        {
            between_days = 0;
        }
        return between_days;
    }
    
    /**
     * 获得yyyy-MM-dd HH:mm:ss形式的当前时间
     * 
     * @return yyyy-MM-dd HH:mm:ss
     */
    public static String getCurrentTime()
    {
        return getCurrentTimeToTargetPattern(ALL_PATTER);
    }
    
    /**
     * 
     * 获得各种形式的时间
     * 
     * @param targetPattern
     * @return
     */
    public static String getCurrentTimeToTargetPattern(String targetPattern)
    {
        Date dt = new Date();
        SimpleDateFormat sdf = getDateFromatByPattern(targetPattern);
        return sdf.format(dt);
    }
    
    /**
     * 判断时间是否早于今天
     * 
     * @param date yyyy-MM-dd
     * @return
     */
    public static boolean isExceedToday(String date)
    {
        if (!StringUtils.isEmptyOrNull(date))
        {
            SimpleDateFormat sdf = getDateFromatByPattern(LONG_PATTER);
            Date currentDate = new Date();
            try
            {
                // Formatting now and parsing it back drops the time of day, so the comparison is
                // against today's midnight.
                currentDate = sdf.parse(sdf.format(currentDate));
                Date inputDate = sdf.parse(date);
                // True only for a date strictly before today. Today, any later date, and empty or
                // unparseable input all give false.
                if (inputDate.before(currentDate))
                {
                    return true;
                }
            }
            catch (ParseException e)
            {
                LogTools.e(e);
            }
        }
        return false;
    }
    
    /**
     * 返回一个时间类型的格式
     * 
     * @param time Unix timestamp time
     * @return
     */
    public static String dateTimeFormat(long time)
    {
        long reviewTime = time;
        // A 10-digit value is taken as seconds and scaled to milliseconds, so 1500000000 becomes
        // 1500000000000. A value of any other length is used as milliseconds.
        if (String.valueOf(reviewTime).length() == 10)
        {
            reviewTime = reviewTime * 1000L;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(reviewTime);
        Date currentDate = new Date();
        SimpleDateFormat format = getDateFromatByPattern(LONG_PATTER);
        // Today's year, month and day are read back by splitting the yyyy-MM-dd string at its
        // dashes.
        String date = format.format(currentDate);
        String[] dateParts = date.split("-");
        int curyear = Integer.parseInt(dateParts[0]);
        int curmonth = Integer.parseInt(dateParts[1]);
        int curday = Integer.parseInt(dateParts[2]);
        
        int year = calendar.get(Calendar.YEAR);
        // Calendar months start at 0, so 1 is added before comparing with the 1-based month from
        // the string.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        StringBuilder sb = new StringBuilder();
        
        // The same day prints HH:mm, the same year prints MM/dd, and any other year prints
        // MM/dd/yyyy.
        if (curyear == year && curmonth == month && curday == day)
        {
            sb.append(zeroFormat(hour)).append(":").append(zeroFormat(minute));
        }
        else if (curyear == year)
        {
            sb.append(zeroFormat(month)).append("/").append(zeroFormat(day));
        }
        else
        {
            sb.append(zeroFormat(month)).append("/")
                    .append(zeroFormat(day))
                    .append("/")
                    .append(year);
        }
        return sb.toString();
    }
    
    /**
     * 加0处理
     * 
     * @param parma
     * @return
     */
    public static String zeroFormat(int parma)
    {
        // Pads only 0 through 9 to two digits: 7 gives "07", 12 gives "12" and -3 stays "-3".
        return ((parma >= 0 && parma <= 9) ? ("0" + parma) : ("" + parma));
    }
    

    /**
     * Returns whether after is at least interval seconds later than before, with both in
     * yyyy-MM-dd HH:mm:ss form. For example, 10:00:00 and 10:02:00 are 120 seconds apart, so an
     * interval of 90 returns true. Empty input returns true.
     */
    public static boolean contrastTimes(String before, String after, int interval)
    {
        if (StringUtils.isEmptyOrNull(before) || StringUtils.isEmptyOrNull(after))
        {
            return true;
        }
        
        SimpleDateFormat sdf = getDateFromatByPattern(DateUtils.ALL_PATTER);
        long between_s = 0;
        try
        {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(sdf.parse(before));
            long time1 = calendar.getTimeInMillis();
            calendar.setTime(sdf.parse(after));
            long time2 = calendar.getTimeInMillis();
            long between = (time2 - time1);
            // A parse failure leaves between_s at 0, so the result is then true only when interval
            // is 0 or less.
            between_s = between / (1000);
        }
        catch (ParseException e)
        {
            Log.i(TAG, e.getMessage());
        }
        return between_s >= interval;
    }
    
    /**
     * Formats epoch milliseconds as yyyy-MM-dd HH:mm:ss in the device zone.
     */
    public static String getDateStr(long dateLong)
    {
        SimpleDateFormat smDateFormat = new SimpleDateFormat(ALL_PATTER);
        Date date0 = new Date(dateLong);
        return smDateFormat.format(date0);
    }

    public static String getTodayDate()
    {
        Date currentDate = new Date();
        SimpleDateFormat format = getDateFromatByPattern(LONG_PATTER);
        return format.format(currentDate);
    }
    
    public static String getDateNonSecondStr(long dateLong)
    {
        SimpleDateFormat smDateFormat = new SimpleDateFormat(NON_SECOND_PATTER);
        Date date0 = new Date(dateLong);
        return smDateFormat.format(date0);
    }
    
    /**
     * Gives the same string as getTodayDate.
     */
    public static String getNowDate()
    {
        return getCurrentTimeToTargetPattern(LONG_PATTER);
    }
    
    /**
     * @Title: getWeekDate 
     * @Description: 获取7天前的日期
     * @return String
     */
    @SuppressLint("SimpleDateFormat")
    public static String getWeekDate()
    {
        Calendar ca = Calendar.getInstance();  
        //当前日期向前第7天
        ca.add(Calendar.DATE, -7);  
        SimpleDateFormat sdf = new SimpleDateFormat(LONG_PATTER);
        return sdf.format(ca.getTime());

    }
    
    /**
     * @Title: getLastDate1 
     * @Description: 获取1天前的日期
     * @return String
     */
    public static String getLastDate1()
    {
        Calendar ca = Calendar.getInstance();  
        //当前日期向前第1天
        ca.add(Calendar.DATE, -1);  
        SimpleDateFormat sdf = new SimpleDateFormat(LONG_PATTER);
        return sdf.format(ca.getTime());

    }
    
    /**
     * 获取三个月前的日期
     * @return
     */
    public static String getThreeMonthsAgoDate(){
        // Steps back three months and then one more day. Calendar.add clamps the day of month to
        // the length of the target month, so starting from a 31st the month step lands on that
        // month's last day before the extra day is taken off.
        Calendar ca = Calendar.getInstance();  
        //当前日期向前第3月
        ca.add(Calendar.MONTH, -3);  
        //当前日期向前第1天
        ca.add(Calendar.DAY_OF_MONTH, -1);
        SimpleDateFormat sdf = new SimpleDateFormat(LONG_PATTER);
        return sdf.format(ca.getTime());

    
    }
    
    /**
     * 获取当前日期的前一个月的日期
     * @return 当前日期的前一个月的日期(yyyy-MM-dd格式)
     */
    public static String getLastDate2(){
        Calendar ca = Calendar.getInstance();  
        //当前日期向前第1月
        ca.add(Calendar.MONTH, -1);  
        SimpleDateFormat sdf = new SimpleDateFormat(LONG_PATTER);
        return sdf.format(ca.getTime());
    }
    
    
    /**
     * @Description: 获取当前日期的前一季度
     * @return
     */
    public static String getLastThreeDate()
    {
        Calendar ca = Calendar.getInstance();  
        //当前日期向前第3月
        ca.add(Calendar.MONTH, -3);  
        SimpleDateFormat sdf = new SimpleDateFormat(LONG_PATTER);
        return sdf.format(ca.getTime());
    }
    
    /**
     * @Description: 获取当前日期的前二季度
     * @return
     */
    public static String getLastSixDate()
    {
        Calendar ca = Calendar.getInstance();  
        //当前日期向前第6月
        ca.add(Calendar.MONTH, -6);  
        SimpleDateFormat sdf = new SimpleDateFormat(LONG_PATTER);
        return sdf.format(ca.getTime());
    }
    
    /**
     * 获取当前日期向前一个月再向前五年的日期
     * @return
     */
    public static String getLastYearDate(){
        Calendar ca = Calendar.getInstance(); 
        //当前日期向前第1月
        ca.add(Calendar.MONTH, -1);
        // Re-setting the time makes Calendar recompute its fields after the month step, so the
        // five-year step starts from the adjusted date.
        ca.setTime(ca.getTime());
        //当前日期向前第5年
        ca.add(Calendar.YEAR, -5);
        SimpleDateFormat sdf = new SimpleDateFormat(LONG_PATTER);
        return sdf.format(ca.getTime());
    }
    
    
    /**
     * 获取7天之前的时间（yyyy-MM-dd HH:mm:ss）
     * @return
     */
    public static String getPreviousWeekDate(){
        // Uses the same seven-day step as getWeekDate but keeps the current time of day in the
        // output.
        Calendar ca = Calendar.getInstance();  
        //当前日期向前第7天
        ca.add(Calendar.DATE, -7);  
        SimpleDateFormat sdf = new SimpleDateFormat(ALL_PATTER);
        return sdf.format(ca.getTime());
    }
    
    /**
     * Accepts epoch milliseconds as a Long or as a numeric String, which is trimmed first. A
     * non-numeric String throws NumberFormatException, and any other type, including null, yields
     * an empty string.
     */
    public static String parseLongToString(Object object,String pattern)
    {
    	 String target = "";
    	 Date date = null;
         if (object instanceof String)
         {
             String tmpTime = (String) object;
             long milliseconds = Long.valueOf(tmpTime.trim());
             date = new Date(milliseconds);
         }
         else if (object instanceof Long)
         {
             long milliseconds = (Long) object;
             date = new Date(milliseconds);
         }
         if(date != null)
         {
        	 target = getDateFromatByPattern(pattern).format(date);
         }
    	 return target;
    }
    
    
    /**
     * 把yyyy-MM-dd HH:mm:ss形式的时间转换成毫秒
     * 
     * @param logTime yyyy-MM-dd HH:mm:ss
     */
    public static String parseStringToLong(String logTime)
    {
        // Starts as now, so a string that fails to parse returns the current time in milliseconds
        // instead of an error.
        Date date = new Date();
        SimpleDateFormat timeFormat = getDateFromatByPattern(ALL_PATTER);
        try
        {
            date = timeFormat.parse(logTime);
        }
        catch (ParseException e)
        {
            Log.i("TAG", e.getMessage());
        }
        // Returned as a decimal string of epoch milliseconds.
        return date.getTime() + "";
    }
    
    
    /**
     * Works like parseLongToString but moves the instant forward by 1000 ms before formatting. The
     * String form is not trimmed here, so surrounding spaces make Long.valueOf throw.
     */
    public static String parseLongAddNumToString(Object object,String pattern)
    {
    	 String target = "";
    	 Date date = null;
         if (object instanceof String)
         {
             String tmpTime = (String) object;
             long milliseconds = Long.valueOf(tmpTime);
             milliseconds = milliseconds + 1000l;
             date = new Date(milliseconds);
         }
         else if (object instanceof Long)
         {
             long milliseconds = (Long) object;
             //将时间点的毫秒值递增1秒
             milliseconds = milliseconds + 1000l;
             date = new Date(milliseconds);
         }
         if(date != null)
         {
        	 target = getDateFromatByPattern(pattern).format(date);
         }
    	 return target;
    }
    
    /**
     * 获取当前日期的后一年的当前日期
     * @return
     */
    public static String getOneYearDate(){
        // Returns, as a string, the epoch milliseconds of this moment one year ahead.
        Calendar ca = Calendar.getInstance();  
        //当前日期向后第1年
        ca.add(Calendar.YEAR, 1);  
        SimpleDateFormat sdf = new SimpleDateFormat(ALL_PATTER);
        // The round trip through ALL_PATTER and parseStringToLong drops the milliseconds, so the
        // result is a whole second.
        String strdate = sdf.format(ca.getTime());
        return DateUtils.parseStringToLong(strdate);
    }
    
   
    
    /**
     * @Description: 获取当前日期的前一年
     * @return
     */
    public static String getLastOneYearDate(){
        Calendar ca = Calendar.getInstance();  
        //当前日期向前第1年
        ca.add(Calendar.YEAR, -1);  
        SimpleDateFormat sdf = new SimpleDateFormat(LONG_PATTER);
        return sdf.format(ca.getTime());
    }
    
    /**
     * 获取命令传达时间的显示
     * @param context
     * @param commandTime
     * @return
     */
	@SuppressLint("SimpleDateFormat") public static String getCommandTime(Context context, String commandTime) {
		String timeText = "";
		Date date = new Date();
		// commandTime must contain a '.' after the seconds. Without one, indexOf gives -1 and
		// substring throws.
		int endIndex = commandTime.indexOf(".");// 秒数
		timeText = commandTime.substring(0, endIndex);
		// Removes the first run of characters matched by the class, such as the T separator,
		// leaving yyyy-MM-ddHH:mm:ss for the pattern below. A value ending T10:20:30.000+0800 is
		// cut to its date joined to 10:20:30, and the offset is ignored.
		timeText = timeText.replaceFirst("[A-z]+", "").trim();// 注意用了trim clean串空格
		SimpleDateFormat format = null;
		format = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");
		Date chuanrutime = null;
		try {
			chuanrutime = format.parse(timeText.trim());
			String nowText = format.format(date);
			// Now is round-tripped through the same pattern, which drops its milliseconds so both
			// sides compare at whole seconds.
			Date curDate = format.parse(nowText.trim());// 将字符串转换为时间,
			long dates = curDate.getTime() - chuanrutime.getTime();
			// Up to 30 minutes shows whole minutes rounded down, so 754000 ms gives 12. Over 30
			// and up to 60 minutes always shows 30. Over an hour and up to 24 hours shows whole
			// hours, so 5400000 ms gives 1.
			if (0 < dates && dates <= 30 * 60 * 1000) {
				return (int) Math.floor(dates / (1000.0 * 60)) + " "
						+ context.getResources().getString(R.string.minutes_ago);
			} else if (30 * 60 * 1000 < dates && dates <= 60 * 60 * 1000) {
				return "30 " + context.getResources().getString(R.string.minutes_ago);
			} else if (60 * 60 * 1000 < dates && dates <= 24 * 60 * 60 * 1000) {
				return (int) Math.floor(dates / (1000.0 * 60 * 60)) + " "
						+ context.getResources().getString(R.string.hours_ago);
			}

			// A gap that is zero, negative or over 24 hours falls through to the plain yyyy/MM/dd
			// of the command time.
			SimpleDateFormat timeformat = new SimpleDateFormat("yyyy/MM/dd");
			return timeformat.format(chuanrutime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Reached only after a ParseException.
		return "";
	}
    
   
}
