/*
 * Serializable record of the car's saved location, its parking deadline, a parked flag and the
 * selected city configuration.
 */
package com.telnenix.parkhelp.app.objects;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.telnenix.parkhelp.app.objects.ws.CityConfiguration;

import java.io.Serializable;
import java.util.Date;

public class User implements Serializable {

    /**
     * Static, so all User instances share it and it is not serialized; creating any new User
     * resets it to null.
     */
    public static Marker carMarker;
    public LatLng ubicacionMiCoche;
    public Date maxParkingTime;
    public boolean carIsParked=false;
    public CityConfiguration currentCityConfiguration=null;

    public User (){
        carMarker=null;
    }
}
