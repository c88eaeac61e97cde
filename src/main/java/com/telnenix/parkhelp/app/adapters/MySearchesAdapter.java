/*
 * Shows each saved search as text in the search TextView of search_row; a plain ArrayAdapter fills
 * that view from each item's toString().
 */
package com.telnenix.parkhelp.app.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.telnenix.parkhelp.app.R;
import com.telnenix.parkhelp.app.objects.MySearch;

import java.util.List;

public class MySearchesAdapter extends ArrayAdapter<MySearch> {

    public MySearchesAdapter(Context context, List<MySearch> objects) {
        super(context, R.layout.search_row, R.id.search,objects);

    }

}
