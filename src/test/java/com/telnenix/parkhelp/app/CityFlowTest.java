package com.telnenix.parkhelp.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.location.LocationManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telnenix.parkhelp.app.activities.MainActivity;
import com.telnenix.parkhelp.app.controllers.CityController;
import com.telnenix.parkhelp.app.controllers.CommunicationsController;
import com.telnenix.parkhelp.app.helpers.FileSystemHelper;
import com.telnenix.parkhelp.app.interfaces.ApiListener;
import com.telnenix.parkhelp.app.objects.ws.CityConfiguration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;


/** Base of the launch, city, start-screen and settings tests: steps done through the app's own classes. */
public abstract class CityFlowTest extends AppTest {

    protected final ParkHelpApplication app = (ParkHelpApplication) RuntimeEnvironment.getApplication();

    /** Loads the service's cities as WelcomeActivity does. */
    protected void loadCities() {
        new CommunicationsController(app, app).getCitiesConfiguration(null);
        waitFor(() -> !app.citiesConfiguration.isEmpty());
    }

    /** Makes the named service city current as ChooseCity does, its welcome image downloaded. */
    protected CityConfiguration selectCity(String name) {
        loadCities();
        CityConfiguration city = app.citiesConfiguration.stream().filter(c -> c.name.equals(name)).findFirst().get();
        boolean[] done = {false};
        new CityController(app, app).selectCity(city, new ApiListener<Boolean>() {
            @Override
            public void onResponse(Boolean saved) {
                done[0] = true;
            }

            @Override
            public void onFailed(String message, Throwable reason) {
            }
        });
        waitFor(() -> done[0]);
        return city;
    }

    /** Opens the main screen and waits for the start screen's summaries. */
    protected static MainActivity openMain() {
        return awaitStart(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    /** Waits for the start screen's summaries (its loading dialog holds the screen till then). */
    protected static MainActivity awaitStart(MainActivity main) {
        main.getSupportFragmentManager().executePendingTransactions();
        ListView streets = main.findViewById(R.id.lv_streets);
        waitFor(() -> streets.getAdapter() != null);
        return main;
    }

    /** Taps a row of a list as the user would. */
    protected static void tapRow(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position,
                list.getAdapter().getItemId(position));
    }

    /** Waits until an alert other than the loading dialog shows, and returns it. */
    protected static AlertDialog awaitAlert() {
        waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && !(d instanceof ProgressDialog) && d.isShowing();
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Class name of the next screen started. */
    protected static String nextScreen(Activity from) {
        return Shadows.shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /** The device's network location (switched on, as on a phone) reports this position. */
    protected void networkFix(double latitude, double longitude) {
        simulateFix(LocationManager.NETWORK_PROVIDER, latitude, longitude);
    }

    /** The city's welcome image, where ChooseCity saves it for the next launch. */
    protected boolean welcomeImageSaved() {
        return FileSystemHelper.loadBitmapFromStorage(app, "welcome_images", "welcome_image.png") != null;
    }
}
