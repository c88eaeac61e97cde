/*
 * Fetches the zoom threshold from the web service. It sends only OS and the Android release
 * through ManageRequest under the get-zoom-threshold tag, and parses the JSON object reply into
 * ZoomThreshold.
 */
package com.telnenix.parkhelp.app.wrappers;

import android.content.Context;
import android.os.Build;

import com.telnenix.parkhelp.app.Constants;
import com.telnenix.parkhelp.app.R;
import com.telnenix.parkhelp.app.helpers.SharedPreferencesHelper;
import com.telnenix.parkhelp.app.interfaces.ApiListener;
import com.telnenix.parkhelp.app.objects.ws.ZoomThreshold;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ZoomThresholdWrapper extends BaseWrapper< ZoomThreshold> {


    public ZoomThresholdWrapper(Context context) { super(context); }

    /**
     * The query is ?OS=Android&Version= followed by Build.VERSION.RELEASE. Any exception while
     * building is prefixed with the Atencion string and passed to onFailed, or dropped when the
     * listener is null.
     */
    public void GetZoom(final ApiListener<ZoomThreshold> listener){
        try {
            SharedPreferencesHelper spf = new SharedPreferencesHelper(context);

            List<Map.Entry<String, String>> params = new ArrayList<Map.Entry<String, String>>();
            params.add(new AbstractMap.SimpleEntry<String, String>("OS", "Android"));
            params.add(new AbstractMap.SimpleEntry<String, String>("Version", Build.VERSION.RELEASE.toString()));

            String url = Constants.WebService_GetZoomThresholdURL();
            ManageRequest(url, params, listener, ZoomThreshold.class, Constants.VOLLEY_TAG_GETZOOMTHRESHOLD);

        } catch (Exception ex) {
            if (listener != null) {
                listener.onFailed(context.getString(R.string.Atencion) + " " + ex.getMessage(), ex);
            }
        }
    }
}
