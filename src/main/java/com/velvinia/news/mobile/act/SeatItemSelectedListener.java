/*
 * Keeps ChooseTicketsAct's picked seats in step with the SeatView. Each select or deselect updates
 * activity.selectedSeats, swaps between the hint text and the selected-tickets grid, refreshes the
 * seat adapter and relabels the button with the total.
 */
package com.velvinia.news.mobile.act;

import android.view.View;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.dao.Seat;
import com.velvinia.news.mobile.util.AppUtils;
import com.velvinia.news.mobile.view.SeatView;

/**
 * 座位选择监听
 */
class SeatItemSelectedListener implements SeatView.SeatSelectionListener {
    final ChooseTicketsAct activity;

    SeatItemSelectedListener(ChooseTicketsAct activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectionLimitReached(int max) {
        AppUtils.showToast(activity, "最多只能选" + max + "张");
    }

    @Override
    public void onSeatDeselected(Seat seat) {
        activity.selectedSeats.remove(seat);
        // The hint returns only when the last seat is removed, and the visibility check skips a
        // redundant toggle.
        if (activity.selectedSeats.size() == 0 && activity.ticketNumDesc.getVisibility() != View.VISIBLE) {
            activity.ticketNumDesc.setVisibility(View.VISIBLE);
            activity.selectedTicketsGrid.setVisibility(View.GONE);
        }
        activity.seatAdapter.notifyDataSetChanged();
        if (activity.ticketInfo != null) {
            // The total is the seat count times the ticket price; for example, 3 seats at 35.0
            // give 105.0. Without ticketInfo, a float 0.0f is formatted instead.
            activity.selectedTicketButton.setText(String.format(activity.getString(R.string.seat_selected_text),
                    activity.selectedSeats.size() * activity.ticketInfo.getPrice()));
        } else {
            activity.selectedTicketButton.setText(String.format(activity.getString(R.string.seat_selected_text), 0.0f));
        }
    }

    @Override
    public void onSeatSelected(Seat seat) {
        // The toast reads the row number, 排, the column and 座, for example 5排12座.
        AppUtils.showToast(activity, new StringBuilder(seat.rownum + "").append("排").append(seat.column)
                .append("座").toString());
        activity.selectedSeats.add(seat);
        // Only the first seat added swaps the hint for the grid, because later additions find the
        // grid already visible.
        if (activity.selectedTicketsGrid.getVisibility() != View.VISIBLE) {
            activity.selectedTicketsGrid.setVisibility(View.VISIBLE);
            activity.ticketNumDesc.setVisibility(View.GONE);
        }
        activity.seatAdapter.notifyDataSetChanged();
        if (activity.ticketInfo != null) {
            activity.selectedTicketButton.setText(String.format(activity.getString(R.string.seat_selected_text),
                    activity.selectedSeats.size() * activity.ticketInfo.getPrice()));
        } else {
            activity.selectedTicketButton.setText(String.format(activity.getString(R.string.seat_selected_text), 0.0f));
        }
    }
}
