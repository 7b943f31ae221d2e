/*
 * Shows a progress bar together with time and title texts, starting hidden and with the bar full.
 * show and hide update the isShow flag along with the visibility, and isShow reports that flag.
 */
package com.zenrenex.widgets.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrenex.widgets.R;

public class ProgressTimeView extends RelativeLayout {

    private ProgressBar progressBar;

    private TextView tvTiempo;
    private TextView tvTitulo;

    /**
     * Set only by show and hide. Direct setVisibility calls bypass it, so it can differ from the
     * real visibility.
     */
    private boolean isShow;

    public ProgressTimeView(Context context) {
        super(context);
        init();
    }

    public ProgressTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.layout_progress_time_view, this);

        // isShow keeps its default false, which matches this hidden start.
        setVisibility(View.GONE);

        tvTiempo = (TextView) findViewById(R.id.tvTiempo);
        tvTitulo = (TextView) findViewById(R.id.tvTitulo);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar ranges from 0 to 180 and starts full at 180. Values passed to setProgress use
        // this scale, for example 90 fills half, and ProgressBar clamps values outside the range.
        progressBar.setSecondaryProgress(0);
        progressBar.setMax(180);
        progressBar.setProgress(180);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public void setTiempo(String tiempo) {
        tvTiempo.setText(tiempo);
    }

    public void setTitulo(String titulo) {
        tvTitulo.setText(titulo);
    }

    public void show() {
        isShow = true;
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        isShow = false;
        setVisibility(View.GONE);
    }

    /**
     * Returns the resource id, not the TextView itself.
     */
    public int getIdTvTiempo() {
        return R.id.tvTiempo;
    }

    public boolean isShow() {
        return isShow;
    }
}
