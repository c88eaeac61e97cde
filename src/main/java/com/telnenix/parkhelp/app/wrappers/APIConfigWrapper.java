/*
 * Asks the web service to show or hide the grid. The flag becomes a single Visible query
 * parameter, and BaseWrapper.ManageRequest sends it under the show-grid Volley tag. The JSON
 * object reply is parsed into ShowGrid for the listener.
 */
package com.telnenix.parkhelp.app.wrappers;

import android.content.Context;

import com.telnenix.parkhelp.app.Constants;
import com.telnenix.parkhelp.app.R;
import com.telnenix.parkhelp.app.helpers.SharedPreferencesHelper;
import com.telnenix.parkhelp.app.interfaces.ApiListener;
import com.telnenix.parkhelp.app.objects.ws.ShowGrid;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class APIConfigWrapper extends BaseWrapper<ShowGrid>  {

    public APIConfigWrapper(Context context) { super(context);   }

    /**
     * The Boolean is sent as its text, so true gives ?Visible=true. A null flag throws before
     * anything is queued; the exception goes to onFailed, or is dropped when the listener is null.
     */
    public void ShowGrid(Boolean successful, final ApiListener<ShowGrid> listener){
        try {
            SharedPreferencesHelper spf = new SharedPreferencesHelper(context);

            List<Map.Entry<String, String>> params = new ArrayList<Map.Entry<String, String>>();
            params.add(new AbstractMap.SimpleEntry<String, String>("Visible", successful.toString()));

            String url = Constants.WebService_ShowGridURL();
            ManageRequest(url, params, listener, ShowGrid.class, Constants.VOLLEY_TAG_SHOW_GRID);

        } catch (Exception ex) {
            if (listener != null) {
                listener.onFailed(context.getString(R.string.Atencion) + " " + ex.getMessage(), ex);
            }
        }
    }
}
