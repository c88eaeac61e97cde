/*
 * Shows a parking meter's name as the dialog title and which payment methods it accepts (cash,
 * card, mobile) as yes/no text. The caller hands the meter in through setParkimeter before the
 * dialog builds its view. onCreateView then binds the widgets and fills them in one pass, and
 * onResume resizes the window. Nothing is fetched here, so the progress bar only changes when a
 * caller uses showLoading.
 */
package com.telnenix.parkhelp.app.fragments.dialogs;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telnenix.parkhelp.app.R;
import com.telnenix.parkhelp.app.objects.ws.Parkimeter;

public class DialogParkimeterDetailFragment extends BaseDialogFragment
{
	private ProgressBar progressbar;
	
	private TextView cash;
	private TextView card;
	private TextView mobile;
	
	private final String MONEDA = "\u20ac";
	private final String HORA = "h";
	
	//Parametros del fragment
	private Parkimeter current_parkimeter = null;
	
	public DialogParkimeterDetailFragment()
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
		View v = inflater.inflate(R.layout.fragment_dialog_parkimeter_detail, container, false);
		// FLAG_FORCE_NOT_FULLSCREEN overrides a full-screen setting so the status bar stays shown
		// while this dialog window is up.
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
        // Applied on every resume, once the dialog window exists, so the window spans the parent's
        // full width, is only as tall as its content and sits centred.
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }
	
	/**
	 * Must be called before the dialog is shown. prepareFragment reads this field only once, from
	 * onCreateView, so a later call changes nothing on screen.
	 */
	public void setParkimeter(Parkimeter p)
	{
		current_parkimeter = p;
	}
	
	private void associateControls(View v)
	{
		progressbar = (ProgressBar)v.findViewById(R.id.progressbar);
		cash = (TextView)v.findViewById(R.id.cash);
		card = (TextView)v.findViewById(R.id.card);
		mobile = (TextView)v.findViewById(R.id.mobile);
	}

	private void prepareFragment()
	{
		// With no meter set, the title and the three fields keep whatever the layout gives them.
		if(current_parkimeter != null)
		{
			setParkimeterData();
		}
	}
	
	private void setParkimeterData()
	{
		getDialog().setTitle(current_parkimeter.name);
		
		if(current_parkimeter.cash)
			cash.setText(getString(R.string.Si));
		else
			cash.setText(getString(R.string.No));
			
		if(current_parkimeter.card)
			card.setText(getString(R.string.Si));
		else
			card.setText(getString(R.string.No));
		
		if(current_parkimeter.mobile)
			mobile.setText(getString(R.string.Si));
		else
			mobile.setText(getString(R.string.No));
	}
	
	/**
	 * Needs associateControls to have run first, because before onCreateView progressbar is still
	 * null.
	 */
	public void showLoading(boolean status)
	{
		if(status)
			progressbar.setVisibility(View.VISIBLE);
		else
			progressbar.setVisibility(View.GONE);
	}
}
