/*
 * Answers every bridge message with the same fixed reply string through the callback it is given,
 * whatever data arrives.
 */
package com.velvinia.news.mobile.act;

import com.velvinia.news.mobile.util.WebBridge;

class HtmlObjcBridgeHandler implements WebBridge.WebBridgeHandler{
	private final HtmlAct activity;
	
	HtmlObjcBridgeHandler(HtmlAct act){
		this.activity=act;
	}
	
    @Override
    public void onMessage(Object data, final WebBridge.DataHandler callback) {
        callback.onResponse("Response for message from ObjC!");
    }
}
