/*
 * Handles payment and check results for a SubmitOrderNewAct. Code 1 carries PayRunnable's raw
 * Alipay result string, which is parsed with PayResult and branched on its status. Code -1 shows
 * an error, and codes 5 and 6 show the balance and other payment check results.
 */
package com.velvinia.news.mobile.act;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.velvinia.news.mobile.pay.PayResult;

/**
 * 提交订单支付等结果处理
 */
class SubmitOrderNewHandler extends Handler {

    final SubmitOrderNewAct activity;

    SubmitOrderNewHandler(SubmitOrderNewAct activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        super.handleMessage(msg);

        switch (msg.what) {
            case 1: {  // 支付宝支付返回结果处理

                // msg.obj must be the String that PayRunnable put there; any other type would
                // throw ClassCastException.
                PayResult payResult = new PayResult((String) msg.obj);

                payResult.getResult();

                String resultStatus = payResult.getResultStatus();

                // resultStatus 为9000时提示支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                    // On success, the order is marked paid by its trade number before the app
                    // opens AllOrderAct, and finish() removes this page from the back stack.
                    activity.orderApi.markPaid(activity, activity.payOrder.getTradeno());

                    Intent intent = new Intent(activity, AllOrderAct.class);
                    activity.startActivity(intent);
                    activity.finish();

                } else {
                    // “8000”时提示支付结果确认中
                    if (TextUtils.equals(resultStatus, "8000")) {
                        // Status 8000 keeps the user on this page with no navigation, since the
                        // outcome is not yet settled.
                        Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        // 其他值按支付失败处理
                        Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();

                        Intent intent = new Intent(activity, PendingPaymentNewAct.class);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                }
                break;
            }
            case -1:
                activity.showError();
                break;

            case 5:
                activity.showBalanceCheckResult();
                break;

            case 6:
                activity.showOtherCheckResult();
                break;

        }
    }
}
