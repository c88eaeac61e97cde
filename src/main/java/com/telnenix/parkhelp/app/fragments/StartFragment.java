/*
 * Start screen that lists street summaries for the user's current city and lets the user move on
 * to the map. Each resume wires the map link and the menu icon to the hosting MainActivity. When a
 * city configuration with at least one parking entry exists, it asks SummaryWrapper for summaries
 * while a loading dialog shows. The answer fills lv_streets through a StreetsAdapter, and tapping
 * a row sends that summary's coordinates to the activity. Without such a configuration the list
 * gets an empty adapter.
 */
package com.telnenix.parkhelp.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.android.gms.maps.model.LatLng;
import com.telnenix.parkhelp.app.R;
import com.telnenix.parkhelp.app.activities.MainActivity;
import com.telnenix.parkhelp.app.adapters.StreetsAdapter;
import com.telnenix.parkhelp.app.interfaces.ApiListener;
import com.telnenix.parkhelp.app.objects.ws.Summaries;
import com.telnenix.parkhelp.app.objects.ws.Summary;
import com.telnenix.parkhelp.app.wrappers.SummaryWrapper;

import java.util.ArrayList;

public class StartFragment extends BaseFragment {
    /**
     * Filled by StartFragment$$ViewInjector during onCreateView and null before then.
     */
    @InjectView(R.id.lv_streets) ListView lv_streets;
    @InjectView(R.id.left_menu) ImageView left_menu;
    @InjectView(R.id.ver_mapa) TextView ver_mapa;
    StreetsAdapter streets_adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_start, container, false);
        ButterKnife.inject(this, view);
        return  view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // prepareFragment runs on every resume, so the listeners are set again and the summaries
        // are requested again each time the screen returns.
        prepareFragment();
    }

    private void prepareFragment() {
        ver_mapa.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity) getActivity()).setMapFragment();
                }
            }
        );
        left_menu.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity) getActivity()).toggleLateralMenu();
                }
            }
        );
        SummaryWrapper wrapper = new SummaryWrapper(getActivity().getApplicationContext());
        // Intentar obtener listado de calles cuando exista una configuracion de ciudad
        if (app != null && app.user != null && app.user.currentCityConfiguration != null && app.user.currentCityConfiguration.parkingList.size() > 0) {
            showLoadingDialog(true);
            wrapper.getSummary(app.user.currentCityConfiguration, new ApiListener<Summaries>() {
                @Override
                public void onResponse(Summaries response) {
                    // A screen already left has nothing to show the answer on.
                    if (!isAdded()) return;
                    // The loading dialog is closed in both callbacks, so every request answered
                    // on a shown screen ends it.
                    showLoadingDialog(false);
                    // The adapter is rebuilt from the whole response and replaces whatever the
                    // list showed before.
                    streets_adapter = new StreetsAdapter(context, response);
                    lv_streets.setAdapter(streets_adapter);
                    lv_streets.setOnItemClickListener(
                            new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // The row is read back from the list and cast to Summary, so
                                    // the adapter must hold Summary items.
                                    Summary item = (Summary) lv_streets.getItemAtPosition(position);
                                    centerMapFragment(item);
                                }
                            }
                    );
                }

                @Override
                public void onFailed(String exceptionMessage, Throwable reason) {
                    if (!isAdded()) return;
                    showLoadingDialog(false);
                    showAlert(getString(R.string.Atencion), getString(R.string.cant_connect_server_welcome_screen));
                }
            });
        }else{
            // An empty adapter still replaces any earlier one, so the list shows no rows instead
            // of streets from an earlier load.
            streets_adapter = new StreetsAdapter(context, new ArrayList<Summary>());
            lv_streets.setAdapter(streets_adapter);
        }
    }

    private void centerMapFragment(Summary item) {
        // The summary's latitude and longitude become the point passed to the activity for zooming
        // the map.
        LatLng location = new LatLng(item.latitude, item.longitude);
        ((MainActivity) getActivity()).setMapFragmentZoomInSpecificLocation(location);
    }
}
