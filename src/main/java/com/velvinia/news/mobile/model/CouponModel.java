/*
 * Fetches the coupon list for the logged-in user and parses it. requestCoupons cancels any earlier
 * handle, then POSTs the App headers plus "usercode" and "type" form parameters with a
 * CouponCallback bound to this model. parseCoupon builds an ECoupon from the "res" object and the
 * "couponinfo" array inside "data". getResult returns the package-visible coupon field, which only
 * code in this package can assign.
 */
package com.velvinia.news.mobile.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvinia.news.mobile.act.App;
import com.velvinia.news.mobile.dao.Coupon;
import com.velvinia.news.mobile.dao.ECoupon;
import com.velvinia.news.mobile.dao.ObserveData;
import com.velvinia.news.mobile.dao.Res;

public class CouponModel extends ObserveData {

    private com.d.a.c.c_2<String> handle;
    /**
     * Package-private with no setter, so it is filled only from inside this package. getResult
     * returns it as is.
     */
    ECoupon coupon;
    private com.d.a.a_2 client;

    ECoupon parseCoupon(String text) {
        ECoupon result = null;

        try {
            if (!TextUtils.isEmpty(text)) {
                // The result object is created before parsing. Any exception after this point
                // resets it to null in the catch block.
                result = new ECoupon();
                JSONObject root = JSON.parseObject(text);

                Res res = JSON.parseObject(root.getString("res"), Res.class);
                result.setRes(res);
                JSONObject data = JSON.parseObject(root.getString("data"));
                if (data != null) {
                    // "couponinfo" is bound as a list of Coupon. A missing "data" object leaves
                    // the list unset but keeps res.
                    result.setCouponinfo(JSON.parseArray(data.getString("couponinfo"), Coupon.class));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }

        return result;
    }

    /**
     * Private, and called only at the start of requestCoupons, so no two coupon requests are
     * outstanding through this model.
     */
    private void cancel() {
        if (handle != null) {
            handle.a(true);
        }
    }

    public ECoupon getResult() {
        return coupon;
    }

    public void requestCoupons(Context context) {
        cancel();

        client = new com.d.a.a_2();

        com.d.a.c.d_2 params = new com.d.a.c.d_2();
        params.a(App.getInstance().getHeaders(context));

        // With no logged-in user, usercode is sent as an empty string rather than omitted.
        params.a("usercode", App.getInstance().getLoginUser() != null ? App.getInstance().getLoginUser().getUsercode() : "");
        params.a("type", "gwl");

        handle = client.a(com.d.a.c.b.c_2.a_2.POST, "http://api.example/Func/couponList", params, new CouponCallback(this, context));
    }

}
