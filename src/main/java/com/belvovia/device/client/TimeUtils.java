/*
 * Converts between H:MM:SS[.fff] time strings and millisecond counts: parseTimeToMillis reads
 * renderer time strings into ints, and the two formatters render millisecond values back as clock
 * text with zero-padded fields.
 */
package com.belvovia.device.client;

import android.annotation.SuppressLint;

import java.util.regex.Pattern;

public final class TimeUtils
{
	private static boolean isNumeric(String paramString)
	{
		// The empty string is rejected explicitly because the pattern [0-9]* would otherwise match
		// it; signs, spaces and other characters also fail.
		if ("".equals(paramString)) {
			return false;
		}
		return Pattern.compile("[0-9]*").matcher(paramString).matches();
	}

	public static int parseTimeToMillis(String timeStr)
	{
		int hour = 0;
		int minute = 0;
		int second = 0;
		int msec = 0;
		int result = 0;

		// timeStr must not be null; anything without exactly two colons, or with a non-digit
		// field, returns 0.
		String[] items = timeStr.split(":");
		if (3 != items.length)
			return result;

		if (!isNumeric(items[0]))
			return result;
		hour = Integer.parseInt(items[0]);

		if (!isNumeric(items[1]))
			return result;
		minute = Integer.parseInt(items[1]);

		// The seconds field may carry a fraction whose digits are added as raw milliseconds, e.g.
		// 01:02:03.250 gives 3600000 + 120000 + 3000 + 250 = 3723250.
		String[] items2 = items[2].split("\\.");
		if (2 == items2.length) {
			if (!isNumeric(items2[0]))
				return result;
			second = Integer.parseInt(items2[0]);

			if (!isNumeric(items2[1]))
				return result;
			msec = Integer.parseInt(items2[1]);
		} else if (1 == items2.length) {
			if (!isNumeric(items2[0]))
				return result;
			second = Integer.parseInt(items2[0]);
		}

		result = hour * 60 * 60 * 1000 + minute * 60 * 1000 + second * 1000 + msec;

		return result;
	}

	private static String padTwoDigits(int paramInt)
	{
		// Keeps only the last two digits and adds a leading zero below 10, e.g. 7 gives 07 and 42
		// gives 42.
		String str = "" + paramInt % 100;
		int i = paramInt % 100;
		if (i > 9)
			return str;
		return "0" + str;
	}

	public static String formatMillisAsClock(int milliseconds)
	{
		String result = "00:00:00";
		int int1 = 60*1000;
		int int2 = 60*60*1000;
		// Peels off hours, minutes and seconds in turn, e.g. 3725000 gives 01:02:05; leftover
		// milliseconds are dropped and the result always has three fields.
		int hour = milliseconds / int2;
		String hourStr = "00";
		if (milliseconds >= int2) {
			hourStr = padTwoDigits(hour);
			milliseconds = milliseconds - hour * int2;
		}
		String minuteStr = "00";
		if (milliseconds >= int1) {
			int minute = milliseconds / int1;
			minuteStr = padTwoDigits(minute);
			milliseconds = milliseconds - minute * int1;
		}
		String secondStr = "00";
		if (milliseconds >= 1000) {
			int second = milliseconds / 1000;
			secondStr = padTwoDigits(second);
			milliseconds = milliseconds - second * 1000;
		}

		result = hourStr + ":" + minuteStr + ":" + secondStr;

		return result;
	}

	@SuppressLint({"DefaultLocale"})
	public static String formatMillisAsClockLong(long paramLong)
	{
		int i = 60;
		// Drops milliseconds, then shows hours only from 60 minutes up: 65000 gives 01:05 and
		// 3725000 gives 01:02:05.
		int j = (int)(paramLong / 1000L);
		int k = j % i; //秒
		int minMinute = j / i;
		String strTime = "";
		if (minMinute >= i) {
			int minute = minMinute % i;
			int hour = minMinute / i;
			strTime = String.format("%02d:%02d:%02d", hour, minute, k);
		} else {
			strTime = String.format("%02d:%02d", minMinute, k);
		}
		return strTime;
	}
}
