/*
 * STAND-IN for the trap device (a piece of hardware, so a plain stand-in). A socket server on
 * 127.0.0.1 answering the two requests of net/WifiQuery.java: "GET /wifiscan" -> one JSON line
 * {serial_num, trap_id, aps:[{s, r, p}]} from stubs/data/trap.json, and
 * "POST /&ssid=...&password=...&eom" with the JSON body {ssid, password, trap_host} -> an
 * acknowledgement. When the credentials fit a network it sees, it reports to the replacement
 * server at trap_host (loopback only) as the trap would: POST http://<trap_host>/api/trapreports/.
 * Run: java ... replacement.TrapStandIn [port] (default 18081); tests call start(port), stop().
 */
package replacement;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TrapStandIn {
    public static final int DEFAULT_PORT = 18081;
    private static ServerSocket socket;
    private static JsonObject data;

    private TrapStandIn() {
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("TrapStandIn on 127.0.0.1:" + socket.getLocalPort());
        Thread.currentThread().join();
    }

    /** Loads the trap's data (system property stubs.trap, default stubs/data/trap.json) and listens. */
    public static synchronized void start(int port) throws IOException {
        stop();
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(System.getProperty("stubs.trap", "stubs/data/trap.json"))),
                StandardCharsets.UTF_8)).getAsJsonObject();
        final ServerSocket s = new ServerSocket();
        s.setReuseAddress(true);
        s.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        socket = s;
        Thread t = new Thread(() -> {
            while (!s.isClosed()) {
                try (Socket c = s.accept()) {
                    serve(c);
                } catch (IOException e) {
                    if (!s.isClosed()) e.printStackTrace();
                }
            }
        }, "TrapStandIn");
        t.setDaemon(true);
        t.start();
    }

    public static synchronized void stop() {
        try {
            if (socket != null) socket.close();
        } catch (IOException ignored) {
        }
        socket = null;
    }

    private static void serve(Socket c) throws IOException {
        c.setSoTimeout(3000);
        BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8));
        String request = in.readLine();
        int length = -1;
        for (String h = in.readLine(); h != null && !h.isEmpty(); h = in.readLine()) {
            if (h.toLowerCase().startsWith("content-length:")) length = Integer.parseInt(h.substring(15).trim());
        }
        JsonObject reply = new JsonObject();
        String status = "200 OK";
        Matcher set = Pattern.compile("POST /&ssid=([^&]*)&password=([^&]*)&eom.*").matcher(request == null ? "" : request);
        if (request != null && request.startsWith("GET /wifiscan")) {
            reply.add("serial_num", data.get("serial_num"));
            reply.add("trap_id", data.get("trap_id"));
            reply.add("aps", data.get("aps"));
        } else if (set.matches()) {
            String body = "";
            try {
                if (length >= 0) {
                    char[] b = new char[length];
                    int n = 0;
                    for (int r; n < length && (r = in.read(b, n, length - n)) > 0; n += r) {
                        // read the announced body
                    }
                    body = new String(b, 0, n).trim();
                } else {
                    body = in.readLine();
                }
            } catch (SocketTimeoutException ignored) {
            }
            JsonObject json = body == null || body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            String ssid = URLDecoder.decode(set.group(1), "UTF-8");
            String password = URLDecoder.decode(set.group(2), "UTF-8");
            String host = json.has("trap_host") ? json.get("trap_host").getAsString() : "127.0.0.1:" + ApiServer.DEFAULT_PORT;
            reply.addProperty("status", "ok");
            reply.addProperty("ssid", ssid);
            if (joins(ssid, password)) new Thread(() -> report(host, ssid), "TrapStandIn-report").start();
        } else {
            status = "404 Not Found";
            reply.addProperty("status", "unknown request");
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        OutputStream out = c.getOutputStream();
        out.write(("HTTP/1.1 " + status + "\r\nContent-Type: application/json\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
        c.shutdownOutput();
        try {
            while (c.getInputStream().read() >= 0) {
                // drain what the client still sends until it closes
            }
        } catch (IOException ignored) {
        }
    }

    /** The trap joins a network it sees: an open one, or one whose password it was given right. */
    private static boolean joins(String ssid, String password) {
        for (JsonElement e : data.getAsJsonArray("aps")) {
            JsonObject ap = e.getAsJsonObject();
            if (!ssid.equals(ap.get("s").getAsString())) continue;
            if ("OPEN".equals(ap.get("p").getAsString())) return true;
            JsonObject pw = data.getAsJsonObject("passwords");
            return pw != null && pw.has(ssid) && password.equals(pw.get(ssid).getAsString());
        }
        return false;
    }

    private static void report(String host, String ssid) {
        try {
            URL url = new URL((host.contains("://") ? host : "http://" + host).replaceAll("/+$", "") + "/api/trapreports/");
            if (!InetAddress.getByName(url.getHost()).isLoopbackAddress()) return;
            Thread.sleep(500);
            JsonObject body = new JsonObject();
            body.add("serial_number", data.get("serial_num"));
            body.addProperty("ssid", ssid);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "application/json");
            con.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
            con.getResponseCode();
            con.disconnect();
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }
    }
}
