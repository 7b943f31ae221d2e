/*
 * Connects PerfilActivity to its profile layout. The two-argument constructor finds every view by
 * id under a root view and stores twelve of them in the activity's fields. It attaches debounced
 * click listeners to eight views: three send clicks to onClick and five to onViewClicked, so each
 * handler must switch on the clicked view's id. The views with listeners are also kept in this
 * object's own fields because unbind needs them to remove those listeners. unbind then clears the
 * activity fields and may be called only once.
 */
package com.solnevel.ktxcore.modulos.cuenta.perfil;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.google.android.material.textfield.TextInputLayout;
import com.solnevel.ktxcore.R;

public class PerfilActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks a binding that was already
   * cleared.
   */
  private PerfilActivity target;

  /**
   * Each view field below holds a view that got a click listener, whether or not the activity also
   * keeps that view as a field.
   */
  private View viewIvRegistro;

  private View viewCardEditarPin;

  private View viewIvEditarCorreo;

  private View viewBtnGuardarClave;

  private View viewBtnGuardarCambios;

  private View viewCardEditarClave;

  private View viewCardCerrarSesion;

  private View viewIvEditarCelular;

  @UiThread
  public PerfilActivity_ViewBinding(PerfilActivity target) {
    // The search starts at the window's decor view, so the views are found only after the
    // activity's content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PerfilActivity_ViewBinding(final PerfilActivity target, View source) {
    this.target = target;

    View view;
    // The view is looked up once and used both as the activity field and as the click source.
    // findRequiredView throws if the id is not in the layout, and castView throws if the view is
    // not a CircularImageView.
    view = Utils.findRequiredView(source, R.id.ivRegistro, "field 'ivRegistro' and method 'onClick'");
    target.ivRegistro = Utils.castView(view, R.id.ivRegistro, "field 'ivRegistro'", CircularImageView.class);
    viewIvRegistro = view;
    // The listener is debounced: clicks that arrive before the main thread re-enables it are
    // dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These are plain fields with no listener. Each lookup throws if its id is missing or its view
    // has another type, so changing any of these ids in the layout breaks binding.
    target.txtNombres = Utils.findRequiredViewAsType(source, R.id.txtNombres, "field 'txtNombres'", AutoCompleteTextView.class);
    target.txtApellidos = Utils.findRequiredViewAsType(source, R.id.txtApellidos, "field 'txtApellidos'", AutoCompleteTextView.class);
    target.txtCorreo = Utils.findRequiredViewAsType(source, R.id.txtCorreo, "field 'txtCorreo'", AutoCompleteTextView.class);
    target.txtCelular = Utils.findRequiredViewAsType(source, R.id.txtCelular, "field 'txtCelular'", AutoCompleteTextView.class);
    target.txtCedula = Utils.findRequiredViewAsType(source, R.id.txtCedula, "field 'txtCedula'", AutoCompleteTextView.class);
    target.txtClave = Utils.findRequiredViewAsType(source, R.id.txtClave, "field 'txtClave'", EditText.class);
    target.tvPin = Utils.findRequiredViewAsType(source, R.id.tvPin, "field 'tvPin'", TextView.class);
    target.tilCedulaPasaporte = Utils.findRequiredViewAsType(source, R.id.tilCedulaPasaporte, "field 'tilCedulaPasaporte'", TextInputLayout.class);
    target.swIdentificacion = Utils.findRequiredViewAsType(source, R.id.swIdentificacion, "field 'swIdentificacion'", Switch.class);
    // This view is both a field and a click target, but its clicks go to onViewClicked rather than
    // onClick.
    view = Utils.findRequiredView(source, R.id.cardEditarPin, "field 'cardEditarPin' and method 'onViewClicked'");
    target.cardEditarPin = Utils.castView(view, R.id.cardEditarPin, "field 'cardEditarPin'", CardView.class);
    viewCardEditarPin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivEditarCorreo, "field 'ivEditarCorreo' and method 'onViewClicked'");
    target.ivEditarCorreo = Utils.castView(view, R.id.ivEditarCorreo, "field 'ivEditarCorreo'", ImageView.class);
    viewIvEditarCorreo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These are click-only views. The activity gets no field for them, and the references kept
    // here exist so unbind can clear their listeners.
    view = Utils.findRequiredView(source, R.id.btnGuardarClave, "method 'onClick'");
    viewBtnGuardarClave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnGuardarCambios, "method 'onClick'");
    viewBtnGuardarCambios = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cardEditarClave, "method 'onViewClicked'");
    viewCardEditarClave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cardCerrarSesion, "method 'onViewClicked'");
    viewCardCerrarSesion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivEditarCelular, "method 'onViewClicked'");
    viewIvEditarCelular = view;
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
    PerfilActivity target = this.target;
    // A second unbind call fails here, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity fields are nulled so the activity keeps no views after the binding is cleared.
    target.ivRegistro = null;
    target.txtNombres = null;
    target.txtApellidos = null;
    target.txtCorreo = null;
    target.txtCelular = null;
    target.txtCedula = null;
    target.txtClave = null;
    target.tvPin = null;
    target.tilCedulaPasaporte = null;
    target.swIdentificacion = null;
    target.cardEditarPin = null;
    target.ivEditarCorreo = null;

    // Each listener is removed before its reference is dropped; otherwise the view would still
    // call into the activity through the listener set up in the constructor.
    viewIvRegistro.setOnClickListener(null);
    viewIvRegistro = null;
    viewCardEditarPin.setOnClickListener(null);
    viewCardEditarPin = null;
    viewIvEditarCorreo.setOnClickListener(null);
    viewIvEditarCorreo = null;
    viewBtnGuardarClave.setOnClickListener(null);
    viewBtnGuardarClave = null;
    viewBtnGuardarCambios.setOnClickListener(null);
    viewBtnGuardarCambios = null;
    viewCardEditarClave.setOnClickListener(null);
    viewCardEditarClave = null;
    viewCardCerrarSesion.setOnClickListener(null);
    viewCardCerrarSesion = null;
    viewIvEditarCelular.setOnClickListener(null);
    viewIvEditarCelular = null;
  }
}
