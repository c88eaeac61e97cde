/*
 * Shows a car park's details in a dialog and lets the user rate it. The caller sets the Parking
 * before the view is built. onCreateView binds the widgets, and prepareFragment fills the rating
 * bar at once, requests the extra ParkingDetail by the park's id and wires the rating button. When
 * the request answers, setParkingData fills the fields taken from Parking, plus the detail fields
 * if the detail arrived; a failed request still fills the Parking-based fields. The rating button
 * opens DialogRatingFragment, and an accepted value is sent through rateParking; a successful vote
 * hides the button.
 */
package com.telnenix.parkhelp.app.fragments.dialogs;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.telnenix.parkhelp.app.R;
import com.telnenix.parkhelp.app.interfaces.ApiListener;
import com.telnenix.parkhelp.app.interfaces.BasicDialogListener;
import com.telnenix.parkhelp.app.objects.ws.Parking;
import com.telnenix.parkhelp.app.objects.ws.ParkingDetail;
import com.telnenix.parkhelp.app.objects.ws.RatingResult;
import com.telnenix.parkhelp.app.wrappers.ParkingDetailWrapper;
import com.telnenix.parkhelp.app.wrappers.RatingWrapper;

public class DialogParkingDetailFragment extends BaseDialogFragment
{
	private ProgressBar progressbar;
	
	private TextView address;
	private TextView trff;
	private TextView allspcs;
	private TextView avspcs;
	private TextView maxtime;
	private TextView score;
	
	private TextView indoor;
	private TextView security;
	private TextView elecVeh;
	private TextView phone;
	private TextView restrict;
	
	private TextView cash;
	private TextView card;
	private TextView mobile;
	private TextView wc;
	private TextView tmtbl;
	
	private RatingBar rating;
	private Button rating_button;
	
	protected ProgressDialog progressDialog;
	
	private final String TAG_DIALOG_RATING = "TAG_DIALOG_RATING";
	
	private final String MONEDA = "\u20ac";
	private final String HORA = "h";
	
	//Parametros del fragment
	private Parking current_parking = null;
	/**
	 * Stays null until a detail request succeeds. setParkingData checks it to decide whether the
	 * detail fields get filled.
	 */
	private ParkingDetail current_parking_details = null;
	
