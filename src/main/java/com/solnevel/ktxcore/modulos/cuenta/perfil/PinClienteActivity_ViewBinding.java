/*
 * Binds PinClienteActivity to its layout. It stores the PIN input in txtPin and sends clicks from
 * both buttons to the same onClick, which switches on the view id. unbind clears the field and
 * both listeners, and it throws if called a second time.
 */
package com.solnevel.ktxcore.modulos.cuenta.perfil;

import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevel.ktxcore.R;

public class PinClienteActivity_ViewBinding implements Unbinder {
  private PinClienteActivity target;

  /**
   * The two buttons are held here so unbind can remove their listeners.
   */
  private View viewBtnGuardarPin;

  private View viewIbtnGenerarPin;

  @UiThread
  public PinClienteActivity_ViewBinding(PinClienteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PinClienteActivity_ViewBinding(final PinClienteActivity target, View source) {
    this.target = target;

    View view;
    target.txtPin = Utils.findRequiredViewAsType(source, R.id.txtPin, "field 'txtPin'", AutoCompleteTextView.class);
    view = Utils.findRequiredView(source, R.id.btnGuardarPin, "method 'onClick'");
    viewBtnGuardarPin = view;
    // The listener is debounced: clicks that arrive before the main thread re-enables it are
    // ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibtnGenerarPin, "method 'onClick'");
    viewIbtnGenerarPin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PinClienteActivity target = this.target;
    // target also serves as the cleared flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtPin = null;

    viewBtnGuardarPin.setOnClickListener(null);
    viewBtnGuardarPin = null;
    viewIbtnGenerarPin.setOnClickListener(null);
    viewIbtnGenerarPin = null;
  }
}
