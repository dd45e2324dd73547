package com.zenlemex.traps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.zenlemex.traps.fragment.setup.PressPower;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import replacement.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class TrapListTest {
    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    @After
    public void tearDown() {
        Host.stop();
    }

    @Test
    public void listShowsTrapsAndPullToRefreshFetchesAgain() throws Exception {
        MainActivity main = startSignedIn("alice@example.com", "trapper1");
        List<View> rows = trapRows(main, 3);
        assertEquals("Kitchen", text(rows.get(0), R.id.trapName));
        assertEquals("HomeNet", text(rows.get(0), R.id.ssid));
        assertEquals("85%", text(rows.get(0), R.id.percentage));
        assertEquals("Garage", text(rows.get(1), R.id.trapName));
        assertEquals("Basement", text(rows.get(2), R.id.trapName));
        assertTrue(belowAppBar(main, rows.get(0)));
        // Three traps (four rows with the header) take the small row layout.
        assertEquals(dp(main, 56), rows.get(0).findViewById(R.id.type).getLayoutParams().width);

        synchronized (ApiServer.class) {
            trap(3).remove("owner");
        }
        pullToRefresh(main.findViewById(R.id.swipeContainer));
        rows = trapRows(main, 2);
        assertFalse(((SwipeRefreshLayout) main.findViewById(R.id.swipeContainer)).isRefreshing());
        assertEquals("Garage", text(rows.get(1), R.id.trapName));
        assertEquals(dp(main, 96), rows.get(0).findViewById(R.id.type).getLayoutParams().width);

        // The last traps leave the account: the earlier rows go with them.
        synchronized (ApiServer.class) {
            trap(1).remove("owner");
            trap(2).remove("owner");
        }
        pullToRefresh(main.findViewById(R.id.swipeContainer));
        RecyclerView list = main.findViewById(R.id.list);
        assertTrue(Host.await(() -> main.findViewById(R.id.showNoTrapsConnectedPopup).getVisibility() == View.VISIBLE));
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void emptyListOffersGetStartedAndCancel() throws Exception {
        MainActivity main = startSignedIn("carol@example.com", "trapper3");
        View popup = main.findViewById(R.id.showNoTrapsConnectedPopup);
        assertTrue(Host.await(() -> popup.getVisibility() == View.VISIBLE));

        main.findViewById(R.id.getStarted).performClick();
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_main) instanceof PressPower);

        main.onBackPressed();
        View shown = main.findViewById(R.id.showNoTrapsConnectedPopup);
        assertTrue(Host.await(() -> shown.getVisibility() == View.VISIBLE));
        main.findViewById(R.id.cancel).performClick();
        assertEquals(View.GONE, shown.getVisibility());
    }

    /** The rows' states: connection lost (no report for 25 hours) over caught over low battery. */
    @Test
    public void rowsTellConnectionLostCaughtAndLowBattery() throws Exception {
        synchronized (ApiServer.class) {
            stats(1).addProperty("last_report_date", hoursAgo(24));
            stats(1).addProperty("battery_level", 20);
            stats(2).addProperty("battery_level", 5);
            stats(3).addProperty("last_report_date", hoursAgo(26));
        }
        MainActivity main = startSignedIn("alice@example.com", "trapper1");
        List<View> rows = trapRows(main, 3);

        View low = rows.get(0);
        assertEquals(main.getString(R.string.replaceBatteries), text(low, R.id.replaceBatteries));
        assertEquals(View.VISIBLE, low.findViewById(R.id.replaceBatteries).getVisibility());
        assertEquals(View.GONE, low.findViewById(R.id.showRodentCaught).getVisibility());
        assertTrue(low.findViewById(R.id.type).isEnabled());

        View caught = rows.get(1);
        assertEquals(View.VISIBLE, caught.findViewById(R.id.showRodentCaught).getVisibility());
        assertEquals(main.getString(R.string.rodentCaught), text(caught, R.id.activityName));
        assertEquals(View.GONE, caught.findViewById(R.id.replaceBatteries).getVisibility());

        View lost = rows.get(2);
        assertEquals(main.getString(R.string.connectionLost), text(lost, R.id.replaceBatteries));
        assertFalse(lost.findViewById(R.id.type).isEnabled());
        assertEquals("", text(lost, R.id.percentage));
        assertEquals(View.GONE, lost.findViewById(R.id.activityName).getVisibility());
    }

    // ---- the host's part and helpers shared with ActivityLogTest and TrapMenuTest

    /** Signs in, starts the app at its launcher and builds the MainActivity that the launcher starts. */
    static MainActivity startSignedIn(String user, String password) throws Exception {
        Host.signIn(user, password);
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent intent = shadowOf(launch).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, intent).setup().visible().get();
    }

    /** Waits for the trap list to show count traps and returns their rows (the header left out). */
    static List<View> trapRows(MainActivity main, int count) {
        assertTrue(Host.await(() -> {
            RecyclerView list = main.findViewById(R.id.list);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == count + 1
                    && list.getChildCount() == count + 1 && main.findViewById(R.id.pbProgress).getVisibility() == View.GONE;
        }));
        RecyclerView list = main.findViewById(R.id.list);
        List<View> rows = new ArrayList<>();
        for (int i = 1; i <= count; i++) rows.add(list.findViewHolderForAdapterPosition(i).itemView);
        return rows;
    }

    /**
     * A finger pulls the list down and lets go. The spinner's settle animation, at whose end the
     * layout tells its listener, runs only as a screen draws, which Robolectric does not do: the
     * host tells the listener as the animation's end would.
     */
    static void pullToRefresh(SwipeRefreshLayout swipe) throws Exception {
        long t = SystemClock.uptimeMillis();
        float x = swipe.getWidth() / 2f;
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 50; y <= 1000; y += 50) swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 1000, 0));
        assertTrue(swipe.isRefreshing());
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** True when the row starts at or below the bottom edge of the app bar that overlays the content. */
    static boolean belowAppBar(MainActivity main, View row) {
        int[] rowAt = new int[2];
        int[] barAt = new int[2];
        row.getLocationInWindow(rowAt);
        main.appbar.getLocationInWindow(barAt);
        return rowAt[1] >= barAt[1] + main.appbar.getHeight();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** True when a visible TextView under root shows this text. */
    static boolean shows(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return false;
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
        }
        return false;
    }

    static int dp(MainActivity main, int dp) {
        return Math.round(dp * main.getResources().getDisplayMetrics().density);
    }

    static JsonObject trap(long id) {
        for (com.google.gson.JsonElement e : ApiServer.state().getAsJsonArray("traps")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) return e.getAsJsonObject();
        }
        throw new AssertionError("no trap " + id);
    }

    static JsonObject stats(long id) {
        return trap(id).getAsJsonObject("trapstatistics");
    }

    static String hoursAgo(int hours) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(System.currentTimeMillis() - hours * 3600000L));
    }
}
