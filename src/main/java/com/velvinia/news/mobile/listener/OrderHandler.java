/*
 * Drives PayOrderFragment from a message queue. Message 1 refreshes the order list once a second,
 * message 2 opens a cinema detail page, and message 3 opens payment-method selection for an order.
 * Other codes are ignored.
 */
package com.velvinia.news.mobile.listener;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.velvinia.news.mobile.act.CinemaDetailAct;
import com.velvinia.news.mobile.act.SelectPaymethodAct;
import com.velvinia.news.mobile.dao.Order;
import com.velvinia.news.mobile.fragment.PayOrderFragment;

public class OrderHandler extends Handler {
    final PayOrderFragment owner;

    public OrderHandler(PayOrderFragment owner) {
        this.owner = owner;
    }

    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            owner.adapter.notifyDataSetChanged();
            // The next tick is posted to owner.handler, not to this object directly. The 1000 ms
            // loop continues through whichever handler that field holds, until message 1 is
            // removed from it.
            owner.handler.sendEmptyMessageDelayed(1, 1000L);
        } else if (msg.what == 2) {
            Bundle bundle = msg.getData();
            // Expects the bundle to hold a String "cinemaid" and an int "movieid". Missing keys
            // yield null and 0.
            Intent intent = new Intent(owner.context, CinemaDetailAct.class);
            intent.putExtra("cinemaid", bundle.getString("cinemaid"));
            intent.putExtra("movieid", bundle.getInt("movieid"));
            // Request codes 200 here and 100 for payment let the fragment's onActivityResult tell
            // the two returns apart.
            owner.startActivityForResult(intent, 200);
        } else if (msg.what == 3) {
            Order order = (Order) msg.getData().getSerializable("order");
            // A missing order skips navigation with no message.
            if (order != null) {
                Intent intent = new Intent(owner.context, SelectPaymethodAct.class);
                intent.putExtra("order", order);
                owner.startActivityForResult(intent, 100);
            }
        }
    }
}
