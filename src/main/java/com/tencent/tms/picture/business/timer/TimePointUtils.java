/*
 * Works with time points packed as hour*10000000 + minute*100000 + second*1000 + millisecond,
 * using the default Calendar for the current day. It also builds randomized daily point lists.
 * getTimeSpan loads start and end point lists for each span type from AppSettings, stored as
 * "start#end#makeTime". If the stored value is missing or cannot be parsed, it generates new lists
 * and saves them, so later calls read the same random points back.
 */
package com.tencent.tms.picture.business.timer;

import android.text.TextUtils;

import com.tencent.tms.picture.business.config.AppSettings;

import java.util.ArrayList;
import java.util.Calendar;

public class TimePointUtils
{
	
	/**
	 * Unknown span types share the app-update settings key, both here and in saveTimeSpan.
	 */
	public static TimeSpan getTimeSpan(byte timeSpanType)
	{
		String appUpdateSpanStr = "";
		
		switch (timeSpanType) {
		case APP_UPDATE_TIME_SPAN:
			appUpdateSpanStr = AppSettings.getInstance().getString(APP_UPDATE_START_TIME_SPAN_4, "");
			break;
		case OTHER_PUSH_TIME_SPAN:
            appUpdateSpanStr = AppSettings.getInstance().getString("key_otherpush_update_start_time_span", "");
			break;
		case SCHEDULE_JOB_COMMON_TIME_SPAN:
            appUpdateSpanStr = AppSettings.getInstance().getString("key_schedule_job_common_start_time_span", "");
			break;
		default:
			appUpdateSpanStr = AppSettings.getInstance().getString(APP_UPDATE_START_TIME_SPAN_4, "");
			break;
		}
		
		TimeSpan timeSpan = new TimeSpan();

		if (!TextUtils.isEmpty(appUpdateSpanStr))
		{
		    try {
                // The third field, makeTime, is ignored when reading. A string without "#" throws
                // on split[1], and that exception, like a NumberFormatException from parsePoints,
                // is caught and leads to regeneration.
                String[] split = appUpdateSpanStr.split("#");
                if (!TextUtils.isEmpty(split[0]) && !TextUtils.isEmpty(split[1])) {
                    timeSpan.startPoints = parsePoints(split[0]);
                    timeSpan.endPoints = parsePoints(split[1]);
                    return timeSpan;
                }
            } catch (Exception e) {
                // 解析失败时重新生成
            }
		}
        // Default start points are paired with freshly randomized end points, and the pair is
        // stored with makeTime 0.
        timeSpan.startPoints = defaultPoints();
        timeSpan.endPoints = generateTimePoints();
        saveTimeSpan(timeSpan.startPoints, timeSpan.endPoints, 0, timeSpanType);
		return timeSpan;
	}
	
	public static int[] parsePoints(String str) {
		int[] points = null;
		if (TextUtils.isEmpty(str)) {
			return points;
		}
		
		// Items are separated by single spaces. A double space leaves an empty item, which makes
		// parseInt throw. For example, "612 1218" gives {612, 1218}.
		String[] split = str.split(" ");
		if (split == null || split.length == 0) {
			return points;
		}
		
		points = new int[split.length];
		for (int i = 0; i < points.length; i++) {
			points[i] = Integer.parseInt(split[i]);
		}
		
		return points;
	}
	
	/**
	 * Reads the point in hour-minute form, not packed form. For example, 1218 gives hour 12, and
	 * getMinute gives 18.
	 */
	public static int getHour(int timePoint)
	{
		return timePoint/100;
	}
	
	public static int getMinute(int timePoint)
	{
		return timePoint % 100;
	}
	
