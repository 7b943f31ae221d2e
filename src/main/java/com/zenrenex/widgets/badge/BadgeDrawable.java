/*
 * Draws a badge whose text is set by setCount. setCount stores the text, decides whether anything
 * is drawn and asks for a redraw; draw then sizes the circle and the text from the current bounds.
 */
package com.zenrenex.widgets.badge;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Red circle with a white count, drawn in the top right corner of its bounds. Meant as the top
 * layer of a LayerDrawable over an icon. A count of 0 draws nothing.
 */
public class BadgeDrawable extends Drawable {

    private final Paint badgePaint;
    private final Paint textPaint;
    /**
     * Reused by every draw to measure the text, so drawing allocates no Rect.
     */
    private final Rect textRect = new Rect();
    /**
     * Starts empty with willDraw false, so nothing shows until setCount is called.
     */
    private String count = "";
    private boolean willDraw;

    public BadgeDrawable() {
        badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        badgePaint.setColor(Color.RED);
        badgePaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setCount(int count) {
        // Counts over 99 show as "99+"; 0 and negative counts keep their digits, but willDraw
        // turns false, so nothing is drawn.
        this.count = count > 99 ? "99+" : Integer.toString(count);
        willDraw = count > 0;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (!willDraw) {
            return;
        }
        Rect bounds = getBounds();
        float width = bounds.right - bounds.left;
        float height = bounds.bottom - bounds.top;

        // The circle's diameter is half the smaller side of the icon.
        float radius = Math.min(width, height) / 4f;
        // For 48 by 48 bounds the radius is 12, which puts the centre 12 px in from the right and
        // top edges.
        float centerX = bounds.right - radius;
        float centerY = bounds.top + radius;
        canvas.drawCircle(centerX, centerY, radius, badgePaint);

        // "99+" gets a smaller font so that three characters fit: with radius 12 it is 9.6,
        // against 13.2 for one or two digits.
        textPaint.setTextSize(count.length() > 2 ? radius * 0.8f : radius * 1.1f);
        textPaint.getTextBounds(count, 0, count.length(), textRect);
        float textHeight = textRect.bottom - textRect.top;
        // drawText takes a baseline, so placing it half the text height below the centre centres
        // the glyphs vertically.
        canvas.drawText(count, centerX, centerY + textHeight / 2f, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        badgePaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        badgePaint.setColorFilter(colorFilter);
        textPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
