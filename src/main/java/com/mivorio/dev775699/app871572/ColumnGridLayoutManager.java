package com.mivorio.dev775699.app871572;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * Grid layout manager that dynamically determines the number of columns to show
 * according to the specified column sizes
 */
public class ColumnGridLayoutManager extends GridLayoutManager {
    /**
     * Async GlobalLayoutListener implementation that modifies the requested span count
     * to make the best fit to the target column counts.
     */
    protected final class SpanUpdateListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanUpdateListener(RecyclerView recyclerView) {
            super();
            this.recyclerView = recyclerView;
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @SuppressWarnings("deprecation")
        public final void onGlobalLayout() {
            // The listener removes itself before changing the span count, so it runs once per
            // registration. Before API 16 only the older removeGlobalOnLayoutListener name exists.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                this.recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            else
                this.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            ColumnGridLayoutManager.super.setSpanCount(calculateSpanCount(spanCount));
        }
    }

    /**
     * Holds the view weakly and is cleared on detach. While it is empty, calculateSpanCount
     * returns its argument unchanged.
     */
    protected WeakReference<RecyclerView> recyclerView = new WeakReference<>(null);
    protected int spanCount;

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    protected final int calculateSpanCount(int initialSpanCount) {
        RecyclerView rv = this.recyclerView.get();

        if (rv == null)
            return initialSpanCount;

        // If we've not laid our view out yet, add a global layout listener
        if (rv.getWidth() == 0)
        {
            rv.getViewTreeObserver().addOnGlobalLayoutListener(new SpanUpdateListener(rv));

            return initialSpanCount;
        }

        Context ctx = rv.getContext();

        // Use the available width and determine the best span count to fit this information.
        if (DeviceUtils.useColumnWidths(ctx)) {
            int minColumnCount = initialSpanCount;
            int minDelta = Integer.MAX_VALUE;
            int requestedWidth = rv.getWidth();
            // initialSpanCount must be at least 1, or this division throws.
            int targetColumnWidth = DeviceUtils.getTargetGridWidth(ctx) / initialSpanCount;

            // Tries at most nine counts, from initialSpanCount to initialSpanCount + 8. It stops
            // early once the delta starts growing again after the best match. Example: a grid
            // width of 600 with an initial count of 2 gives a target of 300. A view 1000 wide
            // gives widths 500, 333 and 250, with deltas 200, 33 and 50. The search breaks at 4
            // and returns 3.
            for (int columnCount = initialSpanCount, previousDelta = Integer.MAX_VALUE; columnCount < initialSpanCount + 9; ++columnCount) {
                int computedItemWidth = requestedWidth / columnCount;
                int delta = Math.abs(computedItemWidth - targetColumnWidth);

                if (delta < minDelta) {
                    // This is better than the current column count, so take account of it.
                    minColumnCount = columnCount;
                    minDelta = delta;
                }
                else if (delta > previousDelta)
                    break;

                previousDelta = delta;
            }

            return minColumnCount;
        }
        else {
            return initialSpanCount;
        }
    }

    @Override
    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);

        this.recyclerView = new WeakReference<>(recyclerView);

        super.setSpanCount(calculateSpanCount(this.spanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        this.recyclerView.clear();
    }

    /**
     * Records the count that a caller sets. Computed counts bypass this, so each attach searches
     * from the requested count and its target column width.
     */
    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        this.spanCount = spanCount;
    }
}
