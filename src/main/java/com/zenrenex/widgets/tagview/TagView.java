/*
 * A TextView whose look is a rounded GradientDrawable built from the colors array and rebuilt by
 * actualizarFondo whenever the selection flips. Selection is kept only in seleccionado and changes
 * only through toggleSelected, which TagContainerLayout calls.
 */
package com.zenrenex.widgets.tagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

/**
 * One rounded tag of a TagContainerLayout. colors holds background, border, text and selected
 * background, in that order.
 */
public class TagView extends TextView {

    /**
     * Must hold at least 4 entries, because actualizarFondo reads indexes 0 to 3.
     */
    private final int[] colors;
    private boolean seleccionado;

    TagView(Context context, String text, int[] colors) {
        super(context);
        this.colors = colors;
        float density = getResources().getDisplayMetrics().density;
        setText(text);
        setTextSize(14);
        setGravity(Gravity.CENTER);
        setPadding((int) (12 * density), (int) (6 * density), (int) (12 * density), (int) (6 * density));
        actualizarFondo();
    }

    boolean isTagSelected() {
        return seleccionado;
    }

    void toggleSelected() {
        seleccionado = !seleccionado;
        actualizarFondo();
    }

    private void actualizarFondo() {
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable fondo = new GradientDrawable();
        fondo.setCornerRadius(16 * density);
        fondo.setColor(seleccionado ? colors[3] : colors[0]);
        // The border is 1dp, truncated to whole pixels.
        fondo.setStroke((int) density, colors[1]);
        setBackground(fondo);
        setTextColor(colors[2]);
    }

    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);

        void onSelectedTagDrag(int position, String text);

        void onTagCrossClick(int position);
    }
}
