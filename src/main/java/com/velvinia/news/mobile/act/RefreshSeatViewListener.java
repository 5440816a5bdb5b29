/*
 * Keeps the seat thumbnail in step with the seat view. Each scroll redraws the thumb rectangle at
 * the scaled offset, drops any queued message 0 and sends message 1 to the activity's handler.
 */
package com.velvinia.news.mobile.act;

import com.velvinia.news.mobile.view.SeatView;

/**
 * 座位滚动监听器，用于同步缩略图滚动
 */
class RefreshSeatViewListener implements SeatView.SeatRefreshListener {
    final ChooseTicketsAct activity;

    RefreshSeatViewListener(ChooseTicketsAct activity) {
        this.activity = activity;
    }

    /**
     * Offset is -scroll × thumbScale / scale; scrollX 200 with thumbScale 0.2 and scale 2 gives
     * -20.
     */
    @Override
    public void onScrollChanged(float scrollX, float scrollY) {
        // 更新缩略图
        activity.thumbView
                .setThumb(activity.seatView.getThumbSeatBitmap(), activity.seatView.getThumbRectWidth(),
                        activity.seatView.getThumbRectHeight(),
                        -scrollX * activity.seatView.getThumbScale() / activity.seatView.getScale(),
                        -scrollY * activity.seatView.getThumbScale() / activity.seatView.getScale());
        // Drop the pending hide so the thumbnail stays visible while scrolling.
        if (activity.handler.hasMessages(0)) {
            activity.handler.removeMessages(0);
        }
        // 发送显示缩略图命令
        activity.handler.sendEmptyMessage(1);
    }
}
