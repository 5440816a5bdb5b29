package com.velvinia.news.mobile.adapter;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;

import com.velvinia.news.mobile.dao.Ticket;

import java.util.List;

/**
 * Grid positions index the filtered list of buyable tickets passed in, not the show's full ticket
 * list. The click sends the chosen ticket's ids and max as an in-app "com.notify" broadcast, then
 * logs the seat-choice event.
 */
class TicketClickListener implements AdapterView.OnItemClickListener {
    final ShowTimeAdapter adapter;
    private final List tickets;

    TicketClickListener(ShowTimeAdapter adapter, List canBuyTickets) {
        this.adapter = adapter;
        this.tickets = canBuyTickets;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent ticketIntent = new Intent("com.notify");
        ticketIntent.putExtra("mpidCode", ((Ticket)tickets.get(position)).getSmpid());
        ticketIntent.putExtra("sourceidCode", ((Ticket)tickets.get(position)).getSourceid());
        ticketIntent.putExtra("infoidCode", ((Ticket)tickets.get(position)).getInfoid());
        ticketIntent.putExtra("max", ((Ticket)tickets.get(position)).getMax());
        LocalBroadcastManager.getInstance(adapter.activity).sendBroadcast(ticketIntent);
        adapter.tracker.trackChoiceSeatButton("Button");
    }
}
