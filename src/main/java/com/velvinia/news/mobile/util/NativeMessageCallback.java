/*
 * Forwards each non-null, non-empty string to WebBridge.handleMessage on its bridge; null or empty
 * strings are dropped.
 */
package com.velvinia.news.mobile.util;

class NativeMessageCallback implements WebBridge.ResponseCallback {
    final WebBridge bridge;

    NativeMessageCallback(WebBridge webBridge) {
        this.bridge = webBridge;
    }

    public void onMessage(String str) {
        if (str != null && str.length() != 0) {
            WebBridge.handleMessage(this.bridge, str);
        }
    }
}
