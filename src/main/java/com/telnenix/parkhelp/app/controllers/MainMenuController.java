/*
 * Shows or hides, together, the two parked-car menu entries of a MainActivity and their two
 * separators, according to a boolean.
 */
package com.telnenix.parkhelp.app.controllers;

import android.content.Context;
import android.view.View;

import com.telnenix.parkhelp.app.ParkHelpApplication;
import com.telnenix.parkhelp.app.activities.MainActivity;

/**
 * Controlador de menu principal
 */
public class MainMenuController extends BaseController
{
	
	public MainMenuController(Context context, ParkHelpApplication app)
	{
		this.context = context;
		this.app = app;
	}
	
    /**
     * Mostrar el menu cuando el coche esta aparcado
     * @param status
     * @param activity
     */
	public void ShowParkedCarMenu(boolean status,MainActivity activity)
	{
		// Returns without changing anything if the activity or any of the four views is null, so
		// the entries are never toggled one by one.
		if( activity == null 
				|| activity.menu_mi_coche == null 
				|| activity.menu_mi_estacionamiento == null 
				|| activity.menu_mi_coche_separator == null 
				|| activity.menu_mi_estacionamiento_separator == null )
			return;
		
		// GONE also removes the views from the layout, so hidden entries leave no empty space,
		// unlike INVISIBLE.
		if( !status )
		{
			activity.menu_mi_coche.setVisibility( View.GONE );
			activity.menu_mi_estacionamiento.setVisibility( View.GONE );
			activity.menu_mi_coche_separator.setVisibility( View.GONE );
			activity.menu_mi_estacionamiento_separator.setVisibility( View.GONE );
		}
		else
		{
			activity.menu_mi_coche.setVisibility( View.VISIBLE );
			activity.menu_mi_estacionamiento.setVisibility( View.VISIBLE );
			activity.menu_mi_coche_separator.setVisibility( View.VISIBLE );
			activity.menu_mi_estacionamiento_separator.setVisibility( View.VISIBLE );
		}
	}

}
