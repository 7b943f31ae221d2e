/*
 * Touch listener that expands the main activity's app bar when a finger is lifted from the view.
 */
package com.solnevel.ktxcore.modulos.home.impl;

import android.view.MotionEvent;
import android.view.View;

import com.solnevel.ktxcore.modulos.home.MainActivity;

public class TouchListenerImpl implements View.OnTouchListener {
    MainActivity activity;

    public TouchListenerImpl(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            activity.getAppbar().setExpanded(true);
        }
        // Returning true consumes every touch event, so the view's own touch and click handling
        // never runs.
        return true;
    }
}
