/*
 * Wires FormCorreoActivity to its layout. It looks up icBack, fab and txtCorreo in the given root
 * view and stores them in the activity's fields, then routes clicks on icBack and btnHabCorreo to
 * onViewClicked. unbind reverses this and can run only once.
 */
package com.solnevel.ktxcore.modulos.cuenta.registro;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.solnevel.ktxcore.R;

public class FormCorreoActivity_ViewBinding implements Unbinder {
  private FormCorreoActivity target;

  private View icBackView;

  private View btnHabCorreoView;

  @UiThread
  public FormCorreoActivity_ViewBinding(FormCorreoActivity target) {
    // For an activity, the root is the window's decor view, which holds the whole layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FormCorreoActivity_ViewBinding(final FormCorreoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and its message names the field or method that
    // needed the view.
    view = Utils.findRequiredView(source, R.id.icBack, "field 'icBack' and method 'onViewClicked'");
    target.icBack = Utils.castView(view, R.id.icBack, "field 'icBack'", ImageView.class);
    icBackView = view;
    // The debouncing listener drops further clicks until the main thread has run the reset it
    // posts after the first click. This stops a double tap from running onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
    target.txtCorreo = Utils.findRequiredViewAsType(source, R.id.txtCorreo, "field 'txtCorreo'", EditText.class);
    // btnHabCorreo is only clicked, never stored, so only its view reference is kept, for unbind.
    view = Utils.findRequiredView(source, R.id.btnHabCorreo, "method 'onViewClicked'");
    btnHabCorreoView = view;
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
    FormCorreoActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icBack = null;
    target.fab = null;
    target.txtCorreo = null;

    // Removing the listeners drops the references their callbacks hold to the activity.
    icBackView.setOnClickListener(null);
    icBackView = null;
    btnHabCorreoView.setOnClickListener(null);
    btnHabCorreoView = null;
  }
}
