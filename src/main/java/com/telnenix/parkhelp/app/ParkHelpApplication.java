/*
 * Screens read and overwrite the public fields directly, with no accessors in between. Only part
 * of this state outlives the process. persistUserData writes the user through
 * SharedPreferencesHelper and the searches list through SerializationHelper into the session file.
 * recoverUserData reads back four user fields and, on any launch after the first installation, the
 * list. The marker lists and the city configurations are never saved, so they start empty in each
 * new process.
 */
package com.telnenix.parkhelp.app;

import android.app.Application;
import android.util.Log;

import com.telnenix.parkhelp.app.fragments.MainMapFragment;
import com.telnenix.parkhelp.app.helpers.SerializationHelper;
import com.telnenix.parkhelp.app.helpers.SessionPersistHelper;
import com.telnenix.parkhelp.app.helpers.SharedPreferencesHelper;
import com.telnenix.parkhelp.app.objects.KeyReferenceMarker;
import com.telnenix.parkhelp.app.objects.MySearch;
import com.telnenix.parkhelp.app.objects.User;
import com.telnenix.parkhelp.app.objects.ws.CityConfigurations;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Application state shared by the screens: the user, the cities, the saved searches and the
 * markers shown on the map.
 */
public class ParkHelpApplication extends Application {

    public User user = new User();
    public MainMapFragment mainMapFragment;
    public CityConfigurations citiesConfiguration = new CityConfigurations();
    // Replaced by the service's ZoomThreshold once it answers.
    public int maxZoomThreshold = 16;
    public List<MySearch> mySearchesSortedList = new ArrayList<MySearch>();

    public List<KeyReferenceMarker> currentCityMarkers = new ArrayList<KeyReferenceMarker>();
    public List<KeyReferenceMarker> currentCellMarkers = new ArrayList<KeyReferenceMarker>();
    public List<KeyReferenceMarker> currentSpaceMarkers = new ArrayList<KeyReferenceMarker>();
    public List<KeyReferenceMarker> currentGridPolygons = new ArrayList<KeyReferenceMarker>();

    /**
     * The user goes to the shared preferences, the searches list to the session file.
     */
    public void persistUserData() {
        // The user is saved first, so if the searches file fails, the preferences have still been
        // written.
        new SharedPreferencesHelper(this).saveUserPreferences(user);
        try {
            // An IOException here is only logged, and the in-memory list stays as it was.
            new SessionPersistHelper(this).writeFile(SerializationHelper.serializeObject(mySearchesSortedList));
        } catch (IOException e) {
            Log.e("ERROR", "Can't persist searches", e);
        }
    }

    @SuppressWarnings("unchecked")
    public void recoverUserData() {
        SharedPreferencesHelper spHelper = new SharedPreferencesHelper(this);
        // Only these four fields are copied back; every other User field keeps its current value.
        user.carIsParked = spHelper.getUserIsParked();
        user.ubicacionMiCoche = spHelper.getUserUbicacionMiCoche();
        user.maxParkingTime = spHelper.getUserMaxParkingTime();
        user.currentCityConfiguration = spHelper.getCurrentCityConfiguration();

        SessionPersistHelper session = new SessionPersistHelper(this);
        // On a first installation the file is not read, and the list keeps its current contents.
        if (!session.isFirstInstallation()) {
            try {
                Object searches = SerializationHelper.deserializeObject(session.readFile());
                // A null result keeps the existing list. Otherwise the cast is unchecked, hence
                // the annotation, and the elements are taken to be MySearch.
                if (searches != null) mySearchesSortedList = (List<MySearch>) searches;
            } catch (IOException e) {
                Log.e("ERROR", "Can't recover searches", e);
            }
        }
    }
}
