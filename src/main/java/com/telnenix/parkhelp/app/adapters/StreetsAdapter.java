/*
 * Builds one street_row per street summary, showing its name, its space count and an icon chosen
 * by the summary's type.
 */
package com.telnenix.parkhelp.app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnenix.parkhelp.app.R;
import com.telnenix.parkhelp.app.objects.ws.Space;
import com.telnenix.parkhelp.app.objects.ws.Summary;

import java.util.List;

public class StreetsAdapter extends ArrayAdapter<Summary> {

    public StreetsAdapter(Context context,List<Summary> streets) {
        super(context, R.layout.street_row, streets);
    }

    /**
     * The lint warning for setBackground is silenced because that call is guarded by the SDK check
     * below.
     */
    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // check if the view already exists then reuse it if not there is need
        if(convertView == null) {
            convertView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                    inflate(R.layout.street_row, parent, false);
        }

        Summary street = getItem(position);

        TextView name = (TextView)convertView.findViewById(R.id.name);
        ImageView img = (ImageView)convertView.findViewById(R.id.icon);
        TextView number = (TextView)convertView.findViewById(R.id.number);

        // Each bind sets every field of the row, so a recycled view keeps no values from its
        // previous item.
        name.setText(street.name);

        // String.valueOf turns the count into text; if spaces is an int, passing it straight to
        // setText would be read as a string resource id.
        number.setText(String.valueOf(street.spaces));

        if (Build.VERSION.SDK_INT < 16) { //setBackground is only available from API 16
            // Space.GetSpaceIcon maps the street type to a drawable id, which is set as the icon's
            // background rather than its image source.
            img.setBackgroundDrawable(getContext().getResources().getDrawable(Space.GetSpaceIcon(street.type)));
        } else {
            img.setBackground(getContext().getResources().getDrawable(Space.GetSpaceIcon(street.type)));
        }

        return convertView;
    }
}
