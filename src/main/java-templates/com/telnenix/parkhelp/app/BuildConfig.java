package com.telnenix.parkhelp.app;

/**
 * Build settings, generated from the properties in pom.xml as a Gradle build would generate them.
 */
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.telnenix.parkhelp.app";
    public static final boolean SHOW_DEBUG_GRID = ${buildconfig.showDebugGrid};
    public static final boolean USING_DOLLAR = ${buildconfig.usingDollar};
    // Addresses of the web service and of the directions and geocoding services.
    public static final String WS_URL = "${buildconfig.wsUrl}";
    public static final String DIRECTIONS_URL = "${buildconfig.directionsUrl}";
    public static final String GEOCODING_URL = "${buildconfig.geocodingUrl}";
}
