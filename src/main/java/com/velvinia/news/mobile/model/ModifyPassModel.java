/*
 * Sends a change-password request and holds the parsed reply. updatePassword joins username, old
 * and new password and token into one query string, passes it through Codec.encrypt (the other
 * models use Codec.encode), URL-encodes the result into the "request" parameter, and POSTs with
 * the App headers and a PasswordCallback. parsePassword reads res, message and msgcode, and binds
 * "data" to ModifyPass when it parses as an object. getPassword and getData return what
 * setPassword last stored. modifyPassword and cancel are aliases of updatePassword and
 * cancelRequest.
 */
package com.velvinia.news.mobile.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvinia.news.mobile.act.App;
import com.velvinia.news.mobile.dao.EModifyPass;
import com.velvinia.news.mobile.dao.ModifyPass;
import com.velvinia.news.mobile.dao.ObserveData;
import com.velvinia.news.mobile.dao.Res;
import com.velvinia.news.mobile.util.Codec;
import com.velvinia.news.mobile.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * @describe 修改密码
 */
public class ModifyPassModel extends ObserveData {

    /**
     * Set only through setPassword. Both getters return it.
     */
    private EModifyPass password;
    /* 请求句柄 */
    private com.d.a.c.c_2<String> request;

    /**
     * 解析结果
     */
    EModifyPass parsePassword(String res) {
        // Null or empty text returns null without parsing.
        if (!TextUtils.isEmpty(res)) {
            try {
                JSONObject item = JSON.parseObject(res);
                if (item != null) {
                    EModifyPass pass = new EModifyPass();
                    pass.setRes(JSON.parseObject(item.getString("res"), Res.class));
                    pass.setMessage(item.getString("message"));
                    pass.setMsgcode(item.getString("msgcode"));
                    // "data" is read as text and parsed twice: once to test that it is an object,
                    // and once to bind it to ModifyPass.
                    String data = item.getString("data");
                    // A missing "data" field leaves data unset, but the result is still returned
                    // with res and message.
                    if (JSON.parseObject(data) != null) {
                        ModifyPass newPass = JSON.parseObject(data, ModifyPass.class);
                        pass.setData(newPass);
                    }
                    return pass;
                }
            } catch (Exception e) {
                // Exceptions are logged at error level and end in null, the same return as empty
                // input.
                Logger.error(e.getMessage());
                return null;
            }
        }
        return null;
    }

    public EModifyPass getPassword() {
        return password;
    }

    /**
     * 修改密码
     */
    public void updatePassword(Context context, String userName, String token, String oldPassword, String newPassword) {
        // Calls a(true) on the earlier handle before a new request replaces it.
        cancelRequest();
        com.d.a.a_2 client = new com.d.a.a_2();
        String url = "http://api.cinema.example/User/setPassword";
        // Field order is username, oldpassword, newpassword, token. No value is escaped before
        // Codec.encrypt, so a value containing "&" or "=" changes the pairs.
        String string = "username=" + userName + "&oldpassword=" + oldPassword + "&newpassword=" + newPassword + "&token=" + token;
        String code = Codec.encrypt(string);
        try {
            // On an encoding exception, url stays the bare endpoint with no request parameter.
            url = url + "?request=" + URLEncoder.encode(code, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        	Logger.error(e.getMessage());
        }
        // Despite its name, this is the same parameter object the other models call params, filled
        // with the App headers.
        com.d.a.c.d_2 headers = new com.d.a.c.d_2();
        headers.a(App.getInstance().getHeaders(context));
        request = client.a(com.d.a.c.b.c_2.a_2.POST, url, headers, new PasswordCallback(this, context));
    }

    public void setPassword(EModifyPass password) {
        this.password = password;
    }

    /**
     * 取消请求
     */
    public void cancelRequest() {
        if (request != null) {
            request.a(true);
        }
    }

    /** 修改密码，同 updatePassword */
    public void modifyPassword(Context context, String userName, String token, String oldPassword, String newPassword) {
        updatePassword(context, userName, token, oldPassword, newPassword);
    }

    public EModifyPass getData() {
        return password;
    }

    public void cancel() {
        cancelRequest();
    }
}
