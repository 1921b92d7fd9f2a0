/*
 * Formats clock times, durations and update stamps for display, and computes replay timestamps
 * relative to the current week. getReplayPathTime relies on getTimeMillis, which combines the
 * cached midnight from getStartTimeMillis with the weekday from todayWeek. The cached midnight is
 * static state, recomputed once a day has passed. The getClockTime overloads convert between
 * "HH:mm" text, seconds since midnight and the current time of day, and getTimePeriod builds on
 * the int-to-text form.
 */
package fm.qingting.framework.base.helper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * 时间辅助处理类
 */
public class TimeHelper
{
	public static final String FORMAT_HH_MM_SS = "HH:mm:ss";
	public static final String FORMAT_HH_MM = "HH:mm";
	public static final String FORMAT_YYYY_MM_DD = "yyyy-MM-dd";
	public static final String FORMAT_YYYY_MM_DD_HH_MM = "yyyy-MM-dd HH:mm";
	public static final int TIME_SECOND_SLOT = 1000;

	public static String getCurrentTime(String format)
	{
		// 获取当前时间
		Date l_timedate = new Date();
		// 格式化时间
		return getFormatTime(format, l_timedate.getTime());
	}

	/**
	 * 获取格式化后的时间
	 * 
	 * @param format
	 * @param time
	 * @return
	 */
	public static String getFormatTime(String format, long time)
	{
		// A new formatter is built on each call; the long is taken as milliseconds since the
		// epoch.
		SimpleDateFormat df = new SimpleDateFormat(format, Locale.US);
		return df.format(time);
	}
	
	/**
	 * 获取秒单位下的时长时间
	 * 
	 * @param duration
	 * @return
	 */
	public static String getDuration(int duration)
	{
		// Example: 3725 seconds gives 1 h, 2 min and 5 s, so "01:02:05"; 125 seconds has no hour
		// and gives "02:05".
		int hour = duration / 3600;
		int minute = duration / 60 % 60;
		int second = duration % 60;
				
		if(hour == 0){
			return String.format(Locale.CHINA,"%02d:%02d",minute,second);
		}
		
		return String.format(Locale.CHINA,"%02d:%02d:%02d",hour,minute,second);
	}

	// ====================================================================================================================
	// 回放模式需要用到的一些变量，回放的起始时间一定是从当天的00:00开始，所以如果START_TIME_MILLS无效（==0），就认为是一个新的一天，需要重新设定START_TIME_MILLS

	private static long START_TIME_MILLS = 0;
	/**
	 * One day in milliseconds; the int product, 86.4 million, fits.
	 */
	private static long DAY_TIME_MILLS = 24 * 60 * 60 * 1000;

	public static long getStartTimeMillis()
	{
		if (START_TIME_MILLS == 0)// 如果还没有值，就取现在时间的00:00
		{
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			START_TIME_MILLS = calendar.getTimeInMillis();
		} else
		// 判断START_TIME_MILLS是否过期，也就是是不是一个新的一天了
		{
			// Once a full day has passed since the cached midnight, it is recomputed, so replay
			// times follow the current date.
			if (START_TIME_MILLS + DAY_TIME_MILLS <= System
					.currentTimeMillis())
			{
				// 重设一下
				Calendar calendar = Calendar.getInstance();
				calendar.set(Calendar.HOUR_OF_DAY, 0);
				calendar.set(Calendar.MINUTE, 0);
				calendar.set(Calendar.SECOND, 0);
				START_TIME_MILLS = calendar.getTimeInMillis();
			}
		}

		return START_TIME_MILLS;
	}

	/**
	 * 取得当前时间是属于周几的
	 * 
	 * @return
	 */
	public static int todayWeek()
	{
		Calendar calendar = Calendar.getInstance();
		return calendar.get(Calendar.DAY_OF_WEEK);
	}

	public static long getTimeMillis(int week, long clockTime)
	{
		long timemills = 0;
		// Weekdays use Calendar numbering, Sunday 1 to Saturday 7, and clockTime is in seconds.
		// The two special cases treat Saturday seen from Sunday as yesterday and Sunday seen from
		// Saturday as tomorrow. For example, today Wednesday (4), week Monday (2) and clockTime
		// 28800 give midnight minus two days plus 8 hours.
		int currentWeek = todayWeek();
		if (currentWeek == Calendar.SUNDAY
				&& week == Calendar.SATURDAY)
			timemills = getStartTimeMillis() - DAY_TIME_MILLS + clockTime
					* 1000;
		else if (currentWeek == Calendar.SATURDAY
				&& week == Calendar.SUNDAY)
			timemills = getStartTimeMillis() + DAY_TIME_MILLS + clockTime
					* 1000;
		else
			timemills = getStartTimeMillis() + (week - currentWeek)
					* DAY_TIME_MILLS + clockTime * 1000;
		return timemills;
	}

	/**
	 * 获取现在的时间戳（秒）
	 * 
	 * @return
	 */
	public static int getCurrentTimeSeconds()
	{
		return (int) (System.currentTimeMillis() / 1000);
	}

