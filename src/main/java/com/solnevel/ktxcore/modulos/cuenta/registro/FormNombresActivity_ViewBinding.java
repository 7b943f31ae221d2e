/*
 * Binds FormNombresActivity's views into its fields and sends icBack clicks to its no-argument
 * onViewClicked(). The one-argument constructor uses the window's decor view as root, so it is
 * meant for use after setContentView. unbind nulls the five bound fields, detaches the icBack
 * listener and throws if it is called a second time.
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
import com.solnevel.ktxcore.R;

public class FormNombresActivity_ViewBinding implements Unbinder {
  private FormNombresActivity target;

  /**
   * Kept only so that unbind can clear the icBack click listener.
   */
  private View icBackClickView;

  @UiThread
  public FormNombresActivity_ViewBinding(FormNombresActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FormNombresActivity_ViewBinding(final FormNombresActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.icBack, "field 'icBack' and method 'onViewClicked'");
    target.icBack = Utils.castView(view, R.id.icBack, "field 'icBack'", ImageView.class);
    icBackClickView = view;
    // Debounced so quick double taps do not run onViewClicked twice. The view is not passed
    // because the activity method takes no argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
    target.txtNombre = Utils.findRequiredViewAsType(source, R.id.txtNombre, "field 'txtNombre'", TextInputEditText.class);
    target.txtApellido = Utils.findRequiredViewAsType(source, R.id.txtApellido, "field 'txtApellido'", TextInputEditText.class);
    target.tvCodigoReferido = Utils.findRequiredViewAsType(source, R.id.tvCodigoReferido, "field 'tvCodigoReferido'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FormNombresActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icBack = null;
    target.fab = null;
    target.txtNombre = null;
    target.txtApellido = null;
    target.tvCodigoReferido = null;

    icBackClickView.setOnClickListener(null);
    icBackClickView = null;
  }
}
