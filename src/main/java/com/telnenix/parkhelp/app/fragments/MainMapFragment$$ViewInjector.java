/*
 * Connects each view field of a MainMapFragment to the view with the matching id in a source, and
 * releases them again. inject looks up nine ids one at a time. Each id goes through
 * findRequiredView and then castView to the widget type the field declares, so a missing id or a
 * view of another type stops the binding with a message naming the field. reset sets the same nine
 * fields to null, so the fragment keeps no references to views of a layout it no longer shows.
 */
package com.telnenix.parkhelp.app.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telnenix.parkhelp.app.R;

public class MainMapFragment$$ViewInjector<T extends MainMapFragment> implements ButterKnife.Injector<T> {
  /**
   * source is the view the fragment inflated and the finder searches it. The quoted third argument
   * of each call is the field description used in the error text.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_menu, "field 'btn_menu'");
    target.btn_menu = (ImageButton) finder.castView(view, R.id.btn_menu, "field 'btn_menu'");
    view = finder.findRequiredView(source, R.id.btn_my_location, "field 'btn_my_location'");
    target.btn_my_location = (ImageButton) finder.castView(view, R.id.btn_my_location, "field 'btn_my_location'");
    view = finder.findRequiredView(source, R.id.debughelp, "field 'debugHelp'");
    target.debugHelp = (TextView) finder.castView(view, R.id.debughelp, "field 'debugHelp'");
    view = finder.findRequiredView(source, R.id.linear_layout_buscador, "field 'linear_layout_buscador'");
    target.linear_layout_buscador = (LinearLayout) finder.castView(view, R.id.linear_layout_buscador, "field 'linear_layout_buscador'");
    view = finder.findRequiredView(source, R.id.linear_layout_navigation_options, "field 'linear_layout_navigation_options'");
    target.linear_layout_navigation_options = (RelativeLayout) finder.castView(view, R.id.linear_layout_navigation_options, "field 'linear_layout_navigation_options'");
    view = finder.findRequiredView(source, R.id.search_criteria, "field 'search_criteria'");
    target.search_criteria = (EditText) finder.castView(view, R.id.search_criteria, "field 'search_criteria'");
    view = finder.findRequiredView(source, R.id.btn_search, "field 'btn_search'");
    target.btn_search = (ImageButton) finder.castView(view, R.id.btn_search, "field 'btn_search'");
    view = finder.findRequiredView(source, R.id.btn_open_navigator, "field 'btn_open_navigator'");
    target.btn_open_navigator = (Button) finder.castView(view, R.id.btn_open_navigator, "field 'btn_open_navigator'");
    view = finder.findRequiredView(source, R.id.btn_cancel_route, "field 'btn_cancel_route'");
    target.btn_cancel_route = (Button) finder.castView(view, R.id.btn_cancel_route, "field 'btn_cancel_route'");
  }

  /**
   * Must cover every field that inject sets; a field added to one method and not the other keeps
   * pointing at the old view.
   */
  @Override public void reset(T target) {
    target.btn_menu = null;
    target.btn_my_location = null;
    target.debugHelp = null;
    target.linear_layout_buscador = null;
    target.linear_layout_navigation_options = null;
    target.search_criteria = null;
    target.btn_search = null;
    target.btn_open_navigator = null;
    target.btn_cancel_route = null;
  }
}
