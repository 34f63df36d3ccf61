package com.obdera.chinaacc.newspaper.phone.util;

import com.ibm.icu.util.ChineseCalendar;

import java.util.GregorianCalendar;

/**
 * Chinese lunar dates for the contents header.
 */
public class LunarUtil {

	private static final String[] MONTHS = { "正", "二", "三", "四", "五", "六", "七", "八",
			"九", "十", "冬", "腊" };
	private static final String[] DIGITS = { "一", "二", "三", "四", "五", "六", "七", "八", "九",
			"十" };

	/**
	 * Returns the lunar date of a Gregorian date, such as "农历冬月初七"; a leap month starts with
	 * "闰".
	 */
	public static String toLunar(String year, String month, String day) {
		ChineseCalendar lunar = new ChineseCalendar(new GregorianCalendar(
				Integer.parseInt(year), Integer.parseInt(month) - 1,
				Integer.parseInt(day)).getTime());
		String leap = lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "";
		return "农历" + leap + MONTHS[lunar.get(ChineseCalendar.MONTH)] + "月"
				+ dayName(lunar.get(ChineseCalendar.DAY_OF_MONTH));
	}

	private static String dayName(int day) {
		if (day <= 10) {
			return "初" + DIGITS[day - 1];
		}
		if (day < 20) {
			return "十" + DIGITS[day - 11];
		}
		if (day == 20) {
			return "二十";
		}
		if (day < 30) {
			return "廿" + DIGITS[day - 21];
		}
		return "三十";
	}
}
