/*
 * Shows the platform time picker, starting at the current time or at a time given through
 * setInitialTime. The chosen time goes to the listener as a Date that keeps the date part of that
 * starting value.
 */
package com.telnenix.parkhelp.app.fragments.dialogs;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import com.telnenix.parkhelp.app.interfaces.BasicDialogListener;

import java.util.Calendar;
import java.util.Date;

public class TimePickerFragment extends BaseDialogFragment implements TimePickerDialog.OnTimeSetListener
{
	private BasicDialogListener<Date> listener;

	/**
	 * Captured when the fragment is constructed, so hour and minute start as the values of that
	 * moment.
	 */
	private Calendar c = Calendar.getInstance();
	int hour = c.get(Calendar.HOUR_OF_DAY);
	int minute = c.get(Calendar.MINUTE);

	/**
	 * Only takes effect if called before the dialog is created, since onCreateDialog reads hour
	 * and minute once.
	 */
	public void setInitialTime(Date d)
	{
		c.setTime(d);
		hour = c.get(Calendar.HOUR_OF_DAY);
		minute = c.get(Calendar.MINUTE);
	}

	public void setListener(BasicDialogListener<Date> listener)
	{
		this.listener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		return new TimePickerDialog(getActivity(), this, hour, minute, DateFormat.is24HourFormat(getActivity()));
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute)
	{
		try {
			if(listener != null) {
				// Only the hour and minute change; the day and seconds stay from c, so a start of
				// 10:30:45 picked as 14:05 yields 14:05:45 on the same day.
				c.set(Calendar.HOUR_OF_DAY, hourOfDay);
				c.set(Calendar.MINUTE, minute);
				listener.onAccept(c.getTime());
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
