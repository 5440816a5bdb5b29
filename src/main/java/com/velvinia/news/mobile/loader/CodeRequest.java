/*
 * Requests a verification code for a mobile number and parses the reply into an ECode. sendCode
 * builds "mobile=…&templateid=…", passes it through Codec.encode, URL-encodes it as the request
 * parameter and issues a GET with the app headers; VerifyCodeCallback receives the response.
 * request is an alias of sendCode, getCodeResult of getCode, and release of cancel.
 */
package com.velvinia.news.mobile.loader;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvinia.news.mobile.act.App;
import com.velvinia.news.mobile.dao.Code;
import com.velvinia.news.mobile.dao.ECode;
import com.velvinia.news.mobile.dao.ObserveData;
import com.velvinia.news.mobile.dao.Res;
import com.velvinia.news.mobile.util.Codec;
import com.velvinia.news.mobile.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CodeRequest extends ObserveData {

    private com.d.a.c.c_2<String> handle;
    private ECode code;

    /**
     * Returns null for empty input, text that does not parse to an object, or any thrown
     * exception; otherwise res, message and msgcode are set.
     */
    ECode parseCode(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject root = JSON.parseObject(json);
                if (root != null) {
                    ECode code = new ECode();
                    code.setRes(JSON.parseObject(root.getString("res"), Res.class));
                    code.setMessage(root.getString("message"));
                    code.setMsgcode(root.getString("msgcode"));

                    JSONObject data = JSON.parseObject(root.getString("data"));
                    if (data != null) {
                        // The code sits one level deeper, under data.data; when the outer data is
                        // missing, the ECode's data stays unset.
                        code.setData(JSON.parseObject(data.getString("data"), Code.class));
                    }

                    return code;
                }
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
        }

        return null;
    }

    public ECode getCode() {
        return code;
    }

    public void sendCode(Context context, String mobile, int templateId) {
        // Each send first goes through cancel, so handle holds only the newest request.
        cancel();

        com.d.a.a_2 client = new com.d.a.a_2();
        String host = "http://api.example/User/sendVer";
        String params = Codec.encode("mobile=" + mobile + "&templateid=" + templateId);
        System.out.println("验证码参数"+"mobile=" + mobile + "&templateid=" + templateId);
        try {
            // Should UTF-8 encoding fail, the host is requested without the request parameter.
            host += "?request=" + URLEncoder.encode(params, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Logger.error(e.getMessage());
        }

        com.d.a.c.d_2 parameters = new com.d.a.c.d_2();
        parameters.a(App.getInstance().getHeaders(context));

        handle = client.a(com.d.a.c.b.c_2.a_2.GET, host, parameters,
                new VerifyCodeCallback(this, context));
    }

    public void setCode(ECode code) {
        this.code = code;
    }

    public void cancel() {
        if (handle != null) {
            handle.a(true);
        }
    }

    /** 获取验证码，同 sendCode */
    public void request(Context context, String mobile, int templateId) {
        sendCode(context, mobile, templateId);
    }

    public ECode getCodeResult() {
        return code;
    }

    public void release() {
        cancel();
    }
}
