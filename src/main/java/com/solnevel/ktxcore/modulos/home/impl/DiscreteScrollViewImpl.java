/*
 * Drives the service carousel. When a scroll starts, the item's text is hidden. When the carousel
 * settles on an item, its text is shown again and the matching service is loaded into MainActivity
 * through RequestServiceHandler, after which the form re-checks its focus.
 */
package com.solnevel.ktxcore.modulos.home.impl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solnevel.ktxcore.modulos.home.MainActivity;
import com.solnevel.ktxcore.modulos.home.RequestServiceHandler;
import com.solnevel.ktxcore.modulos.servicios.ServicioAdapter;
import com.zenrenex.widgets.discretescrollview.DiscreteScrollView;

public class DiscreteScrollViewImpl implements DiscreteScrollView.OnItemChangedListener<ServicioAdapter.ViewHolder>, DiscreteScrollView.ScrollStateChangeListener<ServicioAdapter.ViewHolder> {

    MainActivity activity;

    public DiscreteScrollViewImpl(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onCurrentItemChanged(@Nullable ServicioAdapter.ViewHolder viewHolder, int adapterPosition) {
        if (activity.getServiciosAdapter() != null && viewHolder != null && activity.getRespuestaServicios() != null) {
            viewHolder.showText();
            // The adapter's real position is used rather than adapterPosition, and any value past
            // the end of the service list falls back to the first entry: with 3 services, a real
            // position of 3 loads index 0.
            int posicion = activity.getServiciosAdapter().getRealCurrentPosition();
            if (posicion >= activity.getRespuestaServicios().getS().size()) {
                posicion = 0;
            }
            new RequestServiceHandler().cargarServicio(activity, activity.getRespuestaServicios().getS().get(posicion));
            activity.getFormView().verificarFocus();
        }
    }

    @Override
    public void onScrollStart(@NonNull ServicioAdapter.ViewHolder viewHolder, int adapterPosition) {
        viewHolder.hideText();
    }

    @Override
    public void onScroll(float scrollPosition, int currentPosition, int newPosition, @Nullable ServicioAdapter.ViewHolder currentHolder, @Nullable ServicioAdapter.ViewHolder newCurrent) {

    }

    @Override
    public void onScrollEnd(@NonNull ServicioAdapter.ViewHolder currentItemHolder, int adapterPosition) {

    }
}
