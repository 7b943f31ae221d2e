/*
 * Connects the activity's view fields and its click handler to views found by id, and undoes that
 * on unbind. The two-argument constructor looks up each view under the given root and throws an
 * exception naming the field if a view is missing or of the wrong type. It also routes clicks on
 * btnAbrirConfiguracion to onViewClicked. unbind sets those fields and the click listener to null
 * and can run only once; a second call throws.
 */
package com.solnevel.ktxcore.modulos.administrador;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevel.ktxcore.R;

public class ConfiguracionActivity_ViewBinding implements Unbinder {
    private ConfiguracionActivity target;

    private View btnAbrirConfiguracion;

    @UiThread
    public ConfiguracionActivity_ViewBinding(ConfiguracionActivity target) {
        // Uses the window's decor view as the root, so setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ConfiguracionActivity_ViewBinding(final ConfiguracionActivity target, View source) {
        this.target = target;

        View view;
        target.swDesarrollador = Utils.findRequiredViewAsType(source, R.id.swDesarrollador, "field 'swDesarrollador'", Switch.class);
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
        target.tvVersionBuild = Utils.findRequiredViewAsType(source, R.id.tvVersionBuild, "field 'tvVersionBuild'", TextView.class);
        target.tvServer = Utils.findRequiredViewAsType(source, R.id.tvServer, "field 'tvServer'", TextView.class);
        target.swMostrarIngresoIdVehiculo = Utils.findRequiredViewAsType(source, R.id.swMostrarIngresoIdVehiculo, "field 'swMostrarIngresoIdVehiculo'", Switch.class);
        target.llModoDesarrollo = Utils.findRequiredViewAsType(source, R.id.llModoDesarrollo, "field 'llModoDesarrollo'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btnAbrirConfiguracion, "method 'onViewClicked'");
        btnAbrirConfiguracion = view;
        // DebouncingOnClickListener ignores clicks that follow each other too closely, so a double
        // tap does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ConfiguracionActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first so that a repeated unbind hits the check above and throws.
        this.target = null;

        target.swDesarrollador = null;
        target.tvVersion = null;
        target.tvVersionBuild = null;
        target.tvServer = null;
        target.swMostrarIngresoIdVehiculo = null;
        target.llModoDesarrollo = null;

        // Removing the listener stops the button from keeping a reference to the activity.
        btnAbrirConfiguracion.setOnClickListener(null);
        btnAbrirConfiguracion = null;
    }
}
