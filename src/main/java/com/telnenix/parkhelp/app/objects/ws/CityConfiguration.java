/*
 * Jackson-mapped per-city settings: a name, logo and welcome-image strings, center coordinates,
 * zoom levels for two map providers, and two integer lists. Both lists start empty, so a response
 * that lacks SpcType or Pkg still leaves an empty list rather than null.
 */
package com.telnenix.parkhelp.app.objects.ws;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CityConfiguration extends BaseObject{
    @JsonProperty("Id")
    public int id;

    @JsonProperty("Name")
    public String name;

    @JsonProperty("SmallLogo")
    public String smallLogo;

    @JsonProperty("MenuLogo")
    public String menuLogo;

    @JsonProperty("WelcomeImg")
    public String welcomeImage;

    @JsonProperty("Lat")
    public double latitude;

    @JsonProperty("Lon")
    public double longitude;

    @JsonProperty("GoogleZoom")
    public int googleZoom;

    @JsonProperty("AppleZoom")
    public int appleZoom;

    @JsonProperty("SpcType")
    public List<Integer> spcTypeList= new ArrayList<Integer>();

    @JsonProperty("Pkg")
    public List<Integer> parkingList= new ArrayList<Integer>();

    /**
     * Returns name, so a configuration prints as its city name, or as null when Name was absent.
     */
    @Override
    public String toString(){
        return name;
    }
}
