/*
 * Ties FormularioCobroCarreraActivity's fields to views in its layout and routes its five button
 * clicks to onViewClicked through ButterKnife's debouncing listener, then undoes all of it in
 * unbind. Each required view is looked up by id in the source view and cast to the field's type.
 * The button views are also kept here, so unbind can detach their listeners after the activity's
 * fields are cleared. unbind works once; a second call throws IllegalStateException.
 */
package com.solnevel.ktxcore.modulos.servicios.solicitud_taxi;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevel.ktxcore.R;

public class FormularioCobroCarreraActivity_ViewBinding implements Unbinder {
  private FormularioCobroCarreraActivity target;

  private View btnReducirPagoView;
  private View btnAumentarPagoView;
  private View btnReducirPasajerosView;
  private View btnAumentarPasajerosView;
  private View btnRegistrarCostoView;

  @UiThread
  public FormularioCobroCarreraActivity_ViewBinding(FormularioCobroCarreraActivity target) {
    // Binds against the activity's window decor view, so the whole content layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FormularioCobroCarreraActivity_ViewBinding(final FormularioCobroCarreraActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id isn't in source, and the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.btnReducirPago, "field 'btnReducirPago' and method 'onViewClicked'");
    target.btnReducirPago = Utils.castView(view, R.id.btnReducirPago, "field 'btnReducirPago'", Button.class);
    btnReducirPagoView = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled, so a fast double tap on a step button steps once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Text fields and the label take no listener, so only the field is set and nothing is kept for
    // unbind.
    target.txtCostoPagado = Utils.findRequiredViewAsType(source, R.id.txtCostoPagado, "field 'txtCostoPagado'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnAumentarPago, "field 'btnAumentarPago' and method 'onViewClicked'");
    target.btnAumentarPago = Utils.castView(view, R.id.btnAumentarPago, "field 'btnAumentarPago'", Button.class);
    btnAumentarPagoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnReducirPasajeros, "field 'btnReducirPasajeros' and method 'onViewClicked'");
    target.btnReducirPasajeros = Utils.castView(view, R.id.btnReducirPasajeros, "field 'btnReducirPasajeros'", Button.class);
    btnReducirPasajerosView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtNumeroPasajeros = Utils.findRequiredViewAsType(source, R.id.txtNumeroPasajeros, "field 'txtNumeroPasajeros'", EditText.class);
    target.lblMoneda = Utils.findRequiredViewAsType(source, R.id.lblMoneda, "field 'lblMoneda'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnAumentarPasajeros, "field 'btnAumentarPasajeros' and method 'onViewClicked'");
    target.btnAumentarPasajeros = Utils.castView(view, R.id.btnAumentarPasajeros, "field 'btnAumentarPasajeros'", Button.class);
    btnAumentarPasajerosView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRegistrarCosto, "field 'btnRegistrarCosto' and method 'onViewClicked'");
    target.btnRegistrarCosto = Utils.castView(view, R.id.btnRegistrarCosto, "field 'btnRegistrarCosto'", Button.class);
    btnRegistrarCostoView = view;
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
    FormularioCobroCarreraActivity target = this.target;
    // Guards against a second unbind, which would find target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so any later call hits the guard above.
    this.target = null;

    target.btnReducirPago = null;
    target.txtCostoPagado = null;
    target.btnAumentarPago = null;
    target.btnReducirPasajeros = null;
    target.txtNumeroPasajeros = null;
    target.lblMoneda = null;
    target.btnAumentarPasajeros = null;
    target.btnRegistrarCosto = null;

    // Listeners are detached from the kept button views so they no longer hold the activity
    // through target.
    btnReducirPagoView.setOnClickListener(null);
    btnReducirPagoView = null;
    btnAumentarPagoView.setOnClickListener(null);
    btnAumentarPagoView = null;
    btnReducirPasajerosView.setOnClickListener(null);
    btnReducirPasajerosView = null;
    btnAumentarPasajerosView.setOnClickListener(null);
    btnAumentarPasajerosView = null;
    btnRegistrarCostoView.setOnClickListener(null);
    btnRegistrarCostoView = null;
  }
}
