/*
 * Binds ChooseCity's list field after its layout is set: inject looks up the required view by id,
 * casts it and stores it in the field, and reset clears the field again.
 */
package com.telnenix.parkhelp.app.activities;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.telnenix.parkhelp.app.R;

public class ChooseCity$$ViewInjector<T extends ChooseCity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_ciudades, "field 'lv_ciudades'");
    target.lv_ciudades = finder.castView(view, R.id.lv_ciudades, "field 'lv_ciudades'");
  }

  @Override public void reset(T target) {
    target.lv_ciudades = null;
  }
}
