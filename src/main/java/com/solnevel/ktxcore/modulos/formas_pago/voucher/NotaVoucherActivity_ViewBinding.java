/*
 * Connects NotaVoucherActivity's annotated fields to the views under a given root, routes clicks
 * on four views to onViewClicked, and undoes all of it in unbind. Construction looks up each id
 * and fails if a view is missing or of the wrong type. It keeps the four clickable views so their
 * listeners can be removed later. unbind works once; a second call throws because target has
 * already been cleared.
 */
package com.solnevel.ktxcore.modulos.formas_pago.voucher;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevel.ktxcore.R;

public class NotaVoucherActivity_ViewBinding implements Unbinder {
  /**
   * Set on construction and cleared by unbind; null means the bindings have already been released.
   */
  private NotaVoucherActivity target;

  /**
   * The four click views are kept apart from the target's fields because unbind nulls those fields
   * before it clears the listeners.
   */
  private View imgRegresarView;

  private View btnAceptarView;

  private View btnSeleccionarOrigenView;

  private View btnSeleccionarDestinoView;

  @UiThread
  public NotaVoucherActivity_ViewBinding(NotaVoucherActivity target) {
    // Uses the activity window's decor view as the root, so the layout must already be set, as
    // onCreate does with setContentView before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotaVoucherActivity_ViewBinding(final NotaVoucherActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.imgRegresar, "field 'imgRegresar' and method 'onViewClicked'");
    target.imgRegresar = Utils.castView(view, R.id.imgRegresar, "field 'imgRegresar'", ImageView.class);
    imgRegresarView = view;
    // The listener guards against rapid repeat clicks and forwards the clicked view, so
    // onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler are looked up and cast in one step.
    target.tvEmpresa = Utils.findRequiredViewAsType(source, R.id.tvEmpresa, "field 'tvEmpresa'", TextView.class);
    target.tvSucursal = Utils.findRequiredViewAsType(source, R.id.tvSucursal, "field 'tvSucursal'", TextView.class);
    target.llHeader = Utils.findRequiredViewAsType(source, R.id.llHeader, "field 'llHeader'", LinearLayout.class);
    target.tvCosto = Utils.findRequiredViewAsType(source, R.id.tvCosto, "field 'tvCosto'", TextView.class);
    target.tvCredito = Utils.findRequiredViewAsType(source, R.id.tvCredito, "field 'tvCredito'", TextView.class);
    target.tvDesde = Utils.findRequiredViewAsType(source, R.id.tvDesde, "field 'tvDesde'", TextView.class);
    target.tvHasta = Utils.findRequiredViewAsType(source, R.id.tvHasta, "field 'tvHasta'", TextView.class);
    target.txtRazonVoucher = Utils.findRequiredViewAsType(source, R.id.txtRazonVoucher, "field 'txtRazonVoucher'", AutoCompleteTextView.class);
    view = Utils.findRequiredView(source, R.id.btnAceptar, "field 'btnAceptar' and method 'onViewClicked'");
    target.btnAceptar = Utils.castView(view, R.id.btnAceptar, "field 'btnAceptar'", Button.class);
    btnAceptarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llNota = Utils.findRequiredViewAsType(source, R.id.llNota, "field 'llNota'", LinearLayout.class);
    target.llDestino = Utils.findRequiredViewAsType(source, R.id.llDestino, "field 'llDestino'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnSeleccionarOrigen, "field 'btnSeleccionarOrigen' and method 'onViewClicked'");
    target.btnSeleccionarOrigen = Utils.castView(view, R.id.btnSeleccionarOrigen, "field 'btnSeleccionarOrigen'", Button.class);
    btnSeleccionarOrigenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSeleccionarDestino, "field 'btnSeleccionarDestino' and method 'onViewClicked'");
    target.btnSeleccionarDestino = Utils.castView(view, R.id.btnSeleccionarDestino, "field 'btnSeleccionarDestino'", Button.class);
    btnSeleccionarDestinoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvAvisoRazon = Utils.findRequiredViewAsType(source, R.id.tv_aviso_razon, "field 'tvAvisoRazon'", TextView.class);
    target.rvFormularioVoucher = Utils.findRequiredViewAsType(source, R.id.rv_formulario_voucher, "field 'rvFormularioVoucher'", RecyclerView.class);
    target.llDatosAdicionales = Utils.findRequiredViewAsType(source, R.id.ll_datos_adicionales, "field 'llDatosAdicionales'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotaVoucherActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the activity holds no view references after unbind.
    target.imgRegresar = null;
    target.tvEmpresa = null;
    target.tvSucursal = null;
    target.llHeader = null;
    target.tvCosto = null;
    target.tvCredito = null;
    target.tvDesde = null;
    target.tvHasta = null;
    target.txtRazonVoucher = null;
    target.btnAceptar = null;
    target.llNota = null;
    target.llDestino = null;
    target.btnSeleccionarOrigen = null;
    target.btnSeleccionarDestino = null;
    target.tvAvisoRazon = null;
    target.rvFormularioVoucher = null;
    target.llDatosAdicionales = null;

    // Removing the listeners drops the inner classes that hold a reference to target.
    imgRegresarView.setOnClickListener(null);
    imgRegresarView = null;
    btnAceptarView.setOnClickListener(null);
    btnAceptarView = null;
    btnSeleccionarOrigenView.setOnClickListener(null);
    btnSeleccionarOrigenView = null;
    btnSeleccionarDestinoView.setOnClickListener(null);
    btnSeleccionarDestinoView = null;
  }
}
