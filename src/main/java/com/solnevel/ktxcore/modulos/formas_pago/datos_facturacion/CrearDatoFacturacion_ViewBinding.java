/*
 * Binds CrearDatoFacturacion's nine view fields to their layout views by id and routes clicks on
 * the back image, the clear image and the create button to the activity's onViewClicked. Each
 * clickable view is also kept in its own field so that unbind can detach its listener. Unbind
 * nulls every view field and the target, and it may run only once. The one-argument constructor
 * looks in the activity's decor view, so the content view must be set first.
 */
package com.solnevel.ktxcore.modulos.formas_pago.datos_facturacion;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevel.ktxcore.R;

public class CrearDatoFacturacion_ViewBinding implements Unbinder {
  private CrearDatoFacturacion target;

  /**
   * These three fields hold, in order, the back image, the clear image and the create button, so
   * that unbind can remove their click listeners.
   */
  private View view7f0c01dc;

  private View view7f0c01e3;

  private View view7f0c00f8;

  @UiThread
  public CrearDatoFacturacion_ViewBinding(CrearDatoFacturacion target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CrearDatoFacturacion_ViewBinding(final CrearDatoFacturacion target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, and its message names both
    // the field and the click method that depend on the view.
    view = Utils.findRequiredView(source, R.id.imgRegresar, "field 'imgRegresar' and method 'onViewClicked'");
    target.imgRegresar = Utils.castView(view, R.id.imgRegresar, "field 'imgRegresar'", ImageView.class);
    view7f0c01dc = view;
    // ButterKnife's DebouncingOnClickListener ignores a click that follows another too closely, so
    // rapid taps do not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_limpiar, "field 'imgLimpiar' and method 'onViewClicked'");
    target.imgLimpiar = Utils.castView(view, R.id.img_limpiar, "field 'imgLimpiar'", ImageView.class);
    view7f0c01e3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The text fields take no click handling, so they are looked up and cast in a single step.
    target.etAlias = Utils.findRequiredViewAsType(source, R.id.et_alias, "field 'etAlias'", AutoCompleteTextView.class);
    target.etDocumento = Utils.findRequiredViewAsType(source, R.id.et_documento, "field 'etDocumento'", AutoCompleteTextView.class);
    target.etNombres = Utils.findRequiredViewAsType(source, R.id.et_nombres, "field 'etNombres'", AutoCompleteTextView.class);
    target.etTelefono = Utils.findRequiredViewAsType(source, R.id.et_telefono, "field 'etTelefono'", AutoCompleteTextView.class);
    target.etCorreo = Utils.findRequiredViewAsType(source, R.id.et_correo, "field 'etCorreo'", AutoCompleteTextView.class);
    target.etDireccion = Utils.findRequiredViewAsType(source, R.id.et_direccion, "field 'etDireccion'", AutoCompleteTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_crear, "field 'btnCrear' and method 'onViewClicked'");
    target.btnCrear = Utils.castView(view, R.id.btn_crear, "field 'btnCrear'", Button.class);
    view7f0c00f8 = view;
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
    CrearDatoFacturacion target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgRegresar = null;
    target.imgLimpiar = null;
    target.etAlias = null;
    target.etDocumento = null;
    target.etNombres = null;
    target.etTelefono = null;
    target.etCorreo = null;
    target.etDireccion = null;
    target.btnCrear = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the released activity.
    view7f0c01dc.setOnClickListener(null);
    view7f0c01dc = null;
    view7f0c01e3.setOnClickListener(null);
    view7f0c01e3 = null;
    view7f0c00f8.setOnClickListener(null);
    view7f0c00f8 = null;
  }
}
