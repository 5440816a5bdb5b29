/*
 * Opens MovieDetailAct for a movie tapped in the web page. The message text is parsed as JSON, and
 * its movieid, moviename and isShowing go into the intent. isShowing becomes true only for the
 * string 1.
 */
package com.velvinia.news.mobile.act;

import android.content.Intent;

import com.velvinia.news.mobile.util.WebBridge;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

class HtmlMovieBridgeHandler implements WebBridge.WebBridgeHandler{
    final HtmlAct.HtmlJsBridge bridge;

    HtmlMovieBridgeHandler(HtmlAct.HtmlJsBridge bridge){
        this.bridge = bridge;
    }

    @Override
    public void onMessage(Object data, WebBridge.DataHandler callback) {
        String jsonString = data.toString();
        System.out.println("点击了" + data.toString());
        try {
            // Any missing key throws JSONException, which is caught and logged, so no screen
            // opens. The callback below still gets its reply either way.
            JSONObject json = NBSJSONObjectInstrumentation.init(jsonString);
            String movieId = json.getString("movieid");
            String moviename = json.getString("moviename");
            String isShowing = json.getString("isShowing");
            HtmlAct activity = bridge.activity;
            Intent intent = new Intent(activity, MovieDetailAct.class);
            intent.putExtra("movieid", movieId);
            intent.putExtra("moviename", moviename);
            intent.putExtra("isShowing","1".equals(isShowing));
            bridge.activity.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String str = "Response from testObjcCallback!";
        callback.onResponse(str);
    }
}
