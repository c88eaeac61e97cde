/*
 * Jackson-mapped city entry with an id, a name, coordinates and a description; unknown keys are
 * ignored.
 */
package com.telnenix.parkhelp.app.objects.ws;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class City extends BaseObject {
    @JsonProperty("Id")
    public long id;
    @JsonProperty("Name")
    public String name;
    @JsonProperty("Lat")
    public double latitude;
    @JsonProperty("Lon")
    public double longitude;
    @JsonProperty("Desc")
    public String description;
}
