/*
 * Turns a RecyclerView into a horizontal carousel that shows one item at a time. After each scroll
 * a snap helper pulls the nearest item into the centre. A scroll listener turns the RecyclerView's
 * scroll states into start, progress and end events, plus a current-item change. currentPosition
 * and the scrolling flag are the state these callbacks share. onLayout seeds currentPosition once
 * per adapter by centring the first visible item, and every scroll rescales the visible items
 * through the optional ScaleTransformer.
 */
package com.zenrenex.widgets.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.zenrenex.widgets.discretescrollview.transform.ScaleTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal carousel over RecyclerView that always settles with one item in the centre. That item
 * is the current item; listeners hear when it changes and when a scroll starts, moves and ends.
 */
public class DiscreteScrollView extends RecyclerView {

    private final List<OnItemChangedListener> onItemChangedListeners = new ArrayList<>();
    private final List<ScrollStateChangeListener> scrollStateChangeListeners = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private SnapHelper snapHelper;
    private ScaleTransformer itemTransformer;
    /**
     * Adapter position of the centred item, or NO_POSITION until the first layout after
     * setAdapter.
     */
    private int currentPosition = NO_POSITION;
    /**
     * True from the first non-idle scroll state until the list rests centred; this keeps one
     * gesture from reporting several starts or ends.
     */
    private boolean scrolling;
    /**
     * Set by setAdapter and cleared by the first layout that has children.
     */
    private boolean firstLayoutPending;

