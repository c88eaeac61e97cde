/*
 * Binds the five widgets of DialogPaymentFragment by view id into its package-private fields, and
 * clears them again. inject looks each id up in the source. findRequiredView fails with the quoted
 * field description if the id is missing, and castView fails if the widget is of the wrong type.
 * reset sets the same five fields back to null.
 */
package com.telnenix.parkhelp.app.fragments.dialogs;

import android.view.View;

import butterknife.ButterKnife;

import com.telnenix.parkhelp.app.R;

@SuppressWarnings("unchecked")
public class DialogPaymentFragment$$ViewInjector<T extends com.telnenix.parkhelp.app.fragments.dialogs.DialogPaymentFragment> implements ButterKnife.Injector<T>
{

  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source)
  {
    View view;
    view = finder.findRequiredView(source, R.id.cancelar, "field 'cancelar'");
    target.cancelar = finder.castView(view, R.id.cancelar, "field 'cancelar'");
    view = finder.findRequiredView(source, R.id.pagar, "field 'pagar'");
    target.pagar = finder.castView(view, R.id.pagar, "field 'pagar'");
    view = finder.findRequiredView(source, R.id.time_parked, "field 'time_parked'");
    target.time_parked = finder.castView(view, R.id.time_parked, "field 'time_parked'");
    view = finder.findRequiredView(source, R.id.minute_price, "field 'minute_price'");
    target.minute_price = finder.castView(view, R.id.minute_price, "field 'minute_price'");
    // The view with id total goes into the field total_tv, so here the id and the field name
    // differ.
    view = finder.findRequiredView(source, R.id.total, "field 'total_tv'");
    target.total_tv = finder.castView(view, R.id.total, "field 'total_tv'");
  }

  @Override
  public void reset(T target)
  {
    target.cancelar = null;
    target.pagar = null;
    target.time_parked = null;
    target.minute_price = null;
    target.total_tv = null;
  }
}
