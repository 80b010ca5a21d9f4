/*
 * Runs the root dashboard. The class names in R.array.activity_000_classes and the titles in
 * R.array.activity_000_titles feed a RecyclerView adapter, one row per class, matched by index. A
 * tap resolves the row's class name by reflection. Activity subclasses start through an explicit
 * intent. Any other class is created with its no-argument constructor and receives this activity
 * through runIntent(Context).
 */
package com.mivorio.dev775699.app871572;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The launcher: a root dashboard with one entry per screen in R.array.activity_000_classes.
 * Tapping an entry starts that Activity, or creates that class and calls its runIntent.
 */
public class MainActivity extends DashboardActivity {
    /**
     * AdChecker holds no state, so one shared copy serves every dashboard instance.
     */
    private static AdChecker adChecker = new AdChecker();

    @Override
    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.app_name);
    }

    @Override
    protected boolean isAdEnabled() {
        // check returns false for "none", so this is always false and MivorioActivity.onCreate
        // never loads an ad here.
        return adChecker.check(this, "none");
    }

    @Override
    protected boolean isRootScreen() {
        return true;
    }

    @Override
    protected boolean shouldShowAds() {
        return isAdEnabled();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.dashboard_main);
    }

    void openScreen(int position) {
        try {
            // Entries are simple names, so "About63878" resolves to the package name plus
            // ".About63878".
            Class<?> screen = Class.forName(getPackageName() + "." + getActivityClasses()[position]);

            // A class that is not an Activity must have a public no-argument constructor and a
            // public runIntent(Context) method.
            if (Activity.class.isAssignableFrom(screen))
                startActivity(new Intent(this, screen));
            else
                screen.getMethod("runIntent", Context.class).invoke(screen.newInstance(), this);
        } catch (ReflectiveOperationException e) {
            // A misspelled class name or a missing runIntent is rethrown unchecked, so the tap
            // crashes instead of failing silently.
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        final String[] classes = getActivityClasses();
        // Titles are read by the same index as classes, so both arrays must share order and
        // length; the item count comes from classes alone.
        final String[] titles = getResources().getStringArray(R.array.activity_000_titles);

        return new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // simple_list_item_1 inflates a single TextView, which is why onBindViewHolder can
                // cast itemView to TextView.
                View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
                // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is needed to
                // wrap the row.
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(titles[position]);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time from the holder instead of being
                        // captured at bind time, so a moved row opens the entry it now shows.
                        openScreen(holder.getAdapterPosition());
                    }
                });
            }

            @Override
            public int getItemCount() {
                return classes.length;
            }
        };
    }
}
