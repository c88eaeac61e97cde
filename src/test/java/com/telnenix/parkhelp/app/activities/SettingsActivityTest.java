/*
 * Runs SettingsActivity by tapping its preference rows as a user would. One test follows the
 * change-city entry into ChooseCity and back to the main screen. The other checks two things: list
 * and checkbox values are what SharedPreferencesHelper reads, and the map filters appear in the
 * next GetSummary and GetMapData queries. Those queries are read from the test server's last
 * recorded query.
 */
package com.telnenix.parkhelp.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.view.View;
import android.widget.ListView;

import com.telnenix.parkhelp.app.CityFlowTest;
import com.telnenix.parkhelp.app.Constants;
import com.telnenix.parkhelp.app.R;
import com.telnenix.parkhelp.app.helpers.SharedPreferencesHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class SettingsActivityTest extends CityFlowTest {

    /**
     * Each of these ten keys must be a CheckBoxPreference; only four of them are toggled.
     */
    private static final String[] BOOLEAN_KEYS = {"pref_agrupacion_celdas", "pref_filtro_mapa_general_parquimetro",
            "pref_filtro_mapa_general_aparcamientos_privados", "pref_filtro_mapa_tipo_parking_carga_descarga",
            "pref_filtro_mapa_tipo_parking_discapacitados", "pref_filtro_mapa_tipo_parking_reservada",
            "pref_filtro_mapa_tipo_parking_taxis", "pref_filtro_mapa_tipo_parking_electricas",
            "pref_filtro_mapa_tipo_parking_de_pago", "pref_filtro_mapa_tipo_parking_gratuitas"};

    /** Opens the settings screen with this intent (null: as after a restart) and waits for its rows. */
    private static SettingsActivity open(Intent intent) {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        // The list adapter is not guaranteed to be set right after setup, and tap reads rows
        // through it.
        waitFor(() -> settings.getListView().getAdapter() != null);
        return settings;
    }

    /** Taps the settings row of the preference with this key. */
    private static void tap(SettingsActivity settings, String key) {
        ListView list = settings.getListView();
        int row = 0;
        // Rows are matched by object identity with the Preference found for the key, scanning from
        // row 0.
        while (list.getAdapter().getItem(row) != settings.findPreference(key)) {
            row++;
        }
        tapRow(list, row);
    }

    /** Taps a list setting and picks the entry holding this value. */
    private static void choose(SettingsActivity settings, String key, String value) {
        ListPreference setting = (ListPreference) settings.findPreference(key);
        tap(settings, key);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog row is the value's index in entryValues; for example, the value "true" at
        // index 1 taps the second row.
        tapRow(dialog.getListView(), Arrays.asList(setting.getEntryValues()).indexOf(value));
        dialog.dismiss(); // on a phone the tap closes it; under Robolectric it stays open
        // Runs whatever the dismissal posted on the main looper before the stored value is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** J3: the change-city entry opens the city list with the current city checked; picking another switches to it. */
    @Test
    public void changeCityEntrySwitchesTheCurrentCity() {
        selectCity("Madrid");
        MainActivity main = openMain();
        assertTrue(waitFor(() -> main.logo.getDrawable() != null));
        // Kept so that the bitmap's identity can be compared after the switch.
        Bitmap madridLogo = ((BitmapDrawable) main.logo.getDrawable()).getBitmap();

        main.menu_configuracion.performClick();
        tap(open(shadowOf(main).getNextStartedActivity()), "pref_cambiar_ciudad");
        Intent change = shadowOf(main).getNextStartedActivity();
        // This data string makes ChooseCity check the current city instead of choosing one for the
        // first time.
        assertEquals("CheckSelectedCity", change.getDataString());
        ChooseCity choose = Robolectric.buildActivity(ChooseCity.class, change).setup().get();
        ListView list = choose.findViewById(R.id.lv_ciudades);
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Exactly the Madrid row shows its selected mark.
            assertEquals(list.getItemAtPosition(i).toString().equals("Madrid"),
                    row.findViewById(R.id.selected).getVisibility() == View.VISIBLE);
        }

        // Row 2 is Valencia, as the recovered city confirms.
        tapRow(list, 2);
        assertTrue(waitFor(choose::isFinishing));
        assertTrue(welcomeImageSaved());
        // The choice returns to the existing main screen rather than starting another
        // MainActivity.
        assertNull(shadowOf(choose).getNextStartedActivity());
        // The in-memory city is cleared so that the recovered name proves Valencia was persisted.
        app.user.currentCityConfiguration = null;
        app.recoverUserData();
        assertEquals("Valencia", app.user.currentCityConfiguration.name);
        // The already open main screen swaps to a different logo bitmap without being reopened.
        assertTrue(waitFor(() -> main.logo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) main.logo.getDrawable()).getBitmap() != madridLogo));
    }

    /** J17: the settings hold what SharedPreferencesHelper reads, and the map filters reach the service's next requests. */
    @Test
    public void settingsReachTheHelperAndTheRequests() {
        // The list is copied before any settings change, so the later comparison is not made
        // against the same list object.
        List<Integer> types = new ArrayList<>(selectCity("Madrid").spcTypeList);
        MainActivity main = openMain();
        // With the settings untouched, GetSummary is sent without any SpcType.
        assertNull(server.lastQuery("/ParkHelpWS/GetSummary").get("SpcType"));
        SettingsActivity settings = open(null);
        for (String key : BOOLEAN_KEYS) {
            assertTrue(key, settings.findPreference(key) instanceof CheckBoxPreference);
        }
        choose(settings, "pref_categoria_avisos_tiempo", String.valueOf(Constants.TIEMPO_AVISO_SIN_ALARMA));
        choose(settings, "pref_pago_habilitado", "true");
        // A fresh helper reads the values from storage, not from the activity.
        SharedPreferencesHelper stored = new SharedPreferencesHelper(app);
        assertEquals(Constants.TIEMPO_AVISO_SIN_ALARMA, stored.getTiempoAviso());
        assertTrue(stored.getPagoHabilitado());

        // Each tap toggles a checkbox; after these four toggles the queries carry SpcType 4,
        // GetMtrs 0, GetPkgs 0 and OnlyCell 1.
        for (String key : new String[] {"pref_agrupacion_celdas", "pref_filtro_mapa_general_parquimetro",
                "pref_filtro_mapa_general_aparcamientos_privados", "pref_filtro_mapa_tipo_parking_taxis"}) {
            tap(settings, key);
        }
        settings.finish();
        // Going back to the start fragment sends a new GetSummary with the filter applied.
        main.menu_inicio.performClick();
        awaitStart(main);
        assertEquals(List.of("4"), server.lastQuery("/ParkHelpWS/GetSummary").get("SpcType"));
        // The persist and recover round trip shows the filter narrows only the requests, not the
        // stored city.
        app.persistUserData();
        app.recoverUserData();
        assertEquals(types, app.user.currentCityConfiguration.spcTypeList); // the city keeps all its types

        main.menu_ver_mapa.performClick();
        networkFix(40.4168, -3.7038);
        // A fix with the map shown leads to a GetMapData request, which may arrive later, hence
        // the wait.
        assertTrue(waitFor(() -> server.lastQuery("/ParkHelpWS/GetMapData") != null));
        Map<String, List<String>> sent = server.lastQuery("/ParkHelpWS/GetMapData");
        assertEquals(List.of("0"), sent.get("GetMtrs"));
        assertEquals(List.of("0"), sent.get("GetPkgs"));
        assertEquals(List.of("4"), sent.get("SpcType"));
        assertEquals(List.of("1"), sent.get("OnlyCell"));
    }
}
