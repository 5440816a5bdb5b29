/*
 * Adds nothing to SeatAdapter; its only member forwards the context and seat list to the parent
 * constructor.
 */
package com.velvinia.news.mobile.adapter;

import android.content.Context;

import com.velvinia.news.mobile.dao.Seat;

import java.util.List;

/**
 * 选座界面已选座位列表适配器，每个座位显示为"N排M座"
 */
public class SelectedSeatAdapter extends SeatAdapter {

	public SelectedSeatAdapter(Context context, List<Seat> seats) {
		super(context, seats);
	}
}
