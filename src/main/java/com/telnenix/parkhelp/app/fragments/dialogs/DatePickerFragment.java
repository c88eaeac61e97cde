/*
 * Shows a platform date picker and reports the chosen day to a listener as a Date. The picker
 * opens on today unless setInitialDate is called first. That call must come before the dialog is
 * created, because onCreateDialog reads year, month and day only once. One Calendar is shared
 * between setInitialDate and onDateSet, so the time of day given at setup carries into the
 * reported Date.
 */
package com.telnenix.parkhelp.app.fragments.dialogs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import com.telnenix.parkhelp.app.interfaces.BasicDialogListener;

import java.util.Calendar;
import java.util.Date;

public class DatePickerFragment extends BaseDialogFragment implements DatePickerDialog.OnDateSetListener {

    private BasicDialogListener<Date> listener;
    public int year, month, day;
    private Calendar c;

    /**
     * Starts year, month and day at the current date, so the picker opens on today when no initial
     * date is given.
     */
    public DatePickerFragment() {
        c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Calling this after the dialog has been created does not move the picker, because
     * onCreateDialog has already read these fields.
     */
    public void setInitialDate(Date d) {
        c.setTime(d);
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
    }

    public void setListener(BasicDialogListener<Date> listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Crear y devolver el dialog
        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    /**
     * DatePicker's month is zero-based, like Calendar.MONTH, so it is stored unchanged. With no
     * listener the pick is ignored, and any exception is printed rather than thrown to the caller.
     */
    public void onDateSet(DatePicker view, int year, int month, int day) {
        try {
            if (listener != null) {
                // Only the day changes, so the hour and minute from setInitialDate are kept.
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, month);
                c.set(Calendar.DAY_OF_MONTH, day);
                listener.onAccept(c.getTime());
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
