/*
 * Each start builds the channel, the tap intent and the notification afresh, posts the
 * notification and stops the service; nothing is kept between starts.
 */
package com.free.samin.theme.keyboard.utils;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.free.samin.theme.R;
import com.free.samin.theme.keyboard.activity.DiyCustomActivity;

/**
 * Started by the photo reminder alarm: posts a notification that opens the keyboard designer
 * (with NotificationFlg true), then stops.
 */
public class ShowPhotoNotification extends Service {
    static final String CHANNEL_ID = "photo_reminder";
    static final int NOTIFICATION_ID = 1;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(this);
        // Creating the channel on every start does no harm: recreating an existing channel keeps
        // the user's settings for it, and versions without channels ignore the call.
        manager.createNotificationChannel(new NotificationChannelCompat.Builder(CHANNEL_ID,
                NotificationManagerCompat.IMPORTANCE_DEFAULT).setName("Photo reminder").build());
        Intent open = new Intent(this, DiyCustomActivity.class);
        open.putExtra("NotificationFlg", true);
        // Needed to start an activity from a service context, which has no task of its own.
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras; FLAG_IMMUTABLE is required for apps targeting Android 12 and later.
        PendingIntent content = PendingIntent.getActivity(this, 0, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The fixed id 1 means a new reminder replaces a previous one still showing rather than
        // adding another.
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_theme)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("Set a photo as your keyboard background")
                .setContentIntent(content)
                .setAutoCancel(true)
                .build());
        stopSelf();
        // The service is not restarted if its process is killed, since its work is already done.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
