/*
 * Receives the result of an image load started by PushNotifier and turns it into the push
 * notification. On success it builds a custom-layout notification with the loaded bitmap, title,
 * description and an HH:mm time, using the notifier's context, formatter and notification manager.
 * On failure it falls back to the notifier's text-only notification.
 */
package com.velvinia.news.mobile.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.act.MovieDetailAct;

import java.util.Date;

class NotificationImageListener implements ImageLoadingListener
{

    private final PushMessage message;
    final PushNotifier notifier;

    NotificationImageListener(PushNotifier notifier, PushMessage pmsg)
    {
        super();
        this.notifier = notifier;
        message = pmsg;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view)
    {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
    {
        // Extras, request code, defaults and id mirror PushNotifier.showNotification, so both
        // paths open MovieDetailAct with the same keys.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(notifier.context);

        RemoteViews rv = new RemoteViews(
                notifier.context.getPackageName(),
                R.layout.notification_custom_img);

        rv.setImageViewBitmap(R.id.ivwIcon, loadedImage);
        rv.setTextViewText(R.id.tvwTitle, message.getTitle());
        rv.setTextViewText(R.id.tvwContent, message.getDescription());
        rv.setImageViewResource(R.id.ivwSmallIcon, R.drawable.icon);
        rv.setTextViewText(R.id.tvwTime,
                notifier.timeFormat.format(new Date(System.currentTimeMillis())));

        Intent resultIntent = new Intent(notifier.context,
                MovieDetailAct.class);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // isShowing is true only for message type 7. The id travels as a string, so 42 becomes
        // "42" and an absent newsID arrives as "-1".
        resultIntent.putExtra("isShowing", message.getType() == 7);
        resultIntent.putExtra("moviename", message.getMovieName());
        resultIntent.putExtra("movieid", String.valueOf(message.getMovieId()));
        resultIntent.putExtra("fromNotify", message.isFromNotify());

        // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching pending intent and
        // overwrites its extras with these.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                notifier.context, 0,
                resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContent(rv);
        mBuilder.setContentTitle(message.getTitle());
        mBuilder.setContentText(message.getDescription());
        mBuilder.setLargeIcon(loadedImage);
        mBuilder.setSmallIcon(R.drawable.icon);
        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setWhen(System.currentTimeMillis());
        // -1 is DEFAULT_ALL, which turns on the default sound, vibration and lights.
        mBuilder.setDefaults(-1);
        Notification ntc = mBuilder.build();
        // Plain assignment replaces every flag the builder set, leaving only auto-cancel, so a tap
        // dismisses the notification.
        ntc.flags = Notification.FLAG_AUTO_CANCEL;
        // Fixed id 101 is shared with showNotification, so a newer push replaces the one already
        // shown instead of stacking.
        notifier.notificationManager.notify(101, ntc);

    }

    @Override
    public void onLoadingFailed(String imageUri, View paramView,
            FailReason failReason)
    {
        // The push is still shown, without an image, when the fetch fails.
        notifier.showNotification(message);

    }

    /**
     * A cancelled load shows no notification at all.
     */
    @Override
    public void onLoadingCancelled(String paramString, View paramView)
    {

    }

}
