/*
 * Lists traps under a header row: position 0 is the header, and position p shows trap p-1. A row
 * first shows the name, SSID, last report time, battery and signal from the trap's statistics. It
 * then takes one state, checked in order: connection lost, rodent caught, low battery or normal.
 * Tapping a row passes its Trap to the listener supplied by TrapFragment.
 */
package com.zenlemex.traps.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlemex.traps.R;
import com.zenlemex.traps.StringFormat;
import com.zenlemex.traps.model.Trap;
import com.zenlemex.traps.model.TrapType;

import java.util.Date;
import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link Trap}
 */
class TrapRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ROW = 1;

    /**
     * 90,000,000 ms is 90,000 s, which is 25 hours; a trap whose last report is older than this is
     * shown as disconnected.
     */
    static final long MILLISECONDS_UNTIL_CONNECTION_LOST = 90000000; //25 hours

	private final List<Trap> mValues;
    private final Context mContext;
	private final TrapFragment.OnListFragmentInteractionListener mListener;

	TrapRecyclerViewAdapter(Context context, List<Trap> items, TrapFragment.OnListFragmentInteractionListener listener) {
		 mContext = context;
        mValues = items;
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_trap_header, parent, false);
            return new HeaderViewHolder(view);
        }

        // getItemCount includes the header, so up to 2 traps (count 3) use the full-size row
        // layout and 3 or more traps (count 4 and up) use the small one.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(getItemCount() < 4 ? R.layout.fragment_trap : R.layout.fragment_trap_small, parent, false);
        return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The header holder binds nothing, and row positions are shifted down by one to index
        // mValues.
        if (position != 0) {
            ((ViewHolder) holder).setView(mListener, mValues.get(position-1));
        }
	}

	@Override
	public int getItemCount() {
		// The extra 1 is the header, so an empty list still yields one item.
		return mValues.size() + 1;
	}

	@Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }

        return TYPE_ROW;
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

	class ViewHolder extends RecyclerView.ViewHolder {

		ImageView type;
		LinearLayout showRodentCaught;
		TextView trapName;
		TextView activityName;
		TextView activityValue;
		Button replaceBatteries;
		TextView ssid;
		ImageView wifi;
		TextView percentage;
		ImageView battery;
		LinearLayout child;

		private Trap item;
		private TrapFragment.OnListFragmentInteractionListener listener;

		ViewHolder(View view) {
			super(view);

			type = view.findViewById(R.id.type);
			showRodentCaught = view.findViewById(R.id.showRodentCaught);
			trapName = view.findViewById(R.id.trapName);
			activityName = view.findViewById(R.id.activityName);
			activityValue = view.findViewById(R.id.activityValue);
			replaceBatteries = view.findViewById(R.id.replaceBatteries);
			ssid = view.findViewById(R.id.ssid);
			wifi = view.findViewById(R.id.wifi);
			percentage = view.findViewById(R.id.percentage);
			battery = view.findViewById(R.id.battery);
			child = view.findViewById(R.id.child);
		}

		void setView(TrapFragment.OnListFragmentInteractionListener listener, final Trap item) {
			this.item = item;
			this.listener = listener;

			type.setImageDrawable(mContext.getResources().getDrawable(item.trap_type == TrapType.TRAP_RAT ? R.drawable.victor_rat_trap_selector : R.drawable.victor_mousetrap_selector));
			trapName.setText(item.name);
			ssid.setText(item.ssid);
			// Holders are recycled, so the else branch blanks every field that this branch sets.
			// Signal strength uses the absolute value of rx_power_level, so -60 becomes image
			// level 60.
			if (item.trapstatistics != null) {
				activityName.setText(R.string.lastActivityName);
				if (item.trapstatistics.last_report_date != null) {
					activityValue.setText(String.format(trapName.getContext().getString(R.string.lastActivityValue), StringFormat.getFormattedDateYear(item.trapstatistics.last_report_date), StringFormat.getFormattedTime(item.trapstatistics.last_report_date)));
				}
				else {
					activityValue.setText(null);
				}
				percentage.setText(Long.toString(item.trapstatistics.battery_level) + "%");
				wifi.setImageLevel((int) Math.abs(item.trapstatistics.rx_power_level));
				battery.setImageLevel((int) item.trapstatistics.battery_level);
			}
			else {
				activityName.setText(null);
				activityValue.setText(null);
				percentage.setText(null);
				wifi.setImageLevel(0);
				battery.setImageLevel(0);
			}

			// Visibility, colours and enabled state are reset before a state is chosen, so a
			// recycled holder never keeps the look of another trap's row.
			type.setEnabled(true);
			activityName.setVisibility(View.GONE);
			activityValue.setVisibility(View.GONE);
			showRodentCaught.setVisibility(View.GONE);
			replaceBatteries.setVisibility(View.GONE);
			activityName.setTextColor(mContext.getResources().getColor(R.color.grey));
			activityValue.setTextColor(mContext.getResources().getColor(R.color.grey));

			// Alpha is reset here because only the connection-lost branch dims the icons.
			battery.setAlpha(1.f);
			wifi.setAlpha(1.f);
			// Connection lost takes priority over a catch or a low battery. A report 26 hours old
			// gives 93,600,000 ms, which exceeds 90,000,000 and counts as lost. A null statistics
			// object or null date also counts as lost, and the short-circuit order keeps the later
			// branches from reading null statistics.
			if (item.trapstatistics == null || item.trapstatistics.last_report_date == null || new Date().getTime() - item.trapstatistics.last_report_date.getTime() > MILLISECONDS_UNTIL_CONNECTION_LOST) {
				type.setEnabled(false);

				// The disconnected icon replaces the signal level set above, and the battery is
				// drawn full at quarter opacity because no current level is known.
				wifi.setImageLevel(mContext.getResources().getInteger(R.integer.rssi_disconnected));
				replaceBatteries.setVisibility(View.VISIBLE);
				replaceBatteries.setText(R.string.connectionLost);
				percentage.setText(null);
				battery.setImageLevel(100);
				battery.setAlpha(0.25f);
				wifi.setAlpha(0.5f);
			}
			else if (item.trapstatistics.kills_present > 0) {
				showRodentCaught.setVisibility(View.VISIBLE);
				activityName.setVisibility(View.VISIBLE);
				activityValue.setVisibility(View.VISIBLE);
				activityName.setText(R.string.rodentCaught);
				activityName.setTextColor(mContext.getResources().getColor(R.color.brand_red));
				activityValue.setTextColor(mContext.getResources().getColor(R.color.brand_red));
			}
			else if (item.trapstatistics.battery_level <= mContext.getResources().getInteger(R.integer.battery_low_level)) {
				replaceBatteries.setVisibility(View.VISIBLE);
				replaceBatteries.setText(R.string.replaceBatteries);
			}
			else {

				activityName.setVisibility(View.VISIBLE);
				activityValue.setVisibility(View.VISIBLE);
			}

			// A new click listener is set on each bind, so a tap always reports the trap bound
			// last, not one from an earlier recycling.
			child.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onListFragmentInteraction(item);
				}
			});
		}

		@Override
		public String toString() {
			// Appends the displayed trap name to the default holder description for logging and
			// debugging.
			return super.toString() + " '" + trapName.getText() + "'";
		}
	}
}
