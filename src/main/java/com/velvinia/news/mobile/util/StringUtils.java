/*
 * Stateless static helpers for formatting numbers, byte sizes, durations and timestamps, for
 * validating and masking phone numbers and names with regular expressions, and for showing Toasts.
 * Several helpers build on each other: formatLargeNumber relies on formatTwoDecimal and
 * formatInteger, and the date helpers funnel into formatTimestamp.
 */
package com.velvinia.news.mobile.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

public class StringUtils {
	/**
	 * 一位小数点
	 */
	public static String formatOneDecimal(float value) {
		// DecimalFormat uses HALF_EVEN rounding by default, so 3.14159 becomes "3.1".
		DecimalFormat decimalFormat = new DecimalFormat("0.0");
		return decimalFormat.format(value);
	}

	/**
	 * 二位小数点
	 */
	public static String formatTwoDecimal(float value) {
		// The "#" before the point drops a leading zero, so 0.5 formats as ".50" and 12.345 as
		// "12.35".
		DecimalFormat decimalFormat = new DecimalFormat("#.00");
		return decimalFormat.format(value);
	}

	/**
	 * 取整
	 */
	public static String formatInteger(float value) {
		// HALF_EVEN rounding means 2.5 gives "2" and 3.5 gives "4".
		DecimalFormat decimalFormat = new DecimalFormat("#");
		return decimalFormat.format(value);
	}

	/**
	 * 二位小数点
	 */
	public static String roundToTwoDecimals(String expression) {
		double d = Double.parseDouble(expression);
		// new BigDecimal(double) keeps the exact binary value, so "1.005" is really 1.00499…,
		// rounds to 1.00 and prints as "1.0"; going back through double also drops trailing zeros.
		// Unparsable input throws NumberFormatException.
		return String.valueOf(new BigDecimal(d).setScale(2,
				BigDecimal.ROUND_HALF_UP).doubleValue());
	}
	
	/**
	 * 格式化字节至兆
	 */
	public static String formatMegabytes(long bytes) {
		Logger.debug("bytes=" + bytes);
		DecimalFormat decimalFormat = new DecimalFormat("0.0");
		double fSize = (double) bytes;
		// 1,572,864 bytes / 1,048,576 = 1.5, giving "1.5M".
		fSize /= 1024 * 1024;
		return decimalFormat.format(fSize) + "M";
	}

	/**
	 * 字符串转化为int类型，若转化出现异常，则返回默认值
	 */
	public static int parseIntOrDefault(String str, int defaultValue) {
		int result = defaultValue;
		// Null, "" and any casing of "null" return the default without parsing; non-numeric or
		// out-of-int-range text such as "3000000000" logs the error and also returns the default.
		if (!TextUtils.isEmpty(str) && !str.equalsIgnoreCase("null")) {
			try {
				result = Integer.parseInt(str);
			} catch (NumberFormatException e) {
				Logger.error(e.getMessage());
			}
		}
		return result;
	}

