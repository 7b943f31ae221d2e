/*
 * Binds RecuperarClaveActivity to its layout. It stores the input in txtCorreo and sends debounced
 * clicks on the send button to the no-argument onClick, so the clicked view is not passed on.
 * unbind clears both and throws if run twice.
 */
package com.solnevel.ktxcore.modulos.cuenta.perfil;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevel.ktxcore.R;

public class RecuperarClaveActivity_ViewBinding implements Unbinder {
  private RecuperarClaveActivity target;

  private View viewBtnEnviar;

  @UiThread
  public RecuperarClaveActivity_ViewBinding(RecuperarClaveActivity target) {
    // The search starts at the window's decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecuperarClaveActivity_ViewBinding(final RecuperarClaveActivity target, View source) {
    this.target = target;

    View view;
    target.txtCorreo = Utils.findRequiredViewAsType(source, R.id.txtCorreo, "field 'txtCorreo'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnEnviar, "method 'onClick'");
    viewBtnEnviar = view;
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
    RecuperarClaveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtCorreo = null;

    // Removing the listener stops the button from calling into the activity after unbinding.
    viewBtnEnviar.setOnClickListener(null);
    viewBtnEnviar = null;
  }
}
