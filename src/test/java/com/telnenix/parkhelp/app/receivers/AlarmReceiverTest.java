/*
 * Checks the alarm flow end to end on Robolectric, starting from a parking with a maximum time one
 * hour ahead. Each of the two scheduled alarms is fired by hand. Each must start the transparent
 * alert with its own type, show its text, and play the alarm ringtone until OK is pressed. The
 * alarms must also leave notification 1, which opens MainActivity. That activity must in turn
 * start AlarmActivity, whose unpark button updates it. The media info and ring volume set first
 * give ShadowMediaPlayer a playable alarm sound for the ringtone assertions.
 */
package com.telnenix.parkhelp.app.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.view.View;

import com.telnenix.parkhelp.app.R;
import com.telnenix.parkhelp.app.activities.AlarmActivity;
import com.telnenix.parkhelp.app.activities.MainActivity;
import com.telnenix.parkhelp.app.activities.TransparentAlertActivity;
import com.telnenix.parkhelp.app.controllers.ParkingTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Date;

public class AlarmReceiverTest extends ParkingTest {

    /** J16: both alarms fire: alerts with their texts and sound, a notification that opens the alarm screen. */
    @Test
    public void firedAlarmsAlertWithSoundAndNotify() throws Exception {
        // the phone has an alarm sound and the ringer volume up
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
                new ShadowMediaPlayer.MediaInfo(60_000, 0));
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        MainActivity main = openMap();
        click(askMaxTime(main, new Date(System.currentTimeMillis() + 3_600_000)), R.id.aceptar);

        // The order matters: the first alarm taken off the scheduler must carry type 1 and the
        // second type 2, or the ALARM_TYPE assertion fails.
        for (int type : new int[] {1, 2}) {
            // getNextScheduledAlarm takes the alarm off the shadow's list, so the second pass
            // reaches the other alarm; sending the PendingIntent delivers it without moving the
            // clock.
            shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation.send();
            // peekNextStartedActivity does not consume the recorded start, so
            // getNextStartedActivity below still returns it.
            waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
            Intent alert = shadowOf(app).getNextStartedActivity();
            assertEquals(TransparentAlertActivity.class.getName(), alert.getComponent().getClassName());
            assertEquals(type, alert.getIntExtra(AlarmReceiver.ALARM_TYPE, 0));
            ActivityController<TransparentAlertActivity> shown = Robolectric.buildActivity(TransparentAlertActivity.class, alert).setup();
            if (type == 1) {
                // turned while it rings: one sound, which OK still stops
                Ringtone before = TransparentAlertActivity.ringtone;
                // recreate replaces the static ringtone, so the old one is kept in before to prove
                // it was stopped rather than left playing alongside.
                shown.recreate();
                assertFalse(before.isPlaying());
            }
            TransparentAlertActivity screen = shown.get();
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(type == 1 ? "Estás a 15 minutos de expirar tu tiempo de aparcamiento"
                    : app.getString(R.string.tiempo_de_parking_expirado), shadowOf(dialog).getMessage().toString());
            assertTrue(TransparentAlertActivity.ringtone.isPlaying());
            clickOk(dialog);
            assertFalse(TransparentAlertActivity.ringtone.isPlaying());
            assertTrue(screen.isFinishing());
        }

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The content intent is read from its shadow, not sent, so the test builds MainActivity
        // from it directly.
        Intent open = shadowOf(shadowOf(notifications).getNotification(1).contentIntent).getSavedIntent();
        assertEquals(MainActivity.PARAM_OPEN_ALARM_ACTIVITY, open.getIntExtra(MainActivity.PARAM, 0));
        MainActivity fromNotification = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        Intent alarmScreen = shadowOf(fromNotification).getNextStartedActivity();
        assertEquals(AlarmActivity.class.getName(), alarmScreen.getComponent().getClassName());
        AlarmActivity alarm = Robolectric.buildActivity(AlarmActivity.class, alarmScreen).setup().get();
        // Setting up AlarmActivity must cancel notification 1.
        assertNull(shadowOf(notifications).getNotification(1));
        // unparking there hides the car items of the screen the notification opened
        alarm.findViewById(R.id.btn_desaparcar).performClick();
        // The check is on the MainActivity built from the notification, so the unpark has to reach
        // that instance, not just AlarmActivity.
        assertEquals(View.GONE, fromNotification.menu_mi_coche.getVisibility());
    }
}
