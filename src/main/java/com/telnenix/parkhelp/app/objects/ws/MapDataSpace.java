/*
 * Jackson-mapped single space with ids, coordinates, max time, score, status and type codes, a
 * timetable string and an average tariff. Keys absent from the JSON leave the Java defaults of 0,
 * 0.0 or null.
 */
package com.telnenix.parkhelp.app.objects.ws;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MapDataSpace extends BaseObject{
    @JsonProperty("Id")
    public int id;

    @JsonProperty("PkgId")
    public int pkgId;

    @JsonProperty("Lat")
    public double latitude;

    @JsonProperty("Lon")
    public double longitude;

    @JsonProperty("MaxTime")
    public float maxtime;

    @JsonProperty("Score")
    public float score;

    @JsonProperty("Status")
    public int status;

    @JsonProperty("Type")
    public int type;

    @JsonProperty("TmTbl")
    public String horarioPlazas;

    @JsonProperty("Trff")
    public float tarifaMedia;
}
