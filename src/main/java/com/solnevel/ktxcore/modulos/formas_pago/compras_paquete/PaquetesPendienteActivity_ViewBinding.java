/*
 * Connects PaquetesPendienteActivity's two view fields to the views with ids rv_paquete and
 * btn_saldo_pendiente, and clears them again on unbind. The one-argument constructor searches the
 * activity's decor view, so setContentView must already have run.
 */
package com.solnevel.ktxcore.modulos.formas_pago.compras_paquete;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevel.ktxcore.R;

public class PaquetesPendienteActivity_ViewBinding implements Unbinder {
  private PaquetesPendienteActivity target;

  @UiThread
  public PaquetesPendienteActivity_ViewBinding(PaquetesPendienteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaquetesPendienteActivity_ViewBinding(PaquetesPendienteActivity target, View source) {
    this.target = target;

    target.rvPaquete = Utils.findRequiredViewAsType(source, R.id.rv_paquete, "field 'rvPaquete'", RecyclerView.class);
    target.btnSaldoPendiente = Utils.findRequiredViewAsType(source, R.id.btn_saldo_pendiente, "field 'btnSaldoPendiente'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaquetesPendienteActivity target = this.target;
    // A second unbind call fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPaquete = null;
    target.btnSaldoPendiente = null;
  }
}
