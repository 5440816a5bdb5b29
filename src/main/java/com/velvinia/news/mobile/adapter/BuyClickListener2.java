/*
 * Opens the seat-choosing screen for one showing when that showing's buy button is tapped. The
 * first ticket of the showing supplies the ticket identifiers. The movie, cinema, city and full
 * showing list come from package fields of the owning ShowInfoAdapter2, so its setters must run
 * before a tap, or the defaults are sent. After starting the screen it plays a slide transition
 * and records a tracking event.
 */
package com.velvinia.news.mobile.adapter;

import android.content.Intent;
import android.view.View;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.act.ChooseTicketsAct;
import com.velvinia.news.mobile.dao.ShowInfo;
import com.velvinia.news.mobile.dao.Ticket;

import java.io.Serializable;

class BuyClickListener2 implements View.OnClickListener {
	final ShowInfoAdapter2 adapter;
	private final ShowInfo showInfo;
	BuyClickListener2(ShowInfoAdapter2 adapter,ShowInfo showInfo) {
		this.adapter = adapter;
		this.showInfo=showInfo;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity, ChooseTicketsAct.class);
		// Only index 0 is read. ShowInfoAdapter2 enables this button only when canbuy is 1 and the
		// ticket list is non-empty, and a disabled button does not deliver clicks.
		intent.putExtra("mpid", showInfo.getTicket().get(0).getSmpid());
		intent.putExtra("sourceid", showInfo.getTicket().get(0).getSourceid());
		intent.putExtra("infoid", showInfo.getTicket().get(0).getInfoid());
		intent.putExtra("max", showInfo.getTicket().get(0).getMax());
		System.out.println(showInfo.getTicket().get(0).getSmpid() + "====" + showInfo.getTicket().get(0).getSourceid());
		intent.putExtra("title", "");
		intent.putExtra("movieid", adapter.movieId);
		intent.putExtra("cinemaid", adapter.cinemaId);
		intent.putExtra("cityid", adapter.cityId);
		// The cast selects the Serializable overload of putExtra, so the whole list travels with
		// the Intent; the cast throws at runtime if the list's class is not Serializable.
		intent.putExtra("showInfos", (Serializable) adapter.showInfos);
		intent.putExtra("movie",adapter.movie);
		intent.putExtra("cinemaps", adapter.cinemaPs);
		adapter.activity.startActivity(intent);
		// This call must come right after startActivity to apply to that transition.
		adapter.activity.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
		adapter.tracker.trackChoiceSeatButton("Button");
	}
}
