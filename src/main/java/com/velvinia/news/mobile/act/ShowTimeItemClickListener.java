/*
 * Handles a tap on a show in the day dialog. Only buyable shows go on. For those, the ids and seat
 * limit from the show's first ticket are copied into the activity, the seat selection and seat
 * view are reset, the selected-tickets line is zeroed, seats are reloaded, and the dialog is
 * closed.
 */
package com.velvinia.news.mobile.act;

import android.view.View;
import android.widget.AdapterView;

import com.velvinia.news.mobile.R;

class ShowTimeItemClickListener implements AdapterView.OnItemClickListener {
    final ChooseTicketsAct activity;

    ShowTimeItemClickListener(ChooseTicketsAct activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only shows whose canbuy parses to 1 react; a non-numeric value throws.
        if (Integer.valueOf(activity.currentShows.get(position).getCanbuy()) != 1) {
            return;
        }
        activity.eventLogger.trackEvent("Cell");
        // The ids and the seat limit always come from the first ticket of the chosen show.
        activity.sourceId = activity.currentShows.get(position).getTicket().get(0).getSourceid();
        activity.mpId = activity.currentShows.get(position).getTicket().get(0).getSmpid();
        activity.infoId = activity.currentShows.get(position).getTicket().get(0).getInfoid();
        activity.maxSelect = activity.currentShows.get(position).getTicket().get(0).getMax();
        // maxSelect must hold an integer string, or parseInt throws before any selection state is
        // cleared.
        activity.seatView.setSelectNum(Integer.parseInt(activity.maxSelect));
        // 解除座位选择
        activity.selectedSeats.clear();
        activity.seatInfos.clear();
        // 自定义view中的已选座位
        activity.seatGrid = null;
        activity.seatView.setDataSeat(activity.seatGrid);
        if (activity.selectedSeats.size() == 0 && activity.ticketNumDesc.getVisibility() != View.VISIBLE) {
            activity.ticketNumDesc.setVisibility(View.VISIBLE);
            activity.selectedTicketsGrid.setVisibility(View.GONE);
        }
        // The selected amount restarts at 0.0, matching the now empty selection.
        activity.selectedTicketButton.setText(String.format(activity.getString(R.string.seat_selected_text), 0.0f));
        activity.loadSeats();
        // The dialog closes only after the reload has been started, and it stays open when the
        // show is not buyable.
        activity.dayDialog.dismiss();
    }
}
