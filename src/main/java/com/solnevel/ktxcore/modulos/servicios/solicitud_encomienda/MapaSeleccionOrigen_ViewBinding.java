/*
 * Connects MapaSeleccionOrigen's annotated view fields to views found under a root view and routes
 * clicks on the accept and location buttons to its onClick. The base class bindings are made
 * first, and unbind reverses everything here before calling the base. The two clickable views are
 * kept in fields so their listeners can be removed later.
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

public class MapaSeleccionOrigen_ViewBinding extends BaseMapActivity_ViewBinding {
    private MapaSeleccionOrigen target;

    private View viewFabAceptar;
    private View viewIbtnUbicacionUsuario;

    @UiThread
    public MapaSeleccionOrigen_ViewBinding(MapaSeleccionOrigen target) {
        // The one-argument form uses the activity's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MapaSeleccionOrigen_ViewBinding(final MapaSeleccionOrigen target, View source) {
        // Base class fields are bound before this class's own fields.
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, so the
        // layout must contain every bound id.
        target.cardDetalle = Utils.findRequiredViewAsType(source, R.id.cardDetalle, "field 'cardDetalle'",CardView.class);
        target.tvCallePrincipal = Utils.findRequiredViewAsType(source, R.id.tvCallePrincipal, "field 'tvCallePrincipal'",TextView.class);
        target.tvBarrioCiudad = Utils.findRequiredViewAsType(source, R.id.tvBarrioCiudad, "field 'tvBarrioCiudad'",TextView.class);

        View view = Utils.findRequiredView(source, R.id.fabAceptar, "field 'fabAceptar' and method 'onClick'");
        target.fabAceptar = Utils.castView(view, R.id.fabAceptar, "field 'fabAceptar'",FloatingActionButton.class);
        viewFabAceptar = view;
        // DebouncingOnClickListener drops rapid repeat clicks before calling target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {@Override public void doClick(View p0) { target.onClick(p0); } });
        view= Utils.findRequiredView(source, R.id.ibtnUbicacionUsuario, "field 'ibtnUbicacionUsuario' and method 'onClick'");
        target.ibtnUbicacionUsuario = Utils.castView(view, R.id.ibtnUbicacionUsuario, "field 'ibtnUbicacionUsuario'",ImageView.class);
        viewIbtnUbicacionUsuario = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.ivPin = Utils.findRequiredViewAsType(source, R.id.ivPin, "field 'ivPin'",ImageView.class);
    }

    @Override
    public void unbind() {
        MapaSeleccionOrigen target = this.target;
        // A second unbind throws, because target was set to null by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.cardDetalle = null;
        target.tvCallePrincipal = null;
        target.tvBarrioCiudad = null;
        target.fabAceptar = null;
        target.ibtnUbicacionUsuario = null;
        target.ivPin = null;

        // Removing the click listeners drops their references to the activity.
        viewFabAceptar.setOnClickListener(null);
        viewFabAceptar = null;
        viewIbtnUbicacionUsuario.setOnClickListener(null);
        viewIbtnUbicacionUsuario = null;

        super.unbind();
    }
}
