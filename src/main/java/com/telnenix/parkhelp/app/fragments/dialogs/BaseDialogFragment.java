/*
 * Base class for the app's dialog fragments, adding a helper that shows a short toast through the
 * host activity's application context.
 */
package com.telnenix.parkhelp.app.fragments.dialogs;

import android.app.DialogFragment;
import android.widget.Toast;

public class BaseDialogFragment extends DialogFragment {
    public void showToastShort(String message) {
        Toast.makeText(getActivity().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

}
