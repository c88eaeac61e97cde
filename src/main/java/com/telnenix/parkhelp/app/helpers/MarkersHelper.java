package com.telnenix.parkhelp.app.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.maps.android.ui.IconGenerator;
import com.telnenix.parkhelp.app.ParkHelpApplication;
import com.telnenix.parkhelp.app.R;
import com.telnenix.parkhelp.app.objects.KeyReferenceMarker;
import com.telnenix.parkhelp.app.objects.ws.Cell;
import com.telnenix.parkhelp.app.objects.ws.City;
import com.telnenix.parkhelp.app.objects.ws.Grid;
import com.telnenix.parkhelp.app.objects.ws.MapDataSpace;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the map's markers, circles and polygons in step with each batch of server data, using the
 * lists held by the application. Each entry's reference works as a mark: MARKER_JUST_USED means
 * seen in this batch and MARKER_NOT_USED means seen in no batch since the last sweep.
 */
public class MarkersHelper {

	private Context context = null;
	private GoogleMap gMap = null;
	private IconGenerator iconFactory = null;
	private ParkHelpApplication app = null;
	
	public MarkersHelper(GoogleMap gm, Context c, ParkHelpApplication application) {
		gMap = gm;
		context = c;
		iconFactory = new IconGenerator(context);
		app = application;
	}
	
