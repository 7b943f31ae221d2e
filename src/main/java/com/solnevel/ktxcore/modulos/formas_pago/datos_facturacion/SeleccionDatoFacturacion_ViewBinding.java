/*
 * Connects SeleccionDatoFacturacion's list, add card and loading view fields to its layout, and
 * sends clicks on the add card and back icon to onViewClicked. The back icon is bound for its
 * click only and has no field on the activity. unbind clears the three fields and both listeners,
 * and throws if it is run a second time.
 */
package com.solnevel.ktxcore.modulos.formas_pago.datos_facturacion;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevel.ktxcore.R;

public class SeleccionDatoFacturacion_ViewBinding implements Unbinder {
  private SeleccionDatoFacturacion target;

  /**
   * Add card, kept so unbind can remove its listener.
   */
  private View view7f0c0164;

  /**
   * Back icon, kept so unbind can remove its listener.
   */
  private View view7f0c01dc;

  @UiThread
  public SeleccionDatoFacturacion_ViewBinding(SeleccionDatoFacturacion target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SeleccionDatoFacturacion_ViewBinding(final SeleccionDatoFacturacion target, View source) {
    this.target = target;

    View view;
    target.rvDatoFacturacion = Utils.findRequiredViewAsType(source, R.id.rv_dato_facturacion, "field 'rvDatoFacturacion'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.cont_tarjeta, "field 'contTarjeta' and method 'onViewClicked'");
    target.contTarjeta = Utils.castView(view, R.id.cont_tarjeta, "field 'contTarjeta'", LinearLayout.class);
    view7f0c0164 = view;
    // Repeated taps before the main thread's next posted task are ignored, so one tap opens one
    // create screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llCargandoDatos = Utils.findRequiredViewAsType(source, R.id.ll_cargando_datos, "field 'llCargandoDatos'", LinearLayout.class);
    // Only a method is bound here, so a missing id is reported against onViewClicked alone.
    view = Utils.findRequiredView(source, R.id.imgRegresar, "method 'onViewClicked'");
    view7f0c01dc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SeleccionDatoFacturacion target = this.target;
    // A second call to unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDatoFacturacion = null;
    target.contTarjeta = null;
    target.llCargandoDatos = null;

    // Removing both listeners drops the views' references back to the activity.
    view7f0c0164.setOnClickListener(null);
    view7f0c0164 = null;
    view7f0c01dc.setOnClickListener(null);
    view7f0c01dc = null;
  }
}
