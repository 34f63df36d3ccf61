package com.obdera.chinaacc.newspaper.phone.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date ranges of subscriptions, free trials, the SMS limit and the exam countdown. Dates come as
 * "yyyy-MM-dd" or "yyyy-MM-dd HH:mm:ss".
 */
public class DateRangeUtil {

	private static final long DAY = 24L * 60 * 60 * 1000;

	/** The period of the SMS-code limit: one day. */
	private static final long SMS_PERIOD = DAY;

	/**
	 * True when now is not after end. An end without a time lasts to the end of that day. Empty or
	 * unreadable dates are out of range.
	 */
	public static boolean isInRange(String now, String end) {
		if (now == null || end == null) {
			return false;
		}
		try {
			Date endDate = parse(end);
			if (end.trim().indexOf(' ') < 0) {
				endDate = new Date(endDate.getTime() + DAY - 1);
			}
			return !parse(now).after(endDate);
		} catch (ParseException e) {
			return false;
		}
	}

	/**
	 * True while less than a day has passed since firstMillis.
	 */
	public static boolean isWithinPeriod(long firstMillis, long nowMillis) {
		return nowMillis >= firstMillis && nowMillis - firstMillis < SMS_PERIOD;
	}

	/**
	 * Days from the day of shownDate to the day of examDate; negative once the exam is past.
	 */
	public static int daysBetween(String examDate, String shownDate) {
		try {
			long exam = parseDay(examDate).getTime();
			long shown = parseDay(shownDate).getTime();
			return (int) Math.round((exam - shown) / (double) DAY);
		} catch (ParseException e) {
			return 0;
		}
	}

	private static Date parseDay(String date) throws ParseException {
		return new SimpleDateFormat("yyyy-MM-dd").parse(date.trim().split(" ")[0]);
	}

	private static Date parse(String date) throws ParseException {
		String d = date.trim();
		if (d.indexOf(' ') < 0) {
			return new SimpleDateFormat("yyyy-MM-dd").parse(d);
		}
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(d);
	}
}
