/*
 * Stand-in for the websocket side of the BioCloud cloud (the address the app asks for at
 * /api/dist/app/v1/websocket/url), through which an administrator enrols an employee's fingerprint
 * on a fingerprint device. The real cloud relays the commands to the device, so it is not rebuilt:
 * this Java-WebSocket 1.3.0 WebSocketServer on 127.0.0.1 answers the messages of
 * com.quanetia.biocloud.ws.WSConstant as the cloud and the device would. Every message is JSON with
 * funcId and mid; each answer carries the mid of the message it answers and a code.
 * - sys.access.audit (usr, cmpId, token): a token the CloudServer issued is accepted (00000000);
 *   any other is refused with EDS00004 and the connection stays unauthenticated.
 * - heartbeat: answered 00000000.
 * - pers.finger.enroll (payload.params employeeNo, sn, no, isCover): refused with EDS00003 on an
 *   unauthenticated connection and with ESSC0010 without employeeNo or sn; otherwise accepted
 *   (00000000, no payload), then the device reports the three presses of the finger, each as
 *   payload.results {num "1".."3", end "0", the last "1"}.
 * - pers.cancel.finger.enroll (payload.params sn): answered 00000000.
 * - anything else: ESSC0010.
 * Received messages are kept for tests: messages().
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class FingerprintSocketServer extends WebSocketServer {

    private final Map<String, ?> liveTokens;
    private final Set<WebSocket> authenticated = ConcurrentHashMap.newKeySet();
    private final List<JsonObject> received = new ArrayList<JsonObject>();

    private FingerprintSocketServer(int port, Map<String, ?> liveTokens) {
        super(new InetSocketAddress("127.0.0.1", port));
        this.liveTokens = liveTokens;
    }

    /** Starts a server on 127.0.0.1 and a free port; a token is live while it is a key of liveTokens. */
    public static FingerprintSocketServer start(Map<String, ?> liveTokens) throws IOException {
        int port;
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        FingerprintSocketServer server = new FingerprintSocketServer(port, liveTokens);
        server.start();
        return server;
    }

    /** "ws://127.0.0.1:PORT". */
    public String url() {
        return "ws://127.0.0.1:" + getAddress().getPort();
    }

    /** A copy of the messages received so far, oldest first. */
    public List<JsonObject> messages() {
        synchronized (received) {
            return new ArrayList<JsonObject>(received);
        }
    }

    /**
     * Stops on a thread of its own: Java-WebSocket 1.3.0's stop() can deadlock with a connection
     * closing at the same moment, and the caller must not hang on it.
     */
    public void shutdown() {
        Thread stopper = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    stop();
                } catch (IOException | InterruptedException e) {
                    System.out.println("[ws-stub] stop: " + e);
                }
            }
        }, "ws-stub-stop");
        stopper.setDaemon(true);
        stopper.start();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        System.out.println("[ws-stub] open " + handshake.getResourceDescriptor());
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        authenticated.remove(conn);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        System.out.println("[ws-stub] error " + ex);
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        System.out.println("[ws-stub] " + text);
        JsonObject message;
        try {
            message = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        synchronized (received) {
            received.add(message);
        }
        String funcId = str(message, "funcId");
        String mid = str(message, "mid");
        if ("sys.access.audit".equals(funcId)) {
            String token = str(message, "token");
            if (token != null && liveTokens.containsKey(token)) {
                authenticated.add(conn);
                send(conn, answer(mid, "00000000", null));
            } else {
                send(conn, answer(mid, "EDS00004", null));
            }
        } else if ("heartbeat".equals(funcId)) {
            send(conn, answer(mid, "00000000", null));
        } else if ("pers.finger.enroll".equals(funcId)) {
            JsonObject params = params(message);
            if (!authenticated.contains(conn)) {
                send(conn, answer(mid, "EDS00003", null));
            } else if (str(params, "employeeNo") == null || str(params, "sn") == null) {
                send(conn, answer(mid, "ESSC0010", null));
            } else {
                send(conn, answer(mid, "00000000", null));
                for (int press = 1; press <= 3; press++) {
                    JsonObject results = new JsonObject();
                    results.addProperty("num", String.valueOf(press));
                    results.addProperty("end", press == 3 ? "1" : "0");
                    send(conn, answer(mid, "00000000", results));
                }
            }
        } else if ("pers.cancel.finger.enroll".equals(funcId)) {
            send(conn, answer(mid, "00000000", null));
        } else {
            send(conn, answer(mid, "ESSC0010", null));
        }
    }

    private static void send(WebSocket conn, JsonObject answer) {
        if (conn.isOpen()) {
            conn.send(answer.toString());
        }
    }

    private static JsonObject answer(String mid, String code, JsonObject results) {
        JsonObject o = new JsonObject();
        o.addProperty("mid", mid);
        o.addProperty("code", code);
        o.addProperty("message", "00000000".equals(code) ? "success" : "refused");
        if (results != null) {
            JsonObject payload = new JsonObject();
            payload.add("results", results);
            o.add("payload", payload);
        }
        return o;
    }

    private static JsonObject params(JsonObject message) {
        JsonElement payload = message.get("payload");
        if (payload != null && payload.isJsonObject() && payload.getAsJsonObject().has("params")
                && payload.getAsJsonObject().get("params").isJsonObject()) {
            return payload.getAsJsonObject().getAsJsonObject("params");
        }
        return new JsonObject();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }
}
