/*
 * Wires DashbuttonActivity to its layout: it finds the serial text field and assigns it to the
 * activity, and it sends clicks on the save button to the activity's onClick. unbind undoes both
 * steps and may run only once.
 */
package com.solnevel.ktxcore.modulos.favoritos;

import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevel.ktxcore.R;

public class DashbuttonActivity_ViewBinding implements Unbinder {
  private DashbuttonActivity target;

  private View btnGuardarSerial;

  @UiThread
  public DashbuttonActivity_ViewBinding(DashbuttonActivity target) {
    // With no source view given, the window's decor view is used, so the views are looked up
    // anywhere in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DashbuttonActivity_ViewBinding(final DashbuttonActivity target, View source) {
    this.target = target;

    View view;
    target.txtSerial = Utils.findRequiredViewAsType(source, R.id.txtSerial, "field 'txtSerial'", AutoCompleteTextView.class);
    view = Utils.findRequiredView(source, R.id.btnGuardarSerial, "method 'onClick'");
    btnGuardarSerial = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // delivered, so a double tap sends one request.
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
    DashbuttonActivity target = this.target;
    // A second unbind finds the target already cleared and throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtSerial = null;

    // Removing the listener drops its reference to the target, so a released activity is not kept
    // alive.
    btnGuardarSerial.setOnClickListener(null);
    btnGuardarSerial = null;
  }
}
