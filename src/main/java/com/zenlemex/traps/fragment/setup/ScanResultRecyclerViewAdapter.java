/*
 * Fills a RecyclerView with scan results, one row per item showing its SSID, a signal icon and a
 * lock icon, and reports the tapped row to a Callback. Rows are inflated in onCreateViewHolder and
 * filled by ViewHolder.setView on each bind.
 */
package com.zenlemex.traps.fragment.setup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlemex.traps.R;
import com.zenlemex.traps.model.ScanResult;

import java.util.List;

public class ScanResultRecyclerViewAdapter extends RecyclerView.Adapter<ScanResultRecyclerViewAdapter.ViewHolder> {

    /**
     * The caller's list is kept as given, not copied, so changes to it show only after the adapter
     * is notified.
     */
    private final List<ScanResult> mValues;
    /**
     * May be null, in which case taps are ignored.
     */
    private final Callback mListener;

    public ScanResultRecyclerViewAdapter(List<ScanResult> items, Callback listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_scanresult, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.setView(mValues.get(position));
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView  ssid;
        ImageView lock;
        ImageView rssi;
        View mView;

        ViewHolder(View view) {
            super(view);
            ssid = view.findViewById(R.id.ssid);
            lock = view.findViewById(R.id.lock);
            rssi = view.findViewById(R.id.rssi);
            mView = view;
        }

        void setView(final ScanResult item) {
            ssid.setText(item.SSID);
            // The signal level is shifted by 100 to pick the image level, so a level of -60
            // selects drawable level 40.
            rssi.setImageLevel(item.level + 100);
            // The lock is hidden only when capabilities is exactly "OPEN"; any other value, null
            // included, shows it.
            lock.setVisibility("OPEN".equals(item.capabilities) ? View.GONE : View.VISIBLE);
            // The listener is set again on each bind because rows are reused, so a tap reports the
            // item the row now shows.
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mListener) {
                        mListener.onItemSelected(item);
                    }
                }
            });
        }
    }

    public interface Callback {
        void onItemSelected(ScanResult item);
    }
}
