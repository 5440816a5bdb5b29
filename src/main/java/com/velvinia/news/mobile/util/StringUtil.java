/*
 * String checks and formatting for input forms and display. Most methods forward to StringUtils,
 * and several of them share one implementation: isPhoneNumber, isMobile and isMobileNumber;
 * formatDecimal and formatNumber; formatDuration and formatCountdown. Only the letter, digit and
 * password-strength checks are done here, with regular expressions.
 */
package com.velvinia.news.mobile.util;

import android.content.Context;

import java.util.regex.Pattern;

/**
 * 字符串校验与格式化；StringUtils已有的规则交给StringUtils
 */
public class StringUtil {

	/**
	 * 为空、或为"null"
	 */
	public static boolean isEmpty(CharSequence value) {
		// Forwards to StringUtils.isBlank, which decides what counts as empty.
		return StringUtils.isBlank(value);
	}

	public static void showToast(Context context, String text) {
		StringUtils.showShortToast(context, text);
	}

	/**
	 * 字节数格式化为兆，如"1.5M"
	 */
	public static String formatFileSize(long bytes) {
		return StringUtils.formatMegabytes(bytes);
	}

	/**
	 * 判断是否为手机号
	 */
	public static boolean isPhoneNumber(String phone) {
		return StringUtils.isPhoneNumber(phone);
	}

	/**
	 * Gives the same result as isPhoneNumber; isMobileNumber does too.
	 */
	public static boolean isMobile(String phone) {
		return StringUtils.isPhoneNumber(phone);
	}

	public static boolean isMobileNumber(String phone) {
		return StringUtils.isPhoneNumber(phone);
	}

	/**
	 * 隐藏手机号中间四位
	 */
	public static String formatMobile(String phone) {
		return StringUtils.maskPhoneNumber(phone);
	}

	/**
	 * 昵称只含中文、字母、数字、下划线
	 */
	public static boolean isValidNickName(String name) {
		return StringUtils.isValidName(name);
	}

	/**
	 * 票房格式化为万、亿
	 */
	public static String formatBoxOffice(String num) {
		return StringUtils.formatLargeNumber(num);
	}

	/**
	 * 保留二位小数
	 */
	public static String formatDecimal(String value) {
		return StringUtils.roundToTwoDecimals(value);
	}

	/**
	 * Gives the same result as formatDecimal.
	 */
	public static String formatNumber(String value) {
		return StringUtils.roundToTwoDecimals(value);
	}

	/**
	 * 毫秒格式化为剩余时间
	 */
	public static String formatDuration(long millis) {
		return StringUtils.formatDuration(millis);
	}

	/**
	 * Gives the same result as formatDuration.
	 */
	public static String formatCountdown(long millis) {
		return StringUtils.formatDuration(millis);
	}

	/**
	 * 密码不含中文
	 */
	public static boolean checkPasswordChars(String password) {
		return StringUtils.isAllNonChinese(password);
	}

	/**
	 * 密码以字母或数字开头
	 */
	public static boolean checkPasswordFormat(String password) {
		return StringUtils.containsAlphanumeric(password);
	}

	/**
	 * 含有字母
	 */
	public static boolean hasLetters(String value) {
		// find() succeeds on any single ASCII letter anywhere, so "1a" passes. A null value throws
		// NullPointerException from matcher.
		return Pattern.compile("[a-zA-Z]").matcher(value).find();
	}

	/**
	 * 含有数字
	 */
	public static boolean hasDigits(String value) {
		// Only the ASCII digits 0-9 match. A null value throws NullPointerException from matcher.
		return Pattern.compile("[0-9]").matcher(value).find();
	}

	/**
	 * 密码同时含有字母和数字
	 */
	public static boolean checkPasswordStrength(String password) {
		// "abc123" passes, while "abcdef" and "123456" fail. When no letter is found, the digit
		// check is skipped.
		return hasLetters(password) && hasDigits(password);
	}
}