	private static void saveTimeSpan(int[] appUpdateStartPoints, int[] appUpdateEndPoints, long makeTimeMillis, byte timeSpanType)
	{
		String timeSpanStr = serializeTimeSpan(appUpdateStartPoints, appUpdateEndPoints, makeTimeMillis);
				
		switch (timeSpanType) {
		case APP_UPDATE_TIME_SPAN:
			// When serializeTimeSpan returns null, "" is stored, which getTimeSpan treats as
			// absent.
			if (!TextUtils.isEmpty(timeSpanStr)) {
				AppSettings.getInstance().putValue(APP_UPDATE_START_TIME_SPAN_4, timeSpanStr);
			} else {
				AppSettings.getInstance().putValue(APP_UPDATE_START_TIME_SPAN_4, "");
			}
			break;
		case OTHER_PUSH_TIME_SPAN:
			if (!TextUtils.isEmpty(timeSpanStr)) {
                AppSettings.getInstance().putValue("key_otherpush_update_start_time_span", timeSpanStr);
            } else {
                AppSettings.getInstance().putValue("key_otherpush_update_start_time_span", "");
            }
			break;
		case SCHEDULE_JOB_COMMON_TIME_SPAN:
            if (!TextUtils.isEmpty(timeSpanStr)) {
                AppSettings.getInstance().putValue("key_schedule_job_common_start_time_span", timeSpanStr);
            } else {
                AppSettings.getInstance().putValue("key_schedule_job_common_start_time_span", "");
            }
			break;
		default:
            if (!TextUtils.isEmpty(timeSpanStr)) {
                AppSettings.getInstance().putValue(APP_UPDATE_START_TIME_SPAN_4, timeSpanStr);
            } else {
                AppSettings.getInstance().putValue(APP_UPDATE_START_TIME_SPAN_4, "");
            }
			break;
		}
	}
	
	private static String serializeTimeSpan(int[] appUpdateStartPoints, int[] appUpdateEndPoints, long makeTimeMillis)
	{
		String result = null;
		
		// Returns null unless both lists are non-empty. For example, {612,1218}, {90000000} and 0
		// give "612 1218#90000000#0".
		if (appUpdateStartPoints != null && appUpdateStartPoints.length > 0
				&& appUpdateEndPoints != null && appUpdateEndPoints.length > 0)
		{
			StringBuilder timeSpanStr = new StringBuilder();
			
			int length = appUpdateStartPoints.length;
			for (int i = 0; i < length; i++)
			{
				timeSpanStr.append(appUpdateStartPoints[i]);
				
				if (i != length - 1)
				{
					timeSpanStr.append(" ");
				}
			}
			
			timeSpanStr.append("#");
			
			length = appUpdateEndPoints.length;
			for (int i = 0; i < length; i++)
			{
				timeSpanStr.append(appUpdateEndPoints[i]);
				
				if (i != length - 1)
				{
					timeSpanStr.append(" ");
				}
			}
			
			timeSpanStr.append("#");
			
			timeSpanStr.append(makeTimeMillis);
			
			result = timeSpanStr.toString();
		}
		
		return result;
	}
	
	
	public static int toTimePoint(long timeMillis)
	{
		Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        
        // For example, 13:05:07.250 gives 130000000+500000+7000+250 = 130507250. The largest
        // value, 235959999, fits in an int.
        return  calendar.get(Calendar.HOUR_OF_DAY)  *  10000000
               +  calendar.get(Calendar.MINUTE)  *  100000
               +  calendar.get(Calendar.SECOND)  *  1000
               +  calendar.get(Calendar.MILLISECOND);
	}
	
	public static Calendar toCalendar(int timePoint)
	{
		// This reverses toTimePoint on today's date. 130507250 splits into 13, then 507250/100000
		// = 5, then 7250/1000 = 7, then 250.
		int hourOfDay = (timePoint /10000000);
		int minute = ((timePoint %10000000) /100000);
		int second = ((timePoint %10000000 %100000) /1000);
		int milliSecond = ((timePoint %10000000 % 100000) % 1000);
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, second);
		calendar.set(Calendar.MILLISECOND, milliSecond);
		
