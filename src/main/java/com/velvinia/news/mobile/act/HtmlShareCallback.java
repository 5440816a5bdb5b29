/*
 * Used by HtmlShareListener. The a overload taking a b_2 is empty. The one taking an e logs its a
 * text and reloads the page URL with ?did= and the device id appended.
 */
package com.velvinia.news.mobile.act;

class HtmlShareCallback extends com.d.a.c.a.d_2<String> {
    final HtmlShareListener listener;

    HtmlShareCallback(HtmlShareListener listener){
        super();
        this.listener = listener;
    }

    @Override
    public void a(com.d.a.b.b_2 error, String msg)
    {
    }

    @Override
    public void a(com.d.a.c.e<String> responseInfo)
    {
        String json = responseInfo.a;
        System.out.println("成功" + json);
        this.listener.activity.webView.loadUrl(new StringBuilder(String.valueOf(this.listener.activity.pageInfo.getUrl())).append("?did=").append(App.getInstance().getDeviceInfo(this.listener.activity).getDeviceId()).toString());
    }
}
