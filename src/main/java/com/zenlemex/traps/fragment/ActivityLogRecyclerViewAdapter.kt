/*
 * Drives a two-section sticky-header list on SectioningAdapter. Section 0 has no header and holds
 * one trap summary row only when a trap is given. Section 1 opens with a sticky kills-count
 * header, followed by one row per ActivityLog, drawn either as a month divider or as an event. Row
 * types are ActivityType ids: getSectionItemUserType picks them, onCreateItemViewHolder maps them
 * back to holders, and onBindItemViewHolder fills those holders from trap and mValues. The kills
 * header's menu button reports through Callback, and the trap row's showMeHow button reports
 * through the fragment listener.
 */
package com.zenlemex.traps.fragment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.zenlemex.traps.BR
import com.zenlemex.traps.Cache.TrapCache
import com.zenlemex.traps.MainActivity
import com.zenlemex.traps.R
import com.zenlemex.traps.StringFormat
import com.zenlemex.traps.databinding.FragmentActivitylogEventBinding
import com.zenlemex.traps.databinding.FragmentActivitylogHeaderBinding
import com.zenlemex.traps.databinding.FragmentActivitylogKillsHeaderBinding
import com.zenlemex.traps.databinding.FragmentActivitylogTrapHeaderBinding
import com.zenlemex.traps.model.ActivityLog
import com.zenlemex.traps.model.ActivityType
import com.zenlemex.traps.model.Trap
import com.zenlemex.traps.model.TrapType

import java.util.Date

import org.zakariya.stickyheaders.SectioningAdapter

/**
 * mContext must be a MainActivity, because binding the trap row casts it. mValues is dereferenced
 * with !! when section 1 is sized and bound, so a null list fails there; only the kills header
 * checks it for null.
 */
