/*
 * Fetches activity log entries from the server, optionally limited to one trap, and passes them to
 * the listeners held by ProviderBase. The response's "results" array is parsed with Gson, sorted
 * by date and interleaved with MONTH_HEADER entries before notifySuccess delivers it. A response
 * without "results" is reported as a 400 failure with "Invalid payload", and query failures pass
 * their code and response through unchanged.
 */
package com.zenlemex.traps.provider;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.zenlemex.traps.CustomGson;
import com.zenlemex.traps.model.ActivityLog;
import com.zenlemex.traps.model.ActivityType;
import com.zenlemex.traps.model.Trap;
import com.zenlemex.traps.net.ActivityLogQuery;
import com.zenlemex.traps.net.NetAPIResponse;
import com.zenlemex.traps.net.NetBase;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityLogProvider extends ProviderBase<ActivityLog> {
    public ActivityLogProvider(Object tag, Context context) {
        super(tag, context);
    }


    /**
     * Delegates with a null trap, so the unfiltered query is sent.
     */
    public void getActivityLogs() {
        this.getActivityLogs(null);
    }


    public void getActivityLogs(final Trap trap) {
        ActivityLogQuery query = new ActivityLogQuery(this.getTag(), this.getContext());
        query.addListener(new NetBase.NetListener() {

            @Override
            public void onSuccess(JSONObject json) {
                // optJSONArray yields null when "results" is absent or not an array, which routes
                // to the 400 branch below.
                JSONArray js_array = json.optJSONArray("results");
                if (js_array != null) {
                    Type listType = new TypeToken<List<ActivityLog>>() {
                    }.getType();
                    List<ActivityLog> array_list = CustomGson.get().fromJson(js_array.toString(), listType);

                    // Reorders and grows array_list in place, so listeners receive the sorted list
                    // with header entries already inserted.
                    ActivityLogProvider.this.addMonthHeaders(array_list);

                    ActivityLogProvider.this.notifySuccess(array_list);
                } else {
                    NetAPIResponse response = new NetAPIResponse();
                    response.setResponseMessage("Invalid payload");
                    ActivityLogProvider.this.notifyFailure(HttpURLConnection.HTTP_BAD_REQUEST, response);
                }
            }

            @Override
            public void onFailure(int code, NetAPIResponse response) {
                ActivityLogProvider.this.notifyFailure(code, response);
            }
        });

        // A null trap selects the plain get; otherwise the trap is handed to the query.
        if (trap == null) {
            query.get();
        } else {
            query.get(trap);
        }
    }


    // Populate the list with MONTH_HEADER items that indicate where each month starts
    private void addMonthHeaders(List<ActivityLog> list) {
        // Make sure the collection is sorted
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyyMM", Locale.ENGLISH);
        Collections.sort(list, ActivityLog.Comparators.ByDateComparator);
        ListIterator<ActivityLog> listIterator = list.listIterator();
        ActivityLog prev = null;
        while (listIterator.hasNext()) {
            ActivityLog log = listIterator.next();
            // The first entry never gets a header; one is only inserted where two neighbours
            // differ in yyyyMM. For entries in months A, A, B the list becomes A, A, header(B), B,
            // and the header copies B's time stamp.
            if (prev != null) {
                String month = dateFormatter.format(log.time_stamp);
                String prevMonth = dateFormatter.format(prev.time_stamp);
                if (!month.equals(prevMonth)) {
                    ActivityLog monthHeader = new ActivityLog();
                    monthHeader.activity_type = ActivityType.MONTH_HEADER;
                    monthHeader.time_stamp = log.time_stamp;
                    // next() already stepped past log, so previous() moves back before it and
                    // add() places the header ahead of log; the following next() returns log
                    // again, leaving the cursor after it so the loop resumes with the next real
                    // entry.
                    listIterator.previous();
                    listIterator.add(monthHeader);
                    listIterator.next();
                }
            }
            prev = log;
        }
    }
}
