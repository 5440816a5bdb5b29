/*
 * Handles the coupon response for CouponModel: the body is decoded with Codec, logged, and parsed
 * by the owner into its coupon field, and the state becomes 1 when that field is non-null or -1
 * otherwise.
 */
package com.velvinia.news.mobile.model;

import android.content.Context;

import com.velvinia.news.mobile.util.Codec;
import com.velvinia.news.mobile.util.Logger;
import com.velvinia.news.mobile.util.NetworkUtil;

class CouponCallback extends com.d.a.c.a.d_2<String> {

    private final Context context;
    final CouponModel owner;

    CouponCallback(CouponModel owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void a(com.d.a.b.b_2 error, String msg) {
        if (NetworkUtil.isConnected(context)) {
            owner.setState(-1);
        } else {
            owner.setState(-2);
        }

        // Unlike the success handler, this path leaves owner.coupon unchanged, so observers may
        // still read a coupon from an earlier response.
        owner.setChanged();
        owner.notifyObservers();
    }

    @Override
    public void a(com.d.a.c.e<String> response) {
        String message = Codec.decode(response.a);
        Logger.info(message);

        owner.coupon = owner.parseCoupon(message);

        if (owner.coupon != null) {
            owner.setState(1);
        } else {
            owner.setState(-1);
        }

        owner.setChanged();
        owner.notifyObservers();
    }

}
