/*
 * Drives MainActivity's side menu under Robolectric once a city has been selected through the
 * CityFlowTest helpers. Each click is checked in one of two ways: by the fragment that fills
 * content_frame, or by the activity started next. The parked-car items are checked twice. They are
 * first checked on a screen opened while the car is not parked. They are then checked on a second
 * MainActivity, opened only after app.user has been marked as parked with a car location.
 */
package com.telnenix.parkhelp.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.maps.model.LatLng;
import com.telnenix.parkhelp.app.CityFlowTest;
import com.telnenix.parkhelp.app.R;
import com.telnenix.parkhelp.app.fragments.MainMapFragment;
import com.telnenix.parkhelp.app.fragments.StartFragment;

import org.junit.Test;

public class MainActivityTest extends CityFlowTest {

    /**
     * Fragment replacements are committed asynchronously, so pending transactions are run first;
     * without that, findFragmentById could still return the previous fragment.
     */
    private static Fragment shown(MainActivity main) {
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * The four views are the two parked-car items and their separators, and all of them must share
     * the given visibility: GONE before parking, VISIBLE after.
     */
    private static void assertParkedItems(MainActivity main, int visibility) {
        for (View item : new View[] {main.menu_mi_coche, main.menu_mi_coche_separator,
                main.menu_mi_estacionamiento, main.menu_mi_estacionamiento_separator}) {
            assertEquals(visibility, item.getVisibility());
        }
    }

    /**
     * Compares class names with nextScreen's result, so this only checks which activity was asked
     * for, not that it was built.
     */
    private static void assertOpens(MainActivity main, View item, Class<?> screen) {
        item.performClick();
        assertEquals(screen.getName(), nextScreen(main));
    }

    /** J4: the side menu's items open their screens (also with the map shown); the parked-car items show only while the car is parked. */
    @Test
    public void drawerItemsOpenTheirScreens() {
        selectCity("Madrid");
        MainActivity main = openMain();
        assertTrue(shown(main) instanceof StartFragment);
        // The logos are not guaranteed to be set right after setup, so the check polls until both
        // ImageViews hold a drawable.
        assertTrue(waitFor(() -> main.logo.getDrawable() != null && main.smallLogo.getDrawable() != null));
        assertParkedItems(main, View.GONE);

        main.menu_ver_mapa.performClick();
        assertTrue(shown(main) instanceof MainMapFragment);
        main.menu_inicio.performClick();
        assertTrue(shown(awaitStart(main)) instanceof StartFragment);
        main.menu_buscar.performClick();
        // The search field lives in the fragment that menu_buscar put in content_frame, and it
        // must already have focus.
        EditText search = shown(main).getView().findViewById(R.id.search_criteria);
        assertTrue(search.isFocused());
        search.setText("Gran Vía");
        main.menu_buscar.performClick(); // with the map shown: at once
        // The second click clears the typed "Gran Vía" and keeps the focus.
        assertEquals("", search.getText().toString());
        assertTrue(search.isFocused());
        assertOpens(main, main.menu_mis_busquedas, MySearchesActivity.class);
        assertOpens(main, main.menu_configuracion, SettingsActivity.class);

        // Set before openMain so that the new activity starts in the parked state.
        app.user.carIsParked = true;
        app.user.ubicacionMiCoche = new LatLng(40.4181, -3.7001);
        MainActivity parked = openMain();
        assertParkedItems(parked, View.VISIBLE);
        parked.menu_mi_coche.performClick();
        // The camera must land exactly on ubicacionMiCoche, not just near it.
        assertEquals(app.user.ubicacionMiCoche,
                ((MainMapFragment) shown(parked)).getGoogleMap().getCameraPosition().target);
        assertOpens(parked, parked.menu_mi_estacionamiento, AlarmActivity.class);
    }
}
