/*
 * Shared request plumbing for the web-service wrappers. A subclass builds query parameters and
 * calls ManageRequest for a JSON object reply or ManageRequestArray for a JSON array reply. Each
 * call appends the parameters to the URL and queues a Volley request under a tag through
 * VolleyHelper. On success the reply goes to a ParserTask, which maps it onto the response class
 * with the shared Jackson mapper. Volley errors and exceptions thrown while building go to the
 * listener's onFailed.
 */
package com.telnenix.parkhelp.app.wrappers;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.telnenix.parkhelp.app.R;
import com.telnenix.parkhelp.app.helpers.JacksonJSONHelper;
import com.telnenix.parkhelp.app.helpers.VolleyHelper;
import com.telnenix.parkhelp.app.interfaces.ApiListener;
import com.telnenix.parkhelp.app.objects.TemporalComputing;
import com.telnenix.parkhelp.app.tasks.ParserTask;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseWrapper<T> {

    /**
     * One configured Jackson mapper per wrapper, passed to every ParserTask the wrapper starts.
     */
    ObjectMapper mapper = JacksonJSONHelper.Initialize();
    Context context;
    VolleyHelper volleyHelper;
    RequestQueue rq;
    ApiListener<T> listener;

    protected Messenger messenger;
    protected Handler handler;
    protected Message message;

    /**
     * Process-wide singleton. Its volley_last_request_hash_code field is written before each
     * request and read when a reply arrives.
     */
    TemporalComputing temporal_computing;

    public BaseWrapper(Context _context) {
        context = _context;
        volleyHelper = VolleyHelper.getInstance(_context);
        rq = volleyHelper.getRequestQueue();
        temporal_computing = TemporalComputing.getInstance();
    }

    public void ManageRequest(String url, List<Map.Entry<String, String>> params, final ApiListener<T> listener, final Class responseClass, Object tag) {
        try {
            // A null or empty tag falls back to the default tag and skips the cancel call. A named
            // tag is first passed to cancelPendingRequests, so repeated calls to one endpoint go
            // through that cancel before the new request is queued.
            if(tag == null || tag.equals("")){
                tag = "VOLLEY_CS_TAG";
            }else{
                volleyHelper.cancelPendingRequests(tag);
            }

            // Records this queue's hash code in the shared singleton; onResponse parses a reply
            // only while the stored value equals rq.hashCode().
            temporal_computing.volley_last_request_hash_code = rq.hashCode();
            boolean firstParam = true;
            String separatorChar = "&";
            // Builds the query string in list order, joining the first entry with ? and the rest
            // with &. For example, base plus [(OS, Android), (Id, 7)] gives base?OS=Android&Id=7.
            // Keys and values are appended as given, repeated keys give repeated pairs, and an
            // empty list leaves the URL unchanged.
            for (Map.Entry<String, String> entry : params) {
                separatorChar = "&";
                if(firstParam){ firstParam = false; separatorChar = "?"; }
                url += separatorChar + entry.getKey() + "=" + entry.getValue();
            }
            // Passing a null body to this constructor makes the request a GET.
            JsonObjectRequest req = new JsonObjectRequest(url,null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if(rq.hashCode()==temporal_computing.volley_last_request_hash_code){
                        ManageResponse(response, listener, (Class<T>)responseClass);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Errors skip the hash-code check and are turned into text by VolleyHelper;
                    // with a null listener they are dropped.
                    if (listener != null) {
                        listener.onFailed(volleyHelper.getVolleyErrorMessage(error), error);
                    }
                }
            });
            req.setTag(tag);
            volleyHelper.addToRequestQueue(req,tag);
        } catch (Exception ex) {
            if (listener != null) {
                listener.onFailed(context.getString(R.string.Atencion) + " " + ex.getMessage(), ex);
            }
        }
    }

    /**
     * Same flow as ManageRequest, but expects a top-level JSON array and hands it to
     * ManageResponseArray.
     */
    public void ManageRequestArray(String url, List<Map.Entry<String, String>> params, final ApiListener<T> listener, final Class responseClass, Object tag) {
        try {
            if(tag == null || tag.equals("")){
                tag = "VOLLEY_CS_TAG";
            }else{
                volleyHelper.cancelPendingRequests(tag);
            }

            temporal_computing.volley_last_request_hash_code = rq.hashCode();
            boolean firstParam = true;
            String separatorChar = "&";
            for (Map.Entry<String, String> entry : params) {
                separatorChar = "&";
                if(firstParam){ firstParam = false; separatorChar = "?"; }
                url += separatorChar + entry.getKey() + "=" + entry.getValue();
            }
            JsonArrayRequest req = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    if(rq.hashCode()==temporal_computing.volley_last_request_hash_code) {
                        ManageResponseArray(response, listener, (Class<T>) responseClass);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (listener != null) {
                        listener.onFailed(volleyHelper.getVolleyErrorMessage(error), error);
                    }
                }
            });
            req.setTag(tag);
            volleyHelper.addToRequestQueue(req,tag);
        } catch (Exception ex) {
            if (listener != null) {
                listener.onFailed(context.getString(R.string.Atencion) + " " + ex.getMessage(), ex);
            }
        }
    }

    /**
     * Parsing runs on the AsyncTask thread pool rather than the serial executor, so several
     * replies can be parsed at once.
     */
    private void ManageResponse(JSONObject response, ApiListener<T> listener, Class<T> responseClass) {
        ParserTask<T> parserTask = new ParserTask(context, response, mapper, listener, responseClass);
        parserTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void ManageResponseArray(JSONArray response, ApiListener<T> listener, Class<T> responseClass) {
        ParserTask<T> parserTask = new ParserTask(context, response, mapper, listener, responseClass);
        parserTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
