/*
 * Shows the activity log for one trap, or for all traps when no trap was passed, in a RecyclerView
 * with pull-to-refresh. It also sets the toolbar menu and a slide-up action dialog for that mode.
 * refresh() drives the data path: ActivityLogProvider fetches the log entries, then a TrapQuery
 * reloads either the single trap, to refresh its header, or the trap list, to sum total kills.
 * Only after that is a new ActivityLogRecyclerViewAdapter installed. The trap and column count
 * arrive as fragment arguments written by newInstance and read back in onCreate, while menu and
 * dialog listeners share the mutable trap and slideUpDialogFragment fields. onAttach requires the
 * host to implement OnListFragmentInteractionListener, and onDetach cancels network requests
 * registered under the fragment.
 */
package com.zenlemex.traps.fragment

import android.app.Activity
import android.app.AlertDialog
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.share.Sharer
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog
import com.google.gson.reflect.TypeToken
import com.zenlemex.traps.CustomGson
import com.zenlemex.traps.MainActivity
import com.zenlemex.traps.PreferencesActivity
import com.zenlemex.traps.R
import com.zenlemex.traps.StringFormat
import com.zenlemex.traps.databinding.FragmentActivitylogListBinding
import com.zenlemex.traps.fragment.setup.NameTrap
import com.zenlemex.traps.fragment.setup.PressPower
import com.zenlemex.traps.model.ActivityLog
import com.zenlemex.traps.model.ActivityRequestEnum
import com.zenlemex.traps.model.Trap
import com.zenlemex.traps.net.ActivityLogQuery
import com.zenlemex.traps.net.NetAPIResponse
import com.zenlemex.traps.net.NetBase
import com.zenlemex.traps.net.TrapQuery
import com.zenlemex.traps.provider.ActivityLogProvider
import com.zenlemex.traps.provider.ProviderListenerInterface
import java.net.HttpURLConnection
import java.util.Date
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject
import org.zakariya.stickyheaders.StickyHeaderLayoutManager

class ActivityLogFragment : BaseFragment()
{
    /**
     * A value of 1 or less selects a sticky-header list; anything larger selects a grid with that
     * many columns.
     */
    private var mColumnCount = 1
    private var mListener: OnListFragmentInteractionListener? = null
    private var _binding: FragmentActivitylogListBinding? = null
    /**
     * Null means the all-traps history. In single-trap mode it is replaced by the server's copy
     * after each successful refresh, so later menu and share code sees current statistics.
     */
    internal var trap: Trap? = null
    /**
     * Keeps the most recently shown slide-up dialog so that every dialog action can dismiss it
     * before doing its work.
     */
    internal var slideUpDialogFragment: SlideUpDialogFragment? = null
    /**
     * Reset to 0 each time a new adapter is installed, because the new list starts at its top.
     */
    var totalScroll: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without arguments the fragment stays in all-traps mode with one column.
        if (arguments != null) {
            // Decodes the trap JSON that newInstance stored under ARG_TRAP.
            trap = CustomGson.get().fromJson<Trap>(requireArguments().getString(ARG_TRAP),
                Trap::class.java
            )
            mColumnCount = requireArguments().getInt(ARG_COLUMN_COUNT)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // _binding must be set here before any use of binding, whose getter throws while _binding
        // is null.
        _binding = FragmentActivitylogListBinding.inflate(inflater, container, false)
        // This listener drives the fade of the trap name in the first row.
        binding.recyclerView.setOnScrollListener(scrollListener)
        // Set the layout manager
        binding.recyclerView.layoutManager = if (mColumnCount <= 1) {
            StickyHeaderLayoutManager()
        } else {
            GridLayoutManager(binding.root.context, mColumnCount)
        }

        // Set the OnRefreshListener on the SwipeRefreshLayout
        binding.swipeContainer.setOnRefreshListener {
            // Pull-to-refresh reruns the whole two-stage load; every success and failure path
            // below stops the swipe spinner again.
            refresh()
        }

        return binding.root
    }

    override fun onResume()
    {
        super.onResume()
        // Runs on every return to the fragment, so a trap renamed or edited on another screen is
        // reloaded here.
        refresh()
    }

