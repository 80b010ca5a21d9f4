/*
 * Tests Contact33451, built anew for each test method because JUnit creates a new test instance
 * per method and the field initializer runs setup each time. tap clicks a view and formats the
 * started intent as its action, a space and its data string, so each row check is one string
 * comparison. The tests cover the shown text, the intent behind each row, which rows and icons
 * hide, icon tinting, and the add-contact menu action with and without a contacts app.
 */
package com.mivorio.dev775699.app871572;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Intents.Insert;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 6 and 7: the Contact screen's rows and taps, and its add-contact action. */
@RunWith(RobolectricTestRunner.class)
public class ContactTest {
    private final Contact33451 contact = Robolectric.buildActivity(Contact33451.class).setup().get();

    private int visibility(int id) {
        return contact.findViewById(id).getVisibility();
    }

    private String tap(int id) {
        contact.findViewById(id).performClick();
        Intent started = shadowOf(contact).getNextStartedActivity();
        // If the click started nothing, started is null and the test fails here with
        // NullPointerException.
        return started.getAction() + " " + started.getDataString();
    }

    @Test
    public void rowsShowTheirStringsAndTapsDialMailViewAndMap() {
        assertEquals("Mivorio Office", ((TextView) contact.findViewById(R.id.title)).getText().toString());
        assertEquals("+1 555 0100", ((TextView) contact.findViewById(R.id.phone1)).getText().toString());
        assertEquals("Work", ((TextView) contact.findViewById(R.id.phone1Label)).getText().toString());
        assertEquals("1 Main Street\nSpringfield", ((TextView) contact.findViewById(R.id.addressText)).getText().toString());
        assertEquals(View.VISIBLE, visibility(R.id.description));

        // The second phone is dialled through Uri.fromParts, so the plus becomes %2B and each
        // space %20.
        assertEquals(Intent.ACTION_DIAL + " tel:%2B1%20555%200101", tap(R.id.phone2Layout));
        assertEquals(Intent.ACTION_SENDTO + " mailto:info@example.com", tap(R.id.emailLayout));
        assertEquals(Intent.ACTION_VIEW + " https://www.example.com", tap(R.id.websiteLayout));
        // The coordinates appear twice, as the map centre and inside q, and only the label is
        // URI-encoded within the parentheses.
        assertEquals(Intent.ACTION_VIEW + " geo:40.7128,-74.0060?q=40.7128,-74.0060(Mivorio%20Office)", tap(R.id.addressLayout));
    }

    @Test
    public void emptyPhoneHidesRowAndOnlyFirstPhoneShowsIconAllTinted() {
        assertEquals(View.VISIBLE, visibility(R.id.phone1Layout));
        // Phone 3 has an empty number, so its whole row is GONE; phone 4 has a number, so its row
        // stays.
        assertEquals(View.GONE, visibility(R.id.phone3Layout));
        assertEquals(View.VISIBLE, visibility(R.id.phone4Layout));
        // Only the first phone row shows an icon. Later rows hide theirs even when the row itself
        // is visible.
        assertEquals(View.VISIBLE, visibility(R.id.phone1Icon));
        assertEquals(View.GONE, visibility(R.id.phone2Icon));
        assertEquals(View.GONE, visibility(R.id.phone4Icon));
        // The separators stay visible, which fixes the layout between sections.
        for (int separator : new int[] {R.id.phoneSeparator, R.id.emailSeparator, R.id.websiteSeparator, R.id.descriptionSeparator})
            assertEquals(View.VISIBLE, visibility(separator));
        for (int icon : new int[] {R.id.phone1Icon, R.id.emailIcon, R.id.websiteIcon, R.id.addressIcon})
            assertNotNull(((ImageView) contact.findViewById(icon)).getColorFilter());
    }

    @Test
    public void websiteWithNoAppToasts() {
        // With activity checking on, the website intent finds no handler and the screen must fall
        // back to a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        contact.findViewById(R.id.websiteLayout).performClick();
        assertEquals("No app found to open this link", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addContactFillsInsertIntentAndPhone4TakesFreeSlot() {
        // The add_contact menu item builds an ACTION_INSERT intent from the screen's strings.
        shadowOf(contact).clickMenuItem(R.id.add_contact);

        Intent insert = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        // Name and company both carry the screen title, not the office title shown in the layout.
        assertEquals("Contact Us", insert.getStringExtra(Insert.NAME));
        assertEquals("Contact Us", insert.getStringExtra(Insert.COMPANY));
        assertEquals("+1 555 0100", insert.getStringExtra(Insert.PHONE));
        // The first phone's label arrives as the typed constant TYPE_WORK, while the second
        // phone's label "Reception" is passed as a free-text string.
        assertEquals(Phone.TYPE_WORK, insert.getIntExtra(Insert.PHONE_TYPE, 0));
        assertEquals("+1 555 0101", insert.getStringExtra(Insert.SECONDARY_PHONE));
        assertEquals("Reception", insert.getStringExtra(Insert.SECONDARY_PHONE_TYPE));
        // Phone 3 is empty, so phone 4 takes the third slot; its empty label counts as work.
        assertEquals("+1 555 0199", insert.getStringExtra(Insert.TERTIARY_PHONE));
        assertEquals(Phone.TYPE_WORK, insert.getIntExtra(Insert.TERTIARY_PHONE_TYPE, 0));
        assertEquals("info@example.com", insert.getStringExtra(Insert.EMAIL));
        assertEquals("1 Main Street\nSpringfield", insert.getStringExtra(Insert.POSTAL));
    }

    @Test
    public void addContactWithNoContactsAppToasts() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(contact).clickMenuItem(R.id.add_contact);
        // No intent was recorded, so the toast replaced the start instead of following it.
        assertNull(shadowOf(contact).getNextStartedActivity());
        assertEquals("No contacts app is available", ShadowToast.getTextOfLatestToast());
    }
}
