/*
 * Jackson-mapped named place with a type code, coordinates and a space count. toString returns the
 * name, so the place prints as its name alone.
 */
package com.telnenix.parkhelp.app.objects.ws;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Summary extends BaseObject {
    @JsonProperty("Name")
    public String name;
    @JsonProperty("Type")
    public int type;
    @JsonProperty("Lat")
    public double latitude;
    @JsonProperty("Lon")
    public double longitude;
    @JsonProperty("Spcs")
    public int spaces;

    @Override
    public String toString(){
        return name;
    }
}