	public DialogParkingDetailFragment()
	{
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_dialog_parking_detail, container, false);
		getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        associateControls(v);
        prepareFragment();
        return v;
	}

	@Override
    public void onResume()
    {
        super.onResume();
        Window window = getDialog().getWindow();
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }
	
	/**
	 * Read in prepareFragment and in the later callbacks, so it must be set before the dialog is
	 * shown. With null, no request is made and the dialog shows the bare layout.
	 */
	public void setParking(Parking p)
	{
		current_parking = p;
	}
	
	private void associateControls(View v)
	{
		progressbar = (ProgressBar)v.findViewById(R.id.progressbar);
		address = (TextView)v.findViewById(R.id.address);
		trff = (TextView)v.findViewById(R.id.trff);
		allspcs = (TextView)v.findViewById(R.id.allspcs);
		avspcs = (TextView)v.findViewById(R.id.avspcs);
		maxtime = (TextView)v.findViewById(R.id.maxtime);
		score = (TextView)v.findViewById(R.id.score);
		
		indoor = (TextView)v.findViewById(R.id.indoor);
		security = (TextView)v.findViewById(R.id.security);
		elecVeh = (TextView)v.findViewById(R.id.elecVeh);
		phone = (TextView)v.findViewById(R.id.phone);
		restrict = (TextView)v.findViewById(R.id.restrict);
		
		cash = (TextView)v.findViewById(R.id.cash);
		card = (TextView)v.findViewById(R.id.card);
		mobile = (TextView)v.findViewById(R.id.mobile);
		wc = (TextView)v.findViewById(R.id.wc);
		tmtbl = (TextView)v.findViewById(R.id.tmtbl);
		
		rating = (RatingBar)v.findViewById(R.id.rating);
		rating_button = (Button)v.findViewById(R.id.rating_button);
	}

	private void prepareFragment()
	{
		if(current_parking != null)
		{
			// The bar is shown before the request starts and is hidden by both callbacks, so it
			// stays visible for the whole round trip.
			showLoading(true);
			
			ParkingDetailWrapper wrapper = new ParkingDetailWrapper(getActivity().getApplicationContext());
			wrapper.GetDetail(current_parking.id, new ApiListener<ParkingDetail>()
			{
				@Override
				public void onResponse(ParkingDetail response)
				{
					showLoading(false);
					// The progress bar is hidden first. The callback then stops if the fragment
					// was detached meanwhile, since getString and the dialog calls below need an
					// attached fragment.
					if (!isAdded()) return;
					current_parking_details = response;
					setParkingData();
					// Only a successful detail load enables the button here; after a failure it
					// keeps whatever state the layout gave it.
					rating_button.setEnabled(true);
				}
				
				@Override
				public void onFailed(String exceptionMessage, Throwable reason)
				{
					showLoading(false);
					if (!isAdded()) return;
					showToastShort(getString(R.string.error_cargando_detalles));
					// Fills only the fields taken from Parking, because current_parking_details is
					// still null and the detail fields stay as laid out.
					setParkingData();
				}
			});
			
			// Runs right after the request is started, without waiting for it, so the stored score
			// shows before the details do. setIsIndicator makes the bar display-only, and votes go
			// through the separate button instead.
			rating.setRating(current_parking.score);
			rating.setIsIndicator(true);
	        
			rating_button.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{	
					DialogRatingFragment fragment = new DialogRatingFragment();
		        	fragment.setListener(new BasicDialogListener<Integer>()
		        	{
		        		@Override
		        		public void onAccept(Integer response)
		        		{
		        			// The chosen score arrives as an Integer and is unboxed into
		        			// rateParking's int parameter, so a null value would throw here.
		        			rateParking(response);
		        		}
		        		
		        		@Override
		        		public void onCancel()
		        		{
		        			
		        		}
		        	});
		        	fragment.show(getFragmentManager(), TAG_DIALOG_RATING);
				}			
			});
		}
	}

	/**
	 * Sends the vote for current_parking.id with the progress bar shown until either callback
	 * answers. On success the button is hidden so this dialog cannot send a second vote; on
	 * failure it stays so the user can try again.
	 */
	private void rateParking(int value)
	{
		showLoading(true);
		
		RatingWrapper wrapper = new RatingWrapper(getActivity().getApplicationContext());
		wrapper.RateParking(current_parking.id, value, new ApiListener<RatingResult>()
		{
			@Override
			public void onResponse(RatingResult response)
			{
				showLoading(false);
				// After a detach, the toast and the button change are skipped, because getString
				// needs an attached fragment.
				if (!isAdded()) return;
				showToastShort(getString(R.string.graias_por_la_valoracion));
				rating_button.setVisibility(View.GONE);
			}

			@Override
			public void onFailed(String exceptionMessage, Throwable reason)
			{
				showLoading(false);
				if (!isAdded()) return;
				showToastShort(getString(R.string.error_votando));
			}
		});
	}
	
	private void setParkingData()
	{
		// These Parking-based fields are set on both the success and the failure path. maxtime
		// gets an "h" suffix and the average tariff a euro sign, so a maxtime of 2 shows "2 h".
		getDialog().setTitle(current_parking.name);
		maxtime.setText(current_parking.maxtime + " " + HORA);
		allspcs.setText(Integer.toString(current_parking.numero_total_plazas));
		avspcs.setText(Integer.toString(current_parking.numero_plazas_libres));
		trff.setText(current_parking.getTarifaMedia() + " " + MONEDA);
		
		// Text fields are copied as they come, and each boolean flag becomes the localized yes or
		// no string.
		if(current_parking_details != null)
		{
			address.setText(current_parking_details.address);
			phone.setText(current_parking_details.phone);
			restrict.setText(current_parking_details.restricciones);
			tmtbl.setText(current_parking_details.horario);
			
			if(current_parking_details.indoor)
				indoor.setText(getString(R.string.Si));
			else
				indoor.setText(getString(R.string.No));
			
			if(current_parking_details.seguridad)
				security.setText(getString(R.string.Si));
			else
				security.setText(getString(R.string.No));
			
			if(current_parking_details.vehiculos_electricos)
				elecVeh.setText(getString(R.string.Si));
			else
				elecVeh.setText(getString(R.string.No));
			
			if(current_parking_details.cash)
				cash.setText(getString(R.string.Si));
			else
				cash.setText(getString(R.string.No));
			
			if(current_parking_details.card)
				card.setText(getString(R.string.Si));
			else
				card.setText(getString(R.string.No));
			
			if(current_parking_details.wc)
				wc.setText(getString(R.string.Si));
			else
				wc.setText(getString(R.string.No));
			
			if(current_parking_details.mobile)
				mobile.setText(getString(R.string.Si));
			else
				mobile.setText(getString(R.string.No));
		}
	}
	
	public void showLoading(boolean status)
	{
		if(status)
			progressbar.setVisibility(View.VISIBLE);
		else
			progressbar.setVisibility(View.GONE);
	}
}
