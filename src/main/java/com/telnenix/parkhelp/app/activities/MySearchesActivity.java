/*
 * Lists the saved searches from app.mySearchesSortedList. Tapping one sends its text under
 * MYSEARCHKEY with the SEARCH_MY_SEARCH action, which MainActivity's receiver uses to search on
 * the map, and then closes this screen. The adapter and click listener are rebuilt in onResume, so
 * the list reflects the shared list each time the screen returns.
 */
package com.telnenix.parkhelp.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telnenix.parkhelp.app.R;
import com.telnenix.parkhelp.app.adapters.MySearchesAdapter;
import com.telnenix.parkhelp.app.helpers.SharedPreferencesHelper;

import java.util.Timer;

public class MySearchesActivity extends BaseActivity {

    public static final String MYSEARCHKEY = "MYSEARCHKEY";

    private ListView searches;

    SharedPreferencesHelper prefs;
    private Timer timer = null;
    private boolean isCritical = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_searches);
        associateControls();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (timer!= null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    private void associateControls(){

        // Found by id rather than bound by ButterKnife; it must be set before onResume runs
        // prepareActivity, which uses searches.
        searches = (ListView) findViewById(R.id.searches);

    }

    private void prepareActivity(){

        prefs = new SharedPreferencesHelper(getApplicationContext());

        MySearchesAdapter adapter = new MySearchesAdapter(getApplicationContext(), app.mySearchesSortedList);
        searches.setAdapter(adapter);

        searches.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // The tapped row's object becomes the criteria through toString, so position must
                // index the same list the adapter was built from.
                String criteria = app.mySearchesSortedList.get(position).toString();
                Intent intent = new Intent();
                intent.setAction("com.telnenix.parkhelp.app.SEARCH_MY_SEARCH");
                intent.putExtra(MYSEARCHKEY, criteria);
                sendBroadcast(intent);
                finish();
            }

        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        prepareActivity();

    }
}
