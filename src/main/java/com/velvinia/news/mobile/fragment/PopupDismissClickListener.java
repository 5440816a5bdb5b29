/*
 * Closes CinemaFragment's filter popup on click if one is open. The null check matters because
 * PopupDismissListener sets popupWindow to null after each dismissal.
 */
package com.velvinia.news.mobile.fragment;

import android.view.View;

class PopupDismissClickListener implements View.OnClickListener {
    final CinemaFragment owner;

    PopupDismissClickListener(CinemaFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.popupWindow != null) {
            owner.popupWindow.dismiss();
        }
    }
}
