/*
 * Connects InicioActivity to its layout: finds five views by id, assigns three of them to the
 * activity's fields, and routes clicks on all five to the activity's onViewClicked methods. Each
 * clicked view is kept in a field so unbind can detach its listener and drop the reference, and
 * after unbind the binding cannot be used again.
 */
package com.solnevel.ktxcore.modulos.cuenta.registro;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevel.ktxcore.R;

public class InicioActivity_ViewBinding implements Unbinder {
  private InicioActivity target;

  private View viewBtnComenzar;

  private View viewBtnIniciarSesion;

  private View viewLlIniciarSesion;

  private View viewIvFacebook;

  private View viewIvLogo;

  @UiThread
  public InicioActivity_ViewBinding(InicioActivity target) {
    // Binding against the window's decor view means the activity's content view must already be
    // set, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InicioActivity_ViewBinding(final InicioActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException naming the field and method when the id is
    // missing, and castView does the same when the view is not a Button.
    view = Utils.findRequiredView(source, R.id.btnComenzar, "field 'btnComenzar' and method 'onViewClicked'");
    target.btnComenzar = Utils.castView(view, R.id.btnComenzar, "field 'btnComenzar'", Button.class);
    viewBtnComenzar = view;
    // The debouncing listener drops clicks that arrive before the previous one is handled, so a
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnIniciarSesion, "field 'btnIniciarSesion' and method 'onViewClicked'");
    target.btnIniciarSesion = Utils.castView(view, R.id.btnIniciarSesion, "field 'btnIniciarSesion'", Button.class);
    viewBtnIniciarSesion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.llIniciarSesion, "field 'llIniciarSesion' and method 'onViewClicked'");
    target.llIniciarSesion = Utils.castView(view, R.id.llIniciarSesion, "field 'llIniciarSesion'", LinearLayout.class);
    viewLlIniciarSesion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivFacebook, "method 'onViewClicked'");
    viewIvFacebook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivLogo, "method 'onViewClicked'");
    viewIvLogo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Unlike the other four listeners, this one calls the no-argument onViewClicked, so the
        // activity gets no parameter telling it which view was clicked.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InicioActivity target = this.target;
    // A second unbind call fails here instead of dereferencing the already cleared view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnComenzar = null;
    target.btnIniciarSesion = null;
    target.llIniciarSesion = null;

    viewBtnComenzar.setOnClickListener(null);
    viewBtnComenzar = null;
    viewBtnIniciarSesion.setOnClickListener(null);
    viewBtnIniciarSesion = null;
    viewLlIniciarSesion.setOnClickListener(null);
    viewLlIniciarSesion = null;
    viewIvFacebook.setOnClickListener(null);
    viewIvFacebook = null;
    viewIvLogo.setOnClickListener(null);
    viewIvLogo = null;
  }
}
