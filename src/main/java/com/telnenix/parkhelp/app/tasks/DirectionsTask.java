/*
 * doInBackground builds a GET query from the two points and the mode, fetches it with getJSON and
 * keeps only the first route. onPostExecute then calls onResponse with the route, or onFailed with
 * the recorded error and a null throwable. Any status other than OK, an empty routes array or any
 * exception ends with a null result. In that case error holds the status or the exception message.
 * GeocoderHelperTask also uses getJSON and toLatLng.
 */
package com.telnenix.parkhelp.app.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;
import com.telnenix.parkhelp.app.BuildConfig;
import com.telnenix.parkhelp.app.interfaces.ApiListener;
import com.telnenix.parkhelp.app.objects.GAPIRoute;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Asks the directions service (Google Directions JSON format) for a route and fills a GAPIRoute
 * with the decoded overview polyline and the route bounds.
 */
public class DirectionsTask extends AsyncTask<Void, Void, GAPIRoute> {

    private ApiListener<GAPIRoute> listener;
    private LatLng from, to;
    private String mode;
    private String error = null;

    public DirectionsTask(Context context, ApiListener<GAPIRoute> listener, LatLng from, LatLng to, String mode) {
        this.listener = listener;
        this.from = from;
        this.to = to;
        this.mode = mode;
    }

    @Override
    protected GAPIRoute doInBackground(Void... params) {
        try {
            // Coordinates use Java's default double text and the mode is appended unencoded; the
            // point (40.4, -3.7) becomes origin=40.4,-3.7.
            JSONObject json = getJSON(BuildConfig.DIRECTIONS_URL
                    + "?origin=" + from.latitude + "," + from.longitude
                    + "&destination=" + to.latitude + "," + to.longitude
                    + "&mode=" + mode);
            // optString gives "" when status is missing, so a reply without a status also fails
            // here. The status is checked first, so a routes key is only needed when the status is
            // OK.
            if (!"OK".equals(json.optString("status")) || json.getJSONArray("routes").length() == 0) {
                error = json.optString("status");
                return null;
            }
            JSONObject route = json.getJSONArray("routes").getJSONObject(0);
            JSONObject bounds = route.getJSONObject("bounds");
            GAPIRoute result = new GAPIRoute();
            result.north_east_corner = toLatLng(bounds.getJSONObject("northeast"));
            result.south_west_corner = toLatLng(bounds.getJSONObject("southwest"));
            result.route_points = decodePolyline(route.getJSONObject("overview_polyline").getString("points"));
            return result;
        } catch (Exception e) {
            // JSON errors, network errors and polyline errors all reduce to their message, which
            // may be null.
            error = e.getMessage();
            return null;
        }
    }

    @Override
    protected void onPostExecute(GAPIRoute result) {
        // Runs on the main thread. A null result is the only failure signal, because
        // doInBackground returns null in every error path.
        if (result != null) {
            listener.onResponse(result);
        } else {
            listener.onFailed(error, null);
        }
    }

    /**
     * Throws JSONException when lat or lng is missing or not a number, and callers turn that into
     * a failure.
     */
    static LatLng toLatLng(JSONObject location) throws org.json.JSONException {
        return new LatLng(location.getDouble("lat"), location.getDouble("lng"));
    }

    /**
     * Reads the whole answer of a GET as a JSON object.
     */
    static JSONObject getJSON(String url) throws IOException, org.json.JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder body = new StringBuilder();
            String line;
            // Lines are joined without newlines; that is harmless for JSON, where line breaks are
            // only whitespace between tokens.
            while ((line = reader.readLine()) != null) {
                body.append(line);
            }
            reader.close();
            return new JSONObject(body.toString());
        } finally {
            // Runs even when reading or parsing throws, so the connection is released on every
            // path.
            connection.disconnect();
        }
    }

    /**
     * Decodes an encoded polyline: each coordinate is the difference from the previous one, in
     * 1e-5 degrees, zig-zag signed and written 5 bits at a time from character 63 on.
     */
    public static ArrayList<LatLng> decodePolyline(String encoded) {
        ArrayList<LatLng> points = new ArrayList<LatLng>();
        int index = 0, lat = 0, lng = 0;
        // Each pass reads a latitude delta and then a longitude delta. An empty string gives an
        // empty list, and a string that ends in the middle of a coordinate makes charAt throw
        // StringIndexOutOfBoundsException.
        while (index < encoded.length()) {
            int[] delta = new int[2];
            for (int coordinate = 0; coordinate < 2; coordinate++) {
                int b, shift = 0, value = 0;
                do {
                    // The character 'A' (65) gives 2, and '?' (63) gives 0. A result of 0x20 or
                    // more means another 5-bit chunk follows.
                    b = encoded.charAt(index++) - 63;
                    // Chunks arrive least significant first, each one shifted 5 bits further left
                    // than the one before.
                    value |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                // The low bit carries the sign: value 3 decodes to ~1 = -2, and value 4 decodes to
                // 2.
                delta[coordinate] = (value & 1) != 0 ? ~(value >> 1) : (value >> 1);
            }
            lat += delta[0];
            lng += delta[1];
            // Running sums in 1e-5 degrees: "A?" decodes to the single point (0.00001, 0), and
            // "??" decodes to (0, 0).
            points.add(new LatLng(lat / 1e5, lng / 1e5));
        }
        return points;
    }
}
