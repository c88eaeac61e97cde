/*
 * Jackson-mapped quadrilateral given as four numbered corner coordinates. Helpers wrap each corner
 * in a LatLng and build an identity string from all four corners.
 */
package com.telnenix.parkhelp.app.objects.ws;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.android.gms.maps.model.LatLng;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Grid extends BaseObject {
    @JsonProperty("Lat0")
    public double latitude0;
    @JsonProperty("Lon0")
    public double longitude0;

    @JsonProperty("Lat1")
    public double latitude1;
    @JsonProperty("Lon1")
    public double longitude1;

    @JsonProperty("Lat2")
    public double latitude2;
    @JsonProperty("Lon2")
    public double longitude2;

    @JsonProperty("Lat3")
    public double latitude3;
    @JsonProperty("Lon3")
    public double longitude3;



    /**
     * Joins the four LatLng strings in order 0 to 3 with '#', so the same corners listed in
     * another order give a different key.
     */
    public String getUniqueID(){
        return getLatLng0()+"#"+getLatLng1()+"#"+getLatLng2()+"#"+getLatLng3();
    }

    /**
     * Each getter allocates a new LatLng, which normalizes longitude into [-180,180) and clamps
     * latitude to [-90,90], so out-of-range inputs come back adjusted.
     */
    public LatLng getLatLng0() {
        return new LatLng(latitude0,longitude0);
    }

    public LatLng getLatLng1() {
        return new LatLng(latitude1,longitude1);
    }

    public LatLng getLatLng2() {
        return new LatLng(latitude2,longitude2);
    }

    public LatLng getLatLng3() {
        return new LatLng(latitude3,longitude3);
    }
}
