package com.mivorio.dev775699.app871572;

import android.widget.AdapterView;

/**
 * Abstract base that adds item-click handling to MivorioActivity. Subclasses must implement
 * onItemClick.
 */
public abstract class ActionBarListActivity extends MivorioActivity implements AdapterView.OnItemClickListener {
}
