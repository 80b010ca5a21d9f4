/*
 * Builds an about screen entirely from string resources. After the base setup and
 * ActivityInitializer, onCreate fills the name, title and description views. For each of five link
 * buttons, it shows the button and attaches a click handler only when that button's URL string is
 * non-empty. Every handler calls openUrl, which sends app-store links to
 * AppStoreLauncher.launchAppStore and other links to viewUrl, and shows a toast when either fails.
 * The ad goes into contentAdLayout from both loadAds and the end of onCreate.
 */
package com.mivorio.dev775699.app871572;

import android.content.ActivityNotFoundException;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class About64624 extends MivorioActivity {
    /**
     * Static, so one checker serves every instance of this activity; isAdEnabled queries it with
     * the fixed key "none".
     */
    private static AdChecker adChecker = new AdChecker();

	@Override
    public final String[] getActivityClasses() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }
    
    @Override
    protected final String getActivityTitle() {
        return getString(R.string.About64624_activity_title);
    }

	private int savedId = -1;
	/**
	 * Holds -1 until onCreate looks the id up, so -1 means not yet fetched.
	 */
	int appId = -1;

	@Override
	protected final boolean isAdEnabled() {
		return adChecker.check(this, "none");
	}

	@Override
	protected final void setLayout() {
		setContentView(R.layout.about_us_main);
	}

	@Override
	public final void loadAds() {
		super.loadAds();
		// Runs after the base class loads its ads; onCreate ends with the same call, so the
		// content ad slot is filled from either path.
		AdHelper.showAd(this, this.findViewById(R.id.contentAdLayout));
	}
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/** Called when the activity first starts up. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityInitializer.init(this);
		// The -1 check skips the AppUtils lookup when the field already holds an id.
		if(appId == -1) appId = AppUtils.getAppId(this);
		this.setActivityTitle(R.string.About64624_activity_title);
		
		// Each text block is made visible only when its view exists in the layout and its string
		// is non-empty; otherwise the view keeps the visibility the layout gives it.
		TextView nameView = this.findViewById(R.id.name);
		if(nameView != null){
			String title = getString(R.string.About64624_name);
			if(!title.equals("")){
				nameView.setText(title);
				nameView.setVisibility(View.VISIBLE);
			}
		}		
		TextView titleView = this.findViewById(R.id.title);
		if(titleView != null){
			String title = getString(R.string.About64624_title);
			if(!title.equals("")){
				titleView.setText(title);
				titleView.setVisibility(View.VISIBLE);
			}
		}
		
		TextView descriptionView = this.findViewById(R.id.description);
		if(descriptionView != null){
			String description= getString(R.string.About64624_description);
			if(!description.equals("")){
				// The description is parsed as HTML, so markup in the resource shows as formatting
				// rather than as literal tags.
				descriptionView.setText(Html.fromHtml(description));
				descriptionView.setVisibility(View.VISIBLE);
			}
		}
		
		// Whichever button has a URL makes the container visible. For example, with only the
		// website string set, the container and the website button appear and the other four keep
		// their layout visibility. With all five strings empty, the container is never touched.
		RelativeLayout buttonLayout = this.findViewById(R.id.buttonLayout);
		if(buttonLayout != null){
			final ImageView facebookButton = this.findViewById(R.id.aboutUsFacebook);
			if(facebookButton != null){
				// Declared final so the anonymous click listener can capture it; each listener
				// keeps its own URL.
				final String url = getString(R.string.About64624_facebook);
				if(!url.equals("")){
					buttonLayout.setVisibility(View.VISIBLE);
					facebookButton.setVisibility(View.VISIBLE);
					facebookButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							openUrl(url);
						}
					});
				}
			}
			final ImageView twitterButton = this.findViewById(R.id.aboutUsTwitter);
			if(twitterButton != null){
				final String url = getString(R.string.About64624_twitter);
				if(!url.equals("")){
					buttonLayout.setVisibility(View.VISIBLE);
					twitterButton.setVisibility(View.VISIBLE);
					twitterButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							openUrl(url);
						}
					});
				}
			}
			final ImageView linkedinButton = this.findViewById(R.id.aboutUsLinkedIn);
			if(linkedinButton != null){
				final String url = getString(R.string.About64624_linkedin);
				if(!url.equals("")){
					buttonLayout.setVisibility(View.VISIBLE);
					linkedinButton.setVisibility(View.VISIBLE);
					linkedinButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							openUrl(url);
						}
					});
				}
			}
			final ImageView googleplusButton = this.findViewById(R.id.aboutUsGooglePlus);
			if(googleplusButton != null){
				final String url = getString(R.string.About64624_googleplus);
				if(!url.equals("")){
					buttonLayout.setVisibility(View.VISIBLE);
					googleplusButton.setVisibility(View.VISIBLE);
					googleplusButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							openUrl(url);
						}
					});
				}
			}
			
			final ImageView websiteButton = this.findViewById(R.id.aboutUsWebsite);
			if(websiteButton != null){
				final String url = getString(R.string.About64624_website);
				if(!url.equals("")){
					buttonLayout.setVisibility(View.VISIBLE);
					websiteButton.setVisibility(View.VISIBLE);
					websiteButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							openUrl(url);
						}
					});
				}
			}
		}
		AdHelper.showAd(this, this.findViewById(R.id.contentAdLayout));
	}
	
	/**
	 * Splits on AppStoreLauncher.isAppStoreUrl. For other links, viewUrl may throw
	 * ActivityNotFoundException when no installed app handles the link; that becomes a short
	 * toast, and other exceptions are not caught. Store links go to launchAppStore, and a false
	 * result produces a toast that includes the URL.
	 */
	public final void openUrl(String url){
		if(!AppStoreLauncher.isAppStoreUrl(url)){
			try {
				AppStoreLauncher.viewUrl(this, url);
			}
			catch (ActivityNotFoundException notFoundException) {
				Toast.makeText(this, R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
			}
			
		} else {
			if(!AppStoreLauncher.launchAppStore(this, url)) {
				Toast.makeText(this, this.getString(R.string.failed_to_open_url, url), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * The lifecycle and menu overrides below only delegate to the base class.
	 */
	@Override
	public void onBackPressed(){
		super.onBackPressed();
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
	protected void onStop() {
		super.onStop();
	}
    
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	 @Override
	public boolean onOptionsItemSelected(MenuItem item) {
       return super.onOptionsItemSelected(item);
	}
}
