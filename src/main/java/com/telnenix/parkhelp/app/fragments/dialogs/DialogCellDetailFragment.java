/*
 * Builds a two-level menu for one map cell. The top level has a button for each kind of facility
 * the cell holds, labelled with its count, and the second level lists each parking or parkimeter
 * by name. setCell must be called before the view is created, because onCreateView draws the menu
 * from current_cell; with no cell the layout stays empty. menu_level records which level is
 * showing, and Back at level 1 redraws the top menu instead of closing the dialog. Choosing an
 * entry opens a separate detail dialog for that parking, parkimeter or space on top of this one.
 */
package com.telnenix.parkhelp.app.fragments.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.telnenix.parkhelp.app.R;
import com.telnenix.parkhelp.app.interfaces.OnOptionsFragmentInteractionListener;
import com.telnenix.parkhelp.app.objects.ws.Cell;
import com.telnenix.parkhelp.app.objects.ws.Parkimeter;
import com.telnenix.parkhelp.app.objects.ws.Parking;
import com.telnenix.parkhelp.app.objects.ws.Space;

public class DialogCellDetailFragment extends BaseDialogFragment {
    /**
     * Fragment manager tags for the three detail dialogs this menu opens.
     */
    public static final String TAG_FRAGMENT_PARKIGNS_DETAIL = "TAG_FRAGMENT_PARKIGNS_DETAIL";
    public static final String TAG_FRAGMENT_PARKIMETER_DETAIL = "TAG_FRAGMENT_PARKIMETER_DETAIL";
    public static final String TAG_FRAGMENT_SPACE_DETAIL = "TAG_FRAGMENT_SPACE_DETAIL";
    public OnOptionsFragmentInteractionListener mListener;
    /**
     * Holds the buttons of whichever level is showing, and is emptied before each level is drawn
     * so that levels never stack.
     */
    private LinearLayout main_layout;
    /**
     * 0 while the top menu shows and 1 while a parking or parkimeter list shows; the Back key
     * handler reads it to decide whether to go back a level.
     */
    private int menu_level = 0;
    /**
     * Supplies the parkimeter, parking and space lists behind every button; while it is null,
     * prepareFragment draws nothing.
     */
    private Cell current_cell = null;

