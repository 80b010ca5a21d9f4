/*
 * An abstract base for dashboard screens; subclasses decide through isRootScreen and shouldShowAds
 * whether the Up arrow shows and whether an ad loads. onCreate hides Up on a root screen or else
 * resolves activityIndex from the class list. It then loads the ad if allowed and notifies
 * AdHelper. The options menu adds a share item, and selections go to share first, then AppUtils,
 * then the superclass.
 */
package com.mivorio.dev775699.app871572;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

public abstract class DashboardActivity extends MivorioRecyclerActivity {
	protected abstract boolean isRootScreen();
	protected abstract boolean shouldShowAds();

    /**
     * -1 means unknown. For non-root screens, onCreate matches the full class name against the
     * package name plus each entry of getActivityClasses; for example, entry "Foo" matches class
     * pkg.Foo. The first match wins, and it stays -1 if nothing matches.
     */
    int activityIndex = -1;
	private ImageView headerImage;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Call up to the superclass to create the activity
		super.onCreate(savedInstanceState);

		if (isRootScreen()) {
            ActionBar supportActionBar = getSupportActionBar();

            if (supportActionBar != null)
                supportActionBar.setDisplayHomeAsUpEnabled(false);
        }
        else if (activityIndex == -1) {
            // The activity index wasn't specified, so get it from the package name and activities
            String[] activityClasses = getActivityClasses();
            String currentActivityName = getClass().getName();
            String packageName = getPackageName() + ".";
            activityIndex = -1;

            for (int i = 0, len = activityClasses.length; i < len; ++i)
            {
                if (currentActivityName.equals(packageName + activityClasses[i])) {
                    activityIndex = i;
                    break;
                }
            }
        }

		// The ad loads only when the subclass allows it, but notifyScreenCreated runs for every
		// screen.
		if (shouldShowAds())
			AdHelper.loadAd(this, findViewById(R.id.contentAdLayout));

		AdHelper.notifyScreenCreated();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		MenuInflater inflater = getMenuInflater();

		if (inflater != null)
			inflater.inflate(R.menu.dashboard_options_menu, menu);

		// The share item is added in code after inflation and pinned to the action bar.
		MenuItem menuItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);

		if (menuItem != null) {
			menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			menuItem.setIcon(R.drawable.ic_share_black_24dp);
		}

		return super.onCreateOptionsMenu(menu);
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (this.headerImage != null) {
            this.headerImage.setImageDrawable(null);
            this.headerImage.setBackgroundDrawable(null);
            this.headerImage = null;
        }
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		if (item.getItemId() == R.id.share)
        {
            startActivity(AppStoreLauncher.createShareIntent(this));
            return true;
        } else if (AppUtils.handleOptionsItem(this, item))
			return true;

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
