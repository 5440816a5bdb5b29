/*
 * Turns the reply to the billing data request for a logged-in user into state on an OrderModel and
 * notifies its observers. Failure sets -2 when no network is available, -1 otherwise, and clears
 * the extra data. A reply is decoded, logged, printed and parsed; the state becomes 1 when data is
 * returned and -1 when parsing gives null.
 */
package com.velvinia.news.mobile.model;

import android.content.Context;

import com.velvinia.news.mobile.dao.EUserExtra;
import com.velvinia.news.mobile.util.Codec;
import com.velvinia.news.mobile.util.Logger;
import com.velvinia.news.mobile.util.NetworkUtil;

class LoggedUserExtraCallback extends com.d.a.c.a.d_2<String> {
    private final Context context;
    final OrderModel model;


    LoggedUserExtraCallback(OrderModel model, Context context) {
        super();
        this.model = model;
        this.context = context;

    }

    @Override
    public void a(com.d.a.b.b_2 error, String msg) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            model.setState(-1);
        } else {
            model.setState(-2);
        }
        // Clearing the data keeps an earlier result from being read with the failure state.
        model.setUserExtra(null);
        model.setChanged();
        model.notifyObservers();
    }

    @Override
    public void a(com.d.a.c.e<String> responseInfo) {

        String request = responseInfo.a;
        String decodeRequest = Codec.decode(request);
        Logger.info(decodeRequest);
        System.out.println("已登录账单数据"+ decodeRequest);

        // The parsed data, or null, is stored with its state before the single notification.
        EUserExtra extra = model.parseUserExtra(decodeRequest);
        if (extra != null) {
            model.setState(1);
        } else {
            model.setState(-1);
        }
        model.setUserExtra(extra);
        model.setChanged();
        model.notifyObservers();

    }
}
