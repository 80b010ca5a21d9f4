/*
 * Fills or hides a screen's ad container. MivorioActivity.loadAds passes contentAdLayout to
 * loadAd, which forwards it to showAd. A MivorioActivity whose isAdEnabled is false gets the
 * layout hidden. Any other activity gets a single text banner and a visible layout.
 */
package com.mivorio.dev775699.app871572;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the ad service, which is not part of this app: it loads no real ad. A screen whose
 * ads are off keeps its ad layout hidden; any other shows a plain placeholder banner there.
 */
public final class AdHelper {
    /** Screens created so far, as an interstitial service would be told. */
    static int screensCreated;

    private AdHelper() {
    }

    public static void loadAd(Activity activity, LinearLayout layout) {
        showAd(activity, layout);
    }

    public static void showAd(Activity activity, LinearLayout layout) {
        // A layout with no contentAdLayout view makes findViewById return null, so nothing
        // happens.
        if (layout == null)
            return;

        if (activity instanceof MivorioActivity && !((MivorioActivity) activity).isAdEnabled()) {
            layout.setVisibility(View.GONE);
            return;
        }

        // The banner is added only to an empty layout, so calling showAd again does not stack
        // banners.
        if (layout.getChildCount() == 0) {
            TextView banner = new TextView(activity);
            banner.setText("Ad");
            layout.addView(banner);
        }
        layout.setVisibility(View.VISIBLE);
    }

    public static void notifyScreenCreated() {
        screensCreated++;
    }
}
