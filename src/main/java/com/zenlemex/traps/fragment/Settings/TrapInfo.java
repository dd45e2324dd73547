/*
 * Lists the current user's traps, taken either from a list passed in the fragment's arguments or
 * from a server query. newInstance writes a supplied list as JSON into the argument bundle and
 * onCreate parses it back, so the list survives when the fragment manager recreates the fragment.
 * onCreateView binds the views, then shows that list; if no list was given and the application has
 * a current user, it calls refresh instead, which runs a TrapQuery and fills the same views. On
 * both paths an empty list shows the no-traps view and no adapter is set.
 */
package com.zenlemex.traps.fragment.Settings;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.zenlemex.traps.CustomGson;
import com.zenlemex.traps.MainApplication;
import com.zenlemex.traps.R;
import com.zenlemex.traps.model.Trap;
import com.zenlemex.traps.model.User;
import com.zenlemex.traps.net.NetAPIResponse;
import com.zenlemex.traps.net.NetBase;
import com.zenlemex.traps.net.TrapQuery;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A fragment showing information about the user's traps.
 */
public class TrapInfo extends Fragment {

    private static final String ARG_COLUMN_COUNT = "column-count";
    private static final String ARG_TRAPS = "traps";
    /**
     * Read from the arguments in onCreate; it stays 1 only when the fragment has no arguments.
     */
    private int mColumnCount = 1;
    /**
     * Null means no list was supplied and onCreateView may fetch one; an empty list means the user
     * has no traps.
     */
    private List<Trap> mTraps = null;
    RecyclerView recyclerView;
    View showNoTrapsConnected;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public TrapInfo() {
    }

    /**
     * ARG_TRAPS is left unset, so onCreate gets a null string, Gson turns it into a null list, and
     * the view falls back to a server fetch.
     */
    public static TrapInfo newInstance(int columnCount) {
        TrapInfo fragment = new TrapInfo();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    public static TrapInfo newInstance(List<Trap> traps, int columnCount) {
        TrapInfo fragment = new TrapInfo();
        Bundle args = new Bundle();

        String trapsStr = CustomGson.get().toJson(traps);
        args.putString(ARG_TRAPS, trapsStr);
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);

            // The TypeToken keeps the List<Trap> element type, which erasure would drop, so Gson
            // builds Trap objects rather than generic maps.
            Type trapListType = new TypeToken<List<Trap>>() {}.getType();
            mTraps = CustomGson.get().fromJson(getArguments().getString(ARG_TRAPS), trapListType);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trapinfo_list, container, false);

        // Set up the list
        recyclerView = view.findViewById(R.id.list);
        showNoTrapsConnected = view.findViewById(R.id.showNoTrapsConnected);
        final Context context = view.getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // The cast requires the application object to be a MainApplication.
        MainApplication application = (MainApplication)getActivity().getApplication();
        User user = application.getCurrentUser();

        // A supplied list takes priority over a fetch. With no list and no current user, the
        // layout is returned as inflated and nothing is loaded.
        if (mTraps != null) {
            if (mTraps.size() == 0) {
                showNoTrapsConnected.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setAdapter(new TrapInfoRecyclerViewAdapter(getActivity(), mTraps));
                showNoTrapsConnected.setVisibility(View.GONE);
            }

            showProgressBar(false);
        } else if (user != null) {
            showProgressBar(true);

            refresh();
        }

        return view;
    }

    private void refresh() {
        // Load the traps from the server and show them in the list
        TrapQuery query = new TrapQuery(getTag(), getActivity());
        query.addListener(new NetBase.NetListener() {
            @Override
            public void onSuccess(JSONObject obj) {
                // A missing or non-array results field is sent to onFailure as a 400, so the
                // progress indicator is still cleared.
                JSONArray results = obj.optJSONArray("results");
                if (results == null) {
                    NetAPIResponse netAPIResponse = new NetAPIResponse();
                    netAPIResponse.setResponseMessage("Invalid payload");
                    onFailure(HttpURLConnection.HTTP_BAD_REQUEST, netAPIResponse);
                    return;
                }

                Type trapType = new TypeToken<List<Trap>>() {
                }.getType();
                List<Trap> traps = CustomGson.get().fromJson(results.toString(), trapType);

                // The reply can arrive after the fragment is detached, when getActivity() may be
                // null and these views are no longer shown.
                if (isAdded()) {
                    if (traps.size() == 0) {
                        showNoTrapsConnected.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setAdapter(new TrapInfoRecyclerViewAdapter(getActivity(), traps));
                        showNoTrapsConnected.setVisibility(View.GONE);
                    }

                    showProgressBar(false);
                }
            }

            @Override
            public void onFailure(int statusCode, NetAPIResponse netAPIResponse) {
                // A failure only clears the progress indicator; the list keeps whatever it showed
                // before.
                showProgressBar(false);
            }
        });

        showProgressBar(true);
        query.get();
    }

    public void showProgressBar(boolean show) {
    }
}
