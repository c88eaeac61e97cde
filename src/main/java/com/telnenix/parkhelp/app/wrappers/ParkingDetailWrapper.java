/*
 * Fetches the detail of one parking by id through ManageRequest under the get-details tag, and
 * parses the JSON object reply into ParkingDetail.
 */
package com.telnenix.parkhelp.app.wrappers;

import android.content.Context;
import android.os.Build;

import com.telnenix.parkhelp.app.Constants;
import com.telnenix.parkhelp.app.R;
import com.telnenix.parkhelp.app.helpers.SharedPreferencesHelper;
import com.telnenix.parkhelp.app.interfaces.ApiListener;
import com.telnenix.parkhelp.app.objects.ws.ParkingDetail;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ParkingDetailWrapper extends BaseWrapper< ParkingDetail>  {

    public ParkingDetailWrapper (Context context) { super(context); }

    /**
     * Sends OS, Version, the id and a fixed Type of 1, so Id 42 ends the query with &Id=42&Type=1.
     * A null id throws before queuing; the exception goes to onFailed when a listener is given.
     */
    public void GetDetail(Long Id, final ApiListener<ParkingDetail> listener){
        try {
            SharedPreferencesHelper spf = new SharedPreferencesHelper(context);

            List<Map.Entry<String, String>> params = new ArrayList<Map.Entry<String, String>>();
            params.add(new AbstractMap.SimpleEntry<String, String>("OS", "Android"));
            params.add(new AbstractMap.SimpleEntry<String, String>("Version", Build.VERSION.RELEASE.toString()));
            params.add(new AbstractMap.SimpleEntry<String, String>("Id", Id.toString()));
            params.add(new AbstractMap.SimpleEntry<String, String>("Type", "1"));

            String url = Constants.WebService_GetDetailURL();
            ManageRequest(url, params, listener, ParkingDetail.class, Constants.VOLLEY_TAG_GETDETAILS);

        } catch (Exception ex) {
            if (listener != null) {
                listener.onFailed(context.getString(R.string.Atencion) + " " + ex.getMessage(), ex);
            }
        }
    }
}
