package com.solnevel.ktxcore.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Opens a view by growing its height from 0 to its natural height, and closes it by shrinking it
 * back to 0. The view is VISIBLE as soon as it starts to open and GONE once it has closed.
 */
public class ExpandAndCollapseViewUtil {

    public static void expand(final ViewGroup v, int duration) {
        View parent = (View) v.getParent();
        v.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();

        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);
        ValueAnimator animator = animateHeight(v, 0, targetHeight, duration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // from here on the view follows its content again
                v.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                v.requestLayout();
            }
        });
        animator.start();
    }

    public static void collapse(final ViewGroup v, int duration) {
        ValueAnimator animator = animateHeight(v, v.getHeight(), 0, duration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                v.setVisibility(View.GONE);
                v.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        });
        animator.start();
    }

    private static ValueAnimator animateHeight(final View v, int from, int to, int duration) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                v.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                v.requestLayout();
            }
        });
        return animator;
    }
}
