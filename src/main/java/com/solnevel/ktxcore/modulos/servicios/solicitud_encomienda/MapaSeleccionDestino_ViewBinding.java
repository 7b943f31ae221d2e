/*
 * Binds MapaSeleccionDestino's view fields from its layout and routes the accept button's clicks
 * to its onClick, on top of the base activity's bindings. unbind undoes all of this once.
 */
package com.solnevel.ktxcore.modulos.servicios.solicitud_encomienda;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.modulos.base.BaseMapActivity_ViewBinding;

public class MapaSeleccionDestino_ViewBinding extends BaseMapActivity_ViewBinding {
  private MapaSeleccionDestino target;

  private View fabAceptarView;

  @UiThread
  public MapaSeleccionDestino_ViewBinding(MapaSeleccionDestino target) {
    // Without an explicit root, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapaSeleccionDestino_ViewBinding(final MapaSeleccionDestino target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing or has the wrong type; the quoted text names the
    // field in that error.
    target.cardDetalle = Utils.findRequiredViewAsType(source, R.id.cardDetalle, "field 'cardDetalle'", CardView.class);
    target.tvCallePrincipal = Utils.findRequiredViewAsType(source, R.id.tvCallePrincipal, "field 'tvCallePrincipal'", TextView.class);
    target.tvBarrioCiudad = Utils.findRequiredViewAsType(source, R.id.tvBarrioCiudad, "field 'tvBarrioCiudad'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.fabAceptar, "field 'fabAceptar' and method 'onClick'");
    target.fabAceptar = Utils.castView(view, R.id.fabAceptar, "field 'fabAceptar'", FloatingActionButton.class);
    // The button is kept so unbind can detach its listener later.
    fabAceptarView = view;
    // The debouncing listener drops a second click in the same frame, so a double tap runs
    // aceptarDestino only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivPin = Utils.findRequiredViewAsType(source, R.id.ivPin, "field 'ivPin'", ImageView.class);
  }

  @Override
  public void unbind() {
    MapaSeleccionDestino target = this.target;
    // A second unbind call fails here, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardDetalle = null;
    target.tvCallePrincipal = null;
    target.tvBarrioCiudad = null;
    target.fabAceptar = null;
    target.ivPin = null;

    // Removing the listener stops the button from holding a path back into the activity.
    fabAceptarView.setOnClickListener(null);
    fabAceptarView = null;

    super.unbind();
  }
}
