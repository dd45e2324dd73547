package com.zenlemex.traps;

import static com.zenlemex.traps.ActivityLogTest.confirm;
import static com.zenlemex.traps.ActivityLogTest.history;
import static com.zenlemex.traps.ActivityLogTest.row;
import static com.zenlemex.traps.ActivityLogTest.openHistory;
import static com.zenlemex.traps.ActivityLogTest.sheet;
import static com.zenlemex.traps.TrapListTest.shows;
import static com.zenlemex.traps.TrapListTest.startSignedIn;
import static com.zenlemex.traps.TrapListTest.text;
import static com.zenlemex.traps.TrapListTest.trap;
import static com.zenlemex.traps.TrapListTest.trapRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.zenlemex.traps.fragment.setup.NameTrap;
import com.zenlemex.traps.fragment.setup.PressPower;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.List;

import replacement.ApiServer;

/** The trap menu (slide-up sheet) of one trap's history, item by item. */
@RunWith(RobolectricTestRunner.class)
public class TrapMenuTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Host.start();
        main = startSignedIn("alice@example.com", "trapper1");
    }

    @After
    public void tearDown() {
        Host.stop();
    }

    /** Opens the Kitchen trap's history and its menu from the toolbar's kabob. */
    private View kitchenMenu() {
        openHistory(main, 0);
        main.findViewById(R.id.action_edit).performClick();
        return sheet(main);
    }

    @Test
    public void infoShowsThisTrapsInformation() {
        kitchenMenu().findViewById(R.id.info).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PreferencesActivity.class.getName(), started.intent.getComponent().getClassName());
        PreferencesActivity info = Robolectric.buildActivity(PreferencesActivity.class, started.intent).setup().visible().get();
        View screen = info.getWindow().getDecorView();
        assertTrue(Host.await(() -> shows(screen, "Kitchen")));
        assertTrue(shows(screen, "WM100001AA00001"));
    }

    @Test
    public void renameSavesTheNewName() {
        kitchenMenu().findViewById(R.id.editDeviceName).performClick();
        TrapListTest.idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_main) instanceof NameTrap);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TextView name = main.findViewById(R.id.name);
        assertEquals("Kitchen", name.getText().toString());
        name.setText("Pantry");
        main.findViewById(R.id.btnNext).performClick();

        assertTrue(Host.await(() -> main.findViewById(R.id.list) != null
                && shows(main.findViewById(R.id.list), "Pantry")));
        synchronized (ApiServer.class) {
            assertEquals("Pantry", trap(1).get("name").getAsString());
        }
    }

    /** The phone is turned while the system asks for location; the grant then reaches a recreated screen. */
    @Test
    public void locationGrantedToARecreatedRenameScreenKeepsIt() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        main = controller.get();
        kitchenMenu().findViewById(R.id.editDeviceName).performClick();
        TrapListTest.idle();
        main.findViewById(R.id.btnNext).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();

        controller.recreate();
        main = controller.get();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        TrapListTest.idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_main) instanceof NameTrap);
    }

    @Test
    public void changeNetworkStartsTheSetupFlow() {
        kitchenMenu().findViewById(R.id.changeNetwork).performClick();
        TrapListTest.idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_main) instanceof PressPower);
    }

    @Test
    public void clearHistoryClearsThisTrapsHistoryOnly() {
        View menu = kitchenMenu();
        RecyclerView.Adapter<?> before = ((RecyclerView) main.findViewById(R.id.recyclerView)).getAdapter();
        menu.findViewById(R.id.clearHistory).performClick();
        confirm(main);

        RecyclerView list = history(main, before);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("0", text(row(list, 1), R.id.totalkills));
        int left = 0;
        synchronized (ApiServer.class) {
            for (JsonElement log : ApiServer.state().getAsJsonArray("activitylogs")) {
                assertFalse(log.getAsJsonObject().get("trap").getAsLong() == 1);
                left++;
            }
        }
        assertEquals(6, left);
    }

    @Test
    public void leavingBeforeTheClearIsDoneKeepsTheTrapList() {
        kitchenMenu().findViewById(R.id.clearHistory).performClick();
        // The server answers only once the user has gone back to the list.
        synchronized (ApiServer.class) {
            confirm(main);
            main.onBackPressed();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }

        List<View> rows = trapRows(main, 3);
        assertEquals("Kitchen", text(rows.get(0), R.id.trapName));
    }

    @Test
    public void removeTrapGoesBackToTheListWithoutIt() {
        kitchenMenu().findViewById(R.id.removeTrap).performClick();
        confirm(main);

        List<View> rows = trapRows(main, 2);
        assertEquals("Garage", text(rows.get(0), R.id.trapName));
        synchronized (ApiServer.class) {
            assertFalse(trap(1).has("owner"));
        }
    }

    @Test
    public void shareOffersFacebookAndTwitter() {
        openHistory(main, 1);
        main.findViewById(R.id.action_share).performClick();
        View menu = sheet(main);
        for (int id : new int[]{R.id.info, R.id.editDeviceName, R.id.changeNetwork, R.id.clearHistory, R.id.removeTrap}) {
            assertEquals(View.GONE, menu.findViewById(id).getVisibility());
        }
        assertEquals(View.VISIBLE, menu.findViewById(R.id.shareFacebook).getVisibility());
        menu.findViewById(R.id.shareTwitter).performClick();

        // No Twitter app here: the tweet opens in the browser.
        Intent tweet = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tweet.getAction());
        assertTrue(tweet.getDataString().startsWith("https://twitter.com/intent/tweet?text="));

        TrapListTest.idle();
        // Android grants a manifest's INTERNET permission at install.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        main.findViewById(R.id.action_share).performClick();
        View again = sheet(main);
        again.findViewById(R.id.shareFacebook).performClick();
        TrapListTest.idle();
        // Without the Facebook app the SDK's web dialog shares the link.
        assertEquals("com.facebook.FacebookActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
