/*
 * Binds TerminosActivity's terms link, register button and back icon from its layout, storing the
 * first two in the activity's fields and sending clicks on all three to onViewClicked(View). The
 * clicked views are kept in fields so unbind can remove their listeners and release the activity,
 * and unbind may run only once.
 */
package com.solnevel.ktxcore.modulos.cuenta.registro;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevel.ktxcore.R;

public class TerminosActivity_ViewBinding implements Unbinder {
  private TerminosActivity target;

  private View viewBtnRegistrarme;

  private View viewLlTerminos;

  private View viewIcBack;

  @UiThread
  public TerminosActivity_ViewBinding(TerminosActivity target) {
    // Uses the decor view as the search root, so the layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TerminosActivity_ViewBinding(final TerminosActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type throws an IllegalStateException whose message uses
    // the quoted description.
    view = Utils.findRequiredView(source, R.id.btnRegistrarme, "field 'btnRegistrarme' and method 'onViewClicked'");
    target.btnRegistrarme = Utils.castView(view, R.id.btnRegistrarme, "field 'btnRegistrarme'", Button.class);
    viewBtnRegistrarme = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.llTerminos, "field 'llTerminos' and method 'onViewClicked'");
    target.llTerminos = Utils.castView(view, R.id.llTerminos, "field 'llTerminos'", LinearLayout.class);
    viewLlTerminos = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The back icon has no field in the activity, so only its listener is bound.
    view = Utils.findRequiredView(source, R.id.icBack, "method 'onViewClicked'");
    viewIcBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TerminosActivity target = this.target;
    // Clearing target first makes a repeated unbind throw rather than touch the nulled view
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnRegistrarme = null;
    target.llTerminos = null;

    viewBtnRegistrarme.setOnClickListener(null);
    viewBtnRegistrarme = null;
    viewLlTerminos.setOnClickListener(null);
    viewLlTerminos = null;
    viewIcBack.setOnClickListener(null);
    viewIcBack = null;
  }
}
