/*
 * Turns an adapter's insert and change notifications into strings in a list the caller keeps, so a
 * test can compare the exact order of notifications after acting on the list.
 */
package com.app.media;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

// Records the row ranges a list's adapter reports as inserted or changed, as "inserted 2+1".
public final class AdapterEvents {
    private AdapterEvents() {
    }

    public static List<String> record(RecyclerView.Adapter<?> adapter) {
        List<String> events = new ArrayList<>();
        // Removals and moves fall to the observer's empty defaults and leave no entry.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                events.add("inserted " + start + "+" + count);
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                events.add("changed " + start + "+" + count);
            }
        });
        return events;
    }
}
