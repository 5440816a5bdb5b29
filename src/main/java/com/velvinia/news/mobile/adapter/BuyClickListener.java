/*
 * Turns a click on a show's buy control into an in-app "com.notify" broadcast carrying the first
 * ticket's ids and max, then logs a seat-choice event through the adapter's tracker.
 */
package com.velvinia.news.mobile.adapter;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.velvinia.news.mobile.dao.ShowInfo;

class BuyClickListener implements View.OnClickListener {
    final ShowTimeAdapter adapter;

    BuyClickListener(ShowTimeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The clicked view's tag must hold a ShowInfo with at least one ticket; only the ticket at
        // index 0 is read.
        ShowInfo showInfo = (ShowInfo)v.getTag();
        Intent ticketIntent = new Intent("com.notify");
        ticketIntent.putExtra("mpidCode", showInfo.getTicket().get(0).getSmpid());
        ticketIntent.putExtra("sourceidCode", showInfo.getTicket().get(0).getSourceid());
        ticketIntent.putExtra("infoidCode", showInfo.getTicket().get(0).getInfoid());
        ticketIntent.putExtra("max", showInfo.getTicket().get(0).getMax());
        LocalBroadcastManager.getInstance(adapter.activity).sendBroadcast(ticketIntent);
        adapter.tracker.trackChoiceSeatButton("Button");
    }
}
