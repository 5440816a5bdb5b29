/*
 * Turns the reply to a password recovery code request into state on a FindCodeTask and notifies
 * its observers. On failure the state is -2 without a network and -1 with one, and the code is
 * cleared. On a reply the body is decoded, printed, and parsed by the task; the state becomes 1 if
 * a code was parsed, else -1.
 */
package com.velvinia.news.mobile.loader;

import android.content.Context;

import com.velvinia.news.mobile.dao.EFindPSWCode;
import com.velvinia.news.mobile.util.Codec;
import com.velvinia.news.mobile.util.NetworkUtil;

class FindPswCodeCallback extends com.d.a.c.a.d_2<String> {
    final FindCodeTask model;
    private final Context context;


    FindPswCodeCallback(FindCodeTask model, Context context) {
        super();
        this.model = model;
        this.context = context;

    }

    /*
     * 请求失败后拿到一个错误码
     */
    @Override
    public void a(com.d.a.b.b_2 error, String msg) {

        if (NetworkUtil.isNetworkAvailable(context)) {
            model.setState(-1);
        } else {
            model.setState(-2);
        }
        // Clearing the code keeps an earlier result from being read next to the failure state.
        model.setCode(null);
        model.setChanged();
        model.notifyObservers();

    }

    /**
     * 获取服务端返回的data数据
     * 即验证码，根据model的parseCode()方法把它初始化为一个EFindPSWCode对象
     */
    @Override
    public void a(com.d.a.c.e<String> responseInfo) {
        String request = responseInfo.a;
        // Codec.decode gives the plain text that parseCode expects.
        String decodeRequest = Codec.decode(request);
        System.out.println("验证信息："+decodeRequest);

        EFindPSWCode code = model.parseCode(decodeRequest);
        if (code != null) {
            model.setState(1);
        } else {
            model.setState(-1);
        }
        // The code is stored before notifying, so observers find it with the matching state.
        model.setCode(code);
        model.setChanged();
        model.notifyObservers();
    }
}
