/*
 * Fills BaseMapActivity's two map-view fields from a view tree by id and clears them on unbind.
 */
package com.solnevel.ktxcore.modulos.base;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevel.ktxcore.R;

import org.osmdroid.views.MapView;

public class BaseMapActivity_ViewBinding implements Unbinder {
  private BaseMapActivity target;

  @UiThread
  public BaseMapActivity_ViewBinding(BaseMapActivity target) {
    // With no source given, lookups search the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseMapActivity_ViewBinding(BaseMapActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type, so the
    // layout must contain both map views.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    target.mapViewGoogle = Utils.findRequiredViewAsType(source, R.id.mapViewGoogle, "field 'mapViewGoogle'", com.google.android.gms.maps.MapView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    BaseMapActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapView = null;
    target.mapViewGoogle = null;
  }
}
