/*
 * Swallows clicks with an empty onClick; the stored adapter is not used here.
 */
package com.velvinia.news.mobile.adapter;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final ShowTimeAdapter adapter;

    NoOpClickListener(ShowTimeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
    }
}
