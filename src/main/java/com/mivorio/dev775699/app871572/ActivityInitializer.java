/*
 * Turns on the action bar's Up arrow for a screen; it only sets the display option, and
 * AppUtils.handleOptionsItem answers the tap.
 */
package com.mivorio.dev775699.app871572;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * Sets up a screen's action bar: the Up arrow leads back to the dashboard.
 */
public final class ActivityInitializer {
    private ActivityInitializer() {
    }

    public static void init(AppCompatActivity activity) {
        ActionBar actionBar = activity.getSupportActionBar();

        // A screen whose theme has no support action bar gets null here, so the call is skipped
        // rather than failing.
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(true);
    }
}
