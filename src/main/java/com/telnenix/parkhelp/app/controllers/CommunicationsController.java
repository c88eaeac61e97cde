/*
 * Starts server requests and stores their results on the shared application object.
 * getMaxZoomLevels writes the returned zoom into app.maxZoomThreshold and only logs failures.
 * getCitiesConfiguration stores the city list in app.citiesConfiguration, then hands it to an
 * optional caller listener, to which it also forwards failures. The two calls are independent, so
 * neither waits for the other.
 */
package com.telnenix.parkhelp.app.controllers;

import android.content.Context;
import android.util.Log;

import com.telnenix.parkhelp.app.ParkHelpApplication;
import com.telnenix.parkhelp.app.interfaces.ApiListener;
import com.telnenix.parkhelp.app.objects.ws.CityConfigurations;
import com.telnenix.parkhelp.app.objects.ws.ZoomThreshold;
import com.telnenix.parkhelp.app.wrappers.GetCityConfigurationWrapper;
import com.telnenix.parkhelp.app.wrappers.ZoomThresholdWrapper;

public class CommunicationsController extends BaseController {

    public CommunicationsController(Context ctx, ParkHelpApplication app) {
        context = ctx;
        this.app = app;
    }

    /**
     * Get api max zoom level
     *
     */
    public void getMaxZoomLevels() {
        ZoomThresholdWrapper wrapper = new ZoomThresholdWrapper(context);
        wrapper.GetZoom(new ApiListener<ZoomThreshold>() {
            @Override
            public void onResponse(ZoomThreshold response) {
                // On failure the previous maxZoomThreshold stays in place.
                app.maxZoomThreshold = response.zoom;
            }

            @Override
            public void onFailed(String exceptionMessage, Throwable reason) {
                Log.e("ERROR", "Cant load zoomthreshold");
            }
        });
    }

    public void getCitiesConfiguration(final ApiListener<CityConfigurations> listener){
        GetCityConfigurationWrapper wrapper = new GetCityConfigurationWrapper(context);
        wrapper.GetCityConf(new ApiListener<CityConfigurations>() {
            @Override
            public void onResponse(CityConfigurations response) {
                // Stored before the listener runs, so code reached from the listener can already
                // read app.citiesConfiguration.
                app.citiesConfiguration = response;
                // The listener may be null for callers that only want the stored result.
                if(listener != null) listener.onResponse(response);
            }

            @Override
            public void onFailed(String exceptionMessage, Throwable reason) {
                // Forwarded before logging so the caller can react to the failure.
                if(listener != null) listener.onFailed(exceptionMessage,reason);
                Log.e("ERROR", "Cant load city configuration");

            }
        });
    }
}
