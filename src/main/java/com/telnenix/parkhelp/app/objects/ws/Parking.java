/*
 * Jackson-mapped parking facility as listed inside a cell: a position, distance and max time as
 * strings, a score, total and free space counts, and an average tariff.
 */
package com.telnenix.parkhelp.app.objects.ws;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Parking extends BaseObject {
    @JsonProperty("Id")
    public long id;
    @JsonProperty("Lat")
    public double latitude;
    @JsonProperty("Lon")
    public double longitude;
    @JsonProperty("Dist")
    public String distancia;
    @JsonProperty("Name")
    public String name;
    @JsonProperty("MaxTime")
    public String maxtime;
    @JsonProperty("Score")
    public float score;
    @JsonProperty("AllSpcs")
    public int numero_total_plazas;
    @JsonProperty("AvSpcs")
    public int numero_plazas_libres;
    @JsonProperty("Trff")
    public float tarifa_media;

    /**
     * Formats with two decimals in the default locale, so 1.5 gives "1.50", or "1,50" where the
     * comma is the decimal separator.
     */
    public String getTarifaMedia(){
        return String.format("%.2f",tarifa_media);
    }
}
