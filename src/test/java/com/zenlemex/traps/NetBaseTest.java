/*
 * Exercises the request layer through MobileAppQuery. getMobileApps attaches a listener that
 * stores either the success JSON or the failure code and NetAPIResponse in fields, then polls
 * Host.await until one is set. Tests vary the server side (no token, a signed-in token, a stopped
 * server, a wiped token table) and check how each outcome is reported.
 */
package com.zenlemex.traps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.google.gson.JsonObject;
import com.zenlemex.traps.net.MobileAppQuery;
import com.zenlemex.traps.net.NetAPIResponse;
import com.zenlemex.traps.net.NetBase;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import replacement.ApiServer;

/** The rules every server call rests on, through a Query class against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class NetBaseTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private JSONObject success;
    /**
     * Starts at -1, so an untouched code differs from the 0 the offline case reports.
     */
    private int failureCode = -1;
    private NetAPIResponse failure;

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    @After
    public void tearDown() {
        Host.stop();
    }

    private void getMobileApps() {
        // Both results are cleared before each call, so a second call in the same test cannot pass
        // on the first call's outcome.
        success = null;
        failure = null;
        MobileAppQuery query = new MobileAppQuery(this, context);
        query.addListener(new NetBase.NetListener() {
            @Override
            public void onSuccess(JSONObject json) {
                success = json;
            }

            @Override
            public void onFailure(int code, NetAPIResponse response) {
                failureCode = code;
                failure = response;
            }
        });
        query.getMobileApps();
        assertTrue(Host.await(() -> success != null || failure != null));
    }

    @Test
    public void storedTokenAuthorisesAndServerRefusalKeepsItsStatusAndMessage() throws Exception {
        getMobileApps();
        // Before sign-in no token is stored, and the server's 401 arrives both as the int code and
        // as the response's string code.
        assertEquals(401, failureCode);
        assertEquals("401", failure.getCode());
        assertTrue(failure.getMessage().length() > 0);

        // Host.signIn stores the token that the query sends on later calls.
        Host.signIn("alice@example.com", "trapper1");
        getMobileApps();
        assertNull(failure);
        assertEquals(1, success.getJSONArray("results").length());
    }

    @Test
    public void noReplyGivesTheOfflineMessage() throws Exception {
        Host.signIn("alice@example.com", "trapper1");
        // With the server stopped, connecting to its port fails, and the query reports code 0 with
        // the offline message.
        ApiServer.stop();
        getMobileApps();
        assertEquals(0, failureCode);
        assertEquals(context.getString(R.string.InternetConnectionOffline), failure.getMessage());
    }

    @Test
    public void refusedTokenOnAScreenSignsOut() throws Exception {
        Host.signIn("alice@example.com", "trapper1");
        synchronized (ApiServer.class) {
            // An empty tokens object on the server voids the token the app still holds.
            ApiServer.state().add("tokens", new JsonObject());
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        // Either an empty or a null token counts as signed out here.
        assertTrue(Host.await(() -> "".equals(app.getAuthToken()) || app.getAuthToken() == null));
        // MainActivity's own request meets the refusal, and the sign-out sends the user to
        // LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
