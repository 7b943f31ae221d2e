/*
 * Binds DetalleComponenteActivity's view fields and sends clicks on marker and txtVerMapa to the
 * activity's onClick. Each view is looked up in the given root, and the lookup fails when the view
 * is missing or of another type. The click listeners are debounced, and their views are kept so
 * unbind can detach them. unbind nulls every field, and calling it twice throws
 * IllegalStateException.
 */
package com.solnevel.ktxcore.modulos.componentes_publicitarios;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevel.ktxcore.R;

public class DetalleComponenteActivity_ViewBinding implements Unbinder {
  private DetalleComponenteActivity target;

  /**
   * Kept only so unbind can remove the click listener after the target's fields are cleared.
   */
  private View markerView;
  private View txtVerMapaView;

  @UiThread
  public DetalleComponenteActivity_ViewBinding(DetalleComponenteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetalleComponenteActivity_ViewBinding(final DetalleComponenteActivity target,
      View source) {
    this.target = target;

    View view;
    target.txtTitulo = Utils.findRequiredViewAsType(source, R.id.txtTitulo, "field 'txtTitulo'", TextView.class);
    target.txtDescripcion = Utils.findRequiredViewAsType(source, R.id.txtDescripcion, "field 'txtDescripcion'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.btnAceptar = Utils.findRequiredViewAsType(source, R.id.btnAceptar, "field 'btnAceptar'", Button.class);
    // One lookup fills the field and also gives the view the click listener; the description names
    // both for the error message.
    view = Utils.findRequiredView(source, R.id.marker, "field 'marker' and method 'onClick'");
    target.marker = Utils.castView(view, R.id.marker, "field 'marker'", ImageView.class);
    markerView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap cannot start navigation
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtVerMapa, "field 'txtVerMapa' and method 'onClick'");
    target.txtVerMapa = Utils.castView(view, R.id.txtVerMapa, "field 'txtVerMapa'", TextView.class);
    txtVerMapaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.pbCargandoImagen = Utils.findRequiredViewAsType(source, R.id.pbCargandoImagen, "field 'pbCargandoImagen'", ProgressBar.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    DetalleComponenteActivity target = this.target;
    // A second unbind finds the target already null and fails here instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitulo = null;
    target.txtDescripcion = null;
    target.img = null;
    target.btnAceptar = null;
    target.marker = null;
    target.txtVerMapa = null;
    target.pbCargandoImagen = null;

    // The listeners are removed so these views no longer call into the released activity.
    markerView.setOnClickListener(null);
    markerView = null;
    txtVerMapaView.setOnClickListener(null);
    txtVerMapaView = null;
  }
}
