/*
 * A ViewGroup that places its TagView children left to right and wraps them onto new rows, with
 * espacio between tags and between rows. setTags rebuilds every child from the text and colour
 * lists. When a tag is tapped, its listener looks up the tag's position with indexOfChild, so the
 * index reported is the tag's current place among the children. onMeasure and onLayout make the
 * same wrapping walk over the children: the first totals the height and the second places each
 * tag, so any change to the wrap rule must be made in both.
 */
package com.zenrenex.widgets.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays tags out in rows, wrapping to a new row when one is full. Taps and long presses on a tag
 * go to the OnTagClickListener; selection is changed with toggleSelectTagView.
 */
public class TagContainerLayout extends ViewGroup {

    private TagView.OnTagClickListener onTagClickListener;
    private boolean isTagViewSelectable;
    /**
     * Gap in pixels between tags and between rows, fixed at 6dp when the view is built.
     */
    private final int espacio;

    public TagContainerLayout(Context context) {
        this(context, null);
    }

    public TagContainerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagContainerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        espacio = (int) (6 * getResources().getDisplayMetrics().density);
    }

    public void setOnTagClickListener(TagView.OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public void setIsTagViewSelectable(boolean isTagViewSelectable) {
        this.isTagViewSelectable = isTagViewSelectable;
    }

    /**
     * Replaces all tags. Tag i takes colors i; when there are fewer colour sets than tags, the
     * last set is used for the rest. Every tag starts unselected.
     */
    public void setTags(List<String> tags, List<int[]> colors) {
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            // Example: 5 tags and 2 colour sets use sets 0,1,1,1,1. With an empty colour list the
            // index is -1 and get throws, unless tags is empty as well.
            int[] color = colors.get(Math.min(i, colors.size() - 1));
            final TagView tagView = new TagView(getContext(), tags.get(i), color);
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(indexOfChild(tagView), tagView.getText().toString());
                    }
                }
            });
            tagView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagLongClick(indexOfChild(tagView), tagView.getText().toString());
                    }
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
            addView(tagView);
        }
    }

    /**
     * Does nothing unless tags were made selectable with setIsTagViewSelectable(true).
     */
    public void toggleSelectTagView(int position) {
        // Out-of-range positions are ignored instead of throwing.
        if (isTagViewSelectable && position >= 0 && position < getChildCount()) {
            ((TagView) getChildAt(position)).toggleSelected();
        }
    }

    public List<Integer> getSelectedTagViewPositions() {
        List<Integer> posiciones = new ArrayList<>();
        // Children are scanned from 0, so the positions come out in ascending order.
        for (int i = 0; i < getChildCount(); i++) {
            if (((TagView) getChildAt(i)).isTagSelected()) {
                posiciones.add(i);
            }
        }
        return posiciones;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width left for tags inside the horizontal padding.
        int anchoMaximo = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int alto = 0;
        int altoFila = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View hijo = getChildAt(i);
            measureChild(hijo, widthMeasureSpec, heightMeasureSpec);
            // A new row starts only when the current one already holds a tag (x > 0), so a tag
            // wider than the row still gets a row to itself. Example: width 300, gap 6: a 120 tag
            // leaves x at 126, a 150 tag fits (276), x becomes 282, and a 40 tag wraps because 322
            // > 300.
            if (x > 0 && x + hijo.getMeasuredWidth() > anchoMaximo) {
                alto += altoFila + espacio;
                x = 0;
                altoFila = 0;
            }
            // The gap is added after every tag, also the last one in a row; it only matters for
            // the next tag's fit test.
            x += hijo.getMeasuredWidth() + espacio;
            altoFila = Math.max(altoFila, hijo.getMeasuredHeight());
        }
        // The loop adds a row's height only when it wraps, so the last row is added here. With no
        // children the height is just the padding.
        alto += altoFila + getPaddingTop() + getPaddingBottom();
        // resolveSize respects an exact or at-most height from the parent and otherwise uses the
        // computed height.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(alto, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Same wrap rule as onMeasure, with the width taken from the actual bounds, so the rows
        // match the measured height whenever the two widths agree.
        int anchoMaximo = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = getPaddingTop();
        int altoFila = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View hijo = getChildAt(i);
            if (x > 0 && x + hijo.getMeasuredWidth() > anchoMaximo) {
                y += altoFila + espacio;
                x = 0;
                altoFila = 0;
            }
            // Coordinates are relative to this container, offset by the left and top padding.
            hijo.layout(getPaddingLeft() + x, y, getPaddingLeft() + x + hijo.getMeasuredWidth(), y + hijo.getMeasuredHeight());
            x += hijo.getMeasuredWidth() + espacio;
            altoFila = Math.max(altoFila, hijo.getMeasuredHeight());
        }
    }
}
