/*
 * Holds the weekday bit masks and the day lists used for alarms. Each day is one bit, from Sunday
 * in bit 0 to Saturday in bit 6, so a set of days is an OR of masks, and getDaysString turns such
 * a mask into display text. The day identities and their DayItem records are built on the first
 * getDayList or getDayItem call. getDefaultAlarm likewise creates one shared alarm on first use.
 */
package fm.qingting.topic.config;

import fm.qingting.framework.base.helper.TimeHelper;
import fm.qingting.framework.media.entity.AlarmInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class DayConfig {
	public static final int DAY_MASK_SUN = 0x01;
	public static final int DAY_MASK_MON = 0x02;
	public static final int DAY_MASK_TUE = 0x04;
	public static final int DAY_MASK_WED = 0x08;
	public static final int DAY_MASK_THU = 0x10;
	public static final int DAY_MASK_FRI = 0x20;
	public static final int DAY_MASK_SAT = 0x40;

	/**
	 * Monday to Friday gives 0x3E; DAY_MASK_WEEK sets all seven bits.
	 */
	public static final int DAY_MASK_WORK = DAY_MASK_MON | DAY_MASK_TUE
			| DAY_MASK_WED | DAY_MASK_THU | DAY_MASK_FRI;
	public static final int DAY_MASK_WEEK = 0x7F;
	
	/**
	 * Indices 0 to 6 are the single days starting from Sunday, matching DAY_STRING's order;
	 * indices 7 and 8 are the workday and whole-week combinations.
	 */
	public static final int[] DAY_MASK_ARRAY = new int[] {DAY_MASK_SUN, DAY_MASK_MON, DAY_MASK_TUE, DAY_MASK_WED, DAY_MASK_THU, DAY_MASK_FRI, DAY_MASK_SAT, DAY_MASK_WORK, DAY_MASK_WEEK};
	private static final String[] DAY_STRING = new String[] {"日", "一 ", "二 ", "三 ", "四 ", "五 ", "六 "};

	private static HashMap<String, DayItem> mDayItemList;
	private static ArrayList<String> mDayList;
	private static AlarmInfo mDefaultAlarm;

	/**
	 * Every call returns the same AlarmInfo instance, starting at 7:00 on workdays, so a change
	 * one caller makes to it is seen by later callers.
	 */
	public static AlarmInfo getDefaultAlarm() {
		if (mDefaultAlarm == null) {
			mDefaultAlarm = new AlarmInfo();
			mDefaultAlarm.setClockTime(TimeHelper.getClockTime("7:00"));
			mDefaultAlarm.setDaysMask(DAY_MASK_WORK);
		}
		return mDefaultAlarm;
	}

	/**
	 * Lists Monday first and Sunday last, with identities AlarmTime_1 to AlarmTime_7 in that
	 * order, and maps each identity to its item.
	 */
	private static void initTimeList() {
		mDayList = new ArrayList<String>();
		mDayItemList = new HashMap<String, DayItem>();

		DayItem monday = new DayItem();
		monday.setIdentity("AlarmTime_1");
		monday.setName("星期一");
		monday.setDayMask(DAY_MASK_MON);
		mDayItemList.put(monday.getIdentity(), monday);
		mDayList.add(monday.getIdentity());

		DayItem tuesday = new DayItem();
		tuesday.setIdentity("AlarmTime_2");
		tuesday.setName("星期二");
		tuesday.setDayMask(DAY_MASK_TUE);
		mDayItemList.put(tuesday.getIdentity(), tuesday);
		mDayList.add(tuesday.getIdentity());

		DayItem wednesday = new DayItem();
		wednesday.setIdentity("AlarmTime_3");
		wednesday.setName("星期三");
		wednesday.setDayMask(DAY_MASK_WED);
		mDayItemList.put(wednesday.getIdentity(), wednesday);
		mDayList.add(wednesday.getIdentity());

		DayItem thursday = new DayItem();
		thursday.setIdentity("AlarmTime_4");
		thursday.setName("星期四");
		thursday.setDayMask(DAY_MASK_THU);
		mDayItemList.put(thursday.getIdentity(), thursday);
		mDayList.add(thursday.getIdentity());

		DayItem friday = new DayItem();
		friday.setIdentity("AlarmTime_5");
		friday.setName("星期五");
		friday.setDayMask(DAY_MASK_FRI);
		mDayItemList.put(friday.getIdentity(), friday);
		mDayList.add(friday.getIdentity());

		DayItem saturday = new DayItem();
		saturday.setIdentity("AlarmTime_6");
		saturday.setName("星期六");
		saturday.setDayMask(DAY_MASK_SAT);
		mDayItemList.put(saturday.getIdentity(), saturday);
		mDayList.add(saturday.getIdentity());

		DayItem sunday = new DayItem();
		sunday.setIdentity("AlarmTime_7");
		sunday.setName("星期日");
		sunday.setDayMask(DAY_MASK_SUN);
		mDayItemList.put(sunday.getIdentity(), sunday);
		mDayList.add(sunday.getIdentity());
	}

	public static String getDaysString(int daysMask) {
		String daystr = "周 ";
		// Only exact masks hit the named cases. 0x3E gives the workday text, but 0x3F (workdays
		// plus Sunday) goes to the loop and yields 周 一 二 三 四 五 日. Every day string except Sunday's
		// carries a trailing space.
		if (daysMask == DAY_MASK_WEEK) {
			daystr = "每天";
		} else if (daysMask == DAY_MASK_WORK) {
			daystr = "工作日";
		} else if (daysMask == 0){
			daystr = "永不";
		} else {
			// Monday..Saturday first, Sunday last
			for (int i = 1; i < 7; i++) {
				if ((DAY_MASK_ARRAY[i] & daysMask) != 0) {
					daystr += DAY_STRING[i];
				}
			}
			if ((DAY_MASK_ARRAY[0] & daysMask) != 0) {
				daystr += DAY_STRING[0];
			}
		}
		return daystr;
	}

	private static void checkTimeList() {
		if (mDayList == null) {
			initTimeList();
		}
	}

	public static ArrayList<String> getDayList() {
		checkTimeList();
		return mDayList;
	}

	public static DayItem getDayItem(String identity) {
		checkTimeList();
		// An unknown identity returns null.
		return mDayItemList.get(identity);
	}
}