    public DialogCellDetailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_cell_detail, container, false);
        getDialog().setTitle(R.string.seleccione_opcion);
        // Keeps the screen awake for as long as this dialog's window is shown.
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Back at level 1 redraws the top menu and returns true so the dialog stays open. Any
        // other key, or Back at level 0, returns false and is left to the dialog's normal
        // handling.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean result = false;
                if ((keyCode == KeyEvent.KEYCODE_BACK) && menu_level != 0) {
                    switch (menu_level) {
                        case 1:
                            prepareFragment();
                            result = true;
                            break;
                    }
                }
                return result;
            }
        });

        // main_layout has to be bound before prepareFragment, which clears it and adds buttons to
        // it.
        associateControls(view);
        prepareFragment();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the full-width, content-height, centred layout is applied again
        // each time the dialog comes back to the foreground.
        Window window = getDialog().getWindow();
        // Assign window properties to fill the parent
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        window.setGravity(Gravity.CENTER);
    }

    public void setListener(OnOptionsFragmentInteractionListener listener) {
        mListener = listener;
    }

    /**
     * The new cell is shown only when the view is next built or Back returns to the top menu; this
     * method does not redraw an open dialog.
     */
    public void setCell(Cell cell) {
        current_cell = cell;
    }


    private void associateControls(View v) {
        main_layout = (LinearLayout) v.findViewById(R.id.main_layout);
    }

    /**
     * Used both when the view is first built and on Back from a list, so it always returns to
     * level 0 with a freshly built top menu.
     */
    private void prepareFragment() {
        if (current_cell != null) {
            main_layout.removeAllViews();
            showMainOptionsMenu();
        }
    }

    /**
     * Adds the parkimeter and parking buttons only when their lists are not empty, then one button
     * for each space type whose total number of places is above zero.
     */
    private void showMainOptionsMenu() {
        menu_level = 0;

        // The label carries the list size; for example, three parkimeters give the parquimetros
        // string followed by " (3)".
        if (current_cell.parkimeterList.size() > 0) {
            Button b = getParkimeterButton(getActivity(), getString(R.string.parquimetros) + " (" + current_cell.parkimeterList.size() + ")");
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDetailList(Space.IS_PARKIMETER);
                }
            });
            main_layout.addView(b);
        }
        if (current_cell.parkingList.size() > 0) {
            Button b = getParkingButton(getActivity(), getString(R.string.parquings) + " (" + current_cell.parkingList.size() + ")");
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDetailList(Space.IS_PARKING);
                }
            });
            main_layout.addView(b);
        }

        //Obtenemos el número de plazas disponibles por tipo
        int[] spaces = new int[Space.MAX_SPACES];
        for(int cont=0; cont<Space.MAX_SPACES; cont++)
            spaces[cont] = 0;

        // Indexes by type-1, so every space type must lie between 1 and Space.MAX_SPACES or the
        // array access throws. Example: two spaces of type 2 holding 4 and 3 places give spaces[1]
        // = 7.
        for(int num_space=0; num_space<current_cell.spaceList.size(); num_space++){
            Space space = current_cell.spaceList.get(num_space);
            spaces[space.type-1] = spaces[space.type-1] + space.numeroTotalPlazasSegunEstado;
        }

        // The loop index is zero-based, while spaceList uses the codes summed above, so the switch
        // compares space_type+1. An index with no matching case leaves menu null, and no button is
        // drawn for it.
        for(int space_type=0; space_type<Space.MAX_SPACES; space_type++)
        {
            Button menu = null;
            String text = null;
            switch (space_type+1){
                // Each case builds the row with that type's icon and label, and its click calls
                // showDetailList with the type code, which opens the space detail dialog.
                case Space.SPACE_TYPE_LOAD_UNLOAD:
                    text = getString(R.string.carga_descarga);
                    menu = getLoadUnloadButton(getActivity(),text);
                    menu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDetailList(Space.SPACE_TYPE_LOAD_UNLOAD);
                        }
                    });
                    break;

                case Space.SPACE_TYPE_DISABLED:
                    text = getString(R.string.discapacitados);
                    menu = getDisabledParkingButton(getActivity(),text);
                    menu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDetailList(Space.SPACE_TYPE_DISABLED);
                        }
                    });
                break;

                case Space.SPACE_TYPE_RESERVED:
                    text = getString(R.string.reservados);
                    menu = getReservedParkingButton(getActivity(),text);
                    menu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDetailList(Space.SPACE_TYPE_RESERVED);
                        }
                    });
                    break;

                case Space.SPACE_TYPE_TAXIS:
                    text = getString(R.string.taxis);
                    menu = getTaxisParkingButton(getActivity(),text);
                    menu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDetailList(Space.SPACE_TYPE_TAXIS);
                        }
                    });
                    break;

                case Space.SPACE_TYPE_ELECTRIC:
                    text = getString(R.string.vehiculos_electricos);
                    menu = getElectricParkingButton(getActivity(),text);
                    menu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDetailList(Space.SPACE_TYPE_ELECTRIC);
                        }
                    });
                    break;

                case Space.SPACE_TYPE_PAYMENT:
                    text = getString(R.string.de_pago);
                    menu = getPaymentParkingButton(getActivity(),text);
                    menu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDetailList(Space.SPACE_TYPE_PAYMENT);
                        }
                    });
                    break;

                case Space.SPACE_TYPE_FREE:
                    text = getString(R.string.gratuito);
                    menu = getFreeParkingButton(getActivity(),text);
                    menu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDetailList(Space.SPACE_TYPE_FREE);
                        }
                    });
                    break;
            }

            if(menu != null){
                //Si no tiene ninguna plaza, deshabilitamos
                if(spaces[space_type]==0)
                    menu.setVisibility(View.GONE);
                else {
                    // Only types with a nonzero total are added to the layout, and the label gets
                    // the total appended; with 7 places it reads text + " (7)".
                    menu.setText(text + " (" + spaces[space_type] + ")");
                    main_layout.addView(menu);
                }
            }

        }
    }

    // Space.IS_PARKING, Space.IS_PARKIMETER or a space type
    private void showDetailList(int space_type){
        // Parking and parkimeter choices replace the menu with a list of names and set menu_level
        // to 1 so Back can return. Any other value is treated as a space type and opens a detail
        // dialog at once, leaving this menu as it is.
        switch (space_type){
            case Space.IS_PARKING:
                menu_level=1;
                main_layout.removeAllViews();
                // Each button's listener captures the p of its own loop iteration, so a tap opens
                // the detail for exactly that parking.
                for(Parking p: current_cell.parkingList){
                    Button b = getParkingButton(getActivity(), p.name);
                    b.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The detail dialog is shown through the same fragment manager without
                            // dismissing this one, so this list is still there when the detail
                            // closes.
                            DialogParkingDetailFragment fragment = new DialogParkingDetailFragment();
                            fragment.setParking(p);
                            fragment.show(getFragmentManager(), TAG_FRAGMENT_PARKIGNS_DETAIL);
                        }
                    });
                    main_layout.addView(b);
                }
                break;


            case Space.IS_PARKIMETER:
                menu_level=1;
                main_layout.removeAllViews();
                for(Parkimeter p: current_cell.parkimeterList){
                    Button b = getParkimeterButton(getActivity(), p.name);
                    b.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Works like the parking branch, but passes the chosen parkimeter to
                            // its own detail dialog under the parkimeter tag.
                            DialogParkimeterDetailFragment fragment = new DialogParkimeterDetailFragment();
                            fragment.setParkimeter(p);
                            fragment.show(getFragmentManager(), TAG_FRAGMENT_PARKIMETER_DETAIL);
                        }
                    });
                    main_layout.addView(b);
                }
                break;

            default:
                Space space=null;
                // Takes the first space whose type matches and passes only that one to the detail
                // dialog; if none matches, nothing opens.
                for(Space s: current_cell.spaceList){
                    if(s.type==space_type) {
                        space=s;
                        break;
                    }
                }
                if(space!=null) {
                    DialogSpaceDetailFragment fragment = new DialogSpaceDetailFragment();
                    fragment.setSpace(space);
                    fragment.show(getFragmentManager(), TAG_FRAGMENT_SPACE_DETAIL);
                }
               break;
        }
    }


    /**
     * Each call inflates a new row from cell_detail_row with no parent, sets its text and puts the
     * icon on the left at its natural size. Rows are not reused, because main_layout is emptied
     * and refilled on every redraw. Serves both the top-level count button and each named parking.
     */
    private Button getParkingButton(Activity activity, String text){
        Button b = (Button)activity.getLayoutInflater().inflate(R.layout.cell_detail_row, null);
        b.setText(text);
        b.setCompoundDrawablesWithIntrinsicBounds(activity.getApplicationContext().getResources().getDrawable(R.drawable.menu_parquing),null,null,null);
        return b;
    }

    /**
     * Parkimeter row, used for both the count button and each named parkimeter in the list.
     */
    private Button getParkimeterButton(Activity activity, String text){
        Button b = (Button)activity.getLayoutInflater().inflate(R.layout.cell_detail_row, null);
        b.setText(text);
        b.setCompoundDrawablesWithIntrinsicBounds(activity.getApplicationContext().getResources().getDrawable(R.drawable.menu_parkimetro),null,null,null);
        return b;
    }

    /**
     * Row for SPACE_TYPE_LOAD_UNLOAD; the count is appended to its text later, once the total is
     * known.
     */
    private Button getLoadUnloadButton(Activity activity, String text){
        Button b = (Button)activity.getLayoutInflater().inflate(R.layout.cell_detail_row, null);
        b.setText(text);
        b.setCompoundDrawablesWithIntrinsicBounds(activity.getApplicationContext().getResources().getDrawable(R.drawable.menu_carga_descarga),null,null,null);
        return b;
    }

    /**
     * Row for SPACE_TYPE_DISABLED, built the same way with its own icon.
     */
    private Button getDisabledParkingButton(Activity activity, String text){
        Button b = (Button)activity.getLayoutInflater().inflate(R.layout.cell_detail_row, null);
        b.setText(text);
        b.setCompoundDrawablesWithIntrinsicBounds(activity.getApplicationContext().getResources().getDrawable(R.drawable.menu_discapacitados),null,null,null);
        return b;
    }

    /**
     * Row for SPACE_TYPE_RESERVED, built the same way with its own icon.
     */
    private Button getReservedParkingButton(Activity activity, String text){
        Button b = (Button)activity.getLayoutInflater().inflate(R.layout.cell_detail_row, null);
        b.setText(text);
        b.setCompoundDrawablesWithIntrinsicBounds(activity.getApplicationContext().getResources().getDrawable(R.drawable.menu_reservado),null,null,null);
        return b;
    }

    /**
     * Row for SPACE_TYPE_TAXIS, built the same way with its own icon.
     */
    private Button getTaxisParkingButton(Activity activity, String text){
        Button b = (Button)activity.getLayoutInflater().inflate(R.layout.cell_detail_row, null);
        b.setText(text);
        b.setCompoundDrawablesWithIntrinsicBounds(activity.getApplicationContext().getResources().getDrawable(R.drawable.menu_taxi),null,null,null);
        return b;
    }

    /**
     * Row for SPACE_TYPE_ELECTRIC, built the same way with its own icon.
     */
    private Button getElectricParkingButton(Activity activity, String text){
        Button b = (Button)activity.getLayoutInflater().inflate(R.layout.cell_detail_row, null);
        b.setText(text);
        b.setCompoundDrawablesWithIntrinsicBounds(activity.getApplicationContext().getResources().getDrawable(R.drawable.menu_electricos),null,null,null);
        return b;
    }

    /**
     * Row for SPACE_TYPE_PAYMENT, built the same way with its own icon.
     */
    private Button getPaymentParkingButton(Activity activity, String text){
        Button b = (Button)activity.getLayoutInflater().inflate(R.layout.cell_detail_row, null);
        b.setText(text);
        b.setCompoundDrawablesWithIntrinsicBounds(activity.getApplicationContext().getResources().getDrawable(R.drawable.menu_pago),null,null,null);
        return b;
    }

    /**
     * Row for SPACE_TYPE_FREE, built the same way with its own icon.
     */
    private Button getFreeParkingButton(Activity activity, String text){
        Button b = (Button)activity.getLayoutInflater().inflate(R.layout.cell_detail_row, null);
        b.setText(text);
        b.setCompoundDrawablesWithIntrinsicBounds(activity.getApplicationContext().getResources().getDrawable(R.drawable.menu_gratis),null,null,null);
        return b;
    }




}
