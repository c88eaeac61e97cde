// Stand-in for the Google Maps class of the same name, written for this project from the app's
// calls; it is not Google's code.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A support fragment whose view is a plain grey panel standing for the map. A long press on it is
 * passed to the map's long-click listener at the camera target.
 */
public class SupportMapFragment extends Fragment {
    private static final int MAP_BACKGROUND = 0xffe5e3df;

    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setBackgroundColor(MAP_BACKGROUND);
        view.setLongClickable(true);
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                GoogleMap m = getMap();
                return m != null && m.longClick();
            }
        });
        if (map != null) {
            map.view = view;
        }
        return view;
    }

    /**
     * The fragment's map, made on first need; null while the fragment has no activity.
     */
    public GoogleMap getMap() {
        if (map == null && getActivity() != null) {
            map = new GoogleMap(getActivity());
            map.view = getView();
        }
        return map;
    }

    @Override
    public void onDestroy() {
        if (map != null) {
            map.setMyLocationEnabled(false);
        }
        super.onDestroy();
    }
}
