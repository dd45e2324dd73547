/*
 * Each test starts the host in setUp and stops it in tearDown, signs in either with Host.signIn
 * before building an activity or with TrapListTest.startSignedIn, then drives the UI by clicks and
 * checks which fragment fills content_main. shown flushes pending fragment transactions first, so
 * the lookup sees the latest replace. navRow waits for the drawer list to lay out the requested
 * row before reading it.
 */
package com.zenlemex.traps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlemex.traps.fragment.ActivityLogFragment;
import com.zenlemex.traps.fragment.HomeFragment;
import com.zenlemex.traps.fragment.TrapFragment;
import com.zenlemex.traps.fragment.WebViewFragment;
import com.zenlemex.traps.provider.MainLifecycleHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The signed-in start, the home cards, the navigation drawer and sign out from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Robolectric's application, cast to the app class so sign out can be checked through the
     * stored user and token.
     */
    private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    @After
    public void tearDown() {
        Host.stop();
    }

    private static Fragment shown(MainActivity main) {
        // Fragment replaces are committed asynchronously; executing them first makes the lookup
        // see the newest fragment.
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getSupportFragmentManager().findFragmentById(R.id.content_main);
    }

    private static View navRow(MainActivity main, int position) {
        RecyclerView menu = main.findViewById(R.id.menu_item_recycler);
        // findViewByPosition sees only laid-out rows, so it waits until the drawer has more
        // children than position.
        Host.await(() -> menu.getChildCount() > position);
        return menu.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void signedInStartShowsTheTrapList() throws Exception {
        Host.signIn("alice@example.com", "trapper1");
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Builds MainActivity from the intent the launch screen started, reproducing the hand-off
        // from launch to main.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(launch).getNextStartedActivity()).setup().get();
        assertTrue(launch.isFinishing());
        assertTrue(shown(main) instanceof TrapFragment);
        RecyclerView list = main.findViewById(R.id.list);
        // Waits until the adapter holds more than a single item.
        assertTrue(Host.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1));
    }

    @Test
    public void homeCardsOpenTheTrapsAndTheWebPages() throws Exception {
        LaunchActivity signedOut = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        signedOut.findViewById(R.id.smartkill).performClick();
        assertEquals(View.GONE, signedOut.container.getVisibility());
        assertEquals(View.GONE, signedOut.appbar.getVisibility());

        MainActivity main = TrapListTest.startSignedIn("alice@example.com", "trapper1");
        // Drawer row 0 opens the home screen.
        navRow(main, 0).performClick();
        assertTrue(shown(main) instanceof HomeFragment);

        int[] cards = {R.id.pestlibrary, R.id.productlibrary, R.id.learningcenter, R.id.solutionfinder};
        String[] titles = {"Pest Library", "Product Library", "Know More", "Solution Finder"};
        String[] pages = {"pest_library", "product_library", "know_more", "solution_finder"};
        for (int i = 0; i < cards.length; i++) {
            main.findViewById(cards[i]).performClick();
            assertTrue(shown(main) instanceof WebViewFragment);
            assertEquals(titles[i], main.getTitle().toString());
            WebView web = main.findViewById(R.id.webView);
            // Each card loads its page under the local server's pages path; the shadow WebView
            // records the URL rather than fetching it.
            assertEquals("http://127.0.0.1:18080/pages/" + pages[i], shadowOf(web).getLastLoadedUrl());
            // Back returns to the home cards, so each card is tried from the same screen.
            main.onBackPressed();
            assertTrue(shown(main) instanceof HomeFragment);
        }

        main.findViewById(R.id.smartkill).performClick();
        assertTrue(shown(main) instanceof TrapFragment);
    }

    @Test
    public void drawerSwitchesWorkflowsAndHighlightsTheRow() throws Exception {
        MainActivity main = TrapListTest.startSignedIn("alice@example.com", "trapper1");
        int selected = ContextCompat.getColor(main, R.color.brand_grey);
        // Row 1, the trap list, starts highlighted because the signed-in start shows it.
        assertEquals(selected, ((ColorDrawable) navRow(main, 1).getBackground()).getColor());

        navRow(main, 2).performClick();
        assertTrue(shown(main) instanceof ActivityLogFragment);
        // Awaited because the highlight moves after the click; the previous row's color drops to
        // 0, transparent.
        assertTrue(Host.await(() -> ((ColorDrawable) navRow(main, 2).getBackground()).getColor() == selected));
        assertEquals(0, ((ColorDrawable) navRow(main, 1).getBackground()).getColor());
        assertEquals("History", ((TextView) navRow(main, 2).findViewById(R.id.text)).getText().toString());

        navRow(main, 4).performClick();
        // Row 4 starts the preferences screen as its own activity rather than a fragment.
        assertEquals(PreferencesActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** A home screen given an outside page opens it once, not again when the activity is recreated. */
    @Test
    public void homeWithAnOutsideUrlOpensItOnceAndRecreationForgetsTheDestroyedActivity() throws Exception {
        Host.signIn("alice@example.com", "trapper1");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The home fragment given an outside URL hands it to the system as an ACTION_VIEW intent,
        // checked below.
        controller.get().replaceFragment(HomeFragment.newInstance("https://pests.example/mice"), 0, false);
        assertTrue(shown(controller.get()) instanceof HomeFragment);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://pests.example/mice", opened.getDataString());

        MainActivity first = controller.get();
        // The fragment comes back after recreation, but no second intent is started, so the URL
        // opens only once.
        controller.recreate();
        assertTrue(shown(controller.get()) instanceof HomeFragment);
        assertNull(shadowOf(app).getNextStartedActivity());
        // The lifecycle handler now points at the new activity, not the destroyed one.
        assertTrue(MainLifecycleHandler.getCurrentActivity() != first);
        controller.pause().stop().destroy();
        // After destroy no current activity is kept.
        assertNull(MainLifecycleHandler.getCurrentActivity());
    }

    @Test
    public void signOutFromTheDrawerClearsTheUserAndShowsSignIn() throws Exception {
        MainActivity main = TrapListTest.startSignedIn("alice@example.com", "trapper1");
        // Row 5 is sign out, which asks for confirmation first.
        navRow(main, 5).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Idling lets the work posted by the confirm click finish before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(app.getCurrentUser());
        // The token ends as an empty string, not null.
        assertEquals("", app.getAuthToken());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
