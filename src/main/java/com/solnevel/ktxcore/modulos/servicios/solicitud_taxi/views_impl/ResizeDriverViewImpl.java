/*
 * Keeps the map clear of the driver panel by setting the map's bottom margin to the panel's height
 * as it resizes. The Google map view is used when present, otherwise the other map view. An estado
 * of 1 gives the panel's full height and any other value gives its minimum height, which is also
 * used when a resize starts.
 */
package com.solnevel.ktxcore.modulos.servicios.solicitud_taxi.views_impl;

import android.view.View;
import android.view.ViewGroup;

import com.solnevel.ktxcore.modulos.servicios.solicitud_taxi.MapaTaxiActivity;
import com.zenrenex.widgets.views.BaseView;

public class ResizeDriverViewImpl implements BaseView.ResizeListener {
    MapaTaxiActivity activity;

    public ResizeDriverViewImpl(MapaTaxiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResise(int estado) {
        if (activity.getMapViewGoogle() != null) {
            if (estado == 1) {
                setMargiButtom(activity.getMapViewGoogle(), activity.getDriverView().getHeight());
            } else {
                setMargiButtom(activity.getMapViewGoogle(), activity.getDriverView().getMinHeigth());
            }
        } else {
            if (estado == 1) {
                setMargiButtom(activity.getMapView(), activity.getDriverView().getHeight());
            } else {
                setMargiButtom(activity.getMapView(), activity.getDriverView().getMinHeigth());
            }
        }
    }

    @Override
    public void onResiseStart() {
        if (activity.getMapViewGoogle() != null) {
            setMargiButtom(activity.getMapViewGoogle(), activity.getDriverView().getMinHeigth());
        } else {
            setMargiButtom(activity.getMapView(), activity.getDriverView().getMinHeigth());
        }
    }

    public void setMargiButtom(View v, int margenInferior) {
        // The cast requires the map's layout params to be MarginLayoutParams. Left, top and right
        // margins are kept and only the bottom one changes, so a 600 px panel gives a 600 px
        // bottom margin.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        marginLayoutParams.setMargins(marginLayoutParams.leftMargin, marginLayoutParams.topMargin, marginLayoutParams.rightMargin, margenInferior);
        v.setLayoutParams(marginLayoutParams);
    }
}
