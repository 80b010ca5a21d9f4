/*
 * Reads two grid settings from resources, so size-qualified resource folders can change them
 * without code changes.
 */
package com.mivorio.dev775699.app871572;

import android.content.Context;

/**
 * Grid settings from resources, which may differ per screen size.
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static boolean useColumnWidths(Context context) {
        return context.getResources().getBoolean(R.bool.use_column_widths);
    }

    /** Width in pixels that the grid's initial span count divides into columns. */
    public static int getTargetGridWidth(Context context) {
        // getDimensionPixelSize converts the dimension into whole pixels for the current display
        // density.
        return context.getResources().getDimensionPixelSize(R.dimen.target_grid_width);
    }
}
