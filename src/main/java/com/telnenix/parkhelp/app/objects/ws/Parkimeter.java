/*
 * Jackson-mapped payment meter: an id, a position, a name, and mobile, cash and card payment
 * flags. Any flag missing from the JSON reads as false.
 */
package com.telnenix.parkhelp.app.objects.ws;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Parkimeter extends BaseObject {
    @JsonProperty("Id")
    public long id;
    @JsonProperty("Lat")
    public double latitude;
    @JsonProperty("Lon")
    public double longitude;
    @JsonProperty("Name")
    public String name;
    @JsonProperty("Mobile")
    public boolean mobile;
    @JsonProperty("Cash")
    public boolean cash;
    @JsonProperty("Card")
    public boolean card;
}
