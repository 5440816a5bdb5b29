/*
 * Requests a password-recovery verification code for a mobile number and parses the JSON reply
 * into an EFindPSWCode. requestCode, also reached through request, first cancels any pending call.
 * It builds mobile=..., passes it through Codec.encode, URL-encodes it as the single request
 * parameter, and issues a GET with the app headers and a FindPswCodeCallback bound to this task.
 * The result lives in code, written by setCode and read by getCode or getResult.
 */
package com.velvinia.news.mobile.loader;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvinia.news.mobile.act.App;
import com.velvinia.news.mobile.dao.EFindPSWCode;
import com.velvinia.news.mobile.dao.FindPSWCode;
import com.velvinia.news.mobile.dao.ObserveData;
import com.velvinia.news.mobile.dao.Res;
import com.velvinia.news.mobile.util.Codec;
import com.velvinia.news.mobile.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FindCodeTask extends ObserveData {
    private EFindPSWCode code;
    private com.d.a.c.c_2<String> request;


    /**
     * 分析服务端返回的json，初始化为EFindPSWCode对象
     */
    EFindPSWCode parseCode(String json) {
        // Returns null for a null or empty body, for a body that JSON.parseObject maps to null,
        // and whenever a parse step throws; the exception message goes only to Logger.debug.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject root = JSON.parseObject(json);
                if (root != null) {
                    EFindPSWCode code = new EFindPSWCode();
                    code.setRes
                            (JSON.parseObject(root.getString("res"), Res.class));
                    code.setMessage(root.getString("message"));
                    code.setMsgcode(root.getString("msgcode"));

                    // The code sits two levels down, as {"data":{"data":{...}}}. A reply without
                    // the outer data object still returns an EFindPSWCode carrying res, message
                    // and msgcode, with data unset.
                    JSONObject ecode = JSON.parseObject(root
                            .getString("data"));
                    if (ecode != null)
                        code.setData
                                (JSON.parseObject(ecode.getString("data"),
                                        FindPSWCode.class));

                    return code;
                }
            } catch (Exception e) {
                Logger.debug(e.getMessage());
            }
        }
        return null;
    }

    public EFindPSWCode getCode() {
        return code;
    }

    public void requestCode(Context context, String mobile) {
        // The previous handle is cancelled before the field is replaced by the new request.
        cancelRequest();
        com.d.a.a_2 httpClient = new com.d.a.a_2();
        String url = "http://mobile.example/User/findPassVer";
        String str = "mobile=" + mobile ;
        String request = Codec.encode(str);

        // If URL encoding throws, url keeps the bare endpoint assigned above and the GET carries
        // no request parameter.
        try {
            url = "http://mobile.example/User/findPassVer" + "?request="
                    + URLEncoder.encode(request, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Logger.debug(e.getMessage());
        }
        com.d.a.c.d_2 params = new com.d.a.c.d_2();
        params.a(App.getInstance().getHeaders(context));
        this.request = httpClient.a(com.d.a.c.b.c_2.a_2.GET, url, params,
                new FindPswCodeCallback(this, context));
    }

    public void setCode(EFindPSWCode code) {
        this.code = code;
    }

    public void cancelRequest() {
        if (request != null)
            request.a(true);
    }

    /** 获取找回密码验证码，同 requestCode */
    public void request(Context context, String mobile) {
        requestCode(context, mobile);
    }

    public EFindPSWCode getResult() {
        return code;
    }

    /**
     * cancel and cancelRequest are the same operation, just as request and getResult mirror
     * requestCode and getCode.
     */
    public void cancel() {
        cancelRequest();
    }
}
