/*
 * Map screen that tracks the user's location, repaints map elements on each camera move, shows the
 * parked car, and queues actions that other screens request. onCreateView inflates the layout,
 * binds the views and takes the GoogleMap from a child SupportMapFragment. Each onResume then
 * registers the fragment in app, sets the map listeners and builds a MainMapController, which
 * receives camera repaints, searches, routes and marker lookups. Outside requests are stored in
 * action_pending, together with zoomLocation or criteria. runActionPending carries them out when
 * the map is configured, except a queued search, which the next location update runs. Long presses
 * and marker clicks open option and cell-detail dialogs.
 */
package com.telnenix.parkhelp.app.fragments;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.telnenix.parkhelp.app.R;
import com.telnenix.parkhelp.app.activities.AlarmActivity;
import com.telnenix.parkhelp.app.activities.BaseActivity;
import com.telnenix.parkhelp.app.activities.MainActivity;
import com.telnenix.parkhelp.app.controllers.MainMapController;
import com.telnenix.parkhelp.app.controllers.MainMenuController;
import com.telnenix.parkhelp.app.controllers.MiCocheController;
import com.telnenix.parkhelp.app.fragments.dialogs.DialogCellDetailFragment;
import com.telnenix.parkhelp.app.fragments.dialogs.DialogOptionsFragment;
import com.telnenix.parkhelp.app.helpers.GMapsHelper;
import com.telnenix.parkhelp.app.interfaces.OnOptionsFragmentInteractionListener;
import com.telnenix.parkhelp.app.objects.User;
import com.telnenix.parkhelp.app.objects.ws.Cell;
import com.telnenix.parkhelp.app.objects.ws.MapDataSpace;

public class MainMapFragment extends BaseFragment implements GoogleMap.OnMarkerClickListener {
    /**
     * Zoom level used by the one-argument zoomInLocation, so centering on the user or on a queued
     * location ends at 17.
     */
    private static final float MAX_ZOOM_LOCATION = 17;
    // Tags de dialogos
    private static final String TAG_FRAGMENT_SELECT_OPERATION = "select_operation_fragment"; //dialogo seleccionar operacion
    /**
     * Both tags identify dialogs in the activity's fragment manager: the long-press options dialog
     * and the cell detail dialog.
     */
    private static final String TAG_FRAGMENT_CELL_DETAIL = "select_operation_cell_detail"; //dialogo de detalle de operacion
    // DEFINICION DE POSIBLES ACCIONES A REALIZAR EN MAPA
    public static final int ACTION_NO_ACTION = 0;
    /**
     * Codes for action_pending. runActionPending handles 1, 2 and 4, while 5 is acted on only by
     * the location listener in configureMap, and 0 means nothing is queued.
     */
    public static final int ACTION_SEARCH_FOCUS = 1;
    public static final int ACTION_ZOOM_CENTER_CAR = 2;
    public static final int ACTION_ZOOM_CENTER_SPECIFIC = 4;
    public static final int ACTION_SEARCH_CRITERIA = 5;
    //VISTA DEL MAPA
    private GoogleMap gMap;
    //ACCION EN CAMPO DE TEXTO DE BUSQUEDA
    @InjectView(R.id.search_criteria) EditText search_criteria;
    @InjectView(R.id.btn_cancel_route) Button btn_cancel_route;
    @InjectView(R.id.btn_menu) ImageButton btn_menu;
    @InjectView(R.id.btn_my_location) ImageButton btn_my_location;
    @InjectView(R.id.debughelp) TextView debugHelp;
    @InjectView(R.id.linear_layout_buscador) LinearLayout linear_layout_buscador;
    @InjectView(R.id.linear_layout_navigation_options) RelativeLayout linear_layout_navigation_options;
    @InjectView(R.id.btn_open_navigator) Button btn_open_navigator;
    @InjectView(R.id.btn_search) ImageButton btn_search;
    //CONTROLADOR DE MAPA
    private MainMapController mapController;
    //ATRIBUTOS PARA IR A LA POSICION DEL USUARIO AL INGRESAR
    private boolean show_my_location_first_time = true;
    //UBICACION DE USUARIO
    public Location userLocation = null;
    /**
     * Point chosen in the last guide or save option from the long-press dialog; the navigator
     * button builds its intent from it.
     */
    public LatLng guiame_location = null;
    //ACCIONES PENDIENTES AL CARGAR MAPA
    public int action_pending = ACTION_NO_ACTION;
    // LOCALIZACION PARA EJECUTAR ZOOM ESPECIFICO
    private LatLng zoomLocation = null;
    /**
     * Address text queued by searchCriteriActionPending; the next location update searches for it
     * and then clears it.
     */
    private String criteria = null;

