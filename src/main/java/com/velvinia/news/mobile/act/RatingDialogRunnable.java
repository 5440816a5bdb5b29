package com.velvinia.news.mobile.act;

/**
 * Runnable that defers MainAct.showRatingDialog to whichever queue runs it.
 */
class RatingDialogRunnable implements Runnable {

    final MainAct context;

    RatingDialogRunnable(MainAct activity) {
        this.context = activity;
    }

    @Override
    public void run() {
        context.showRatingDialog();
    }

}
