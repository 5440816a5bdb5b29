/*
 * Touch listener for the pinned header list view that logs the action code of each touch event and
 * consumes it. Because it returns true, the view it is attached to gets no touch handling of its
 * own.
 */
package com.velvinia.news.mobile.view;

import android.view.MotionEvent;
import android.view.View;

import com.velvinia.news.mobile.util.Logger;

class TouchLogListener implements View.OnTouchListener {

    final PinnedHeaderListView owner;

    TouchLogListener(final PinnedHeaderListView pinnedHeaderListView) {
        this.owner = pinnedHeaderListView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Logger.log("触摸事件：" + event.getAction());
        // Returning true marks every event as handled, so View.onTouchEvent is not called for the
        // view.
        return true;
    }
}
