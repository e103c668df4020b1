/*
 * Posts a single auto-cancelling notification that opens the given intent when tapped, creating
 * the notification channel first on Android O and later.
 */
package com.torrafen.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.torrafen.dineroreward.R;

public class MyNotificationManager {

    public static final int ID_SMALL_NOTIFICATION = 235;
    public static final String CHANNEL_ID = "dineroreward";

    private final Context mCtx;

    public MyNotificationManager(Context mCtx) {
        this.mCtx = mCtx;
    }

    public void showSmallNotification(String title, String message, Intent intent) {
        // A fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each call
        // replaces the extras of the one before.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(mCtx, ID_SMALL_NOTIFICATION, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager notificationManager = (NotificationManager) mCtx.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels are required from Android O; creating one that already exists does not add
            // a duplicate.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    mCtx.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Notification notification = new NotificationCompat.Builder(mCtx, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(resultPendingIntent)
                .build();
        // The fixed ID means a new notification replaces any earlier one from this class instead
        // of stacking.
        notificationManager.notify(ID_SMALL_NOTIFICATION, notification);
    }
}
