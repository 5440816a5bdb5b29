package com.velvinia.news.mobile.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * Base64Codec carries the stored user (AppPrefs) and the packed requests: what it encodes must come back whole.
 */
public class Base64CodecTest {

	@Test
	public void encodesAndDecodesEveryPaddingLength() {
		assertEquals("YWJj", Base64Codec.encode("abc".getBytes(StandardCharsets.UTF_8)));
		assertEquals("YWI=", Base64Codec.encode("ab".getBytes(StandardCharsets.UTF_8)));
		assertEquals("YQ==", Base64Codec.encode("a".getBytes(StandardCharsets.UTF_8)));
		byte[] text = "mobile=13800138000&password=星光影票".getBytes(StandardCharsets.UTF_8);
		assertArrayEquals(text, Base64Codec.decode(Base64Codec.encode(text)));
	}
}
