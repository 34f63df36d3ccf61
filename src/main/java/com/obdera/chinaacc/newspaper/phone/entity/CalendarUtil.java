/*
 * Calendar helpers for laying out a month: the weekday of its first day, its length and a
 * leap-year test.
 */
package com.obdera.chinaacc.newspaper.phone.entity;

import java.util.Calendar;

public class CalendarUtil
{

	/** 该月首日的星期 */
	private int firstWeekday = 0;

	/** 该月有几天 */
	private int daysInMonth = 0;

	public CalendarUtil()
	{
		super();
	}

	/**
	 * 当前月第一天是星期几？星期天是第一天。
	 * */
	public int getFirstWeekday(int year, int month)
	{
		Calendar c = Calendar.getInstance();
		// month is 1-based here, hence the -1 for Calendar's 0-based months; Sunday then yields 0
		// and Saturday 6.
		c.set(year, month - 1, 1);
		int day = c.get(Calendar.DAY_OF_WEEK) - 1;
		firstWeekday = day;
		return firstWeekday;
	}

	/**
	 * 此月份有几天？
	 * */
	public int getDaysInMonth(boolean isLeapYear, int month)
	{
		// A month outside 1..12 matches no case and returns whatever the field held from the
		// previous call, or 0 on the first call.
		switch (month)
		{
			case 1 :
			case 3 :
			case 5 :
			case 7 :
			case 8 :
			case 10 :
			case 12 :
				daysInMonth = 31;
				break;
			case 4 :
			case 6 :
			case 9 :
			case 11 :
				daysInMonth = 30;
				break;
			case 2 :
				if (isLeapYear)
					daysInMonth = 29;
				else
					daysInMonth = 28;
		}
		return daysInMonth;
	}

	/**
	 * 判断当前年份是平年还是闰年 判断方法： 1 如果能被4整除，则是闰年。 2 如果能被100整除，则不是闰年。 3 如果能被400整除，则是闰年。
	 * */
	public boolean isLeapYear(int year)
	{
		// 2024 and 2000 are leap years; 1900 is not, because it is divisible by 100 but not 400.
		return (year % 100 == 0 && year % 400 == 0)
				|| (year % 100 != 0 && year % 4 == 0);
	}
}
