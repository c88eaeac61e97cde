/*
 * Fetches map elements around a position. The coordinates and zoom are combined with the user's
 * stored filters from SharedPreferencesHelper into query parameters. ManageRequest sends them
 * under the get-elements tag, and the JSON object reply is parsed into MapData.
 */
package com.telnenix.parkhelp.app.wrappers;

import android.content.Context;
import android.os.Build;

import com.telnenix.parkhelp.app.Constants;
import com.telnenix.parkhelp.app.R;
import com.telnenix.parkhelp.app.helpers.SharedPreferencesHelper;
import com.telnenix.parkhelp.app.interfaces.ApiListener;
import com.telnenix.parkhelp.app.objects.ws.MapData;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MapDataWrapper extends BaseWrapper<MapData>  {

    public MapDataWrapper(Context context) { super(context); }

    /**
     * Parameters go out in this order: OS, Version, Lat, Lon, Zoom, GetMtrs, GetPkgs, SpcStatus,
     * one or more SpcType, then OnlyCell. A null coordinate, zoom or stored value throws in
     * toString and ends in onFailed rather than a request.
     */
    public void GetMapData(Double latitude, Double longitude, Integer zoom, final ApiListener<MapData> listener){
        try {
            SharedPreferencesHelper spf = new SharedPreferencesHelper(context);

            List<Map.Entry<String, String>> params = new ArrayList<Map.Entry<String, String>>();
            params.add(new AbstractMap.SimpleEntry<String, String>("OS", "Android"));
            params.add(new AbstractMap.SimpleEntry<String, String>("Version", Build.VERSION.RELEASE.toString()));
            params.add(new AbstractMap.SimpleEntry<String, String>("Lat", latitude.toString()));
            params.add(new AbstractMap.SimpleEntry<String, String>("Lon", longitude.toString()));
            params.add(new AbstractMap.SimpleEntry<String, String>("Zoom", zoom.toString()));
            params.add(new AbstractMap.SimpleEntry<String, String>("GetMtrs", spf.getElementosAMostrarParquimetro().toString()));
            params.add(new AbstractMap.SimpleEntry<String, String>("GetPkgs", spf.getElementosAMostrarParquingsPrivados().toString()));
            Integer estado_parking = spf.getEstadoAparcamiento();
            params.add(new AbstractMap.SimpleEntry<String, String>("SpcStatus", estado_parking.toString()));
            List<Integer> space_type = spf.getTipoAparcamiento();
            // Each stored space type adds its own SpcType pair, so [2, 5] gives
            // &SpcType=2&SpcType=5. An empty list sends a single SpcType=0 instead, so the
            // parameter is always present.
            Boolean tipo_aparcamiento_defined = false;
            for (Integer element:space_type) {
                tipo_aparcamiento_defined = true;
                params.add(new AbstractMap.SimpleEntry<String, String>("SpcType", element.toString()));
            }
            if (!tipo_aparcamiento_defined){
                params.add(new AbstractMap.SimpleEntry<String, String>("SpcType", Integer.toString(0)));
            }
            // The cell-grouping setting is sent as OnlyCell=1 when enabled and OnlyCell=0 when
            // not.
            if (!spf.getAgrupacionCeldasConfig()){
                params.add(new AbstractMap.SimpleEntry<String, String>("OnlyCell", "0"));
            }else{
                params.add(new AbstractMap.SimpleEntry<String, String>("OnlyCell", "1"));
            }

            String url = Constants.WebService_GetMapDataURL();
            ManageRequest(url, params, listener, MapData.class, Constants.VOLLEY_TAG_GETELEMENTS);

        } catch (Exception ex) {
            if (listener != null) {
                listener.onFailed(context.getString(R.string.Atencion) + " " + ex.getMessage(), ex);
            }
        }
    }
}
