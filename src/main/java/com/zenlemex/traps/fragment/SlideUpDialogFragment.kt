/*
 * Shows a bottom-sheet menu whose contents are driven by data binding. newInstance stores the
 * listener and option flags directly on the fragment instance. onCreateView later inflates the
 * layout and hands the listener and the sharing and clear-history-only flags to the binding. The
 * layout then calls the OnMenuItemClickListener methods with the tapped view.
 */
package com.zenlemex.traps.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zenlemex.traps.databinding.FragmentSlideUpDialogBinding

class SlideUpDialogFragment : BottomSheetDialogFragment() {
    /**
     * Set in onCreateView and read through binding.
     */
    private var _binding: FragmentSlideUpDialogBinding? = null
    private var mListener: OnMenuItemClickListener? = null
    private var showClearHistory = false
    private var showOnlyClearHistory = false
    private var showSharing = false

    // Only valid once onCreateView has run.
    private val binding get() = _binding!!

    /**
     * The layout is inflated without being attached to container, and the returned root is
     * attached by the fragment. The listener and flags are read only here, so they must be set
     * before the view is created.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        _binding = FragmentSlideUpDialogBinding.inflate(inflater, container, false)
        binding.setListener(mListener)
        binding.setShowSharing(showSharing)
        binding.setShowOnlyClearHistory(showOnlyClearHistory)

        return binding.root
    }

    interface OnMenuItemClickListener {
        fun onClearHistoryClicked(view: View)
        fun onRemoveTrapClicked(view: View)
        fun onChangeNetworkClicked(view: View)
        fun onEditDeviceNameClicked(view: View)
        fun onInfoClicked(view: View)
        fun onShareFacebookClicked(view: View)
        fun onShareTwitterClicked(view: View)
    }

    companion object {
        /**
         * The factory for this dialog. A null listener is passed to the binding unchanged.
         */
        fun newInstance(
            listener: OnMenuItemClickListener?, showOnlyClearHistory: Boolean,
            showSharing: Boolean, showClearHistory: Boolean
        ): SlideUpDialogFragment {

            val fragment = SlideUpDialogFragment()
            fragment.mListener = listener
            fragment.showOnlyClearHistory = showOnlyClearHistory
            fragment.showSharing = showSharing
            fragment.showClearHistory = showClearHistory
            return fragment
        }
    }
}
