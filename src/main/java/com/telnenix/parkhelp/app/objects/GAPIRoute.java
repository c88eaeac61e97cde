/*
 * Holds the points of one route plus its two bounding corners, and turns those corners into a map
 * bounds object.
 */
package com.telnenix.parkhelp.app.objects;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;

public class GAPIRoute {
    public LatLng north_east_corner;
    public LatLng south_west_corner;
    public ArrayList<LatLng> route_points=new ArrayList<LatLng>();
    /**
     * Both corners must be set before this call. LatLngBounds takes the south-west corner first,
     * and the Maps library rejects a south-west latitude above the north-east one.
     */
    public LatLngBounds getRouteBounds(){
        return new LatLngBounds(south_west_corner, north_east_corner);
    }
}
