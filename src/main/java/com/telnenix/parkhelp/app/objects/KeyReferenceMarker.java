/*
 * Bundles one map marker, an optional circle or polygon, a string key and user data, plus an
 * integer usage flag. A new instance starts at MARKER_NEW. Each add method sets the flag to
 * MARKER_JUST_USED, and MARKER_NOT_USED is left for callers to assign.
 */
package com.telnenix.parkhelp.app.objects;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;

public class KeyReferenceMarker {
    public String key;
    public int reference;
    public Marker marker;
    public Object data;  //User data
    public Circle circle;
    public Polygon polygon;
    public static final int MARKER_NEW = -1;
    public static final int MARKER_NOT_USED = 0;
    public static final int MARKER_JUST_USED = 1;

    public KeyReferenceMarker() {
        key="";
        reference=MARKER_NEW;
        data=null;
        polygon=null;
    }

    /**
     * Sets circle to null, so any circle attached earlier by addMarkerAndCircle is dropped here;
     * polygon is kept.
     */
    public void addMarker(Marker marker){
        this.marker=marker;
        reference=MARKER_JUST_USED;
        circle=null;
    }

    public void addPolygon (Polygon polygon){
        this.polygon=polygon;
        reference=MARKER_JUST_USED;
    }

    public void addMarkerAndCircle (Circle circle, Marker marker){
        this.marker=marker;
        reference=MARKER_JUST_USED;
        this.circle=circle;
    }

    /**
     * A null argument is ignored, so data set earlier cannot be cleared through this method.
     */
    public void addData(Object data){
        if (data!=null) {
            this.data=data;
        }
    }
}
