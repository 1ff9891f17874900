/*
 * Converts between epoch milliseconds, Date objects and date strings, and computes week, month and
 * day boundaries in the device's default time zone. Formatting goes through static
 * SimpleDateFormat instances shared by every call. The string helpers parse with the yyyy-MM-dd
 * pattern and move days by setting DAY_OF_MONTH out of range, letting the lenient Calendar carry
 * into neighbouring months. Several parse helpers print a ParseException and return a fixed
 * fallback (0, 1 or null) instead of throwing.
 */
package app.init;

import com.garvevel.jbt.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class DateUtils {
	private static SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
	private static SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
	private static SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM-dd");
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private static SimpleDateFormat dotDateFormat = new SimpleDateFormat("yyyy.MM.dd");
	private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private static SimpleDateFormat dateTimeMillisFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
	private static SimpleDateFormat dateMinuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	private static SimpleDateFormat chineseMonthDayTimeFormat = new SimpleDateFormat("MM月dd日 HH:mm");
	private static SimpleDateFormat monthDayTimeFormat = new SimpleDateFormat("MM-dd HH:mm");

	private static SimpleDateFormat hourFormat = new SimpleDateFormat("HH");

	/**
	 * DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so the result is 0 for Sunday through 6 for
	 * Saturday.
	 */
	public static int getWeekdayIndex(long millis) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(millis);
		int weekday = calendar.get(Calendar.DAY_OF_WEEK);
		return weekday - 1;
	}

	public static int getYear(long millis) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(millis);
		return calendar.get(Calendar.YEAR);
	}

	public static String formatDate(long millis) {
		return dateFormat.format(new Date(millis));
	}

	public static String formatDotDate(long millis) {
		return dotDateFormat.format(new Date(millis));
	}

	public static String formatMinute(long millis) {
		return dateMinuteFormat.format(new Date(millis));
	}

	public static String formatDateTime(long millis) {
		return dateTimeFormat.format(new Date(millis));
	}

	public static String formatDateTimeMillis(long millis) {
		return dateTimeMillisFormat.format(new Date(millis));
	}

	/**
	 * Compares the two instants as yyyy-MM-dd strings in the default zone. The times of day are
	 * ignored, but two instants with the same calendar date in different zones can differ.
	 */
	public static boolean isSameDay(long dateMillis1, long dateMillis2) {
		String date1 = formatDate(dateMillis1);
		String date2 = formatDate(dateMillis2);
		return date1.equals(date2);
	}

	public static boolean isToday(long millis) {
		String date = formatDate(millis);
		long today = Calendar.getInstance().getTimeInMillis();
		String todayDate = formatDate(today);
		return date.equals(todayDate);
	}

	/**
	 * Parses the text, then subtracts the local zone and daylight offsets. For example, 10:00
	 * parsed in a UTC+8 zone with no daylight saving comes out as 02:00. parseDate returns null
	 * for unparseable text.
	 */
	public static String shiftToLocalZone(String shardingTime, SimpleDateFormat fromFormat, SimpleDateFormat toFormat) {
		Calendar calendar = Calendar.getInstance();
		Date shardingDate = parseDate(shardingTime, fromFormat);
		calendar.setTime(shardingDate);
		// subtract the zone and daylight-saving offsets
		int offsetMillis = -(calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET));
		calendar.add(Calendar.MILLISECOND, offsetMillis);
		// Re-applies the year to minute fields just read; the seconds and milliseconds are left as
		// they were.
		calendar.set(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH),
				calendar.get(Calendar.HOUR_OF_DAY),
				calendar.get(Calendar.MINUTE));
		return formatWith(calendar.getTime(), toFormat);
	}

	public static String convertUtcToLocal(String senderSendTime, SimpleDateFormat fromFormat, SimpleDateFormat toFormat) {
		// The zone is set on the caller's own format objects, so both keep these zones after the
		// call.
		fromFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date date = null;
		try {
			date = fromFormat.parse(senderSendTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		toFormat.setTimeZone(TimeZone.getDefault());
		return toFormat.format(date.getTime());
	}

	public static int getDayOfMonth(String date) {
		try {
			Date dateObj = dateFormat.parse(date);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(dateObj);
			return calendar.get(Calendar.DAY_OF_MONTH);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// 0 is returned when the text does not match yyyy-MM-dd.
		return 0;
	}

	/**
	 * Maps to Monday=1 through Sunday=7. A Sunday (DAY_OF_WEEK 1) gives 7, and a Wednesday
	 * (DAY_OF_WEEK 4) gives 3. Unparseable text falls back to 1.
	 */
	public static int getIsoWeekday(String date) {
		try {
			Calendar cal = Calendar.getInstance();
			Date dateObj = dateFormat.parse(date);
			cal.setTime(dateObj);
			if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
				return 7;
			} else {
				return cal.get(Calendar.DAY_OF_WEEK) - 1;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return 1;
	}

	public static String formatDay(long millis) {
		return dayFormat.format(new Date(millis));
	}

	public static Date parseDate(String d, SimpleDateFormat f) {
		Date date = null;
		try {
			date = f.parse(d);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	public static int getDaysInMonth(long millis) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(millis);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		switch (month) {
			case Calendar.JANUARY:
			case Calendar.MARCH:
			case Calendar.MAY:
			case Calendar.JULY:
			case Calendar.AUGUST:
			case Calendar.OCTOBER:
			case Calendar.DECEMBER:
				return 31;
			case Calendar.FEBRUARY:
				// February gets 29 days when the year divides by 4, and 28 otherwise.
				return (year % 4 == 0) ? 29 : 28;
			case Calendar.APRIL:
			case Calendar.JUNE:
			case Calendar.SEPTEMBER:
			case Calendar.NOVEMBER:
				return 30;
		}
		// Reached only if the month field falls outside the twelve cases above.
		throw new IllegalArgumentException("Invalid Month");
	}

	/**
	 * The milliseconds are not reset, so the result keeps the current millisecond within the
	 * second.
	 */
	public static long getTodayEndMillis() {
		Calendar calendar = new GregorianCalendar();
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.SECOND, 59);
		Date date = calendar.getTime();
		return date.getTime();
	}

	public static Date firstDayOfMonthOffset(Date date, int offset) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		// The offset is subtracted, so a positive offset moves back in time. The lenient calendar
		// wraps across years: March with offset 2 gives January 1, and January with offset 1
		// (month -1) gives December 1 of the previous year. The time of day is kept.
		calendar.set(year, month - offset, 1);
		return calendar.getTime();
	}

	public static long firstDayOfMonthMillis(long millis) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(millis);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		return calendar.getTimeInMillis();
	}


	public static String formatTime(long millis) {
		return timeFormat.format(new Date(millis));
	}

	public static Date lastDayOfMonthOffset(Date date, int offset) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		// Here a positive offset moves forward, the opposite of firstDayOfMonthOffset.
		calendar.set(year, month + offset, 1);
		// roll wraps within the month without changing it, so day 1 rolled by -1 becomes that
		// month's last day. In a 30-day month that is day 30.
		calendar.roll(Calendar.DAY_OF_MONTH, -1);
		return calendar.getTime();
	}

	public static String formatMonth(long millis) {
		return monthFormat.format(new Date(millis));
	}

	public static String formatMonthDay(long millis) {
		return monthDayFormat.format(new Date(millis));
	}


	public static String formatChineseMonthDayTime(long millis) {
		return chineseMonthDayTimeFormat.format(new Date(millis));
	}

	public static String formatMonthDayTime(long millis) {
		return monthDayTimeFormat.format(new Date(millis));
	}

	public static String getMondayOfThisWeek() {
		Calendar calendar = Calendar.getInstance();
		// Monday = 1 ... Sunday = 7
		int weekday = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		// Sunday is treated as day 7, so on a Sunday the result is the Monday six days earlier. On
		// a Wednesday (weekday 3) the shift is -2.
		if (weekday == 0) {
			weekday = 7;
		}
		int daysUntilMonday = -weekday + 1;
		calendar.add(Calendar.DAY_OF_MONTH, daysUntilMonday);
		return dateFormat.format(calendar.getTime());
	}

	/**
	 * Gives the day shift from today to this week's Monday. Monday (DAY_OF_WEEK 2) gives 0,
	 * Saturday (7) gives -5, and Sunday gives -6.
	 */
	public static int getMondayOffset() {
		Calendar calendar = Calendar.getInstance();
		int weekday = calendar.get(Calendar.DAY_OF_WEEK);
		if (weekday == Calendar.SUNDAY) {
			return -6;
		} else {
			return 2 - weekday;
		}
	}

	public static int getMonth(long millis) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(millis);
		// Calendar months are 0-based, so 1 is added to give January as 1.
		return calendar.get(Calendar.MONTH) + 1;
	}

	public static String nextDay(String date) {
		Calendar calendar = Calendar.getInstance();
		Date dateObj = null;
		try {
			dateObj = dateFormat.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		calendar.setTime(dateObj);
		// Day 31 plus one becomes day 32, which the lenient calendar carries into the 1st of the
		// next month.
		calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
		return dateFormat.format(calendar.getTime());
	}

	public static String minusDays(String date, int days) {
		Calendar calendar = Calendar.getInstance();
		Date dateObj = null;
		try {
			dateObj = dateFormat.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		calendar.setTime(dateObj);
		// Subtracting past the 1st goes into the previous month. Day 3 minus 5 gives day -2, which
		// normalizes to two days before the last day of the previous month.
		calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - days);
		return dateFormat.format(calendar.getTime());
	}


	/**
	 * As with getTodayEndMillis, the milliseconds are not reset.
	 */
	public static long getTodayStartMillis() {
		Calendar calendar = new GregorianCalendar();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		Date date = calendar.getTime();
		return date.getTime();
	}

	public static String formatWith(Date date, SimpleDateFormat formatter) {
		String formatDate = null;
		try {
			formatDate = formatter.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns null when formatting throws.
		return formatDate;
	}

	public static String getSundayOfThisWeek() {
		Calendar calendar = Calendar.getInstance();
		// Monday = 1 ... Sunday = 7
		int weekday = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		if (weekday == 0) {
			weekday = 7;
		}
		// Counts the days forward to Sunday: 0 on a Sunday, and 6 on a Monday.
		int daysUntilSunday = 7 - weekday;
		calendar.add(Calendar.DAY_OF_MONTH, daysUntilSunday);
		return dateFormat.format(calendar.getTime());
	}

	public static String getDayPeriodGreeting(Date date) {
		String result = "";
		// Hour bands are 0-5, 6-8, 9-11, 12-13, 14-16, 17-18 and 19-23. Because the HH pattern
		// never goes above 23, the last branch covers every hour from 19 on.
		int hour = Integer.parseInt(hourFormat.format(date));
		if (hour < 6) {
			result = ResUtils.getString(R.string.login_before_dawn);
		} else if (hour < 9) {
			result = ResUtils.getString(R.string.login_morning);
		} else if (hour < 12) {
			result = ResUtils.getString(R.string.login_forenoon);
		} else if (hour < 14) {
			result = ResUtils.getString(R.string.login_noon);
		} else if (hour < 17) {
			result = ResUtils.getString(R.string.login_afternoon);
		} else if (hour < 19) {
			result = ResUtils.getString(R.string.login_night);
		} else if (hour <= 24) {
			result = ResUtils.getString(R.string.login_evening);
		}
		return result;
	}

	public static int getTimeZoneOffsetHours() {
		TimeZone timeZone = TimeZone.getTimeZone(TimeZone.getDefault().getID());
		// The raw offset excludes daylight saving, and integer division truncates. UTC+5:30
		// (19800000 ms) gives 5, and UTC-3:30 gives -3.
		return timeZone.getRawOffset() / 3600000;
	}

	public static long startOfDayMillis(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(date.getTime());
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}

	public static long endOfDayMillis(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// With the lenient calendar, hour 24 becomes midnight at the start of the next day. The
		// returned value is therefore an exclusive end of the day.
		calendar.set(Calendar.HOUR_OF_DAY, 24);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}
}