class ActivityLogRecyclerViewAdapter(private val mContext: Context, private val trap: Trap?, private val totalKills: Long,
                                     private val mValues: List<ActivityLog>?, private val mListener: ActivityLogFragment.OnListFragmentInteractionListener,
                                     private val callback: Callback) : SectioningAdapter() {

    private val trapCache: TrapCache

    /**
     * Throws on a null mValues. Returns true when the list holds any entry, month dividers
     * included.
     */
    val isHistoryPresent: Boolean
        get() = mValues!!.isNotEmpty()

    init {
        trapCache = TrapCache()
    }

    /**
     * Section 0 is always TRAP_HEADER. In section 1, itemIndex indexes mValues directly, so a
     * MONTH_HEADER entry gets the divider type and every other activity type, KILL_CONFIRMED
     * included, gets EVENT.
     */
    override fun getSectionItemUserType(sectionIndex: Int, itemIndex: Int): Int {
        return if (sectionIndex == 0) ActivityType.TRAP_HEADER.getId() else {
            if (mValues!![itemIndex].activity_type === ActivityType.MONTH_HEADER) ActivityType.MONTH_HEADER.getId() else ActivityType.EVENT.getId()
        }
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, itemType: Int): SectioningAdapter.ItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // withId must turn each id from getSectionItemUserType back into the same ActivityType.
        // Any type other than the two header types falls through to the event holder.
        when (ActivityType.withId(itemType.toLong())) {
            ActivityType.MONTH_HEADER -> return HeaderViewHolder(FragmentActivitylogHeaderBinding.inflate(inflater))

            ActivityType.TRAP_HEADER -> return TrapHeaderViewHolder(FragmentActivitylogTrapHeaderBinding.inflate(inflater))

            else -> return ViewHolder(FragmentActivitylogEventBinding.inflate(inflater))
        }
    }

    /**
     * Only section 1 has a header (see doesSectionHaveHeader), so headerType needs no check.
     */
    override fun onCreateHeaderViewHolder(parent: ViewGroup, headerType: Int): SectioningAdapter.HeaderViewHolder {
        return KillsHeaderViewHolder(FragmentActivitylogKillsHeaderBinding.inflate(LayoutInflater.from(parent.context)))
    }

    override fun onBindItemViewHolder(viewHolder: SectioningAdapter.ItemViewHolder, sectionIndex: Int, itemIndex: Int, itemType: Int) {
        if (sectionIndex == 0) {
            // The cast throws unless the adapter was built with a MainActivity context.
            val parentActivity = mContext as MainActivity

            val layoutParams: RecyclerView.LayoutParams
            // The trap row is sized at bind time from the measured height of content_main.
            val height = parentActivity.findViewById<View>(R.id.content_main).height / PIC_RATIO_VALUE
            val headerHeight = parentActivity.dpToPx(TOTAL_KILLS_HEADER_HEIGHT_DP)
            // For example, a 1600 px content area with dpToPx(64) returning 168 gives 1600 / 1 -
            // 168 = 1432 px, which leaves room for the 64 dp kills header after this row.
            val trapHeaderHeight = height - headerHeight
            layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, trapHeaderHeight.toInt())

            (viewHolder as TrapHeaderViewHolder).bind(mListener, trap, layoutParams)
        } else
            when (ActivityType.withId(itemType.toLong())) {
                // A month divider only uses the entry's time_stamp.
                ActivityType.MONTH_HEADER -> (viewHolder as HeaderViewHolder).bind(mValues!![itemIndex])
                else -> (viewHolder as ViewHolder).bind(mListener, mValues!![itemIndex])
            }
    }

    override fun onBindHeaderViewHolder(viewHolder: SectioningAdapter.HeaderViewHolder, sectionIndex: Int, headerType: Int) {
        (viewHolder as KillsHeaderViewHolder).bind(trap)
    }

    /**
     * Section 0 has the trap row only when a trap was passed. With trap null and 5 logs, the
     * sections hold 0 and 5 items, so the list opens on the kills header.
     */
    override fun getNumberOfItemsInSection(sectionIndex: Int): Int {
        return if (trap == null) {
            if (sectionIndex == 0) 0 else mValues!!.size
        } else {
            if (sectionIndex == 0) 1 else mValues!!.size
        }
    }

    override fun doesSectionHaveHeader(sectionIndex: Int): Boolean {
        return sectionIndex != 0
    }

    /**
     * The section count is fixed, so the kills header appears even with no trap and an empty log.
     */
    override fun getNumberOfSections(): Int {
        return 2
    }

    inner class KillsHeaderViewHolder(private val binding: FragmentActivitylogKillsHeaderBinding) : SectioningAdapter.HeaderViewHolder(binding.root) {

        fun bind(trap: Trap?) {

            // Counts KILL_CONFIRMED entries in mValues. For example, [KILL_CONFIRMED, EVENT,
            // KILL_CONFIRMED] shows 2 in brand red, and a list with none shows a grey 0.
            var kills: Long = 0

            if (mValues != null) {
                for (log in mValues) {
                    if (log.activity_type === ActivityType.KILL_CONFIRMED) {
                        kills++
                    }
                }
            }

            if (kills != 0L) {
                binding.totalkills.setTextColor(ContextCompat.getColor(mContext, R.color.brand_red))
                binding.totalkills.setText(kills.toString())
            } else {
                binding.totalkills.setTextColor(ContextCompat.getColor(mContext, R.color.grey))
                binding.totalkills.setText("0")

            }

            // The menu button is offered only when no trap is given. Its click listener is set
            // again on each bind.
            if (trap != null) {
                binding.kabab.visibility = View.GONE
            } else {
                binding.kabab.visibility = View.VISIBLE
                binding.kabab.setOnClickListener { v -> callback.onKababClicked() }
            }
        }
    }

    inner class TrapHeaderViewHolder(private val binding: FragmentActivitylogTrapHeaderBinding) : SectioningAdapter.ItemViewHolder(binding.root) {
        private var listener: ActivityLogFragment.OnListFragmentInteractionListener? = null

        override fun toString(): String {
            return super.toString() + " '" + binding.trapName.text + "'"
        }

        /**
         * trap must be non-null, which holds because section 0 has this row only when the
         * adapter's trap is non-null and that trap is passed in. The showMeHow click reads the
         * adapter's trap when tapped, not this parameter, and it needs listener to be non-null at
         * that moment.
         */
        fun bind(listener: ActivityLogFragment.OnListFragmentInteractionListener?, trap: Trap?, layoutParams: RecyclerView.LayoutParams?) {
            binding.showMeHow.setOnClickListener {
                listener!!.onListFragmentInteraction(this@ActivityLogRecyclerViewAdapter.trap!!, null)
            }

            binding.child.setLayoutParams(layoutParams)

            this.listener = listener
            // The rat selector is used only for TRAP_RAT; every other trap type gets the mousetrap
            // selector.
            binding.type.setBackground(mContext.getResources().getDrawable(if (trap!!.trap_type === TrapType.TRAP_RAT) R.drawable.victor_rat_trap_selector else R.drawable.victor_mousetrap_selector))
            binding.trapName.setText(trap.name)

            binding.trapbar.ssid.setText(trap.ssid)

            // This first pass fills text and levels from the statistics, or clears them. The
            // blocks below may then override the activity text and both icon levels.
            if ((trap.trapstatistics == null || trap.trapstatistics.last_report_date == null)) {
                binding.activityName.setText(null)
                binding.activityValue.setText(null)
                binding.trapbar.percentage.setText(null)
                binding.trapbar.wifi.setImageLevel(0)
                binding.trapbar.battery.setImageLevel(0)
            } else {

                binding.activityName.setText(R.string.lastActivityName)
                binding.activityValue.setText(String.format(binding.trapName.context.getString(R.string.lastActivityValue),
                        StringFormat.getFormattedDateYear(trap.trapstatistics.last_report_date),
                        StringFormat.getFormattedTime(trap.trapstatistics.last_report_date)))

                binding.trapbar.percentage.setText(trap.trapstatistics.battery_level.toString() + "%")
                // The wifi image level is the magnitude of rx_power_level, so -62 becomes level
                // 62.
                binding.trapbar.wifi.setImageLevel(Math.abs(trap.trapstatistics.rx_power_level).toInt())
                binding.trapbar.battery.setImageLevel(trap.trapstatistics.battery_level.toInt())
            }

            // Resets every state the branches below may change. Holders are reused for other
            // traps, so without this a reused row would keep a red battery, dimmed bars or
            // connection-lost icons.
            binding.type.setEnabled(true)
            binding.showRodentCaught.visibility = View.GONE
            binding.replaceBatteries.visibility = View.GONE
            binding.activityName.setTextColor(ContextCompat.getColor(mContext, R.color.grey))
            binding.activityValue.setTextColor(ContextCompat.getColor(mContext, R.color.grey))

            binding.showRodentCaughtBackground.visibility = View.GONE
            binding.lowBatteryIcon.visibility = View.GONE
            binding.connectionLostIcon.visibility = View.GONE
            binding.connectionLostText.visibility = View.GONE
            binding.trapbar.battery.setImageResource(R.drawable.battery_level)
            binding.trapbar.battery.clearColorFilter()
            binding.trapbar.percentage.setTextColor(ContextCompat.getColor(mContext, R.color.white_grey))
            binding.emptyTrap.visibility = View.GONE
            binding.trapbar.battery.setAlpha(1f)
            binding.trapbar.percentage.setAlpha(1f)
            binding.trapbar.wifi.setAlpha(1f)
            binding.trapbar.ssid.setAlpha(1f)

            // A trap counts as disconnected when it has no statistics, no report date, or a report
            // older than TrapRecyclerViewAdapter's threshold. In that case the levels set earlier
            // are replaced: wifi goes to the disconnected level, and the battery is forced to
            // level 100 with no percentage, all at 25% alpha.
            if (trap.trapstatistics == null || trap.trapstatistics.last_report_date == null ||
                    Date().time - trap.trapstatistics.last_report_date.time > TrapRecyclerViewAdapter.MILLISECONDS_UNTIL_CONNECTION_LOST) {

                // LAST KNOWN CONNECTION STATE
                binding.type.setEnabled(false)
                binding.trapbar.wifi.setImageLevel(mContext.getResources().getInteger(R.integer.rssi_disconnected))
                binding.replaceBatteries.setVisibility(View.VISIBLE)
                binding.replaceBatteries.setText(R.string.connectionLost)
                binding.trapbar.battery.setImageLevel(100)

                binding.trapbar.battery.setAlpha(0.25f)
                binding.trapbar.percentage.setAlpha(0.25f)
                binding.trapbar.percentage.setText(null)
                binding.trapbar.wifi.setAlpha(0.25f)
                binding.trapbar.ssid.setAlpha(0.25f)
                binding.connectionLostIcon.visibility = View.VISIBLE
                binding.connectionLostText.visibility = View.VISIBLE
            } else {

                // CONNECTED
                val trapStatistics = trap.trapstatistics

                // A caught rodent takes priority over the low-battery warning. The warning shows
                // only when kills_present is 0 and battery_level is at or below the
                // battery_low_level resource.
                if (trapStatistics.kills_present > 0) {
                    binding.activityName.setText(R.string.rodentCaught)
                    binding.showRodentCaught.visibility = View.VISIBLE
                    binding.showRodentCaughtBackground.visibility = View.VISIBLE
                    binding.emptyTrap.visibility = View.VISIBLE
                } else if (trapStatistics.battery_level <= mContext.getResources().getInteger(R.integer.battery_low_level)) {
                    binding.replaceBatteries.setVisibility(View.VISIBLE)
                    binding.replaceBatteries.setText(R.string.replaceBatteries)
                    binding.lowBatteryIcon.visibility = View.VISIBLE
                    // The reset block above clears this colour filter for a reused holder.
                    binding.trapbar.battery.setColorFilter(ContextCompat.getColor(mContext, R.color.brand_red))
                    binding.trapbar.percentage.setTextColor(ContextCompat.getColor(mContext, R.color.brand_red))
                }
            }
        }
    }

    /**
     * A month divider row showing the month of the entry's time_stamp.
     */
    inner class HeaderViewHolder(private val binding: FragmentActivitylogHeaderBinding) : SectioningAdapter.ItemViewHolder(binding.getRoot()) {

        fun bind(item: ActivityLog) {
            binding.date.setText(StringFormat.getFormattedMonth(item.time_stamp))
        }
    }

    inner class ViewHolder(private val binding: FragmentActivitylogEventBinding) : SectioningAdapter.ItemViewHolder(binding.getRoot()) {
        private var item: ActivityLog? = null
        private var listener: ActivityLogFragment.OnListFragmentInteractionListener? = null

        /**
         * Event rows swap sides by type. A confirmed kill shows date and time on the left and type
         * and trap name on the right, with a red ring. Any other event shows type and trap name on
         * the left and date and time on the right, with a grey circle. Each branch sets the
         * visibility of all eight slots, so a reused holder carries nothing over from the other
         * layout.
         */
        fun bind(listener: ActivityLogFragment.OnListFragmentInteractionListener?, item: ActivityLog) {
            this.item = item
            this.listener = listener
            // The binding's own pass draws the ring, circle and date from this item.
            binding.setVariable(BR.item, item)

            if (item.activity_type === ActivityType.KILL_CONFIRMED) {

                binding.redRing.visibility = View.VISIBLE
                binding.greyCircle.visibility = View.GONE

                binding.leftLarge.setText(StringFormat.getFormattedDate(item.time_stamp))
                binding.leftLarge.visibility = View.VISIBLE
                binding.leftMedium.visibility = View.GONE
                binding.leftSmall.setText(StringFormat.getFormattedTime(item.time_stamp))
                binding.leftSmall.visibility = View.VISIBLE

                binding.rightLarge.visibility = View.GONE
                binding.rightMedium.setText(item.activity_type.toString())
                binding.rightMedium.visibility = View.VISIBLE
                binding.rightSmall.setText(item.trap_name)
                binding.rightSmall.visibility = View.VISIBLE

            } else {

                binding.redRing.visibility = View.GONE
                binding.greyCircle.visibility = View.VISIBLE

                binding.leftLarge.visibility = View.GONE
                binding.leftMedium.setText(item.activity_type.toString())
                binding.leftMedium.visibility = View.VISIBLE

                binding.rightLarge.visibility = View.GONE
                binding.rightMedium.setText(StringFormat.getFormattedDate(item.time_stamp))
                binding.rightMedium.visibility = View.VISIBLE
                binding.rightSmall.setText(StringFormat.getFormattedTime(item.time_stamp))
                binding.rightSmall.visibility = View.VISIBLE

                binding.leftSmall.setText(item.trap_name)
                binding.leftSmall.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Implemented by the owner to handle taps on the kills header's menu button, which is shown
     * only when no trap is given.
     */
    interface Callback {
        fun onKababClicked()
    }

    companion object {
        /**
         * Divisor for the content_main height. At 1, the trap row takes the full height minus the
         * kills header.
         */
        private const val PIC_RATIO_VALUE = 1L
        const val TOTAL_KILLS_HEADER_HEIGHT_DP = 64
    }
}
