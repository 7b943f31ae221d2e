/*
 * Binds DetalleAyudaActivity's title, text and two face buttons by id, and routes clicks on both
 * buttons to its onClick. The one-argument constructor binds against the activity's decor view.
 * Each lookup is required, so a missing view or one of the wrong type throws during binding.
 * unbind clears the fields and listeners and can run only once; a second call throws
 * IllegalStateException.
 */
package com.solnevel.ktxcore.modulos.ayuda;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevel.ktxcore.R;

public class DetalleAyudaActivity_ViewBinding implements Unbinder {
  private DetalleAyudaActivity target;

  /**
   * Kept so that unbind can remove the click listeners.
   */
  private View btnFaceHappyView;

  private View btnFaceBadView;

  @UiThread
  public DetalleAyudaActivity_ViewBinding(DetalleAyudaActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetalleAyudaActivity_ViewBinding(final DetalleAyudaActivity target, View source) {
    this.target = target;

    View view;
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.txtDescConsult = Utils.findRequiredViewAsType(source, R.id.txtDescConsult, "field 'txtDescConsult'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnFaceHappy, "field 'btnFaceHappy' and method 'onClick'");
    target.btnFaceHappy = Utils.castView(view, R.id.btnFaceHappy, "field 'btnFaceHappy'", ImageButton.class);
    btnFaceHappyView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, then hands over the clicked view,
    // so onClick tells the two buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnFaceBad, "field 'btnFaceBad' and method 'onClick'");
    target.btnFaceBad = Utils.castView(view, R.id.btnFaceBad, "field 'btnFaceBad'", ImageButton.class);
    btnFaceBadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DetalleAyudaActivity target = this.target;
    // target also serves as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.txtDescConsult = null;
    target.btnFaceHappy = null;
    target.btnFaceBad = null;

    // Removing the listeners stops the buttons from calling into the activity once its fields are
    // null.
    btnFaceHappyView.setOnClickListener(null);
    btnFaceHappyView = null;
    btnFaceBadView.setOnClickListener(null);
    btnFaceBadView = null;
  }
}