    /**
     * Loads in two stages: the provider fetches log entries, then a TrapQuery fetches trap data,
     * and only then is the adapter replaced. The toolbar menu is chosen at once from the trap
     * already held, before any response arrives.
     */
    internal fun refresh()
    {
        val provider = ActivityLogProvider(this, activity);
        provider.addListener(object : ProviderListenerInterface<ActivityLog>{
            override fun onSuccess(collection: Collection<ActivityLog>)
            {
                // refresh trap header
                if(trap != null)
                {
                    val query = TrapQuery(tag, context)
                    query.addListener(object : NetBase.NetListener
                    {
                        override fun onSuccess(response: JSONObject)
                        {
                            // Overwrites the field with the server response so that the header and
                            // the share texts use up-to-date statistics.
                            trap = CustomGson.get().fromJson<Trap>(response.toString(), Trap::class.java)

                            // The response can arrive after the fragment is detached; binding and
                            // activity must not be touched then.
                            if(isAdded)
                            {
                                totalScroll = 0
                                // The provider's collection must actually be a List, or this cast
                                // throws. This branch passes 0 as the total; only the all-traps
                                // branch computes a sum.
                                binding.recyclerView.adapter = ActivityLogRecyclerViewAdapter(activity!!, trap, 0, collection as List<ActivityLog>, mListener!!, callback)

                                showProgressBar(false)
                                binding.swipeContainer.isRefreshing = false
                            }
                        }

                        // The adapter is left unchanged, so the previously shown entries stay on
                        // screen.
                        override fun onFailure(responseCode: Int, error: NetAPIResponse)
                        {
                            showProgressBar(false)
                            showError(responseCode, error, false)
                            binding.swipeContainer.isRefreshing = false
                        }
                    })
                    showProgressBar(true)
                    query.get(trap!!.url)
                }
                else
                {
                    //get total current kills
                    val query = TrapQuery(tag, context)
                    query.addListener(object : NetBase.NetListener
                    {
                        override fun onSuccess(response: JSONObject)
                        {
                            // A response without a results array is turned into a synthetic 400
                            // failure. The return leaves onSuccess without installing an adapter.
                            val jsonArray: JSONArray = response.optJSONArray("results") ?: run {
                                val response = NetAPIResponse();
                                response.setResponseMessage("Invalid payload")
                                onFailure(HttpURLConnection.HTTP_BAD_REQUEST, response);
                                return
                            }
                            val collectionType = object : TypeToken<List<Trap>>() {}.type

                            val traps: List<Trap> = CustomGson.get().fromJson(jsonArray.toString(), collectionType)
                            // Sums kills across traps and skips traps without statistics; for
                            // example 3, none and 5 give 8.
                            var total: Long = 0
                            for (i in traps.indices)
                            {
                                val trap: Trap = traps[i]
                                if (trap.trapstatistics != null)
                                {
                                    total += trap.trapstatistics.total_kills
                                }
                            }

                            if(isAdded)
                            {
                                totalScroll = 0
                                // After the loop, trap refers again to the fragment's field, which
                                // is null in this branch.
                                binding.recyclerView.adapter = ActivityLogRecyclerViewAdapter(activity!!, trap, total, collection as List<ActivityLog>, mListener!!, callback)

                                showProgressBar(false)
                                binding.swipeContainer.isRefreshing = false
                            }
                        }

                        override fun onFailure(responseCode: Int, error: NetAPIResponse)
                        {
                            showProgressBar(false)
                            showError(responseCode, error, false)
                            binding.swipeContainer.isRefreshing = false
                        }
                    })
                    showProgressBar(true)
                    // Called without a URL, so the response is expected to hold a results array of
                    // traps.
                    query.get()
                }
            }

            override fun onFailure(responseCode: Int, error: NetAPIResponse)
            {
                // Errors are shown only while attached, since showError and binding need a live
                // view.
                if(isAdded)
                {
                    showProgressBar(false)
                    showError(responseCode, error, false)
                    binding.swipeContainer.isRefreshing = false
                }
            }
        })
        // The spinner stays up until the second-stage query succeeds or fails.
        showProgressBar(true)
        if(trap == null) //all traps
        {
            (activity as MainActivity).showMenu("History", false, View.GONE, R.menu.victor, null)
            provider.getActivityLogs()

            // reduce first row because of toolbar
            val value = TypedValue()
            // If the theme does not define actionBarSize, the list keeps its inflated layout
            // parameters.
            if (activity!!.theme.resolveAttribute(androidx.appcompat.R.attr.actionBarSize, value, true))
            {
                // Converts the theme's dimension value to pixels for the current display.
                val actionBarHeight = TypedValue.complexToDimensionPixelSize(value.data, resources
                    .displayMetrics)
                // push the list below the toolbar
                val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT)
                // A top margin of one toolbar height keeps the first row from sitting under the
                // toolbar. It is applied only in all-traps mode.
                params.setMargins(0, actionBarHeight, 0, 0)
                binding.recyclerView.layoutParams = params
            }
        }
        else
        {
            // The share menu is offered only when a report date exists, it is within the window,
            // and kills_present is above 0. Every other case gets the plain kabob menu.
            if(trap!!.trapstatistics != null && trap!!.trapstatistics.last_report_date != null)
            {
                val current = Date().time
                // The window is 1000*60*60*25 = 90,000,000 ms. A report 24 h old (86,400,000 ms)
                // qualifies; one 26 h old does not.
                if(current - trap!!.trapstatistics.last_report_date!!.time <= 1000 * 60 * 60 * 25) //offer sharing only for reports within the last 25 hours
                {
                    if(trap!!.trapstatistics.kills_present > 0)
                        (activity as MainActivity).showMenu("", true, View.GONE, R.menu.kabob_share, toolbarListener)
                    else
                        (activity as MainActivity).showMenu("", true, View.GONE, R.menu.kabob, toolbarListener)
                }
                else
                {
                    (activity as MainActivity).showMenu("", true, View.GONE, R.menu.kabob, toolbarListener)
                }
            }
            else
            {
                (activity as MainActivity).showMenu("", true, View.GONE, R.menu.kabob, toolbarListener)
            }

            // Fetches only this trap's log; the success listener above then reloads the trap
            // itself.
            provider.getActivityLogs(trap!!)
        }
    }

    /**
     * Returns false until a refresh has installed an adapter; after that it reports the adapter's
     * isHistoryPresent.
     */
    internal fun showClearHistory(): Boolean
    {
        val adapter = binding!!.recyclerView.adapter as ActivityLogRecyclerViewAdapter?;
        if (adapter == null)
            return false;

        return adapter!!.isHistoryPresent;
    }

    /**
     * The adapter's kabob button opens the dialog only when there is history to clear. It passes
     * true as the second argument, where the toolbar's edit action passes false.
     */
    private val callback = object : ActivityLogRecyclerViewAdapter.Callback{
        override fun onKababClicked()
        {
            //show buttons
            if(this@ActivityLogFragment.showClearHistory()) //show popup to allow clearing history
            {
                slideUpDialogFragment = SlideUpDialogFragment.newInstance(dialogListener, true, false, showClearHistory());
                slideUpDialogFragment?.show(activity!!.supportFragmentManager, "swap")
            }
        }
    }

    /**
     * Failing fast here is what the mListener!! in refresh relies on.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnListFragmentInteractionListener) {
            mListener = context
        } else {
            throw RuntimeException(
                context.toString()
                        + " must implement OnListFragmentInteractionListener"
            )
        }
    }

    override fun onDetach()
    {
        super.onDetach()
        mListener = null
        // A fresh NetBase built with this fragment cancels the requests registered under it, such
        // as the clear-history query.
        NetBase(this, activity).cancelAll()
    }

    interface OnListFragmentInteractionListener {
        fun onListFragmentInteraction(trap: Trap, item: ActivityLog?)
    }

    /**
     * Edit opens the full action dialog and share opens the share-only variant. Other items return
     * false so the toolbar's default handling still applies.
     */
    private val toolbarListener = Toolbar.OnMenuItemClickListener { item: MenuItem ->
        when (item.itemId) {
            R.id.action_edit -> {
                slideUpDialogFragment = SlideUpDialogFragment.newInstance(dialogListener, false, false, showClearHistory())
                slideUpDialogFragment?.show(activity!!.supportFragmentManager, "swap")
                return@OnMenuItemClickListener true
            }
            R.id.action_share -> {
                slideUpDialogFragment = SlideUpDialogFragment.newInstance(dialogListener, false, true, false)
                slideUpDialogFragment?.show(activity!!.supportFragmentManager, "swap")
                return@OnMenuItemClickListener true
            }
            else -> {
                return@OnMenuItemClickListener false
            }
        }
    }

    /**
     * Each action dismisses the slide-up dialog first, so it does not stay above the screen or
     * dialog it opens.
     */
    internal val dialogListener: SlideUpDialogFragment.OnMenuItemClickListener = object :
        SlideUpDialogFragment.OnMenuItemClickListener {

        override fun onInfoClicked(view: View)
        {
            slideUpDialogFragment?.dismiss()
            // Sends a one-element list with the current trap; the refresh in onResume reloads the
            // data when the user comes back.
            val intent = PreferencesActivity.createLaunchIntent(activity, listOf(trap))
            startActivityForResult(intent, ActivityRequestEnum.PREFERENCE.id)
        }
        override fun onEditDeviceNameClicked(view: View) {
            slideUpDialogFragment?.dismiss()
            (activity as MainActivity).replaceFragment(NameTrap.newInstance(trap, true), 0, true)
        }
        override fun onChangeNetworkClicked(view: View) {
            slideUpDialogFragment?.dismiss()
            (activity as MainActivity).replaceFragment( PressPower.newInstance(), 0, true)

        }
        override fun onClearHistoryClicked(view: View)
        {
            slideUpDialogFragment?.dismiss()
            // Clearing is irreversible from here, so it is confirmed first.
            val alert = AlertDialog.Builder(activity)
            alert.setTitle(R.string.ClearHistory)
            alert.setMessage(R.string.AreYouSure)

            alert.setNegativeButton(getString(R.string.Cancel).toUpperCase(Locale.getDefault()), null)
            alert.setPositiveButton(getString(R.string.YesImSure).toUpperCase(Locale.getDefault()), object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, whichButton: Int) {
                    // Tagged with the fragment, so onDetach cancels it.
                    val query = ActivityLogQuery(this@ActivityLogFragment, activity)
                    query.addListener(object : NetBase.NetListener
                    {
                        override fun onSuccess(response: JSONObject) {
                            // refresh rebuilds the list and hides the progress bar through its own
                            // paths.
                            refresh()
                        }

                        override fun onFailure(responseCode: Int, error: NetAPIResponse) {
                            showProgressBar(false)
                            showError(responseCode, error, false)
                        }
                    })
                    this@ActivityLogFragment.showProgressBar(true)
                    // With no trap the history of all traps is cleared.
                    if (trap != null) {
                        query.clearhistory(trap)
                    } else {
                        query.clearallhistory()
                    }
                }
            })

            (activity as MainActivity).dialog = alert.create();
            (activity as MainActivity).dialog.show();
        }
        override fun onRemoveTrapClicked(view: View)
        {
            slideUpDialogFragment?.dismiss()
            val alert = AlertDialog.Builder(activity)
            alert.setTitle(R.string.RemoveTrap)
            alert.setMessage(R.string.AreYouSure)

            alert.setNegativeButton(getString(R.string.Cancel).toUpperCase(Locale.getDefault()), null)
            alert.setPositiveButton(getString(R.string.YesImSure).toUpperCase(Locale.getDefault()), DialogInterface.OnClickListener {dialog, whichButton ->
                val query = TrapQuery(tag, context)
                query.addListener(object : NetBase.NetListener
                {
                    override fun onSuccess(response: JSONObject) {
                        // After the deletion the trap's screen no longer applies, so the app moves
                        // to the traps list. The nullable cast tolerates a fragment that has lost
                        // its activity.
                        showProgressBar(false)
                        (activity as MainActivity?)?.showWorkflow(R.id.nav_traps)
                    }

                    override fun onFailure(responseCode: Int, error: NetAPIResponse) {
                        showProgressBar(false)
                        showError(responseCode, error, false)
                    }
                })
                showProgressBar(true)
                query.delete(trap)
            })

            (activity as MainActivity).dialog = alert.create();
            (activity as MainActivity).dialog.show();
        }
        // Uses the last report date of the trap loaded by the latest refresh. This action is
        // offered only when the menu check in refresh found that date.
        override fun onShareFacebookClicked(view: View) {
            slideUpDialogFragment?.dismiss()

            val content : ShareLinkContent = ShareLinkContent.Builder()
                .setContentTitle("Rodent Caught")
                .setContentDescription(String.format(getString(R.string.share_message),
                    String.format(getString(R.string.lastActivityValue),
                        StringFormat.getFormattedDateYear(trap!!.trapstatistics.last_report_date),
                        StringFormat.getFormattedTime(trap!!.trapstatistics.last_report_date))))
                .setContentUrl(Uri.parse("http://company.example"))
                .build()

            val shareDialog : ShareDialog= ShareDialog(activity as Activity)

            // A new CallbackManager is created for each share; the toasts report success, cancel
            // or error.
            shareDialog.registerCallback(CallbackManager.Factory.create(), object : FacebookCallback<Sharer.Result> {
                override fun onSuccess(result: Sharer.Result) {
                    Toast.makeText(activity as Context, "Share Success", Toast.LENGTH_SHORT).show()
                }

                override fun onCancel() {
                    Toast.makeText(activity as Context, "Share Cancelled", Toast.LENGTH_SHORT).show()
                }

                override fun onError(exception: FacebookException) {
                    Toast.makeText(activity as Context, exception.message, Toast.LENGTH_LONG).show()
                    exception.printStackTrace()
                }
            })

            // If the share dialog cannot show link content, nothing happens after the dialog is
            // dismissed.
            if(ShareDialog.canShow(ShareLinkContent::class.java)) {
                ShareDialog.show(this@ActivityLogFragment, content)
            }
        }
        // Prefers an installed Twitter app and posts to its ACTION_SEND activity directly.
        // Otherwise it opens the web tweet page with the same text.
        override fun onShareTwitterClicked(view: View) {
            slideUpDialogFragment?.dismiss()

            val tweetIntent : Intent = Intent()
            tweetIntent.action = Intent.ACTION_SEND
            tweetIntent.putExtra(Intent.EXTRA_TEXT, String.format(getString(R.string.share_message),
                String.format(getString(R.string.lastActivityValue),
                    StringFormat.getFormattedDateYear(trap!!.trapstatistics.last_kill_date),
                    StringFormat.getFormattedTime(trap!!.trapstatistics.last_kill_date))))
            tweetIntent.type = "text/plain"
            var tweetSuccess = false
            val packManager = activity!!.packageManager
            // Lists every activity that accepts ACTION_SEND with text/plain; the loop below looks
            // for the Twitter package among them.
            val activityList: List<ResolveInfo> = packManager.queryIntentActivities(tweetIntent, 0)
            for (i in activityList.indices) {
                val app = activityList[i]
                if (app.activityInfo.packageName.contains("com.twitter.android")) {
                    tweetSuccess = true
                    val intent = Intent()
                    intent.component = ComponentName(app.activityInfo.packageName, app.activityInfo.name)
                    intent.putExtra(Intent.EXTRA_TEXT, String.format(getString(R.string.share_message),
                        String.format(getString(R.string.lastActivityValue),
                            StringFormat.getFormattedDateYear(trap!!.trapstatistics.last_report_date),
                            StringFormat.getFormattedTime(trap!!.trapstatistics.last_report_date))))
                    intent.action = Intent.ACTION_SEND
                    intent.type = "text/*"
                    startActivity(intent)
                    // Only the first matching Twitter activity is launched.
                    break
                }
            }
            // Runs only when no installed Twitter activity was found.
            if (!tweetSuccess) {
                val webIntent = Intent(
                    Intent.ACTION_VIEW, Uri
                        .parse("https://twitter.com/intent/tweet?text=" +
                                String.format(getString(R.string.share_message),
                                    String.format(getString(R.string.lastActivityValue),
                                        StringFormat.getFormattedDateYear(trap!!.trapstatistics.last_report_date),
                                        StringFormat.getFormattedTime(trap!!.trapstatistics.last_report_date)))
                        )
                )
                startActivity(webIntent)
            }
        }
    }
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // totalScroll is a running sum of every dy since the list got its adapter, which shows
            // it from the top.
            totalScroll += dy

            // fade the trap name while the first row is visible
            if (recyclerView.layoutManager!!.findViewByPosition(0) != null) {
                val view: View = recyclerView.layoutManager!!.findViewByPosition(0)!!
                val textView = view.findViewById<View>(R.id.trapName)
                // Opacity falls linearly over the first 100 px of scroll: totalScroll 40 gives
                // 0.6, and 100 or more gives 0. Scrolling back up raises it again. It is updated
                // only while row 0 is laid out.
                textView?.alpha = Math.max((100f - totalScroll.toFloat()) / 100f, 0f)
            }
        }
    }

    /**
     * Throws if used before onCreateView has set _binding.
     */
    internal val binding get() = _binding!!

    companion object {
        /**
         * Argument keys shared by newInstance and onCreate.
         */
        private const val ARG_TRAP = "trap"
        private const val ARG_COLUMN_COUNT = "column-count"

        @JvmStatic
        fun newInstance(trap: Trap?, columnCount: Int): ActivityLogFragment {
            val fragment = ActivityLogFragment()
            val args = Bundle()
            args.putString(ARG_TRAP, CustomGson.get().toJson(trap))
            args.putInt(ARG_COLUMN_COUNT, columnCount)
            fragment.arguments = args
            return fragment
        }
    }
    override fun onPause() {
        super.onPause()
        // Stops the swipe spinner when the fragment leaves the screen; refresh in onResume starts
        // loading again.
        binding.swipeContainer.isRefreshing = false
        binding.swipeContainer.destroyDrawingCache()
        binding.swipeContainer.clearAnimation()
    }
}
