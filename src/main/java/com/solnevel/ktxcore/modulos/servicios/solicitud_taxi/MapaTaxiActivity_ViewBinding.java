/*
 * Binds the map screen's views onto a MapaTaxiActivity and later releases them. The constructor
 * looks up thirteen required views by id, assigns them to the activity's fields, and wires a click
 * on the user-location icon to onViewClicked. unbind reverses this by nulling those fields and
 * detaching the listener. Each half calls the matching step of the base map binding, so the base's
 * own views are bound and released as well, and unbind may run only once.
 */
package com.solnevel.ktxcore.modulos.servicios.solicitud_taxi;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.modulos.base.BaseMapImpServiceActivity_ViewBinding;
import com.zenrenex.widgets.progressbutton.ProgressCancelButton;
import com.zenrenex.widgets.views.DriverView;
import com.zenrenex.widgets.views.RateView;
import com.zenrenex.widgets.views.TimeView;

public class MapaTaxiActivity_ViewBinding extends BaseMapImpServiceActivity_ViewBinding {
    /**
     * Non-null while bound; unbind clears it and uses null to detect a second call.
     */
    private MapaTaxiActivity target;

    /**
     * Holds the location icon so unbind can remove its click listener.
     */
    private View view7f0c021c;

    @UiThread
    public MapaTaxiActivity_ViewBinding(MapaTaxiActivity target) {
        // Uses the window's decor view as the search root, so ids are looked up across the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MapaTaxiActivity_ViewBinding(final MapaTaxiActivity target, View source) {
        // The base binding runs first and fills the shared map fields before this class adds its
        // own.
        super(target, source);

        this.target = target;

        // Each lookup throws if the id is absent or the view is not of the given type, so a layout
        // that drops or retypes one of these views fails here at bind time rather than later.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.llSinConexion = Utils.findRequiredViewAsType(source, R.id.llSinConexion, "field 'llSinConexion'", LinearLayout.class);
        target.btnCancelarSolicitud = Utils.findRequiredViewAsType(source, R.id.btnCancelarSolicitud, "field 'btnCancelarSolicitud'", ProgressCancelButton.class);
        target.timeView = Utils.findRequiredViewAsType(source, R.id.timeView, "field 'timeView'", TimeView.class);
        target.driverView = Utils.findRequiredViewAsType(source, R.id.driverView, "field 'driverView'", DriverView.class);
        target.rateView = Utils.findRequiredViewAsType(source, R.id.rateView, "field 'rateView'", RateView.class);
        target.tvResumenCalles = Utils.findRequiredViewAsType(source, R.id.tvResumenCalles, "field 'tvResumenCalles'", TextView.class);
        target.tvResumenBarrio = Utils.findRequiredViewAsType(source, R.id.tvResumenBarrio, "field 'tvResumenBarrio'", TextView.class);
        target.tvResumenReferencia = Utils.findRequiredViewAsType(source, R.id.tvResumenReferencia, "field 'tvResumenReferencia'", TextView.class);
        target.cardResumen = Utils.findRequiredViewAsType(source, R.id.cardResumen, "field 'cardResumen'", CardView.class);
        target.ivConexionServer = Utils.findRequiredViewAsType(source, R.id.ivConexionServer, "field 'ivConexionServer'", ImageView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.progressBarToolbar = Utils.findRequiredViewAsType(source, R.id.progressBarToolbar, "field 'progressBarToolbar'", ProgressBar.class);

        View view;
        view = Utils.findRequiredView(source, R.id.ivUbicacionUsuario, "method 'onViewClicked'");

        view7f0c021c = view;
        // The debouncing listener ignores a click that arrives while a previous one is still being
        // handled, so rapid taps reach onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {

        MapaTaxiActivity target = this.target;
        // A second unbind fails loudly instead of nulling fields that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.llSinConexion = null;
        target.btnCancelarSolicitud = null;
        target.timeView = null;
        target.driverView = null;
        target.rateView = null;
        target.tvResumenCalles = null;
        target.tvResumenBarrio = null;
        target.tvResumenReferencia = null;
        target.cardResumen = null;
        target.ivConexionServer = null;
        target.recyclerView = null;
        target.progressBarToolbar = null;

        // Detaching the listener drops the anonymous class, which holds a reference to the
        // activity.
        view7f0c021c.setOnClickListener(null);
        view7f0c021c = null;

        // Base fields are released only after this class has cleared its own.
        super.unbind();
    }
}
