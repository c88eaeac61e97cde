/*
 * Rates from the Calle Mayor cell's detail dialogs through the MapTest helpers. spaceDetail and
 * parkingDetail open a detail dialog, and rate presses its button, sets the stars and accepts.
 * assertToast waits for the toast, checks the rating button's visibility and then clears the
 * recorded toast. Clearing it keeps a later check for the same message from passing on a stale
 * one. The test server records each rating in arrival order, which the success test reads back.
 */
package com.telnenix.parkhelp.app.fragments.dialogs;

import static com.telnenix.parkhelp.app.fragments.dialogs.DialogCellDetailFragment.TAG_FRAGMENT_PARKIGNS_DETAIL;
import static com.telnenix.parkhelp.app.fragments.dialogs.DialogCellDetailFragment.TAG_FRAGMENT_SPACE_DETAIL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RatingBar;

import com.telnenix.parkhelp.app.R;
import com.telnenix.parkhelp.app.fragments.MapTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Rating from the Calle Mayor cell: its paid places (ids 400..406) and parking 102. */
public class DialogRatingFragmentTest extends MapTest {

    /** J9: a space group is rated by its id list and a parking by its id; thanks toast, the button hides. */
    @Test
    public void ratingsReachTheServiceAndHideTheButton() {
        DialogFragment cell = openCell(40.4158, -3.71);
        DialogFragment space = spaceDetail(cell);
        rate(space, 2);
        // A space group sends one rating per id, so seven arrive for ids 400 to 406.
        assertTrue(waitFor(() -> server.ratings().size() == 7));
        assertEquals("[space 400 scored 2, space 401 scored 2, space 402 scored 2, space 403 scored 2, space 404 scored 2, "
                + "space 405 scored 2, space 406 scored 2]", server.ratings().toString());
        assertToast(R.string.graias_por_la_valoracion, space, View.GONE);

        space.getDialog().onBackPressed();
        DialogFragment parking = parkingDetail(cell);
        rate(parking, 4);
        // Ratings accumulate on the server across requests, so the parking's is the eighth.
        assertTrue(waitFor(() -> server.ratings().size() == 8));
        assertEquals("parking 102 scored 4", server.ratings().get(7).toString());
        assertToast(R.string.graias_por_la_valoracion, parking, View.GONE);
    }

    /** J9: with the service down the error toast shows and the rating button stays for a retry. */
    @Test
    public void failedRatingKeepsTheButton() {
        DialogFragment cell = openCell(40.4158, -3.71);
        DialogFragment parking = parkingDetail(cell);
        // Stopped after the detail has loaded, so only the vote fails.
        server.stop();
        rate(parking, 5);
        assertToast(R.string.error_votando, parking, View.VISIBLE);

        parking.getDialog().onBackPressed();
        // The back key returns the cell dialog from the parkings list to its menu, so spaceDetail
        // can find "De pago (6)".
        cell.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        DialogFragment space = spaceDetail(cell);
        rate(space, 1);
        assertToast(R.string.error_votando, space, View.VISIBLE);
    }

    private DialogFragment spaceDetail(DialogFragment cell) {
        click(cell, "De pago (6)");
        return dialog(TAG_FRAGMENT_SPACE_DETAIL);
    }

    private DialogFragment parkingDetail(DialogFragment cell) {
        click(cell, "Parkings (1)");
        click(cell, "Parking Plaza Mayor");
        DialogFragment parking = dialog(TAG_FRAGMENT_PARKIGNS_DETAIL);
        // The detail loads asynchronously; the test waits for its address and an enabled rating
        // button before rating.
        assertTrue(waitFor(() -> !text(parking, R.id.address).isEmpty() && rateButton(parking).isEnabled()));
        return parking;
    }

    /** The detail's rating button, then the stars and accept in the rating dialog. */
    private void rate(DialogFragment detail, int stars) {
        rateButton(detail).performClick();
        DialogFragment rating = dialog("TAG_DIALOG_RATING");
        ((RatingBar) rating.getView().findViewById(R.id.rating)).setRating(stars);
        rating.getView().findViewById(R.id.aceptar).performClick();
    }

    private void assertToast(int message, DialogFragment detail, int buttonVisibility) {
        assertTrue(waitFor(() -> app.getString(message).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(buttonVisibility, rateButton(detail).getVisibility());
        // Without clearing, a later assertToast for the same message would succeed at once on this
        // old toast.
        ShadowToast.reset();
    }

    private static View rateButton(DialogFragment detail) {
        return detail.getView().findViewById(R.id.rating_button);
    }
}
