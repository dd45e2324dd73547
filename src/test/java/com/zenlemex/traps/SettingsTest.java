/*
 * Walks the signed-in settings reached from MainActivity's drawer and the signed-out settings
 * reached from LoginActivity. It checks what PreferencesActivity shows and what reaches the
 * replacement server. Rows are found by title in the ListView behind the framework
 * PreferenceFragment and tapped through performItemClick. shown() flushes fragment transactions
 * and idles the main looper, and the helpers call it after actions so the fragment in content_main
 * is current. recreate replaces prefs, so the helpers read the newest activity.
 */
package com.zenlemex.traps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenlemex.traps.fragment.Settings.About;
import com.zenlemex.traps.fragment.Settings.AddEmail;
import com.zenlemex.traps.fragment.Settings.PreferencesFragment;
import com.zenlemex.traps.fragment.Settings.Terms;
import com.zenlemex.traps.fragment.Settings.TrapInfo;
import com.zenlemex.traps.model.ActivityResultEnum;
import com.zenlemex.traps.model.Trap;
import com.zenlemex.traps.widget.CaratPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

import replacement.ApiServer;

/** Settings as a signed-in user opens them from the drawer, the signed-out settings, and reset data. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    private MainActivity main;
    /**
     * Kept so the settings result can be handed back to MainActivity.
     */
    private Intent settingsIntent;
    private PreferencesActivity prefs;
    /**
     * Kept so recreate can rebuild the activity as a configuration change would.
     */
    private ActivityController<PreferencesActivity> prefsController;

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    @After
    public void tearDown() {
        Host.stop();
    }

    private void openSignedIn() throws Exception {
        // Signs in as Alice and starts MainActivity through TrapListTest's helper.
        main = TrapListTest.startSignedIn("alice@example.com", "trapper1");
        RecyclerView menu = main.findViewById(R.id.menu_item_recycler);
        // Waits until more than four drawer rows are bound, so position 4 has a view to click.
        Host.await(() -> menu.getChildCount() > 4);
        menu.getLayoutManager().findViewByPosition(4).performClick();
        settingsIntent = shadowOf(main).getNextStartedActivity();
        // visible() attaches the window, so list rows are laid out and can be reached as children
        // later.
        prefsController = Robolectric.buildActivity(PreferencesActivity.class, settingsIntent).setup().visible();
        prefs = prefsController.get();
    }

    /** A configuration change, such as turning the phone: the system recreates the activity and its screens. */
    private void recreate() {
        // The controller destroys the activity and builds a new one from its saved state. The old
        // prefs reference points at the destroyed instance, hence the reassignment.
        prefsController.recreate();
        prefs = prefsController.get();
        shown();
    }

    private Fragment shown() {
        // executePendingTransactions applies fragment commits at once; idling then runs what they
        // posted to the looper.
        prefs.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return prefs.getFragmentManager().findFragmentById(R.id.content_main);
    }

    private int position(String title) {
        shown();
        ListView list = prefs.findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // String.valueOf compares the CharSequence title as text, and turns a null title into
            // "null" instead of throwing.
            if (title.equals(String.valueOf(((Preference) list.getAdapter().getItem(i)).getTitle()))) return i;
        }
        // -1 means no row has that title; row maps it to null for the absence checks.
        return -1;
    }

    private Preference row(String title) {
        int i = position(title);
        return i < 0 ? null : (Preference) ((ListView) prefs.findViewById(android.R.id.list)).getAdapter().getItem(i);
    }

    /**
     * Fails with the row's title in the message when it is missing, then calls the item-click
     * listener at that position as a tap on the row would.
     */
    private void tap(String title) {
        int i = position(title);
        assertTrue("no row " + title, i >= 0);
        ((ListView) prefs.findViewById(android.R.id.list)).performItemClick(null, i, 0);
        shown();
    }

    /** Back on a phone pops the framework back stack; Robolectric's Activity.onBackPressed only finishes. */
    private void back() {
        // The pop runs synchronously, so the next tap already sees the list.
        prefs.getFragmentManager().popBackStackImmediate();
    }

    private static JsonObject profile() {
        synchronized (ApiServer.class) {
            // deepCopy gives a snapshot, so comparisons made after the lock is released do not
            // read JSON a request is changing.
            return ApiServer.state().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonObject("profile").deepCopy();
        }
    }

    /**
     * Builds the expected emailAddresses array; JsonArray equality compares elements in order, so
     * order matters.
     */
    private static JsonArray addresses(String... a) {
        JsonArray array = new JsonArray();
        for (String s : a) array.add(s);
        return array;
    }

    /**
     * The add and update screens share this field and the given button.
     */
    private void typeEmailAndTap(String address, int button) {
        ((EditText) prefs.findViewById(R.id.txtEmail)).setText(address);
        prefs.findViewById(button).performClick();
        shown();
    }

    @Test
    public void notificationSwitchSavesTheProfile() throws Exception {
        openSignedIn();
        assertTrue(shown() instanceof PreferencesFragment);
        // Both the login address and the extra address appear as rows while notifications are on.
        assertTrue(row("alice@example.com") != null && row("alice.work@example.com") != null);
        assertEquals("+15551230001", String.valueOf(row("Mobile number").getSummary()));

        tap("New products");
        // The switch saves through a request, so the test waits on the server profile. The other
        // fields keeping their seeded values show the save did not clear them.
        assertTrue(Host.await(() -> profile().get("notify_new_products").getAsBoolean()));
        assertTrue(profile().get("notify_kill_alerts").getAsBoolean());
        assertEquals("+15551230001", profile().get("telephone_number").getAsString());

        tap("Enable notifications");
        assertTrue(Host.await(() -> !profile().get("notifications_enabled").getAsBoolean()
                && !profile().get("email_notifications_enabled").getAsBoolean()));
        // With notifications off, the dependent rows are gone.
        assertNull(row("New products"));
        assertNull(row("alice.work@example.com"));
    }

    @Test
    public void emailAddressesAreAddedUpdatedAndDeletedAndInvalidOnesRefused() throws Exception {
        openSignedIn();
        tap("Add e-mail address");
        assertTrue(shown() instanceof AddEmail);
        // "alice at home" is refused locally and the AddEmail screen stays.
        typeEmailAndTap("alice at home", R.id.btnNext);
        assertEquals(prefs.getString(R.string.invalidEmailAddress), ((TextView) prefs.findViewById(R.id.lblEmailError)).getText().toString());
        assertTrue(shown() instanceof AddEmail);

        typeEmailAndTap("alice.home@example.com", R.id.btnNext);
        // The new address is appended after the existing extra one; the login address is not part
        // of this array.
        assertTrue(Host.await(() -> profile().get("emailAddresses").equals(addresses("alice.work@example.com", "alice.home@example.com"))));
        assertTrue(shown() instanceof PreferencesFragment);

        tap("alice.work@example.com");
        // Tapping an existing address opens the same screen in update mode, with the button
        // relabelled.
        assertEquals(prefs.getString(R.string.update), ((TextView) prefs.findViewById(R.id.btnNext)).getText().toString());
        typeEmailAndTap("alice.office@example.com", R.id.btnNext);
        // The update replaces the address in place, keeping it ahead of the home address.
        assertTrue(Host.await(() -> profile().get("emailAddresses").equals(addresses("alice.office@example.com", "alice.home@example.com"))));

        tap("alice.office@example.com");
        prefs.findViewById(R.id.btnDelete).performClick();
        assertTrue(Host.await(() -> profile().get("emailAddresses").equals(addresses("alice.home@example.com"))));
        assertNull(row("alice.office@example.com"));
    }

    @Test
    public void editScreensRecreatedMidEditStillSave() throws Exception {
        openSignedIn();
        tap("Add e-mail address");
        // Recreating mid-edit checks that the AddEmail screen is restored and still saves.
        recreate();
        assertTrue(shown() instanceof AddEmail);
        typeEmailAndTap("alice.home@example.com", R.id.btnNext);
        assertTrue(Host.await(() -> profile().get("emailAddresses").equals(addresses("alice.work@example.com", "alice.home@example.com"))));

        tap("Mobile number");
        recreate();
        // The phone editor is a group whose first child is the text field and whose second is the
        // save control.
        ViewGroup phone = prefs.findViewById(R.id.phoneNumber);
        ((EditText) phone.getChildAt(0)).setText("+15557654321");
        phone.getChildAt(1).performClick();
        assertTrue(Host.await(() -> "+15557654321".equals(profile().get("telephone_number").getAsString())));
    }

    @Test
    public void mobileNumberIsSavedAndPasswordResetSent() throws Exception {
        openSignedIn();
        tap("Mobile number");
        ViewGroup phone = prefs.findViewById(R.id.phoneNumber);
        assertEquals("+15551230001", ((EditText) phone.getChildAt(0)).getText().toString());
        ((EditText) phone.getChildAt(0)).setText("+15557654321");
        phone.getChildAt(1).performClick();
        assertTrue(Host.await(() -> "+15557654321".equals(profile().get("telephone_number").getAsString())));
        // The row summary changes only after the save returns.
        assertTrue(Host.await(() -> "+15557654321".equals(String.valueOf(row("Mobile number").getSummary()))));

        ListView list = prefs.findViewById(android.R.id.list);
        // getChildAt(2) is the third row currently laid out, not adapter position 2. The test
        // expects it to be the password row, whose confirmation sends a reset for the signed-in
        // address.
        list.getChildAt(2).findViewById(android.R.id.title).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertTrue(Host.await(() -> {
            synchronized (ApiServer.class) {
                JsonArray resets = ApiServer.state().getAsJsonArray("password_resets");
                return resets.size() == 1 && "alice@example.com".equals(resets.get(0).getAsJsonObject().get("email").getAsString());
            }
        }));
        assertTrue(Host.await(() -> prefs.getString(R.string.CheckEmail).equals(LoginActivityTest.dialogMessage())));
    }

    @Test
    public void trapInformationTermsAboutAndVersionShow() throws Exception {
        openSignedIn();
        assertTrue(row("Version 1.0") != null);
        tap("Trap information");
        assertTrue(shown() instanceof TrapInfo);
        RecyclerView traps = prefs.findViewById(R.id.list);
        // Four children are one header row plus three traps, so child 1 below is the first trap.
        assertTrue(Host.await(() -> traps.getChildCount() == 4));
        assertEquals("Kitchen", ((TextView) traps.getChildAt(1).findViewById(R.id.name)).getText().toString());

        back();
        tap("Terms and privacy");
        assertTrue(shown() instanceof Terms);
        back();
        tap("About the app");
        assertTrue(shown() instanceof About);
        assertTrue(((TextView) prefs.findViewById(R.id.aboutBody)).getText().length() > 0);

        // A carat row made in code binds the carat layout too.
        CaratPreference carat = new CaratPreference(prefs);
        // A CaratPreference made in code, with content_main as the parent for inflating its row.
        assertTrue(carat.getView(null, prefs.findViewById(R.id.content_main)).findViewById(R.id.carat) != null);

        // A trap that has not reported yet has no statistics; its information still shows.
        Trap fresh = new Trap();
        // The trap has only a name. createLaunchIntent opens PreferencesActivity straight on the
        // information for the given traps.
        fresh.name = "Attic";
        PreferencesActivity info = Robolectric.buildActivity(PreferencesActivity.class,
                PreferencesActivity.createLaunchIntent(app, Collections.singletonList(fresh))).setup().visible().get();
        RecyclerView rows = info.findViewById(R.id.list);
        // Two children: the header row and the single trap.
        assertTrue(Host.await(() -> rows.getChildCount() == 2));
        assertEquals("Attic", ((TextView) rows.getChildAt(1).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void signedOutSettingsOfferTheEnvironmentAndVersionOnly() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        launch.findViewById(R.id.nav_signin).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(launch).getNextStartedActivity()).setup().visible().get();
        // Five taps on the version label open the signed-out settings.
        for (int i = 0; i < 5; i++) login.findViewById(R.id.lblVersion).performClick();
        prefs = Robolectric.buildActivity(PreferencesActivity.class, shadowOf(login).getNextStartedActivity()).setup().visible().get();

        // The environment and version rows show; the account rows below do not.
        assertTrue(row("API environment") != null && row("Version 1.0") != null);
        assertNull(row("Password"));
        assertNull(row("Notifications"));
    }

    @Test
    public void resetDataSignsOutToTheSignInScreen() throws Exception {
        openSignedIn();
        tap("Reset data");
        // Reset data finishes at once with SIGN_OUT and clears both the user and the token.
        assertTrue(prefs.isFinishing());
        assertEquals(ActivityResultEnum.SIGN_OUT.getId(), shadowOf(prefs).getResultCode());
        assertNull(app.getCurrentUser());
        assertEquals("", app.getAuthToken());

        // Delivering that result to MainActivity makes it start LoginActivity.
        shadowOf(main).receiveResult(settingsIntent, shadowOf(prefs).getResultCode(), null);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
