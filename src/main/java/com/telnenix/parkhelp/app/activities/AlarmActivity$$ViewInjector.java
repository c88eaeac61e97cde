/*
 * Binds the view fields of an AlarmActivity to the widgets in its inflated layout, and can clear
 * them again. inject looks up each of 22 resource IDs in source, casts the view it finds to the
 * field's declared type and stores it on target, one field after another through the reused local
 * view. reset sets the same 22 fields back to null. inject can only find views once the layout has
 * been set on source, which is why AlarmActivity.onCreate calls setContentView before
 * ButterKnife.inject.
 */
package com.telnenix.parkhelp.app.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telnenix.parkhelp.app.R;

/**
 * The type bound lets inject write target's fields directly. Those fields carry no access modifier
 * in AlarmActivity, so this class has to stay in the same package.
 */
public class AlarmActivity$$ViewInjector<T extends com.telnenix.parkhelp.app.activities.AlarmActivity> implements ButterKnife.Injector<T> {
    /**
     * source is the object searched for views; AlarmActivity passes itself. Every lookup is
     * required: a missing ID or a view of another type stops injection with an error whose text
     * uses the quoted field description. So each ID here must exist in the layout with a matching
     * widget type. Fields assigned before a failing lookup keep their values.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted third argument only describes the field in an error and plays no part in the
        // lookup itself.
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = (TextView) finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.campana, "field 'campana'");
        target.campana = (ImageView) finder.castView(view, R.id.campana, "field 'campana'");
        view = finder.findRequiredView(source, R.id.apresurate, "field 'apresurate'");
        target.apresurate = (TextView) finder.castView(view, R.id.apresurate, "field 'apresurate'");
        view = finder.findRequiredView(source, R.id.dp1, "field 'dp1'");
        target.dp1 = (TextView) finder.castView(view, R.id.dp1, "field 'dp1'");
        view = finder.findRequiredView(source, R.id.dp2, "field 'dp2'");
        target.dp2 = (TextView) finder.castView(view, R.id.dp2, "field 'dp2'");
        view = finder.findRequiredView(source, R.id.tiempo_restante, "field 'tiempo_restante'");
        target.tiempo_restante = (TextView) finder.castView(view, R.id.tiempo_restante, "field 'tiempo_restante'");
        view = finder.findRequiredView(source, R.id.btn_desaparcar, "field 'btn_desaparcar'");
        target.btn_desaparcar = (Button) finder.castView(view, R.id.btn_desaparcar, "field 'btn_desaparcar'");
        view = finder.findRequiredView(source, R.id.btn_coche, "field 'btn_coche'");
        target.btn_coche = (ImageButton) finder.castView(view, R.id.btn_coche, "field 'btn_coche'");
        view = finder.findRequiredView(source, R.id.btn_ticket, "field 'btn_ticket'");
        target.btn_ticket = (Button) finder.castView(view, R.id.btn_ticket, "field 'btn_ticket'");
        // AlarmActivity writes exactly one character into each of the six valor_ TextViews to show
        // the countdown digits.
        view = finder.findRequiredView(source, R.id.valor_decena_minuto, "field 'valor_decena_minuto'");
        target.valor_decena_minuto = (TextView) finder.castView(view, R.id.valor_decena_minuto, "field 'valor_decena_minuto'");
        view = finder.findRequiredView(source, R.id.valor_unidad_minuto, "field 'valor_unidad_minuto'");
        target.valor_unidad_minuto = (TextView) finder.castView(view, R.id.valor_unidad_minuto, "field 'valor_unidad_minuto'");
        view = finder.findRequiredView(source, R.id.valor_decena_segundo, "field 'valor_decena_segundo'");
        target.valor_decena_segundo = (TextView) finder.castView(view, R.id.valor_decena_segundo, "field 'valor_decena_segundo'");
        view = finder.findRequiredView(source, R.id.valor_unidad_segundo, "field 'valor_unidad_segundo'");
        target.valor_unidad_segundo = (TextView) finder.castView(view, R.id.valor_unidad_segundo, "field 'valor_unidad_segundo'");
        view = finder.findRequiredView(source, R.id.valor_decena_hora, "field 'valor_decena_hora'");
        target.valor_decena_hora = (TextView) finder.castView(view, R.id.valor_decena_hora, "field 'valor_decena_hora'");
        view = finder.findRequiredView(source, R.id.valor_unidad_hora, "field 'valor_unidad_hora'");
        target.valor_unidad_hora = (TextView) finder.castView(view, R.id.valor_unidad_hora, "field 'valor_unidad_hora'");
        // AlarmActivity switches the background colors of main_layout and the six RelativeLayout
        // boxes below between its critical and non-critical styles.
        view = finder.findRequiredView(source, R.id.main_layout, "field 'main_layout'");
        target.main_layout = (RelativeLayout) finder.castView(view, R.id.main_layout, "field 'main_layout'");
        view = finder.findRequiredView(source, R.id.decena_minuto, "field 'decena_minuto'");
        target.decena_minuto = (RelativeLayout) finder.castView(view, R.id.decena_minuto, "field 'decena_minuto'");
        view = finder.findRequiredView(source, R.id.unidad_minuto, "field 'unidad_minuto'");
        target.unidad_minuto = (RelativeLayout) finder.castView(view, R.id.unidad_minuto, "field 'unidad_minuto'");
        view = finder.findRequiredView(source, R.id.decena_segundo, "field 'decena_segundo'");
        target.decena_segundo = (RelativeLayout) finder.castView(view, R.id.decena_segundo, "field 'decena_segundo'");
        view = finder.findRequiredView(source, R.id.unidad_segundo, "field 'unidad_segundo'");
        target.unidad_segundo = (RelativeLayout) finder.castView(view, R.id.unidad_segundo, "field 'unidad_segundo'");
        view = finder.findRequiredView(source, R.id.decena_hora, "field 'decena_hora'");
        target.decena_hora = (RelativeLayout) finder.castView(view, R.id.decena_hora, "field 'decena_hora'");
        view = finder.findRequiredView(source, R.id.unidad_hora, "field 'unidad_hora'");
        target.unidad_hora = (RelativeLayout) finder.castView(view, R.id.unidad_hora, "field 'unidad_hora'");
    }

    /**
     * Clears every field that inject sets, in the same order, so the activity holds no view
     * references afterwards. Any later use of these fields throws NullPointerException until
     * inject runs again.
     */
    @Override public void reset(T target) {
        target.title = null;
        target.campana = null;
        target.apresurate = null;
        target.dp1 = null;
        target.dp2 = null;
        target.tiempo_restante = null;
        target.btn_desaparcar = null;
        target.btn_coche = null;
        target.btn_ticket = null;
        target.valor_decena_minuto = null;
        target.valor_unidad_minuto = null;
        target.valor_decena_segundo = null;
        target.valor_unidad_segundo = null;
        target.valor_decena_hora = null;
        target.valor_unidad_hora = null;
        target.main_layout = null;
        target.decena_minuto = null;
        target.unidad_minuto = null;
        target.decena_segundo = null;
        target.unidad_segundo = null;
        target.decena_hora = null;
        target.unidad_hora = null;
    }
}
