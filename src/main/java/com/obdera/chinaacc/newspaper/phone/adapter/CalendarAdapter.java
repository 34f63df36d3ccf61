/*
 * Lays out one month as a 7-by-7 grid: row 0 holds weekday labels, and the next 42 cells hold
 * trailing days of the previous month, the month itself and leading days of the next. updateMonth
 * asks CalendarUtil for leap year, month length and first weekday, then fillCells writes each cell
 * as its text followed by a dot. getView strips the dot, shows days in markedDays black and other
 * days of the month gray, hides days outside the month, and highlights the cell matching the today
 * values given to the constructor.
 */
package com.obdera.chinaacc.newspaper.phone.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.chinaacc.newspaper.phone.R;
import com.obdera.chinaacc.newspaper.phone.entity.CalendarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 日历类
 * 
 */
public class CalendarAdapter extends BaseAdapter {

	private static String[] weekdayLabels = { "S", "M", "T", "W", "T", "F", "S" };
	private boolean leapYear = false;
	private int daysInMonth = 0;
	private int leadingBlanks = 0;
	private int daysInPrevMonth = 0;
	/**
	 * 49 = 7 weekday labels plus 6 weeks of 7 days; getCount returns this length.
	 */
	private String[] cells = new String[49];
	private CalendarUtil calendar = null;
	private Resources resources = null;
	private Drawable cellBackground = null;
	private String year = "";
	private String month = "";
	/**
	 * -1 unless fillCells finds today's date in the shown month.
	 */
	private int selectedPosition = -1;
	private String shownYear = "";
	private String shownMonth = "";
	private String reservedA = "";
	private String reservedB = "";
	private Context context;
	private String todayYear = "";
	private String todayMonth = "";
	private String todayDay = "";
	// 标记的日期列表
	private List markedDays = new ArrayList(31);

	/**
	 * Today's values are kept as strings so fillCells can compare them with each cell's day text.
	 */
	public CalendarAdapter(int todayYear, int todayMonth, int todayDay) {
		this.todayYear = String.valueOf(todayYear);
		this.todayMonth = String.valueOf(todayMonth);
		this.todayDay = String.valueOf(todayDay);
	}

	/**
	 * 
	 * @param context
	 * @param resources
	 * @param month
	 *            相对当前月的月份偏移
	 * @param year
	 *            相对当前年的年份偏移
	 * @param todayYear
	 * @param todayMonth
	 * @param todayDay
	 */
	public CalendarAdapter(Context context, Resources resources, int month,
			int year, int todayYear, int todayMonth, int todayDay) {
		this(todayYear, todayMonth, todayDay);
		this.context = context;
		calendar = new CalendarUtil();
		this.resources = resources;

		int yearNew = todayYear + year;
		int monthNew = todayMonth + month;
		// Normalises todayMonth + month into 1..12 and sets the year from todayYear: 11 + 3 = 14
		// gives month 2 of todayYear + 1, exactly 12 gives month 12 of todayYear, 0 gives month 12
		// of todayYear - 1, and -1 gives month 11 of todayYear - 1.
		if (monthNew > 0) {
			if (monthNew % 12 == 0) {
				yearNew = monthNew / 12 + todayYear - 1;
				monthNew = 12;
			} else {
				yearNew = monthNew / 12 + todayYear;
				monthNew = monthNew % 12;
			}
		} else {
			yearNew = todayYear - 1 + monthNew / 12;
			monthNew = monthNew % 12 + 12;
		}

		this.year = String.valueOf(yearNew);
		this.month = String.valueOf(monthNew);
		updateMonth(Integer.parseInt(this.year), Integer.parseInt(this.month));
	}

	/**
	 * Fills the cells with the calendar information obtained in updateMonth.
	 * 
	 * @param year
	 *            The target year to display.
	 * @param month
	 *            The target month to display.
	 */
	private void fillCells(int year, int month) {
		int dayNumber = 1; // 下个月从1号开始
		for (int i = 0; i < cells.length; i++) {
			if (i < 7) { // 星期行 强制定长
				// Cells are stored as text plus a dot and readers split on the dot, so "S. " reads
				// back as "S".
				cells[i] = weekdayLabels[i] + "." + " ";
			} else if (i >= 7 && i < (leadingBlanks + 7)) { // 上一个月的天数行
				// With leadingBlanks 3 and a 30-day previous month, temp = 31 - 3 - 7 = 21, so
				// cells 7, 8 and 9 show 28, 29 and 30.
				int temp = (daysInPrevMonth + 1) - leadingBlanks - 7;
				cells[i] = "" + (temp + i) + "." + "";
			} else if (i >= (leadingBlanks + 7)
					&& i < (daysInMonth + leadingBlanks + 7)) { // 本月的天数行
				// Day number is i - leadingBlanks - 6: with leadingBlanks 3, cell 10 is day 1.
				String tempDay = String.valueOf(i - leadingBlanks + 1 - 7);
				cells[i] = (i - leadingBlanks + 1 - 7) + "." + "";
				if (todayYear.equals(String.valueOf(year))
						&& todayMonth.equals(String.valueOf(month))
						&& todayDay.equals(tempDay)) {
					selectedPosition = i;
				}
				// Set on each in-month cell, so getYear and getMonth report the month last filled.
				this.setYear(String.valueOf(year));
				this.setMonth(String.valueOf(month));
			} else { // 下个月剩余天数行
				// Cells after the month count up from 1 for the following month.
				cells[i] = dayNumber + "." + "";
				dayNumber++;
			}
		}
	}

