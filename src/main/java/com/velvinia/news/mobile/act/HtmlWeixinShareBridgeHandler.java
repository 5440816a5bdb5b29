/*
 * Takes a share request from the web page as JSON and passes its title, des, url and img to
 * HtmlAct.share, with false and null as the first two arguments.
 */
package com.velvinia.news.mobile.act;

import com.velvinia.news.mobile.util.WebBridge;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

class HtmlWeixinShareBridgeHandler implements WebBridge.WebBridgeHandler{
    final HtmlAct.HtmlJsBridge bridge;

    HtmlWeixinShareBridgeHandler(HtmlAct.HtmlJsBridge bridge){
        this.bridge = bridge;
    }

    @Override
    public void onMessage(Object data, WebBridge.DataHandler callback) {
        String jsonString = data.toString();
        System.out.println("h5微信分享" + jsonString);
        try {
            // A missing key throws JSONException, which is caught and logged, and nothing is
            // shared. No reply is sent back through callback.
            JSONObject json = NBSJSONObjectInstrumentation.init(jsonString);
            String title = json.getString("title");
            String des = json.getString("des");
            String url = json.getString("url");
            String img = json.getString("img");
            bridge.activity.share(false,null,title,des,url,img);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
