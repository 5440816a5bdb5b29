// Stand-in for the fastjson 1.x class JSON under its obfuscated name com.a.a.a_2: hands on to the
// served com.alibaba:fastjson. Parse of null or "" gives null, as fastjson's own methods do.
package com.a.a;

import java.util.List;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * JSON 解析入口（fastjson JSON）。
 */
public class a_2 {

	/**
	 * JSON.parseObject(text)。
	 */
	public static e b(String text) {
		JSONObject o = JSON.parseObject(text);
		return o == null ? null : new e(o);
	}

	/**
	 * JSON.parseObject(text, clazz)。
	 */
	public static <T> T a(String text, Class<T> clazz) {
		return JSON.parseObject(text, clazz);
	}

	/**
	 * JSON.parseArray(text, clazz)。
	 */
	public static <T> List<T> b(String text, Class<T> clazz) {
		return JSON.parseArray(text, clazz);
	}

	/**
	 * JSON.parseArray(text)。
	 */
	public static b_2 c(String text) {
		JSONArray array = JSON.parseArray(text);
		return array == null ? null : new b_2(array);
	}
}
