/*
 * Copies the six views of DetalleServicioActivity's layout into its bound fields by id and sets
 * them back to null on unbind.
 */
package com.solnevel.ktxcore.modulos.servicios;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevel.ktxcore.R;

public class DetalleServicioActivity_ViewBinding implements Unbinder {
  private DetalleServicioActivity target;

  @UiThread
  public DetalleServicioActivity_ViewBinding(DetalleServicioActivity target) {
    // The one-argument form uses the window's decor view as the root that holds every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetalleServicioActivity_ViewBinding(DetalleServicioActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field in its message, when the id is absent from
    // the source or has a different view type.
    target.imgLogo = Utils.findRequiredViewAsType(source, R.id.imgLogo, "field 'imgLogo'", ImageView.class);
    target.txtDetalle = Utils.findRequiredViewAsType(source, R.id.txtDetalle, "field 'txtDetalle'", TextView.class);
    target.txtTitulo = Utils.findRequiredViewAsType(source, R.id.txtTitulo, "field 'txtTitulo'", TextView.class);
    target.imgRegresar = Utils.findRequiredViewAsType(source, R.id.imgRegresar, "field 'imgRegresar'", ImageView.class);
    target.btnEntendido = Utils.findRequiredViewAsType(source, R.id.btnEntendido, "field 'btnEntendido'", Button.class);
    target.llCargando = Utils.findRequiredViewAsType(source, R.id.llCargando, "field 'llCargando'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    DetalleServicioActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared just
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views are, so a repeated call is caught by the check above.
    this.target = null;

    target.imgLogo = null;
    target.txtDetalle = null;
    target.txtTitulo = null;
    target.imgRegresar = null;
    target.btnEntendido = null;
    target.llCargando = null;
  }
}
