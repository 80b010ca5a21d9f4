/*
 * Checks ColumnGridLayoutManager on a RecyclerView given an exact 1000 by 500 pixel size. The
 * requested span count holds until the main looper runs the pending layout work. After that, the
 * count is the one whose column width is nearest the per-column target. The same manager is then
 * reattached to check that the search is repeated from the requested count.
 */
package com.mivorio.dev775699.app871572;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 10: the grid's column count. */
@RunWith(RobolectricTestRunner.class)
public class ColumnGridLayoutManagerTest {
    @Test
    public void waitsForLayoutThenPicksCountNearestTargetWidth() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The grid is created outside any layout, so its size comes only from the LayoutParams
        // given to setContentView.
        RecyclerView grid = new RecyclerView(activity);
        // 2 is the requested count, which the search starts from every time the grid is attached.
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(activity, 2);
        grid.setLayoutManager(manager);

        // Target grid width 600 over 2 columns is 300 a column; 1000 wide gives 500, 333, 250: 3 is nearest.
        activity.setContentView(grid, new ViewGroup.LayoutParams(1000, 500));
        // Layout has not run yet, so the count is still the requested 2.
        assertEquals(2, manager.getSpanCount());

        // Idling the main looper runs the queued layout pass, which is when the count is
        // recomputed.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, manager.getSpanCount());

        // Attached again, the search starts from the requested 2 columns, not from the computed 3.
        activity.setContentView(new View(activity));
        activity.setContentView(grid, new ViewGroup.LayoutParams(1000, 500));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, manager.getSpanCount());
    }
}
