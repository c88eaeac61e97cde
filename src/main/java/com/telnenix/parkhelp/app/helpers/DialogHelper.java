/*
 * Shows modal alert dialogs built with AlertDialog.Builder, each with the launcher icon, a title,
 * a message and either one "OK" button or a positive/negative pair. Every call builds, creates and
 * shows its dialog at once, so ctx must be able to host a window when the call is made.
 */
package com.telnenix.parkhelp.app.helpers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.telnenix.parkhelp.app.R;

public class DialogHelper {

	public static void showAlert(String title, String message, Context ctx) {
		// A null listener keeps the OK button but gives it no callback, so tapping it only
		// dismisses the dialog; back-press dismissal is allowed.
		showAlert(title, message, ctx, null, true);
	}
	
	public static void showAlert(String title, String message, Context ctx, DialogInterface.OnClickListener listener, boolean cancelable) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);
			     
		// set title
		alertDialogBuilder.setTitle(title);
		alertDialogBuilder.setIcon(R.drawable.ic_launcher);
		
		// set dialog message
		alertDialogBuilder
			.setMessage(message)
			.setCancelable(cancelable)
			.setPositiveButton("OK",listener);

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
	}

	/**
	 * Unlike showAlert, both button labels come from the caller instead of a fixed "OK".
	 */
	public static void showBinaryDialog(String title, String message, Context ctx,
			DialogInterface.OnClickListener listener_positive, DialogInterface.OnClickListener listener_negative, 
			String positiveButtonText, String negativeButtonText, boolean cancelable) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);
			     
		// set title
		alertDialogBuilder.setTitle(title);
		alertDialogBuilder.setIcon(R.drawable.ic_launcher);
		
		// set dialog message
		alertDialogBuilder
			.setMessage(message)
			.setCancelable(cancelable)
			.setPositiveButton(positiveButtonText, listener_positive)
			.setNegativeButton(negativeButtonText, listener_negative);

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
	}
}
