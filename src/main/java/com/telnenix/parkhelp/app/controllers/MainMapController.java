/*
 * Drives the main map: it fetches map data for a position and zoom and hands it to a marker
 * helper, draws a route from the user's location, turns marker taps back into cells or spaces, and
 * geocodes search text. Results go back to MainMapFragment through its toast, loading dialog, zoom
 * and button methods. The route polyline and the marker helper are static, so all instances share
 * them, and each new controller replaces the marker helper. Search texts are counted in
 * app.mySearchesSortedList, which is kept in descending order of use.
 */
package com.telnenix.parkhelp.app.controllers;

import android.content.Context;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.telnenix.parkhelp.app.BuildConfig;
import com.telnenix.parkhelp.app.ParkHelpApplication;
import com.telnenix.parkhelp.app.R;
import com.telnenix.parkhelp.app.fragments.MainMapFragment;
import com.telnenix.parkhelp.app.helpers.GMapsHelper;
import com.telnenix.parkhelp.app.helpers.MarkersHelper;
import com.telnenix.parkhelp.app.interfaces.ApiListener;
import com.telnenix.parkhelp.app.objects.GAPIRoute;
import com.telnenix.parkhelp.app.objects.MySearch;
import com.telnenix.parkhelp.app.objects.ws.Cell;
import com.telnenix.parkhelp.app.objects.ws.MapData;
import com.telnenix.parkhelp.app.objects.ws.MapDataSpace;
import com.telnenix.parkhelp.app.tasks.DirectionsTask;
import com.telnenix.parkhelp.app.tasks.GeocoderHelperTask;
import com.telnenix.parkhelp.app.wrappers.MapDataWrapper;

import java.io.IOException;
import java.util.List;

public class MainMapController extends BaseController{

    private GoogleMap gMap; // The google map we are working on
    /**
     * Static, so a route drawn by one controller can be removed by another created later.
     */
    private static Polyline currentRoute = null; // Polyline of the current route painted over the map
    private MainMapFragment mainMapFragment; // MainMapFragment

    // The markers we are currently showing on the map
    private static MarkersHelper currentMarkers = null;

    public MainMapController(Context ctx, ParkHelpApplication app, GoogleMap gMap, MainMapFragment mainMapFragment){
        context = ctx;
        this.app = app;
        this.gMap = gMap;
        this.mainMapFragment = mainMapFragment;

        // Replaces the shared helper each time a controller is built; the marker lookups below
        // then use the helper of the newest controller.
        currentMarkers = new MarkersHelper(this.gMap, context, this.app);
    }

    //region PaintElements
    public void PaintElements(double latitude, double longitude, int zoom){

        // Ask for elements right away
        final int normalizeZoom = GMapsHelper.normalizeZoom(zoom);

        // The zoom sent to the server is the normalized one from GMapsHelper, not the raw camera
        // zoom.
        MapDataWrapper wrapper = new MapDataWrapper(context);
        wrapper.GetMapData(latitude, longitude, normalizeZoom, new ApiListener<MapData>() {
                    @Override
                    public void onResponse(MapData response) {
                        // Uses whichever shared helper is current when the response arrives.
                        addElementsToMap(response, currentMarkers);
                    }

                    @Override
                    public void onFailed(String exceptionMessage, Throwable reason) {
                        // Failures are only logged; markers already on the map stay.
                        Log.v("DEBUG","ERROR receiving elements: "+exceptionMessage);
                    }
                });
    }

    /**
     * Adds cities, cells and spaces through the helper in that order; grids are added only when
     * SHOW_DEBUG_GRID is set.
     */
    private void addElementsToMap(final MapData data, final MarkersHelper currentMarkers) {
        debugResponse(data);

        // Show cities, cells and spaces.
        currentMarkers.addCities(data.cities);
        currentMarkers.addCells(data.cells);
        currentMarkers.addSpaces(data.mapDataSpaces);

        // In debug mode show detailed grid
        if(BuildConfig.SHOW_DEBUG_GRID) currentMarkers.addGrids(data.gridList);
    }
    //endregion

