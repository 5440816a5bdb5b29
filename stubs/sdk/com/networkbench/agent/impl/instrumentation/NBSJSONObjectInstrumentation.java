// Stand-in for the NetworkBench (tingyun) APM JSONObject instrumentation: init hands straight on to
// new org.json.JSONObject(text).
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 解析（直接交给 JSONObject）。
 */
public class NBSJSONObjectInstrumentation {

	private NBSJSONObjectInstrumentation() {
	}

	public static JSONObject init(String text) throws JSONException {
		return new JSONObject(text);
	}
}
