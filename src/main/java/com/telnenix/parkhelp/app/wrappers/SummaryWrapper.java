/*
 * Requests parking summaries for a city. The city's parking ids, and the space types it shares
 * with the user's stored selection, become repeated query parameters. ManageRequestArray parses
 * the JSON array reply into Summaries under the get-summary tag.
 */
package com.telnenix.parkhelp.app.wrappers;

import android.content.Context;
import android.os.Build;

import com.telnenix.parkhelp.app.Constants;
import com.telnenix.parkhelp.app.R;
import com.telnenix.parkhelp.app.helpers.SharedPreferencesHelper;
import com.telnenix.parkhelp.app.interfaces.ApiListener;
import com.telnenix.parkhelp.app.objects.ws.CityConfiguration;
import com.telnenix.parkhelp.app.objects.ws.Summaries;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SummaryWrapper extends BaseWrapper<Summaries> {

    public SummaryWrapper(Context context) {
        super(context);
    }

    public void getSummary(CityConfiguration cityConfiguration, final ApiListener<Summaries> listener){
        try {
            SharedPreferencesHelper spf = new SharedPreferencesHelper(context);

            List<Map.Entry<String, String>> params = new ArrayList<Map.Entry<String, String>>();
            params.add(new AbstractMap.SimpleEntry<String, String>("OS", "Android"));
            params.add(new AbstractMap.SimpleEntry<String, String>("Version", Build.VERSION.RELEASE.toString()));

            // Each parking id adds a PkgId pair, in list order.
            for (Integer parking_id: cityConfiguration.parkingList) {
                params.add(new AbstractMap.SimpleEntry<String, String>("PkgId", parking_id.toString()));
            }

            // Works on a copy so the city configuration's list is not changed. Only types that are
            // also stored in preferences are kept, in city order: city [1, 2, 3] with stored [2,
            // 3, 7] leaves [2, 3]. An empty result sends no SpcType, unlike the map-data request.
            List<Integer> spaces = new ArrayList<Integer>(cityConfiguration.spcTypeList);
            List<Integer> toRemove = new ArrayList<Integer>();
            for (Integer s : spaces){
                if (!spf.getTipoAparcamiento().contains(s)){
                    toRemove.add(s);
                }
            }
            spaces.removeAll(toRemove);

            for (Integer space_type_id: spaces) {
                params.add(new AbstractMap.SimpleEntry<String, String>("SpcType", space_type_id.toString()));
            }

            String url = Constants.WebService_GetSummaryURL();
            ManageRequestArray(url, params, listener, Summaries.class, Constants.VOLLEY_TAG_GET_SUMMARY);

        } catch (Exception ex) {
            if (listener != null) {
                listener.onFailed(context.getString(R.string.Atencion) + " " + ex.getMessage(), ex);
            }
        }
    }
}
