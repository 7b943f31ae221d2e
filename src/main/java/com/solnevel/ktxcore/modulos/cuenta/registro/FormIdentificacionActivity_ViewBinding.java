/*
 * Wires the views of a FormIdentificacionActivity into its fields and sends clicks on icBack and
 * tvIdentificacion to the activity's onViewClicked(View). The one-argument constructor searches
 * the window's decor view, so the activity's layout must already be set. The two-argument
 * constructor accepts any root view. The two clickable views are kept so unbind can detach their
 * listeners. unbind then nulls every bound field and may run only once per binding.
 */
package com.solnevel.ktxcore.modulos.cuenta.registro;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.solnevel.ktxcore.R;

public class FormIdentificacionActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private FormIdentificacionActivity target;

  /**
   * The icBack and tvIdentificacion views are kept only so that unbind can remove their click
   * listeners later.
   */
  private View icBackClickView;

  private View tvIdentificacionClickView;

  @UiThread
  public FormIdentificacionActivity_ViewBinding(FormIdentificacionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FormIdentificacionActivity_ViewBinding(final FormIdentificacionActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the layout lacks this id. castView then
    // checks that the view really is an ImageView.
    view = Utils.findRequiredView(source, R.id.icBack, "field 'icBack' and method 'onViewClicked'");
    target.icBack = Utils.castView(view, R.id.icBack, "field 'icBack'", ImageView.class);
    icBackClickView = view;
    // DebouncingOnClickListener drops rapid repeat clicks. Both clickable views pass themselves to
    // onViewClicked, so the activity tells them apart by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
    target.txtIdentificacion = Utils.findRequiredViewAsType(source, R.id.txtIdentificacion, "field 'txtIdentificacion'", TextInputEditText.class);
    target.tilCedulaPasaporte = Utils.findRequiredViewAsType(source, R.id.tilCedulaPasaporte, "field 'tilCedulaPasaporte'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.tvIdentificacion, "field 'tvIdentificacion' and method 'onViewClicked'");
    target.tvIdentificacion = Utils.castView(view, R.id.tvIdentificacion, "field 'tvIdentificacion'", TextView.class);
    tvIdentificacionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.txtCodigoReferido = Utils.findRequiredViewAsType(source, R.id.txtCodigoReferido, "field 'txtCodigoReferido'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FormIdentificacionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icBack = null;
    target.fab = null;
    target.txtIdentificacion = null;
    target.tilCedulaPasaporte = null;
    target.tvIdentificacion = null;
    target.txtCodigoReferido = null;

    icBackClickView.setOnClickListener(null);
    icBackClickView = null;
    tvIdentificacionClickView.setOnClickListener(null);
    tvIdentificacionClickView = null;
  }
}
