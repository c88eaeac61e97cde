/*
 * Binds the two views of WelcomeActivity by id into its mainLayout and imageView fields.
 * findRequiredView fails when the layout lacks either id, and castView converts the found view to
 * the field's type. reset clears both fields so the activity no longer holds the views.
 */
package com.telnenix.parkhelp.app.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.telnenix.parkhelp.app.R;

public class WelcomeActivity$$ViewInjector<T extends WelcomeActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mainLayout, "field 'mainLayout'");
    target.mainLayout = (RelativeLayout) finder.castView(view, R.id.mainLayout, "field 'mainLayout'");
    view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.imageView = (ImageView) finder.castView(view, R.id.imageView, "field 'imageView'");
  }

  @Override public void reset(T target) {
    target.mainLayout = null;
    target.imageView = null;
  }
}
