/*
 * Presents a wrapped adapter as a near-endless list: it reports Integer.MAX_VALUE items and maps
 * each position back with a modulo of the real count. On attach it jumps to a position near the
 * middle that is a multiple of that count, leaving room to scroll both ways. Any data change in
 * the wrapped adapter triggers a full refresh of this one.
 */
package com.zenrenex.widgets.discretescrollview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Wraps an adapter so that its items repeat without end in both directions. The list starts in
 * the middle, on the wrapped adapter's first item.
 */
public class InfiniteScrollAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    private final RecyclerView.Adapter<T> wrapped;
    private DiscreteScrollView recyclerView;

    public static <T extends RecyclerView.ViewHolder> InfiniteScrollAdapter<T> wrap(RecyclerView.Adapter<T> adapter) {
        return new InfiniteScrollAdapter<>(adapter);
    }

    private InfiniteScrollAdapter(RecyclerView.Adapter<T> wrapped) {
        this.wrapped = wrapped;
        // Every change becomes a full refresh, because each wrapped item sits at many wrapper
        // positions and a range cannot be translated.
        wrapped.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        wrapped.onAttachedToRecyclerView(recyclerView);
        // Attaching to any RecyclerView other than a DiscreteScrollView throws ClassCastException.
        this.recyclerView = (DiscreteScrollView) recyclerView;
        if (wrapped.getItemCount() > 1) {
            recyclerView.scrollToPosition(getCenterPosition());
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        wrapped.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        return wrapped.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(T holder, int position) {
        wrapped.onBindViewHolder(holder, getRealPosition(position));
    }

    @Override
    public int getItemViewType(int position) {
        return wrapped.getItemViewType(getRealPosition(position));
    }

    @Override
    public int getItemCount() {
        // With 0 or 1 items the real count is passed through, so a single item does not repeat.
        return wrapped.getItemCount() > 1 ? Integer.MAX_VALUE : wrapped.getItemCount();
    }

    /**
     * Position in the wrapped adapter of the item at the centre of the carousel.
     */
    public int getRealCurrentPosition() {
        // Needs the adapter to be attached, since recyclerView is null otherwise.
        return getRealPosition(recyclerView.getCurrentItem());
    }

    private int getRealPosition(int position) {
        int count = wrapped.getItemCount();
        // Negative positions such as NO_POSITION map to 0, as does any position of an empty
        // adapter; with 3 items, position 7 maps to 1.
        return count == 0 ? 0 : Math.max(position, 0) % count;
    }

    private int getCenterPosition() {
        int center = Integer.MAX_VALUE / 2;
        // Rounds the middle down to a multiple of the count so that it maps to real position 0:
        // with 5 items, 1073741823 % 5 = 3 gives 1073741820.
        return center - center % wrapped.getItemCount();
    }
}
