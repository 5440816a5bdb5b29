/*
 * Native side of a WebViewJavascriptBridge-style channel, working as the WebView's client. The
 * constructor enables JavaScript and installs the bridge as the WebViewClient, so a client set on
 * the view afterwards would replace it. Queued page messages come back as a JSON array into
 * handleMessage, and replies go out as JSON through handleData, posted to the main thread when
 * needed. registerHandler fills a name map, and registering a name again replaces the earlier
 * handler.
 */
package com.velvinia.news.mobile.util;

import android.os.Build;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 网页与应用之间的 JS 桥（WebViewJavascriptBridge 协议）。页面把消息排进队列后跳转
 * wvjbscheme://__WVJB_QUEUE_MESSAGE__；桥用 _fetchQueue() 取回队列，按 handlerName 交给注册的处理器
 * （没有名字的交给默认处理器），处理器的回复经 _handleMessageFromObjC 送回页面。
 */
public class WebBridge extends WebViewClient {
	private static final String SCHEME = "wvjbscheme://";
	private static final String QUEUE_HAS_MESSAGE = "__WVJB_QUEUE_MESSAGE__";

	/** 回复页面的数据 */
	public interface DataHandler {
		void onResponse(Object data);
	}

	/** 页面发来的一条消息的处理器 */
	public interface WebBridgeHandler {
		void onMessage(Object data, DataHandler callback);
	}

	/** 一段脚本的执行结果 */
	public interface ResponseCallback {
		void onMessage(String result);
	}

	/** 发往页面的一条消息：对页面消息 responseId 的回复 */
	class BridgeMessage {
		/**
		 * The callbackId of the page message being answered.
		 */
		String responseId;
		Object data;
	}

	private final WebView webView;
	private final WebBridgeHandler defaultHandler;
	private final Map<String, WebBridgeHandler> handlers = new HashMap<String, WebBridgeHandler>();

	public WebBridge(WebView webView, WebBridgeHandler defaultHandler) {
		this.webView = webView;
		this.defaultHandler = defaultHandler;
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(this);
	}

	public void registerHandler(String handlerName, WebBridgeHandler handler) {
		handlers.put(handlerName, handler);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url != null && url.startsWith(SCHEME)) {
			// The scheme occupies position 0, so > 0 is enough to find the marker.
			if (url.indexOf(QUEUE_HAS_MESSAGE) > 0) {
				evaluateJavascript("WebViewJavascriptBridge._fetchQueue();", new NativeMessageCallback(this));
			}
			// Every wvjbscheme URL is consumed, with or without the marker, so the WebView never
			// tries to load it.
			return true;
		}
		return false;
	}

	void evaluateJavascript(String script) {
		evaluateJavascript(script, null);
	}

	@SuppressWarnings("unchecked")
	void evaluateJavascript(String script, ResponseCallback callback) {
		// API 19 and above run the script through evaluateJavascript with a result callback. Older
		// versions run it as a javascript: URL, which returns no value.
		if (Build.VERSION.SDK_INT >= 19) {
			webView.evaluateJavascript(script, new JsResultCallback(this, script, callback));
		} else {
			webView.loadUrl("javascript:" + script);
		}
	}

	/**
	 * 把消息发给页面；不在主线程时转到主线程。
	 */
	static void handleData(WebBridge bridge, BridgeMessage message) {
		JSONObject json = new JSONObject();
		try {
			// A null responseId or data leaves that key out, because JSONObject.put with a null
			// value removes the mapping.
			json.put("responseId", message.responseId);
			json.put("responseData", message.data);
		} catch (JSONException e) {
			Logger.error(e.getMessage());
			return;
		}
		// Backslashes are doubled before quotes are escaped, so the JSON can sit inside a
		// single-quoted JS string. In the reverse order, the backslash added before each quote
		// would be doubled as well.
		String js = json.toString().replace("\\", "\\\\").replace("'", "\\'");
		Runnable runnable = new JsMessageRunnable(bridge, js);
		// On the main thread the message is sent at once. From any other thread the runnable is
		// posted to the WebView, because WebView calls belong on the UI thread.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			bridge.webView.post(runnable);
		}
	}

	/**
	 * 处理 _fetchQueue() 取回的消息队列（JSON 数组）。
	 */
	static void handleMessage(WebBridge bridge, String queue) {
		try {
			JSONArray messages = new JSONArray(queue);
			for (int i = 0; i < messages.length(); i++) {
				JSONObject message = messages.getJSONObject(i);
				// A message without a callbackId gets a DataHandler that does nothing, so handlers
				// can always call onResponse without a null check.
				DataHandler callback = message.isNull("callbackId") ? new DataHandler() {
					@Override
					public void onResponse(Object data) {
					}
				} : new DataCallback(bridge, message.getString("callbackId"));
				// A missing handlerName selects defaultHandler, which may itself be null. An
				// unknown name gives null from the map. Both cases are only logged.
				WebBridgeHandler handler = message.isNull("handlerName") ? bridge.defaultHandler
						: bridge.handlers.get(message.getString("handlerName"));
				if (handler != null) {
					handler.onMessage(message.opt("data"), callback);
				} else {
					Logger.error("No handler for message from JS: " + message.optString("handlerName"));
				}
			}
		} catch (JSONException e) {
			Logger.error(e.getMessage());
		}
	}
}
