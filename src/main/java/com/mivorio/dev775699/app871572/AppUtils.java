/*
 * Resource lookups shared by all screens, plus the options-menu handler that
 * MivorioActivity.onOptionsItemSelected tries before the superclass.
 */
package com.mivorio.dev775699.app871572;

import android.app.Activity;
import android.content.Context;
import android.view.MenuItem;

/**
 * App-wide values read from resources, and the options-menu handling every screen shares.
 */
public final class AppUtils {
    private AppUtils() {
    }

    public static int getAppId(Context context) {
        return context.getResources().getInteger(R.integer.app_id);
    }

    /** The colour that tints the screens' icons; 0 leaves them untinted. */
    public static int getIconColor(Context context) {
        // MivorioActivity.onCreate passes this value to applyIconColor on every screen creation.
        return context.getResources().getColor(R.color.icon_color);
    }

    /** The Up arrow finishes the screen, back to the one that opened it. */
    public static boolean handleOptionsItem(Activity activity, MenuItem item) {
        // Only android.R.id.home is consumed; returning false lets the caller fall through to the
        // superclass for every other item.
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            return true;
        }

        return false;
    }
}
