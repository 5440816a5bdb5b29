package com.velvinia.news.mobile.act;

/**
 * Runnable that defers MainAct.initDelayed to whichever queue runs it.
 */
class MainInitTask implements Runnable {

    final MainAct context;

    MainInitTask(MainAct activity) {
        this.context = activity;
    }

    @Override
    public void run() {
        context.initDelayed();
    }

}
