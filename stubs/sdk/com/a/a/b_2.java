// Stand-in for the fastjson 1.x class JSONArray under its obfuscated name com.a.a.b_2: hands on to
// the served com.alibaba:fastjson.
package com.a.a;

import com.alibaba.fastjson.JSONArray;

/**
 * JSON 数组（fastjson JSONArray）。
 */
public class b_2 {

	private final JSONArray array;

	b_2(JSONArray array) {
		this.array = array;
	}

	/**
	 * size()。
	 */
	public int size() {
		return array.size();
	}

	/**
	 * getString(index)：元素为对象时给出其 JSON 文本。
	 */
	public String c(int index) {
		return array.getString(index);
	}

	@Override
	public String toString() {
		return array.toJSONString();
	}
}
