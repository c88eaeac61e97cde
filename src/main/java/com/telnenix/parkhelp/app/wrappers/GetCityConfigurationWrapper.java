/*
 * Requests the city configurations, identifying the client by OS and Android release. BaseWrapper
 * parses the JSON array reply into CityConfigurations.
 */
package com.telnenix.parkhelp.app.wrappers;

import android.content.Context;
import android.os.Build;

import com.telnenix.parkhelp.app.Constants;
import com.telnenix.parkhelp.app.R;
import com.telnenix.parkhelp.app.helpers.SharedPreferencesHelper;
import com.telnenix.parkhelp.app.interfaces.ApiListener;
import com.telnenix.parkhelp.app.objects.ws.CityConfigurations;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GetCityConfigurationWrapper extends BaseWrapper<CityConfigurations>  {

    public GetCityConfigurationWrapper(Context context) {

        super(context);
    }

    /**
     * Produces base?OS=Android&Version= followed by Build.VERSION.RELEASE and sends it through
     * ManageRequestArray under the cities-configuration tag. Exceptions while building go to
     * onFailed, prefixed with the Atencion string, unless the listener is null.
     */
    public void GetCityConf(final ApiListener<CityConfigurations> listener){
        try {
            SharedPreferencesHelper spf = new SharedPreferencesHelper(context);

            List<Map.Entry<String, String>> params = new ArrayList<Map.Entry<String, String>>();
            params.add(new AbstractMap.SimpleEntry<String, String>("OS", "Android"));
            params.add(new AbstractMap.SimpleEntry<String, String>("Version", Build.VERSION.RELEASE.toString()));

            String url = Constants.WebService_GetCityConfURL();
            ManageRequestArray(url, params, listener, CityConfigurations.class, Constants.VOLLEY_TAG_GET_CITIES_CONFIGURATION);

        } catch (Exception ex) {
            if (listener != null) {
                listener.onFailed(context.getString(R.string.Atencion) + " " + ex.getMessage(), ex);
            }
        }
    }

}
