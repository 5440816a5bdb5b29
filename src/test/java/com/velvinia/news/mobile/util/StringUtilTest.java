package com.velvinia.news.mobile.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The form rules the account screens apply through StringUtil: phone numbers (register, fast login, bind/modify
 * phone, find password), passwords (register, find/modify password), nick names, and the masked phone on the info
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StringUtilTest {

	@Test
	public void phoneNumbersAreElevenDigitsOfTheKnownPrefixes() {
		assertTrue(StringUtil.isPhoneNumber("13812345678"));
		assertTrue(StringUtil.isMobileNumber("15012345678"));
		assertTrue(StringUtil.isMobile("17712345678"));
		assertFalse(StringUtil.isPhoneNumber("15412345678"));
		assertFalse(StringUtil.isPhoneNumber("12812345678"));
		assertFalse(StringUtil.isPhoneNumber("1381234567"));
		assertFalse(StringUtil.isPhoneNumber("138123456789"));
		assertEquals("138****5678", StringUtil.formatMobile("13812345678"));
		assertEquals("", StringUtil.formatMobile("12345"));
	}

	@Test
	public void passwordRulesOfRegisterFindAndModify() {
		// RegistAct: a letter and a digit
		assertTrue(StringUtil.hasLetters("abc123") && StringUtil.hasDigits("abc123"));
		assertFalse(StringUtil.hasDigits("abcdef"));
		assertFalse(StringUtil.hasLetters("123456"));
		// ModifyPasswordAct: no Chinese, a letter and a digit
		assertTrue(StringUtil.checkPasswordChars("a1b2c3") && StringUtil.checkPasswordStrength("a1b2c3"));
		assertFalse(StringUtil.checkPasswordChars("abc123密码"));
		assertFalse(StringUtil.checkPasswordStrength("abcdefg"));
		// FindPasswordAct: starts with a letter or digit, no Chinese
		assertTrue(StringUtil.checkPasswordFormat("1abcde"));
		assertFalse(StringUtil.checkPasswordFormat("_abc12"));
	}

	@Test
	public void emptyAndNickNameRules() {
		assertTrue(StringUtil.isEmpty(null));
		assertTrue(StringUtil.isEmpty(""));
		assertTrue(StringUtil.isEmpty("null"));
		assertFalse(StringUtil.isEmpty("0"));
		assertTrue(StringUtil.isValidNickName("影迷_2015"));
		assertFalse(StringUtil.isValidNickName("影 迷"));
	}
}
