/*
 * Requests a fast-login SMS code for a mobile number and holds the parsed reply. requestCode
 * builds a query string, passes it through Codec.encode, URL-encodes the result as the single
 * "request" query parameter, adds the App headers and issues a GET with a FastLoginCodeCallback
 * bound to this loader. The value that call returns is kept so the next requestCode, or
 * cancelRequest, can call a(true) on it first. parseCode turns reply JSON into an EFastLoginCode.
 * getCode and getData return whatever setCode last stored, and load and cancel are aliases of
 * requestCode and cancelRequest.
 */
package com.velvinia.news.mobile.loader;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvinia.news.mobile.act.App;
import com.velvinia.news.mobile.dao.EFastLoginCode;
import com.velvinia.news.mobile.dao.FastLoginCode;
import com.velvinia.news.mobile.dao.ObserveData;
import com.velvinia.news.mobile.dao.Res;
import com.velvinia.news.mobile.util.Codec;
import com.velvinia.news.mobile.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SmsCodeLoader extends ObserveData {
    /**
     * Null until setCode is called. No method in this class calls setCode, and getCode and getData
     * both return this field.
     */
    private EFastLoginCode code;
    /**
     * The value returned by the last requestCode. It is null before the first request.
     */
    private com.d.a.c.c_2<String> request;


    /**
     * 分析服务端返回的json，初始化为EFastLoginCode对象
     */
    EFastLoginCode parseCode(String json) {
        // Null or empty text skips parsing and falls through to return null.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject root = JSON.parseObject(json);
                if (root != null) {
                    EFastLoginCode result = new EFastLoginCode();
                    result.setRes
                            (JSON.parseObject(root.getString("res"), Res.class));
                    result.setMessage(root.getString("message"));
                    result.setMsgcode(root.getString("msgcode"));

                    // The payload is nested two levels deep: the outer "data" object carries its
                    // own "data" field, which is bound to FastLoginCode, as in
                    // {"data":{"data":{...}}}.
                    JSONObject data = JSON.parseObject(root
                            .getString("data"));
                    // When the outer "data" does not parse to an object, the result is still
                    // returned with res, message and msgcode set and no data.
                    if (data != null)
                        result.setData
                                (JSON.parseObject(data.getString("data"),
                                        FastLoginCode.class));

                    return result;
                }
            } catch (Exception e) {
                // Any parse or binding exception is logged at debug level and the method returns
                // null. Callers therefore see malformed JSON and empty input the same way.
                Logger.debug(e.getMessage());
            }
        }
        return null;
    }


    public EFastLoginCode getCode() {
        return code;
    }



    public void requestCode(Context context, String mobile) {
        // The previous request gets a(true) before a new one is built, so repeated taps leave only
        // the latest request's handle here.
        cancelRequest();
        com.d.a.a_2 httpClient = new com.d.a.a_2(20000);
        String url = "http://mobile.example/User/sendVer";
        // The mobile value is concatenated unescaped. Escaping is applied only once, to the whole
        // encoded string, in the URL below.
        String str = "mobile=" + mobile + "&templateid=3";
        String apiRequest = Codec.encode(str);

        try {
            // This replaces the bare endpoint. If URL-encoding threw, url would keep the endpoint
            // with no query at all. Java guarantees UTF-8 support, so the catch is not expected to
            // run.
            url = "http://mobile.example/User/sendVer" + "?request="
                    + URLEncoder.encode(apiRequest, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Logger.debug(e.getMessage());
        }
        com.d.a.c.d_2 params = new com.d.a.c.d_2();
        params.a(App.getInstance().getHeaders(context));
        // The headers object goes in as the only parameter container, and the mobile number
        // travels only inside the encoded query.
        request = httpClient.a(com.d.a.c.b.c_2.a_2.GET, url, params,
                new FastLoginCodeCallback(this, context));
    }


    public void setCode(EFastLoginCode code) {
        this.code = code;
    }


    public void cancelRequest() {
        // No-op before the first request. The handle is not cleared afterwards, so a later call
        // reaches the same object again.
        if (request != null)
            request.a(true);
    }

    /** 获取快速登录验证码，同 requestCode */
    public void load(Context context, String mobile) {
        requestCode(context, mobile);
    }

    public EFastLoginCode getData() {
        return code;
    }

    public void cancel() {
        cancelRequest();
    }
}
