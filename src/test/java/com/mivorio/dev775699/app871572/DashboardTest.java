/*
 * Tests the launcher dashboard on a fully set-up MainActivity. It checks the title and grid
 * manager, one entry per class name, what each entry starts, and the share menu action. entry
 * scrolls the grid and idles the main looper so that a row is laid out and bound before its view
 * holder is read.
 */
package com.mivorio.dev775699.app871572;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Jobs 1 to 3: the launcher dashboard, its entries and its share action. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    private final MainActivity dashboard = Robolectric.buildActivity(MainActivity.class).setup().get();
    /**
     * Looked up once after setup; MainActivity's layout holds the grid under the id recyclerView.
     */
    private final RecyclerView entries = dashboard.findViewById(R.id.recyclerView);

    @Before
    public void setUp() {
        // The dashboard's PDF entries go through FileProvider, so its cached roots must be cleared
        // before any test taps one.
        PdfTest.forgetFileProviderRoots();
    }

    private TextView entry(int position) {
        // RecyclerView binds only rows that fit on screen; without the scroll and idle,
        // findViewHolderForAdapterPosition returns null for a far entry.
        entries.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return (TextView) entries.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void startShowsTitleAndOneEntryPerScreen() {
        String[] classes = dashboard.getResources().getStringArray(R.array.activity_000_classes);
        assertEquals("Mivorio", dashboard.getTitle().toString());
        assertTrue(entries.getLayoutManager() instanceof ColumnGridLayoutManager);
        assertEquals(classes.length, entries.getAdapter().getItemCount());
        assertEquals("About Us", entry(0).getText().toString());
        assertEquals("Contact Us", entry(2).getText().toString());
        // Reading the last position also ties the titles array's length to the class count.
        assertEquals("Document 23", entry(classes.length - 1).getText().toString());
    }

    @Test
    public void tappingEachEntryOpensItsScreen() {
        String[] classes = dashboard.getResources().getStringArray(R.array.activity_000_classes);
        for (int i = 0; i < classes.length; i++) {
            entry(i).performClick();
            Intent started = shadowOf(dashboard).getNextStartedActivity();
            // Entries whose class name starts with Pdf are expected to start a VIEW intent on a
            // content URI under files, after a non-empty copy of the PDF was written to the files
            // dir.
            if (classes[i].startsWith("Pdf")) {
                String pdf = classes[i] + ".pdf";
                assertEquals(Intent.ACTION_VIEW, started.getAction());
                assertEquals("content://com.mivorio.dev775699.app871572/files/" + pdf, started.getDataString());
                assertTrue(new File(dashboard.getFilesDir(), pdf).length() > 0);
            } else {
                // Every other entry must start an explicit intent whose component is the
                // package-qualified class name.
                assertEquals(dashboard.getPackageName() + "." + classes[i], started.getComponent().getClassName());
            }
        }
    }

    @Test
    public void shareStartsChooserOverAppNameAndStoreLink() {
        Toolbar bar = dashboard.findViewById(R.id.action_bar);
        // The share item must exist in the toolbar menu, not just respond to a simulated click.
        assertNotNull(bar.getMenu().findItem(R.id.share));

        shadowOf(dashboard).clickMenuItem(R.id.share);

        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The SEND intent sits inside the chooser as EXTRA_INTENT, as Intent.createChooser stores
        // it.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Mivorio https://play.google.com/store/apps/details?id=com.mivorio.dev775699.app871572",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
