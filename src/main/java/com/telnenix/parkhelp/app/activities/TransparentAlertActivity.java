/*
 * Shows the parking alarm as an alert over a transparent layout and plays the default alarm sound
 * until the user dismisses it. The ALARM_TYPE extra picks the text. 2, which is also the default
 * when the extra is missing, says the time is up. Any other value warns how many minutes remain,
 * read from SharedPreferencesHelper. The button stops the sound and closes the activity. The
 * static ringtone lets a later instance stop a sound started by an earlier one.
 */
package com.telnenix.parkhelp.app.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;

import com.telnenix.parkhelp.app.R;
import com.telnenix.parkhelp.app.helpers.DialogHelper;
import com.telnenix.parkhelp.app.helpers.SharedPreferencesHelper;
import com.telnenix.parkhelp.app.receivers.AlarmReceiver;

public class TransparentAlertActivity extends Activity {

    private int alarm_type;

    /**
     * Static so it outlives the activity instance that started it.
     */
    public static Ringtone ringtone = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transparent_alert);

        // Alarm type 2: parking time has expired
        alarm_type = getIntent().getIntExtra(AlarmReceiver.ALARM_TYPE, 2);

        SharedPreferencesHelper prefs = new SharedPreferencesHelper(getApplicationContext());

        String alarm_text;

        if(alarm_type == 2) {
            alarm_text = getString(R.string.tiempo_de_parking_expirado);
        } else {
            // Example: with getTiempoAviso giving 10, the two strings are joined around " 10 ".
            alarm_text =  getString(R.string.estas_a) + " " + prefs.getTiempoAviso() + " "+  getString(R.string.minutos_de_expirar_tu_tiempo_de_aparcamiento);
        }


        DialogHelper.showAlert(getString(R.string.Atencion),
                alarm_text,
                TransparentAlertActivity.this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        stopAlarmSound();
                        finish();
                    }
                }, false);

        playAlarmSound(getApplicationContext());
    }


    public void playAlarmSound(Context context) {
        // Any failure getting or playing the ringtone, a null one included, is only logged, and
        // the alert stays up without sound.
        try {
            // A screen made again (e.g. turned) first stops the sound it started before.
            stopAlarmSound();
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
            ringtone = RingtoneManager.getRingtone(context, notification);
            ringtone.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops but keeps the reference, so calling it again only stops an already stopped ringtone.
     */
    public void stopAlarmSound() {
        if (ringtone != null) {
            ringtone.stop();
        }
    }


}
