/*
 * Checks that both inset scrim layouts draw nothing until window insets arrive, and then paint
 * exactly four strips covering the top, bottom, left and right insets. strips renders a layout
 * onto a 100x200 bitmap and returns the rectangles that Robolectric's shadow canvas recorded, in
 * draw order, as one string for the test to compare.
 */
package com.mivorio.dev775699.app871572;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Insets;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.WindowInsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;

/** Job 11: the inset scrim layouts draw their insetForeground over the insets they are given. */
@RunWith(RobolectricTestRunner.class)
public class ScrimInsetsTest {
    /**
     * Only rectangle draws are captured, so an empty string means no rectangle was painted at all.
     */
    private static String strips(ViewGroup layout) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888));
        layout.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        StringBuilder rects = new StringBuilder();
        for (int i = 0; i < drawn.getRectPaintHistoryCount(); i++) {
            ShadowCanvas.RectPaintHistoryEvent rect = drawn.getDrawnRect(i);
            rects.append(String.format("(%.0f,%.0f,%.0f,%.0f)", rect.left, rect.top, rect.right, rect.bottom));
        }
        return rects.toString();
    }

    @Test
    public void scrimIsDrawnOverGivenInsetsOnly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.insetForeground, "#80FF0000").build();

        for (ViewGroup layout : new ViewGroup[] {new ScrimInsetsFrameLayout(activity, attrs), new ScrimInsetsLinearLayout(activity, attrs)}) {
            // The layout is sized to the canvas so that the strip edges match the 100x200 bitmap.
            layout.layout(0, 0, 100, 200);
            assertTrue(layout.willNotDraw());
            assertEquals("", strips(layout));

            layout.dispatchApplyWindowInsets(new WindowInsets.Builder().setSystemWindowInsets(Insets.of(5, 10, 15, 20)).build());

            assertFalse(layout.willNotDraw());
            // With insets left 5, top 10, right 15 and bottom 20, the top strip spans 0..10, the
            // bottom strip 200-20=180..200, the left strip 0..5 and the right strip
            // 100-15=85..100. The side strips run only from 10 to 180, so no area is painted
            // twice. The class name labels which layout failed.
            assertEquals(layout.getClass().getSimpleName(), "(0,0,100,10)(0,180,100,200)(0,10,5,180)(85,10,100,180)", strips(layout));
        }
    }
}
