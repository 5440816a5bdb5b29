/*
 * Loads user-extra data for either a guest, by uuid, or a logged-in user, by usercode and token.
 * Both loadUserExtra overloads encode their query with Codec.encode, URL-encode it into the
 * "request" parameter, add the App headers and POST. They differ only in payload and in the
 * callback they bind: GuestUserExtraCallback or LoggedUserExtraCallback. parseUserExtra reads res,
 * message and msgcode, plus the "orderinfo" object nested inside "data". getResult returns what
 * setUserExtra last stored, and release calls a(true) on the previous handle before each new
 * request.
 */
package com.velvinia.news.mobile.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvinia.news.mobile.act.App;
import com.velvinia.news.mobile.dao.EUserExtra;
import com.velvinia.news.mobile.dao.ObserveData;
import com.velvinia.news.mobile.dao.Res;
import com.velvinia.news.mobile.dao.UserExtra;
import com.velvinia.news.mobile.util.Codec;
import com.velvinia.news.mobile.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class OrderModel extends ObserveData {

    private com.d.a.c.c_2<String> request;
    private EUserExtra userExtra;


    /**
     * 分析服务端返回的json，初始化为EUserExtra对象
     */
    EUserExtra parseUserExtra(String json) {
        // Null or empty text returns null.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject root = JSON.parseObject(json);
                if (root != null) {

                    EUserExtra extra = new EUserExtra();
                    extra.setRes
                            (JSON.parseObject(root.getString("res"), Res.class));
                    extra.setMessage(root.getString("message"));
                    extra.setMsgcode(root.getString("msgcode"));
                    // "data" is read as text first, so an absent or empty field skips the nested
                    // parse.
                    String orderinfo = root
                            .getString("data");
                    if (!TextUtils.isEmpty(orderinfo)) {
                        JSONObject orderinfo1 = JSON.parseObject(orderinfo);
                        // The UserExtra lives at data.orderinfo, as in
                        // {"data":{"orderinfo":{...}}}. A null parse leaves it unset.
                        if (orderinfo1 != null)
                            extra.setUserExtra
                                    (JSON.parseObject(orderinfo1.getString("orderinfo"),
                                            UserExtra.class));
                        return extra;
                    }
                    // Whether or not "data" was present, the object is returned with res, message
                    // and msgcode filled.
                    return extra;
                }


            } catch (Exception e) {
                // Parse or binding exceptions are logged at debug level and the method returns
                // null.
                Logger.debug(e.getMessage());
            }
        }
        return null;
    }


    public EUserExtra getResult() {
        return userExtra;
    }

    /**
     * 未登录账户请求此接口
     *
     * @param context
     * @param uuid    uuid值
     */
    public void loadUserExtra(Context context, String uuid) {
        // Both overloads call release first, so a guest load and a logged-in load never both hold
        // a live handle here.
        release();
        com.d.a.a_2 httpClient = new com.d.a.a_2();
        String url = "http://mobile.example/User/myFace";
        // The guest payload carries only the uuid, unescaped until the whole encoded string is
        // URL-encoded.
        String str = "uuid=" + uuid;
        String apiRequest = Codec.encode(str);

        try {
            // If URL-encoding throws, url keeps the bare endpoint without the request parameter.
            url = "http://mobile.example/User/myFace" + "?request="
                    + URLEncoder.encode(apiRequest, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Logger.debug(e.getMessage());
        }
        System.out.println("未登录账户参数uuid=" + uuid);
        System.out.println("未登录账户请求" + url);

        com.d.a.c.d_2 params = new com.d.a.c.d_2();
        params.a(App.getInstance().getHeaders(context));
        // The guest overload binds GuestUserExtraCallback, and the logged-in overload binds
        // LoggedUserExtraCallback.
        request = httpClient.a(com.d.a.c.b.c_2.a_2.POST, url, params,
                new GuestUserExtraCallback(this, context));

    }

    /**
     * 已登录账户请求此接口
     *
     * @param context
     * @param userCode usercode值
     * @param token    token值
     */
    public void loadUserExtra(Context context, String userCode, String token) {
        release();
        com.d.a.a_2 httpClient = new com.d.a.a_2();
        String url = "http://mobile.example/User/myFace";
        // The logged-in payload is "usercode=…&token=…". It is encoded the same way as the guest
        // payload.
        String str = "usercode=" + userCode + "&token=" + token;
        String apiRequest = Codec.encode(str);

        try {
            url = "http://mobile.example/User/myFace" + "?request="
                    + URLEncoder.encode(apiRequest, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Logger.debug(e.getMessage());
        }
        System.out.println("已登录账户参数usercode=" + userCode + "&token=***");
        System.out.println("已登录账户请求" + url);
        com.d.a.c.d_2 params = new com.d.a.c.d_2();
        params.a(App.getInstance().getHeaders(context));
        request = httpClient.a(com.d.a.c.b.c_2.a_2.POST, url, params,
                new LoggedUserExtraCallback(this, context));
    }


    public void setUserExtra(EUserExtra userExtra) {
        this.userExtra = userExtra;
    }


    /**
     * No-op before the first load. The handle is not cleared after a(true).
     */
    public void release() {
        if (request != null)
            request.a(true);
    }

}
