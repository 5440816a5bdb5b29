/*
 * Accepts any response for HtmlJsBridge and does nothing with it; onResponse has an empty body.
 */
package com.velvinia.news.mobile.act;

import com.velvinia.news.mobile.util.WebBridge;

class HtmlBridgeCallback implements WebBridge.DataHandler{
    final HtmlAct.HtmlJsBridge bridge;

    HtmlBridgeCallback(HtmlAct.HtmlJsBridge bridge){
        this.bridge = bridge;
    }

    @Override
    public void onResponse(Object data) {
    }
}
