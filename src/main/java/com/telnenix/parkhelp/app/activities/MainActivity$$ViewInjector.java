package com.telnenix.parkhelp.app.activities;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telnenix.parkhelp.app.R;

public class MainActivity$$ViewInjector<T extends MainActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every id is required, so any view missing from activity_main makes inject fail instead of
    // leaving a field null.
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
    target.mDrawerLayout = finder.castView(view, R.id.drawer_layout, "field 'mDrawerLayout'");
    view = finder.findRequiredView(source, R.id.menu_inicio, "field 'menu_inicio'");
    target.menu_inicio = finder.castView(view, R.id.menu_inicio, "field 'menu_inicio'");
    view = finder.findRequiredView(source, R.id.menu_ver_mapa, "field 'menu_ver_mapa'");
    target.menu_ver_mapa = finder.castView(view, R.id.menu_ver_mapa, "field 'menu_ver_mapa'");
    view = finder.findRequiredView(source, R.id.menu_buscar, "field 'menu_buscar'");
    target.menu_buscar = finder.castView(view, R.id.menu_buscar, "field 'menu_buscar'");
    view = finder.findRequiredView(source, R.id.menu_mis_busquedas, "field 'menu_mis_busquedas'");
    target.menu_mis_busquedas = finder.castView(view, R.id.menu_mis_busquedas, "field 'menu_mis_busquedas'");
    view = finder.findRequiredView(source, R.id.menu_mi_coche, "field 'menu_mi_coche'");
    target.menu_mi_coche = finder.castView(view, R.id.menu_mi_coche, "field 'menu_mi_coche'");
    view = finder.findRequiredView(source, R.id.menu_mi_estacionamiento, "field 'menu_mi_estacionamiento'");
    target.menu_mi_estacionamiento = finder.castView(view, R.id.menu_mi_estacionamiento, "field 'menu_mi_estacionamiento'");
    // The separator fields are declared as plain View, so the found view is assigned without
    // castView.
    view = finder.findRequiredView(source, R.id.menu_mi_estacionamiento_separator, "field 'menu_mi_estacionamiento_separator'");
    target.menu_mi_estacionamiento_separator = view;
    view = finder.findRequiredView(source, R.id.menu_mi_coche_separator, "field 'menu_mi_coche_separator'");
    target.menu_mi_coche_separator = view;
    view = finder.findRequiredView(source, R.id.menu_configuracion, "field 'menu_configuracion'");
    target.menu_configuracion = finder.castView(view, R.id.menu_configuracion, "field 'menu_configuracion'");
    view = finder.findRequiredView(source, R.id.left_drawer, "field 'left_drawer'");
    target.left_drawer = finder.castView(view, R.id.left_drawer, "field 'left_drawer'");
    view = finder.findRequiredView(source, R.id.logo, "field 'logo'");
    target.logo = finder.castView(view, R.id.logo, "field 'logo'");
    view = finder.findRequiredView(source, R.id.smallLogo, "field 'smallLogo'");
    target.smallLogo = finder.castView(view, R.id.smallLogo, "field 'smallLogo'");
  }

  /**
   * Clears every bound field so the activity no longer holds its views after reset.
   */
  @Override public void reset(T target) {
    target.mDrawerLayout = null;
    target.menu_inicio = null;
    target.menu_ver_mapa = null;
    target.menu_buscar = null;
    target.menu_mis_busquedas = null;
    target.menu_mi_coche = null;
    target.menu_mi_estacionamiento = null;
    target.menu_mi_estacionamiento_separator = null;
    target.menu_mi_coche_separator = null;
    target.menu_configuracion = null;
    target.left_drawer = null;
    target.logo = null;
    target.smallLogo = null;
  }
}
