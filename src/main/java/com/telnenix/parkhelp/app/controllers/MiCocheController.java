package com.telnenix.parkhelp.app.controllers;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.telnenix.parkhelp.app.Constants;
import com.telnenix.parkhelp.app.ParkHelpApplication;
import com.telnenix.parkhelp.app.R;
import com.telnenix.parkhelp.app.activities.BaseActivity;
import com.telnenix.parkhelp.app.activities.MainActivity;
import com.telnenix.parkhelp.app.fragments.MainMapFragment;
import com.telnenix.parkhelp.app.fragments.dialogs.DialogMaxParkingTimeFragment;
import com.telnenix.parkhelp.app.fragments.dialogs.DialogPaymentFragment;
import com.telnenix.parkhelp.app.helpers.SharedPreferencesHelper;
import com.telnenix.parkhelp.app.interfaces.BasicDialogListener;
import com.telnenix.parkhelp.app.objects.User;
import com.telnenix.parkhelp.app.receivers.AlarmReceiver;

import java.util.Calendar;
import java.util.Date;

/**
 * Controlador de mi coche (estacionamiento)
 */
public class MiCocheController extends BaseController
{
	public final static String MAXTIME_FRAGMENT_TAG = "select_maxtime_fragment";
	public final static String PAYMENT_FRAGMENT_TAG = "payment_fragment";
	
	private SharedPreferencesHelper spHelper;

	public MiCocheController(Context context, ParkHelpApplication app)
	{
		this.context = context;
		this.app = app;
		spHelper = new SharedPreferencesHelper(this.context);
	}

	/**
	 * Guardar la ubicacion del aparcamiento
	 * Si tenemos habilitadas las alarmas, pediremos el tiempo de posible aviso de desaparcamiento
	 * 
	 * @param ubicacionCoche
	 * @param gMap
	 * @param mapFragment
	 * @param activity
	 */
	public void guardarMiParking(
			final LatLng ubicacionCoche,
			final GoogleMap gMap,
			final MainMapFragment mapFragment,
			final BaseActivity activity)
	{
		// Si no tenemos alarma programada, aparcamos directamente
		if( spHelper.getTiempoAviso() == Constants.TIEMPO_AVISO_SIN_ALARMA )
			onCarSelectedLocation(ubicacionCoche,gMap,mapFragment,null);
		// si no pedimos la fecha de programacion posible
		else
		{
			// Runs with the date chosen in the time dialog; parking is saved only on accept, so
			// cancelling leaves the car unparked.
			BasicDialogListener<Date> listener = new BasicDialogListener<Date>()
			{
				
				@Override
				public void onAccept(Date response_date)
				{
					onCarSelectedLocation(ubicacionCoche, gMap, mapFragment, response_date);
					// Si pagos esta habilitado
					if( spHelper.getPagoHabilitado() )
					{	
						DialogPaymentFragment parking_time_dialog = new DialogPaymentFragment();
						
						// Both values are whole minutes since the epoch, so their difference is
						// the parking time in minutes; a date 90 minutes ahead gives 90.
						long currentTimeInMinutes = Calendar.getInstance().getTimeInMillis() / 1000 / 60;
						Calendar selectedCalendarDate = Calendar.getInstance();
						selectedCalendarDate.setTime( response_date );
						long selected_minutes =  selectedCalendarDate.getTimeInMillis() / 1000 / 60 - currentTimeInMinutes;
						
						// A date already in the past would give a negative time, so zero minutes
						// is passed instead.
						if( selected_minutes < 0 )
							selected_minutes = 0;
						
						parking_time_dialog.setParkingTimeInMinutes(selected_minutes);
								
						parking_time_dialog.show( activity.getFragmentManager(), PAYMENT_FRAGMENT_TAG);
					}
				}

				@Override
				public void onCancel()
				{
				}
				
			};

			DialogMaxParkingTimeFragment newFragment = new DialogMaxParkingTimeFragment();
			newFragment.setListener(listener);
			newFragment.show( activity.getFragmentManager() , MAXTIME_FRAGMENT_TAG);
		}
	}

