/*
 * Opens the seat-choosing screen for the ticket tapped in a showing's ticket grid. The tapped
 * position indexes the filtered ticket list that ShowInfoAdapter2.getView built for that grid, and
 * that ticket supplies the ticket identifiers. The movie, cinema, city and showing list come from
 * the adapter's package fields, as in BuyClickListener2. After starting the screen it plays a
 * slide transition and records a tracking event.
 */
package com.velvinia.news.mobile.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.act.ChooseTicketsAct;
import com.velvinia.news.mobile.dao.ShowInfo;
import com.velvinia.news.mobile.dao.Ticket;

import java.io.Serializable;
import java.util.List;

class TicketItemClickListener implements android.widget.AdapterView.OnItemClickListener{
	final ShowInfoAdapter2 adapter;
	/**
	 * A raw List holding the same filtered Ticket list given to the grid's TicketAdapter2, so each
	 * element is cast to Ticket when read.
	 */
	private final List tickets;
	private final ShowInfo showInfo;
	TicketItemClickListener(ShowInfoAdapter2 adapter,List tickets, ShowInfo showInfo) {
		this.adapter = adapter;
		this.tickets=tickets;
		this.showInfo=showInfo;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	Intent intent = new Intent(adapter.activity, ChooseTicketsAct.class);
		intent.putExtra("mpid", ((Ticket) tickets.get(position)).getSmpid());
		intent.putExtra("sourceid", ((Ticket) tickets.get(position)).getSourceid());
		intent.putExtra("infoid", ((Ticket) tickets.get(position)).getInfoid());
		intent.putExtra("max", ((Ticket) tickets.get(position)).getMax());
		System.out.println(showInfo.getTicket().get(position).getSmpid() + "====" + showInfo.getTicket().get(position).getSourceid());
		intent.putExtra("title", "");
		intent.putExtra("movieid", adapter.movieId);
		intent.putExtra("cinemaid", adapter.cinemaId);
		intent.putExtra("cityid", adapter.cityId);
		intent.putExtra("cinemaps", adapter.cinemaPs);
		// The cast selects the Serializable overload of putExtra and throws at runtime if the
		// list's class is not Serializable.
		intent.putExtra("showInfos", (Serializable) adapter.showInfos);
		intent.putExtra("movie", adapter.movie);
		adapter.activity.startActivity(intent);
		// Must follow startActivity to apply to the transition it starts.
		adapter.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		adapter.tracker.trackChoiceSeatButton("Button");
	}
}
