/*
 * Takes sign-in from LaunchActivity into LoginActivity and plays the Facebook and Google screens
 * by handing LoginActivity the result intents they return. The app's token calls go to the
 * ApiServer that Host starts. Each test taps a provider button, captures the activity started for
 * a result, delivers a built result, then checks either the signed-in user and the trap list or
 * the generic error dialog. Holding the ApiServer.class lock keeps the server from answering, so a
 * test can destroy LoginActivity while a call is pending.
 */
package com.zenlemex.traps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.zenlemex.traps.fragment.TrapFragment;
import com.zenlemex.traps.model.ActivityResultEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.Collections;

import replacement.ApiServer;

/** Sign-in with Facebook and Google: the SDK screen's result is the host's part, the token calls go to the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class SocialSignInTest {
    private LaunchActivity launch;
    private LoginActivity login;
    private ActivityController<LoginActivity> loginController;
    /**
     * The intent LaunchActivity started. It is reused to rebuild LoginActivity and to return its
     * result to LaunchActivity.
     */
    private Intent loginIntent;

    @Before
    public void setUp() throws Exception {
        Host.start();
        AccessToken.setCurrentAccessToken(null); // a phone where no one has signed in with Facebook yet
        launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        launch.findViewById(R.id.nav_signin).performClick();
        // LoginActivity is built from the captured intent so it gets whatever extras
        // LaunchActivity put on it.
        loginIntent = shadowOf(launch).getNextStartedActivity();
        loginController = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup();
        login = loginController.get();
    }

    @After
    public void tearDown() {
        Host.stop();
    }

    @Test
    public void facebookSignInReachesTrapList() throws Exception {
        login.findViewById(R.id.btnFacebook).performClick();
        IntentForResult screen = shadowOf(login).getNextStartedActivityForResult();
        // The button must start the SDK's own FacebookActivity. Its result is built by hand below.
        assertEquals("com.facebook.FacebookActivity", screen.intent.getComponent().getClassName());
        // This token and user id stand for a Facebook user the server knows.
        facebookSignsIn(screen, "fb-token-alice", "1001");

        assertSignedInToTrapList("alice@example.com");
    }

    @Test
    public void googleSignInReachesTrapList() throws Exception {
        tapGoogle();
        IntentForResult screen = shadowOf(login).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity", screen.intent.getComponent().getClassName());
        googleSignsInCarol(screen);

        assertSignedInToTrapList("carol@example.com");
    }

    @Test
    public void cancelledOrFailedSignInShowsGenericMessage() throws Exception {
        login.findViewById(R.id.btnFacebook).performClick();
        IntentForResult screen = shadowOf(login).getNextStartedActivityForResult();
        // A cancel result built by LoginClient.Result's createCancelResult. The dialog shows at
        // once, so no waiting is needed.
        shadowOf(login).receiveResult(screen.intent, Activity.RESULT_CANCELED, facebookResult(screen.intent, "createCancelResult", "User canceled log in."));
        assertGenericMessage();

        tapGoogle();
        screen = shadowOf(login).getNextStartedActivityForResult();
        // A result with Status code 12501 and no account.
        shadowOf(login).receiveResult(screen.intent, Activity.RESULT_CANCELED, new Intent().putExtra("googleSignInStatus", new Status(12501)));
        assertGenericMessage();

        // A Facebook token that the app server does not know: convert-token refuses it.
        login.findViewById(R.id.btnFacebook).performClick();
        screen = shadowOf(login).getNextStartedActivityForResult();
        // An unknown token and user id, which the server refuses.
        facebookSignsIn(screen, "fb-token-nobody", "1009");
        // Unlike the cancels, this message comes after a server reply. The previous dialog stays
        // the latest after dismissal, so the wait also needs isShowing to pick up the new one.
        assertTrue(Host.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        assertGenericMessage();
    }

    /** The user leaves the sign-in screen while the app server still holds each token call; its late reply is dropped. */
    @Test
    public void tokenRepliesAfterTheUserLeftAreDropped() throws Exception {
        // Token entries before the test. Each convert call the server completes adds one.
        int tokens = count("tokens");
        login.findViewById(R.id.btnFacebook).performClick();
        IntentForResult screen = shadowOf(login).getNextStartedActivityForResult();
        // While the lock is held the server cannot answer, so the activity is destroyed with its
        // convert call still pending.
        synchronized (ApiServer.class) {
            facebookSignsIn(screen, "fb-token-alice", "1001");
            loginController.pause().stop().destroy();
        }
        // Once the lock is released the server completes the call.
        assertTrue(Host.await(() -> count("tokens") == tokens + 1));
        // The late reply then reaches the destroyed activity, and the test fails if handling it
        // throws.
        settle();

        loginController = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup();
        login = loginController.get();
        tapGoogle();
        screen = shadowOf(login).getNextStartedActivityForResult();
        googleSignsInCarol(screen);
        // The Google code exchange must be on the server before the lock is taken.
        assertTrue(Host.await(() -> count("google_tokens") == 1));
        synchronized (ApiServer.class) {
            settle(); // the code's exchange is answered and the convert-token call goes out
            loginController.pause().stop().destroy();
        }
        // The second convert call is completed after this activity too is gone.
        assertTrue(Host.await(() -> count("tokens") == tokens + 2));
        settle();
    }

    private static int count(String kind) {
        synchronized (ApiServer.class) {
            // The number of keys in that object of the server state.
            return ApiServer.state().getAsJsonObject(kind).size();
        }
    }

    /** Runs the main looper for half a second, as replies on their way arrive. */
    private static void settle() throws InterruptedException {
        // 25 rounds of 20 ms of real sleep, about half a second. The main looper is idled each
        // round so replies posted from other threads are handled.
        for (int i = 0; i < 25; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** FacebookActivity returns with a token for this Facebook user. */
    private void facebookSignsIn(IntentForResult screen, String token, String userId) throws Exception {
        // The token carries the app's Facebook id from resources, the public_profile permission
        // and source FACEBOOK_APPLICATION_WEB, with the remaining arguments null.
        shadowOf(login).receiveResult(screen.intent, Activity.RESULT_OK, facebookResult(screen.intent, "createTokenResult",
                new AccessToken(token, login.getString(R.string.facebook_app_id), userId,
                        Collections.singleton("public_profile"), null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null)));
    }

    /** Google's sign-in screen returns carol's account with a server auth code. */
    private void googleSignsInCarol(IntentForResult screen) throws Exception {
        // The account is built from JSON by zab. Its expiry is one hour from now in seconds, and
        // its server auth code is what the app exchanges with the server.
        GoogleSignInAccount account = GoogleSignInAccount.zab("{\"id\":\"3003\",\"email\":\"carol@example.com\",\"expirationTime\":\""
                + (System.currentTimeMillis() / 1000 + 3600) + "\",\"grantedScopes\":[\"email\"],\"obfuscatedIdentifier\":\"3003\","
                + "\"serverAuthCode\":\"google-code-carol\"}");
        shadowOf(login).receiveResult(screen.intent, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS));
    }

    /** The result Intent that FacebookActivity returns: LoginClient's Result for the request it was started with. */
    private static Intent facebookResult(Intent started, String factory, Object outcome) throws Exception {
        // The SDK's request travels in a bundle under "request". The result must be built for that
        // same request.
        Object request = started.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        Class<?> result = Class.forName("com.facebook.login.LoginClient$Result");
        // getDeclaredMethod matches exact parameter classes, so the outcome's runtime class must
        // match: a String for createCancelResult, an AccessToken for createTokenResult.
        Method m = result.getDeclaredMethod(factory, request.getClass(), outcome.getClass());
        m.setAccessible(true);
        // The factory is static, so it is invoked with a null receiver.
        return new Intent().putExtra("com.facebook.LoginFragment:Result", (android.os.Parcelable) m.invoke(null, request, outcome));
    }

    private void assertSignedInToTrapList(String username) {
        // LoginActivity finishes once sign-in completes, with SIGN_IN as its result code.
        assertTrue(Host.await(login::isFinishing));
        assertEquals(ActivityResultEnum.SIGN_IN.getId(), shadowOf(login).getResultCode());
        MainApplication app = (MainApplication) login.getApplication();
        assertEquals(username, app.getCurrentUser().username);
        assertTrue(app.getAuthToken().startsWith("Bearer "));
        synchronized (ApiServer.class) {
            // The server must hold the user with a permissions entry.
            assertTrue(ApiServer.state().getAsJsonArray("users").asList().stream().anyMatch(u ->
                    username.equals(u.getAsJsonObject().get("username").getAsString()) && u.getAsJsonObject().has("permissions")));
        }

        // Handing SIGN_IN back to LaunchActivity makes it start MainActivity, which must open on
        // the trap list.
        shadowOf(launch).receiveResult(loginIntent, ActivityResultEnum.SIGN_IN.getId(), null);
        Intent main = shadowOf(launch).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertTrue(mainActivity.getSupportFragmentManager().findFragmentById(R.id.content_main) instanceof TrapFragment);
    }

    /** SignInButton hands the tap on from the button it holds. */
    private void tapGoogle() {
        ((ViewGroup) login.findViewById(R.id.btnGoogle)).getChildAt(0).performClick();
    }

    private void assertGenericMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals(login.getString(R.string.SorryUnexpectedError), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Dismissed so the next dialog check starts from a closed dialog.
        dialog.dismiss();
    }
}
