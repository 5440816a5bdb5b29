/*
 * Runs an Alipay PayTask.pay call with the given order string off the UI thread. It posts the raw
 * result string as message 1 to the activity's payHandler, which parses it.
 */
package com.velvinia.news.mobile.act;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付线程
 */
class PayRunnable implements Runnable {

    final SubmitOrderNewAct activity;
    private final String payInfo;

    PayRunnable(SubmitOrderNewAct activity, String payInfo) {
        this.activity = activity;
        this.payInfo = payInfo;
    }

    @Override
    public void run() {
        // PayTask.pay blocks until the payment flow returns, which is why this runs on a worker
        // thread.
        PayTask alipay = new PayTask(activity);
        String result = alipay.pay(payInfo);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        activity.payHandler.sendMessage(msg);
    }
}
