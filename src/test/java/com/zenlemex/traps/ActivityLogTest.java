/*
 * Robolectric tests of the history screens: one trap's history reached from the trap list, the
 * all-traps history reached from the drawer and cleared through its menu, the reset pages opened
 * from a trap's header, and the header's states for low battery, a catch and a lost connection.
 * setUp fixes the clock and starts the host, tearDown stops it and restores the zone. The static
 * helpers at the end wait until the list or sheet has settled before returning views, so
 * assertions read rows from the finished load.
 */
package com.zenlemex.traps;

import static com.zenlemex.traps.TrapListTest.startSignedIn;
import static com.zenlemex.traps.TrapListTest.stats;
import static com.zenlemex.traps.TrapListTest.text;
import static com.zenlemex.traps.TrapListTest.trapRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.zenlemex.traps.fragment.ActivityLogFragment;
import com.zenlemex.traps.fragment.ResetTrapFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import replacement.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ActivityLogTest {
    /**
     * Saved so tearDown can restore the JVM-wide zone that setUp overrides.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        // The phone's zone puts its clock at midday, so that the seed's events 2-4 hours old fall
        // in one month on any date.
        int hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Worked example: at 09:00 UTC the offset is 12 - 9 = +3, giving GMT+03:00 where it is
        // midday; at 20:00 UTC it is GMT-08:00. %+03d keeps the sign and two digits.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 12 - hour)));
        Host.start();
    }

    @After
    public void tearDown() {
        Host.stop();
        TimeZone.setDefault(zone);
    }

    @Test
    public void tappedTrapShowsItsHeaderKillsMonthsAndEvents() throws Exception {
        MainActivity main = startSignedIn("alice@example.com", "trapper1");
        // Row 1 of the trap list is Garage, whose latest event is a catch.
        RecyclerView list = openHistory(main, 1);

        View header = row(list, 0);
        assertEquals("Garage", text(header, R.id.trapName));
        assertEquals(main.getString(R.string.rodentCaught), text(header, R.id.activityName));
        int content = main.findViewById(R.id.content_main).getHeight();
        // The header fills the content area less one 64 dp row, leaving room for the totals row
        // below it.
        assertEquals(content - TrapListTest.dp(main, 64), header.getLayoutParams().height);
        assertEquals("1", text(row(list, 1), R.id.totalkills));
        assertEquals(TrapListTest.dp(main, 64), row(list, 1).getHeight());
        // The per-trap totals row has no overflow menu; the all-traps history shows one, used in
        // the next test.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.kabab).getVisibility());

        // Newest first: the kill (red ring, date on the left), the battery event, then a month
        // header before the older month's install event.
        Date now = new Date();
        View kill = row(list, 2);
        assertEquals(View.VISIBLE, kill.findViewById(R.id.redRing).getVisibility());
        assertEquals(View.GONE, kill.findViewById(R.id.greyCircle).getVisibility());
        assertEquals(View.VISIBLE, kill.findViewById(R.id.leftLarge).getVisibility());
        // The expected date is taken three hours back, inside the seed's window, and formatted as
        // month/day.
        assertEquals(new SimpleDateFormat("M/d").format(new Date(now.getTime() - 3 * 3600000L)), text(kill, R.id.leftLarge));
        assertEquals("Garage", text(kill, R.id.rightSmall));
        assertEquals(list.getWidth(), kill.getWidth());
        View event = row(list, 3);
        assertEquals(View.GONE, event.findViewById(R.id.redRing).getVisibility());
        assertEquals(View.VISIBLE, event.findViewById(R.id.greyCircle).getVisibility());
        assertEquals("Garage", text(event, R.id.leftSmall));
        assertEquals(new SimpleDateFormat("MMMM yyyy").format(new Date(now.getTime() - 45 * 86400000L)), text(row(list, 4), R.id.date));
        // Six rows: header, totals, kill, battery event, month header and install event.
        assertEquals(6, list.getAdapter().getItemCount());

        assertNotNull(main.findViewById(R.id.action_share));
        assertNotNull(main.findViewById(R.id.action_edit));
    }

    @Test
    public void allTrapsHistoryClearsAllAfterConfirm() throws Exception {
        MainActivity main = startSignedIn("alice@example.com", "trapper1");
        // Makes sure the trap list has loaded before the drawer is used.
        trapRows(main, 3);
        // The toolbar's drawer button, then the drawer's History row.
        ArrayList<View> button = new ArrayList<>();
        main.findViewById(R.id.toolbar).findViewsWithText(button, main.getString(R.string.navigation_drawer_open), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        button.get(0).performClick();
        RecyclerView drawer = main.findViewById(R.id.menu_item_recycler);
        // Drawer position 2 is History.
        assertEquals("History", text(drawer.findViewHolderForAdapterPosition(2).itemView, R.id.text));
        drawer.findViewHolderForAdapterPosition(2).itemView.performClick();
        RecyclerView list = history(main, null);
        // In the all-traps history the totals row comes first, with no trap header, counting two
        // kills.
        assertEquals("2", text(row(list, 0), R.id.totalkills));
        assertTrue(TrapListTest.belowAppBar(main, row(list, 0)));
        assertEquals("Kitchen", text(row(list, 1), R.id.leftSmall));
        assertEquals("Garage", text(row(list, 2), R.id.rightSmall));
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.redRing).getVisibility());

        row(list, 0).findViewById(R.id.kabab).performClick();
        View sheet = sheet(main);
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.clearHistory).getVisibility());
        // For all traps the menu offers only clearing history; every per-trap action stays hidden.
        for (int id : new int[]{R.id.info, R.id.editDeviceName, R.id.changeNetwork, R.id.removeTrap, R.id.shareFacebook, R.id.shareTwitter}) {
            assertEquals(View.GONE, sheet.findViewById(id).getVisibility());
        }
        sheet.findViewById(R.id.clearHistory).performClick();
        confirm(main);

        // Passing the old adapter makes history wait for the reloaded list instead of returning
        // the stale one.
        list = history(main, list.getAdapter());
        // After clearing, only the totals row remains, with zero kills.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("0", text(row(list, 0), R.id.totalkills));
        synchronized (ApiServer.class) {
            for (JsonElement log : ApiServer.state().getAsJsonArray("activitylogs")) {
                // Every activity log left on the server belongs to trap 8; the other traps' logs
                // were deleted by the clear.
                assertEquals(8, log.getAsJsonObject().get("trap").getAsLong());
            }
        }
    }

    @Test
    public void showMeHowOpensTheResetPagesForTheTrapTypeAndCloseGoesBack() throws Exception {
        MainActivity main = startSignedIn("alice@example.com", "trapper1");
        View header = row(openHistory(main, 1), 0);
        header.findViewById(R.id.showMeHow).performClick();
        // The click replaces the fragment; idling lets the queued main-thread work run before the
        // checks.
        TrapListTest.idle();

        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_main) instanceof ResetTrapFragment);
        assertEquals("Reset Trap", main.getTitle().toString());
        ViewPager pager = main.findViewById(R.id.viewPager);
        // Garage's trap type picks these three reset pages: emptying, cleaning and baiting.
        String[] texts = {main.getString(R.string.rat_reset_empty_text), main.getString(R.string.reset_clean_text), main.getString(R.string.reset_bait_text)};
        assertEquals(3, pager.getAdapter().getCount());
        for (int page = 0; page < 3; page++) {
            // Passing false skips the scroll animation, so the page is current right after idling.
            pager.setCurrentItem(page, false);
            TrapListTest.idle();
            assertTrue(TrapListTest.shows(pager, texts[page]));
        }

        // On the reset screen the action_edit item acts as Close and returns to the history.
        main.findViewById(R.id.action_edit).performClick();
        TrapListTest.idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_main) instanceof ActivityLogFragment);
    }

    /** The trap header's states and the toolbar menu they choose (share only for a recent catch). */
    @Test
    public void headerTellsConnectionLostCaughtAndLowBattery() throws Exception {
        synchronized (ApiServer.class) {
            // Set before sign-in, so the first load of the trap at list row 0 already reports 20
            // percent.
            stats(1).addProperty("battery_level", 20);
        }
        MainActivity main = startSignedIn("alice@example.com", "trapper1");

        View low = row(openHistory(main, 0), 0);
        assertEquals(View.VISIBLE, low.findViewById(R.id.lowBatteryIcon).getVisibility());
        assertEquals(main.getString(R.string.replaceBatteries), text(low, R.id.replaceBatteries));
        assertEquals(View.GONE, low.findViewById(R.id.emptyTrap).getVisibility());
        assertNull(main.findViewById(R.id.action_share));
        // Back returns to the trap list so the next row can be opened.
        main.onBackPressed();

        View caught = row(openHistory(main, 1), 0);
        assertEquals(View.VISIBLE, caught.findViewById(R.id.emptyTrap).getVisibility());
        assertEquals(View.GONE, caught.findViewById(R.id.replaceBatteries).getVisibility());
        assertNotNull(main.findViewById(R.id.action_share));
        main.onBackPressed();

        View lost = row(openHistory(main, 2), 0);
        assertEquals(View.VISIBLE, lost.findViewById(R.id.connectionLostText).getVisibility());
        // For a lost trap the battery text view carries the connection-lost message instead.
        assertEquals(main.getString(R.string.connectionLost), text(lost, R.id.replaceBatteries));
        assertEquals(View.GONE, lost.findViewById(R.id.lowBatteryIcon).getVisibility());
        assertFalse(lost.findViewById(R.id.type).isEnabled());
        assertNull(main.findViewById(R.id.action_share));
        assertNotNull(main.findViewById(R.id.action_edit));
    }

    // ---- helpers shared with TrapMenuTest

    /** Taps the trap list's row at index and returns the trap's history list once shown. */
    static RecyclerView openHistory(MainActivity main, int index) {
        // Taps the row's child view, the part that opens the history.
        trapRows(main, 3).get(index).findViewById(R.id.child).performClick();
        return history(main, null);
    }

    /** Waits for the history to show a list other than before and returns it. */
    static RecyclerView history(MainActivity main, RecyclerView.Adapter<?> before) {
        assertTrue(Host.await(() -> {
            RecyclerView list = main.findViewById(R.id.recyclerView);
            // The progress bar must also be gone, so a list shown before loading ended is not
            // taken.
            return list != null && list.getAdapter() != null && list.getAdapter() != before
                    && main.findViewById(R.id.pbProgress).getVisibility() == View.GONE;
        }));
        return main.findViewById(R.id.recyclerView);
    }

    /** Scrolls the list to the row at position and returns its view (until the next scroll). */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // A row is bound only after a layout pass, so the holder can be null right after
        // scrolling; awaiting it avoids reading a missing row.
        assertTrue(Host.await(() -> list.findViewHolderForAdapterPosition(position) != null));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The slide-up menu on screen. */
    static View sheet(MainActivity main) {
        assertTrue(Host.await(() -> main.getSupportFragmentManager().findFragmentByTag("swap") != null));
        TrapListTest.idle();
        // The menu is a DialogFragment tagged swap; its dialog window's decor view holds the menu
        // rows.
        return ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("swap")).getDialog().getWindow().getDecorView();
    }

    /** Answers the confirm dialog's "Yes, I'm sure". */
    static void confirm(MainActivity main) {
        // main.dialog is the activity's own confirm dialog, shown by the clear-history tap.
        assertTrue(main.dialog.isShowing());
        main.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
