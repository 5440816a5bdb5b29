/*
 * Evaluates a call to _handleMessageFromObjC with the message pasted between single quotes, so it
 * must already be escaped for a JavaScript string.
 */
package com.velvinia.news.mobile.util;

class JsMessageRunnable implements Runnable {
    final WebBridge bridge;
    private final String message;

    JsMessageRunnable(WebBridge webBridge, String str) {
        this.bridge = webBridge;
        this.message = str;
    }

    public void run() {
        this.bridge.evaluateJavascript("WebViewJavascriptBridge._handleMessageFromObjC('" + this.message + "');");
    }
}
