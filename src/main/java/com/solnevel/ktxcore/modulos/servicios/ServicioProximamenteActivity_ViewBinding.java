/*
 * Fills ServicioProximamenteActivity's two TextView fields and wires its accept button to onClick,
 * using views found under a source view, and undoes this in unbind. The one-argument constructor
 * uses the activity window's decor view as the source, so the content view must already be set.
 * Clicks pass through DebouncingOnClickListener to target.onClick, and the button is kept so
 * unbind can detach its listener.
 */
package com.solnevel.ktxcore.modulos.servicios;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevel.ktxcore.R;

public class ServicioProximamenteActivity_ViewBinding implements Unbinder {
  private ServicioProximamenteActivity target;

  private View viewBtnAceptarInformacion;

  @UiThread
  public ServicioProximamenteActivity_ViewBinding(ServicioProximamenteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServicioProximamenteActivity_ViewBinding(final ServicioProximamenteActivity target,
      View source) {
    this.target = target;

    View view;
    // These lookups fail with an error naming the field or method when the id is not in the source
    // view.
    target.tvTituProximamente = Utils.findRequiredViewAsType(source, R.id.tvTituProximamente, "field 'tvTituProximamente'", TextView.class);
    target.tvMensajeProximamente = Utils.findRequiredViewAsType(source, R.id.tvMensajeProximamente, "field 'tvMensajeProximamente'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnAceptarInformacion, "method 'onClick'");
    viewBtnAceptarInformacion = view;
    // The debouncing listener drops a click that comes right after another, so one double tap does
    // not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ServicioProximamenteActivity target = this.target;
    // A second unbind throws, because target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTituProximamente = null;
    target.tvMensajeProximamente = null;

    // Removing the listener stops the button from keeping a reference to the activity.
    viewBtnAceptarInformacion.setOnClickListener(null);
    viewBtnAceptarInformacion = null;
  }
}
