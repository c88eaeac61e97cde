/*
 * Shows the guiame button, plus the guardar_mi_parking button unless setOptions chose
 * OPTION_GUIDE_PARKING. A tap calls onGuiameSelected or onGuardarMiCocheSelected on the listener,
 * when one is set, and then closes the dialog. setOptions must be called before the view is
 * created, because prepareFragment reads PARAM_OPTIONS_TO_SHOW only then.
 */
package com.telnenix.parkhelp.app.fragments.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.telnenix.parkhelp.app.R;
import com.telnenix.parkhelp.app.interfaces.OnOptionsFragmentInteractionListener;

public class DialogOptionsFragment extends BaseDialogFragment {
    public static final int OPTION_GUIDE_PARKING = 0;
    public static final int OPTION_GUIDE_AND_SAVE_PARKING = 1;

    Button guiame, guardar_mi_parking;
    public OnOptionsFragmentInteractionListener mListener;
    /**
     * Shows both buttons by default.
     */
    public int PARAM_OPTIONS_TO_SHOW = OPTION_GUIDE_AND_SAVE_PARKING;

    public DialogOptionsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_options, container, false);
        getDialog().setTitle(R.string.seleccione_una_opcion);
        // The buttons must be bound before prepareFragment sets their visibility and click
        // handlers.
        associateControls(view);
        prepareFragment();

        return view;
    }

    public void setListener(OnOptionsFragmentInteractionListener listener) {
        mListener = listener;
    }

    public void setOptions(int param_options) {
        PARAM_OPTIONS_TO_SHOW = param_options;
    }

    private void associateControls(View v) {
        guiame = (Button) v.findViewById(R.id.guiame);
        guardar_mi_parking = (Button) v.findViewById(R.id.guardar_mi_parking);
    }

    private void prepareFragment() {
        // A value other than the two constants changes no visibility, so both buttons keep
        // whatever visibility the layout gives them.
        switch (PARAM_OPTIONS_TO_SHOW) {
            case OPTION_GUIDE_PARKING:
                guiame.setVisibility(View.VISIBLE);
                guardar_mi_parking.setVisibility(View.GONE);
                break;
            case OPTION_GUIDE_AND_SAVE_PARKING:
                guiame.setVisibility(View.VISIBLE);
                guardar_mi_parking.setVisibility(View.VISIBLE);
                break;
        }

        // The listener is optional; the dialog closes either way.
        guiame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onGuiameSelected();
                getDialog().dismiss();
            }
        });

        // Still wired when the button is hidden, but a hidden button cannot be tapped.
        guardar_mi_parking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onGuardarMiCocheSelected();
                getDialog().dismiss();
            }
        });
    }
}
