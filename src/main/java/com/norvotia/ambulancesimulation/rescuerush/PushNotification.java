package com.norvotia.ambulancesimulation.rescuerush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

/**
 * Started by MainActivity.OpenService with the texts. Each start replaces what was pending: the one-day text is
 * posted a day later, the long-time text three days later, both under the title, and a tap opens the game. It stops
 * after the last, so that the next pause starts it again.
 */
public class PushNotification extends Service {
    static final String CHANNEL = "PushNotification";
    static final long DAY = 24 * 60 * 60 * 1000L;

    Handler handler = new Handler(Looper.getMainLooper());

    @Override public IBinder onBind(Intent intent) {
        return null;
    }

    @Override public int onStartCommand(Intent intent, int flags, int startId) {
        handler.removeCallbacksAndMessages(null);
        String title = intent.getStringExtra(Debug.TitleKey);
        Post(1, title, intent.getStringExtra(Debug.LeaveGameForOneDayKey), DAY);
        Post(2, title, intent.getStringExtra(Debug.LeaveGameForLongTimeKey), 3 * DAY);
        return START_REDELIVER_INTENT;
    }

    private void Post(final int id, final String title, final String text, long delay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                Notification.Builder builder = new Notification.Builder(PushNotification.this);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    manager.createNotificationChannel(new NotificationChannel(CHANNEL, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
                    builder.setChannelId(CHANNEL);
                }
                Intent open = new Intent(PushNotification.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                builder.setSmallIcon(R.drawable.app_icon).setContentTitle(title).setContentText(text).setAutoCancel(true)
                        .setContentIntent(PendingIntent.getActivity(PushNotification.this, id, open, PendingIntent.FLAG_IMMUTABLE));
                manager.notify(id, builder.build());
                if (id == 2) stopSelf();
            }
        }, delay);
    }
}
