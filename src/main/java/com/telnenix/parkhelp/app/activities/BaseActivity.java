/*
 * Base activity whose onCreate caches the application object and application context in protected
 * fields for subclasses to use. onResume checks that Google Play services are available, and the
 * remaining methods wrap toasts, DialogHelper alerts and one shared loading dialog.
 */
package com.telnenix.parkhelp.app.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.telnenix.parkhelp.app.ParkHelpApplication;
import com.telnenix.parkhelp.app.R;
import com.telnenix.parkhelp.app.helpers.DialogHelper;

public class BaseActivity extends FragmentActivity {

	protected ParkHelpApplication app;
	protected Context context;
	protected ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (ParkHelpApplication)this.getApplication();
		context = getApplicationContext();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		CheckGooglePlayServicesAPKInstalled();
	}
	
	private void CheckGooglePlayServicesAPKInstalled()
	{
		// This runs on every resume, so the error dialog appears again each time the user comes
		// back while the services are still unavailable.
		int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
		 
		if (result != ConnectionResult.SUCCESS) 
		{
			int requestCode = 1;
			Dialog dialog = GooglePlayServicesUtil.getErrorDialog(result, BaseActivity.this, requestCode);
			// No dialog is given for an error the user can't resolve.
			if (dialog != null) dialog.show();
		}
	}
	
	public ParkHelpApplication getParkHelpApp()
	{
		return (ParkHelpApplication)this.getApplication();
	}
	
	public void showToastShort(String message)
	{
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}
	
	public void showAlert(String title, String message)
	{
		DialogHelper.showAlert(title, message, this);
	}
	
	public void showAlert(String title, String message, DialogInterface.OnClickListener click_listener, boolean cancelable)
	{
		DialogHelper.showAlert(title, message, this, click_listener, cancelable);
	}
	
	public void showBinaryDialog(String title, String message, DialogInterface.OnClickListener listener_positive, DialogInterface.OnClickListener listener_negative, String positiveButtonText, String negativeButtonText, boolean cancelable)
	{
		DialogHelper.showBinaryDialog(title, message, this, listener_positive, listener_negative, positiveButtonText, negativeButtonText, cancelable);
	}
	
	/**
	 * true shows one non-cancelable dialog with the Cargando string unless one is already showing;
	 * false dismisses it if it is showing. Nothing happens while the activity is finishing. Any
	 * exception from showing or dismissing is caught and dropped, so callers never see a failure.
	 */
	public void showLoadingDialog(boolean status)
	{
		try
		{
			if(isFinishing()) {}
			else
			{
				if(status)
				{
					if(progressDialog == null || !progressDialog.isShowing())
					{
						// A dialog that exists but is no longer showing is replaced by a new one,
						// so progressDialog always refers to the most recent dialog.
						progressDialog = new ProgressDialog(this);
						progressDialog.setMessage(getString(R.string.Cargando));
						progressDialog.setCancelable(false);
						progressDialog.show();	
					}
				}
				else
				{
					if(progressDialog!=null && progressDialog.isShowing())
						progressDialog.dismiss();
				}
			}
		}
		catch(Exception ex){}
	}


}
