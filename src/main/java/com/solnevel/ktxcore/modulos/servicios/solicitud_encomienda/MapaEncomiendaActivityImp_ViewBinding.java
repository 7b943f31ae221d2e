/*
 * Looks up the screen's toolbar, offline banner, rate, time, price and driver views and cancel
 * button in a root view and stores them in the activity's fields, after the base map binding has
 * attached its own views through super. A click on ivUbicacionUsuario goes through a debouncing
 * listener to onViewClickedUbicacion. unbind undoes this in reverse: it nulls the fields, detaches
 * the click listener and then lets the base binding clear its part.
 */
package com.solnevel.ktxcore.modulos.servicios.solicitud_encomienda;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.modulos.base.BaseMapImpServiceActivity_ViewBinding;
import com.zenrenex.widgets.progressbutton.ProgressCancelButton;
import com.zenrenex.widgets.views.DriverEncomiendaView;
import com.zenrenex.widgets.views.PriceView;
import com.zenrenex.widgets.views.RateView;
import com.zenrenex.widgets.views.TimeView;

public class MapaEncomiendaActivityImp_ViewBinding extends BaseMapImpServiceActivity_ViewBinding {
    private MapaEncomiendaActivityImp target;

    /**
     * Holds the clickable view so unbind can remove its listener later.
     */
    private View view7f0c021c;

    @UiThread
    public MapaEncomiendaActivityImp_ViewBinding(MapaEncomiendaActivityImp target) {
        // Binds against the window's decor view, so the activity must already have called
        // setContentView or the required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MapaEncomiendaActivityImp_ViewBinding(final MapaEncomiendaActivityImp target, View source) {
        // The parent binding runs first, so its views are in place before this subclass binds its
        // own.
        super(target, source);

        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is absent or the view has another type, and
        // the quoted text names the field in that error.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.llSinConexion = Utils.findRequiredViewAsType(source, R.id.llSinConexion, "field 'llSinConexion'", LinearLayout.class);
        target.rateView = Utils.findRequiredViewAsType(source, R.id.rateView, "field 'rateView'", RateView.class);
        target.timeView = Utils.findRequiredViewAsType(source, R.id.timeView, "field 'timeView'", TimeView.class);
        target.btnCancelarSolicitud = Utils.findRequiredViewAsType(source, R.id.btnCancelarSolicitud, "field 'btnCancelarSolicitud'", ProgressCancelButton.class);
        // The field priceView is bound from R.id.cost, not from an id that matches its name.
        target.priceView = Utils.findRequiredViewAsType(source, R.id.cost, "field 'priceView'", PriceView.class);
        target.driverView = Utils.findRequiredViewAsType(source, R.id.driverView, "field 'driverView'", DriverEncomiendaView.class);
        view = Utils.findRequiredView(source, R.id.ivUbicacionUsuario, "method 'onViewClickedUbicacion'");
        view7f0c021c = view;
        // A DebouncingOnClickListener collapses rapid repeated taps, so onViewClickedUbicacion
        // runs once per burst of taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClickedUbicacion();
            }
        });
    }

    @Override
    public void unbind() {
        MapaEncomiendaActivityImp target = this.target;
        // A null target marks the binding as already cleared, so a second unbind throws instead of
        // nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.llSinConexion = null;
        target.rateView = null;
        target.timeView = null;
        target.btnCancelarSolicitud = null;
        target.priceView = null;
        target.driverView = null;

        // Removing the listener stops the view from keeping the activity reachable through the
        // anonymous class.
        view7f0c021c.setOnClickListener(null);
        view7f0c021c = null;

        // The base binding is cleared last, the reverse of the constructor's order.
        super.unbind();
    }
}