	/**
	 * The key joins name and coordinates, so a city that is renamed or moved gets a new marker,
	 * and the old one is swept away.
	 */
	public void addCities(List<City> cities){
		List<KeyReferenceMarker> new_elements = new ArrayList<KeyReferenceMarker>();
		for(City city: cities){
			String city_key_name = city.name + "#" + city.latitude + "#" + city.longitude;
			// An unknown key yields a fresh element outside the list, still MARKER_NEW.
			KeyReferenceMarker krm = getMarker(app.currentCityMarkers, city_key_name);
			// si no existe añadimos el nuevo marker
			if(krm.reference == KeyReferenceMarker.MARKER_NEW){
				krm.addMarker(gMap.addMarker(new MarkerOptions()
						.anchor(0.5f, 0.5f)
						.position(new LatLng(city.latitude, city.longitude))
						.title(city.name)
						.snippet(city.description)
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_city))));
				krm.key = city_key_name;
				new_elements.add(krm);
			}else{
				// Mark as present so the sweep below keeps it.
				krm.reference = KeyReferenceMarker.MARKER_JUST_USED;
			}
		}
		
		// actualizamos la lista de markers para el siguiente evento del mapa
		app.currentCityMarkers.addAll(new_elements);
		// Sweep only after adding the new entries: whatever is still MARKER_NOT_USED was not in
		// this batch and is removed, then every survivor is reset to it for the next call.
		removeNotUsedMarkers(app.currentCityMarkers);
	}
	
	public void addCells(List<Cell> cells){
		List<KeyReferenceMarker> new_elements = new ArrayList<KeyReferenceMarker>();
		
		// iteramos sobre los nuevos markers
		for(Cell cell: cells){
			String cell_key_name = cell.getUniqueID();
			
			KeyReferenceMarker krm = getMarker(app.currentCellMarkers, cell_key_name);
			// si no existe añadimos el nuevo marker
			if(krm.reference == KeyReferenceMarker.MARKER_NEW){
				int icon;
				Log.d("MARKER", "Nuevo marker " + cell.porcentajePlazas);
				
				// Picks the icon by percentage, e.g. 30 gives marker_50; 100 or more gives
				// marker_0.
				if(cell.porcentajePlazas < 25){
					icon = R.drawable.marker_25;
				}else if(cell.porcentajePlazas < 50){
					icon = R.drawable.marker_50;
				}else if(cell.porcentajePlazas < 75){
					icon = R.drawable.marker_75;
				}else if(cell.porcentajePlazas < 100){
					icon = R.drawable.marker_100;
				}else{
					icon = R.drawable.marker_0;
				}
				
				Circle circle = null;
				// No circle for a zero or negative radius; the entry's circle stays null, which
				// the sweep allows.
				if(cell.radius > 0){
					circle = gMap.addCircle(new CircleOptions()
					.center(new LatLng(cell.latitude, cell.longitude))
					.radius(cell.radius)
					.fillColor(context.getResources().getColor(R.color.map_circle_fill_color))
					.strokeColor(context.getResources().getColor(R.color.map_circle_stroke_color))
					.strokeWidth(5));
				}
				
				krm.addMarkerAndCircle(
						circle,
						gMap.addMarker(new MarkerOptions()
						.anchor(0.5f, 0.5f)
						.position(new LatLng(cell.latitude, cell.longitude))
						.title(cell.numeroDePlazas.toString())
						.snippet(cell.getPorcentajePlazas() + " % " + context.getString(R.string.de_plazas_libres))
						.icon(BitmapDescriptorFactory.fromBitmap(GenerateIcon(cell.numeroDePlazas, icon)))
						));
				krm.addData(cell);
				krm.key = cell_key_name;
				new_elements.add(krm);
			} else{
				// An existing marker keeps its icon, title and snippet; only the attached data is
				// refreshed.
				krm.reference = KeyReferenceMarker.MARKER_JUST_USED;
				krm.addData(cell);
			}
		}
		
		// actualizamos la lista de markers para el siguiente evento del mapa
		app.currentCellMarkers.addAll(new_elements);
		removeNotUsedMarkers(app.currentCellMarkers);
	}

	public void addSpaces(List<MapDataSpace> spaces){
		List<KeyReferenceMarker> new_elements = new ArrayList<KeyReferenceMarker>();
		
		// iteramos sobre los nuevos markers
		for(MapDataSpace space: spaces){
			// Spaces are keyed by id alone.
			String space_key_name = String.valueOf(space.id);
			
			KeyReferenceMarker krm = getMarker(app.currentSpaceMarkers, space_key_name);
			// si no existe añadimos el nuevo marker
			if(krm.reference == KeyReferenceMarker.MARKER_NEW){
				int icon = R.drawable.minimarker_100;
				
				krm.addMarker(gMap.addMarker(new MarkerOptions()
						.anchor(0.5f, 0.5f)
						.position(new LatLng(space.latitude, space.longitude))
						.icon(BitmapDescriptorFactory.fromResource(icon))
						));
				krm.addData(space);
				krm.key = space_key_name;
				new_elements.add(krm);
			} else{
				krm.reference = KeyReferenceMarker.MARKER_JUST_USED;
				krm.addData(space);
			}
		}
		
		// actualizamos la lista de markers para el siguiente evento del mapa
		app.currentSpaceMarkers.addAll(new_elements);
		removeNotUsedMarkers(app.currentSpaceMarkers);
	}
	
	public void addGrids(List<Grid> gridList){
		List<KeyReferenceMarker> new_elements = new ArrayList<KeyReferenceMarker>();
		
		// iteramos sobre los nuevos markers
		for(Grid g: gridList){
			String grid_key_name = g.getUniqueID();
			
			KeyReferenceMarker krm = getMarker(app.currentGridPolygons, grid_key_name);
			// si no existe añadimos el nuevo marker
			if(krm.reference == KeyReferenceMarker.MARKER_NEW){
				// The four corners are added in getter order, which sets the polygon outline.
				PolygonOptions rectOptions = new PolygonOptions()
						.add(g.getLatLng0(), g.getLatLng1(), g.getLatLng2(), g.getLatLng3());
				Polygon polygon = gMap.addPolygon(rectOptions);
				krm.addPolygon(polygon);
				krm.addData(g);
				krm.key = grid_key_name;
				new_elements.add(krm);
			} else{
				krm.reference = KeyReferenceMarker.MARKER_JUST_USED;
				krm.addData(g);
			}
		}
		
		// actualizamos la lista de markers para el siguiente evento del mapa
		app.currentGridPolygons.addAll(new_elements);
		removeNotUsedMarkers(app.currentGridPolygons);
		debugMemoryMarkers(app.currentGridPolygons);
	}
	
	private Bitmap GenerateIcon(String text, int icon){
		// -1 or 0 falls back to the default marker drawable.
		if(icon == -1)
			icon = R.drawable.marker;

		if(icon==0)
			icon = R.drawable.marker;
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View markerView = inflater.inflate(R.layout.cell_marker, null);
		ImageView image = (ImageView) markerView.findViewById(R.id.image);
		TextView textView = (TextView) markerView.findViewById(R.id.text);

		image.setImageResource(icon);
		textView.setText(text);

		// The inflated view is drawn into a bitmap with no bubble background, so only the layout
		// shows.
		iconFactory.setContentView(markerView);
		iconFactory.setBackground(null);
		return iconFactory.makeIcon();
	}
	
	/**
	 * Linear search by key, so a batch costs list size times batch size. Unknown keys return a new
	 * element that the caller must add itself.
	 */
	private KeyReferenceMarker getMarker(List<KeyReferenceMarker> markers, String key){
		for(KeyReferenceMarker marker: markers){
			if(marker.key.equals(key)){
				return marker;
			}
		}
		return new KeyReferenceMarker();
	}
	
	/**
	 * Entries are collected first and removed afterwards, because removing from the list while the
	 * for-each loop walks it throws ConcurrentModificationException.
	 */
	private void removeNotUsedMarkers(List<KeyReferenceMarker> markers){
		// retiramos los markers que ya no se usan
		List<KeyReferenceMarker> elementsToDelete = new ArrayList<KeyReferenceMarker>();
		for(KeyReferenceMarker krm: markers){
			if(krm.reference == KeyReferenceMarker.MARKER_NOT_USED){
				if(krm.marker != null){
					krm.marker.remove();
				}
				if(krm.circle != null){
					krm.circle.remove();
				}
				krm.circle = null;
				
				if(krm.polygon != null){
					krm.polygon.remove();
				}
				krm.polygon = null;
				elementsToDelete.add(krm);
			}
		}
		// eliminamos los markers muertos
		for(KeyReferenceMarker krm: elementsToDelete){
			markers.remove(krm);
		}
		// matamos los markers que se usarán en el siguiente evento
		for(int cont = 0; cont<markers.size(); cont++){
			KeyReferenceMarker krm = markers.get(cont);
			krm.reference = KeyReferenceMarker.MARKER_NOT_USED;
			markers.set(cont, krm);
		}
	}
	
	private void debugMemoryMarkers(List<KeyReferenceMarker> markers){
	}
	
	/**
	 * Matches by marker equality and returns null when no cell entry holds it. Every entry must
	 * have a non-null marker.
	 */
	public Cell getCell(Marker marker){
		for(KeyReferenceMarker krm: app.currentCellMarkers){
			if(krm.marker.equals(marker)){
				return (Cell)krm.data;
			}
		}
		return null;
	}
	
	/**
	 * Same lookup over the space list.
	 */
	public MapDataSpace getSpace(Marker marker){
		for(KeyReferenceMarker krm: app.currentSpaceMarkers){
			if(krm.marker.equals(marker)){
				return (MapDataSpace)krm.data;
			}
		}
		return null;
	}
}
