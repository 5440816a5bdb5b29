package com.velvinia.news.mobile.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * Codec packs the requests (request=...) and unpacks the answers the API stand-in codes the same way; the stored
 * user's password goes through it too, so what it encodes must come back whole.
 */
public class CodecTest {

	@Test
	public void encodesAsBase64OfUtf8AndDecodesBack() {
		String query = "mobile=13800138000&password=星光影票";
		assertEquals("YWJj", Codec.encode("abc"));
		assertEquals(query, Codec.decode(Codec.encode(query)));
		assertEquals(query, Codec.decrypt(Codec.encrypt(query)));
	}

	@Test
	public void decodeLeavesPlainJsonAsItIs() {
		assertEquals("{\"res\":{\"result\":0}}", Codec.decode("{\"res\":{\"result\":0}}"));
		assertEquals(" [1,2]", Codec.decode(" [1,2]"));
		assertEquals("{\"data\":[]}", Codec.decode(Codec.encode("{\"data\":[]}")));
	}

	@Test
	public void base64CodecHandlesEveryPaddingLength() {
		assertEquals("YWI=", Base64Codec.encode("ab".getBytes(StandardCharsets.UTF_8)));
		assertEquals("YQ==", Base64Codec.encode("a".getBytes(StandardCharsets.UTF_8)));
		byte[] text = "星光影票".getBytes(StandardCharsets.UTF_8);
		assertArrayEquals(text, Base64Codec.decode(Base64Codec.encode(text)));
	}
}
