/*
 * Shows each seat of a list as a button labelled with its row and column. getItem returns that
 * label string rather than the Seat object.
 */
package com.velvinia.news.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.dao.Seat;

import java.util.List;

public class SeatAdapter extends BaseAdapter {

	private List<Seat> seats;
	private Context context;

	public SeatAdapter(Context context, List<Seat> seats) {
		this.context = context;
		this.seats = seats;
	}

	public String getSeatLabel(int seatIndex) {
		Seat seat = seats.get(seatIndex);
		// The label is built from the row and column numbers. For example, rownum 5 and column 3
		// give "5排3座", and a null entry gives "-排-座".
		return seat == null ? "-排-座" : seat.rownum + "排" + seat.column + "座";
	}

	@Override
	public int getCount() {
		return seats.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the display label rather than the Seat, so callers get a String.
		return getSeatLabel(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_ticket, null);
			holder = new ViewHolder();
			holder.seatButton = (Button) convertView.findViewById(R.id.btnTicket);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The label is recomputed on every bind, so a recycled button never keeps another seat's
		// text.
		holder.seatButton.setText(getSeatLabel(position));
		return convertView;
	}

	class ViewHolder {
		Button seatButton;
	}

}
