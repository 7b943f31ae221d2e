/*
 * Connects the fields of DetalleInsigniaActivity to views in a view tree and sends taps on the
 * content layout to onViewClicked. The one-argument constructor searches the activity's window.
 * Each lookup is required and fails with a message naming the field if the view is missing or of
 * the wrong class. unbind runs once: it nulls the fields, removes the click listener it added and
 * throws on a second call.
 */
package com.solnevel.ktxcore.modulos.referido;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevel.ktxcore.R;

public class DetalleInsigniaActivity_ViewBinding implements Unbinder {
  private DetalleInsigniaActivity target;

  /**
   * The content view is kept so unbind can detach the click listener set on it.
   */
  private View contentView;

  @UiThread
  public DetalleInsigniaActivity_ViewBinding(DetalleInsigniaActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetalleInsigniaActivity_ViewBinding(final DetalleInsigniaActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the content field and the click method, which is why the message
    // names both.
    view = Utils.findRequiredView(source, R.id.content, "field 'content' and method 'onViewClicked'");
    target.content = Utils.castView(view, R.id.content, "field 'content'", LinearLayout.class);
    contentView = view;
    // The debouncing listener filters out rapid repeated taps before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.ivInsignia = Utils.findRequiredViewAsType(source, R.id.ivInsignia, "field 'ivInsignia'", ImageView.class);
    target.tvTitulo = Utils.findRequiredViewAsType(source, R.id.tvTitulo, "field 'tvTitulo'", TextView.class);
    target.tvMensaje = Utils.findRequiredViewAsType(source, R.id.tvMensaje, "field 'tvMensaje'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetalleInsigniaActivity target = this.target;
    // A second unbind throws, because target is set to null right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
    target.ivInsignia = null;
    target.tvTitulo = null;
    target.tvMensaje = null;

    // Removing the listener breaks the link from the view back to the activity held by the
    // anonymous handler.
    contentView.setOnClickListener(null);
    contentView = null;
  }
}
