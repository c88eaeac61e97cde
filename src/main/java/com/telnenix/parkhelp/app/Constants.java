/*
 * Each address method appends an operation name directly to BuildConfig.WS_URL with no separator,
 * so the configured base must already end with whatever separator the service path needs. The tag
 * strings are handed to VolleyHelper.addToRequestQueue and later to cancelPendingRequests, which
 * cancels only the requests queued under that same tag object.
 */
package com.telnenix.parkhelp.app;

/**
 * Default settings, Volley tags and the web service addresses, built on BuildConfig.WS_URL.
 */
public class Constants {

    // Value of pref_categoria_avisos_tiempo that means no alarm is set.
    public static final int TIEMPO_AVISO_SIN_ALARMA = -1;

    public static final Integer DEFAULT_TIEMPO_AVISO = 15;
    public static final Integer DEFAULT_TIPO_VEHICULO = 1;
    public static final int DEFAULT_ESTADO_APARCAMIENTO = 0;
    public static final Boolean DEFAULT_PASARELA_PAGO = false;
    public static final boolean DEFAULT_CELL_GROUPING = false;

    /**
     * Each tag has a distinct value, so cancelling one kind of request leaves the other kinds in
     * the queue.
     */
    public static final String VOLLEY_TAG_GET_CITIES_CONFIGURATION = "VOLLEY_TAG_GET_CITIES_CONFIGURATION";
    public static final String VOLLEY_TAG_GETZOOMTHRESHOLD = "VOLLEY_TAG_GETZOOMTHRESHOLD";
    public static final String VOLLEY_TAG_GETELEMENTS = "VOLLEY_TAG_GETELEMENTS";
    public static final String VOLLEY_TAG_GETDETAILS = "VOLLEY_TAG_GETDETAILS";
    public static final String VOLLEY_TAG_GET_SUMMARY = "VOLLEY_TAG_GET_SUMMARY";
    public static final String VOLLEY_TAG_RATING_PARKING = "VOLLEY_TAG_RATING_PARKING";
    public static final String VOLLEY_TAG_SHOW_GRID = "VOLLEY_TAG_SHOW_GRID";

    /**
     * For a base ending in a slash, the operation name becomes the last path segment, so the
     * result ends in /GetCityConf.
     */
    public static String WebService_GetCityConfURL() { return BuildConfig.WS_URL + "GetCityConf"; }

    public static String WebService_GetZoomThresholdURL() { return BuildConfig.WS_URL + "GetZoomThreshold"; }

    public static String WebService_GetMapDataURL() { return BuildConfig.WS_URL + "GetMapData"; }

    public static String WebService_GetDetailURL() { return BuildConfig.WS_URL + "GetDetail"; }

    public static String WebService_GetSummaryURL() { return BuildConfig.WS_URL + "GetSummary"; }

    public static String WebService_GetRatingParkingURL() { return BuildConfig.WS_URL + "RateParking"; }

    public static String WebService_GetRatingSpaceURL() { return BuildConfig.WS_URL + "RateSpace"; }

    public static String WebService_ShowGridURL() { return BuildConfig.WS_URL + "ShowGrid"; }
}
