/*
 * Checks DateRangeUtil's static rules in plain JUnit, with no Robolectric or stub server. The
 * rules cover a time against a range end, a one-day window between millisecond stamps, and whole
 * days to a date.
 */
package com.obdera.chinaacc.newspaper.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obdera.chinaacc.newspaper.phone.util.DateRangeUtil;

import org.junit.Test;

/** The date rules behind subscriptions, free trials, the SMS limit and the exam countdown. */
public class DateRangeUtilTest {

	@Test
	public void rangeEndsWithItsLastDayAndRefusesMissingDates() {
		// An end given as a bare date covers the whole of that day, while a full timestamp ends
		// exactly at its second. An empty end or a null time is never in range.
		assertTrue(DateRangeUtil.isInRange("2026-12-16 23:59:00", "2026-12-16"));
		assertFalse(DateRangeUtil.isInRange("2026-12-17 00:00:01", "2026-12-16"));
		assertFalse(DateRangeUtil.isInRange("2026-12-16 10:00:01", "2026-12-16 10:00:00"));
		assertFalse(DateRangeUtil.isInRange("2026-12-16 10:00:00", ""));
		assertFalse(DateRangeUtil.isInRange(null, "2026-12-16"));
	}

	@Test
	public void smsPeriodLastsOneDay() {
		long first = 1_000_000_000L;
		// 23 hours after the first stamp is inside the window, and exactly 24 hours is outside. A
		// first stamp of 0 is not inside for a later time.
		assertTrue(DateRangeUtil.isWithinPeriod(first, first + 23 * 3600_000L));
		assertFalse(DateRangeUtil.isWithinPeriod(first, first + 24 * 3600_000L));
		assertFalse(DateRangeUtil.isWithinPeriod(0, first));
	}

	@Test
	public void daysBetweenCountsWholeDaysToTheExam() {
		// Time of day is ignored. From 2026-12-16 to 2027-03-03 is 15 + 31 + 28 + 3 = 77 days, and
		// a date already past gives a negative count.
		assertEquals(77, DateRangeUtil.daysBetween("2027-03-03", "2026-12-16 15:30:30"));
		assertEquals(0, DateRangeUtil.daysBetween("2026-12-16", "2026-12-16 23:00:00"));
		assertEquals(-1, DateRangeUtil.daysBetween("2026-12-15", "2026-12-16"));
	}
}
