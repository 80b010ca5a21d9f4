/*
 * Abstract DashboardActivity base whose subclasses must implement AdapterView item-click handling.
 */
package com.mivorio.dev775699.app871572;

import android.widget.AdapterView;

public abstract class ActionBarListDashboardActivity extends DashboardActivity implements AdapterView.OnItemClickListener {
}
