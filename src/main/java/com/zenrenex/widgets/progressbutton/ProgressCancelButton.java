/*
 * Turns a Button into a hold-to-confirm control. ACTION_DOWN records the start time and posts the
 * avance runnable, which redraws the fill bar each step until the bar is full and then calls
 * onFinish. ACTION_UP or ACTION_CANCEL stops the runnable and empties the bar; an UP before the
 * bar filled goes to performClick, which calls onClick. finalizado is the shared flag that keeps a
 * completed hold from also clicking.
 */
package com.zenrenex.widgets.progressbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.zenrenex.widgets.R;

/**
 * Cancel button that must be held down. While it is pressed a bar fills from left to right; when
 * it is full the listener's onFinish runs. Letting go earlier empties the bar and counts as a
 * plain tap (onClick).
 */
public class ProgressCancelButton extends Button {

    /**
     * Hold time in milliseconds, compared against SystemClock.uptimeMillis.
     */
    private static final long DURACION = 2000;

    private ProgressCancelListener progressCancelListener;
    private final Paint progressPaint = new Paint();
    private long inicio;
    private float progress;
    private boolean finalizado;

    public ProgressCancelButton(Context context) {
        super(context);
        init();
    }

    public ProgressCancelButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressCancelButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setProgressCancelListener(ProgressCancelListener progressCancelListener) {
        this.progressCancelListener = progressCancelListener;
    }

    private void init() {
        if (getText().length() == 0) {
            // Applied only when no text came from the layout.
            setText(R.string.str_cancelar);
        }
        // Translucent black, so the button face shows through the bar.
        progressPaint.setColor(Color.argb(90, 0, 0, 0));
    }

    /**
     * Fills the bar by the time held since inicio, so it does not depend on the animator duration
     * scale of the device settings.
     */
    private final Runnable avance = new Runnable() {
        @Override
        public void run() {
            // The fraction of DURACION held so far: after 500 ms, progress is 0.25.
            progress = Math.min(1f, (SystemClock.uptimeMillis() - inicio) / (float) DURACION);
            invalidate();
            if (progress < 1f) {
                // About one frame at 60 Hz between steps.
                postDelayed(this, 16);
            } else {
                finalizado = true;
                if (progressCancelListener != null) {
                    progressCancelListener.onFinish();
                }
            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                finalizado = false;
                setPressed(true);
                inicio = SystemClock.uptimeMillis();
                post(avance);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                // Stops the fill, so a hold that is too short never reaches onFinish.
                removeCallbacks(avance);
                progress = 0;
                invalidate();
                // A cancelled gesture never clicks, and a hold that already finished does not
                // click on release.
                if (event.getAction() == MotionEvent.ACTION_UP && !finalizado) {
                    performClick();
                }
                return true;
        }
        // Moves and other actions are consumed too, so sliding off the button does not end the
        // hold.
        return true;
    }

    @Override
    public boolean performClick() {
        // super still runs any OnClickListener and the accessibility click event before the
        // listener's onClick.
        super.performClick();
        if (progressCancelListener != null) {
            progressCancelListener.onClick();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (progress > 0) {
            // Drawn before super so that the label stays on top of the bar.
            canvas.drawRect(0, 0, getWidth() * progress, getHeight(), progressPaint);
        }
        super.onDraw(canvas);
    }

    public interface ProgressCancelListener {
        void onFinish();

        void onClick();
    }
}
