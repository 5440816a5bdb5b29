/*
 * Returns the MD5 digest of the UTF-8 bytes of text as 32 lowercase hex characters.
 */
package com.velvinia.news.mobile.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要：MD5，32位小写十六进制
 */
public class EncryptUtils {

	public static String encrypt(String text) {
		try {
			// A null text throws NullPointerException from getBytes.
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				// Writes the high nibble, then the low nibble of each byte. Masking with 0xf drops
				// sign extension, so byte -91 gives 'a' then '5'.
				sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
