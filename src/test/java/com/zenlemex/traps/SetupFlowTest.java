/*
 * Drives MainActivity under Robolectric through the trap-setup screens against the server that
 * Host starts. Each step waits for a fragment in R.id.content_main before touching its views.
 * toScan walks from a trap-list button past PressPower and PressWifi to ScanTrap, and
 * findTypedCode types CODE and waits for the trap's networks on SelectWifiFragment. Robolectric
 * gaps are filled by hand: joinWifi sets the phone's current Wi-Fi, trapNetworkAvailable fires the
 * app's network callbacks, scan posts a decode result to the scanner, and ShadowTrapNetwork
 * resolves names through the JVM. Server state is read and changed through ApiServer.state() under
 * the ApiServer.class lock.
 */
package com.zenlemex.traps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.CompoundBarcodeView;
import com.zenlemex.traps.fragment.TrapFragment;
import com.zenlemex.traps.fragment.setup.Connecting;
import com.zenlemex.traps.fragment.setup.EnterPassword;
import com.zenlemex.traps.fragment.setup.ManualWifi;
import com.zenlemex.traps.fragment.setup.ManuallyEnterTrap;
import com.zenlemex.traps.fragment.setup.NameTrap;
import com.zenlemex.traps.fragment.setup.PressPower;
import com.zenlemex.traps.fragment.setup.PressWifi;
import com.zenlemex.traps.fragment.setup.ScanTrap;
import com.zenlemex.traps.fragment.setup.SelectWifiFragment;
import com.zenlemex.traps.fragment.setup.TrapPlacementFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import replacement.ApiServer;