    public DiscreteScrollView(Context context) {
        super(context);
        init();
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DiscreteScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        // One item per fling until setSlideOnFling(true).
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Dragging and settling both count as non-idle, so the start event fires once, for
                // the item that was centred before the gesture.
                if (newState != SCROLL_STATE_IDLE && !scrolling) {
                    scrolling = true;
                    ViewHolder holder = findViewHolderForAdapterPosition(currentPosition);
                    if (holder != null) {
                        notifyScrollStart(holder, currentPosition);
                    }
                } else if (newState == SCROLL_STATE_IDLE && scrolling && isCentered()) {
                    // Reached only once the list is idle and centred. An idle state while
                    // off-centre is skipped, because the snap helper then starts a settle scroll,
                    // and the end of that scroll is reported instead.
                    scrolling = false;
                    int position = getCenterPosition();
                    ViewHolder holder = findViewHolderForAdapterPosition(position);
                    if (holder != null) {
                        notifyScrollEnd(holder, position);
                    }
                    // The end event goes out before the item change, and the change is sent only
                    // when the snap landed on a different item.
                    if (position != currentPosition) {
                        currentPosition = position;
                        notifyCurrentItemChanged();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                applyItemTransformation();
                if (scrolling) {
                    notifyScroll();
                }
            }
        });
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Reset so that the first layout of the new adapter picks and centres a current item
        // again.
        currentPosition = NO_POSITION;
        firstLayoutPending = true;
        super.setAdapter(adapter);
    }

    /**
     * After the first layout of an adapter, the first visible item is moved to the centre and
     * becomes the current item.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        applyItemTransformation();
        if (firstLayoutPending && getChildCount() > 0) {
            firstLayoutPending = false;
            // Posted so that the centring scroll runs after this layout pass has finished.
            post(new Runnable() {
                @Override
                public void run() {
                    int position = layoutManager.findFirstVisibleItemPosition();
                    View view = layoutManager.findViewByPosition(position);
                    if (view == null) {
                        return;
                    }
                    // Shifts the list by the item's centre minus the list's centre: an item
                    // spanning 100 to 300 in a list 1080 wide gives 200 - 540 = -340.
                    scrollBy((view.getLeft() + view.getRight()) / 2 - getWidth() / 2, 0);
                    currentPosition = position;
                    notifyCurrentItemChanged();
                }
            });
        }
    }

    /**
     * Scrolls until the item at position sits in the centre.
     */
    @Override
    public void smoothScrollToPosition(int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // Aligns the centres and ignores snapPreference: a box from 0 to 1080 and a view
                // from 800 to 1000 give 540 - 900 = -360, which moves the view 360 px left.
                return (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2;
            }
        };
        scroller.setTargetPosition(position);
        layoutManager.startSmoothScroll(scroller);
    }

    /**
     * With true a fling can pass over several items; with false it moves one item at most.
     */
    public void setSlideOnFling(boolean slideOnFling) {
        // A RecyclerView holds a single fling listener, and attaching a snap helper while another
        // is attached throws, so the old helper is detached first.
        snapHelper.attachToRecyclerView(null);
        snapHelper = slideOnFling ? new LinearSnapHelper() : new PagerSnapHelper();
        snapHelper.attachToRecyclerView(this);
    }

    public void setItemTransformer(ScaleTransformer transformer) {
        this.itemTransformer = transformer;
        applyItemTransformation();
    }

    public void addOnItemChangedListener(OnItemChangedListener<?> listener) {
        onItemChangedListeners.add(listener);
    }

    public void addScrollStateChangeListener(ScrollStateChangeListener<?> listener) {
        scrollStateChangeListeners.add(listener);
    }

    int getCurrentItem() {
        return currentPosition;
    }

    private int getCenterPosition() {
        View view = snapHelper.findSnapView(layoutManager);
        return view == null ? NO_POSITION : getChildAdapterPosition(view);
    }

    /**
     * False while the snap helper still has to move the nearest item into the centre.
     */
    private boolean isCentered() {
        View view = snapHelper.findSnapView(layoutManager);
        if (view == null) {
            // No snap view means there is nothing to centre, so a scroll over an empty list can
            // still finish.
            return true;
        }
        int[] distance = snapHelper.calculateDistanceToFinalSnap(layoutManager, view);
        // A 1 px tolerance absorbs rounding, so a scroll that stops just short of the exact centre
        // still counts as finished.
        return distance == null || Math.abs(distance[0]) <= 1;
    }

    private void applyItemTransformation() {
        if (itemTransformer == null) {
            return;
        }
        float center = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children with zero width are skipped rather than divided by.
            if (child.getWidth() == 0) {
                continue;
            }
            // The offset is measured in item widths: with the list centre at 540 and a child 300
            // wide spanning 700 to 1000, (850 - 540) / 300 is about 1.03, which is clamped to 1.
            float position = ((child.getLeft() + child.getRight()) / 2f - center) / child.getWidth();
            itemTransformer.transformItem(child, Math.max(-1f, Math.min(1f, position)));
        }
    }

    @SuppressWarnings("unchecked")
    private void notifyCurrentItemChanged() {
        // The holder may be null when the item has no view laid out, as the listener interface
        // allows.
        ViewHolder holder = findViewHolderForAdapterPosition(currentPosition);
        for (OnItemChangedListener listener : onItemChangedListeners) {
            listener.onCurrentItemChanged(holder, currentPosition);
        }
    }

    @SuppressWarnings("unchecked")
    private void notifyScrollStart(ViewHolder holder, int position) {
        for (ScrollStateChangeListener listener : scrollStateChangeListeners) {
            listener.onScrollStart(holder, position);
        }
    }

    @SuppressWarnings("unchecked")
    private void notifyScrollEnd(ViewHolder holder, int position) {
        for (ScrollStateChangeListener listener : scrollStateChangeListeners) {
            listener.onScrollEnd(holder, position);
        }
    }

    /**
     * scrollPosition is how far, from 0 to 1, the current item has moved out of the centre
     * towards newPosition.
     */
    @SuppressWarnings("unchecked")
    private void notifyScroll() {
        View current = layoutManager.findViewByPosition(currentPosition);
        if (current == null || current.getWidth() == 0) {
            return;
        }
        // Positive when the current item's centre has moved left of the list centre, meaning
        // travel towards the next item; an offset of exactly 0 counts as moving back.
        float offset = (getWidth() / 2f - (current.getLeft() + current.getRight()) / 2f) / current.getWidth();
        int newPosition = offset > 0 ? currentPosition + 1 : currentPosition - 1;
        // No event is sent past either end of the adapter.
        if (newPosition < 0 || newPosition >= getAdapter().getItemCount()) {
            return;
        }
        // Example: a current item 300 wide spanning 290 to 590 in a list 1080 wide gives (540 -
        // 440) / 300 = 0.33, so newPosition is currentPosition + 1 at 0.33.
        float scrollPosition = Math.min(1f, Math.abs(offset));
        ViewHolder currentHolder = findViewHolderForAdapterPosition(currentPosition);
        ViewHolder newHolder = findViewHolderForAdapterPosition(newPosition);
        for (ScrollStateChangeListener listener : scrollStateChangeListeners) {
            listener.onScroll(scrollPosition, currentPosition, newPosition, currentHolder, newHolder);
        }
    }

    public interface OnItemChangedListener<T extends ViewHolder> {
        void onCurrentItemChanged(@Nullable T viewHolder, int adapterPosition);
    }

    public interface ScrollStateChangeListener<T extends ViewHolder> {
        /**
         * Start and end are sent only when a holder was found, so currentItemHolder is never null
         * in these two calls.
         */
        void onScrollStart(@NonNull T currentItemHolder, int adapterPosition);

        void onScrollEnd(@NonNull T currentItemHolder, int adapterPosition);

        /**
         * Either holder is null when that item has no view laid out.
         */
        void onScroll(float scrollPosition, int currentPosition, int newPosition, @Nullable T currentHolder, @Nullable T newCurrent);
    }
}
