/*
 * getInstance builds the single queue on first use. The method is synchronized, so concurrent
 * first calls still create only one queue. Later calls ignore their context argument. A request is
 * tagged as it is added, and cancelPendingRequests drops everything still queued under that tag.
 */
package com.telnenix.parkhelp.app.helpers;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

/**
 * One Volley request queue for the whole app.
 */
public class VolleyHelper {

    private static VolleyHelper instance = null;
    private RequestQueue requestQueue;

    private VolleyHelper(Context context) {
        // Using the application context means the queue never holds on to an activity passed in
        // here.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized VolleyHelper getInstance(Context context) {
        if (instance == null) {
            instance = new VolleyHelper(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request, Object tag) {
        request.setTag(tag);
        requestQueue.add(request);
    }

    public void cancelPendingRequests(Object tag) {
        requestQueue.cancelAll(tag);
    }

    /**
     * The HTTP status when the server answered, else the error's own message or kind.
     */
    public String getVolleyErrorMessage(VolleyError error) {
        // A 404 reply gives "HTTP 404". An error with no response and no message falls through to
        // its class name, for example TimeoutError.
        if (error.networkResponse != null) {
            return "HTTP " + error.networkResponse.statusCode;
        }
        if (error.getMessage() != null) {
            return error.getMessage();
        }
        return error.getClass().getSimpleName();
    }
}