/** Adding a trap: from the empty trap list through the setup screens to the listed trap. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SetupFlowTest.ShadowTrapNetwork.class)
public class SetupFlowTest {
    /**
     * The code every test adds. "VICTOR-" + CODE is the trap's own network name, and its 15
     * characters are the length at which manual entry enables Find.
     */
    private static final String CODE = "WM123456AB12345";

    /** The phone resolves the trap's address on the trap's network, which Robolectric's Network does not. */
    @Implements(Network.class)
    public static class ShadowTrapNetwork extends ShadowNetwork {
        @Implementation
        protected InetAddress[] getAllByName(String host) throws UnknownHostException {
            // Ignores which Network the lookup was made on and resolves through the JVM, so
            // lookups on the fake network from trapNetworkAvailable succeed.
            return InetAddress.getAllByName(host);
        }
    }

    /**
     * Kept so a test can pause and resume the activity, as when the user comes back from Wi-Fi
     * settings.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Host is started and signed in before the activity is built, since setup() runs it
        // straight through to onResume.
        Host.start();
        Host.signIn("carol@example.com", "trapper3");
        // Granted up front so camera and location permission checks pass without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        Host.stop();
    }

    /** Runs the main looper, its clock moving on (animations, delayed retries and polls), until cond holds. */
    private boolean await(BooleanSupplier cond) {
        // Each poll advances the paused main looper 250 ms before testing cond, so posted delays
        // and animations finish without real waiting.
        return Host.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return cond.getAsBoolean();
        });
    }

    private Fragment current() {
        // Null until a fragment has been added to the content container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_main);
    }

    private <T extends Fragment> T on(Class<T> screen) {
        assertTrue("waiting for " + screen.getSimpleName() + ", on " + current(),
                await(() -> screen.isInstance(current()) && current().isResumed()));
        return screen.cast(current());
    }

    private View view(int id) {
        // Searches only the current fragment's views, giving null for ids outside it.
        return current().getView().findViewById(id);
    }

    private void click(int id) {
        View in = view(id);
        // Falls back to the whole activity for ids outside the fragment. performClick returns
        // false when no listener ran, so a dead button fails here.
        assertTrue((in != null ? in : activity.findViewById(id)).performClick());
    }

    private void joinWifi(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        // The connection info set here is what WifiManager reports as the current network.
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    /** The system grants the network the app requested: its onAvailable, which Robolectric never calls. */
    private void trapNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Waits until the app has registered a callback, meaning it has requested the network.
        assertTrue(await(() -> !shadowOf(cm).getNetworkCallbacks().isEmpty()));
        // Iterates over a copy because a callback may unregister itself or register another while
        // it runs.
        for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(shadowOf(cm).getNetworkCallbacks())) {
            // Every callback gets the same network with id 1, whose lookups ShadowTrapNetwork
            // handles.
            callback.onAvailable(ShadowNetwork.newInstance(1));
        }
    }

    /** From a button on the trap list through the power and Wi-Fi button steps to the scan screen. */
    private void toScan(int button) {
        click(button);
        on(PressPower.class);
        click(R.id.btnNext);
        on(PressWifi.class);
        click(R.id.btnNext);
        on(ScanTrap.class);
    }

    /** Types the code on the scan screen's manual entry and looks it up; returns the trap's networks. */
    private RecyclerView findTypedCode() {
        click(R.id.enterCodeManually);
        on(ManuallyEnterTrap.class);
        ((EditText) view(R.id.pin_entry_simple)).setText(CODE);
        click(R.id.find);
        on(SelectWifiFragment.class);
        // The networks are listed only once the requested network is granted.
        trapNetworkAvailable();
        RecyclerView rows = (RecyclerView) view(R.id.list);
        // Three rows are expected. The first test shows row 0 as the secured HomeNet and row 2 as
        // an open network.
        assertTrue(await(() -> rows.getChildCount() == 3));
        return rows;
    }

    private static JsonObject stored(String kind, int id) {
        synchronized (ApiServer.class) {
            // Linear search by id. It holds the lock the tests use to keep the server from
            // answering, and returns null when no entry has that id.
            for (JsonElement e : ApiServer.state().getAsJsonArray(kind)) {
                if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
            }
            return null;
        }
    }

    private static JsonObject trap7() {
        // The trap entry that the setup with CODE updates.
        return stored("traps", 7);
    }

    @Test
    public void addsTheTrapFromGetStartedToTheList() {
        on(TrapFragment.class);
        // The popup for an empty trap list must show before setup starts.
        assertTrue(await(() -> view(R.id.showNoTrapsConnectedPopup).getVisibility() == View.VISIBLE));
        WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi is switched off so the assertion after toScan can show that setup turns it back
        // on.
        wifi.setWifiEnabled(false);
        // The phone is already on the trap's network, so the scan leads straight to the network
        // list.
        joinWifi("VICTOR-" + CODE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(51.5);
        here.setLongitude(-0.12);
        // This last known location becomes the trap's stored location, checked by latitude at the
        // end.
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        toScan(R.id.getStarted);
        assertTrue(wifi.isWifiEnabled());
        RecyclerView rows = findTypedCode();
        assertTrue(((MainApplication) activity.getApplication()).getServerTime() > 0);
        assertEquals("HomeNet", ((TextView) rows.getChildAt(0).findViewById(R.id.ssid)).getText().toString());
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.lock).getVisibility());
        assertEquals(View.GONE, rows.getChildAt(2).findViewById(R.id.lock).getVisibility());

        // The locked HomeNet row leads to the password screen. An open row goes straight to
        // Connecting, as in later tests.
        rows.getChildAt(0).performClick();
        on(EnterPassword.class);
        ((EditText) view(R.id.password)).setText("homepass1");
        click(R.id.btnNext);
        on(Connecting.class);
        // Connecting requests the trap's network again and needs it granted before naming.
        trapNetworkAvailable();
        on(NameTrap.class);
        ((TextView) view(R.id.name)).setText("Pantry");
        click(R.id.btnNext);
        on(TrapPlacementFragment.class);
        click(R.id.btnDone);

        on(TrapFragment.class);
        RecyclerView list = (RecyclerView) view(R.id.list);
        // The list must grow to two rows, with the new trap at index 1.
        assertTrue(await(() -> list.getChildCount() == 2));
        assertEquals("Pantry", ((TextView) list.getChildAt(1).findViewById(R.id.trapName)).getText().toString());
        JsonObject trap = trap7();
        assertEquals(3, trap.get("owner").getAsInt());
        assertEquals("Pantry", trap.get("name").getAsString());
        assertEquals("HomeNet", trap.get("ssid").getAsString());
        // The location is stored as its own entry, found through the trap's location id. A delta
        // of 0 requires exactly 51.5.
        assertEquals(51.5, stored("locations", trap.get("location").getAsInt()).get("latitude").getAsDouble(), 0);
    }

    @Test
    public void scannedCodeWaitsForTheTrapsNetworkThenListsItsNetworks() throws Exception {
        toScan(R.id.fab);
        // No Wi-Fi was joined, so the scan leads to ManualWifi, which names the trap's network for
        // the user to join.
        scan(CODE);

        on(ManualWifi.class);
        assertEquals("VICTOR-" + CODE, ((TextView) view(R.id.ssid)).getText().toString());
        click(R.id.btnNext);
        // Next sends the user to the system Wi-Fi settings.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        joinWifi("VICTOR-" + CODE);
        // Joining happens while the app is away. Pausing and resuming lets it check the current
        // network again and move on.
        controller.pause().resume();

        on(SelectWifiFragment.class);
        trapNetworkAvailable();
        RecyclerView rows = (RecyclerView) view(R.id.list);
        assertTrue(await(() -> rows.getChildCount() == 3));
    }

    /** The camera's decoder hands its result to the scanner view's handler, as it does on a phone. */
    private void scan(String code) throws Exception {
        CompoundBarcodeView scanner = (CompoundBarcodeView) view(R.id.zxing_barcode_scanner);
        // BarcodeView's private resultHandler receives decode results. Reflection reaches it
        // because the camera decoder does not run here.
        Field handler = BarcodeView.class.getDeclaredField("resultHandler");
        handler.setAccessible(true);
        // The Result has no raw bytes or points, and the BarcodeResult has no source image. Only
        // the text and format are used.
        BarcodeResult scanned = new BarcodeResult(new Result(code, null, null, BarcodeFormat.QR_CODE), null);
        ((Handler) handler.get(scanner.getBarcodeView()))
                .obtainMessage(com.google.zxing.client.android.R.id.zxing_decode_succeeded, scanned).sendToTarget();
    }

    @Test
    public void aCodeThatIsNotFoundCanBeScannedAgain() throws Exception {
        toScan(R.id.fab);
        // A code the server does not know brings up a dialog. Dismissing it must leave the scanner
        // ready for the next code.
        scan("WM000000XX00000");
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null));
        ShadowDialog.getLatestDialog().dismiss();
        scan(CODE);
        on(ManualWifi.class);
    }

    /** The trap cannot be reached on its network: setup fails and offers help and another try. */
    @Test
    public void failedSetupOffersRetry() {
        joinWifi("VICTOR-" + CODE);
        toScan(R.id.fab);
        // Row 2 is open, so no password is asked and setup goes straight to Connecting.
        findTypedCode().getChildAt(2).performClick();
        on(Connecting.class);
        // Points the trap address at port 1 on loopback, so attempts to reach the trap there fail.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("trap_address", "127.0.0.1:1").commit();
        // The network is granted three times in a row. The help and retry assertions below are
        // checked only after all three.
        for (int i = 0; i < 3; i++) trapNetworkAvailable();

        assertTrue(await(() -> view(R.id.connectionHelp).getVisibility() == View.VISIBLE));
        assertEquals(View.VISIBLE, view(R.id.retry).getVisibility());
    }

    @Test
    public void trapOfAnotherAccountIsRefused() {
        synchronized (ApiServer.class) {
            // Under the lock, trap 7 is reassigned to account 1 before setup begins.
            trap7().addProperty("owner", 1);
        }
        joinWifi("VICTOR-" + CODE);
        toScan(R.id.fab);
        findTypedCode().getChildAt(2).performClick();
        on(Connecting.class);
        trapNetworkAvailable();

        assertTrue(await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.access_denied), shadowOf(dialog).getTitle().toString());
        // The positive button returns to the trap list.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        on(TrapFragment.class);
        // The refused setup leaves the trap's owner unchanged on the server.
        assertEquals(1, trap7().get("owner").getAsInt());
    }

    @Test
    public void codeEntryAddsDashesAndEnablesFindOnlyWhenComplete() {
        toScan(R.id.fab);
        click(R.id.enterCodeManually);
        on(ManuallyEnterTrap.class);
        EditText code = (EditText) view(R.id.pin_entry_simple);
        View find = view(R.id.find);
        assertFalse(find.isEnabled());
        // Typing 14 lowercase characters one by one gives upper case with a dash after the 5th and
        // 10th, and Find stays off.
        for (char c : "wm123456ab1234".toCharArray()) code.append(String.valueOf(c));
        assertEquals("WM123-456AB-1234", code.getText().toString());
        assertFalse(find.isEnabled());
        // The 15th character completes the code and enables Find.
        code.append("5");
        assertTrue(find.isEnabled());
        // A 16th character is dropped, so the text stays at 17 characters including the two
        // dashes.
        code.append("6");
        assertEquals("WM123-456AB-12345", code.getText().toString());
        // Deleting index 16 removes the final 5, leaving 14 code characters, so Find turns off
        // again.
        code.getText().delete(16, 17);
        assertFalse(find.isEnabled());
    }
}
