/*
 * Logs a user in with a mobile number and a verification code and parses the reply into an EUser.
 * requestLogin adds the stored app uid to the query when one exists, passes the query through
 * Codec.encode, URL-encodes it into the request parameter and issues a GET with the app headers,
 * handing the response to LoginCallback. load, getData and cancel are aliases for requestLogin,
 * getUser and cancelRequest.
 */
package com.velvinia.news.mobile.loader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvinia.news.mobile.act.App;
import com.velvinia.news.mobile.dao.EUser;
import com.velvinia.news.mobile.dao.ObserveData;
import com.velvinia.news.mobile.dao.Res;
import com.velvinia.news.mobile.dao.User;
import com.velvinia.news.mobile.util.AppPrefs;
import com.velvinia.news.mobile.util.Codec;
import com.velvinia.news.mobile.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

@SuppressLint("NewApi")
public class FastLoginLoader extends ObserveData {
    private com.d.a.c.c_2<String> request;
    EUser user;


    /**
     * 分析服务端返回的json，初始化为EUser对象
     */
    EUser parseUser(String json) {

        // Returns null for empty input, text that does not parse to an object, or any exception,
        // which is only logged at debug level.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject root = JSON.parseObject(json);
                if (root != null) {
                    EUser user = new EUser();
                    user.setRes
                            (JSON.parseObject(root.getString("res"), Res.class));
                    user.setMessage(root.getString("message"));
                    user.setMsgcode(root.getString("msgcode"));
                    JSONObject userinfo = JSON.parseObject(root
                            .getString("data"));
                    // The User comes from data.userinfo; when data is missing, the EUser carries
                    // only res, message and msgcode.
                    if (userinfo != null)
                        user.setUser
                                (JSON.parseObject(userinfo.getString("userinfo"), User.class));
                    return user;
                }
            } catch (Exception e) {
                Logger.debug(e.getMessage());

            }
        }
        return null;
    }


    public EUser getUser() {
        return user;
    }



    public void requestLogin(Context context, String mobile, String acode) {
        cancelRequest();
        com.d.a.a_2 httpClient = new com.d.a.a_2(20000);
        String url = "http://mobile.example/User/login";
        String str = null;
        // Example: with a stored uid the query is "mobile=…&acode=…&uuid=…"; with none the uuid
        // part is left out.
        if (!TextUtils.isEmpty(AppPrefs.getAppUid(context))) {
            str = "mobile=" + mobile + "&acode=" + acode + "&uuid=" + AppPrefs.getAppUid(context);
        } else {
            str = "mobile=" + mobile + "&acode=" + acode;
        }
        String apiRequest = Codec.encode(str);

        try {
            // Rebuilt from the literal, so if UTF-8 encoding fails the bare login url assigned
            // above is requested without a query.
            url = "http://mobile.example/User/login" + "?request="
                    + URLEncoder.encode(apiRequest, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Logger.debug(e.getMessage());
        }
        com.d.a.c.d_2 params = new com.d.a.c.d_2();
        params.a(App.getInstance().getHeaders(context));
        request = httpClient.a(com.d.a.c.b.c_2.a_2.GET, url, params,
                new LoginCallback(this, context));

    }


    public void setUser(EUser user) {
        this.user = user;
    }


    public void cancelRequest() {
        if (request != null)
            request.a(true);
    }

    /** 快速登录，同 requestLogin */
    public void load(Context context, String mobile, String acode) {
        requestLogin(context, mobile, acode);
    }

    public EUser getData() {
        return user;
    }

    public void cancel() {
        cancelRequest();
    }
}
