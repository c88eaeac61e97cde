/*
 * Checks that saved searches survive a persist and recover round trip. They must then be listed in
 * MySearchesActivity, highest count first. Tapping one finishes the list and shows the map, and
 * the next location fix runs that search. This moves the camera and raises the search's count.
 */
package com.telnenix.parkhelp.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.telnenix.parkhelp.app.R;
import com.telnenix.parkhelp.app.fragments.MapTest;
import com.telnenix.parkhelp.app.objects.MySearch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowGeocoder;

import java.util.ArrayList;

public class MySearchesActivityTest extends MapTest {

    /** J11: after a restart the saved searches are listed most used first; a tap opens the map and searches on the next fix. */
    @Test
    public void tapOnSavedSearchSearchesItOnTheMap() {
        // From here on Geocoder.isPresent() returns false.
        ShadowGeocoder.setIsPresent(false);
        // Counts 3 and 1, so Paseo del Prado must come first in the list.
        app.mySearchesSortedList.add(new MySearch(3, "Paseo del Prado"));
        app.mySearchesSortedList.add(new MySearch(1, "Calle Mayor"));
        app.persistUserData();
        // The in-memory list is replaced before recovering, so the listed entries can only come
        // from what was persisted.
        app.mySearchesSortedList = new ArrayList<>();
        app.recoverUserData();

        activity.menu_mis_busquedas.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        // Pauses and stops the main screen as if covered by the searches screen; it is brought
        // back once that screen finishes.
        main.pause().stop();
        MySearchesActivity searches = Robolectric.buildActivity(MySearchesActivity.class, open).setup().get();
        ListView list = searches.findViewById(R.id.searches);
        assertEquals(2, list.getCount());
        assertEquals("Paseo del Prado", list.getItemAtPosition(0).toString());
        assertEquals("Calle Mayor", list.getItemAtPosition(1).toString());

        // Taps row 0 with no row view.
        list.performItemClick(null, 0, 0);
        assertTrue(searches.isFinishing());
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_MAP") != null);
        main.restart().start().resume();
        assertTrue(waitFor(() -> app.mainMapFragment != null && app.mainMapFragment.isResumed()));
        fix(40.45, -3.75);
        assertTrue(waitFor(() -> cameraAt(40.414, -3.6925)));
        // Paseo del Prado's count goes from 3 to 4 through the search that the tap triggered.
        assertEquals("Paseo del Prado 4, Calle Mayor 1", mySearches());
    }
}
