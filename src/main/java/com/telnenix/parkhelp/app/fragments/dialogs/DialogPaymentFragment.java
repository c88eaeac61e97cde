/*
 * Shows a payment summary for a parked time: the minutes parked, the price per minute and the
 * total, with cancel and pay buttons. The caller sets the minutes and an optional listener before
 * showing the dialog. onCreateView sets the title, binds the widgets through ButterKnife and then
 * fills them. Either button reports to the listener, if one is set, and dismisses the dialog.
 */
package com.telnenix.parkhelp.app.fragments.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telnenix.parkhelp.app.BuildConfig;
import com.telnenix.parkhelp.app.R;
import com.telnenix.parkhelp.app.interfaces.BasicDialogListener;

public class DialogPaymentFragment extends BaseDialogFragment
{
	@InjectView(R.id.cancelar)
	Button cancelar;
	@InjectView(R.id.pagar)
	Button pagar;

	@InjectView(R.id.time_parked)
	TextView time_parked;

	@InjectView(R.id.minute_price)
	TextView minute_price;

	@InjectView(R.id.total)
	TextView total_tv;

	public long parkingTimeInMinutes = 0;
	public BasicDialogListener<Void> mListener;

	public DialogPaymentFragment()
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
		View v = inflater.inflate(R.layout.fragment_dialog_payment, container, false);
		getDialog().setTitle(R.string.informacion_de_pago);

		// Must come before prepareFragment, which sets click handlers and text on the injected
		// fields.
		ButterKnife.inject(this, v);

		prepareFragment();

		return v;
	}

	public void setListener(BasicDialogListener<Void> listener)
	{
		this.mListener = listener;
	}

	/**
	 * Read once when the view is built, so it has to be set before the dialog is shown; the
	 * default of 0 gives a total of 0.00.
	 */
	public void setParkingTimeInMinutes(long value)
	{
		this.parkingTimeInMinutes = value;
	}

	private void prepareFragment()
	{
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

		// No payment is made here: pagar only hands on to the listener, like cancelar.
		pagar.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(mListener != null)
					mListener.onAccept(null);

				getDialog().dismiss();
			}
		});

		// A fixed rate of 0.02 per minute is multiplied in float, so 90 minutes gives 1.8, shown
		// as 1.80. The %.2f formats use the default locale, so the decimal separator may be a
		// comma.
		final float minute_price_f = 0.02f, total = parkingTimeInMinutes*minute_price_f;

		String sf_minute_price;
		String sf_total;
		// BuildConfig.USING_DOLLAR sets the layout. With it, the dollar string comes before the
		// amount; otherwise the euro string follows it, for both the rate and the total.
		if(BuildConfig.USING_DOLLAR)
		{
			sf_minute_price = String.format("%s %.2f/%s", getString(R.string.dollar), minute_price_f, getString(R.string.minute));
			sf_total = String.format("%s %.2f", getString(R.string.dollar), total);
		}
		else
		{
			sf_minute_price = String.format("%.2f %s/%s", minute_price_f, getString(R.string.euro), getString(R.string.minute));
			sf_total = String.format("%.2f %s", total, getString(R.string.euro));
		}

		minute_price.setText(sf_minute_price);
		time_parked.setText(String.format("%d %s", parkingTimeInMinutes, getString(R.string.minutos)));

		total_tv.setText(sf_total);
	}
}
