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
import butterknife.a.a_2;
import butterknife.a.b_2;

import com.solnevel.ktxcore.R;

/**
 * Binds NotaVoucherActivity's views and sends clicks on the back image, the accept button and both
 * place buttons to onViewClicked. unbind() releases all of them.
 */
public class NotaVoucherActivity_ViewBinding implements Unbinder {
  private NotaVoucherActivity target;

  private View imgRegresarView;

  private View btnAceptarView;

  private View btnSeleccionarOrigenView;

  private View btnSeleccionarDestinoView;

  @UiThread
  public NotaVoucherActivity_ViewBinding(NotaVoucherActivity target) {
    // Uses the window's decor view as the root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotaVoucherActivity_ViewBinding(final NotaVoucherActivity target, View source) {
    this.target = target;

    View view;
    view = b_2.a(source, R.id.imgRegresar, "field 'imgRegresar' and method 'onViewClicked'");
    target.imgRegresar = b_2.b(view, R.id.imgRegresar, "field 'imgRegresar'", ImageView.class);
    // The four clickable views are kept here so unbind can remove their listeners.
    imgRegresarView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvEmpresa = b_2.a(source, R.id.tvEmpresa, "field 'tvEmpresa'", TextView.class);
    target.tvSucursal = b_2.a(source, R.id.tvSucursal, "field 'tvSucursal'", TextView.class);
    target.llHeader = b_2.a(source, R.id.llHeader, "field 'llHeader'", LinearLayout.class);
    target.tvCosto = b_2.a(source, R.id.tvCosto, "field 'tvCosto'", TextView.class);
    target.tvCredito = b_2.a(source, R.id.tvCredito, "field 'tvCredito'", TextView.class);
    target.tvDesde = b_2.a(source, R.id.tvDesde, "field 'tvDesde'", TextView.class);
    target.tvHasta = b_2.a(source, R.id.tvHasta, "field 'tvHasta'", TextView.class);
    target.txtRazonVoucher = b_2.a(source, R.id.txtRazonVoucher, "field 'txtRazonVoucher'", AutoCompleteTextView.class);
    view = b_2.a(source, R.id.btnAceptar, "field 'btnAceptar' and method 'onViewClicked'");
    target.btnAceptar = b_2.b(view, R.id.btnAceptar, "field 'btnAceptar'", Button.class);
    btnAceptarView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llNota = b_2.a(source, R.id.llNota, "field 'llNota'", LinearLayout.class);
    target.llDestino = b_2.a(source, R.id.llDestino, "field 'llDestino'", LinearLayout.class);
    view = b_2.a(source, R.id.btnSeleccionarOrigen, "field 'btnSeleccionarOrigen' and method 'onViewClicked'");
    target.btnSeleccionarOrigen = b_2.b(view, R.id.btnSeleccionarOrigen, "field 'btnSeleccionarOrigen'", Button.class);
    btnSeleccionarOrigenView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = b_2.a(source, R.id.btnSeleccionarDestino, "field 'btnSeleccionarDestino' and method 'onViewClicked'");
    target.btnSeleccionarDestino = b_2.b(view, R.id.btnSeleccionarDestino, "field 'btnSeleccionarDestino'", Button.class);
    btnSeleccionarDestinoView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvAvisoRazon = b_2.a(source, R.id.tv_aviso_razon, "field 'tvAvisoRazon'", TextView.class);
    target.rvFormularioVoucher = b_2.a(source, R.id.rv_formulario_voucher, "field 'rvFormularioVoucher'", RecyclerView.class);
    target.llDatosAdicionales = b_2.a(source, R.id.ll_datos_adicionales, "field 'llDatosAdicionales'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotaVoucherActivity target = this.target;
    // A second unbind throws instead of repeating. target is cleared before the fields, so that
    // state holds even if a later step fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity holds no view references. Reading a bound field now yields null.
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

    // Removing listeners stops these views from calling back into the activity after unbinding.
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
