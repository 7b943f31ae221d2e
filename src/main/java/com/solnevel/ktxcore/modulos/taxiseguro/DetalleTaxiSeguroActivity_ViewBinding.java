/*
 * Connects DetalleTaxiSeguroActivity's eight annotated view fields to the views in its layout, and
 * disconnects them again. The constructor looks up each id under a source view and casts it to the
 * field's type. Utils.findRequiredViewAsType fails if an id is missing or the view has the wrong
 * type. unbind sets every field back to null and may run only once.
 */
package com.solnevel.ktxcore.modulos.taxiseguro;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevel.ktxcore.R;

public class DetalleTaxiSeguroActivity_ViewBinding implements Unbinder {
  private DetalleTaxiSeguroActivity target;

  @UiThread
  public DetalleTaxiSeguroActivity_ViewBinding(DetalleTaxiSeguroActivity target) {
    // With no source view given, lookups start at the window's decor view, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetalleTaxiSeguroActivity_ViewBinding(DetalleTaxiSeguroActivity target, View source) {
    this.target = target;

    target.tvNombreEmpresa = Utils.findRequiredViewAsType(source, R.id.tvNombreEmpresa, "field 'tvNombreEmpresa'", TextView.class);
    target.tvTelefonos = Utils.findRequiredViewAsType(source, R.id.tvTelefonos, "field 'tvTelefonos'", TextView.class);
    target.tvPlaca = Utils.findRequiredViewAsType(source, R.id.tvPlaca, "field 'tvPlaca'", TextView.class);
    target.tvRegistroMunicipal = Utils.findRequiredViewAsType(source, R.id.tvRegistroMunicipal, "field 'tvRegistroMunicipal'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ivVehiculo = Utils.findRequiredViewAsType(source, R.id.ivVehiculo, "field 'ivVehiculo'", ImageView.class);
    target.llDatosVehiculo = Utils.findRequiredViewAsType(source, R.id.llDatosVehiculo, "field 'llDatosVehiculo'", LinearLayout.class);
    target.tvMensaje = Utils.findRequiredViewAsType(source, R.id.tvMensaje, "field 'tvMensaje'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetalleTaxiSeguroActivity target = this.target;
    // target is cleared before the fields, so a second unbind throws IllegalStateException instead
    // of touching an activity that has already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNombreEmpresa = null;
    target.tvTelefonos = null;
    target.tvPlaca = null;
    target.tvRegistroMunicipal = null;
    target.recyclerView = null;
    target.ivVehiculo = null;
    target.llDatosVehiculo = null;
    target.tvMensaje = null;
  }
}
