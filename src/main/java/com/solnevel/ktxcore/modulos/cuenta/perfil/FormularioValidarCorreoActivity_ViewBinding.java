/*
 * Connects FormularioValidarCorreoActivity to its layout. The constructor finds the email input
 * and two buttons under a root view, stores the input in the activity's txtCorreo field, and
 * routes clicks on both buttons to the activity's one onClick method, which must tell them apart
 * by the clicked view. unbind undoes all of this and may run only once per binding.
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

public class FormularioValidarCorreoActivity_ViewBinding implements Unbinder {
  private FormularioValidarCorreoActivity target;

  /**
   * The buttons are kept here, not on the activity, so unbind can later remove their listeners.
   */
  private View viewBtnEnviarMail;

  private View viewBtnComprobar;

  @UiThread
  public FormularioValidarCorreoActivity_ViewBinding(FormularioValidarCorreoActivity target) {
    // With no explicit root, the search starts at the window's decor view, so the activity's
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FormularioValidarCorreoActivity_ViewBinding(final FormularioValidarCorreoActivity target,
      View source) {
    this.target = target;

    View view;
    target.txtCorreo = Utils.findRequiredViewAsType(source, R.id.txtCorreo, "field 'txtCorreo'", AutoCompleteTextView.class);
    view = Utils.findRequiredView(source, R.id.btnEnviarMail, "method 'onClick'");
    viewBtnEnviarMail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnComprobar, "method 'onClick'");
    viewBtnComprobar = view;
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
    FormularioValidarCorreoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtCorreo = null;

    viewBtnEnviarMail.setOnClickListener(null);
    viewBtnEnviarMail = null;
    viewBtnComprobar.setOnClickListener(null);
    viewBtnComprobar = null;
  }
}
