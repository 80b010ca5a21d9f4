/*
 * Launches the app's launcher activity under Robolectric and prints its title, then every
 * RecyclerView entry in adapter order. The launcher class comes from the package manager's launch
 * intent and goes through the full lifecycle before the list is read.
 */
package com.mivorio.dev775699.app871572;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric, the Android host here: launches the manifest's launcher
 * activity and prints what its screen shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws if the launcher class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();

        System.out.println(screen.getTitle());
        RecyclerView entries = screen.findViewById(R.id.recyclerView);
        int printed = 0;
        // Scrolls down a screen at a time, as a user would, printing each entry as it comes into view.
        while (printed < entries.getAdapter().getItemCount()) {
            for (int i = 0; i < entries.getChildCount(); i++) {
                // Matching only the next position keeps entries in order and skips rows still
                // visible after a scroll. Each child must be a TextView or the cast fails.
                if (entries.getChildAdapterPosition(entries.getChildAt(i)) == printed) {
                    System.out.println("  " + ((TextView) entries.getChildAt(i)).getText());
                    printed++;
                }
            }
            entries.scrollBy(0, entries.getHeight());
        }
    }
}
