/*
 * The layout supplies the bar and both buttons. Each button notifies mListener when one is set and
 * then dismisses the dialog, so with no listener the dialog simply closes. The star value is
 * rounded half up before it is passed on: 3.5 becomes 4 and 2.4 becomes 2.
 */
package com.telnenix.parkhelp.app.fragments.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;

import com.telnenix.parkhelp.app.R;
import com.telnenix.parkhelp.app.interfaces.BasicDialogListener;

/**
 * Asks for a score with a RatingBar and hands the whole number chosen to mListener.
 */
public class DialogRatingFragment extends BaseDialogFragment
{
	private RatingBar rating;
	private Button aceptar;
	private Button cancelar;

	/**
	 * Public, so it can be assigned directly as well as through setListener. Either way it must be
	 * set before a button is tapped to receive the result.
	 */
	public BasicDialogListener<Integer> mListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_dialog_rating, container, false);
		rating = (RatingBar)v.findViewById(R.id.rating);
		aceptar = (Button)v.findViewById(R.id.aceptar);
		cancelar = (Button)v.findViewById(R.id.cancelar);

		aceptar.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The listener runs before dismiss, while the dialog is still showing.
				if(mListener != null)
					mListener.onAccept(Math.round(rating.getRating()));
				getDialog().dismiss();
			}
		});

		cancelar.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(mListener != null)
					mListener.onCancel();
				getDialog().dismiss();
			}
		});

		return v;
	}

	public void setListener(BasicDialogListener<Integer> listener)
	{
		this.mListener = listener;
	}
}
