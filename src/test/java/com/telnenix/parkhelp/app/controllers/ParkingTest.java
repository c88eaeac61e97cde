/*
 * Sets up the park-my-car tests. Before each test, a Madrid CityConfiguration with its centre and
 * zoom 15 becomes the current city. openMap builds MainActivity, shows the map, feeds one GPS fix
 * at ME and waits until the camera rests on CITY_CENTRE. Dialogs are fetched from the platform
 * FragmentManager by tag, after the main looper has been idled. Alarms are read from Robolectric's
 * AlarmManager shadow and keyed by the ALARM_TYPE extra of each PendingIntent.
 */
package com.telnenix.parkhelp.app.controllers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.telnenix.parkhelp.app.AppTest;
import com.telnenix.parkhelp.app.ParkHelpApplication;
import com.telnenix.parkhelp.app.R;
import com.telnenix.parkhelp.app.activities.MainActivity;
import com.telnenix.parkhelp.app.fragments.dialogs.DialogMaxParkingTimeFragment;
import com.telnenix.parkhelp.app.objects.ws.CityConfiguration;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

/** Helpers for the park-my-car tests: Madrid is the current city, the map opens on a location fix. */
public abstract class ParkingTest extends AppTest {

    /**
     * ME lies a few hundred metres from CITY_CENTRE, so a camera resting on CITY_CENTRE after a
     * fix at ME shows that the first fix moved it to the city rather than to the user.
     */
    protected static final LatLng CITY_CENTRE = new LatLng(40.4168, -3.7038);
    protected static final LatLng ME = new LatLng(40.4155, -3.7074);

    protected ParkHelpApplication app;

    @Before
    public void chooseMadrid() {
        app = (ParkHelpApplication) RuntimeEnvironment.getApplication();
        // Only latitude, longitude and googleZoom are set; every other field keeps its default.
        CityConfiguration madrid = new CityConfiguration();
        madrid.latitude = CITY_CENTRE.latitude;
        madrid.longitude = CITY_CENTRE.longitude;
        madrid.googleZoom = 15;
        app.user.currentCityConfiguration = madrid;
    }

    protected void setPref(String key, String value) {
        // commit writes synchronously, so the value is there for the next activity that reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(key, value).commit();
    }

    /** MainActivity showing the map; on my first location fix it moves to the city centre. */
    protected MainActivity openMap() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Shows the map directly, without going through the menu; the fragment is not guaranteed
        // to exist right away, hence the wait.
        main.setMapFragment();
        waitFor(() -> app.mainMapFragment != null);
        simulateFix(LocationManager.GPS_PROVIDER, ME.latitude, ME.longitude);
        assertTrue(waitFor(() -> CITY_CENTRE.equals(map().getCameraPosition().target)));
        return main;
    }

    protected GoogleMap map() {
        return app.mainMapFragment.getGoogleMap();
    }

    /** Long-press on the map view: the options dialog. */
    protected Fragment longPress(MainActivity main) {
        // The long click goes to the view of the map fragment held in mainMapFragment's child
        // manager.
        app.mainMapFragment.getChildFragmentManager().findFragmentById(R.id.map).getView().performLongClick();
        return dialog(main, "select_operation_fragment");
    }

    /** The max-time dialog as MiCocheController opens it (so does AlarmActivity's ticket), set to the time. */
    protected DialogMaxParkingTimeFragment askMaxTime(MainActivity main, Date time) {
        // Calls guardarMiParking at CITY_CENTRE directly, skipping the long-press dialog.
        new MiCocheController(app, app).guardarMiParking(CITY_CENTRE, map(), app.mainMapFragment, main);
        DialogMaxParkingTimeFragment dialog = dialog(main, MiCocheController.MAXTIME_FRAGMENT_TAG);
        // Sets the date that aceptar will use.
        dialog.setMaxParkingDate(time);
        return dialog;
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T dialog(Activity activity, String tag) {
        // Idling first lets posted dialog shows run, and executePendingTransactions applies their
        // commits. The lookup returns null when no fragment has the tag. The unchecked cast fails
        // only at the caller's assignment if the type is wrong.
        shadowOf(Looper.getMainLooper()).idle();
        activity.getFragmentManager().executePendingTransactions();
        return (T) activity.getFragmentManager().findFragmentByTag(tag);
    }

    protected static void click(Fragment dialog, int id) {
        dialog.getView().findViewById(id).performClick();
    }

    /** AlertDialog hands a button click on through the main looper. */
    protected static void clickOk(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the listener that the button click posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scheduled alarms: ALARM_TYPE -> trigger time. */
    protected Map<Integer, Long> alarms() {
        // A TreeMap keeps the types in order. An alarm without the extra is keyed 0, and a
        // repeated type keeps only the last trigger time.
        Map<Integer, Long> byType = new TreeMap<>();
        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().forEach(a -> byType.put(
                shadowOf(a.operation).getSavedIntent().getIntExtra("ALARM_TYPE", 0), a.triggerAtTime));
        return byType;
    }
}
