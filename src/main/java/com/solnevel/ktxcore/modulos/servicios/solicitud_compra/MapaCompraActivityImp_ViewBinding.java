/*
 * Binds the toolbar, cancel button, driver, rate and price views and the offline layout into
 * MapaCompraActivityImp. It also wires the user-location icon to onViewClickedUbicacion. It
 * extends the base map binding, whose constructor runs before this class binds its own views.
 * unbind clears this class's fields and listener, then hands off to the base class.
 */
package com.solnevel.ktxcore.modulos.servicios.solicitud_compra;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.modulos.base.BaseMapImpServiceActivity_ViewBinding;
import com.zenrenex.widgets.progressbutton.ProgressCancelButton;
import com.zenrenex.widgets.views.DriverCompraView;
import com.zenrenex.widgets.views.PriceView;
import com.zenrenex.widgets.views.RateView;

public class MapaCompraActivityImp_ViewBinding extends BaseMapImpServiceActivity_ViewBinding {
    private MapaCompraActivityImp target;

    /**
     * Holds the location icon so unbind can detach its listener later.
     */
    private View view7f0c021c;

    @UiThread
    public MapaCompraActivityImp_ViewBinding(MapaCompraActivityImp target) {
        // Searches the window's decor view, so setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MapaCompraActivityImp_ViewBinding(final MapaCompraActivityImp target, View source) {
        // The base constructor runs first, so the inherited views are bound before this screen's
        // own.
        super(target, source);

        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.btnCancelarSolicitud = Utils.findRequiredViewAsType(source, R.id.btnCancelarSolicitud, "field 'btnCancelarSolicitud'", ProgressCancelButton.class);
        target.driverView = Utils.findRequiredViewAsType(source, R.id.driverView, "field 'driverView'", DriverCompraView.class);
        target.rateView = Utils.findRequiredViewAsType(source, R.id.rateView, "field 'rateView'", RateView.class);
        target.llSinConexion = Utils.findRequiredViewAsType(source, R.id.llSinConexion, "field 'llSinConexion'", LinearLayout.class);
        target.priceView = Utils.findRequiredViewAsType(source, R.id.priceView, "field 'priceView'", PriceView.class);
        // Throws if ivUbicacionUsuario is missing; the error message names the method it was meant
        // for.
        view = Utils.findRequiredView(source, R.id.ivUbicacionUsuario, "method 'onViewClickedUbicacion'");
        view7f0c021c = view;
        // DebouncingOnClickListener ignores repeat clicks that come in quick succession, so a
        // burst of taps calls onViewClickedUbicacion once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClickedUbicacion();
            }
        });
    }

    @Override
    public void unbind() {
        MapaCompraActivityImp target = this.target;
        // A second unbind throws instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.btnCancelarSolicitud = null;
        target.driverView = null;
        target.rateView = null;
        target.llSinConexion = null;
        target.priceView = null;

        // Detaching the listener drops the anonymous class's reference to target.
        view7f0c021c.setOnClickListener(null);
        view7f0c021c = null;

        // The base unbind runs last, clearing the inherited fields after this class's own.
        super.unbind();
    }
}
