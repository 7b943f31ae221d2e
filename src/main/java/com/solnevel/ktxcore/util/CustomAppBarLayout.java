/*
 * init attaches a single offset listener from both constructors. It forwards every raw offset and
 * flips isShow only on transitions, so onShow and onHide fire once per change while
 * onOffsetChanged fires on every move. Offsets between 0 and the full scroll range leave the state
 * as it was.
 */
package com.solnevel.ktxcore.util;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.appbar.AppBarLayout;

/**
 * AppBarLayout that tells its listener every offset change and when it becomes fully shown or
 * fully hidden. It starts as shown.
 */
public class CustomAppBarLayout extends AppBarLayout {

    /**
     * Read through isShow() by callers, and changed only inside the offset listener.
     */
    private boolean isShow = true;
    private AppBarListener appBarListener;

    public CustomAppBarLayout(Context context) {
        super(context);
        init();
    }

    public CustomAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addOnOffsetChangedListener(new OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Without a listener the state is not tracked either, so isShow keeps its last
                // value until a listener is set.
                if (appBarListener == null) {
                    return;
                }
                appBarListener.onOffsetChanged(verticalOffset);
                if (verticalOffset == 0) {
                    if (!isShow) {
                        isShow = true;
                        appBarListener.onShow();
                    }
                } else if (Math.abs(verticalOffset) >= getTotalScrollRange()) {
                    if (isShow) {
                        isShow = false;
                        appBarListener.onHide();
                        // lets the listener bring the bar back when it must stay shown
                        appBarListener.verifyShow();
                    }
                }
            }
        });
    }

    public boolean isShow() {
        return isShow;
    }

    public void setAppBarListener(AppBarListener appBarListener) {
        this.appBarListener = appBarListener;
    }

    public interface AppBarListener {
        void onShow();

        void onHide();

        void verifyShow();

        void onOffsetChanged(int verticalOffset);
    }
}