		return calendar;
	}
	
    /**
     * Both bounds are in hour-minute form. An end of 2400 sets HOUR_OF_DAY to 24, which the
     * lenient Calendar rolls to the next midnight.
     */
    public static int randomTimePoint(int startPoint,int endPoint) {
    	Calendar startCal = Calendar.getInstance();
    	startCal.set(Calendar.HOUR_OF_DAY, getHour(startPoint));
    	startCal.set(Calendar.MINUTE, getMinute(startPoint));
    	startCal.set(Calendar.SECOND, 0);
    	startCal.set(Calendar.MILLISECOND, 0);
    	
    	Calendar endCal = Calendar.getInstance();
    	endCal.set(Calendar.HOUR_OF_DAY, getHour(endPoint));
    	endCal.set(Calendar.MINUTE, getMinute(endPoint));
    	endCal.set(Calendar.SECOND, 0);
    	endCal.set(Calendar.MILLISECOND, 0);
    	
    	// Math.random is below 1, so the instant falls in [start, end). For example, (600, 1200)
    	// returns a value from 60000000 through 115959999.
    	long shockPoint = (long) (startCal.getTimeInMillis() + Math.random()*(endCal.getTimeInMillis() - startCal.getTimeInMillis()));
    	
    	Calendar calendar = Calendar.getInstance();    	
    	calendar.setTimeInMillis(shockPoint);
    	
    	int randomTimePoint = calendar.get(Calendar.HOUR_OF_DAY)  *  10000000
                +  calendar.get(Calendar.MINUTE)  *  100000
                +  calendar.get(Calendar.SECOND)  *  1000 
                + calendar.get(Calendar.MILLISECOND);
    	
    	return randomTimePoint;
    }
    
    public static int addMinutes(int point, int minutes)
	{
		int hourOfDay = (point /10000000);
		int minute = ((point %10000000) /100000);
		int second = ((point %10000000 %100000) /1000);
		int milliSecond = ((point %10000000 % 100000) % 1000);
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		// The lenient Calendar carries extra minutes into hours and days. Only the time of day is
		// repacked, so the value wraps at midnight: 233000000 plus 30 gives 0.
		calendar.set(Calendar.MINUTE, minute + minutes);
		calendar.set(Calendar.SECOND, second);
		calendar.set(Calendar.MILLISECOND, milliSecond);
		
		int result = calendar.get(Calendar.HOUR_OF_DAY)  *  10000000
	               +  calendar.get(Calendar.MINUTE)  *  100000
	               +  calendar.get(Calendar.SECOND)  *  1000
	               +  calendar.get(Calendar.MILLISECOND);
		
		return result;
	}
    
    public static int[] generateTimePoints()
    {
    	// The result is in ascending order. Morning points stay below 12:00, afternoon points run
    	// from 12:00 to below 19:00, and night points run from 19:00 on.
    	int	morningRandomStartPoint = randomTimePoint(600,1200);
    	int noonRandomStartPoint = randomTimePoint(1200,1800);
    	int nightRandomStartPoint = randomTimePoint(1900,2400);
    	
    	ArrayList<Integer> timePointList = new ArrayList<Integer>();
    	//生成早上点，每30分钟一个，直到12点
    	timePointList.add(morningRandomStartPoint);    	
    	int morning = addMinutes(morningRandomStartPoint,30);
    	// For example, a start of 104712000 adds 111712000 and 114712000, then stops at 121712000.
    	while (morning < 120000000)
    	{
    		timePointList.add(morning);
    		morning = addMinutes(morning,30);
    	}
    	
    	//生成中午点，每60分钟一个，直到19点
    	timePointList.add(noonRandomStartPoint);
    	int noon = addMinutes(noonRandomStartPoint,60);
    	while (noon < 190000000)
    	{
    		timePointList.add(noon);
    		noon = addMinutes(noon,60);
    	}
    	
    	//生成晚上点，每30分钟一个，跨过零点即停止
    	timePointList.add(nightRandomStartPoint);
    	int night = addMinutes(nightRandomStartPoint,30);
    	// When a night point wraps past midnight it becomes small, so the > 190000000 test ends
    	// the loop.
    	while (night < 240000000 && night > 190000000)
    	{
    		timePointList.add(night);
    		night = addMinutes(night,30);
    	}
    	
    	int[] timeArray = new int[timePointList.size()];
    	for (int i = 0; i < timePointList.size(); i++)
    	{
    		timeArray[i] = timePointList.get(i);
    	}
    	
    	return timeArray;
    }
    
    public static int[] defaultPoints() {
        // A new array is made on each call, so callers may change it.
        int[] startPoints = new int[] { 612, 1218, 1824 };
        return startPoints;
    }
	
	
	/**
	 * These span type codes select the settings key used by getTimeSpan and saveTimeSpan.
	 */
	public static final byte APP_UPDATE_TIME_SPAN = 0x1;
    public static final byte OTHER_PUSH_TIME_SPAN = 0x2;
    public static final byte SCHEDULE_JOB_COMMON_TIME_SPAN = 0x3;

	private static final String APP_UPDATE_START_TIME_SPAN_4 = "key_app_update_start_time_span_4";
}
