/*
 * Shows the current user's traps in a pull-to-refresh list. The fragment fetches them with
 * TrapQuery on each resume where MainApplication has a current user, and on each swipe. A
 * successful reply has its "results" array parsed into Trap objects with Gson and stored on
 * MainApplication. A non-empty list gets a fresh TrapRecyclerViewAdapter; an empty one shows a
 * notice and a popup whose Get Started button opens PressPower. The host must be a MainActivity
 * that implements OnListFragmentInteractionListener, and that listener is handed to each adapter
 * so row taps reach the activity.
 */
package com.zenlemex.traps.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.zenlemex.traps.CustomGson;
import com.zenlemex.traps.MainActivity;
import com.zenlemex.traps.MainApplication;
import com.zenlemex.traps.R;
import com.zenlemex.traps.fragment.setup.PressPower;
import com.zenlemex.traps.model.Trap;
import com.zenlemex.traps.net.NetAPIResponse;
import com.zenlemex.traps.net.NetBase;
import com.zenlemex.traps.net.TrapQuery;
import com.zenlemex.traps.utility.SharedData;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrapFragment extends BaseFragment {

	SwipeRefreshLayout swipeContainer;
	RecyclerView recyclerView;
	View showNoTrapsConnected;
	View showNoTrapsConnectedPopup;
    TextView btnCancel;
    TextView btnGetStarted;
	
    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * A value of 1 or less gives a single-column LinearLayoutManager, and anything larger gives a
     * grid with that many columns.
     */
    private int mColumnCount = 1;
    private OnListFragmentInteractionListener mListener;
	private SharedData sharedData;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public TrapFragment() {
    }

    @SuppressWarnings("unused")
    public static TrapFragment newInstance(int columnCount) {
        TrapFragment fragment = new TrapFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// Each creation of this fragment clears the Wi-Fi setup flag and the stored trap SSID in
		// SharedData.
		sharedData = new SharedData(requireContext());
		sharedData.setIsWifiConfig(false);
		sharedData.setTrapSSID("");

        if (getArguments() != null) {
            // Bundle.getInt returns 0 for a missing key, so a bundle without the count falls into
            // the linear-list branch, just like the default of 1.
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ((MainActivity) getActivity()).showMenu("Victor", false, View.VISIBLE, R.menu.victor_trap, null);

        // The view fields are bound here and only used after this point, so onResume and refresh
        // depend on onCreateView having run.
        View view = inflater.inflate(R.layout.fragment_trap_list, container, false);

        swipeContainer = view.findViewById(R.id.swipeContainer);
		recyclerView = view.findViewById(R.id.list);
		showNoTrapsConnected = view.findViewById(R.id.showNoTrapsConnected);
		showNoTrapsConnectedPopup = view.findViewById(R.id.showNoTrapsConnectedPopup);
		btnCancel = view.findViewById(R.id.cancel);
		btnGetStarted = view.findViewById(R.id.getStarted);


		// Set the layout manager
		if (mColumnCount <= 1) {
			recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
		}
		else {
			recyclerView.setLayoutManager(new GridLayoutManager(view.getContext(), mColumnCount));
		}

        // A swipe runs the same refresh as onResume, and the spinner is stopped in both the
        // success and the failure callbacks.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
            	TrapFragment.this.refresh();
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

		// With no current user nothing is fetched, and the list keeps whatever adapter it already
		// had.
		MainApplication application = (MainApplication) getActivity().getApplication();
		if (application.getCurrentUser() != null) {
            showProgressBar(true);
			refresh();
        }

        // The listeners are set again on every resume; each call replaces the previous listener
        // rather than adding another.
        btnCancel.setOnClickListener(v -> {
			showNoTrapsConnectedPopup.setVisibility(View.GONE);
		});

		btnGetStarted.setOnClickListener(v -> {
			((MainActivity) getActivity()).replaceFragment(PressPower.newInstance(), 0, true);
		});
    }

    private void refresh() {
		// A new query and listener are built on every call, so overlapping swipes or resumes can
		// each deliver their own callback.
		TrapQuery trapQuery = new TrapQuery(getTag(), getContext());
		trapQuery.addListener(new NetBase.NetListener() {
			@Override
			public void onSuccess(JSONObject result) {
				JSONArray results = result.optJSONArray("results");
				// A reply without a "results" array is sent through onFailure as HTTP 400, so the
				// user sees an error and both progress indicators stop.
				if(results == null) {
					NetAPIResponse response = new NetAPIResponse();
					response.setResponseMessage("Invalid payload");
					onFailure(HttpURLConnection.HTTP_BAD_REQUEST, response);
					return;
				}
				// The anonymous TypeToken subclass keeps the generic List<Trap> type at runtime,
				// which Gson needs to build Trap elements rather than maps.
				Type listType = new TypeToken<List<Trap>>(){}.getType();
				List<Trap> traps = CustomGson.get().fromJson(results.toString(), listType);
				// The reply can arrive after the fragment is detached, when getActivity() would be
				// null, so the result is dropped at that point.
				if(!isAdded()) return;
				MainApplication application = (MainApplication) getActivity().getApplication();
				application.setTraps(traps);

				// An empty list shows both the inline notice and the popup and drops the rows
				// of an earlier refresh.
				if (traps.size() == 0) {
					recyclerView.setAdapter(null);
					showNoTrapsConnectedPopup.setVisibility(View.VISIBLE);
					showNoTrapsConnected.setVisibility(View.VISIBLE);
				} else {
					recyclerView.setAdapter(new TrapRecyclerViewAdapter(getActivity(), traps, mListener));
					showNoTrapsConnectedPopup.setVisibility(View.GONE);
					showNoTrapsConnected.setVisibility(View.GONE);
				}
				showProgressBar(false);
				swipeContainer.setRefreshing(false);
			}

			@Override
			public void onFailure(int statusCode, NetAPIResponse response) {
				showProgressBar(false);
				showError(statusCode, response, false);
				swipeContainer.setRefreshing(false);
			}
		});
		showProgressBar(true);
		trapQuery.get();
	}

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the listener fails at once rather than later
        // on the first row tap.
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
		// Pending requests are cancelled on detach, and the isAdded check in onSuccess covers any
		// reply already in flight.
		new NetBase(this, getActivity()).cancelAll();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stopping the refresh indicator and clearing its animation on pause keeps a half-finished
        // spinner from showing when the fragment comes back.
        swipeContainer.setRefreshing(false);
        swipeContainer.destroyDrawingCache();
        swipeContainer.clearAnimation();
    }

	/**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     * <p/>
     * See the Android Training lesson <a href=
     * "http://developer.android.com/training/basics/fragments/communicating.html"
     * >Communicating with Other Fragments</a> for more information.
     */
	public interface OnListFragmentInteractionListener {
		/**
		 * Called with the Trap whose row was tapped.
		 */
		void onListFragmentInteraction(Trap item);
	}
}
