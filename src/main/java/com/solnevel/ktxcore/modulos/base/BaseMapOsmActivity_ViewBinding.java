/*
 * Binds the two map fields of BaseMapOsmActivity from a view tree and clears them again on unbind;
 * the one-argument constructor uses the activity window's decor view as the root.
 */
package com.solnevel.ktxcore.modulos.base;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.util.CustomEventMapView;

import org.osmdroid.views.MapView;

public class BaseMapOsmActivity_ViewBinding implements Unbinder {

    private BaseMapOsmActivity target;

    @UiThread
    public BaseMapOsmActivity_ViewBinding(BaseMapOsmActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BaseMapOsmActivity_ViewBinding(BaseMapOsmActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the tree or the view has another
        // type, so both map views must exist in the layout.
        target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
        target.mapViewGoogle = Utils.findRequiredViewAsType(source, R.id.mapViewGoogle, "field 'mapViewGoogle'", CustomEventMapView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        BaseMapOsmActivity target = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // only once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        // Only the two fields are nulled; the activity object itself is left as it is.
        target.mapView = null;
        target.mapViewGoogle = null;
    }
}
