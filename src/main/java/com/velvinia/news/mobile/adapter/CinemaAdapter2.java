/*
 * Lists saved cinemas as rows made of a content part and a remove-button part. getView reuses rows
 * through a view holder, sizes both parts and stores the row position on the remove button. A
 * RemoveClickListener reads that position back and hands it to the OnItemRemoveListener given at
 * construction. The owner then changes the list and calls remove to redraw.
 */
package com.velvinia.news.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.dao.Cinema;

import java.util.List;

public class CinemaAdapter2 extends BaseAdapter {

	/**
	 * This is the owner's list, held by reference; the adapter reads it but never adds or removes
	 * entries itself.
	 */
	private List<Cinema> cinemas;
	private Context context;
	/**
	 * Width given to the right-hand part of every row, the one holding the remove button.
	 */
	private int itemWidth;
	/**
	 * May be null, and RemoveClickListener then ignores taps.
	 */
	OnItemRemoveListener listener = null;
	
	public CinemaAdapter2(List<Cinema> list, Context context,int itemWidth, OnItemRemoveListener listener) {
		this.cinemas = list;
		this.context = context;
		this.itemWidth = itemWidth;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return cinemas.size();
	}

	@Override
	public Object getItem(int position) {
		return cinemas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CinemaViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_collection, null);
			holder = new CinemaViewHolder();
			holder.leftView = convertView.findViewById(R.id.rltLeftView);
			holder.rightView = convertView.findViewById(R.id.rltRightView);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.tvwCinemaTitle);
			holder.descView = (TextView) convertView
					.findViewById(R.id.tvwCinemaDesc);
			holder.removeButton = (Button) convertView
					.findViewById(R.id.btnRemove);
			// One listener is made per inflated row. It reads the position from the button tag at
			// tap time, so a recycled row reports the position it currently shows.
			holder.removeButton.setOnClickListener(new RemoveClickListener(this));
			convertView.setTag(holder);
		} else {
			holder = (CinemaViewHolder) convertView.getTag();
		}
		// -1 is MATCH_PARENT. The left part takes the full row and the right part takes itemWidth.
		// Both are set again on every bind, so a recycled row starts from the same layout.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -1);  
		holder.leftView.setLayoutParams(lp);
 		lp = new LinearLayout.LayoutParams(itemWidth, -1);  
		holder.rightView.setLayoutParams(lp);
		
		Cinema item = (Cinema) getItem(position);

		holder.titleView.setText(item.getName());
		holder.descView.setText(item.getAddr());
		// RemoveClickListener parses this tag back into the row index.
		holder.removeButton.setTag(position);
		return convertView;
	}

	/**
	 * Called before the owner takes the row out of the shared list: only redraws, so the row's
	 * slide is reset and the list is not changed twice.
	 */
	public void remove(int position) {
		notifyDataSetChanged();
	}

	class CinemaViewHolder {
		View leftView;
		View rightView;
		TextView titleView;
		TextView descView;
		Button removeButton;
	}

	/**
	 * Receives the tapped button and its row position, which is -1 when the tag could not be
	 * parsed.
	 */
	public interface OnItemRemoveListener {
		public void onRemove(View view, int position);
	}

	
}
