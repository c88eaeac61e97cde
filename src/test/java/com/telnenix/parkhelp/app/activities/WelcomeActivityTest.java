/*
 * Starts the app the way the launcher does: through the package's launch intent, so the manifest
 * decides which activity opens. Three runs are covered. On a first run, cities, the zoom threshold
 * and a default warning time are loaded before ChooseCity opens. With a saved city, its image is
 * shown and MainActivity opens. With the service stopped, an alert appears and its OK finishes the
 * splash.
 */
package com.telnenix.parkhelp.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.telnenix.parkhelp.app.CityFlowTest;
import com.telnenix.parkhelp.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WelcomeActivityTest extends CityFlowTest {

    /** Starts the manifest's launcher activity as the launcher does. */
    private Activity launch() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass fails with ClassCastException if the launcher component is not an Activity.
        return Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
    }

    /** J1: first run, the launcher's splash loads the service's cities and opens ChooseCity. */
    @Test
    public void firstLaunchLoadsCitiesAndOpensChooseCity() throws Exception {
        Activity welcome = launch();

        waitFor(() -> welcome.isFinishing());
        assertEquals(ChooseCity.class.getName(), nextScreen(welcome));
        // The service answers with three cities and a max zoom threshold of 15.
        assertEquals(3, app.citiesConfiguration.size());
        assertEquals(15, app.maxZoomThreshold);
        assertNotNull(welcome.findViewById(R.id.mainLayout).getBackground());
        // The first launch writes this default into the default shared preferences.
        assertEquals("15", PreferenceManager.getDefaultSharedPreferences(app)
                .getString("pref_categoria_avisos_tiempo", null));
    }

    /** J1: with a city chosen on an earlier run, the splash shows its saved image and MainActivity opens. */
    @Test
    public void launchWithSavedCityShowsItsImageAndOpensMain() throws Exception {
        selectCity("Valencia");
        // Clearing the in-memory city forces the splash to recover it from storage.
        app.user.currentCityConfiguration = null;

        Activity welcome = launch();
        assertEquals("Valencia", app.user.currentCityConfiguration.name);
        assertTrue(welcome.findViewById(R.id.mainLayout).getBackground() instanceof BitmapDrawable);
        waitFor(() -> welcome.isFinishing());
        assertEquals(MainActivity.class.getName(), nextScreen(welcome));
    }

    /** J1: service down, the splash alerts and its OK closes the app. */
    @Test
    public void launchWithServiceDownAlertsAndOkCloses() throws Exception {
        // Stopped before launch, so the splash's very first request fails.
        server.stop();
        Activity welcome = launch();

        AlertDialog alert = awaitAlert();
        assertEquals(welcome.getString(R.string.cant_connect_server_welcome_screen),
                shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's handling is posted to the main looper, which has to run before isFinishing
        // can turn true.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(welcome.isFinishing());
    }
}
