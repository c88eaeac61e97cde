/*
 * Tests AlarmActivity from a parked state built with ParkingTest helpers. The countdown is read
 * back from the six digit views and the critical state from the background colour. Routing is
 * checked through the map polylines and the stub server's last directions query, and scheduling
 * through alarms(). show builds a fresh screen for each countdown case, with maxParkingTime offset
 * from now, and destroys it before the next case.
 */
package com.telnenix.parkhelp.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.telnenix.parkhelp.app.R;
import com.telnenix.parkhelp.app.controllers.MiCocheController;
import com.telnenix.parkhelp.app.controllers.ParkingTest;
import com.telnenix.parkhelp.app.fragments.dialogs.DialogMaxParkingTimeFragment;
import com.telnenix.parkhelp.app.helpers.SharedPreferencesHelper;
import com.telnenix.parkhelp.app.objects.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Date;
import java.util.List;

public class AlarmActivityTest extends ParkingTest {

    /**
     * One hour in milliseconds, used to offset deadlines from the current time.
     */
    private static final long HOUR = 3_600_000;
    /**
     * The order matters: countdown joins these views in pairs and puts a colon before indices 2
     * and 4, giving hh:mm:ss.
     */
    private static final int[] DIGITS = {R.id.valor_decena_hora, R.id.valor_unidad_hora,
            R.id.valor_decena_minuto, R.id.valor_unidad_minuto, R.id.valor_decena_segundo, R.id.valor_unidad_segundo};

    /** J15 from the drawer: countdown; the car button routes walking to the car; unpark clears it all. */
    @Test
    public void alarmScreenCountsDownRoutesToTheCarAndUnparks() {
        MainActivity main = openMap();
        // Accepting the time dialog with a deadline two hours ahead parks the car with that
        // maximum time.
        click(askMaxTime(main, new Date(System.currentTimeMillis() + 2 * HOUR)), R.id.aceptar);
        // The car marker is kept now so the test can check later that unparking removed it from
        // the map.
        Marker car = User.carMarker;
        main.menu_mi_estacionamiento.performClick();
        // The drawer item starts AlarmActivity. The same intent is reused below to build both
        // alarm screens.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(AlarmActivity.class.getName(), open.getComponent().getClassName());

        AlarmActivity alarm = Robolectric.buildActivity(AlarmActivity.class, open).setup().get();
        // A little time has already passed since the deadline was set, so two hours out reads
        // 01:59:xx once the first tick has run.
        assertTrue(waitFor(() -> countdown(alarm).startsWith("01:59:")));
        alarm.findViewById(R.id.btn_coche).performClick();
        assertTrue(waitFor(() -> !map().getPolylines().isEmpty()));
        List<LatLng> route = map().getPolylines().get(0).getPoints();
        // The route's last point is compared with CITY_CENTRE to within 1e-5 degrees, which is the
        // resolution decodePolyline works in.
        assertEquals(CITY_CENTRE.latitude, route.get(route.size() - 1).latitude, 1e-5);
        // The mode is read from the stub server's record of the directions request, not from the
        // app.
        assertEquals("walking", server.lastQuery("/maps/api/directions/json").get("mode").get(0));
        assertTrue(alarm.isFinishing());

        // A second screen is built from the same intent, because the first one is already
        // finishing.
        AlarmActivity again = Robolectric.buildActivity(AlarmActivity.class, open).setup().get();
        again.findViewById(R.id.btn_desaparcar).performClick();
        assertFalse(map().getMarkers().contains(car));
        assertEquals(View.GONE, main.menu_mi_coche.getVisibility());
        // Unparking is checked in the scheduled alarms, in memory and in the saved preferences.
        assertTrue(alarms().isEmpty());
        assertFalse(app.user.carIsParked);
        assertFalse(new SharedPreferencesHelper(app).getUserIsParked());
        assertEquals(ME, map().getCameraPosition().target);
        assertTrue(again.isFinishing());
    }

