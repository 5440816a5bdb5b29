/*
 * Shows one row per ticket, with a price and a name. New rows inflate the layout and cache their
 * views in a holder stored as the tag; recycled rows read the holder back from that tag. An empty
 * list yields zero rows.
 */
package com.velvinia.news.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.dao.Ticket;

import java.util.List;

public class TicketAdapter2 extends BaseAdapter {

	/**
	 * Held by reference; the row count follows its current size.
	 */
	private List<Ticket> tickets;
	private Context context;

	public TicketAdapter2(List<Ticket> tickets, Context context) {

		this.context = context;
		this.tickets = tickets;
	}

	@Override
	public int getCount() {
		return tickets.size();
	}

	@Override
	public Object getItem(int position) {
		return tickets.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		TicketViewHolder holder;

		if (convertView == null) {
			// Inflated with a null parent, so root layout parameters from the item layout are not
			// resolved against the list.
			convertView = LayoutInflater.from(this.context).inflate(R.layout.item_more_tic, null);
			holder = new TicketViewHolder();

			holder.priceContainer = (LinearLayout) convertView
					.findViewById(R.id.rltJiage);
			holder.priceView = (TextView) convertView.findViewById(R.id.tvJiage);
			holder.nameView = (TextView) convertView.findViewById(R.id.tvJiageFrom);

			convertView.setTag(holder);
		} else {
			holder = (TicketViewHolder) convertView.getTag();
		}

		// Binding runs for every row, recycled or new, so each row shows its own ticket.
		Ticket ticket = (Ticket) this.getItem(position);

		// The price text is the fixed prefix character followed by getSprz(). A null value there
		// would be shown as the text "null".
		holder.priceView.setText("\uffe5" + ticket.getSprz());
		holder.nameView.setText(ticket.getName());

		return convertView;
	}

	/**
	 * Caches the price container and the two text views of one inflated row.
	 */
	class TicketViewHolder {
		LinearLayout priceContainer;
		TextView priceView;
		TextView nameView;
	}
}