	/**
	 * 显示短时Toast
	 */
	public static void showShortToast(Context cxt, String text) {
		Toast.makeText(cxt, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示长时Toast
	 */
	public static void showLongToast(Context cxt, String text) {
		Toast.makeText(cxt, text, Toast.LENGTH_LONG).show();
	}

	/**
	 * 判断字符串是否为空
	 */
	public static boolean isBlank(CharSequence value) {
		return TextUtils.isEmpty(value) || value.toString().equalsIgnoreCase("null");
	}

	/**
	 * 判断是否为手机号
	 */
	public static boolean isPhoneNumber(String phoneNumber) {
		// Accepts exactly 11 digits starting 13x, 17x or 18x, or 15x where x is any digit but 4. A
		// null argument throws NullPointerException from matcher.
		return Pattern.compile("^((13[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$").matcher(phoneNumber).matches();
	}
	
	/**
	 * 隐藏手机号
	 */
	public static String maskPhoneNumber(String phoneNumber) {
		StringBuffer phone = new StringBuffer("");
		if (!isBlank(phoneNumber) && isPhoneNumber(phoneNumber)) {
			try {
				// "13812345678" becomes "138****5678"; blank or non-matching input returns "".
				phone.append(phoneNumber.subSequence(0, 3));
				phone.append("****");
				phone.append(phoneNumber.subSequence(7, phoneNumber.length()));
			} catch (Exception e) {
				Logger.error(e.getMessage());
			}
		}
		return phone.toString();
	}
	
	/**
	 * 验证用户昵称是否合法
	 */
	public static boolean isValidName(String name) {
		// 包含中文,字符,数字,下划线
		return Pattern.compile("^[\u4e00-\u9fa5_a-zA-Z0-9]+$").matcher(name).matches();
	}

	/**
	 * 任意位 不包含中文, 注: 中文为[\u4e00-\u9fa5]
	 */
	public static boolean isAllNonChinese(String value) {
		// matches() requires at least one character, so "" returns false, and every character must
		// lie outside the CJK range.
		return Pattern.compile("[^\u4e00-\u9fa5]+$").matcher(value).matches();
	}
	
	/**
	 * 判断字符串是否以数字或字母开头
	 */
	public static boolean containsAlphanumeric(String value) {
		// lookingAt only tests the first character: "a!" gives true, "!a" false, and "" false.
		return Pattern.compile("[a-zA-Z0-9]").matcher(value).lookingAt();
	}

	/**
	 * 格式化毫秒到时分秒
	 */
	public static String formatDuration(long duration) {
		long hours;
		long mins;
		long seconds;

		// Example: 3,725,000 ms gives hours 1, mins 2, seconds 5, printed as "01:02"; 65,000 ms
		// gives "01:05".
		hours = duration / 1000 / 60 / 60;
		mins = (duration - hours * 60 * 60 * 1000) / 1000 / 60;
		seconds = (duration - hours * 60 * 60 * 1000 - mins * 60 * 1000) / 1000;

		if(hours/24 > 0) {
			// At 24 hours or more only whole days are shown, with "+" when anything remains:
			// 90,000,000 ms is 25 hours, so the result is "1天+".
			return (hours/24) + "天" + ((duration - (hours/24)*24*60*60*1000) > 0 ? "+" : "");
		} else if(hours > 0) {
			return (hours>9 ? hours : "0"+hours) + ":" + (mins > 9 ? mins : "0"+mins);
		} else {
			return (mins > 9 ? mins : "0"+mins) + ":" + (seconds > 9 ? seconds : "0"+seconds);
		}
	}

	/**
	 * 格式化时间戳，少于13位时按秒处理
	 */
	public static String formatTimestamp(String pattern, long timestamp) {
		String result = "";
		if (TextUtils.isEmpty(pattern)) {
			result = String.valueOf(timestamp);
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat(pattern);
			int millis = 1000;
			// A value with fewer than 13 decimal digits is taken as seconds and multiplied by
			// 1000; otherwise it is used as milliseconds. The output uses the device's default
			// time zone.
			if (String.valueOf(timestamp).length() < 13) {
				result = sdf.format(new Date(timestamp * millis));
			} else {
				result = sdf.format(new Date(timestamp));
			}
		}
		return result;
	}

	public static String formatDateTime(long timestamp) {
		return formatTimestamp("yyyy-MM-dd HH:mm", timestamp);
	}

	public static String formatDate(long timestamp) {
		return formatTimestamp("yyyy-MM-dd", timestamp);
	}

	/**
	 * 格式化评论时间（秒或毫秒）为"yyyy-MM-dd HH:mm"
	 */
	public static String formatTime(long timestamp) {
		return formatDateTime(timestamp);
	}
	
	/**
	 * 格式化万、亿
	 * @param num 数字
	 */
	public static String formatLargeNumber(String num) {
		String number = num;
		float n = Float.valueOf(number);
		if (n >= 100000000f) {
			// Example: 150,000,000 gives 150,000,000 / 100,000 = 1500, and 1500 % 10 is 0, so no
			// 0.1 is added; formatTwoDecimal(1.5) then yields "1.50亿".
			float ext = (n / 100000f % 10) == 0 ? 0.0f : 0.1f;
			return formatTwoDecimal(ext + (n / 100000000f)) + "亿";
		} else if (n > 10000f) {
			// Example: 36,000 gives 360 % 10 = 0, so no 0.1 is added, and 3.6 rounds to "4万";
			// 25,300 gives 3, so 0.1 is added and 2.63 yields "3万".
			float ext = (n / 100 % 10) == 0 ? 0.0f : 0.1f;
			return formatInteger(ext + (n / 10000f)) + "万";
		}
		// Values up to and including 10000 come back as the original string; non-numeric input has
		// already thrown NumberFormatException.
		return number;
	}
}
