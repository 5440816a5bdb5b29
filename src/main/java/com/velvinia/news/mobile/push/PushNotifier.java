/*
 * Shows a push message as a system notification, choosing a path by the message's image URL.
 * Without an image it builds a plain notification directly. With one it starts an asynchronous
 * load on the shared ImageLoader, and NotificationImageListener builds the image notification or
 * calls back into showNotification if the load fails. The context, time format and notification
 * manager are package-private so the listener can reuse them.
 */
package com.velvinia.news.mobile.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.act.MovieDetailAct;

import java.text.SimpleDateFormat;

public class PushNotifier
{

    Context context;
    SimpleDateFormat timeFormat;
    NotificationManager notificationManager;
    private ImageLoader imageLoader;

    public PushNotifier(Context context)
    {
        super();
        this.context = context;
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        imageLoader = ImageLoader.getInstance();
        // HH:mm is a 24-hour clock time such as 21:05, and only the image layout shows it.
        timeFormat = new SimpleDateFormat("HH:mm");
    }

    /**
     * Builds the text-only notification whose tap opens MovieDetailAct. It shares id 101 and
     * request code 0 with the image variant, so either one replaces the other.
     */
    final void showNotification(PushMessage pmsg)
    {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        Intent resultIntent = new Intent(context, MovieDetailAct.class);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        resultIntent.putExtra("isShowing",  pmsg.getType() == 7);
        resultIntent.putExtra("moviename", pmsg.getMovieName());
        resultIntent.putExtra("movieid", String.valueOf(pmsg.getMovieId()));
        resultIntent.putExtra("fromNotify", pmsg.isFromNotify());
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentTitle(pmsg.getTitle());
        mBuilder.setContentText(pmsg.getDescription());
        mBuilder.setSmallIcon(R.drawable.icon);
        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setWhen(System.currentTimeMillis());
        // -1 is DEFAULT_ALL, the default sound, vibration and lights.
        mBuilder.setDefaults(-1);
        Notification ntc = mBuilder.build();
        // Plain assignment leaves auto-cancel as the only flag.
        ntc.flags = Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(101, ntc);
    }

    /**
     * 异步加载通知的图标并且显示
     */
    private void loadImageThenNotify(PushMessage pmsg)
    {
        // Returns at once, and the notification appears later on the listener's callback. The
        // shared ImageLoader has to be initialised before this call.
        imageLoader.loadImage(pmsg.getImageUrl(), new NotificationImageListener(this,
                pmsg));
    }

    public void display(PushMessage pmsg)
    {
        // A null URL and an empty URL both take the plain path.
        if (TextUtils.isEmpty(pmsg.getImageUrl()))
        {
            showNotification(pmsg);
        }
        else
        {
            loadImageThenNotify(pmsg);
        }

    }

}
