/*
 * Puts the service in the foreground on each start command, under a low-importance notification
 * showing the app name and notification_text.
 */
package com.cysabex.helixstack.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.cysabex.helixstack.R;

/**
 * Runs in the foreground with a notification, as CONSTANTS.startService's startForegroundService
 * requires.
 */
public class NotificationService extends Service {

    private static final String CHANNEL_ID = "helixstack";
    private static final int NOTIFICATION_ID = 1;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Notification channels exist only from API 26; the channel with CHANNEL_ID must be
        // registered before a notification using it is posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.notification_text))
                .build();
        // Android expects this call soon after a service is started with startForegroundService.
        startForeground(NOTIFICATION_ID, notification);
        // START_STICKY asks the system to recreate the service after it kills it.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding; the service is only started.
        return null;
    }
}
