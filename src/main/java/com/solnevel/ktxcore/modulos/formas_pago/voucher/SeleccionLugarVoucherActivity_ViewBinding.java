/*
 * Connects SeleccionLugarVoucherActivity's search field and list to the views found under a root,
 * and clears them again in unbind, which throws if called twice.
 */
package com.solnevel.ktxcore.modulos.formas_pago.voucher;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevel.ktxcore.R;

public class SeleccionLugarVoucherActivity_ViewBinding implements Unbinder {
  private SeleccionLugarVoucherActivity target;

  @UiThread
  public SeleccionLugarVoucherActivity_ViewBinding(SeleccionLugarVoucherActivity target) {
    // The root is the activity window's decor view, so the content view must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SeleccionLugarVoucherActivity_ViewBinding(SeleccionLugarVoucherActivity target,
      View source) {
    this.target = target;

    target.editBuscador = Utils.findRequiredViewAsType(source, R.id.edit_buscador, "field 'editBuscador'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SeleccionLugarVoucherActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editBuscador = null;
    target.recyclerView = null;
  }
}
