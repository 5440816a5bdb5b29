/*
 * Receives the result of a JavaScript evaluation, turns a quoted JSON string into plain text and
 * hands it to the response callback. It then parses the stored message and uses reflection to call
 * a method of this class named by its handlerName, passing the data field. Nothing runs without a
 * callback.
 */
package com.velvinia.news.mobile.util;

import android.webkit.ValueCallback;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;
import org.json.JSONTokener;

class JsResultCallback implements ValueCallback {
    final WebBridge bridge;
    private final String message;
    private final WebBridge.ResponseCallback callback;

    JsResultCallback(WebBridge webBridge, String str, WebBridge.ResponseCallback responseCallback) {
        this.bridge = webBridge;
        this.message = str;
        this.callback = responseCallback;
    }

    public void dispatch(String str) {
        if (this.callback != null) {
            // Results come back as JSON, so a string arrives quoted and escaped; JSONTokener
            // unescapes it, and if that fails the outer quotes are simply stripped.
            if (str != null && str.startsWith("\"") && str.endsWith("\"")) {
                try {
                    str = (String) new JSONTokener(str).nextValue();
                } catch (Exception e) {
                    str = str.substring(1, str.length() - 1);
                }
            }
            this.callback.onMessage(str);
            try {
                JSONObject init = NBSJSONObjectInstrumentation.init(this.message);
                String data = init.getString("data");
                String string = init.getString("handlerName");
                // Any failure here, such as no matching method, is ignored and the callback has
                // already run.
                getClass().getDeclaredMethod(string, new Class[]{String.class}).invoke(this, new Object[] {data});
            } catch (Exception e) {
            }
        }
    }

    public void onReceiveValue(Object obj) {
        dispatch((String) obj);
    }
}
