/*
 * Handles the verification-code response for CodeRequest: the body is decoded with Codec and
 * parsed by the owner into an ECode, and the state is set to 1 for a non-null code or -1
 * otherwise; the error handler picks -1 or -2 by connectivity and clears the code.
 */
package com.velvinia.news.mobile.loader;

import android.content.Context;

import com.velvinia.news.mobile.dao.ECode;
import com.velvinia.news.mobile.util.Codec;
import com.velvinia.news.mobile.util.Logger;
import com.velvinia.news.mobile.util.NetworkUtil;

class VerifyCodeCallback extends com.d.a.c.a.d_2<String> {

    private final Context context;
    final CodeRequest owner;

    VerifyCodeCallback(CodeRequest owner, Context context) {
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

        owner.setCode(null);
        owner.setChanged();
        owner.notifyObservers();
    }

    @Override
    public void a(com.d.a.c.e<String> response) {
        String text = Codec.decode(response.a);
        Logger.debug(text);
System.out.println("验证码结果"+text);
        ECode code = owner.parseCode(text);
        if (code != null) {
            owner.setState(1);
        } else {
            owner.setState(-1);
        }

        // Assigned after the state so the observers notified next read both together.
        owner.setCode(code);
        owner.setChanged();
        owner.notifyObservers();
    }

}
