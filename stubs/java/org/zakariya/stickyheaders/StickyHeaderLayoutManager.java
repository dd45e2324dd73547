// Small replacement of the sticky-headers library's StickyHeaderLayoutManager, which no registry
// serves: a plain vertical LinearLayoutManager (section headers scroll with their rows instead of
// sticking). Written from its caller (ActivityLogFragment.kt).
package org.zakariya.stickyheaders;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class StickyHeaderLayoutManager extends LinearLayoutManager {
    public StickyHeaderLayoutManager() {
        // LinearLayoutManager(Context) only sets the vertical orientation; it keeps no context.
        super(null);
    }

    // A sectioned list's rows span the list, also those inflated without a parent.
    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }
}