	/**
	 * 获得这一月时间的第一天坐标
	 * 
	 * @return int 第一天坐标
	 */
	public int getMonthStartIndex() {
		return leadingBlanks + 7;
	}

	/**
	 * 返回单元格日期
	 * 
	 * @param index
	 * @return String
	 */
	public String getCell(int index) {
		return cells[index];
	}

	/**
	 * 根据时间更新月时间
	 * 
	 * @param periodYear
	 *            年
	 * @param periodMonth
	 *            月
	 */
	public void updateMonth(int periodYear, int periodMonth) {
		// The four fields must be set before fillCells, which reads them to place each cell.
		this.leapYear = calendar.isLeapYear(periodYear);
		this.daysInMonth = calendar.getDaysInMonth(leapYear, periodMonth);
		this.leadingBlanks = calendar.getFirstWeekday(periodYear, periodMonth);
		this.daysInPrevMonth = calendar.getDaysInMonth(leapYear,
				periodMonth - 1);
		fillCells(periodYear, periodMonth);
	}

	/**
	 * 设置年份
	 * 
	 * @param year
	 */
	public void setYear(String year) {
		this.shownYear = year;
	}

	/**
	 * 设置markedDays
	 * 
	 * @param lst
	 */
	public void setMarkedDays(List lst) {
		// Null or empty input leaves the current list in place and skips the redraw.
		if (lst == null || lst.size() == 0)
			return;
		markedDays = lst;
		notifyDataSetChanged();
	}

	/**
	 * 获得这一月时间的最后一天坐标
	 * 
	 * @return int 最后一天坐标
	 */
	public int getMonthEndIndex() {
		// Index of the month's last cell: with leadingBlanks 3 and 31 days, 3 + 31 + 7 - 1 = 40.
		return leadingBlanks + daysInMonth + 7 - 1;
	}

	/**
	 * 设置月份
	 * 
	 * @param month
	 */
	public void setMonth(String month) {
		this.shownMonth = month;
	}

	/**
	 * 第*天是否需要显示颜色
	 * 
	 * @param index
	 * @return true:显示颜色
	 */
	public boolean isMarked(int index) {
		// Matches only the day number, so a previous- or next-month cell with the same number also
		// counts; entries must be Strings equal to the text, such as "5".
		return markedDays.contains((cells[index].split("\\.")[0]));
	}

	/**
	 * 获得年份
	 * 
	 * @return
	 */
	public String getYear() {
		return shownYear;
	}

	/**
	 * 获得月份
	 * 
	 * @return
	 */
	public String getMonth() {
		return shownMonth;
	}

	public int getCount() {
		return cells.length;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View returnView = convertView;
		CalendarViewHolder holder = null;
		if (returnView == null) {
			returnView = View.inflate(context, R.layout.calendartext, null);
			holder = new CalendarViewHolder(this);
			holder.label = (TextView) returnView.findViewById(R.id.tvtext);
			returnView.setTag(holder);
		} else {
			holder = (CalendarViewHolder) returnView.getTag();
		}

		// The text before the first dot is the displayed day or weekday label.
		String day = cells[position].split("\\.")[0];
		holder.label.setText(day);

		// Background and text size are set on every call because a recycled view may still carry
		// the weekday or today style.
		cellBackground = resources.getDrawable(R.drawable.item);
		holder.label.setBackgroundDrawable(cellBackground);

		if (position < 7) {
			cellBackground = resources
					.getDrawable(R.drawable.textview_backgroud1);
			holder.label.setBackgroundDrawable(cellBackground);
			holder.label.setTextColor(Color.WHITE);
			holder.label.setTextSize(25);
		} else {
			holder.label.setTextSize(15);
		}
		// 如果是星期行，就不需要下面设的颜色
		if (position > 6) {
			// 设置本月日期的文字颜色
			if (position < (daysInMonth + leadingBlanks + 7)
					&& position >= (leadingBlanks + 7)) {
				// 如果是本月，正常显示
				holder.label.setTextColor(Color.BLACK);
				// markedDays picks black or gray only for days of the shown month.
				if (markedDays.contains(day)) {
					holder.label.setTextColor(Color.BLACK);
				} else {
					holder.label.setTextColor(Color.GRAY);
				}
			} else {
				// 非本月的日期，隐藏天数
				holder.label.setTextColor(Color.TRANSPARENT);
			}
		}

		// 设置今天的背景颜色
		if (selectedPosition == position) {
			// Applied last, so today's highlight overrides the weekday, marked and gray styling.
			cellBackground = resources
					.getDrawable(R.drawable.textview_backgroud2);
			holder.label.setBackgroundDrawable(cellBackground);
			holder.label.setTextColor(Color.WHITE);
		}

		return returnView;
	}

}
