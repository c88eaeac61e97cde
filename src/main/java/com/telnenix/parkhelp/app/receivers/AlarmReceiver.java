package com.telnenix.parkhelp.app.receivers;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telnenix.parkhelp.app.R;
import com.telnenix.parkhelp.app.activities.MainActivity;
import com.telnenix.parkhelp.app.activities.TransparentAlertActivity;

import java.util.Calendar;

/**
 * Parking alarms. Id 1 is the warning before the maximum parking time and id 2 the time itself;
 * each is scheduled with AlarmManager as a broadcast to this receiver carrying its id as
 * ALARM_TYPE. When one fires, a notification that opens the alarm screen is posted and the alert
 * with its sound is shown.
 */
public class AlarmReceiver extends BroadcastReceiver {

    public static final String ALARM_TYPE = "ALARM_TYPE";
    private static final int NOTIFICATION_ID = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        int alarm_type = intent.getIntExtra(ALARM_TYPE, 2);

        Intent main_intent = new Intent(context, MainActivity.class);
        main_intent.putExtra(MainActivity.PARAM, MainActivity.PARAM_OPEN_ALARM_ACTIVITY);
        main_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent content_intent = PendingIntent.getActivity(context, 0, main_intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new Notification.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.Atencion))
                .setContentText(context.getString(R.string.mi_coche))
                .setContentIntent(content_intent)
                .setAutoCancel(true)
                .build();
        getNotificationManager(context).notify(NOTIFICATION_ID, notification);

        Intent alert_intent = new Intent(context, TransparentAlertActivity.class);
        alert_intent.putExtra(ALARM_TYPE, alarm_type);
        alert_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(alert_intent);
    }

    public void setAlarm(Context context, Calendar calendar, int id) {
        AlarmManager alarm_manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarm_manager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), getAlarmIntent(context, id));
    }

    public void cancelAlarm(Context context, int id) {
        AlarmManager alarm_manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarm_manager.cancel(getAlarmIntent(context, id));
    }

    public void hideNotification(Context context) {
        getNotificationManager(context).cancel(NOTIFICATION_ID);
    }

    /**
     * The id is also the request code, so the two alarms are kept and cancelled apart.
     */
    private PendingIntent getAlarmIntent(Context context, int id) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra(ALARM_TYPE, id);
        return PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
