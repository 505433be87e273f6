/*
 * Turns a year-month string such as Y-M or Y-M-D into the years and months elapsed up to the
 * current month, returned as years-months and kept in the static fields; the day is ignored and
 * input without a hyphen gives null.
 */
package com.belvovia.util;

import java.util.Calendar;

import com.belvovia.log.Logger;

public final class YearMonthDiff {

	static int yearDiff;
	static int monthDiff;

	public static String diffYearMonth(String s) {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month_now = calendar.get(Calendar.MONTH) + 1;
		String diff = null;
		int f = s.indexOf("-");
		int l = s.lastIndexOf("-");
		if (f == l) {
			l = s.length();
		}
		if (f != -1) {
			int yearNum = Integer.parseInt(s.substring(0, f));
			int monthNum = Integer.parseInt(s.substring(f + 1, l));
			Logger.logDebug("trace", "yearNum==" + yearNum
					+ "---monthNum==" + monthNum);
			if (monthNum <= month_now) {
				yearDiff = year - yearNum;
				monthDiff = month_now - monthNum;
			} else {
				// When the input month is later in the year than now, one year is borrowed:
				// current month 3 and input month 5 give 3 + 12 - 5 = 10 months.
				year--;
				yearDiff = year - yearNum;
				monthDiff = month_now + 12 - monthNum;
			}
			diff = yearDiff + "-" + monthDiff;
		}
		return diff;
	}

}
