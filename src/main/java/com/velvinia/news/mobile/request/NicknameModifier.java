/*
 * Sends a nickname change for a user and holds the parsed reply for observers. updateNickname
 * builds the request and gives NicknameCallback this object; the callback calls parseNickname and
 * setNickname and notifies observers, after which getNickname or getResult reads the outcome. One
 * request handle is kept, and each update calls cancelRequest on the previous one first.
 */
package com.velvinia.news.mobile.request;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvinia.news.mobile.act.App;
import com.velvinia.news.mobile.dao.EModifyNickname;
import com.velvinia.news.mobile.dao.ObserveData;
import com.velvinia.news.mobile.dao.Res;
import com.velvinia.news.mobile.util.Codec;
import com.velvinia.news.mobile.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * @describe 修改昵称
 */
public class NicknameModifier extends ObserveData {
    /**
     * Returns null for empty input, for a body that parses to a null object, or on any exception;
     * data is kept as its raw JSON string rather than mapped to a type.
     */
    EModifyNickname parseNickname(String str) {
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONObject obj = JSON.parseObject(str);
                if (obj != null) {
                    EModifyNickname nickname = new EModifyNickname();
                    nickname.setRes(JSON.parseObject(obj.getString("res"), Res.class));
                    nickname.setMessage(obj.getString("message"));
                    nickname.setMsgcode(obj.getString("msgcode"));
                    nickname.setData(obj.getString("data"));
                    return nickname;
                }
            } catch (Exception e) {
                Logger.error(e.getMessage());
                return null;
            }
        }
        return null;
    }

    /* 修改昵称结果 */
    private EModifyNickname nickname;
    /* 请求句柄 */
    private com.d.a.c.c_2<String> request;

    /**
     * 获取修改昵称结果
     */
    public EModifyNickname getNickname() {
        return nickname;
    }

    /**
     * 修改昵称
     */
    public void updateNickname(Context context, String userCode, String nickname) {
        cancelRequest();
        com.d.a.a_2 client = new com.d.a.a_2();
        String url = "http://api.cinema.example/User/updateNick";
        // For userCode u1 and nickname Ann the plain text is usercode=u1&nickname=Ann, which goes
        // through Codec.encrypt and is URL-encoded as the single request parameter.
        String string = "usercode=" + userCode + "&nickname=" + nickname;
        String code = Codec.encrypt(string);
        try {
            // If encoding threw, the request would go out without any request parameter.
            url = url + "?request=" + URLEncoder.encode(code, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Logger.error(e.getMessage());
        }
        System.out.println("修改昵称" + string);
        System.out.println("修改昵称" + url);
        com.d.a.c.d_2 headers = new com.d.a.c.d_2();
        headers.a(App.getInstance().getHeaders(context));
        request = client.a(com.d.a.c.b.c_2.a_2.POST, url, headers, new NicknameCallback(this, context));
    }

    public void setNickname(EModifyNickname nickname) {
        this.nickname = nickname;
    }

    /**
     * 取消请求
     */
    public void cancelRequest() {
        if (request != null) {
            request.a(true);
        }
    }

    /** 修改昵称，同 updateNickname */
    public void modifyNickName(Context context, String userCode, String nickname) {
        updateNickname(context, userCode, nickname);
    }

    /**
     * Returns the same field as getNickname.
     */
    public EModifyNickname getResult() {
        return nickname;
    }

    public void cancel() {
        cancelRequest();
    }
}
