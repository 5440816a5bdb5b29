/*
 * Packs a response object into a BridgeMessage whose responseId is the handler name given at
 * construction, then passes it to WebBridge.handleData on the same bridge.
 */
package com.velvinia.news.mobile.util;

class DataCallback implements WebBridge.DataHandler {
    final WebBridge bridge;
    private final String handlerName;

    DataCallback(WebBridge webBridge, String str) {
        this.bridge = webBridge;
        this.handlerName = str;
    }

    public void onResponse(Object obj) {
        WebBridge.BridgeMessage bridgeMessage = this.bridge.new BridgeMessage();
        bridgeMessage.responseId = this.handlerName;
        bridgeMessage.data = obj;
        WebBridge.handleData(this.bridge, bridgeMessage);
    }
}
