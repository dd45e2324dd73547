package com.zenlemex.traps;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;
import com.zenlemex.traps.model.User;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import replacement.ApiServer;
import replacement.TrapStandIn;
import sun.misc.Unsafe;

/**
 * The host's part of a test run: the replacement server and the trap stand-in on this machine, the
 * trap's address setting pointed at the stand-in, outside addresses refused, the providers a phone
 * starts, and the main looper driven while the app's requests run.
 */
public final class Host {
    private Host() {
    }

    public static void start() throws Exception {
        // Runs first so PATCH is accepted before any connection in this process is opened.
        allowPatch();
        // This host reaches only loopback: the SDKs' own calls to their services meet a refused proxy.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList("127.0.0.1".equals(uri.getHost()) ? Proxy.NO_PROXY
                        : new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)));
            }

            // Left empty: a connection through the proxy simply fails for its caller.
            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
            }
        });
        // A phone's process starts the manifest's providers (FirebaseInitProvider); Robolectric does not.
        if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty()) {
            // Set up only while no FirebaseApp exists, so a second start in the same process does
            // not initialise it twice.
            Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.zenlemex.traps.firebaseinitprovider");
        }
        ApiServer.start(ApiServer.DEFAULT_PORT);
        TrapStandIn.start(TrapStandIn.DEFAULT_PORT);
        // commit() writes synchronously, so the trap address is stored before start returns and
        // any activity built afterwards reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("trap_address", "127.0.0.1:" + TrapStandIn.DEFAULT_PORT).commit();
    }

    /**
     * Stops in the reverse order of start.
     */
    public static void stop() {
        TrapStandIn.stop();
        ApiServer.stop();
    }

    /** Idles the main looper until done holds, for at most ten seconds; returns done's last value. */
    public static boolean await(BooleanSupplier done) {
        // Bounded by wall-clock time: 10000 ms with 20 ms sleeps is at most about 500 polls.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first runs the main-thread work the app has posted, such as request
            // callbacks, so done sees their effects.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return true;
            // done is tested before the deadline check, so it is always tried at least once more
            // after the time runs out.
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as not done.
                return false;
            }
        }
    }

    /** Stores the token and user that a sign-in with these credentials gives, as LoginActivity does. */
    public static void signIn(String username, String password) throws Exception {
        // The server returns the bare token; the stored value and the header carry it with the
        // prefix, e.g. "abc" becomes "Token abc".
        String token = "Token " + call("POST", "api-token-auth/", null,
                new JSONObject().put("username", username).put("password", password)).getString("token");
        // Takes the first entry of results; an empty list throws and fails the test.
        JSONObject user = call("GET", "users/", token, null).getJSONArray("results").getJSONObject(0);
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        app.setAuthToken(token);
        app.setUser(CustomGson.get().fromJson(user.toString(), User.class));
    }

    /**
     * A non-2xx status makes getInputStream throw IOException, so a refused sign-in fails the test
     * here.
     */
    private static JSONObject call(String method, String path, String token, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + ApiServer.DEFAULT_PORT + "/api/" + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("Authorization", token);
        if (body != null) {
            // setDoOutput must be set before getOutputStream; the body is written and closed
            // before the response is read.
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** A phone's HttpURLConnection sends PATCH; the JDK's, which Robolectric uses, refuses it. */
    private static void allowPatch() throws Exception {
        // HttpURLConnection's static list of request names that setRequestMethod accepts.
        Field methods = HttpURLConnection.class.getDeclaredField("methods");
        // The field is static and final, so it is written through Unsafe rather than Field.set.
        Field f = Unsafe.class.getDeclaredField("theUnsafe");
        f.setAccessible(true);
        Unsafe unsafe = (Unsafe) f.get(null);
        Object base = unsafe.staticFieldBase(methods);
        long offset = unsafe.staticFieldOffset(methods);
        String[] old = (String[]) unsafe.getObject(base, offset);
        // A second start finds PATCH already present and leaves the array as it is.
        if (java.util.Arrays.asList(old).contains("PATCH")) return;
        // The array grows by one, with PATCH as its last entry.
        String[] now = java.util.Arrays.copyOf(old, old.length + 1);
        now[old.length] = "PATCH";
        unsafe.putObject(base, offset, now);
    }
}
