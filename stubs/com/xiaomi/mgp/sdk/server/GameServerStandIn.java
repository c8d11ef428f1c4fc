// Stand-in for the game SDK's server, on loopback at the settings' server_url. It keeps its
// accounts and orders in memory and answers each path of Constants.severPath from them as
// {"code": 200, "msg": …, "data": {…}}, or with an error code. An order stays unpaid unless a
// test's own call to markPaid names its game order id.
package com.xiaomi.mgp.sdk.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class GameServerStandIn {
    private static GameServerStandIn running;

    private final HttpServer server;
    private final Map<String, Long> accounts = new HashMap<>();
    private final Map<String, JSONObject> orders = new HashMap<>();
    private final Set<String> paidCpOrders = new HashSet<>();
    private long lastUserId = 100000;
    private long lastOrder;

    private GameServerStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server at the port of baseUrl, or returns the one already running. */
    public static synchronized GameServerStandIn start(String baseUrl) throws IOException {
        if (running == null) {
            running = new GameServerStandIn(new URL(baseUrl).getPort());
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running = null;
        }
    }

    /** For a test's own call only: the order with this game order id counts as paid. */
    public synchronized void markPaid(String cpOrderId) {
        paidCpOrders.add(cpOrderId);
    }

    private static class Refusal extends Exception {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject reply = new JSONObject();
        String text;
        try {
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
                JSONObject request = new JSONObject(body.toString("UTF-8"));
                try {
                    reply.put("data", answer(path, request)).put("code", 200).put("msg", "ok");
                } catch (Refusal refusal) {
                    reply.put("code", refusal.code).put("msg", refusal.getMessage());
                }
            }
            text = reply.toString();
        } catch (JSONException e) {
            text = "{\"code\":400,\"msg\":" + JSONObject.quote("bad request: " + e.getMessage()) + "}";
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized JSONObject answer(String path, JSONObject request) throws JSONException, Refusal {
        long appid = request.getLong("appid");
        switch (path) {
            case "user/canTouristLogin":
                return new JSONObject().put("appid", appid).put("state", 1);
            case "user/touristLogin": {
                long userId = request.optLong("userId");
                if (!accounts.containsValue(userId)) {
                    userId = account("device:" + request.getString("uniqueIdentify"));
                }
                return session(appid, userId);
            }
            case "user/login":
                return session(appid, account(credential(request)));
            case "user/touristBind": {
                long userId = request.getLong("userId");
                String credential = credential(request);
                if (!accounts.containsValue(userId) || accounts.containsKey(credential)) {
                    throw new Refusal(2004, "cannot bind user " + userId);
                }
                accounts.put(credential, userId);
                return session(appid, userId);
            }
            case "order/createOrder": {
                String orderId = "MI" + (++lastOrder);
                JSONObject order = new JSONObject(request.toString()).put("orderId", orderId).put("state", 1);
                orders.put(orderId, order);
                return new JSONObject().put("orderId", orderId).put("cpOrderId", order.getString("cpOrderId"));
            }
            case "order/queryOrder": {
                JSONObject order = order(request.getString("orderId"));
                if (order.getInt("state") == 1 && paidCpOrders.contains(order.getString("cpOrderId"))) {
                    order.put("state", 3);
                }
                return new JSONObject().put("orderId", order.getString("orderId"))
                        .put("cpOrderId", order.getString("cpOrderId")).put("state", order.getInt("state"));
            }
            case "pay/googlepay/validateReceipt": {
                JSONObject order = order(request.getString("orderId"));
                if (request.optString("receipt").isEmpty()) {
                    throw new Refusal(3002, "no receipt for order " + order.getString("orderId"));
                }
                return new JSONObject().put("orderId", order.getString("orderId"));
            }
            case "order/unsubscribe":
                for (JSONObject order : orders.values()) {
                    if (order.getInt("state") == 3 && order.optLong("userId") == request.optLong("userId")
                            && order.optString("productId").equals(request.optString("productId"))) {
                        order.put("state", 4);
                        return new JSONObject().put("orderId", order.getString("orderId"));
                    }
                }
                throw new Refusal(3003, "no subscription to " + request.optString("productId"));
            default:
                throw new Refusal(404, "no such path: " + path);
        }
    }

    /** The channel and the credential it gave (an access token or a code). */
    private static String credential(JSONObject request) throws JSONException, Refusal {
        String credential = request.optString("accessToken", request.optString("code"));
        if (credential.isEmpty()) {
            throw new Refusal(2004, "login failed: no credential");
        }
        return request.getInt("channel") + ":" + credential;
    }

    private long account(String key) {
        Long userId = accounts.get(key);
        if (userId == null) {
            userId = ++lastUserId;
            accounts.put(key, userId);
        }
        return userId;
    }

    private static JSONObject session(long appid, long userId) throws JSONException {
        return new JSONObject().put("appid", appid).put("userId", userId).put("token", UUID.randomUUID().toString());
    }

    private JSONObject order(String orderId) throws Refusal {
        JSONObject order = orders.get(orderId);
        if (order == null) {
            throw new Refusal(3001, "no such order: " + orderId);
        }
        return order;
    }
}