	/**
	 * Cuando el usuario selecciona la ubicación del coche
	 * @param ubicacionCoche
	 * @param gMap
	 * @param mapFragment
	 * @param alarm_date
	 */
	private void onCarSelectedLocation(LatLng ubicacionCoche, GoogleMap gMap,
			MainMapFragment mapFragment, Date alarm_date)
	{
		// Guardamos la ubicacion del coche
		app.user.ubicacionMiCoche = ubicacionCoche;
		app.user.carIsParked = true;
		// A null date means no alarm was asked for; the date is kept on the user so it is
		// persisted with the location.
		app.user.maxParkingTime = alarm_date;

		// Mostramos los menus correspondientes
		MainMenuController menu_controller = new MainMenuController(this.context, app);
		// The cast expects the map fragment to live in MainActivity; a detached fragment gives
		// null, which ShowParkedCarMenu ignores.
		menu_controller.ShowParkedCarMenu(true, (MainActivity) mapFragment.getActivity());

		// Mostramos marker coche
		showCarMarker(gMap, ubicacionCoche);

		// Persistimos los datos de usuario
		app.persistUserData();
		
		// Si se ha seleccionado alarma, la programamos
		if( alarm_date != null )
		{
			ProgramAlarm(alarm_date,mapFragment.getActivity());
		}
		
	}
	
	/**
	 * Mostrar el icono del coche en el mapa
	 * @param gMap
	 * @param ubicacionCoche
	 */
	public void showCarMarker(GoogleMap gMap, LatLng ubicacionCoche)
	{
		// Mostramos la ubicacion del coche en nuesto mapa
		if (User.carMarker != null)
			User.carMarker.remove();

		// The marker is kept in a static field so desaparcar and later calls can remove it; anchor
		// 0.5,0.5 centres the icon on the spot.
		User.carMarker = gMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(ubicacionCoche).title(
				this.context.getString(R.string.mi_coche)).icon(
				BitmapDescriptorFactory.fromResource(R.drawable.marker_coche)));
	}
	
	/**
	 * Programa las alarmas para avisar al hacer desaparcado
	 * @param date Fecha de envio de alarma
	 * @param activity Activity (base context)
	 */
	private void ProgramAlarm(Date date, Activity activity)
	{		
		SharedPreferencesHelper prefs = new SharedPreferencesHelper(this.context);
		
		AlarmReceiver alarm_receiver = new AlarmReceiver();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		
		// La alarma solo se programará si la fecha no es anterior a la actual
		if (calendar.getTimeInMillis() >= System.currentTimeMillis())
		{
			// Id 2 is the alarm at the chosen time and id 1 the earlier warning; desaparcar
			// cancels both by these ids.
			alarm_receiver.setAlarm(this.context, calendar, 2);
			
			// programamos la alarma previa
			Calendar preCalender = (Calendar) calendar.clone();
			// The warning fires the saved number of minutes before the main alarm, for example
			// 17:45 for 18:00 with 15, and is skipped once that moment has passed.
			preCalender.add(Calendar.MINUTE, prefs.getTiempoAviso() * -1);
			if( preCalender.getTimeInMillis() >= System.currentTimeMillis() )
			{
				alarm_receiver.setAlarm(this.context, preCalender, 1);
			}	
		}
		
	}

	/**
	 * Centrar el mapa en el coche y hacer zoom
	 * @param mapFragment
	 * @param latLng
	 */
	public void zoomAndCenterMiCoche(MainMapFragment mapFragment, LatLng latLng)
	{
		mapFragment.zoomInLocation(latLng);
	}

	/**
	 * Quitar el aparcamiento
	 * @param mapFragment
	 */
	public void desaparcar(MainMapFragment mapFragment)
	{
		// Quitamos el marker del coche del mapa
		if (User.carMarker != null)
			User.carMarker.remove();

		// Mostramos los menus correspondientes
		MainMenuController menu_controller = new MainMenuController(this.context, app);
		menu_controller.ShowParkedCarMenu(false, (MainActivity) mapFragment.getActivity());

		// ahora cancelamos las alarmas programadas
		AlarmReceiver alarm_receiver = new AlarmReceiver();
		alarm_receiver.cancelAlarm(this.context, 1);
		alarm_receiver.cancelAlarm(this.context, 2);
		
		// Reiniciamos los datos del aparcamiento
		User.carMarker = null;
		// With carMarker cleared above, a later showCarMarker will not remove the old marker
		// again; the location resets to 0,0 rather than null.
		app.user.carIsParked = false;
		app.user.ubicacionMiCoche = new LatLng(0.0, 0.0);
		app.user.maxParkingTime = null;

		// Persistimos los datos de usuario
		app.persistUserData();
		
		// ZOOM a mi localizacion
		mapFragment.zoomInMyLocation();
	}

}
