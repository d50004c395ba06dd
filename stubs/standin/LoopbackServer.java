/*
 * Serves on a free loopback port chosen by start, which returns the base address. Handlers read
 * each body as UTF-8 JSON and keep accepted events under this object's lock, which wakes await.
 * await rechecks every 50 ms until its deadline, so readers of the lists should hold that lock
 * too.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for the three servers the SDKs talk to, on one loopback port: the SDK server's event
 * log, the ad server (pop-up and splash data and the NPC image, as the run gives them) and the
 * beacon server (uploads kept, strategy as the run gives it). start() points the three address
 * settings at it.
 */
public final class LoopbackServer {
    public final List<JSONObject> sdkEvents = new ArrayList<>();
    public final List<JSONObject> beaconEvents = new ArrayList<>();
    /** The ad server's answer to each cmd; a cmd without one gets an empty body. */
    public final Map<String, String> adAnswers = new HashMap<>();
    public volatile byte[] npcImage = new byte[0];
    public volatile String beaconStrategy = "{}";
    private HttpServer server;

    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/sdk/event_log", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                JSONObject event = parse(read(exchange));
                // An event without event_id is refused with code 1 and not kept, while the beacon
                // upload refuses only unparsable JSON, with HTTP 400.
                if (event == null || event.optString("event_id").isEmpty()) {
                    answer(exchange, "{\"code\":1,\"msg\":\"malformed event\"}", "application/json");
                    return;
                }
                keep(sdkEvents, event);
                answer(exchange, "{\"code\":0,\"msg\":\"ok\"}", "application/json");
            }
        });
        server.createContext("/cgi-bin/appstage/sdk_extension", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String cmd = query(exchange, "cmd");
                String body;
                synchronized (LoopbackServer.this) {
                    body = adAnswers.get(cmd);
                }
                answer(exchange, body == null ? "" : body, "application/json");
            }
        });
        server.createContext("/img/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange, npcImage, "image/png");
            }
        });
        server.createContext("/analytics/upload", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                JSONObject event = parse(read(exchange));
                if (event == null) {
                    answer(exchange, "{\"result\":1}".getBytes("utf-8"), "application/json", 400);
                    return;
                }
                keep(beaconEvents, event);
                answer(exchange, "{\"result\":0}", "application/json");
            }
        });
        server.createContext("/analytics/strategy", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange, beaconStrategy, "application/json");
            }
        });
        server.start();
        String address = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("dkm.sdk.url", address);
        System.setProperty("gameadsdk.ad.url", address);
        System.setProperty("gameadsdk.beacon.url", address);
        return address;
    }

    public void stop() {
        server.stop(0);
    }

    /** The first kept event whose key holds value, waiting up to timeoutMillis for it; null if none came. */
    public JSONObject await(List<JSONObject> events, String key, String value, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        do {
            synchronized (this) {
                for (JSONObject event : events) {
                    if (value.equals(event.optString(key))) {
                        return event;
                    }
                }
                wait(50);
            }
        } while (System.currentTimeMillis() < end);
        return null;
    }

    private synchronized void keep(List<JSONObject> events, JSONObject event) {
        events.add(event);
        notifyAll();
    }

    private static JSONObject parse(String text) {
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return null;
        }
    }

    private static String query(HttpExchange exchange, String name) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(name)) {
                    return URLDecoder.decode(pair.substring(eq + 1), "utf-8");
                }
            }
        }
        return "";
    }

    private static String read(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        while ((n = in.read(buffer)) > 0) {
            body.write(buffer, 0, n);
        }
        return body.toString("utf-8");
    }

    private static void answer(HttpExchange exchange, String body, String type) throws IOException {
        answer(exchange, body.getBytes("utf-8"), type, 200);
    }

    private static void answer(HttpExchange exchange, byte[] body, String type) throws IOException {
        answer(exchange, body, type, 200);
    }

    private static void answer(HttpExchange exchange, byte[] body, String type, int status) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // A length of -1 tells HttpExchange that no body follows, so an empty answer, such as a
        // cmd with no entry, goes out without content.
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
