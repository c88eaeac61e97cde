/*
 * Jackson-mapped full record of one parking facility: address and phone, coordinates, space
 * counts, tariff, score, a set of boolean facility flags, restrictions, a timetable and a city id.
 * Its id key is "ID", while Parking uses "Id", and Dist is a float here but a String in Parking,
 * so the two types cannot share one JSON mapping.
 */
package com.telnenix.parkhelp.app.objects.ws;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParkingDetail extends BaseObject {
    @JsonProperty("ID")
    public long id;
    @JsonProperty("Name")
    public String name;
    @JsonProperty("Address")
    public String address;
    @JsonProperty("Lat")
    public double latitude;
    @JsonProperty("Lon")
    public double longitude;
    /**
     * Read as a number, so a Dist value that is not numeric fails the whole read.
     */
    @JsonProperty("Dist")
    public float distance;
    @JsonProperty("AllSpcs")
    public int numero_total_plazas;
    @JsonProperty("AvSpcs")
    public int numero_plazas_libres;
    @JsonProperty("MaxTime")
    public String maxtime;
    @JsonProperty("Phone")
    public String phone;
    @JsonProperty("Trff")
    public float tarifa_media;
    @JsonProperty("Score")
    public float score;
    @JsonProperty("WC")
    public boolean wc;
    @JsonProperty("Cash")
    public boolean cash;
    @JsonProperty("Card")
    public boolean card;
    @JsonProperty("Mobile")
    public boolean mobile;
    @JsonProperty("Scrty")
    public boolean seguridad;
    @JsonProperty("Indoor")
    public boolean indoor;
    @JsonProperty("Disabled")
    public boolean discapacitados;
    @JsonProperty("ElecVeh")
    public boolean vehiculos_electricos;
    @JsonProperty("Restrict")
    public String restricciones;
    @JsonProperty("TmTbl")
    public String horario;
    @JsonProperty("CityId")
    public long city_id;
}
