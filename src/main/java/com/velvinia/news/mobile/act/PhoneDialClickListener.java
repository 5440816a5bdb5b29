/*
 * Opens the phone dialer for the number picked in a dialog list. which indexes phones, so the
 * array must follow the dialog's item order.
 */
package com.velvinia.news.mobile.act;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 拨打电话监听
 */
class PhoneDialClickListener implements DialogInterface.OnClickListener {
    final CinemaDetailAct activity;
    private final String[] phones;

    PhoneDialClickListener(CinemaDetailAct activity, String[] phones) {
        this.activity = activity;
        this.phones = phones;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // ACTION_DIAL fills the dialer with the number from the tel: URI but does not place the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phones[which].toString()));
        activity.startActivity(intent);
    }
}
