/*
 * Adds a grid to the base creation sequence. After MivorioActivity.onCreate has set the layout, it
 * finds recyclerView, attaches a ColumnGridLayoutManager seeded with R.integer.grid_span_count,
 * and installs the subclass's adapter.
 */
package com.mivorio.dev775699.app871572;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

/**
 * A screen whose layout holds a RecyclerView (id recyclerView), laid out in columns by
 * ColumnGridLayoutManager. Subclasses give the adapter.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {
    protected abstract RecyclerView.Adapter<?> createAdapter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate so the content view exists; a layout without recyclerView
        // leaves this null and fails on the next line.
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, getResources().getInteger(R.integer.grid_span_count)));
        // createAdapter is called once per onCreate, so a recreated screen gets a fresh adapter.
        recyclerView.setAdapter(createAdapter());
    }
}
