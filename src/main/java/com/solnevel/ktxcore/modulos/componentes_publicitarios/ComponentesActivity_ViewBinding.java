/*
 * Binds ComponentesActivity's txtMensajeComponente field to its TextView. The one-argument
 * constructor searches the window's decor view, and the lookup fails when that view is missing or
 * is not a TextView. unbind clears the field and the target, and a second call throws
 * IllegalStateException.
 */
package com.solnevel.ktxcore.modulos.componentes_publicitarios;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevel.ktxcore.R;

public class ComponentesActivity_ViewBinding implements Unbinder {
  private ComponentesActivity target;

  @UiThread
  public ComponentesActivity_ViewBinding(ComponentesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ComponentesActivity_ViewBinding(ComponentesActivity target, View source) {
    this.target = target;

    target.txtMensajeComponente = Utils.findRequiredViewAsType(source, R.id.txtMensajeComponente, "field 'txtMensajeComponente'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ComponentesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtMensajeComponente = null;
  }
}
