/*
 * Adjusts the map's bottom margin while the rating panel resizes, so the map stays above whichever
 * panel is showing. For estado 1 the margin follows the rating panel's height after a short delay.
 * Otherwise, and when a resize starts, it follows the driver panel's full height. The Google map
 * view is used when present, otherwise the other map view.
 */
package com.solnevel.ktxcore.modulos.servicios.solicitud_taxi.views_impl;

import android.view.View;
import android.view.ViewGroup;

import com.solnevel.ktxcore.modulos.servicios.solicitud_taxi.MapaTaxiActivity;
import com.zenrenex.widgets.views.BaseView;

public class ResizeRateViewImpl implements BaseView.ResizeListener {
    MapaTaxiActivity activity;

    public ResizeRateViewImpl(MapaTaxiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResise(int estado) {
        if (estado == 1) {
            // Espera breve antes de leer la altura de la vista de valoración
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The 100 ms sleep runs on its own thread so the UI thread is not blocked
                        // while waiting.
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        // If interrupted, the margin is still applied, only without the full wait.
                        e.printStackTrace();
                    }
                    // Views may only be changed on the UI thread, so the margin update is posted
                    // back here.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (activity.getMapViewGoogle() != null) {
                                setMargiButtom(activity.getMapViewGoogle(), activity.getRateView().getHeight());
                            } else {
                                setMargiButtom(activity.getMapView(), activity.getRateView().getHeight());
                            }
                        }
                    });
                }
            }).start();
        } else {
            if (activity.getMapViewGoogle() != null) {
                setMargiButtom(activity.getMapViewGoogle(), activity.getDriverView().getHeight());
            } else {
                setMargiButtom(activity.getMapView(), activity.getDriverView().getHeight());
            }
        }
    }

    @Override
    public void onResiseStart() {
        if (activity.getMapViewGoogle() != null) {
            setMargiButtom(activity.getMapViewGoogle(), activity.getDriverView().getHeight());
        } else {
            setMargiButtom(activity.getMapView(), activity.getDriverView().getHeight());
        }
    }

    public void setMargiButtom(View v, int margenInferior) {
        // Same margin rule as for the driver panel: the cast needs MarginLayoutParams, and only
        // the bottom margin is replaced.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        marginLayoutParams.setMargins(marginLayoutParams.leftMargin, marginLayoutParams.topMargin,
                marginLayoutParams.rightMargin, margenInferior);
        v.setLayoutParams(marginLayoutParams);
    }
}
