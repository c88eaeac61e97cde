/*
 * Shows a splash screen, then loads the server's city configurations and moves on after about two
 * seconds. onCreate binds the views and fills the background from the saved welcome image of the
 * current city, or from a random bundled drawable. onResume starts the zoom and city requests. On
 * the city response it posts a delayed switch to ChooseCity when no city is selected, or to
 * MainActivity otherwise. A failed city request shows a dialog whose button closes the activity.
 * Because the requests run in onResume, each return to this screen issues them again.
 */
package com.telnenix.parkhelp.app.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telnenix.parkhelp.app.BuildConfig;
import com.telnenix.parkhelp.app.R;
import com.telnenix.parkhelp.app.controllers.CommunicationsController;
import com.telnenix.parkhelp.app.helpers.FileSystemHelper;
import com.telnenix.parkhelp.app.helpers.SharedPreferencesHelper;
import com.telnenix.parkhelp.app.interfaces.ApiListener;
import com.telnenix.parkhelp.app.objects.ws.CityConfigurations;
import com.telnenix.parkhelp.app.wrappers.APIConfigWrapper;

import java.util.Random;

public class WelcomeActivity extends BaseActivity {

    /**
     * Upper bound used by the random picker in loadRandomImage; with the value 4 the picked suffix
     * lies from 1 to 3.
     */
    private static final int MAX_IMAGES = 4;

    @InjectView(R.id.mainLayout) RelativeLayout mainLayout;
    @InjectView(R.id.imageView) ImageView imageView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_welcome);

        ButterKnife.inject(this);

        prepareActivity();
    }

    private void prepareActivity() {

        // With false, the defaults from the preferences XML are applied only if they were never
        // applied before, so existing user choices are kept.
        PreferenceManager.setDefaultValues(getApplicationContext(), R.xml.preferences, false);

        // First we create the Helpers.
        new SharedPreferencesHelper(getApplicationContext());

        // User data is recovered before the city check below, which reads
        // app.user.currentCityConfiguration.
        getParkHelpApp().recoverUserData();

        // Three outcomes: no current city gives a random splash; a city with a welcome image uses
        // the stored file, or a random splash if that file can't be loaded; a city without a
        // welcome image leaves the layout's own background.
        if(app.user.currentCityConfiguration != null) {
            if(app.user.currentCityConfiguration.welcomeImage != null) {
                // Reads the same folder and file name that CityController.selectCity writes after
                // downloading the city's welcome image.
                Bitmap welcome_bitmap = FileSystemHelper.loadBitmapFromStorage(context,
                        "welcome_images", "welcome_image.png");

                if(welcome_bitmap != null) {
                    if (Build.VERSION.SDK_INT < 16) //setBackground is only available from API 16
                        mainLayout.setBackgroundDrawable(new BitmapDrawable(context.getResources(), welcome_bitmap));
                    else
                        mainLayout.setBackground(new BitmapDrawable(context.getResources(), welcome_bitmap));
                }
                else loadRandomImage();
            }
        }
        else loadRandomImage();
    }

    public void loadRandomImage() {
        Random rn = new Random();
        int splash_number;
        // nextInt(3) returns 0 to 2, so adding 1 gives 1 to 3 and the drawable name is splash_1,
        // splash_2 or splash_3.
        splash_number = rn.nextInt(MAX_IMAGES-1) + 1;

        // The drawable is looked up by name at runtime; getIdentifier returns 0 when no drawable
        // has that name.
        int resource_id = getResources().getIdentifier(
                "splash_"+splash_number, "drawable", getApplicationContext().getPackageName());

        mainLayout.setBackgroundResource(resource_id);

        Log.v("DEBUG", "Welcome: Found "+resource_id + "   ->   "+splash_number);
    }


    @Override
    protected void onResume() {
        super.onResume();


        // Start time of the requests, used to keep the splash on screen for about 2000 ms in
        // total.
        final long startTime = System.currentTimeMillis();

        CommunicationsController coms_controller = new CommunicationsController(getApplicationContext(), getParkHelpApp());

        // The zoom result is stored on the application object by itself and is not awaited before
        // navigating.
        coms_controller.getMaxZoomLevels();
        coms_controller.getCitiesConfiguration(new ApiListener<CityConfigurations>() {
            @Override
            public void onResponse(CityConfigurations response) {
                // Example: a response after 600 ms leaves a 1400 ms delay below. A response after
                // more than 2000 ms gives a negative delay, which Handler treats as zero, so
                // navigation happens at once.
                long ellapsedTime = System.currentTimeMillis() - startTime;

                // no queremos un numero negativo!!!!
                if (ellapsedTime <= 0) ellapsedTime = 2000;

                // With no selected city the user picks one first; otherwise the map screen opens
                // directly.
                if(app.user.currentCityConfiguration == null){
                    new Handler().postDelayed(new Runnable(){
                        public void run(){

                            Intent i = new Intent(WelcomeActivity.this, ChooseCity.class);
                            startActivity(i);
                            overridePendingTransition(R.anim.fadein, R.anim.fadeout);

                            // Finishing removes the splash from the back stack, so Back does not
                            // return to it.
                            WelcomeActivity.this.finish();
                        }
                    }, 2000L - ellapsedTime);
                }
                else{

                    new Handler().postDelayed(new Runnable(){
                        public void run(){

                            Intent i = new Intent(WelcomeActivity.this, MainActivity.class);
                            startActivity(i);
                            overridePendingTransition(R.anim.fadein, R.anim.fadeout);

                            WelcomeActivity.this.finish();
                        }
                    }, 2000L - ellapsedTime);
                }
            }

            @Override
            public void onFailed(String exceptionMessage, Throwable reason) {
                // The dialog's button finishes the activity; no retry of the request is made.
                showAlert(getString(R.string.Atencion), getString(R.string.cant_connect_server_welcome_screen),  new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }

                }, false);

            }
        });

        // When the grid flag is set, the API config wrapper is also asked to show the grid.
        if(BuildConfig.SHOW_DEBUG_GRID){
            APIConfigWrapper apiWrapper = new APIConfigWrapper(getApplicationContext());
            apiWrapper.ShowGrid(true,null);
        }
    }

}
