/*
 * Drives sign-in end to end as a user would. Each test opens LoginActivity from LaunchActivity's
 * sign-in button, types into the form and clicks, then waits in Host.await while the app's
 * requests reach the replacement server. Assertions read the screen (the current fragment, dialog
 * text, result code) and the server's JSON state. That state is read or changed inside
 * synchronized (ApiServer.class) blocks. openLogin sets launch and loginIntent, which are reused
 * to hand LoginActivity's result back or to reopen the form.
 */
package com.zenlemex.traps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zenlemex.traps.fragment.login.Login;
import com.zenlemex.traps.fragment.login.Terms;
import com.zenlemex.traps.fragment.login.Upgrade;
import com.zenlemex.traps.model.ActivityResultEnum;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import replacement.ApiServer;

/** Sign-in and its chain as a user meets them: LaunchActivity's sign-in, then LoginActivity. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Holds the token and user that the sign-in chain stores or clears; tests read it after the
     * chain ends.
     */
    private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    /**
     * Set by openLogin; later receives LoginActivity's result through receiveResult.
     */
    private LaunchActivity launch;
    /**
     * The intent LaunchActivity created for sign-in, kept so its result can be delivered and so
     * the form can be rebuilt from the same intent.
     */
    private Intent loginIntent;

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    @After
    public void tearDown() {
        Host.stop();
    }

    @Test
    public void signInByKeyboardActionReachesTrapListAndRemembersUsername() {
        LoginActivity login = openLogin();
        // Ticking remember-login before signing in is what makes the form reopened at the end of
        // this test come prefilled.
        login.findViewById(R.id.cbRememberLogin).performClick();
        type(login, "Alice@Example.com", "trapper1");
        EditText password = login.findViewById(R.id.txtPassword);
        // onCreateInputConnection fills this EditorInfo with the field's IME action.
        // performEditorAction then sends that same id, as the keyboard's action key does, instead
        // of clicking the sign-in button.
        EditorInfo keyboard = new EditorInfo();
        password.onCreateInputConnection(keyboard).performEditorAction(keyboard.actionId);

        // isFinishing turns true once LoginActivity has set its result and finished at the end of
        // the chain.
        assertTrue(Host.await(login::isFinishing));
        assertEquals(ActivityResultEnum.SIGN_IN.getId(), shadowOf(login).getResultCode());
        assertEquals("alice@example.com", app.getCurrentUser().username);
        // Alice already holds terms version 2, so her chain goes past the Terms screen without
        // stopping.
        assertEquals(2, app.getOperator().terms_version);
        // Robolectric does not pass results between separately built activities, so receiveResult
        // hands LaunchActivity the code LoginActivity set.
        shadowOf(launch).receiveResult(loginIntent, shadowOf(login).getResultCode(), null);
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        // The list fills from a request, so the test waits until the adapter reports the four
        // traps the server holds for this user.
        assertTrue(Host.await(() -> {
            RecyclerView traps = main.findViewById(R.id.list);
            return traps != null && traps.getAdapter() != null && traps.getAdapter().getItemCount() == 4;
        }));

        // A second LoginActivity from the same intent shows what the form restores. The lower-case
        // address proves it restores the stored name, not the typed text.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        assertEquals("alice@example.com", ((EditText) again.findViewById(R.id.txtUsername)).getText().toString());
    }

    @Test
    public void forgotPasswordSendsTheResetForAValidAddress() {
        LoginActivity login = openLogin();
        type(login, "bob@example.com", "");
        login.findViewById(R.id.lblForgotPassword).performClick();
        // Confirming the dialog sends the reset request; the app's reply dialog follows once the
        // server answers.
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();

        // dialogMessage returns null until a showing dialog has a message, so this keeps idling
        // while the request is in flight.
        assertTrue(Host.await(() -> login.getString(R.string.CheckEmail).equals(dialogMessage())));
        // Server state is shared with requests being answered while the test runs, so each access
        // here holds the ApiServer class lock.
        synchronized (ApiServer.class) {
            assertEquals("bob@example.com", ApiServer.state().getAsJsonArray("password_resets").get(0).getAsJsonObject().get("email").getAsString());
        }
    }

    @Test
    public void forgotPasswordOnlyExplainsForAnInvalidAddress() {
        LoginActivity login = openLogin();
        // "bob" fails the address check locally. The message is asserted at once, without waiting,
        // and no reset reaches the server.
        type(login, "bob", "");
        login.findViewById(R.id.lblForgotPassword).performClick();

        assertEquals(login.getString(R.string.ForgotPasswordEmailInvalid), dialogMessage());
        synchronized (ApiServer.class) {
            assertEquals(0, ApiServer.state().getAsJsonArray("password_resets").size());
        }
    }

    @Test
    public void upgradeOffersTheStoreAndLaterGoesOn() {
        // With ideal 2 and minimum 1, the build is offered an upgrade it may skip.
        // upgradeBelowTheMinimumHidesLater raises both bounds by one, so the same build falls
        // below the minimum.
        mobileApp(2, 1);
        LoginActivity login = openLogin();
        type(login, "alice@example.com", "trapper1");
        login.findViewById(R.id.btnSignIn).performClick();
        assertTrue(Host.await(() -> current(login) instanceof Upgrade));

        login.findViewById(R.id.update).performClick();
        // The update button opens this package's store page through a market: URI; the intent is
        // only recorded.
        assertEquals("market://details?id=com.zenlemex.traps", shadowOf(login).getNextStartedActivity().getDataString());
        // Later resumes the same sign-in chain, which ends with the SIGN_IN result.
        login.findViewById(R.id.later).performClick();
        assertTrue(Host.await(login::isFinishing));
        assertEquals(ActivityResultEnum.SIGN_IN.getId(), shadowOf(login).getResultCode());
    }

    @Test
    public void upgradeBelowTheMinimumHidesLater() {
        mobileApp(3, 2);
        LoginActivity login = openLogin();
        type(login, "alice@example.com", "trapper1");
        login.findViewById(R.id.btnSignIn).performClick();
        assertTrue(Host.await(() -> current(login) instanceof Upgrade));

        // Later is GONE rather than INVISIBLE, and the text switches to the required-update
        // wording.
        assertEquals(View.GONE, login.findViewById(R.id.later).getVisibility());
        assertEquals(login.getString(R.string.updateRequired), ((TextView) login.findViewById(R.id.updateText)).getText().toString());
    }

    @Test
    public void acceptingNewerTermsSavesThemAndSignsIn() {
        // Bob's stored terms version is 1, below the current 2, so his sign-in stops at Terms.
        LoginActivity login = signInToTerms();
        // Accept stays disabled until the consent toggle is ticked.
        assertFalse(login.findViewById(R.id.policyAccept).isEnabled());
        login.findViewById(R.id.consentToggler).performClick();
        login.findViewById(R.id.policyAccept).performClick();

        assertTrue(Host.await(login::isFinishing));
        assertEquals(ActivityResultEnum.SIGN_IN.getId(), shadowOf(login).getResultCode());
        // The accepted version reaches Bob's server profile before the activity finishes.
        assertEquals(2, profile("bob@example.com").get("terms_version").getAsInt());
    }

    @Test
    public void rejectingTermsReturnsToAFreshLogin() {
        LoginActivity login = signInToTerms();
        login.findViewById(R.id.policyReject).performClick();
        // Idling runs whatever the reject click queued on the main looper before the screen is
        // checked.
        shadowOf(login.getMainLooper()).idle();

        assertTrue(current(login) instanceof Login);
        // An empty back stack shows that Terms was removed, not just covered, so back cannot
        // return to it.
        assertEquals(0, login.getSupportFragmentManager().getBackStackEntryCount());
        assertFalse(login.isFinishing());
        assertEquals(1, profile("bob@example.com").get("terms_version").getAsInt());
        // Rejecting signs out: the token becomes the empty string rather than null, and the user
        // is cleared.
        assertEquals("", app.getAuthToken());
        assertNull(app.getCurrentUser());
        // Signed out, five taps open the signed-out settings.
        for (int i = 0; i < 5; i++) login.findViewById(R.id.lblVersion).performClick();
        PreferencesActivity preferences = Robolectric.buildActivity(PreferencesActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        shadowOf(preferences.getMainLooper()).idle();
        // isResumed shows that the preferences fragment actually came up in the signed-out
        // activity.
        assertTrue(preferences.getFragmentManager().findFragmentById(R.id.content_main).isResumed());
    }

    @Test
    public void fiveQuickTapsOpenTheEnvironmentChoice() {
        LoginActivity login = openLogin();
        View version = login.findViewById(R.id.lblVersion);
        for (int i = 0; i < 4; i++) version.performClick();
        // Four taps start nothing; the count only reaches the threshold on the fifth tap below.
        assertNull(shadowOf(login).getNextStartedActivity());
        version.performClick();
        Intent settings = shadowOf(login).getNextStartedActivity();
        assertEquals(PreferencesActivity.class.getName(), settings.getComponent().getClassName());

        PreferencesActivity preferences = Robolectric.buildActivity(PreferencesActivity.class, settings).setup().get();
        shadowOf(preferences.getMainLooper()).idle();
        PreferenceFragment fragment = (PreferenceFragment) preferences.getFragmentManager().findFragmentById(R.id.content_main);
        ListPreference environment = (ListPreference) fragment.findPreference(preferences.getString(R.string.preferences_key_api_environment));
        ListView list = fragment.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The environment row is found by identity in the adapter and clicked like a tap,
            // which opens its choice dialog.
            if (list.getAdapter().getItem(i) == environment) list.performItemClick(null, i, i);
        }
        // Advancing the paused clock by 100 ms runs work the click posted with a delay, before the
        // dialog is looked up.
        shadowOf(preferences.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Item 1 of the list dialog is expected to be the Staging entry that is checked below.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        shadowOf(preferences.getMainLooper()).idle();

        assertEquals("Staging", PreferenceManager.getDefaultSharedPreferences(app)
                .getString(preferences.getString(R.string.preferences_key_api_environment), null));
        // Choosing an environment leaves the app signed out with an empty token.
        assertEquals("", app.getAuthToken());
    }

    @Test
    public void formRefusesBadInputAndShowsTheServersRefusal() {
        LoginActivity login = openLogin();
        TextView error = login.findViewById(R.id.lblError);
        type(login, "alice@example.com", "");
        login.findViewById(R.id.btnSignIn).performClick();
        // An empty password is caught locally and reported in the shared error label.
        assertEquals(login.getString(R.string.invalidPassword), error.getText().toString());

        // "alice@" has no domain. The local address check stops it before any request, which the
        // empty tokens object below confirms.
        type(login, "alice@", "trapper1");
        login.findViewById(R.id.btnSignIn).performClick();
        assertEquals(login.getString(R.string.invalidEmailAddress), ((TextView) login.findViewById(R.id.lblEmailError)).getText().toString());
        synchronized (ApiServer.class) {
            assertEquals(0, ApiServer.state().getAsJsonObject("tokens").size());
        }

        type(login, "alice@example.com", "wrong");
        login.findViewById(R.id.btnSignIn).performClick();
        // The server's refusal text is shown word for word in the error label.
        assertTrue(Host.await(() -> "Unable to log in with provided credentials.".equals(error.getText().toString())));
        assertFalse(login.isFinishing());
    }

    @Test
    public void chainErrorsShowAMessageAndKeepTheUserOnLogin() throws Exception {
        // An empty version list.
        synchronized (ApiServer.class) {
            // The version step of the chain then has no entry to compare, and the app shows its
            // generic error dialog.
            ApiServer.state().getAsJsonArray("mobileapps").remove(0);
        }
        LoginActivity login = openLogin();
        type(login, "alice@example.com", "trapper1");
        login.findViewById(R.id.btnSignIn).performClick();
        assertTrue(Host.await(() -> login.getString(R.string.SorryUnexpectedError).equals(dialogMessage())));
        assertFalse(login.isFinishing());
        // The chain left its token behind; five taps still open the signed-out settings.
        for (int i = 0; i < 5; i++) login.findViewById(R.id.lblVersion).performClick();
        // Built from the intent the fifth tap recorded; the controller is kept so the activity can
        // be torn down before the next case.
        ActivityController<PreferencesActivity> opened = Robolectric.buildActivity(PreferencesActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        shadowOf(login.getMainLooper()).idle();
        PreferenceFragment settings = (PreferenceFragment) opened.get().getFragmentManager().findFragmentById(R.id.content_main);
        assertTrue(settings.findPreference(login.getString(R.string.preferences_key_api_environment)) != null);
        // Tearing down the preferences activity keeps it out of the scenarios that follow the
        // server reset.
        opened.pause().stop().destroy();

        // No user matching the e-mail: the username changed on the server while Upgrade was shown.
        ApiServer.reset();
        // The reset restores the seeded versions, so the upgrade is set again to pause the chain
        // on Upgrade and give a window to rename the user.
        mobileApp(2, 1);
        LoginActivity renamed = openLogin();
        type(renamed, "alice@example.com", "trapper1");
        renamed.findViewById(R.id.btnSignIn).performClick();
        assertTrue(Host.await(() -> current(renamed) instanceof Upgrade));
        synchronized (ApiServer.class) {
            // Renaming the user while Upgrade waits makes the later lookup by e-mail find no
            // match.
            ApiServer.state().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("username", "alice.archer@example.com");
        }
        renamed.findViewById(R.id.later).performClick();
        assertTrue(Host.await(() -> renamed.getString(R.string.SorryUnexpectedError).equals(dialogMessage())));
        assertFalse(renamed.isFinishing());

        // The server refuses the terms save: the session was ended on the server meanwhile.
        ApiServer.reset();
        LoginActivity refused = signInToTerms();
        synchronized (ApiServer.class) {
            // Replacing the tokens map with an empty object ends every session, so the next
            // authorised request gets the server's "Invalid token." message.
            ApiServer.state().add("tokens", new JsonObject());
        }
        refused.findViewById(R.id.consentToggler).performClick();
        refused.findViewById(R.id.policyAccept).performClick();
        assertTrue(Host.await(() -> "Invalid token.".equals(dialogMessage())));
        assertFalse(refused.isFinishing());
        // The refused save leaves Bob's terms version at 1.
        assertEquals(1, profile("bob@example.com").get("terms_version").getAsInt());
    }

    /**
     * Goes through LaunchActivity instead of building LoginActivity directly, so loginIntent is
     * the intent LaunchActivity makes; it is kept for receiveResult and for reopening the form.
     */
    private LoginActivity openLogin() {
        launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        launch.findViewById(R.id.nav_signin).performClick();
        loginIntent = shadowOf(launch).getNextStartedActivity();
        return Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
    }

    /**
     * Bob's credentials lead to Terms. The assertion here makes a chain that fails early break in
     * this helper, not later in the test.
     */
    private LoginActivity signInToTerms() {
        LoginActivity login = openLogin();
        type(login, "bob@example.com", "trapper2");
        login.findViewById(R.id.btnSignIn).performClick();
        assertTrue(Host.await(() -> current(login) instanceof Terms));
        return login;
    }

    private static void type(LoginActivity login, String username, String password) {
        ((EditText) login.findViewById(R.id.txtUsername)).setText(username);
        ((EditText) login.findViewById(R.id.txtPassword)).setText(password);
    }

    /**
     * The login steps swap fragments inside content_main, so the fragment there is the step the
     * chain has reached.
     */
    private static Object current(LoginActivity login) {
        return login.getSupportFragmentManager().findFragmentById(R.id.content_main);
    }

    /**
     * Returns the text of the latest dialog if it is still showing, otherwise null. It serves as a
     * wait condition here and in SettingsTest.
     */
    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /**
     * Rewrites the version bounds on the first mobile-app entry, which the chain compares against.
     */
    private static void mobileApp(long ideal, long min) {
        synchronized (ApiServer.class) {
            JsonObject app = ApiServer.state().getAsJsonArray("mobileapps").get(0).getAsJsonObject();
            app.addProperty("ideal_android_version", ideal);
            app.addProperty("min_android_version", min);
        }
    }

    /**
     * Finds a profile by exact username, or returns null. It returns the profile object held in
     * the server state, not a copy.
     */
    private static JsonObject profile(String username) {
        synchronized (ApiServer.class) {
            for (com.google.gson.JsonElement u : ApiServer.state().getAsJsonArray("users")) {
                if (username.equals(u.getAsJsonObject().get("username").getAsString())) return u.getAsJsonObject().getAsJsonObject("profile");
            }
        }
        return null;
    }
}
