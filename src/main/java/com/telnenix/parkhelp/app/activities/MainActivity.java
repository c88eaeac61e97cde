/*
 * Hosts the main screen: a drawer menu beside one content frame that shows either StartFragment or
 * MainMapFragment. The fragment field tracks which one is on screen. Each drawer entry either
 * swaps it, asks the map for a pending action, or opens another activity. prepareActivity
 * registers two broadcast receivers and onDestroy unregisters them. One runs a search sent by
 * MySearchesActivity on the map; the other reloads the city logos. An int extra under PARAM can
 * ask for AlarmActivity at start.
 */
package com.telnenix.parkhelp.app.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.android.gms.maps.model.LatLng;
import com.squareup.picasso.Picasso;
import com.telnenix.parkhelp.app.R;
import com.telnenix.parkhelp.app.controllers.MainMenuController;
import com.telnenix.parkhelp.app.fragments.BaseFragment;
import com.telnenix.parkhelp.app.fragments.MainMapFragment;
import com.telnenix.parkhelp.app.fragments.StartFragment;

public class MainActivity extends BaseActivity{

    /**
     * Intent extra key, and the only value the switch in prepareActivity acts on.
     */
    public static final String PARAM = "INPUT_PARAM";
    public  static final int PARAM_OPEN_ALARM_ACTIVITY = 1;
    private BroadcastReceiver searchBroadcastReceiver;
    private BroadcastReceiver changeUIBroadcastReceiver;
    /**
     * Fragment currently placed in content_frame. The instanceof checks use it so a map already
     * shown is not replaced, and the drawer handlers cast it to MainMapFragment after
     * setMapFragment.
     */
    private BaseFragment fragment;

    @InjectView(R.id.drawer_layout) DrawerLayout mDrawerLayout;

    @InjectView(R.id.menu_inicio) public TextView menu_inicio;
    @InjectView(R.id.menu_ver_mapa) public TextView menu_ver_mapa;
    @InjectView(R.id.menu_buscar) public TextView menu_buscar;
    @InjectView(R.id.menu_mis_busquedas) public TextView menu_mis_busquedas;
    @InjectView(R.id.menu_mi_coche) public TextView menu_mi_coche;
    @InjectView(R.id.menu_mi_estacionamiento) public TextView menu_mi_estacionamiento;
    @InjectView(R.id.menu_mi_estacionamiento_separator) public View menu_mi_estacionamiento_separator;
    @InjectView(R.id.menu_mi_coche_separator) public View menu_mi_coche_separator;
    @InjectView(R.id.menu_configuracion) public TextView menu_configuracion;
    @InjectView(R.id.left_drawer) public LinearLayout left_drawer;
    @InjectView(R.id.logo) public ImageView logo;
    @InjectView(R.id.smallLogo) public ImageView smallLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.inject(this);
        prepareActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Each receiver is unregistered only if it was created, since unregistering one that was
        // never registered throws.
        if(searchBroadcastReceiver != null) {
            unregisterReceiver(searchBroadcastReceiver);
        }

