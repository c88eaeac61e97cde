package com.telnenix.parkhelp.app.fragments.dialogs;

import static com.telnenix.parkhelp.app.fragments.dialogs.DialogCellDetailFragment.TAG_FRAGMENT_PARKIGNS_DETAIL;
import static com.telnenix.parkhelp.app.fragments.dialogs.DialogCellDetailFragment.TAG_FRAGMENT_PARKIMETER_DETAIL;
import static com.telnenix.parkhelp.app.fragments.dialogs.DialogCellDetailFragment.TAG_FRAGMENT_SPACE_DETAIL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.telnenix.parkhelp.app.R;
import com.telnenix.parkhelp.app.fragments.MapTest;

import org.junit.Test;

import java.util.List;

/** The cell on Calle Mayor (40.4158, -3.71): parking 102, parkimeter 503, 3 reserved and 6 paid places free. */
public class DialogCellDetailFragmentTest extends MapTest {

    /** J8: one button per group with its count; parkings list, the parking detail from the service; back returns to the menu. */
    @Test
    public void cellMenuAndParkingDetail() {
        DialogFragment cell = openCell(40.4158, -3.71);
        List<String> menu = List.of("Parquímetros (1)", "Parkings (1)", "Reservados (3)", "De pago (6)");
        assertEquals(menu, buttons(cell));
        click(cell, "Parkings (1)");
        assertEquals(List.of("Parking Plaza Mayor"), buttons(cell));

        click(cell, "Parking Plaza Mayor");
        DialogFragment parking = dialog(TAG_FRAGMENT_PARKIGNS_DETAIL);
        assertTrue(waitFor(() -> text(parking, R.id.address).equals("Calle Mayor 30, Madrid")));
        assertEquals("Parking Plaza Mayor", shadowOf(parking.getDialog()).getTitle());
        assertEquals("+34 910 000 102|L-D 7:00-24:00|Sin caravanas|450|12",
                text(parking, R.id.phone, R.id.tmtbl, R.id.restrict, R.id.allspcs, R.id.avspcs));
        // no cash, card, indoor, security, electric, no WC, mobile
        assertEquals("No|Sí|Sí|Sí|Sí|No|Sí",
                text(parking, R.id.cash, R.id.card, R.id.indoor, R.id.security, R.id.elecVeh, R.id.wc, R.id.mobile));

        parking.getDialog().onBackPressed();
        assertTrue(cell.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(menu, buttons(cell));

        // closed before its detail arrives: the answer only stops the spinner
        click(cell, "Parkings (1)");
        click(cell, "Parking Plaza Mayor");
        DialogFragment left = dialog(TAG_FRAGMENT_PARKIGNS_DETAIL);
        View spinner = left.getView().findViewById(R.id.progressbar);
        left.getDialog().onBackPressed();
        assertTrue(waitFor(() -> spinner.getVisibility() == View.GONE));
    }

    /** J8: a space type opens its detail (tariffs, times, counts, title, icon); a parkimeter its detail, card read from card. */
    @Test
    public void spaceAndParkimeterDetails() {
        DialogFragment cell = openCell(40.4158, -3.71);
        click(cell, "De pago (6)");
        DialogFragment space = dialog(TAG_FRAGMENT_SPACE_DETAIL);
        assertEquals("De pago", shadowOf(space.getDialog()).getTitle());
        assertEquals(String.format("%.2f €|%.2f €|%.2f €|2.0 h|7|6|L-V 9:00-21:00", 1.2f, 0.5f, 2.5f), text(space,
                R.id.trff, R.id.trffmin, R.id.trffmax, R.id.maxtime, R.id.numTotal, R.id.numInStat, R.id.tmtbl));
        ImageView icon = space.getView().findViewById(R.id.imagen_parking);
        assertEquals(R.drawable.marker_pago, shadowOf(icon.getDrawable()).getCreatedFromResId());

        space.getDialog().onBackPressed();
        click(cell, "Parquímetros (1)");
        click(cell, "Parquímetro Calle Mayor 10");
        DialogFragment meter = dialog(TAG_FRAGMENT_PARKIMETER_DETAIL);
        assertEquals("Parquímetro Calle Mayor 10", shadowOf(meter.getDialog()).getTitle());
        assertEquals("No|Sí|Sí", text(meter, R.id.cash, R.id.card, R.id.mobile));
    }
}
