/*
 * Plays the movie's trailer in an external viewer when the dialog's positive button is pressed;
 * any other button does nothing here.
 */
package com.velvinia.news.mobile.act;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.net.Uri;

import com.velvinia.news.mobile.R;

/**
 * Only the positive button acts: it opens the trailer URL with a video viewer.
 */
class NonWifiDialogListener implements OnClickListener {

    final MovieDetailAct activity;

    NonWifiDialogListener(MovieDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE://播放预告片
                // Reads the trailer URL from the loaded movie detail, so movieDetail and its movie
                // must be set before the dialog can be confirmed.
                final Uri uri = Uri.parse(activity.movieDetail.getMovie()
                        .getPreplayurl());
                final Intent in = new Intent(Intent.ACTION_VIEW, uri);
                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                in.setType("video/*");
                in.setDataAndType(uri, "video/*");
                activity.startActivity(in);
                activity.overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
                break;
        }
    }

}