	public static String getReplayPathTime(int week, int timesecond)
	{
		Calendar l_calendar = Calendar.getInstance();
		l_calendar.setTimeInMillis(getTimeMillis(week, timesecond));

		String time = "";
		// 需要注意月份从0开始的问题
		time += l_calendar.get(Calendar.YEAR) % 100;
		time += "M" + (l_calendar.get(Calendar.MONTH) + 1);
		time += "D" + l_calendar.get(Calendar.DATE);
		time += "h" + String.format("%02d", l_calendar.get(Calendar.HOUR_OF_DAY));
		time += "m" + String.format("%02d", l_calendar.get(Calendar.MINUTE));
		time += "s" + 0;

		return time;
	}

	public static String getUpdateTime(long value)
	{
		Calendar updateTime = new GregorianCalendar();
		updateTime.setTimeInMillis(value);

		Calendar nowTime = Calendar.getInstance();

		// 不超过一个礼拜就显示具体的事件差距
		String diffTime = "";
		// The month test reduces to the same month, so the relative text applies only within one
		// month and at most seven days back.
		if (((nowTime.get(Calendar.YEAR))
				- updateTime.get(Calendar.YEAR) == 0)
				&& ((nowTime.get(Calendar.MONTH) + 1) - updateTime
						.get(Calendar.MONTH)) - 1 == 0
				&& ((nowTime.get(Calendar.DATE))
						- updateTime.get(Calendar.DATE) <= 7))
		{
			// Checks run from days to hours to minutes by plain field difference. Updated at 09:20
			// and now 12:40 on the same day gives "3小时前更新"; under three minutes reads as just
			// updated.
			if ((nowTime.get(Calendar.DATE))
					- updateTime.get(Calendar.DATE) >= 1)
			{
				diffTime = (nowTime.get(Calendar.DATE))
						- updateTime.get(Calendar.DATE) + "天前更新";
			} else if ((nowTime.get(Calendar.HOUR_OF_DAY)
					- updateTime.get(Calendar.HOUR_OF_DAY)) >= 1)
			{
				diffTime = (nowTime.get(Calendar.HOUR_OF_DAY))
						- updateTime.get(Calendar.HOUR_OF_DAY) + "小时前更新";
			} else if ((nowTime.get(Calendar.MINUTE)
					- updateTime.get(Calendar.MINUTE)) >= 3)
			{
				diffTime = (nowTime.get(Calendar.MINUTE))
						- updateTime.get(Calendar.MINUTE) + "分钟前更新";
			} else
			{
				diffTime = "刚刚更新";
			}
		} else
		{
			// 否则就显示更新时间
			diffTime = updateTime.get(Calendar.YEAR) + "年"
					+ (updateTime.get(Calendar.MONTH) + 1) + "月"
					+ updateTime.get(Calendar.DATE) + "日更新";
		}

		return diffTime;
	}

	/**
	 * 获取一天内的时间（秒为单位），比如8:12 ＝ 8*3600+12*60
	 * 
	 * @param hhmm
	 * @return
	 */
	public static int getClockTime(String hhmm)
	{
		String[] s = hhmm.split(":");
		// Input must split into exactly two parts, so "8:12" gives 29520, while "8:12:30" or "812"
		// gives 0.
		if (s.length != 2)
		{
			return 0;
		}

		int time = 0;
		time += Integer.parseInt(s[0]) * 3600;
		time += Integer.parseInt(s[1]) * 60;
		return time;
	}

	/**
	 * 根据秒单位，获取"时分"值
	 * @param time
	 * @return
	 */
	public static String getClockTime(int time)
	{
		String tmpTime = "";
		// Leftover seconds are dropped: 29550 gives "08:12".
		tmpTime += String.format("%02d", time / 3600);
		time = time % 3600;
		tmpTime += ":";
		tmpTime += String.format("%02d", time / 60);
		return tmpTime;
	}

	/**
	 * 获取当前日期中的时间（秒为单位），比如18:12:30 ＝ 18*3600+12*60+30
	 * 
	 * @return
	 */
	public static int getClockTime()
	{
		Calendar calendar = Calendar.getInstance();
		int time = 0;
		time += calendar.get(Calendar.HOUR_OF_DAY) * 60 * 60;
		time += calendar.get(Calendar.MINUTE) * 60;
		time += calendar.get(Calendar.SECOND);
		return time;
	}

	/**
	 * 获取时间段信息
	 * @param week
	 * @param startTime
	 * @param duration
	 * @return
	 */
	public static String getTimePeriod(int week,int startTime,int duration){
		String h_time = "";
		int currentWeek = todayWeek();
		// currentWeek % 7 + 1 is the next weekday, wrapping Saturday (7) to Sunday (1); any other
		// day is labelled as yesterday.
		if(currentWeek == week){
			h_time = "今天：";
		}else if(currentWeek % 7 + 1 == week){
			h_time = "明天：";
		}else{
			h_time = "昨天：";
		}
		
		h_time += getClockTime(startTime);
		h_time += " - ";
		// The third argument is formatted as a clock time, the same way as the start.
		h_time += getClockTime(duration);
		
		return h_time;
	}
}
