// Stand-in for the fastjson 1.x class JSONObject under its obfuscated name com.a.a.e: hands on to
// the served com.alibaba:fastjson. getString of a nested object gives its JSON text; a missing key
// gives null.
package com.a.a;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * JSON 对象（fastjson JSONObject）。
 */
public class e {

	private final JSONObject object;

	e(JSONObject object) {
		this.object = object;
	}

	/**
	 * getString(key)。
	 */
	public String g(String key) {
		return object.getString(key);
	}

	/**
	 * getInteger(key)。
	 */
	public Integer e(String key) {
		return object.getInteger(key);
	}

	/**
	 * getFloat(key)。
	 */
	public Float f(String key) {
		return object.getFloat(key);
	}

	/**
	 * getJSONArray(key)。
	 */
	public b_2 d(String key) {
		JSONArray array = object.getJSONArray(key);
		return array == null ? null : new b_2(array);
	}

	/**
	 * toJSONString()。
	 */
	public String a() {
		return object.toJSONString();
	}

	@Override
	public String toString() {
		return object.toJSONString();
	}
}
