/*
 * Jackson-mapped map cell from the service. It holds a position, a radius, space counts and nested
 * lists of spaces, parkings and parkimeters; unknown JSON keys are skipped.
 */
package com.telnenix.parkhelp.app.objects.ws;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Cell extends BaseObject {
    @JsonProperty("Lat")
    public double latitude;
    @JsonProperty("Lon")
    public double longitude;
    @JsonProperty("Dist")
    public String distanciaUsuario;
    @JsonProperty("Spcs")
    public String numeroDePlazas;
    @JsonProperty("Rad")
    public int radius;
    @JsonProperty("Prcntg")
    public Float porcentajePlazas;

    @JsonProperty("SpcLst")
    public List<Space> spaceList;

    @JsonProperty("PkgLst")
    public List<Parking> parkingList;

    @JsonProperty("PkgMttrLst")
    public List<Parkimeter> parkimeterList;

    /**
     * Key built from the raw coordinates, so 40.4 and -3.7 give "40.4#-3.7", and two cells at the
     * same point share one key.
     */
    public String getUniqueID(){
        return String.valueOf(latitude)+"#"+String.valueOf(longitude);
    }

    /**
     * Clamps to 0..100, then formats with two decimals in the default locale, so 123.456 gives
     * "100.00" and 45.678 gives "45.68". Prcntg must have been present, because unboxing a null
     * Float throws.
     */
    public String getPorcentajePlazas(){
        float value=porcentajePlazas;

        if (value>100.0) value=100;

        if (value<0) value=0;

        return String.format("%.2f",value);
    }
}
