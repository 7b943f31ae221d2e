package com.solnevel.ktxcore.util;

import android.content.Context;

/**
 * Options shared by the app's DiscreteScrollView carousels, created once with the application.
 */
public class DiscreteScrollViewOptions {

    private static DiscreteScrollViewOptions instance;

    private Context context;

    private DiscreteScrollViewOptions(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        instance = new DiscreteScrollViewOptions(context.getApplicationContext());
    }
}