    /** J15 ticket: the time dialog opens again over the alarm screen and sets a new time and alarm. */
    @Test
    public void ticketSetsANewTime() {
        MainActivity main = openMap();
        click(askMaxTime(main, new Date(System.currentTimeMillis() + HOUR)), R.id.aceptar);
        AlarmActivity alarm = Robolectric.buildActivity(AlarmActivity.class).setup().get();
        alarm.findViewById(R.id.btn_ticket).performClick();
        DialogMaxParkingTimeFragment time = dialog(alarm, MiCocheController.MAXTIME_FRAGMENT_TAG);
        Date later = new Date(System.currentTimeMillis() + 3 * HOUR);
        // The date is set directly on the dialog instead of through its pickers.
        time.setMaxParkingDate(later);
        click(time, R.id.aceptar);

        assertEquals(later, app.user.maxParkingTime);
        // alarms() is read by id. Id 2 is the alarm for the maximum time itself, so its trigger
        // must equal the new deadline exactly.
        assertEquals(later.getTime(), (long) alarms().get(2));
        // Three hours ahead reads 02:59:xx, which shows that the already open screen picked up the
        // new time.
        assertTrue(waitFor(() -> countdown(alarm).startsWith("02:59:")));
    }

    /** hh:mm:ss split, clamped to 00:00:00 after expiry and to 99 hours; critical from the warning minutes (15) on. */
    @Test
    public void countdownSplitsClampsAndMarksTheWarningWindow() {
        // At -5 s the deadline has passed: the digits clamp to zeros and the screen turns
        // critical.
        assertEquals("00:00:00 critical", show(-5));
        // 3725 s is 1 h 2 min 5 s.
        assertEquals("01:02:05 normal", show(3725));
        // 100 h 125 s: the hours clamp to 99 while the minutes and seconds still read 02:05.
        assertEquals("99:02:05 normal", show(100 * 3600 + 125));
        // The boundary case: 16 minutes left is still normal, while exactly 15 minutes left is
        // critical.
        assertEquals("00:16:00 normal", show(16 * 60));
        assertEquals("00:15:00 critical", show(15 * 60));
    }

    /** No alarm chosen, or no time saved: no countdown. */
    @Test
    public void countdownHiddenWithoutAlarmOrTime() {
        app.user.maxParkingTime = null;
        assertCountdownHidden(Robolectric.buildActivity(AlarmActivity.class).setup().get());
        // -1 is TIEMPO_AVISO_SIN_ALARMA, so a valid time is also set here to show that the setting
        // alone hides the countdown.
        setPref("pref_categoria_avisos_tiempo", "-1");
        app.user.maxParkingTime = new Date(System.currentTimeMillis() + HOUR);
        assertCountdownHidden(Robolectric.buildActivity(AlarmActivity.class).setup().get());
    }

    private static void assertCountdownHidden(AlarmActivity alarm) {
        // Each of the six digits must be gone, as well as the ticket button.
        for (int id : DIGITS) {
            assertEquals(View.GONE, alarm.findViewById(id).getVisibility());
        }
        assertEquals(View.GONE, alarm.findViewById(R.id.btn_ticket).getVisibility());
    }

    /**
     * What a new alarm screen shows with these whole seconds left (plus a margin for its first tick);
     * the first case, past expiry, also lets the screen's classes load.
     */
    private String show(long secondsLeft) {
        // The 900 ms margin lets the first tick still see the full secondsLeft: 3725 s plus 0.9 s
        // reads 01:02:05.
        app.user.maxParkingTime = new Date(System.currentTimeMillis() + secondsLeft * 1000 + 900);
        ActivityController<AlarmActivity> controller = Robolectric.buildActivity(AlarmActivity.class).setup();
        AlarmActivity alarm = controller.get();
        // Stops when the digits are no longer zeros or the screen has turned critical. The expired
        // case stays at zeros but turns critical, so it ends as well.
        waitFor(() -> !countdown(alarm).equals("00:00:00") || isCritical(alarm));
        String shown = countdown(alarm) + (isCritical(alarm) ? " critical" : " normal");
        // The screen is torn down so that only one alarm screen is running in each case.
        controller.pause().stop().destroy();
        return shown;
    }

    private static boolean isCritical(AlarmActivity alarm) {
        int critical = alarm.getResources().getColor(R.color.alarm_critical_background_color);
        // Expects the layout background to be a ColorDrawable; any other drawable would throw
        // ClassCastException here.
        return ((ColorDrawable) alarm.findViewById(R.id.main_layout).getBackground()).getColor() == critical;
    }

    private static String countdown(AlarmActivity alarm) {
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < DIGITS.length; i++) {
            // A colon goes before i = 2 and i = 4, so six digits read as hh:mm:ss.
            shown.append(i > 0 && i % 2 == 0 ? ":" : "").append(((TextView) alarm.findViewById(DIGITS[i])).getText());
        }
        return shown.toString();
    }
}
