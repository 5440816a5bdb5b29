package com.velvinia.news.mobile.act;

import android.view.View;
import android.widget.AdapterView;

import com.velvinia.news.mobile.R;

class TicketsShowClickListener implements AdapterView.OnItemClickListener {
    final ChooseTicketsAct activity;

    TicketsShowClickListener(ChooseTicketsAct activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 页头不响应事件
        if (position == 0) {
            return;
        }
        // Only shows whose canbuy parses to 1 react; a non-numeric value throws.
        if (Integer.valueOf(activity.showInfos.get(position - 1).getCanbuy()) != 1) {
            return;
        }
        activity.tracker.trackEvent("Cell");
        // The ids and the seat limit always come from the first ticket of the chosen show.
        activity.sourceId = activity.showInfos.get(position - 1).getTicket().get(0).getSourceid();
        activity.smpId = activity.showInfos.get(position - 1).getTicket().get(0).getSmpid();
        activity.infoId = activity.showInfos.get(position - 1).getTicket().get(0).getInfoid();
        activity.maxSeats = activity.showInfos.get(position - 1).getTicket().get(0).getMax();
        // 解除座位选择
        activity.selectedSeats.clear();
        activity.seatRecords.clear();
        // 自定义view中的已选座位
        activity.seatData = null;
        activity.seatView.setDataSeat(activity.seatData);
        if (activity.selectedSeats.size() == 0 && activity.noSeatView.getVisibility() != View.VISIBLE) {
            activity.noSeatView.setVisibility(View.VISIBLE);
            activity.selectedSeatView.setVisibility(View.GONE);
        }
        activity.priceText.setText(String.format(activity.getString(R.string.seat_selected_text), 0.0f));
        activity.loadSeats();
        activity.showPopup.dismiss();
    }
}
