/*
 * Switches the user's current city and stores that city's welcome image for the splash screen.
 * selectCity sets and persists the choice and broadcasts a UI change action. When the city has a
 * welcome image URL, it downloads the image with Picasso into the file that WelcomeActivity reads
 * on launch. The listener reports whether the download succeeded and is called only when a welcome
 * image is set.
 */
package com.telnenix.parkhelp.app.controllers;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.telnenix.parkhelp.app.ParkHelpApplication;
import com.telnenix.parkhelp.app.helpers.FileSystemHelper;
import com.telnenix.parkhelp.app.helpers.SharedPreferencesHelper;
import com.telnenix.parkhelp.app.interfaces.ApiListener;
import com.telnenix.parkhelp.app.objects.ws.CityConfiguration;

public class CityController extends BaseController{

    private SharedPreferencesHelper spHelper;
    /**
     * Kept in a field because Picasso holds targets only weakly; a local variable could be
     * collected before the image arrives, and then no callback would run.
     */
    Target picasso_target;

    public CityController(Context ctx, ParkHelpApplication app) {
        context = ctx;
        this.app = app;
        spHelper = new SharedPreferencesHelper(context);
    }

    public void selectCity(final CityConfiguration city, final ApiListener<Boolean> listener){
        app.user.currentCityConfiguration = city;
        // Persisted before the broadcast and download, so the choice is stored even if the image
        // fails.
        app.persistUserData();

        // Enviar broadcast para que el mapa se actualice con los datos de la nueva ciudad
        Intent i = new Intent(); i.setAction("com.telnenix.parkhelp.app.CHANGE_MAIN_UI"); context.sendBroadcast(i);

        // Without a welcome image the listener is never called, and any previously saved welcome
        // file stays on disk.
        if(city.welcomeImage != null){
            Log.d("DOWNLOADING","Starting!");
            picasso_target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    Log.d("DOWNLOADING","Descargada imagen "+city.name+" welcome OK from("+from.toString()+")!");
                    // Saved under the folder and file name WelcomeActivity loads; the listener
                    // gets true once the save call returns.
                    FileSystemHelper.saveBitmapToInternalSorage(context, bitmap, "welcome_images", "welcome_image.png");
                    listener.onResponse(true);
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    Log.d("DOWNLOADING","Error imagen "+city.name+" welcome KKKOOOOOO!");
                    // A failed download reports false and leaves any earlier welcome file in
                    // place.
                    listener.onResponse(false);
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                    Log.d("DOWNLOADING","Prepare load "+city.name+"["+city.welcomeImage+"].");
                }
            };
            Picasso.with(context).load(city.welcomeImage).into(picasso_target);

        }

    }
}
