/*
 * Reads the app's settings from the default SharedPreferences and saves or restores the user's
 * parking state there. Settings stored as text are parsed into numbers or booleans, with defaults
 * from Constants when reading fails. The map filter checkboxes become a list of space-type codes.
 * saveUserPreferences writes under the USER_KEY_ constants that the getUser readers and
 * getCurrentCityConfiguration read back.
 */
package com.telnenix.parkhelp.app.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.telnenix.parkhelp.app.Constants;
import com.telnenix.parkhelp.app.objects.User;
import com.telnenix.parkhelp.app.objects.ws.CityConfiguration;
import com.telnenix.parkhelp.app.objects.ws.Space;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SharedPreferencesHelper {

	public static final String USER_KEY_CAR_IS_PARKED 		= "USER_KEY_CAR_IS_PARKED";
	public static final String USER_KEY_CAR_LOCATION_LAT 	= "USER_KEY_CAR_LOCATION_LAT";
	public static final String USER_KEY_CAR_LOCATION_LNG 	= "USER_KEY_CAR_LOCATION_LNG";
	public static final String USER_KEY_CURRENT_CITY 		= "USER_KEY_CURRENT_CITY";
	public static final String USER_KEY_MAX_PARKIGN_TIME 	= "USER_KEY_MAX_PARKIGN_TIME";

	public static final int PARKIMETRO = 0;
	public static final int APARCAMIENTO_INTERNO = 1;
	public static final int APARCAMIENTO_EXTERNO = 2;
	public static final int APARCAMIENTO_INTERNO_EXTERNO = 3;

	private Context context = null;
	private SharedPreferences prefs = null;

	public SharedPreferencesHelper(Context ctx) {
		context = ctx;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public int getTiempoAviso() {
		int data = 0;
		try {
			// The setting is stored as text, so "15" becomes 15. Non-numeric text, or a value of
			// another type that makes getString throw, gives the default.
			data = Integer.parseInt(prefs.getString("pref_categoria_avisos_tiempo", Constants.DEFAULT_TIEMPO_AVISO.toString()));
		} catch (Exception e) {
			data = Constants.DEFAULT_TIEMPO_AVISO;
		}

		return data;
	}

	public int getTipoVehiculo() {
		int data = 0;
		try {
			data = Integer.parseInt(prefs.getString("pref_categoria_tipo_vehiculo_valor", Constants.DEFAULT_TIPO_VEHICULO.toString()));
		} catch (Exception e) {
			data = Constants.DEFAULT_TIPO_VEHICULO;
		}

		return data;
	}

	public int getEstadoAparcamiento() {
		int data = 0;
		try {
			// No preference is read here, so the result is always the default from Constants.
			data = Constants.DEFAULT_ESTADO_APARCAMIENTO;
		} catch (Exception e) {
			data = Constants.DEFAULT_ESTADO_APARCAMIENTO;
		}

		return data;
	}

	public Boolean getPagoHabilitado() {
		Boolean data = false;
		try {
			// parseBoolean gives true only for "true" in any letter case, so stored text such as
			// "yes" yields false, not the default. The default applies only when the read itself
			// throws.
			data = Boolean.parseBoolean(prefs.getString("pref_pago_habilitado", Constants.DEFAULT_PASARELA_PAGO.toString()));
		} catch (Exception e) {
			data = Constants.DEFAULT_PASARELA_PAGO;
		}

		return data;
	}

	public Boolean getAgrupacionCeldasConfig() {
		Boolean data = false;
		try {
			// Stored as a real boolean, unlike the text settings above; a value of another type
			// makes getBoolean throw, and the default is used.
			data = prefs.getBoolean("pref_agrupacion_celdas", Constants.DEFAULT_CELL_GROUPING);
		} catch (Exception e) {
			data = Constants.DEFAULT_CELL_GROUPING;
		}

		return data;
	}

	/*
	 * Tipo de parking - false : no quiero que se muestre - true : quiero que
	 * se muestre
	 */
	public List<Integer> getTipoAparcamiento() {

		// Codes are added in a fixed order and only for checked boxes, each unchecked by default,
		// so with nothing checked the list is empty.
		List<Integer> elements = new ArrayList<Integer>();

		Boolean currentData = prefs.getBoolean("pref_filtro_mapa_tipo_parking_carga_descarga", false);

		// Carga y descarga
		if (currentData == true) {
			elements.add(Space.SPACE_TYPE_LOAD_UNLOAD);
		}

		// discapcitados
		currentData = prefs.getBoolean("pref_filtro_mapa_tipo_parking_discapacitados",
				false);

		if (currentData == true) {
			elements.add(Space.SPACE_TYPE_DISABLED);

		}

		// reservadas
		currentData = prefs.getBoolean("pref_filtro_mapa_tipo_parking_reservada", false);

		if (currentData == true) {
			elements.add(Space.SPACE_TYPE_RESERVED);
		}

		// taxis
		currentData = prefs.getBoolean("pref_filtro_mapa_tipo_parking_taxis", false);

		if (currentData == true) {
			elements.add(Space.SPACE_TYPE_TAXIS);
		}

		// electricas
		currentData = prefs.getBoolean("pref_filtro_mapa_tipo_parking_electricas",
				false);

		if (currentData == true) {
			elements.add(Space.SPACE_TYPE_ELECTRIC);
		}

		// de pago
		currentData = prefs.getBoolean("pref_filtro_mapa_tipo_parking_de_pago", false);

		if (currentData == true) {
			elements.add(Space.SPACE_TYPE_PAYMENT);
		}

		// gratuitas
		currentData = prefs.getBoolean("pref_filtro_mapa_tipo_parking_gratuitas",
				false);

		if (currentData == true) {
			elements.add(Space.SPACE_TYPE_FREE);
		}

		return elements;
	}

	public Integer getElementosAMostrarParquimetro() {
		// An unset preference counts as shown: the default true maps to 1 and an explicit false to
		// 0.
		Boolean data = prefs.getBoolean("pref_filtro_mapa_general_parquimetro", true);

		if (data == false) {
			return 0;
		} else {
			return 1;
		}
	}

	
	public Integer getElementosAMostrarParquingsPrivados() {
		Boolean data = prefs.getBoolean("pref_filtro_mapa_general_aparcamientos_privados", true);

		if (data == false) {
			return 0;
		} else {
			return 1;
		}
	}
	
	public void saveUserPreferences(User u){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(USER_KEY_CAR_IS_PARKED, u.carIsParked);
		// A null field writes nothing, so the value saved by an earlier call stays in place and is
		// not cleared.
		if(u.ubicacionMiCoche!=null){
			// Coordinates are stored as strings because SharedPreferences has no double type;
			// Double.toString keeps full precision for parsing back.
			editor.putString(USER_KEY_CAR_LOCATION_LAT, Double.toString(u.ubicacionMiCoche.latitude));
			editor.putString(USER_KEY_CAR_LOCATION_LNG, Double.toString(u.ubicacionMiCoche.longitude));
		}
		if(u.maxParkingTime != null){
			editor.putLong(USER_KEY_MAX_PARKIGN_TIME, u.maxParkingTime.getTime());
		}
		if(u.currentCityConfiguration != null){
			Gson gson = new Gson();
			editor.putString(USER_KEY_CURRENT_CITY, gson.toJson(u.currentCityConfiguration));
		}
		editor.commit();
	}
	
	public boolean getUserIsParked(){
		return prefs.getBoolean(USER_KEY_CAR_IS_PARKED, false);
	}
	
	public LatLng getUserUbicacionMiCoche(){
		LatLng ret = null;
		try{
			// A missing key yields "", which makes parseDouble throw, so the method returns null
			// when no location was saved.
			Double lat = Double.parseDouble(prefs.getString(USER_KEY_CAR_LOCATION_LAT, ""));
			Double lng = Double.parseDouble(prefs.getString(USER_KEY_CAR_LOCATION_LNG, ""));
			ret = new LatLng(lat, lng);
		}catch(Exception ex){
		}
		return ret;
	}
	
	public Date getUserMaxParkingTime(){
		Date ret = null;
		try{
			// A missing key gives 0, so the result is a Date at the epoch, not null.
			ret = new Date(prefs.getLong(USER_KEY_MAX_PARKIGN_TIME, 0));
		}catch(Exception ex){
		}
		return ret;
	}
	
	public CityConfiguration getCurrentCityConfiguration(){
		Gson gson = new Gson();
		String json = prefs.getString(USER_KEY_CURRENT_CITY, "");
		// With nothing saved, the empty string is parsed, and Gson returns null for empty input.
		CityConfiguration cf = gson.fromJson(json, CityConfiguration.class);
		return cf;
	}
}
