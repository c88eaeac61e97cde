/*
 * Lets the user pick a city from app.citiesConfiguration and hands the choice to CityController.
 * prepareActivity fills the list. Unless the intent data is exactly "CheckSelectedCity", it also
 * starts network location updates. On a fix, the nearest city is offered in a yes/no dialog.
 * SelectCity is reached from a list tap or from that dialog. In check mode the activity closes
 * when the controller answers. Otherwise it starts MainActivity and closes at once.
 * setSelectedCity is set once in prepareActivity; it decides which of these paths runs and whether
 * locationManager is ever set.
 */
package com.telnenix.parkhelp.app.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.telnenix.parkhelp.app.R;
import com.telnenix.parkhelp.app.adapters.ChooseCityAdapter;
import com.telnenix.parkhelp.app.controllers.CityController;
import com.telnenix.parkhelp.app.interfaces.ApiListener;
import com.telnenix.parkhelp.app.objects.ws.CityConfiguration;

public class ChooseCity  extends BaseActivity implements LocationListener {

    @InjectView(R.id.lv_ciudades)
    ListView lv_ciudades;

    ChooseCityAdapter cities_adapter;
    /**
     * Nearest city found by onLocationChanged; it stays null until a fix arrives, and the dialog's
     * yes button passes it to SelectCity.
     */
    CityConfiguration closest_city = null;
    /**
     * True only when the launch intent's data string is "CheckSelectedCity"; then no location is
     * requested and locationManager stays null.
     */
    Boolean setSelectedCity = false;

    LocationManager locationManager;
    Location mLastLocation;

    GoogleApiClient mGoogleApiClient;
    CityController cityController;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_city);
        ButterKnife.inject(this);
        prepareActivity();
    }

    private void prepareActivity() {

        showLoadingDialog(true);

        cityController = new CityController(getApplicationContext(), app);
        cities_adapter = new ChooseCityAdapter(getApplicationContext(), app.citiesConfiguration);

        // getDataString is null when the intent carries no data, so the isEmpty check must come
        // before equals.
        String checkSelectedCity = getIntent().getDataString();
        if (!TextUtils.isEmpty(checkSelectedCity) && checkSelectedCity.equals("CheckSelectedCity")){
            setSelectedCity= true;

            if(app.user.currentCityConfiguration !=null)
            {
                // Hands the user's current city to the adapter so the list can mark it in check
                // mode.
                cities_adapter.setSelectedCity(app.user.currentCityConfiguration);
            }
        }

        lv_ciudades.setAdapter(cities_adapter);

        lv_ciudades.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                CityConfiguration city = cities_adapter.getItem(position);
                SelectCity(city);
            }
        });



        if(!setSelectedCity) {
            locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            // Network provider updates at least 300 ms and 10 m apart; each one arrives in
            // onLocationChanged on this activity.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 300, 10, this);
            // The cached fix may be null and is only stored; the nearest-city search runs only on
            // a live update.
            mLastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }

        showLoadingDialog(false);
    }


    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            mLastLocation = location;
            // Starts at Float.MAX_VALUE so the first city's finite distance always replaces it.
            // Example: distances 5000, 1200 and 8000 m leave 1200 and that city; the strict <
            // keeps the earlier of two equal distances.
            Float distance = Float.MAX_VALUE;

            for(CityConfiguration city : app.citiesConfiguration)
            {
                // Built only to carry the city's coordinates into distanceTo.
                Location city_location = new Location("");
                city_location.setLatitude(city.latitude);
                city_location.setLongitude(city.longitude);

                Float current_distance=  mLastLocation.distanceTo(city_location);

                if(current_distance < distance){
                    distance = current_distance;
                    closest_city = city;
                }
            }

            // Yes runs SelectCity with the nearest city; No only closes the dialog.
            showBinaryDialog(getString(R.string.Atencion),
                    String.format(getString(R.string.deseas_establecer_ciudad_predeterminada), closest_city.name),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SelectCity(closest_city);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }, "Si", "No", false);

            // Removing updates after the first fix keeps the question from being asked again on
            // later updates.
            locationManager.removeUpdates(ChooseCity.this);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) { }
    @Override
    public void onProviderEnabled(String provider) { }
    @Override
    public void onProviderDisabled(String provider) { }

    /**
     * The listener closes the loading dialog and the activity whether the controller succeeds or
     * fails. In list mode the code below does not wait for that answer: it opens MainActivity and
     * finishes straight away.
     */
    public void SelectCity(CityConfiguration city){

        Log.v("CHOOSECITY","Seleccionando...");
        showLoadingDialog(true);
        cityController.selectCity(city, new ApiListener<Boolean>() {
            @Override
            public void onResponse(Boolean data) {

                Log.v("CHOOSECITY","onResponse...");

                showLoadingDialog(false);
                finish();
            }

            @Override
            public void onFailed(String exceptionMessage, Throwable e) {

                Log.v("CHOOSECITY","onFailed...");
                showLoadingDialog(false);
                finish();

            }
        });


        Log.v("CHOOSECITY","casi listos...");
        if(!setSelectedCity) {
            // A fix after the choice must not offer a city any more.
            locationManager.removeUpdates(this);
            Log.v("CHOOSECITY","Intent...");
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
            // Closed here: once finishing, the callbacks above no longer close it.
            showLoadingDialog(false);
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating anything gives an empty options menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
