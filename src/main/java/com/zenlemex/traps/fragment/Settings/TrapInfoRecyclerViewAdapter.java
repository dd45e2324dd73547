/*
 * Adapts a list of traps for a RecyclerView, placing one header at position 0 and shifting every
 * trap down by one. getItemCount adds one for the header, and getItemViewType picks the header
 * layout only for position 0. onBindViewHolder maps position p to trap p-1 and leaves the header
 * unbound. Each row shows its position, name, serial number and firmware version.
 */
package com.zenlemex.traps.fragment.Settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlemex.traps.R;
import com.zenlemex.traps.model.Trap;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that displays a header row followed by one row per {@link Trap}.
 */
class TrapInfoRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ROW = 1;
    /**
     * Stored as passed, not copied, so the rows read the caller's own list.
     */
    private final List<Trap> mValues;
    private final Context mContext;

    final static long MILLISECONDS_UNTIL_CONNECTION_LOST = 90000000;

    TrapInfoRecyclerViewAdapter(Context context, List<Trap> items) {
        mContext = context;
        mValues = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            View headerView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_trapinfo_header, parent, false);
            return new HeaderViewHolder(headerView); // view holder for the header
        }

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_trapinfo, parent, false);

        return new ViewHolder(view); // view holder for normal items
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The header has a fixed layout and nothing to bind. Every other position holds a
        // ViewHolder, because getItemViewType returns TYPE_ROW for it, so the cast below holds.
        // With three traps, position 3 binds the trap at index 2.
        if (position == 0)
            return;
        else {
            //Normal item
            ((ViewHolder) holder).setView(position,  mValues.get(position-1));
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still yields one item, the header alone.
        return mValues.size() + 1; //Header
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        } else {
            return TYPE_ROW;
        }
    }

    //Header View Holder
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        HeaderViewHolder(View view) {
            super(view);
        }
    }

    //Normal View Holder
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView count;
        TextView name;
        TextView serialNumber;
        TextView firmwareVersion;

        private Trap item;

        ViewHolder(View view) {
            super(view);
            count = view.findViewById(R.id.count);
            name = view.findViewById(R.id.name);
            serialNumber = view.findViewById(R.id.serialNumber);
            firmwareVersion = view.findViewById(R.id.firmwareVersion);
        }

        void setView(int position, Trap item) {
            this.item = item;

            // The position is the trap's index plus one, so rows are numbered from 1.
            count.setText(Integer.toString(position));
            name.setText(item.name);
            serialNumber.setText(item.serial_number);
            // A trap without statistics yet has no firmware version to show.
            firmwareVersion.setText(item.trapstatistics == null ? null : item.trapstatistics.firmware_version);
        }

    }
}
