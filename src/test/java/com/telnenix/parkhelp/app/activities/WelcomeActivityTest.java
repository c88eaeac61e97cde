package com.telnenix.parkhelp.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;


import com.telnenix.parkhelp.app.AppTest;
import com.telnenix.parkhelp.app.ParkHelpApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class WelcomeActivityTest extends AppTest {

    /** J1: first run, the launcher's splash loads the service's cities and opens ChooseCity. */
    @Test
    public void firstLaunchLoadsCitiesAndOpensChooseCity() throws Exception {
        ParkHelpApplication app = (ParkHelpApplication) RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity welcome = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        waitFor(() -> welcome.isFinishing());
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ChooseCity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, app.citiesConfiguration.size());
    }
}
