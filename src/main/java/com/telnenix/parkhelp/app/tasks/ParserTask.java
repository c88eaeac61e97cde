/*
 * The json object is turned back into text with toString and read by Jackson into responseClass.
 * Any exception is kept in error and reported later from onPostExecute. Failure messages start
 * with the R.string.Atencion text, followed by the exception message.
 */
package com.telnenix.parkhelp.app.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.telnenix.parkhelp.app.R;
import com.telnenix.parkhelp.app.interfaces.ApiListener;

/**
 * Maps a JSONObject or JSONArray onto responseClass off the main thread, then hands the result to
 * the listener, which may be null.
 */
public class ParserTask<T> extends AsyncTask<Void, Void, T> {

    private Context context;
    private Object json;
    private ObjectMapper mapper;
    private ApiListener<T> listener;
    private Class<T> responseClass;
    private Exception error = null;

    public ParserTask(Context context, Object json, ObjectMapper mapper, ApiListener<T> listener, Class<T> responseClass) {
        this.context = context;
        this.json = json;
        this.mapper = mapper;
        this.listener = listener;
        this.responseClass = responseClass;
    }

    @Override
    protected T doInBackground(Void... params) {
        try {
            // Only the toString text matters, so the same task accepts both a JSONObject and a
            // JSONArray.
            return mapper.readValue(json.toString(), responseClass);
        } catch (Exception e) {
            error = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(T result) {
        // With no listener, the result is dropped, and so is any error.
        if (listener == null) return;
        // Success is decided by error alone, not by the result being non-null.
        if (error != null) {
            listener.onFailed(context.getString(R.string.Atencion) + " " + error.getMessage(), error);
        } else {
            listener.onResponse(result);
        }
    }
}
