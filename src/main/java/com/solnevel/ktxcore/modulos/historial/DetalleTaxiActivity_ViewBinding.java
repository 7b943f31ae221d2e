/*
 * Binds the five detail TextViews of DetalleTaxiActivity by id from a view tree, then clears them
 * again. The one-argument constructor searches the activity's window decor view. unbind nulls
 * every bound field and can run only once: a second call finds target already null and throws
 * IllegalStateException.
 */
package com.solnevel.ktxcore.modulos.historial;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevel.ktxcore.R;

public class DetalleTaxiActivity_ViewBinding implements Unbinder {
  private DetalleTaxiActivity target;

  @UiThread
  public DetalleTaxiActivity_ViewBinding(DetalleTaxiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetalleTaxiActivity_ViewBinding(DetalleTaxiActivity target, View source) {
    this.target = target;

    // Each lookup is by resource id inside source. The quoted string only names the field for the
    // library's error message.
    target.tvNombreEmpresa = Utils.findRequiredViewAsType(source, R.id.tvNombreEmpresa, "field 'tvNombreEmpresa'", TextView.class);
    target.tvTelefonos = Utils.findRequiredViewAsType(source, R.id.tvTelefonos, "field 'tvTelefonos'", TextView.class);
    target.tvPlaca = Utils.findRequiredViewAsType(source, R.id.tvPlaca, "field 'tvPlaca'", TextView.class);
    target.tvRegistroMunicipal = Utils.findRequiredViewAsType(source, R.id.tvRegistroMunicipal, "field 'tvRegistroMunicipal'", TextView.class);
    target.tvPropietario = Utils.findRequiredViewAsType(source, R.id.tvPropietario, "field 'tvPropietario'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetalleTaxiActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes any later unbind call throw.
    this.target = null;

    target.tvNombreEmpresa = null;
    target.tvTelefonos = null;
    target.tvPlaca = null;
    target.tvRegistroMunicipal = null;
    target.tvPropietario = null;
  }
}