    //region RouteMethods
    public void guiame(final LatLng destino, final Location userLocation, String mode){
        // Si no hay ubicacion del usuario entonces avisar al usuario
        if(userLocation == null){
            mainMapFragment.showToastShort(context.getString(R.string.error_no_ubicacion));
        }
        else{
            // The loading dialog opened here is closed in both callbacks, on success and on
            // failure.
            mainMapFragment.showLoadingDialog(true);

            LatLng userLatLng = new LatLng(userLocation.getLatitude(), userLocation.getLongitude());
            // The task gets the user's position as origin, the destination and the travel mode
            // string. On success the old route is replaced, the camera fits the new route with 20
            // px padding, and the navigation buttons replace the search criteria.
            DirectionsTask directionsTask = new DirectionsTask(context, new ApiListener<GAPIRoute>() {
                @Override
                public void onResponse(GAPIRoute response) {
                    // Remove the old route
                    RemoveRoute();

                    // Add the new route
                    currentRoute = gMap.addPolyline(new PolylineOptions().addAll(response.route_points).color(Color.rgb(0,109,163)));

                    // Show current route bounds
                    gMap.animateCamera(CameraUpdateFactory.newLatLngBounds(response.getRouteBounds(), 20));

                    // Close loading dialog
                    mainMapFragment.showLoadingDialog(false);

                    // Set the guiame destination in mainMapFragment
                    mainMapFragment.guiame_location = destino;

                    // Show the map navigation buttons
                    mainMapFragment.showSearchCriteriaOrNavigationButtons(false);
                    mainMapFragment.showNavigationButtons(true);
                }

                @Override
                public void onFailed(String exceptionMessage, Throwable reason) {
                    mainMapFragment.showToastShort(context.getString(R.string.error_pidiendo_ruta)+" "+exceptionMessage);
                    mainMapFragment.showLoadingDialog(false);
                }

            }, userLatLng, destino, mode);

            // Run the task in the background
            directionsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public void RemoveRoute() {

        // With no route drawn nothing happens; the buttons are switched back only when a polyline
        // exists.
        if(currentRoute != null) {
            currentRoute.remove();

            // Hide the navigation, show the search criteria
            mainMapFragment.showSearchCriteriaOrNavigationButtons(true);
            mainMapFragment.showNavigationButtons(false);
        }
    }
    //endregion

    //region GetActionBasedOnEventMethods
    public Cell getCellFromMarker(Marker marker) {
        // Delegates to the shared helper, which maps markers it added back to their cells.
        return currentMarkers.getCell(marker);
    }

    public MapDataSpace getMapSpaceFromMarker(Marker marker) {
        return currentMarkers.getSpace(marker);
    }
    //endregion

    //region SearchMethods
    public void SearchAddress(String criteria, Location myLocation) {

        // Empty text is rejected without geocoding and is not saved as a search.
        if(criteria.isEmpty()){
            mainMapFragment.showToastShort(context.getString(R.string.no_se_ha_encontrado_la_direccion));
        }
        else{
            try {
                // Without a platform geocoder the lookup runs asynchronously in
                // GeocoderHelperTask, and the search is saved at once without waiting for its
                // result.
                if(!Geocoder.isPresent()){
                    Geocoder_workarround(criteria);
                }
                else {
                    Geocoder geocoder = new Geocoder(context);

                    // Integer.MAX_VALUE asks for as many matches as the geocoder will return, so
                    // the nearest one can be chosen below.
                    List<Address> addresses = geocoder.getFromLocationName(criteria, Integer.MAX_VALUE);

                    if (addresses.size() > 0) {
                        // With a known location the match with the smallest straight-line distance
                        // wins; for example, matches 1200 m and 300 m away give the second.
                        // Without a location the first match is used.
                        if (myLocation != null) {
                            Address closest = null;
                            float closestDistance = Float.MAX_VALUE;
                            for (Address adr : addresses) {
                                float[] result = new float[1];
                                Location.distanceBetween(myLocation.getLatitude(), myLocation.getLongitude(), adr.getLatitude(), adr.getLongitude(), result);

                                float distance = result[0];
                                if (closest == null || distance < closestDistance) {
                                    closest = adr;
                                    closestDistance = distance;
                                }
                            }

                            // closest is never null here, since the list holds at least one
                            // address and the first one always sets it.
                            if (closest.hasLatitude() && closest.hasLongitude()) {
                                mainMapFragment.zoomInLocation(new LatLng(closest.getLatitude(), closest.getLongitude()));
                            } else {
                                mainMapFragment.showToastShort(context.getString(R.string.no_se_ha_encontrado_la_direccion));
                            }


                        } else {
                            mainMapFragment.zoomInLocation(new LatLng(addresses.get(0).getLatitude(), addresses.get(0).getLongitude()));
                        }
                    } else {
                        mainMapFragment.showToastShort(context.getString(R.string.no_se_ha_encontrado_la_direccion));
                    }

                }
                // Reached after every synchronous outcome, including the no-match toast, so the
                // text is counted even when nothing was found.
                saveUserSearch(criteria);
            } catch (IOException e) {
                // An IOException from the geocoder falls back to the asynchronous task; if
                // starting that throws, only the toast is shown and nothing is saved.
                try{
                    Geocoder_workarround(criteria);
                    saveUserSearch(criteria);
                }
                catch(Exception e2){
                    mainMapFragment.showToastShort(context.getString(R.string.no_se_ha_encontrado_la_direccion));
                }
            }
        }
    }

    private void Geocoder_workarround(String criteria){
        GeocoderHelperTask gh_task = new GeocoderHelperTask(context, new ApiListener<LatLng>() {
            @Override
            public void onResponse(LatLng response) {
                mainMapFragment.zoomInLocation(response);
            }

            @Override
            public void onFailed(String exceptionMessage, Throwable reason) {
                mainMapFragment.showToastShort(context.getString(R.string.no_se_ha_encontrado_la_direccion));
            }
        }, criteria);

        // execute() uses the default serial executor, while the directions task runs on the thread
        // pool.
        gh_task.execute();
    }

    /**
     * Keeps mySearchesSortedList ordered from most to least searched. An existing entry is removed
     * and its count raised; a new one starts at 1. It is then inserted before the first entry
     * whose count is less than or equal to its own, so among equal counts the latest search comes
     * first. Example: with counts [5,3,2,1], searching the 2 again gives [5,3,1], and the entry,
     * now at 3, goes to index 1, giving [5,3,3,1].
     */
    private void saveUserSearch(String criteria) {
        boolean found = false;
        int position=0;
        MySearch my_search = null;

        // Criteria must match exactly and case-sensitively, so differently cased text forms
        // separate entries.
        for(position=0; position<app.mySearchesSortedList.size(); position++) {
            my_search = app.mySearchesSortedList.get(position);
            if(my_search.criteria.equals(criteria)) {
                found = true;
                break;
            }
        }

        if(found) {
            // position still points at the match because the loop broke there.
            app.mySearchesSortedList.remove(position);
            my_search.number_of_searches++;
        }
        else {
            my_search = new MySearch(1, criteria);
        }

        found = false;

        // Find out where to put the element on the sorted List.
        for(position=0; position<app.mySearchesSortedList.size(); position++) {
            MySearch ms = app.mySearchesSortedList.get(position);
            if(ms.number_of_searches <= my_search.number_of_searches) {
                found = true;
                break;
            }
        }


        if(found){
            app.mySearchesSortedList.add(position,my_search);
        }
        else {
            // Appended when every entry has a higher count, or when the list is empty.
            app.mySearchesSortedList.add(my_search);
        }

        // Saved through persistUserData after every change to the list.
        app.persistUserData();
    }
    //endregion

    public void debugResponse(MapData data) {
    }
}
