/*
 * Turns Date objects, millisecond values and unix-second strings into date text with fixed
 * patterns, and parses "yyyy-MM-dd" text back into a Date. Each method builds its own
 * SimpleDateFormat, so no formatter is shared between threads.
 */
package com.garvario.guangguang.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
	// 得到格式化日期

	public static String getFormatDateStr(Date d, String pattern) {

		String patterntemp;
		// Both a null pattern and an empty pattern fall back to "yyyy-MM-dd".
		if (pattern == null || "".equals(pattern)) {
			patterntemp = "yyyy-MM-dd";
		} else {
			patterntemp = pattern;
		}
		SimpleDateFormat sdf = new SimpleDateFormat(patterntemp);
		sdf.format(d);
		return sdf.format(d);
	}

	// 同一格式化时间

	public static String getFormatDateStr(Date d) {
		return getFormatDateStr(d, null);
	}

	public static String format(Date value) {
		SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateString = "";
		// A null date returns "" instead of throwing.
		if (value != null) {
			dateString = dateFormatter.format(value);
		}
		return dateString;
	}

	public static String getDateTime(Long time) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// time is in milliseconds. A null Long throws when it is unboxed.
		Date date = new Date(time);
		return simpleDateFormat.format(date);
	}

	public static String getDateTime1(Long time) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date(time);
		return simpleDateFormat.format(date);
	}

	/**
	 * time is unix seconds as text, e.g. "1425535620" gives "2015-03-05 14:07".
	 */
	public static String getDateTimeStr(String time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(time) * 1000L));
	}

	public static String getDateTime2(String time) {
		// Like getDateTimeStr, this takes unix seconds as text and multiplies by 1000. Non-numeric
		// text throws NumberFormatException.
		return new SimpleDateFormat("yyyy.MM.dd").format(new Date(Long.parseLong(time) * 1000L));
	}

	public static String getDateTimeSecond(String time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(time) * 1000L));
	}

	public static String formatDate(Date value) {
		SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
		String dateString = "";
		if (value != null) {
			dateString = dateFormatter.format(value);
		}
		return dateString;
	}

	public static String getDate(long time) {
		// Unlike the other methods, this one pins the locale to Locale.CHINA instead of using the
		// device default.
		SimpleDateFormat localDateFmt = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
		Date date = new Date(time);
		return localDateFmt.format(date);
	}

	public static Date getStringToDateTime(String str) {
		Date date;
		// Null or empty input gives the current time, not null.
		if (TextUtils.isEmpty(str)) {
			date = new Date(System.currentTimeMillis());
		} else {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			date = new Date();
			try {
				// Parsing is lenient by default, so a value such as "2015-13-01" rolls over into
				// the next year and does not fail.
				date = simpleDateFormat.parse(str);
			} catch (ParseException e) {
				e.printStackTrace();
				// Text that does not fit the pattern gives null, so callers must check for it.
				date = null;
			}
		}
		return date;
	}
}
