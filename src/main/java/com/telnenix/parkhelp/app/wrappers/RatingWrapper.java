/*
 * Submits a score either for one parking or for a list of spaces. Both methods add OS and Version
 * plus their own parameters, call ManageRequest under the same rating tag, and parse the JSON
 * object reply into RatingResult. Because they share the tag, a rating of either kind passes that
 * tag to cancelPendingRequests before it is queued.
 */
package com.telnenix.parkhelp.app.wrappers;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.telnenix.parkhelp.app.Constants;
import com.telnenix.parkhelp.app.R;
import com.telnenix.parkhelp.app.helpers.SharedPreferencesHelper;
import com.telnenix.parkhelp.app.interfaces.ApiListener;
import com.telnenix.parkhelp.app.objects.ws.RatingResult;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RatingWrapper extends BaseWrapper<RatingResult>  {

    public RatingWrapper (Context context) { super(context); }

    /**
     * Sends Id and Score for one parking. On a build failure the exception message is also logged
     * under the WS tag before onFailed is called.
     */
    public void RateParking(Long parking, Integer score, final ApiListener<RatingResult> listener){
        try {
            SharedPreferencesHelper spf = new SharedPreferencesHelper(context);

            List<Map.Entry<String, String>> params = new ArrayList<Map.Entry<String, String>>();
            params.add(new AbstractMap.SimpleEntry<String, String>("OS", "Android"));
            params.add(new AbstractMap.SimpleEntry<String, String>("Version", Build.VERSION.RELEASE.toString()));
            params.add(new AbstractMap.SimpleEntry<String, String>("Id", parking.toString()));
            params.add(new AbstractMap.SimpleEntry<String, String>("Score", score.toString()));

            String url = Constants.WebService_GetRatingParkingURL();
            ManageRequest(url, params, listener, RatingResult.class, Constants.VOLLEY_TAG_RATING_PARKING);

        } catch (Exception ex) {
            Log.d("WS", String.valueOf(ex.getMessage()));
            if (listener != null) {
                listener.onFailed(context.getString(R.string.Atencion) + " " + ex.getMessage(), ex);
            }
        }
    }

    /**
     * Score comes before one Ids pair per space, so score 4 with spaces [3, 8] ends the query with
     * &Score=4&Ids=3&Ids=8. An empty list sends no Ids at all, and a null list or entry ends in
     * onFailed.
     */
    public void RateSpace(List<Integer> spaces, Integer score, final ApiListener<RatingResult> listener){
        try {
            SharedPreferencesHelper spf = new SharedPreferencesHelper(context);

            List<Map.Entry<String, String>> params = new ArrayList<Map.Entry<String, String>>();
            params.add(new AbstractMap.SimpleEntry<String, String>("OS", "Android"));
            params.add(new AbstractMap.SimpleEntry<String, String>("Version", Build.VERSION.RELEASE.toString()));
            params.add(new AbstractMap.SimpleEntry<String, String>("Score", score.toString()));
            for (Integer s: spaces){
                params.add(new AbstractMap.SimpleEntry<String, String>("Ids", s.toString()));
            }

            String url = Constants.WebService_GetRatingSpaceURL();
            ManageRequest(url, params, listener, RatingResult.class, Constants.VOLLEY_TAG_RATING_PARKING);

        } catch (Exception ex) {
            if (listener != null) {
                listener.onFailed(context.getString(R.string.Atencion) + " " + ex.getMessage(), ex);
            }
        }
    }
}
