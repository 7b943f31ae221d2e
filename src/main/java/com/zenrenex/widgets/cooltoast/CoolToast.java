/*
 * Shows a toast whose view is a TextView with a rounded, coloured background; the position set
 * earlier applies to every later make call.
 */
package com.zenrenex.widgets.cooltoast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toast with a rounded coloured background. setPosition takes a Gravity, make takes the text, the
 * background colour (DARK) and a Toast duration (LONG).
 */
public class CoolToast {

    public static final int TOP = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
    public static final int DARK = 0xE6323232;
    public static final int LONG = Toast.LENGTH_LONG;

    private final Context context;
    /**
     * Bottom centre unless setPosition is called before make.
     */
    private int position = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

    public CoolToast(Context context) {
        this.context = context;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void make(String text, int style, int duration) {
        float density = context.getResources().getDisplayMetrics().density;
        // Paddings and the corner radius are in dp: at density 2 the text gets 48 px of side
        // padding, 24 px above and below, and 40 px corners.
        int padding = (int) (12 * density);

        GradientDrawable background = new GradientDrawable();
        background.setColor(style);
        background.setCornerRadius(20 * density);

        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(15);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(2 * padding, padding, 2 * padding, padding);
        textView.setBackground(background);

        Toast toast = new Toast(context);
        toast.setView(textView);
        toast.setDuration(duration);
        // The y offset moves the toast 64 dp in from the edge named by position, top or bottom.
        toast.setGravity(position, 0, (int) (64 * density));
        toast.show();
    }
}
