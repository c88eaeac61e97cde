/*
 * Butter Knife binder that finds the dialog's four views by id in the inflated layout and stores
 * them in the fragment's package-private fields. findRequiredView fails when an id is missing, so
 * the layout must contain cancelar, aceptar, date and time.
 */
package com.telnenix.parkhelp.app.fragments.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telnenix.parkhelp.app.R;

// Generated code from Butter Knife. Do not modify!
public class DialogMaxParkingTimeFragment$$ViewInjector<T extends com.telnenix.parkhelp.app.fragments.dialogs.DialogMaxParkingTimeFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cancelar, "field 'cancelar'");
    target.cancelar = finder.castView(view, R.id.cancelar, "field 'cancelar'");
    view = finder.findRequiredView(source, R.id.aceptar, "field 'aceptar'");
    target.aceptar = finder.castView(view, R.id.aceptar, "field 'aceptar'");
    view = finder.findRequiredView(source, R.id.date, "field 'date_ctl'");
    target.date_ctl = finder.castView(view, R.id.date, "field 'date_ctl'");
    view = finder.findRequiredView(source, R.id.time, "field 'time_ctl'");
    target.time_ctl = finder.castView(view, R.id.time, "field 'time_ctl'");
  }

  /**
   * Sets every bound field back to null so the views can be released; the fragment must not touch
   * them again until the next inject.
   */
  @Override public void reset(T target) {
    target.cancelar = null;
    target.aceptar = null;
    target.date_ctl = null;
    target.time_ctl = null;
  }
}
