/*
 * Jackson-mapped response that bundles a distance, grid outlines, cities, cells and spaces. Every
 * list starts empty, so an omitted key leaves an empty list, while a key that is present with JSON
 * null sets the field to null.
 */
package com.telnenix.parkhelp.app.objects.ws;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MapData extends BaseObject {

    @JsonProperty("DIST")
    public long distance;

    @JsonProperty("GRID")
    public List<Grid> gridList;

    @JsonProperty("CITY")
    public List<City> cities =new ArrayList<City>();


    @JsonProperty("CELL")
    public List<Cell> cells =new ArrayList<Cell>();

    @JsonProperty("SPCS")
    public List<MapDataSpace> mapDataSpaces =new ArrayList<MapDataSpace>();

    /**
     * gridList is created here rather than at its declaration; either way it is empty before
     * Jackson fills the fields.
     */
    public MapData(){
        super();
        gridList=new ArrayList<Grid>();
    }
}
