/*
 * Shows one group of street parking spaces in a dialog: its tariffs, space counts, maximum stay,
 * timetable, a type-specific title and icon, a stored rating and a button to vote. Nothing is
 * fetched; every value comes from the Space set through setSpace before the view is built. A vote
 * picked in DialogRatingFragment is sent by rateSpace against the space's idlist, and a successful
 * vote hides the button.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.telnenix.parkhelp.app.R;
import com.telnenix.parkhelp.app.interfaces.ApiListener;
import com.telnenix.parkhelp.app.interfaces.BasicDialogListener;
import com.telnenix.parkhelp.app.objects.ws.RatingResult;
import com.telnenix.parkhelp.app.objects.ws.Space;
import com.telnenix.parkhelp.app.wrappers.RatingWrapper;

public class DialogSpaceDetailFragment extends BaseDialogFragment
{
	private ProgressBar progressbar;
	
	private TextView trff;
	private TextView trffmax;
	private TextView trffmin;
	private TextView numInStat;
	private TextView numTotal;
	private TextView maxtime;
	private TextView score;
	private TextView tmtbl;
	
	private RatingBar rating;
	private Button rating_button;
	
	private ImageView imagen_parking;
	
	protected ProgressDialog progressDialog;
	
	private final String TAG_DIALOG_RATING = "TAG_DIALOG_RATING";
	
	private final String MONEDA = "\u20ac";
	private final String HORA = "h";
	
	/**
	 * Must be set before the dialog is shown, since prepareFragment reads it once, from
	 * onCreateView.
	 */
	private Space current_space = null;
	
	public DialogSpaceDetailFragment()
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
		View v = inflater.inflate(R.layout.fragment_dialog_space_detail, container, false);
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
	
	public void setSpace(Space s)
	{
		current_space = s;
	}
	
	private void associateControls(View v)
	{
		progressbar = (ProgressBar)v.findViewById(R.id.progressbar);
		trff = (TextView)v.findViewById(R.id.trff);
		trffmax = (TextView)v.findViewById(R.id.trffmax);
		trffmin = (TextView)v.findViewById(R.id.trffmin);
		numInStat = (TextView)v.findViewById(R.id.numInStat);
		numTotal = (TextView)v.findViewById(R.id.numTotal);
		maxtime = (TextView)v.findViewById(R.id.maxtime);
		score = (TextView)v.findViewById(R.id.score);
    	tmtbl = (TextView)v.findViewById(R.id.tmtbl);
		
		rating = (RatingBar)v.findViewById(R.id.rating);
		rating_button = (Button)v.findViewById(R.id.rating_button);
    	
		imagen_parking = (ImageView)v.findViewById(R.id.imagen_parking);
	}
	
	private void prepareFragment()
	{
		// With no space the user gets an error toast, the dialog stays open with the bare layout
		// and the rating button gets no click handler.
		if(current_space == null)
		{
			showToastShort(getString(R.string.error_cargando_detalles));	
		}
		else
		{
			// setIsIndicator makes the bar display-only so the stored score can't be changed by
			// touch; voting goes through the button instead.
			rating.setRating(current_space.score);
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
		        			// The Integer is unboxed into rateSpace's int parameter, so a null
		        			// value would throw here.
		        			rateSpace(response);
		        		}
		        		
		        		@Override
		        		public void onCancel()
		        		{
		        			
		        		}
		        	});
		        	fragment.show(getFragmentManager(), TAG_DIALOG_RATING);
				}			
			});
			
			setSpaceData();
		}
	}

	/**
	 * The progress bar stays visible until either callback hides it. The isAdded checks skip the
	 * toast and the button change once the fragment is detached, since getString needs an attached
	 * fragment.
	 */
	private void rateSpace(int value)
	{
		showLoading(true);
		
		RatingWrapper wrapper = new RatingWrapper(getActivity().getApplicationContext());
		wrapper.RateSpace(current_space.idlist, value, new ApiListener<RatingResult>()
		{
			@Override
			public void onResponse(RatingResult response)
			{
				showLoading(false);
				if (!isAdded()) return;
				showToastShort(getString(R.string.graias_por_la_valoracion));
				// Hiding the button after a successful vote stops a second vote from this dialog.
				// A failed vote leaves the button so the user may retry.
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
	
	private void setSpaceData()
	{
		// maxtime gets an "h" suffix and each of the three tariffs a euro sign, so a maxtime of 2
		// shows "2 h".
		maxtime.setText(current_space.maxtime + " " + HORA);
		numTotal.setText(Integer.toString(current_space.numeroTotalPlazasCelda));
		numInStat.setText(Integer.toString(current_space.numeroTotalPlazasSegunEstado));
		trff.setText(current_space.getTarifaMedia() + " " + MONEDA);
		trffmax.setText(current_space.getTarifaMaxima() + " " + MONEDA);
		trffmin.setText(current_space.getTarifaMinima() + " " + MONEDA);
		tmtbl.setText(current_space.horarioPlazas);
		
		String title = "";
		// The icon is picked from the type apart from the title below, so a type with no matching
		// case still gets whatever icon GetSpaceIcon returns for it.
		int image_id = Space.GetSpaceIcon(current_space.type);
		
		// Space type codes
		switch (current_space.type) 
		{
			case Space.SPACE_TYPE_RESERVED:	title = getString(R.string.reservados);break;
			case Space.SPACE_TYPE_FREE:	title = getString(R.string.gratuitas);break;
			case Space.SPACE_TYPE_PAYMENT:	title = getString(R.string.de_pago);break;
			case Space.SPACE_TYPE_LOAD_UNLOAD:	title = getString(R.string.carga_descarga);break;
			case Space.SPACE_TYPE_DISABLED:	title = getString(R.string.discapacitados);break;
			case Space.SPACE_TYPE_TAXIS:	title = getString(R.string.taxis);break;
			case Space.SPACE_TYPE_ELECTRIC:	title = getString(R.string.vehiculos_electricos);break;
			// A type not listed above leaves the title empty, so the dialog shows no title text.
			default:break;
		}
		
		getDialog().setTitle(title);
		// getDrawable throws Resources.NotFoundException if image_id is not a valid drawable
		// resource.
		imagen_parking.setImageDrawable(getResources().getDrawable(image_id));
	}
	
	public void showLoading(boolean status)
	{
		if(status)
			progressbar.setVisibility(View.VISIBLE);
		else
			progressbar.setVisibility(View.GONE);
	}
}