        if(changeUIBroadcastReceiver != null) {
            unregisterReceiver(changeUIBroadcastReceiver);
        }
    }

    /**
     * Replaces the content only when the map is not already current, so a shown map keeps its
     * state. commitAllowingStateLoss lets this run after the state is saved, at the cost that the
     * change can be lost if the activity is restored.
     */
    public void setMapFragment(){


        if(!(fragment instanceof MainMapFragment)){
            fragment = new MainMapFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.content_frame, fragment, "FRAGMENT_TAG_MAP").commitAllowingStateLoss();
        }
    }


    /**
     * Only when the map is not current is a new one made; it gets the location through
     * specificZoomActionPending before the transaction adds it.
     */
    public void setMapFragmentZoomInSpecificLocation(LatLng location){


        if(!(fragment instanceof MainMapFragment)){
            fragment = new MainMapFragment();
            ((MainMapFragment) fragment).specificZoomActionPending(location);
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.content_frame, fragment, "FRAGMENT_TAG_MAP").commit();

        }
    }


    private void prepareActivity() {

        // Each logo loads only when the current city and that image are both set; otherwise the
        // layout's image stays.
        if(app.user.currentCityConfiguration!=null && app.user.currentCityConfiguration.menuLogo != null) {
            Picasso.with(context).load(app.user.currentCityConfiguration.menuLogo).into(logo);
        }

        if(app.user.currentCityConfiguration!=null && app.user.currentCityConfiguration.smallLogo != null) {
            Picasso.with(context).load(app.user.currentCityConfiguration.smallLogo).into(smallLogo);
        }

        // StartFragment is always the first content, so fragment is non-null from here on.
        fragment = new StartFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();


        menu_inicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment = new StartFragment();
                FragmentManager fragmentManager = getSupportFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.content_frame, fragment, "FRAGMENT_TAG_START").commit();
                closeLateralMenu();
            }
        });

        menu_ver_mapa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMapFragment();
                closeLateralMenu();
            }
        });


        menu_buscar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // setMapFragment leaves fragment a MainMapFragment in every case, which is what
                // makes the cast below hold.
                setMapFragment();
                closeLateralMenu();

                ((MainMapFragment) fragment).focusActionPending();

            }
        });

        menu_mis_busquedas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), MySearchesActivity.class);
                startActivity(intent);

                closeLateralMenu();
            }
        });

        menu_mi_coche.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The map is shown either way, but the drawer closes and the car zoom is asked for
                // only when the car is parked.
                setMapFragment();

                if(app.user.carIsParked)
                {
                    ((MainMapFragment) fragment).zoomAndCenterInCarActionPending();
                    closeLateralMenu();
                }
            }
        });

        menu_mi_estacionamiento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same order as the PARAM_OPEN_ALARM_ACTIVITY case below: the map first, then
                // AlarmActivity on top.
                setMapFragment();

                Intent intent = new Intent(getApplicationContext(), AlarmActivity.class);
                startActivity(intent);
                closeLateralMenu();
            }
        });

        menu_configuracion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
                startActivity(intent);
                closeLateralMenu();
            }
        });


        // The default of -1 matches no case, so a plain launch opens no extra screen.
        // PARAM_OPEN_ALARM_ACTIVITY opens AlarmActivity on top, over the map as from the drawer:
        // its buttons work on app.mainMapFragment.
        switch (getIntent().getIntExtra(PARAM, -1))
        {
            case PARAM_OPEN_ALARM_ACTIVITY:
                setMapFragment();
                Intent intent = new Intent(this, AlarmActivity.class);
                startActivity(intent);
                break;
        }

        // Receiver para resultado de búsquedas.
        IntentFilter intentFilter = new IntentFilter("com.telnenix.parkhelp.app.SEARCH_MY_SEARCH");
        // Switches to the map and passes it the criteria sent under MYSEARCHKEY; an empty string
        // shows an error toast instead.
        searchBroadcastReceiver  = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                setMapFragment();

                String criteria = intent.getStringExtra(MySearchesActivity.MYSEARCHKEY);

                if(criteria.isEmpty())
                {
                    showToastShort(getString(R.string.error_buscando));
                }
                else
                {

                    if(fragment != null) {
                        ((MainMapFragment) fragment).searchCriteriActionPending(criteria);
                    }
                }
            }
        };

        registerReceiver(searchBroadcastReceiver, intentFilter);


        // Receiver para refrescar la UI general.
        IntentFilter changeUIFilter = new IntentFilter("com.telnenix.parkhelp.app.CHANGE_MAIN_UI");
        // Reloads both logos with the same checks as prepareActivity, so a changed current city
        // shows its images; context here is the receiver's parameter, not the activity's field.
        changeUIBroadcastReceiver  = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                if(app.user.currentCityConfiguration!=null && app.user.currentCityConfiguration.menuLogo != null) {
                    Picasso.with(context).load(app.user.currentCityConfiguration.menuLogo).into(logo);
                }

                if(app.user.currentCityConfiguration!=null && app.user.currentCityConfiguration.smallLogo != null) {
                    Picasso.with(context).load(app.user.currentCityConfiguration.smallLogo).into(smallLogo);
                }

            }
        };

        registerReceiver(changeUIBroadcastReceiver, changeUIFilter);

        // With the car already parked, MainMenuController.ShowParkedCarMenu is called with true
        // and this activity at start.
        if(app != null && app.user != null && app.user.carIsParked)
        {
            MainMenuController controller = new MainMenuController(context, app);
            controller.ShowParkedCarMenu(true, MainActivity.this);
        }
    }

    /**
     * Opens the drawer when it is closed and closes it when it is open.
     */
    public  void toggleLateralMenu(){

        if (mDrawerLayout.isDrawerOpen(left_drawer)){
            mDrawerLayout.closeDrawer(left_drawer);
        }
        else {
            mDrawerLayout.openDrawer(left_drawer);
        }
    }

    /**
     * Unlike toggleLateralMenu, this does nothing when the drawer is already closed; the drawer
     * entries call it after acting.
     */
    public void closeLateralMenu(){
        if (mDrawerLayout.isDrawerOpen(left_drawer)){
            mDrawerLayout.closeDrawer(left_drawer);
        }
    }
}
