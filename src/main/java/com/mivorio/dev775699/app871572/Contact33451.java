/*
 * Shows a contact card built from string resources: up to four phone rows, an email, a website, an
 * address and a description, each shown only when its string is non-empty. onCreate turns those
 * strings into visible rows, separators and click handlers that pass each value to the matching
 * AppStoreLauncher call. The add-contact menu item reads the same resources again and builds a
 * contacts insert intent. It fills phone slots with nextPhoneKey and nextPhoneTypeKey and types
 * each label through phoneTypeCode. Whether ads show is decided by a static AdChecker shared by
 * every instance.
 */
package com.mivorio.dev775699.app871572;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class Contact33451 extends MivorioActivity {
	/**
	 * Static, so every instance of this screen asks the same checker, passing itself and the fixed
	 * key "none".
	 */
	private static AdChecker adChecker = new AdChecker();

	private MenuItem addContactItem;
	
    private int index = -1;


    @Override
    protected final boolean isAdEnabled() {
        return adChecker.check(this, "none");
    }
    
	// Tints the contact icons with the given color, if one is set
    @Override
	protected final void applyIconColor(int color) {
		// A color of 0 leaves every icon untinted. SRC_IN paints the color only where the icon has
		// pixels, so each icon keeps its shape. Each lookup is null-checked, so a view that isn't
		// found is skipped and the rest are still tinted.
		if (color != 0) {
			ImageView phone1Icon = findViewById(R.id.phone1Icon);
			if (phone1Icon != null) {
				phone1Icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
			}
			ImageView phone2Icon = findViewById(R.id.phone2Icon);
			if (phone2Icon != null) {
				phone2Icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
			}
			ImageView phone3Icon = findViewById(R.id.phone3Icon);
			if (phone3Icon != null) {
				phone3Icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
			}
			ImageView phone4Icon = findViewById(R.id.phone4Icon);
			if (phone4Icon != null) {
				phone4Icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
			}
			ImageView emailIcon = findViewById(R.id.emailIcon);
			if (emailIcon != null) {
				emailIcon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
			}
			ImageView websiteIcon = findViewById(R.id.websiteIcon);
			if (websiteIcon != null) {
				websiteIcon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
			}
			ImageView addressIcon = findViewById(R.id.addressIcon);
			if (addressIcon != null) {
				addressIcon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
			}
		}
    }

	/**
	 * Advances phone, then secondary_phone, then tertiary_phone, and stays at tertiary_phone after
	 * that. An empty key yields the first.
	 */
	private static String nextPhoneKey(String key) {
		if (key.equals("")) return ContactsContract.Intents.Insert.PHONE;
		if (key.equals(ContactsContract.Intents.Insert.PHONE)) return ContactsContract.Intents.Insert.SECONDARY_PHONE;
		if (key.equals(ContactsContract.Intents.Insert.SECONDARY_PHONE)) return ContactsContract.Intents.Insert.TERTIARY_PHONE;

		// Any key past the secondary one, including the tertiary key itself, returns the tertiary
		// key. So a fourth call would reuse the third slot, which is why onOptionsItemSelected
		// counts phones before adding phone4.
		return ContactsContract.Intents.Insert.TERTIARY_PHONE;
	}

	/**
	 * Steps in lockstep with nextPhoneKey.
	 */
	private static String nextPhoneTypeKey(String key) {
		if (key.equals("")) return ContactsContract.Intents.Insert.PHONE_TYPE;
		if (key.equals(ContactsContract.Intents.Insert.PHONE_TYPE)) return ContactsContract.Intents.Insert.SECONDARY_PHONE_TYPE;
		if (key.equals(ContactsContract.Intents.Insert.SECONDARY_PHONE_TYPE)) return ContactsContract.Intents.Insert.TERTIARY_PHONE_TYPE;

		return ContactsContract.Intents.Insert.TERTIARY_PHONE_TYPE;
	}

	/**
	 * Maps a label that exactly equals one of the four localized label strings to its Phone type
	 * constant, with the fax label going to the work fax type. The comparison is exact and
	 * case-sensitive, so a label with an extra trailing space matches none of them.
	 */
	private int phoneTypeCode(String label) {
		if (label.equals(getString(R.string.contact_us_phone_label_work))) {
			return ContactsContract.CommonDataKinds.Phone.TYPE_WORK;
		}

		if (label.equals(getString(R.string.contact_us_phone_label_home))) {
			return ContactsContract.CommonDataKinds.Phone.TYPE_HOME;
		}

		if (label.equals(getString(R.string.contact_us_phone_label_mobile))) {
			return ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;
		}

		if (label.equals(getString(R.string.contact_us_phone_label_fax))) {
			return ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK;
		}

		// An empty label is typed as work, the same result as the work label string.
		if (label.equals("")) {
			return ContactsContract.CommonDataKinds.Phone.TYPE_WORK;
		}

		// 0 tells the caller that no constant matched, so it puts the label text itself as the
		// type extra. For example, the label "Support" goes in as a string.
		return 0;
	}

    /**
     * -1 marks the color as not yet fetched; onCreate loads it from AppUtils only while it still
     * holds -1.
     */
    int iconColor = -1;

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }
    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Contact33451_activity_title);
    }

    @Override
    protected final void setLayout() {
        setContentView(R.layout.contact_us_main);
    }

    @Override
    public final void loadAds() {
        super.loadAds();

        AdHelper.loadAd(this, findViewById(R.id.contentAdLayout));
    }

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
        // Call up to the superclass to create the activity
		super.onCreate(savedInstanceState);

        if (this.iconColor == -1)
        {
            this.iconColor = AppUtils.getIconColor(this);
        }

		// Captured so the anonymous click listeners below can pass the activity as their Context.
		final Contact33451 thisScreen = this;

		setActivityTitle(R.string.Contact33451_activity_title);
		// An empty resource string means the item is not configured. Each has* flag below gates
		// its row, the separators between groups, and the description separator.
		String name = getString(R.string.Contact33451_title);
		// With an empty name the title view is left as the layout defines it.
		if (!name.equals(""))
		{
			TextView nameTextView = findViewById(R.id.title);
			if (nameTextView != null)
			{
				nameTextView.setText(name);
				nameTextView.setVisibility(View.VISIBLE);
			}
		}
		final String phone1 = getString(R.string.Contact33451_phone1);
		boolean hasPhone1 = !phone1.equals("");
		final String phone2 = getString(R.string.Contact33451_phone2);
		boolean hasPhone2 = !phone2.equals("");
		final String phone3 = getString(R.string.Contact33451_phone3);
		boolean hasPhone3 = !phone3.equals("");
		final String phone4 = getString(R.string.Contact33451_phone4);
		boolean hasPhone4 = !phone4.equals("");
		final String email = getString(R.string.Contact33451_email);
		boolean hasEmail = !email.equals("");
		final String websiteUrl = getString(R.string.Contact33451_website_url);
		boolean hasWebsite = !websiteUrl.equals("");
		final String addressText = getString(R.string.Contact33451_address_text);
		boolean hasAddress = !addressText.equals("");
		// Held in a final local so the address click handler can use it as the map label.
		final String contactName = name;
		String description = getString(R.string.Contact33451_description);
		boolean hasDescription = !description.equals("");

		// A row is made visible and clickable only if its layout is found. The number and label
		// views are set independently, so a missing label view still leaves a working row.
		if (hasPhone1) {
			RelativeLayout rowLayout = findViewById(R.id.phone1Layout);
			TextView numberView = findViewById(R.id.phone1);
			TextView labelView = findViewById(R.id.phone1Label);

			if (rowLayout != null) {
				rowLayout.setVisibility(View.VISIBLE);

				if (numberView != null) {
					numberView.setText(phone1);
				}

				String label = getString(R.string.Contact33451_phone1_label);

				if (labelView != null) {
					labelView.setText(label);
				}

				rowLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Passes the number string exactly as stored in resources, without
						// reformatting.
						AppStoreLauncher.callPhone(thisScreen, phone1);
					}
				});
			}
		}

		if (hasPhone2) {
			RelativeLayout rowLayout = findViewById(R.id.phone2Layout);
			TextView numberView = findViewById(R.id.phone2);
			TextView labelView = findViewById(R.id.phone2Label);
			ImageView iconView = findViewById(R.id.phone2Icon);

			if (rowLayout != null) {
				rowLayout.setVisibility(View.VISIBLE);

				if (numberView != null) {
					numberView.setText(phone2);
				}

				String label = getString(R.string.Contact33451_phone2_label);

				if (labelView != null) {
					labelView.setText(label);
				}

				// Rows 2 to 4 show their icon only when no earlier phone is set. For example, with
				// phones 2 and 3 set, only row 2 gets an icon.
				if (iconView != null && !hasPhone1) {
					iconView.setVisibility(View.VISIBLE);
				}

				rowLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						AppStoreLauncher.callPhone(thisScreen, phone2);
					}
				});
			}
		}

		if (hasPhone3) {
			RelativeLayout rowLayout = findViewById(R.id.phone3Layout);
			TextView numberView = findViewById(R.id.phone3);
			TextView labelView = findViewById(R.id.phone3Label);
			ImageView iconView = findViewById(R.id.phone3Icon);

			if (rowLayout != null) {
				rowLayout.setVisibility(View.VISIBLE);

				if (numberView != null) {
					numberView.setText(phone3);
				}

				String label = getString(R.string.Contact33451_phone3_label);

				if (labelView != null) {
					labelView.setText(label);
				}

				// Same rule as row 2: the icon shows only if phones 1 and 2 are both empty.
				if (iconView != null && !hasPhone1 && !hasPhone2) {
					iconView.setVisibility(View.VISIBLE);
				}

				rowLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						AppStoreLauncher.callPhone(thisScreen, phone3);
					}
				});
			}
		}

		if (hasPhone4) {
			RelativeLayout rowLayout = findViewById(R.id.phone4Layout);
			TextView numberView = findViewById(R.id.phone4);
			TextView labelView = findViewById(R.id.phone4Label);
			ImageView iconView = findViewById(R.id.phone4Icon);

			if (rowLayout != null) {
				rowLayout.setVisibility(View.VISIBLE);
				if (numberView != null) {
					numberView.setText(phone4);
				}

				String label = getString(R.string.Contact33451_phone4_label);

				if (labelView != null) {
					labelView.setText(label);
				}

				// Shown only when phones 1 to 3 are all empty, so this is the first phone row.
				if (iconView != null && !hasPhone1 && !hasPhone2 && !hasPhone3) {
					iconView.setVisibility(View.VISIBLE);
				}

				rowLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						AppStoreLauncher.callPhone(thisScreen, phone4);
					}
				});
			}
		}

		// One separator sits between the phone block and the block below it, shown only when both
		// blocks have at least one row. For example, phone3 plus an address shows it, while phone3
		// alone does not.
		if ((hasPhone1 || hasPhone2 || hasPhone3 || hasPhone4) && (hasEmail || hasWebsite || hasAddress)) {
			View separator = findViewById(R.id.phoneSeparator);
			if (separator != null) {
				separator.setVisibility(View.VISIBLE);
			}
		}

		if (hasEmail) {
			RelativeLayout rowLayout = findViewById(R.id.emailLayout);
			TextView textView = findViewById(R.id.email);

			if (rowLayout != null) {
				rowLayout.setVisibility(View.VISIBLE);

				if (textView != null) {
					textView.setText(email);
				}

				rowLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						AppStoreLauncher.sendEmail(thisScreen, email, "", "");
					}
				});

				// Separators chain downward. Email's separator shows if a website or address
				// follows, and the website's shows if an address follows, so no separator trails
				// the last row.
				if (hasWebsite || hasAddress) {
					View separator = findViewById(R.id.emailSeparator);
					if (separator != null) {
						separator.setVisibility(View.VISIBLE);
					}
				}
			}
		}

		if (hasWebsite) {
			RelativeLayout rowLayout = findViewById(R.id.websiteLayout);
			TextView textView = findViewById(R.id.website);

			if (rowLayout != null) {
				rowLayout.setVisibility(View.VISIBLE);

				if (textView != null) {
					textView.setText(websiteUrl);
				}

				rowLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// If viewUrl throws ActivityNotFoundException, a short toast is shown
						// instead of the exception escaping the click handler.
						try {
							AppStoreLauncher.viewUrl(thisScreen, websiteUrl);
						}
						catch (ActivityNotFoundException anf) {
							Toast.makeText(thisScreen, R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
						}
					}
				});

				if (hasAddress) {
					View separator = findViewById(R.id.websiteSeparator);
					if (separator != null) {
						separator.setVisibility(View.VISIBLE);
					}
				}
			}
		}

		if (hasAddress) {
			RelativeLayout rowLayout = findViewById(R.id.addressLayout);
			TextView textView = findViewById(R.id.addressText);

			if (rowLayout != null) {
				rowLayout.setVisibility(View.VISIBLE);

				if (textView != null) {
					// The address resource is treated as HTML. It is rendered with its markup here
					// and converted to plain text with toString wherever a plain string is needed.
					textView.setText(Html.fromHtml(addressText));
				}

				// Read once when the row is set up. When it is non-empty, taps send these
				// coordinates instead of the address text.
				final String addressCoordinates = getString(R.string.Contact33451_address_coordinates);

				rowLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						String name = contactName;

						// Without a contact name, the plain text of the address doubles as the
						// label passed to the map call.
						if (name.equals(""))
						{
							name = Html.fromHtml(addressText).toString();
						}

						if (!addressCoordinates.equals("")) {
							AppStoreLauncher.showCoordinates(thisScreen, addressCoordinates, name);
						} else {
							AppStoreLauncher.showAddress(thisScreen, Html.fromHtml(addressText).toString(), name);
						}
					}
				});
			}
		}

		if (hasDescription) {
			TextView descriptionView = findViewById(R.id.description);
			View separator = findViewById(R.id.descriptionSeparator);
			// The description separator shows only when at least one contact row sits above it.
			if (hasPhone1 || hasPhone2 || hasPhone3 || hasPhone4 || hasEmail || hasWebsite || hasAddress) {
				if (separator != null) {
					separator.setVisibility(View.VISIBLE);
				}
			}

			if (descriptionView != null) {
				descriptionView.setVisibility(View.VISIBLE);
				// The description is rendered as HTML, like the address.
				descriptionView.setText(Html.fromHtml(description));
			}
		}

		// The ad is loaded here at creation and again on each loadAds().
		AdHelper.loadAd(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.contact_us_options_menu, menu);

		this.addContactItem = menu.findItem(R.id.add_contact);

		return super.onCreateOptionsMenu(menu);
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			case R.id.add_contact:
				// The user wants to add the contact
				String name = "";
				// Both keys start empty, and each phone that is present advances them one step. So
				// with only phones 1 and 3 set, phone1 goes under PHONE and phone3 under
				// SECONDARY_PHONE.
				String phoneKey = "";
				String phoneTypeKey = "";

				Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);

				// The activity title string, not the card title, is used as both the name and the
				// company. Both extras are left out when it is empty.
				name = getString(R.string.Contact33451_activity_title);
				if (!name.equals("")) {
					intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
					intent.putExtra(ContactsContract.Intents.Insert.COMPANY, name);
				}

				int phoneCount = 0;

				final String phone1 = getString(R.string.Contact33451_phone1);
				if (!phone1.equals("")) {
					String label = getString(R.string.Contact33451_phone1_label);

					phoneKey = nextPhoneKey(phoneKey);
					phoneTypeKey = nextPhoneTypeKey(phoneTypeKey);
					intent.putExtra(phoneKey, phone1);
					// A matched label goes in as its integer type, and an unmatched one goes in as
					// the label string.
					int phoneTypeCode = phoneTypeCode(label);

					if (phoneTypeCode != 0) {
						intent.putExtra(phoneTypeKey, phoneTypeCode);
					} else {
						intent.putExtra(phoneTypeKey, label);
					}

					// Counts the filled slots so phone4 can tell whether a free slot remains.
					phoneCount ++;
				}

				final String phone2 = getString(R.string.Contact33451_phone2);
				if (!phone2.equals("")) {
					String label = getString(R.string.Contact33451_phone2_label);

					phoneKey = nextPhoneKey(phoneKey);
					phoneTypeKey = nextPhoneTypeKey(phoneTypeKey);
					intent.putExtra(phoneKey, phone2);

					int phoneTypeCode = phoneTypeCode(label);

					if (phoneTypeCode != 0) {
						intent.putExtra(phoneTypeKey, phoneTypeCode);
					} else {
						intent.putExtra(phoneTypeKey, label);
					}

					phoneCount ++;
				}

				final String phone3 = getString(R.string.Contact33451_phone3);
				if (!phone3.equals("")) {
					String label = getString(R.string.Contact33451_phone3_label);

					phoneKey = nextPhoneKey(phoneKey);
					phoneTypeKey = nextPhoneTypeKey(phoneTypeKey);
					intent.putExtra(phoneKey, phone3);

					int phoneTypeCode = phoneTypeCode(label);

					if (phoneTypeCode != 0) {
						intent.putExtra(phoneTypeKey, phoneTypeCode);
					} else {
						intent.putExtra(phoneTypeKey, label);
					}

					phoneCount ++;
				}

				// Phone slots stop at tertiary, so phone4 is added only when fewer than three
				// phones were added before it. With phones 1, 2 and 3 all set, phone4 is left out
				// of the intent.
				if (phoneCount < 3) {
					final String phone4 = getString(R.string.Contact33451_phone4);
					if (!phone4.equals("")) {
						String label = getString(R.string.Contact33451_phone4_label);

						phoneKey = nextPhoneKey(phoneKey);
						phoneTypeKey = nextPhoneTypeKey(phoneTypeKey);
						intent.putExtra(phoneKey, phone4);

						int phoneTypeCode = phoneTypeCode(label);

						if (phoneTypeCode != 0) {
							intent.putExtra(phoneTypeKey, phoneTypeCode);
						} else {
							intent.putExtra(phoneTypeKey, label);
						}
					}
				}

				final String email = getString(R.string.Contact33451_email);
				if (!email.equals("")) {
					intent.putExtra(ContactsContract.Intents.Insert.EMAIL, email);
					// Email and postal address are both given the work type.
					intent.putExtra(ContactsContract.Intents.Insert.EMAIL_TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK);
				}

				final String addressText = getString(R.string.Contact33451_address_text);
				if (!addressText.equals("")) {
					// The markup is stripped so the insert receives plain address text.
					intent.putExtra(ContactsContract.Intents.Insert.POSTAL, Html.fromHtml(addressText).toString());
					intent.putExtra(ContactsContract.Intents.Insert.POSTAL_TYPE, ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK);
				}

				// If no activity handles the insert, ActivityNotFoundException becomes a toast,
				// and the item is still reported as handled.
				try {
					startActivity(intent);
				}
				catch (ActivityNotFoundException anf) {
					Toast.makeText(this, R.string.contacts_app_not_available, Toast.LENGTH_SHORT).show();
				}

				return true;
			default:
				// Any other item is left to the superclass.
				return super.onOptionsItemSelected(item);
		}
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
