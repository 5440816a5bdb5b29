/*
 * Reacts to ShareSDK platform results for HtmlAct; cancel and error do nothing.
 */
package com.velvinia.news.mobile.act;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

class HtmlShareListener implements PlatformActionListener {
    final HtmlAct activity;

    HtmlShareListener(HtmlAct act){
        this.activity=act;
    }

    @Override
    public void onCancel(Platform platform, int action) {

    }

    @Override
    public void onComplete(Platform platform, int action,
                           HashMap<String, Object> result) {
        com.d.a.a_2 http = new com.d.a.a_2();
        com.d.a.c.d_2 params = new com.d.a.c.d_2();
        // After a completed share, hands a_2's a method a POST marker, the share address with the
        // device id as did, a new d_2 and an HtmlShareCallback.
        http.a(com.d.a.c.b.c_2.a_2.POST, "http://m.filmnews.example/H5lottery/weixinShare?did="+App.getInstance().getDeviceInfo(activity).getDeviceId(), params,
                new HtmlShareCallback(this));
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
    }
}
