/*
 * Shows a screen with three action buttons. When an alarm is configured and
 * app.user.maxParkingTime holds a positive time, it also shows a per-second countdown to that
 * time. onCreate inflates the layout, injects the views and calls prepareActivity, which wires the
 * buttons and then either hides every time-related view or starts initTimer. Each second the
 * timer's task hops to the UI thread and splits the remaining seconds into digits through
 * setTimeToParkingExpiration. It then lets CheckAndSetStyles switch colors when the remaining time
 * crosses the warning threshold. onDestroy stops the timer.
 */
package com.telnenix.parkhelp.app.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telnenix.parkhelp.app.Constants;
import com.telnenix.parkhelp.app.R;
import com.telnenix.parkhelp.app.controllers.MainMapController;
import com.telnenix.parkhelp.app.controllers.MiCocheController;
import com.telnenix.parkhelp.app.helpers.SharedPreferencesHelper;
import com.telnenix.parkhelp.app.receivers.AlarmReceiver;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class AlarmActivity extends BaseActivity {

	@InjectView(R.id.title) TextView title;
	@InjectView(R.id.campana) ImageView campana;
	@InjectView(R.id.apresurate) TextView apresurate;
	@InjectView(R.id.dp1) TextView dp1;
	@InjectView(R.id.dp2) TextView dp2;
	@InjectView(R.id.tiempo_restante) TextView tiempo_restante;
	@InjectView(R.id.btn_desaparcar) Button btn_desaparcar;
	@InjectView(R.id.btn_coche) ImageButton btn_coche;
	@InjectView(R.id.btn_ticket) Button btn_ticket;
	
	@InjectView(R.id.valor_decena_minuto) TextView valor_decena_minuto;
	@InjectView(R.id.valor_unidad_minuto) TextView valor_unidad_minuto;
	@InjectView(R.id.valor_decena_segundo) TextView valor_decena_segundo;
	@InjectView(R.id.valor_unidad_segundo) TextView valor_unidad_segundo;
	@InjectView(R.id.valor_decena_hora) TextView valor_decena_hora;
	@InjectView(R.id.valor_unidad_hora) TextView valor_unidad_hora;
	
	@InjectView(R.id.main_layout) RelativeLayout main_layout;
	
	@InjectView(R.id.decena_minuto) RelativeLayout decena_minuto;
	@InjectView(R.id.unidad_minuto) RelativeLayout unidad_minuto;
	
	@InjectView(R.id.decena_segundo) RelativeLayout decena_segundo;
	@InjectView(R.id.unidad_segundo) RelativeLayout unidad_segundo;
	                                                               
	@InjectView(R.id.decena_hora) RelativeLayout decena_hora;
	@InjectView(R.id.unidad_hora) RelativeLayout unidad_hora;
	
	/**
	 * Created only by initTimer and cancelled in onDestroy; it stays null when the countdown is
	 * hidden.
	 */
	private Timer timer = null;
	SharedPreferencesHelper prefs;
	/**
	 * Records which color style is applied, so CheckAndSetStyles repaints only when the state
	 * flips, not every second. It starts false, so setNotCriticalAlarmStyle never runs until the
	 * critical style has been applied once.
	 */
	private boolean isCritical = false;
	public static final String CRITICAL_BACK_COLOR = "#cf0000";
	public static final String CRITICAL_NUMBER_BOX_COLOR = "#a60201";
			
	public static final String NOT_CRITICAL_BACK_COLOR = "#016da3";
	public static final String NOT_CRITICAL_NUMBER_BOX_COLOR = "#1392cf";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run first: BaseActivity.onCreate sets app and context, which prepareActivity and
		// the click handlers read.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm);
		// Injection has to follow setContentView because it looks the views up in the inflated
		// layout. prepareActivity then relies on every field being set.
		ButterKnife.inject(this);
		prepareActivity();
	}

	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if(timer!=null)
		{
			timer.cancel();
			timer.purge();
			timer = null;
		}

	}
	
	private void prepareActivity()
	{
		prefs = new SharedPreferencesHelper(getApplicationContext());
		
		btn_desaparcar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MiCocheController coche_controller = new MiCocheController(context, app);
				coche_controller.desaparcar(app.mainMapFragment);
				// The activity closes after btn_desaparcar and btn_coche act, while btn_ticket
				// leaves it open.
				finish();
			}
		});
		
		btn_coche.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				MainMapController mapController = new MainMapController(
						getApplicationContext(), app, app.mainMapFragment.getGoogleMap(), app.mainMapFragment);
				
				mapController.guiame(app.user.ubicacionMiCoche, app.mainMapFragment.userLocation, "walking");
				finish();
			}
		});
		
		btn_ticket.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MiCocheController controller = new MiCocheController(context, app);
				
				controller.guardarMiParking(
						app.user.ubicacionMiCoche, app.mainMapFragment.getGoogleMap(),
						app.mainMapFragment, 
						AlarmActivity.this);
			}
		});
		
		// Any of three cases hides the countdown: the preference equals TIEMPO_AVISO_SIN_ALARMA,
		// no maximum time is set, or its epoch milliseconds are zero or negative. The null test
		// comes before getTime() so a null time is never dereferenced.
		if(prefs.getTiempoAviso() == Constants.TIEMPO_AVISO_SIN_ALARMA || 
				app.user.maxParkingTime == null || app.user.maxParkingTime.getTime() <=0)
		{
			hideTimeControls();
		}
		else
		{
			initTimer();	
		}
		
	}
	
	private void hideTimeControls()
	{
		// btn_ticket is hidden along with the countdown views, while btn_desaparcar and btn_coche
		// stay visible.
		btn_ticket.setVisibility(View.GONE);
		valor_decena_minuto.setVisibility(View.GONE);
		valor_unidad_minuto.setVisibility(View.GONE);
		valor_decena_segundo.setVisibility(View.GONE);
		valor_unidad_segundo.setVisibility(View.GONE);
		valor_decena_hora.setVisibility(View.GONE);
		valor_unidad_hora.setVisibility(View.GONE);
		
		decena_minuto.setVisibility(View.GONE);
		unidad_minuto.setVisibility(View.GONE);
		decena_segundo.setVisibility(View.GONE);
		unidad_segundo.setVisibility(View.GONE);
		decena_hora.setVisibility(View.GONE);
		unidad_hora.setVisibility(View.GONE);
		
		title.setVisibility(View.GONE);
		campana.setVisibility(View.GONE);
		apresurate.setVisibility(View.GONE);
		dp1.setVisibility(View.GONE);
		dp2.setVisibility(View.GONE);
		tiempo_restante.setVisibility(View.GONE);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
	    
	    // The notification is dismissed through AlarmReceiver on every return to the foreground,
	    // after super.onResume has run BaseActivity's Play Services check.
	    AlarmReceiver alarm_receiver = new AlarmReceiver();
  		alarm_receiver.hideNotification(context);	
	}
	
	private void initTimer()
	{	
		timer = new Timer();
		// The task fires immediately and then every 1000 ms on the Timer's own background thread.
		// Because the rate is fixed, late runs are followed by catch-up runs.
		timer.scheduleAtFixedRate(new TimerTask() 
		{
		    @Override
		    public void run() 
		    {
		    	// Views may only be touched on the UI thread, so each tick posts its work there.
		    	runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
		    		// Checked again on every tick because maxParkingTime may become null after the
		    		// timer starts. A tick that finds it null leaves the display unchanged.
		    		if(app.user.maxParkingTime != null)
					{
			    		// Integer division truncates toward zero. For example, 3725 s gives hours
			    		// 3725/60/60 = 1, minutes 3725/60%60 = 2 and seconds 3725%60 = 5, shown as
			    		// 01:02:05. Once the time has passed the parts turn zero or negative: -65
			    		// s gives 0, -1 and -5, which setTimeToParkingExpiration clamps to
			    		// 00:00:00.
			    		long diff = app.user.maxParkingTime.getTime() - new Date().getTime();
			    	    long seconds_to_parking_expiration = diff / 1000;
			    	 	int hours = (int)seconds_to_parking_expiration/60/60;
			        	int minutes = (int)seconds_to_parking_expiration/60%60;
			        	int seconds = (int)seconds_to_parking_expiration%60;
			        	
			        	setTimeToParkingExpiration(hours, minutes, seconds);
			        	CheckAndSetStyles(seconds_to_parking_expiration);
					}
					}
				});
		    }
		}, 0, 1000);
	}
	
	/**
	 * The threshold is getTiempoAviso() times 60 seconds. With 10 it is 600, so 601 s keeps the
	 * normal style and 600 s or less switches to critical. The style flips back if the remaining
	 * time later rises above the threshold.
	 */
	private void CheckAndSetStyles(long seconds_to_parking_expiration)
	{
		if((seconds_to_parking_expiration - (prefs.getTiempoAviso() * 60)) <= 0)
		{
			if(!isCritical)
				setCriticalAlarmStyle();
		}
		else
		{			
			if(isCritical)
				setNotCriticalAlarmStyle();
		}
	}

	/**
	 * Clamps each part to 0..99 so it fits two digit boxes. It then writes the first and second
	 * characters of a two-digit value into the decena and unidad views, and pads a single digit
	 * with a leading "0". In practice only hours can pass 59; 150 hours remaining shows as 99.
	 */
	private void setTimeToParkingExpiration(Integer hours, Integer minutes, Integer seconds)
	{		
		if(hours >= 100)
			hours = 99;
		if(minutes >= 100)
			minutes = 99;
		if(seconds >= 100)
			seconds = 99;
	
		if(hours <=0)
			hours = 0;
		if(minutes <=0)
			minutes = 0;
		if(seconds <=0)
			seconds = 0;
		
		
		if(hours >= 10)
		{
			valor_decena_hora.setText(hours.toString().substring(0, 1));
			valor_unidad_hora.setText(hours.toString().substring(1, 2));
		}
		else
		{
			valor_decena_hora.setText("0");
			valor_unidad_hora.setText(hours.toString());
		}
		
		if(minutes >= 10)
		{
			valor_decena_minuto.setText(minutes.toString().substring(0, 1));
			valor_unidad_minuto.setText(minutes.toString().substring(1, 2));
		}
		else
		{
			valor_decena_minuto.setText("0");
			valor_unidad_minuto.setText(minutes.toString());
		}
		
		if(seconds >= 10)
		{
			valor_decena_segundo.setText(seconds.toString().substring(0, 1));
			valor_unidad_segundo.setText(seconds.toString().substring(1, 2));
		}
		else
		{
			valor_decena_segundo.setText("0");
			valor_unidad_segundo.setText(seconds.toString());
		}
	}
	
	/**
	 * Applies the critical resource colors to the background and all six digit boxes, then records
	 * the state. setNotCriticalAlarmStyle mirrors it with the not-critical colors.
	 */
	private void setCriticalAlarmStyle()
	{
		 //Cambiamos los estilos para crítico
		  main_layout.setBackgroundColor(getResources().getColor(R.color.alarm_critical_background_color));
		  
		  unidad_hora.setBackgroundColor(getResources().getColor(R.color.alarm_critical_number_box_color));
		  decena_hora.setBackgroundColor(getResources().getColor(R.color.alarm_critical_number_box_color));
		  
		  unidad_minuto.setBackgroundColor(getResources().getColor(R.color.alarm_critical_number_box_color));
		  decena_minuto.setBackgroundColor(getResources().getColor(R.color.alarm_critical_number_box_color));
		  
		  unidad_segundo.setBackgroundColor(getResources().getColor(R.color.alarm_critical_number_box_color));
		  decena_segundo.setBackgroundColor(getResources().getColor(R.color.alarm_critical_number_box_color));
		  isCritical = true;
	}
	
	private void setNotCriticalAlarmStyle()
	{
		  main_layout.setBackgroundColor(getResources().getColor(R.color.alarm_not_critical_background_color));
		  
		  unidad_hora.setBackgroundColor(getResources().getColor(R.color.alarm_not_critical_number_box_color));
		  decena_hora.setBackgroundColor(getResources().getColor(R.color.alarm_not_critical_number_box_color));
		  
		  unidad_minuto.setBackgroundColor(getResources().getColor(R.color.alarm_not_critical_number_box_color));
		  decena_minuto.setBackgroundColor(getResources().getColor(R.color.alarm_not_critical_number_box_color));

		  unidad_segundo.setBackgroundColor(getResources().getColor(R.color.alarm_not_critical_number_box_color));
		  decena_segundo.setBackgroundColor(getResources().getColor(R.color.alarm_not_critical_number_box_color));
		  isCritical = false;
	}
}
