package com.telnenix.parkhelp.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;

import com.telnenix.parkhelp.app.CityFlowTest;
import com.telnenix.parkhelp.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class ChooseCityTest extends CityFlowTest {

    private ChooseCity openFirstRun() {
        loadCities();
        return Robolectric.buildActivity(ChooseCity.class).setup().get();
    }

    /** Picking ends with the city saved across restarts, its welcome image saved and MainActivity opened. */
    private void assertChosen(ChooseCity choose, String city) {
        assertEquals(MainActivity.class.getName(), nextScreen(choose));
        assertTrue(choose.isFinishing());
        app.user.currentCityConfiguration = null;
        app.recoverUserData();
        assertEquals(city, app.user.currentCityConfiguration.name);
        assertTrue(waitFor(this::welcomeImageSaved));
    }

    /** J2: tapping a city of the service's list chooses it, saves its welcome image and opens the main screen; a later fix offers nothing. */
    @Test
    public void tappingACityChoosesItAndSavesItsWelcomeImage() {
        ChooseCity choose = openFirstRun();
        ListView list = choose.findViewById(R.id.lv_ciudades);
        assertEquals(3, list.getCount());

        tapRow(list, 1);
        assertChosen(choose, "Barcelona");

        networkFix(39.6, -0.5);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shown == null || shown instanceof ProgressDialog);
        assertEquals("Barcelona", app.user.currentCityConfiguration.name);
    }

    /** J2: a network fix offers the closest city; Si chooses it. */
    @Test
    public void networkFixOffersClosestCity() {
        ChooseCity choose = openFirstRun();
        networkFix(39.6, -0.5);

        AlertDialog offer = awaitAlert();
        assertTrue(shadowOf(offer).getMessage().toString().contains("Valencia"));
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> choose.isFinishing());
        assertChosen(choose, "Valencia");
    }
}
