/*
 * Parks the car through MiCocheController on the map that ParkingTest opens. The flows covered are
 * the long-press options dialog, the max-time dialog with its date and time pickers, the payment
 * dialog, and the drawer's menu_mi_coche. Each one is checked through app.user, User.carMarker,
 * SharedPreferencesHelper and the alarms map keyed by ALARM_TYPE. Alarm times are compared to the
 * millisecond, so the expected values are built from the same Calendar or the same `now` the test
 * passed in.
 */
package com.telnenix.parkhelp.app.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.TimePickerDialog;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.telnenix.parkhelp.app.R;
import com.telnenix.parkhelp.app.activities.MainActivity;
import com.telnenix.parkhelp.app.helpers.SharedPreferencesHelper;
import com.telnenix.parkhelp.app.objects.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class MiCocheControllerTest extends ParkingTest {

    /**
     * One minute in milliseconds.
     */
    private static final long MINUTE = 60_000;

    /** J13 with no alarm: the long-pressed point becomes the parked car at once. */
    @Test
    public void parkingWithoutAlarmShowsTheCarAtOnce() {
        // With "-1" the save goes straight to parking: no max-time dialog and no alarms.
        setPref("pref_categoria_avisos_tiempo", "-1");
        MainActivity main = openMap();
        click(longPress(main), R.id.guardar_mi_parking);

        // The parked position equals CITY_CENTRE, the camera target that openMap waited for.
        assertEquals(CITY_CENTRE, User.carMarker.getPosition());
        assertTrue(map().getMarkers().contains(User.carMarker));
        assertEquals(View.VISIBLE, main.menu_mi_coche.getVisibility());
        assertTrue(new SharedPreferencesHelper(app).getUserIsParked());
        assertTrue(alarms().isEmpty());
        // parked: the next long-press offers only "guiame"
        assertEquals(View.GONE, longPress(main).getView().findViewById(R.id.guardar_mi_parking).getVisibility());
    }

    /** J13 with an alarm: date and time pickers, accept parks and sets both alarms, payment shown and closed. */
    @Test
    public void parkingWithAlarmAsksTheTimeSchedulesAlarmsAndShowsPayment() {
        // Enables the payment dialog that follows accepting the max time.
        setPref("pref_pago_habilitado", "true");
        MainActivity main = openMap();
        click(longPress(main), R.id.guardar_mi_parking);
        Fragment time = dialog(main, MiCocheController.MAXTIME_FRAGMENT_TAG);

        // The date is tomorrow, so 21:05 is always ahead, whatever time the test runs.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        click(time, R.id.date);
        DatePickerDialog datePicker = (DatePickerDialog) ((DialogFragment) dialog(main, "DATEPICKER")).getDialog();
        datePicker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        // clickOk idles the main looper so the picker's listener updates the max-time dialog
        // before it is read.
        clickOk(datePicker);
        click(time, R.id.time);
        TimePickerDialog timePicker = (TimePickerDialog) ((DialogFragment) dialog(main, "TIMEPICKER")).getDialog();
        timePicker.updateTime(21, 5);
        clickOk(timePicker);
        // The date is shown as dd/mm/yyyy and the time as HH:mm.
        assertEquals(String.format("%1$td/%1$tm/%1$tY", tomorrow), text(time, R.id.date));
        assertEquals("21:05", text(time, R.id.time));

        click(time, R.id.aceptar);
        assertTrue(app.user.carIsParked);
        Calendar until = Calendar.getInstance();
        until.setTime(app.user.maxParkingTime);
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), until.get(Calendar.DAY_OF_YEAR));
        assertEquals(21, until.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, until.get(Calendar.MINUTE));
        long end = until.getTimeInMillis();
        // Type 1 fires 15 minutes before the end and type 2 at the end; for 21:05 that gives 20:50
        // and 21:05.
        assertEquals(Map.of(1, end - 15 * MINUTE, 2, end), alarms());

        // Whole-minute counts are subtracted, so seconds are dropped first: an end of 12:00:00 and
        // a now of 11:58:59 give 720 − 718 = 2 minutes.
        long minutes = end / MINUTE - System.currentTimeMillis() / MINUTE;
        Fragment payment = dialog(main, MiCocheController.PAYMENT_FRAGMENT_TAG);
        assertEquals(minutes + " minutos", text(payment, R.id.time_parked));
        assertEquals(String.format("%.2f €/min", 0.02f), text(payment, R.id.minute_price));
        // The total is minutes times 0.02, formatted like the dialog; for example, 120 minutes
        // gives 2.40 €.
        assertEquals(String.format("%.2f €", minutes * 0.02f), text(payment, R.id.total));
        click(payment, R.id.pagar);
        // dialog returns null once pagar has closed the payment fragment.
        assertNull(dialog(main, MiCocheController.PAYMENT_FRAGMENT_TAG));
    }

    /** Cancel parks nothing; each alarm is scheduled only while its moment is still ahead. */
    @Test
    public void cancelParksNothingAndPastAlarmsAreSkipped() {
        MainActivity main = openMap();
        long now = System.currentTimeMillis();
        // Cancelling with an hour still to go leaves nothing parked, no marker and no alarm.
        click(askMaxTime(main, new Date(now + 60 * MINUTE)), R.id.cancelar);
        assertFalse(app.user.carIsParked);
        assertNull(User.carMarker);
        assertTrue(alarms().isEmpty());

        // Accepting a time one minute in the past still parks, but both alarm moments are past, so
        // neither is set.
        click(askMaxTime(main, new Date(now - MINUTE)), R.id.aceptar);
        assertTrue(app.user.carIsParked);
        assertTrue(alarms().isEmpty());

        // 10 minutes ahead with a 15 minute warning: the warning is already past
        click(askMaxTime(main, new Date(now + 10 * MINUTE)), R.id.aceptar);
        // Only the end alarm, type 2, remains.
        assertEquals(Map.of(2, now + 10 * MINUTE), alarms());
    }

    /** J14: "mi coche" in the drawer opens the map zoomed on the parked car; with the map shown it zooms at once, and only then. */
    @Test
    public void myCarZoomsTheMapOnTheCar() {
        LatLng car = new LatLng(40.4203, -3.7058);
        app.user.carIsParked = true;
        app.user.ubicacionMiCoche = car;
        // The controller is kept so that the same activity can later be paused and resumed.
        ActivityController<MainActivity> shown = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = shown.get();
        main.menu_mi_coche.performClick();

        assertTrue(waitFor(() -> app.mainMapFragment != null));
        assertEquals(car, map().getCameraPosition().target);
        assertTrue(map().getMarkers().contains(User.carMarker));

        // Moves the camera away so that the next zoom onto the car can be seen.
        app.mainMapFragment.zoomInLocation(CITY_CENTRE);
        main.menu_mi_coche.performClick();
        assertEquals(car, map().getCameraPosition().target);
        app.mainMapFragment.zoomInLocation(CITY_CENTRE);
        shown.pause().resume(); // back from another screen: no second zoom
        assertEquals(CITY_CENTRE, map().getCameraPosition().target);
    }

    private static String text(Fragment dialog, int id) {
        // Reads the TextView with this id inside the dialog fragment's view.
        return ((TextView) dialog.getView().findViewById(id)).getText().toString();
    }
}
