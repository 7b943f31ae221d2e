/*
 * Connects EditarDatoFacturacion's annotated fields and click handler to the views in its layout.
 * The constructor looks up each required view under the given root and stores it in the activity's
 * field. It also gives the back icon, the clear icon and the edit button a listener that forwards
 * to onViewClicked. unbind undoes this exactly once, nulling the fields and removing those three
 * listeners.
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

public class EditarDatoFacturacion_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, which is how a second unbind is detected.
   */
  private EditarDatoFacturacion target;

  /**
   * Back icon, kept so unbind can remove its listener.
   */
  private View view7f0c01dc;

  /**
   * Clear icon, kept so unbind can remove its listener.
   */
  private View view7f0c01e3;

  /**
   * Edit button, kept so unbind can remove its listener.
   */
  private View view7f0c00f9;

  @UiThread
  public EditarDatoFacturacion_ViewBinding(EditarDatoFacturacion target) {
    // Uses the window's decor view as the root, so setContentView must already have run before
    // this binding is made.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditarDatoFacturacion_ViewBinding(final EditarDatoFacturacion target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field and method when the id is missing from
    // the layout, instead of leaving the field null.
    view = Utils.findRequiredView(source, R.id.imgRegresar, "field 'imgRegresar' and method 'onViewClicked'");
    target.imgRegresar = Utils.castView(view, R.id.imgRegresar, "field 'imgRegresar'", ImageView.class);
    view7f0c01dc = view;
    // The debouncing listener ignores further clicks until the main thread runs its next posted
    // task. A quick double tap therefore reaches onViewClicked only once.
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
    // Text inputs only need a type-checked lookup; no listener is attached to them.
    target.etAlias = Utils.findRequiredViewAsType(source, R.id.et_alias, "field 'etAlias'", AutoCompleteTextView.class);
    target.etDocumento = Utils.findRequiredViewAsType(source, R.id.et_documento, "field 'etDocumento'", AutoCompleteTextView.class);
    target.etNombres = Utils.findRequiredViewAsType(source, R.id.et_nombres, "field 'etNombres'", AutoCompleteTextView.class);
    target.etTelefono = Utils.findRequiredViewAsType(source, R.id.et_telefono, "field 'etTelefono'", AutoCompleteTextView.class);
    target.etCorreo = Utils.findRequiredViewAsType(source, R.id.et_correo, "field 'etCorreo'", AutoCompleteTextView.class);
    target.etDireccion = Utils.findRequiredViewAsType(source, R.id.et_direccion, "field 'etDireccion'", AutoCompleteTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_editar, "field 'btnEditar' and method 'onViewClicked'");
    target.btnEditar = Utils.castView(view, R.id.btn_editar, "field 'btnEditar'", Button.class);
    view7f0c00f9 = view;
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
    EditarDatoFacturacion target = this.target;
    // A second call to unbind throws here.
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
    target.btnEditar = null;

    // Removing the listeners drops the views' references back to the activity, which the anonymous
    // listeners otherwise hold.
    view7f0c01dc.setOnClickListener(null);
    view7f0c01dc = null;
    view7f0c01e3.setOnClickListener(null);
    view7f0c01e3 = null;
    view7f0c00f9.setOnClickListener(null);
    view7f0c00f9 = null;
  }
}
