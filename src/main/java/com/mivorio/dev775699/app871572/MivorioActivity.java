/*
 * Fixes the creation order every screen follows. The subclass hooks supply the layout, the title
 * and the ad switch, and onCreate calls them in a set sequence. Options-menu taps go to AppUtils
 * first.
 */
package com.mivorio.dev775699.app871572;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of every screen: sets the layout and title, shows the Up arrow, tints the icons and loads
 * the ad when the screen's ad setting allows it.
 */
public abstract class MivorioActivity extends AppCompatActivity {
    public abstract String[] getActivityClasses();

    protected abstract String getActivityTitle();

    protected abstract boolean isAdEnabled();

    protected abstract void setLayout();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because applyIconColor overrides and loadAds look up views
        // inside it.
        setLayout();
        setTitle(getActivityTitle());
        ActivityInitializer.init(this);
        applyIconColor(AppUtils.getIconColor(this));

        if (isAdEnabled())
            loadAds();
    }

    public void loadAds() {
        // A layout without contentAdLayout yields null, which AdHelper.showAd ignores.
        AdHelper.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    protected void applyIconColor(int color) {
    }

    protected void setActivityTitle(int resId) {
        setTitle(resId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // AppUtils consumes the Up arrow; every other item reaches AppCompatActivity.
        return AppUtils.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
    }
}
