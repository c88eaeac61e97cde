/*
 * Jackson-mapped group of spaces within a cell: a type code, max time, score, counts, ids, a
 * tariff range and a timetable. Constants name the type codes 1 to 7 and two further markers, and
 * GetSpaceIcon maps a type code to a marker drawable. The three tariff getters format the floats
 * for display.
 */
package com.telnenix.parkhelp.app.objects.ws;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.telnenix.parkhelp.app.R;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Space extends BaseObject {
    /**
     * NO_SPACE (0) sits below the type codes and MAX_SPACES (7) equals the highest one,
     * SPACE_TYPE_FREE.
     */
    public static final int NO_SPACE=0;
    public static final int MAX_SPACES=7;

    /**
     * 15 and 16 lie outside 1..7, so these markers never coincide with a space type code.
     */
    public static final int IS_PARKIMETER=16;
    public static final int IS_PARKING=15;

    public static final int SPACE_TYPE_LOAD_UNLOAD=1;
    public static final int SPACE_TYPE_DISABLED=2;
    public static final int SPACE_TYPE_RESERVED=3;
    public static final int SPACE_TYPE_TAXIS=4;
    public static final int SPACE_TYPE_ELECTRIC=5;
    public static final int SPACE_TYPE_PAYMENT=6;
    public static final int SPACE_TYPE_FREE=7;

    @JsonProperty("Type")
    public int type;
    @JsonProperty("MaxTime")
    public float maxtime;
    @JsonProperty("Score")
    public float score;
    @JsonProperty("NumInStat")
    public int numeroTotalPlazasSegunEstado;
    @JsonProperty("NumTotal")
    public int numeroTotalPlazasCelda;
    /**
     * Null when the IdList key is absent.
     */
    @JsonProperty("IdList")
    public List<Integer> idlist;
    /**
     * The tariffs default to 0, so a missing key formats as "0.00".
     */
    @JsonProperty("TrffMin")
    public float tarifaMinima=0;
    @JsonProperty("Trff")
    public float tarifaMedia=0;
    @JsonProperty("TrffMax")
    public float tarifaMaxima=0;
    @JsonProperty("TmTbl")
    public String horarioPlazas;

    /**
     * Each getter formats with two decimals in the default locale, so 2.5 gives "2.50".
     */
    public String getTarifaMedia(){
        return String.format("%.2f",tarifaMedia);
    }
    public String getTarifaMaxima(){
        return String.format("%.2f",tarifaMaxima);
    }
    public String getTarifaMinima(){
        return String.format("%.2f",tarifaMinima);
    }

    /**
     * Starts from the generic marker and swaps in a type-specific drawable for codes 1..7. Any
     * other code, including 0, 15 and 16, keeps the generic marker, so 4 gives marker_taxi and 9
     * gives marker.
     */
    public static int GetSpaceIcon (int type){
        int icon=R.drawable.marker;
        switch(type) {
            case Space.SPACE_TYPE_LOAD_UNLOAD:
                icon = R.drawable.marker_carga_descarga;
                break;
            case Space.SPACE_TYPE_DISABLED:
                icon = R.drawable.marker_discapacitados;
                break;
            case Space.SPACE_TYPE_RESERVED:
                icon = R.drawable.marker_reservado;
                break;
            case Space.SPACE_TYPE_TAXIS:
                icon = R.drawable.marker_taxi;
                break;
            case Space.SPACE_TYPE_ELECTRIC:
                icon = R.drawable.marker_electricos;
                break;
            case Space.SPACE_TYPE_PAYMENT:
                icon = R.drawable.marker_pago;
                break;
            case Space.SPACE_TYPE_FREE:
                icon = R.drawable.marker_gratis;
                break;
            default:
                break;
        }
        return icon;
    }



}