    public GoogleMap getGoogleMap() {
        return gMap;
    }

    private void configureMap() {
        // getMap can give null when the map is not ready, in which case only the error toast
        // appears and no listener, marker or queued action is set up.
        if (gMap == null){
            showToastShort(getString(R.string.Error_cargando_mapa));
        }else{
            // ACCIONES PARA CARGA DE MAPA

            //mostrar mi localizacion en el mapa
            gMap.setMyLocationEnabled(true);
            // Every fix is kept in userLocation, which searches, routes and the my-location button
            // read. A queued search waits for this callback so that SearchAddress gets a real
            // location.
            gMap.setOnMyLocationChangeListener(
                    new GoogleMap.OnMyLocationChangeListener() {
                        @Override
                        public void onMyLocationChange(Location location) {
                            userLocation = location;
                            // Accion pendiente de busqueda de calle
                            if (action_pending == ACTION_SEARCH_CRITERIA){
                                //Busqueda pendiente
                                if (criteria != null) {
                                    searchCriteria(criteria);
                                }
                                // Clearing criteria makes the queued text run once; later updates
                                // find it null and skip the call.
                                criteria = null;
                            }

                            // Comportamiento predeterminado no posee una accion pendiente
                            if (action_pending == ACTION_NO_ACTION){
                                // Si no se ha mostrado la posicion del usuario ahora se mostrara
                                if (show_my_location_first_time){
                                    // Only the first update with nothing queued moves the camera,
                                    // and the flag is cleared first so later fixes leave the
                                    // camera alone. With a city configuration it animates to the
                                    // city's latitude and longitude at its googleZoom; otherwise
                                    // it goes to the fix itself at zoom 8.
                                    show_my_location_first_time = false;
                                    if (app!= null && app.user!=null && app.user.currentCityConfiguration!=null){
                                        gMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(app.user.currentCityConfiguration.latitude, app.user.currentCityConfiguration.longitude), app.user.currentCityConfiguration.googleZoom));
                                    }else {
                                        gMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 8));
                                    }
                                }
                            }
                        }
                    }
            );
            //EVENTO MANTENER PRESIONADO EN EL MAPA
            gMap.setOnMapLongClickListener(
                new GoogleMap.OnMapLongClickListener() {
                    @Override
                    public void onMapLongClick(final LatLng latLng) {
                        // The listener captures the pressed point, so each choice acts on where
                        // this press happened. guiame asks the controller for a driving route from
                        // the last stored location.
                        OnOptionsFragmentInteractionListener long_press_listener = new OnOptionsFragmentInteractionListener() {
                            @Override
                            public void onGuiameSelected() {
                                mapController.guiame(latLng, userLocation, "driving");
                                guiame_location = latLng;
                            }
                            @Override
                            public void onGuardarMiCocheSelected() {
                                guiame_location = latLng;
                                guardarMiCoche(latLng);
                            }
                        };
                        final DialogOptionsFragment newFragment = new DialogOptionsFragment();
                        // Only the guide option when the car is already parked.
                        if (app.user.carIsParked) {
                            newFragment.PARAM_OPTIONS_TO_SHOW = DialogOptionsFragment.OPTION_GUIDE_PARKING;
                        }else {
                            newFragment.PARAM_OPTIONS_TO_SHOW = DialogOptionsFragment.OPTION_GUIDE_AND_SAVE_PARKING;
                        }
                        newFragment.setListener(long_press_listener);
                        newFragment.show(getActivity().getFragmentManager(), TAG_FRAGMENT_SELECT_OPERATION);
                    }
                }
            );
            // EVENTO DE CAMBIOS EN CAMARA DEL MAPA (MOVER, HACER ZOOM, ETC)
            gMap.setOnCameraChangeListener(
                new GoogleMap.OnCameraChangeListener() {
                    @Override
                    public void onCameraChange(CameraPosition cameraPosition) {
                        // The latest position is stored in the public field before repainting, so
                        // callers can read where the camera is without querying the map.
                        currentCameraPosition = cameraPosition;
                        CameraChanged(cameraPosition);
                    }
                }
            );

            // The fragment's own btn_my_location replaces the built-in button, and zooming is by
            // gesture only.
            gMap.getUiSettings().setZoomControlsEnabled(false);
            gMap.getUiSettings().setMyLocationButtonEnabled(false);
            gMap.getUiSettings().setZoomGesturesEnabled(true);
            //EVENTO CLICK EN UN MARCADOR
            gMap.setOnMarkerClickListener(this);

            // Verificar si existe marcador de coche actualmente activo
            if (app.user.carIsParked) {
                // With a parked car, showCarMarker gets the map through app.mainMapFragment, which
                // prepareFragment sets to this fragment just before calling configureMap. The menu
                // controller is then called with the hosting MainActivity.
                MiCocheController coche_controller = new MiCocheController(context, app);
                coche_controller.showCarMarker(app.mainMapFragment.getGoogleMap(), app.user.ubicacionMiCoche);
                // Cargar menu superior de MAIN
                MainMenuController menu_controller = new MainMenuController(context, app);
                menu_controller.ShowParkedCarMenu(true, (MainActivity) getActivity());

            }
            // Actualmente existen acciones pendientes por realizar
            runActionPending();
        }
    }

    /**
     * Carries out the pending action; configureMap runs it on resume, the setters at once on a
     * resumed map.
     */
    private void runActionPending() {
            // Each handled case resets action_pending before acting, so the action runs once even
            // if the fragment resumes again. ACTION_SEARCH_CRITERIA and ACTION_NO_ACTION fall to
            // default and are left unchanged.
            switch (action_pending){
                case ACTION_ZOOM_CENTER_CAR:
                    // Reestablecer accion pendiente
                    action_pending = ACTION_NO_ACTION;
                    // Identificar si el custodio ha estacionado vehiculo
                    if (app.user.carIsParked){
                        // Ejecutar accion de zoom
                        MiCocheController coche_controller = new MiCocheController(context, app);
                        // If no car is parked the action is still cleared, so nothing happens and
                        // nothing stays queued.
                        coche_controller.zoomAndCenterMiCoche(this, app.user.ubicacionMiCoche);
                    }
                    break;
                case ACTION_SEARCH_FOCUS:
                    // Reestablecer accion pendiente
                    action_pending = ACTION_NO_ACTION;
                    //Enfocar texto de busqueda
                    focusSearchCriteria();
                    break;
                case ACTION_ZOOM_CENTER_SPECIFIC:
                    // Reestablecer accion pendiente
                    action_pending = ACTION_NO_ACTION;
                    // A queued zoom with a null location is dropped rather than kept.
                    if (zoomLocation != null) {
                        //Realizar zoom hacia la posicion indicada
                        zoomInLocation(zoomLocation);
                    }
                    break;
                default:
                    break;
            }
    }

    public CameraPosition currentCameraPosition = null;
    /**
     * Passes the camera's center and zoom to the controller; the zoom is truncated, so 15.8 is
     * passed as 15.
     */
    public void CameraChanged(CameraPosition cameraPosition) {
        if (cameraPosition != null) {
            Log.v("MAP", "Camera changing: Zoom("+ cameraPosition.zoom + ") lat(" + cameraPosition.target.latitude + ") long(" + cameraPosition.target.longitude + ")");
            // Actualizacion de marcadores en mapa
            mapController.PaintElements(cameraPosition.target.latitude, cameraPosition.target.longitude, (int) cameraPosition.zoom);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Map setup and view listeners are redone on every resume, not once in onCreateView.
        prepareFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_main_map, container, false);
        ButterKnife.inject(this, v);

        // The map sits in a child fragment of the inflated layout, so it is found through the
        // child fragment manager after inflation.
        SupportMapFragment smapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        gMap = smapFragment.getMap();
        // A new map holds none of the markers drawn on an earlier one.
        app.currentCityMarkers.clear();
        app.currentCellMarkers.clear();
        app.currentSpaceMarkers.clear();
        app.currentGridPolygons.clear();

        return v;
    }

    private void prepareFragment() {
        // Set first because configureMap reads app.mainMapFragment when it redraws the car marker.
        app.mainMapFragment = this;
        //PREPARAR MAPA
        configureMap();
        // A new controller is built on each resume, and the listeners set in configureMap reach it
        // through this field when they fire.
        mapController = new MainMapController(context, app, gMap, this);

        //definir evento click en el boton del menu para abrir el LateralMenu
        btn_menu.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toggleLateralMenu();
                    }
                }
        );
        //definir evento click en el boton my_location para ir a la posicion del usuario
        btn_my_location.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        zoomInMyLocation();
                    }
                }
        );

        // Abrir navegacion de Google Maps hacia el destino de la ruta
        btn_open_navigator.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands the stored point to Google Maps navigation: a point at 40.5, -3.6
                    // gives the URI google.navigation:q=40.5,-3.6. FLAG_ACTIVITY_NEW_TASK starts
                    // it in its own task.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + guiame_location.latitude + "," + guiame_location.longitude));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        );

        btn_cancel_route.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mapController.RemoveRoute();
                }
            }
        );

        // Click en search button de MainMap
        btn_search.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the text also fires the text watcher below, which turns the tag
                    // back to search when it was cancel.
                    search_criteria.setText("");
                    btn_search.setImageDrawable(getResources().getDrawable(R.drawable.menu_search));
                }
            }
        );
        // evento de ingreso de criterio de busqueda (SEARCH)
        search_criteria.setOnEditorActionListener(
                new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        boolean handled = false;
                        // Only the keyboard's search action starts a lookup, using the last stored
                        // location, which may still be null; the method returns false either way.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            String criteria = search_criteria.getText().toString();
                            mapController.SearchAddress(criteria, userLocation);
                        }
                        return handled;
                    }
                }
        );

        // evento de cambios en TextBox de busqueda para permitir cerrar el mismo por defecto.
        search_criteria.addTextChangedListener(
            new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The tag tracks which icon is shown: cancel while there is text and search
                    // when the field is empty. The two checks run in order and need opposite
                    // lengths, so one edit flips the tag at most once. btn_search must already
                    // carry a tag, since getTag() is dereferenced.
                    if (btn_search.getTag().equals("cancel") && search_criteria.getText().toString().length() == 0) {
                        btn_search.setImageDrawable(getResources().getDrawable(R.drawable.menu_search));
                        btn_search.setTag("search");
                    }

                    if (btn_search.getTag().equals("search") && search_criteria.getText().toString().length() > 0) {
                        btn_search.setImageDrawable(getResources().getDrawable(R.drawable.icono_cancelar));
                        btn_search.setTag("cancel");
                    }
                }
            }
        );
    }

    public void guardarMiCoche(LatLng latLng) {
        // The save goes to MiCocheController with the map, this fragment and the hosting activity,
        // which must be a BaseActivity.
        MiCocheController controller = new MiCocheController(getActivity().getApplicationContext(), app);
        controller.guardarMiParking(latLng, gMap, this, (BaseActivity) getActivity());
    }

    public void showDebugHelp(String help) {
        debugHelp.setText(help);
    }

    public void zoomInMyLocation(){
        // Without a fix yet, the request is kept by setting the first-time flag. The next location
        // update with nothing queued then moves the camera, to the city view when a configuration
        // exists and otherwise to the fix at zoom 8.
        if (userLocation != null){
            zoomInLocation(new LatLng(userLocation.getLatitude(), userLocation.getLongitude()));
        }else{
            show_my_location_first_time = true;
        }
    }

    /**
     * Animates to the point at the given zoom; onMarkerClick uses it to step in by one level.
     */
    public void zoomInLocation(LatLng location, float zoom) {
        gMap.animateCamera(CameraUpdateFactory.newLatLngZoom(location, zoom));
    }

    public void zoomInLocation(LatLng location) {
        gMap.animateCamera(CameraUpdateFactory.newLatLngZoom(location, MAX_ZOOM_LOCATION));
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        boolean isMarkerClickHandled = false;
        MapDataSpace map_space = null;
        Cell cell = null;
        // The car marker is matched with equals against the static User.carMarker. Returning false
        // for it leaves the map's default marker handling in place after AlarmActivity starts.
        if (marker.equals(User.carMarker)){
            // Elevar activity de MiCoche cuando hagan click en el alarm
            Intent i = new Intent(getActivity().getApplicationContext(), AlarmActivity.class);
            startActivity(i);
            isMarkerClickHandled = false;
        }else{
            // Below the threshold a click only zooms in one level on the marker and opens its info
            // window. For example, a camera zoom of 13.6 truncates to 13 and animates to 14, while
            // the normalized level is what is compared with app.maxZoomThreshold.
            if (GMapsHelper.normalizeZoom((int) gMap.getCameraPosition().zoom) < app.maxZoomThreshold){
                zoomInLocation(marker.getPosition(), (int) gMap.getCameraPosition().zoom + 1);
                marker.showInfoWindow();
                isMarkerClickHandled = true;
            }else{
                // At or above the threshold the marker is first looked up as a cell, which opens
                // the detail dialog. Failing that, it is looked up as a mapped space, which is
                // only marked handled; if neither is found, an error toast shows and the method
                // returns false.
                cell = mapController.getCellFromMarker(marker);
                if (cell == null) {
                    // Intentar obtener objeto de espacio mapeado
                    map_space = mapController.getMapSpaceFromMarker(marker);
                    if (map_space == null){
                        showToastShort(getString(R.string.error_obteniendo_informacion_de_la_celda));
                    }else{
                        isMarkerClickHandled = true;
                    }
                } else {
                    final DialogCellDetailFragment newFragment = new DialogCellDetailFragment();
                    newFragment.setCell(cell);
                    newFragment.show(getActivity().getFragmentManager(), TAG_FRAGMENT_CELL_DETAIL);
                    isMarkerClickHandled = true;
                }
            }
        }
        return isMarkerClickHandled;
    }

    public void showSearchCriteriaOrNavigationButtons(boolean show) {
        // Showing the search bar also empties it; hiding it leaves its text in place.
        if (show) {
            search_criteria.setText("");
            linear_layout_buscador.setVisibility(View.VISIBLE);
        }else{
            linear_layout_buscador.setVisibility(View.GONE);
        }
    }

    public void showNavigationButtons(boolean show) {
        // GONE rather than INVISIBLE, so the hidden bar takes no layout space.
        if (show) {
            linear_layout_navigation_options.setVisibility(View.VISIBLE);
        }else{
            linear_layout_navigation_options.setVisibility(View.GONE);
        }
    }


    public void focusSearchCriteria() {
        search_criteria.setText("");
        search_criteria.requestFocus();
        // Requesting focus from code does not open the keyboard, so toggleSoftInput with
        // SHOW_FORCED is called to bring it up.
        InputMethodManager imm = (InputMethodManager) getActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }
    public void searchCriteria(String criteria) {
        // Setting the text first also fires the watcher, which switches btn_search to its cancel
        // icon for non-empty text.
        search_criteria.setText(criteria);
        mapController.SearchAddress(criteria, userLocation);
    }

    /**
     * The action is stored before isResumed is checked, so a request made while the fragment is
     * paused waits for the next resume.
     */
    public void focusActionPending(){
        action_pending = ACTION_SEARCH_FOCUS;
        if (isResumed()) runActionPending();
    }
    public void zoomAndCenterInCarActionPending() {
        action_pending = ACTION_ZOOM_CENTER_CAR;
        show_my_location_first_time = false; //Esto permitira zoom en el coche y no en el usuario
        if (isResumed()) runActionPending();
    }

    /**
     * Unlike the focus and car setters, no isResumed check follows, so the zoom waits for the next
     * configureMap even while the map is showing.
     */
    public void specificZoomActionPending(LatLng zoomLocation) {
        action_pending = ACTION_ZOOM_CENTER_SPECIFIC;
        show_my_location_first_time = false; //Evita el zoom en la posicion del usuario
        this.zoomLocation = zoomLocation;
    }

    /**
     * Only queues the text; the search runs on the next location update, not on resume.
     */
    public void searchCriteriActionPending(String criteria) {
        action_pending = ACTION_SEARCH_CRITERIA;
        show_my_location_first_time = false; //Evita el zoom en la posicion del usuario
        this.criteria = criteria;
    }
}
