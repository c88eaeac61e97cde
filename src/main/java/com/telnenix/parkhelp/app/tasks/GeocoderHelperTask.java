/*
 * doInBackground URL-encodes the criteria, fetches the reply through DirectionsTask.getJSON and
 * turns the first result's geometry location into a LatLng with DirectionsTask.toLatLng.
 * onPostExecute reports on the main thread. An empty results array fails with the service status
 * as its message. Any exception fails with that exception's message, including a missing results
 * or location key.
 */
package com.telnenix.parkhelp.app.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;
import com.telnenix.parkhelp.app.BuildConfig;
import com.telnenix.parkhelp.app.interfaces.ApiListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * Looks an address up in the geocoding service (Google Geocoding JSON format) when the device
 * Geocoder can't; the first result's location is the answer.
 */
public class GeocoderHelperTask extends AsyncTask<Void, Void, LatLng> {

    private ApiListener<LatLng> listener;
    private String criteria;
    private String error = null;

    public GeocoderHelperTask(Context context, ApiListener<LatLng> listener, String criteria) {
        this.listener = listener;
        this.criteria = criteria;
    }

    @Override
    protected LatLng doInBackground(Void... params) {
        try {
            // URLEncoder turns spaces into + and commas into %2C, so "Main St, 5" is sent as
            // Main+St%2C+5.
            JSONObject json = DirectionsTask.getJSON(BuildConfig.GEOCODING_URL + "?address=" + URLEncoder.encode(criteria, "UTF-8"));
            JSONArray results = json.getJSONArray("results");
            if (results.length() == 0) {
                error = json.optString("status");
                return null;
            }
            return DirectionsTask.toLatLng(results.getJSONObject(0).getJSONObject("geometry").getJSONObject("location"));
        } catch (Exception e) {
            error = e.getMessage();
            return null;
        }
    }

    @Override
    protected void onPostExecute(LatLng result) {
        if (result != null) {
            listener.onResponse(result);
        } else {
            // A null result always means failure, and the throwable passed is always null.
            listener.onFailed(error, null);
        }
    }
}
