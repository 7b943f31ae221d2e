/*
 * Wires DetalleMensajeNotificacionActivity to its layout in the form Butter Knife uses. It looks
 * up each annotated view by id, casts it and stores it in the activity's field. It also attaches
 * debounced click listeners that call onViewLink and onViewClicked. unbind clears those fields and
 * listeners again, and may run only once.
 */
package com.solnevel.ktxcore.modulos.mensajes;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevel.ktxcore.R;

public class DetalleMensajeNotificacionActivity_ViewBinding implements Unbinder {
  private DetalleMensajeNotificacionActivity target;

  private View viewBtnLink;

  private View viewBtnAceptar;

  @UiThread
  public DetalleMensajeNotificacionActivity_ViewBinding(DetalleMensajeNotificacionActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set, as it is right after setContentView in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetalleMensajeNotificacionActivity_ViewBinding(final DetalleMensajeNotificacionActivity target,
      View source) {
    this.target = target;

    // Required lookups throw when the id is missing or the view has the wrong type; the quoted
    // text names the field in that error.
    target.tvMensaje = Utils.findRequiredViewAsType(source, R.id.tvMensaje, "field 'tvMensaje'", TextView.class);
    target.pbCargandoImagen = Utils.findRequiredViewAsType(source, R.id.pbCargandoImagen, "field 'pbCargandoImagen'", ProgressBar.class);
    target.txtRespuestaTexto = Utils.findRequiredViewAsType(source, R.id.txtRespuestaTexto, "field 'txtRespuestaTexto'", EditText.class);
    target.llRespuestaTexto = Utils.findRequiredViewAsType(source, R.id.llRespuestaTexto, "field 'llRespuestaTexto'", LinearLayout.class);
    View view;
    // One lookup serves both the btnLink field and its click listener; the view is also kept so
    // unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.btnLink, "field 'btnLink' and method 'onViewLink'");
    target.btnLink = Utils.castView(view, R.id.btnLink, "field 'btnLink'", Button.class);
    viewBtnLink = view;
    // The debouncing listener suppresses further clicks until the current one has been handled, so
    // a quick double tap does not trigger the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewLink();
      }
    });
    target.ivMensaje = Utils.findRequiredViewAsType(source, R.id.ivMensaje, "field 'ivMensaje'", ImageView.class);
    target.tvTitulo = Utils.findRequiredViewAsType(source, R.id.tvTitulo, "field 'tvTitulo'", TextView.class);
    target.listaPreguntas = Utils.findRequiredViewAsType(source, R.id.listaPreguntas, "field 'listaPreguntas'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnAceptar, "field 'btnAceptar' and method 'onViewClicked'");
    target.btnAceptar = Utils.castView(view, R.id.btnAceptar, "field 'btnAceptar'", Button.class);
    viewBtnAceptar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DetalleMensajeNotificacionActivity target = this.target;
    // Clearing target before anything else makes a second unbind fail with this exception instead
    // of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMensaje = null;
    target.pbCargandoImagen = null;
    target.txtRespuestaTexto = null;
    target.llRespuestaTexto = null;
    target.btnLink = null;
    target.ivMensaje = null;
    target.tvTitulo = null;
    target.listaPreguntas = null;
    target.btnAceptar = null;

    // Listeners are removed through the kept view references, because the activity's button fields
    // are already null at this point.
    viewBtnLink.setOnClickListener(null);
    viewBtnLink = null;
    viewBtnAceptar.setOnClickListener(null);
    viewBtnAceptar = null;
  }
}
