/*
 * Lists city configurations for selection, one city_row per item, and marks the chosen city with a
 * visible image. The selection is kept in the adapter and compared by name each time a row is
 * bound.
 */
package com.telnenix.parkhelp.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnenix.parkhelp.app.R;
import com.telnenix.parkhelp.app.objects.ws.CityConfiguration;

import java.util.List;

public class ChooseCityAdapter extends ArrayAdapter<CityConfiguration> {

    /**
     * While this is null, no row shows the marker.
     */
    private CityConfiguration selected_city;

    public ChooseCityAdapter(Context context, List<CityConfiguration> cities) {
        super(context, R.layout.city_row, cities);
    }

    /**
     * Only stores the city; rows already on screen change only when the list view binds them
     * again, for example after notifyDataSetChanged.
     */
    public void setSelectedCity(CityConfiguration city){
        selected_city = city;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // check if the view already exists then reuse it if not there is no need
        if(convertView == null) {
            convertView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                    inflate(R.layout.city_row, parent, false);
        }

        CityConfiguration city = getItem(position);

        TextView name = (TextView)convertView.findViewById(R.id.name);
        ImageView img = (ImageView)convertView.findViewById(R.id.selected);

        name.setText(city.name);

        // Matching is by name, not object identity, so an equally named copy from a newer response
        // still counts as selected. The else branch must hide the image because a recycled row may
        // still show it.
        if (selected_city != null && selected_city.name.equals(city.name)) {
            img.setVisibility(View.VISIBLE);
        } else {
            img.setVisibility(View.GONE);
        }

        return convertView;
    }
}
