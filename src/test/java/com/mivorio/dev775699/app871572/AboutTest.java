/*
 * Robolectric tests that build the About screens and the dashboard fully, then read the resulting
 * views, action bar options, started intents and toasts. open drives each activity through setup,
 * and the helpers read a view's text or visibility by id. The expected strings come from the app's
 * resources, so changing those resources means changing these assertions.
 */
package com.mivorio.dev775699.app871572;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 4, 5 and 9: the Up arrow, the About screens and their ad setting. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    private static <T extends Activity> T open(Class<T> screen) {
        // setup runs create, start, postCreate, resume and visible, so the screen's onCreate work
        // is finished before any assertion.
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static int visibility(Activity screen, int id) {
        return screen.findViewById(id).getVisibility();
    }

    @Test
    public void upArrowFinishesSubScreenButRootHasNone() {
        About63878 about = open(About63878.class);
        // Masking with DISPLAY_HOME_AS_UP means the sub-screen must have the bit set and the root
        // dashboard must have it clear.
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP, about.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        assertEquals(0, open(MainActivity.class).getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

        // clickMenuItem routes the home id through onOptionsItemSelected, where AppUtils finishes
        // the activity.
        shadowOf(about).clickMenuItem(android.R.id.home);

        assertTrue(about.isFinishing());
    }

    @Test
    public void aboutShowsItsStringsAndOpensItsLinks() {
        About63878 about = open(About63878.class);
        assertEquals("About Us", about.getTitle().toString());
        assertEquals("Mivorio", text(about, R.id.name));
        assertEquals("Who we are", text(about, R.id.title));
        assertEquals("We publish handbooks and guides for our members.\nRead them all in this app.", text(about, R.id.description));
        assertEquals(View.VISIBLE, visibility(about, R.id.buttonLayout));

        about.findViewById(R.id.aboutUsFacebook).performClick();
        // getNextStartedActivity removes intents in start order, so each click is checked against
        // the one intent it produced.
        assertEquals("https://www.facebook.com/mivorio", shadowOf(about).getNextStartedActivity().getDataString());
        about.findViewById(R.id.aboutUsGooglePlus).performClick();
        // The store button fires a market: URI that names this app's own package.
        assertEquals("market://details?id=com.mivorio.dev775699.app871572", shadowOf(about).getNextStartedActivity().getDataString());
    }

    @Test
    public void emptyStringsStayHidden() {
        About63878 about = open(About63878.class);
        // Views whose string resources are empty stay GONE. About64624 reverses which links are
        // empty, so the rule is checked in both directions.
        assertEquals(View.GONE, visibility(about, R.id.aboutUsTwitter));
        assertEquals(View.GONE, visibility(about, R.id.aboutUsLinkedIn));
        assertEquals(View.VISIBLE, visibility(about, R.id.aboutUsWebsite));

        About64624 other = open(About64624.class);
        assertEquals(View.GONE, visibility(other, R.id.title));
        assertEquals(View.GONE, visibility(other, R.id.aboutUsFacebook));
        assertEquals(View.VISIBLE, visibility(other, R.id.aboutUsTwitter));
        assertEquals(View.VISIBLE, visibility(other, R.id.aboutUsLinkedIn));
    }

    @Test
    public void linkWithNoAppAndRefusedStoreLinkToast() {
        About63878 about = open(About63878.class);
        // checkActivities(true) makes startActivity throw ActivityNotFoundException when no
        // registered activity matches, as on a device without a handler.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        about.findViewById(R.id.aboutUsWebsite).performClick();
        // The website button ends at the generic no-app toast.
        assertEquals("No app found to open this link", ShadowToast.getTextOfLatestToast());

        about.findViewById(R.id.aboutUsGooglePlus).performClick();
        // The store button reports the URI it failed to open in its own toast text, unlike the
        // generic message above.
        assertEquals("Failed to open market://details?id=com.mivorio.dev775699.app871572", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void screensWithAdSettingNoneShowNoAd() {
        // The dashboard, both About screens and the Contact screen all use ad type none, so each
        // must leave contentAdLayout hidden.
        for (Class<? extends AppCompatActivity> screen : new Class[] {MainActivity.class, About63878.class, About64624.class, Contact33451.class}) {
            LinearLayout ad = open(screen).findViewById(R.id.contentAdLayout);
            // The simple name is the failure message, so a broken screen is named in the report.
            assertEquals(screen.getSimpleName(), View.GONE, ad.getVisibility());
            // Zero children proves AdHelper never added its banner, not just that the layout was
            // hidden.
            assertEquals(0, ad.getChildCount());
        }
    }
}
