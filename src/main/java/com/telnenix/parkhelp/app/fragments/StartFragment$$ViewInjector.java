/*
 * Binds StartFragment's three fields, left_menu, ver_mapa and lv_streets, to the views with those
 * ids in the source, casting each to its declared widget type. reset sets the same three to null.
 */
package com.telnenix.parkhelp.app.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telnenix.parkhelp.app.R;

public class StartFragment$$ViewInjector<T extends StartFragment> implements ButterKnife.Injector<T> {
  /**
   * Each required lookup fails with the quoted field name if the layout lacks the id or the view
   * has another type.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_menu, "field 'left_menu'");
    target.left_menu = (ImageView) finder.castView(view, R.id.left_menu, "field 'left_menu'");
    view = finder.findRequiredView(source, R.id.ver_mapa, "field 'ver_mapa'");
    target.ver_mapa = (TextView) finder.castView(view, R.id.ver_mapa, "field 'ver_mapa'");
    view = finder.findRequiredView(source, R.id.lv_streets, "field 'lv_streets'");
    target.lv_streets = (ListView) finder.castView(view, R.id.lv_streets, "field 'lv_streets'");
  }

  @Override public void reset(T target) {
    target.left_menu = null;
    target.ver_mapa = null;
    target.lv_streets = null;
  }
}
