/*
 * Turns the reply to a fast login request into state on a FastLoginLoader, then notifies its
 * observers. Failure sets -2 without a network, -1 with one, and clears the user. A reply is
 * decoded and parsed; the state is 1 if a user was parsed, else -1, and a parsed inner user also
 * becomes the app-wide user.
 */
package com.velvinia.news.mobile.loader;

import android.content.Context;

import com.velvinia.news.mobile.act.App;
import com.velvinia.news.mobile.dao.EUser;
import com.velvinia.news.mobile.util.Codec;
import com.velvinia.news.mobile.util.NetworkUtil;

class LoginCallback extends com.d.a.c.a.d_2<String> {
    final FastLoginLoader model;
    private final Context context;


    LoginCallback(FastLoginLoader login, Context context) {
        super();
        this.model = login;
        this.context = context;
    }

    @Override
    public void a(com.d.a.b.b_2 error, String msg) {

        System.out.println("快速登陆失败"+msg);
        if (NetworkUtil.isNetworkAvailable(context)) {
            model.setState(-1);

        } else {
            model.setState(-2);
        }
        // The user is cleared so observers do not read a previous login after this failure.
        model.setUser(null);
        model.setChanged();
        model.notifyObservers();
    }

    @Override
    public void a(com.d.a.c.e<String> responseInfo) {
        String request = responseInfo.a;
        String decodeRequest = Codec.decode(request);
        System.out.println("快速登陆"+decodeRequest);
        EUser info = model.parseUser(decodeRequest);

        if (info != null) {
            model.setState(1);
        } else {
            model.setState(-1);

        }

        model.setUser(info);
        // Both the parse result and its inner user must be non-null before the app-wide user is
        // replaced; otherwise any earlier user stays.
        if(model.user!=null){
            if(model.user.getUser()!=null){
                App.getInstance().setUser(model.user.getUser());
            }

        }
        model.setChanged();
        model.notifyObservers();
    }
}
