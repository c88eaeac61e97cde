/*
 * Lets the user set a date and time and hands the result to a BasicDialogListener on accept, or
 * signals cancel. Tapping the date or time text opens a date or time picker seeded with
 * maxParkingDate. Each pick overwrites maxParkingDate and refreshes its text, so the accepted
 * value is always the one last displayed. Views are bound in onCreateView before prepareFragment
 * reads them, so setMaxParkingDate must be called before the view is created for a given start
 * value to show.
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

import com.telnenix.parkhelp.app.R;
import com.telnenix.parkhelp.app.interfaces.BasicDialogListener;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DialogMaxParkingTimeFragment extends BaseDialogFragment {
    private static final String DATE_PICKER_TAG = "DATEPICKER";
    private static final String TIME_PICKER_TAG = "TIMEPICKER";

    public BasicDialogListener<Date> mListener;

    @InjectView(R.id.cancelar)
    Button cancelar;

    @InjectView(R.id.aceptar)
    Button aceptar;

    @InjectView(R.id.date)
    TextView date_ctl;

    @InjectView(R.id.time)
    TextView time_ctl;

    /**
     * Starts at the moment the fragment is constructed; every setDateToControl or setTimeToControl
     * call replaces it with the Date it displays.
     */
    public Date maxParkingDate = new Date();

    public DialogMaxParkingTimeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_max_parking_time, container, false);
        getDialog().setTitle(R.string.seleccione_fecha);

        // Binding has to come before prepareFragment, which uses all four views.
        ButterKnife.inject(this, view);
        prepareFragment();

        return view;
    }
    public void setListener(BasicDialogListener<Date> listener) {
        mListener = listener;
    }

    public void setMaxParkingDate(Date max_date) {
        maxParkingDate= max_date;
    }

    private void prepareFragment() {
        setDateToControl(date_ctl, maxParkingDate);
        setTimeToControl(time_ctl, maxParkingDate);

        aceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes whether or not a listener is set.
                if (mListener != null)
                    mListener.onAccept(maxParkingDate);
                getDialog().dismiss();
            }
        });

        cancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onCancel();
                getDialog().dismiss();
            }
        });

        date_ctl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DatePickerFragment keeps the hour and minute of the Date passed to
                // setInitialDate, so a new day arrives with the time the time text already shows.
                BasicDialogListener<Date> date_click_listener = new BasicDialogListener<Date>() {
                    @Override
                    public void onAccept(Date response) {
                        setDateToControl(date_ctl, response);
                    }

                    @Override
                    public void onCancel() {
                    }
                };

                DatePickerFragment newFragment = new DatePickerFragment();
                newFragment.setListener(date_click_listener);
                newFragment.setInitialDate(maxParkingDate);
                newFragment.show(getFragmentManager(), DATE_PICKER_TAG);
            }
        });

        time_ctl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BasicDialogListener<Date> time_click_listener = new BasicDialogListener<Date>() {
                    @Override
                    public void onAccept(Date response) {
                        setTimeToControl(time_ctl, response);
                    }

                    @Override
                    public void onCancel() {
                    }
                };

                // Seeded with the current maxParkingDate, so a time picked after a date change
                // starts from the newly picked day.
                TimePickerFragment newFragment = new TimePickerFragment();
                newFragment.setListener(time_click_listener);
                newFragment.setInitialTime(maxParkingDate);
                newFragment.show(getFragmentManager(), TIME_PICKER_TAG);
            }
        });

    }

    /**
     * Stores the value as well as showing it; dd/MM/yyyy gives a two-digit day, a two-digit month
     * and a four-digit year.
     */
    private void setDateToControl(TextView ctl, Date date){
        maxParkingDate=date;
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        ctl.setText(formatter.format(date));
    }

    /**
     * Uses a 24-hour clock, so a quarter past nine in the evening shows as 21:15.
     */
    private void setTimeToControl(TextView ctl, Date date){
        maxParkingDate=date;
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        ctl.setText(formatter.format(date));
    }

}
