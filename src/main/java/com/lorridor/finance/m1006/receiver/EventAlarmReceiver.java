/*
 * Handles the alarm broadcast for one calendar event. It reads the title extra, deletes that
 * title's key from the m1006_alarms preferences, and posts a notification that opens MainA and
 * dismisses itself on tap. On API 26 and above it first creates the channel the builder names,
 * because notifications there need a channel.
 */
package com.lorridor.finance.m1006.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.lorridor.finance.R;
import com.lorridor.finance.main.ui.MainA;

/**
 * Fires at a calendar event's time (set by CalendarFragment.setAlarm): shows a notification for the
 * event and drops it from the reminder store.
 */
public class EventAlarmReceiver extends BroadcastReceiver {
    static final String CHANNEL = "m1006_calendar";

    @Override
    public void onReceive(Context context, Intent intent) {
        String title = intent.getStringExtra("title");
        // A broadcast without the title extra does nothing, since the title is both the preference
        // key and the source of the notification id.
        if (title == null) {
            return;
        }
        context.getSharedPreferences("m1006_alarms", Context.MODE_PRIVATE).edit().remove(title).apply();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            // Creating a channel that already exists is allowed and changes nothing but its name,
            // so this runs on every alarm.
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, "财经日历提醒", NotificationManager.IMPORTANCE_DEFAULT));
        }
        PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, MainA.class), PendingIntent.FLAG_UPDATE_CURRENT);
        // The id is title.hashCode(), so a second alarm with the same title replaces the earlier
        // notification instead of adding another.
        nm.notify(title.hashCode(), new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.ic_extension_next_alarm)
                .setContentTitle("财经日历提醒")
                .setContentText(title)
                .setContentIntent(open)
                .setAutoCancel(true)
                .build());
    }
}
