// Stand-in for the SDK's game server, which is not rebuilt: a plain HTTP server on 127.0.0.1 that
// answers the endpoints HttpApi calls from what each request carries. It checks each signed
// request's sign with the game key (sorted "key=value&", then the key, MD5) and refuses a wrong
// one with code 403. User ids and order numbers come from the request; the fields the server
// sends encrypted are AES (ECB, PKCS5) under the MD5 of the game key, in Base64. Point the SDK at
// it with the system property yk.sdk.baseUrl set to baseUrl().
package com.yk.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SdkServer {
    private final HttpServer server;
    private final String gameKey;
    private final Map<String, List<JSONObject>> received = new HashMap<>();

    /** The device flags the server sends with init, and with an order when one is set. */
    public volatile boolean deviceLogin;
    public volatile boolean devicePlay;
    /** The game config's switches that pick its ad plan. */
    public volatile int adSign;
    public volatile int status;

    public SdkServer(String gameKey) throws IOException {
        this.gameKey = gameKey;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The parameters of the last request to this path, or null when none came.
     */
    public synchronized JSONObject lastRequest(String path) {
        List<JSONObject> list = received.get(path);
        return list == null ? null : list.get(list.size() - 1);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JSONObject params = JSON.parseObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        synchronized (this) {
            received.computeIfAbsent(path, k -> new ArrayList<>()).add(params);
        }
        JSONObject answer;
        if ("/api/v1/getGameConfig".equals(path)) {
            answer = ok(gameConfig());
        } else if (!sign(params).equals(params.getString("sign"))) {
            answer = new JSONObject().fluentPut("code", 403).fluentPut("msg", "签名错误").fluentPut("data", new JSONObject());
        } else if ("/api/sdk/sy/init".equals(path)) {
            answer = ok(new JSONObject().fluentPut("common", new JSONObject().fluentPut("device", encrypt(device()))));
        } else if ("/api/partner/login".equals(path)) {
            answer = ok(login(params));
        } else if ("/api/partner/order".equals(path)) {
            answer = ok(order(params));
        } else if ("/api/partner/special/checkEnterGame".equals(path)) {
            answer = ok(new JSONObject().fluentPut("enter_game", true));
        } else if ("/api/log/role".equals(path) || "/api/log/device".equals(path)) {
            answer = ok(new JSONObject());
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JSONObject ok(JSONObject data) {
        return new JSONObject().fluentPut("code", 200).fluentPut("msg", "ok").fluentPut("data", data);
    }

    /**
     * The server's user is named after the channel's user the request signs in with (its ssoid),
     * or after its device when it names none.
     */
    private JSONObject login(JSONObject params) {
        String channelUser = params.containsKey("ssoid") ? params.getString("ssoid") : params.getString("idfa");
        String uid = "yk" + channelUser;
        JSONObject userInfo = new JSONObject().fluentPut("uid", uid).fluentPut("uname", "player_" + channelUser);
        return new JSONObject()
                .fluentPut("u_info", encrypt(userInfo.toJSONString()))
                .fluentPut("access_token", UUID.randomUUID().toString())
                .fluentPut("mid", params.getString("mid"))
                .fluentPut("p_mid", params.getString("p_mid"))
                .fluentPut("p_uid", channelUser);
    }

    private JSONObject order(JSONObject params) {
        JSONObject data = new JSONObject()
                .fluentPut("my_order_no", "yk_" + params.getString("game_order_no"))
                .fluentPut("partner_data", new JSONObject().fluentPut("notifyUrl", baseUrl() + "/api/partner/notify/oppo"));
        if (deviceLogin || devicePlay) {
            data.put("device", encrypt(device()));
        }
        return data;
    }

    private String device() {
        return new JSONObject().fluentPut("login", deviceLogin).fluentPut("play", devicePlay).toJSONString();
    }

    private JSONObject gameConfig() {
        return new JSONObject()
                .fluentPut("adSign", adSign)
                .fluentPut("status", status)
                .fluentPut("gameCfg", new JSONObject()
                        .fluentPut("plan", plan(30))
                        .fluentPut("planTest", plan(10))
                        .fluentPut("planOther", plan(2)));
    }

    private static JSONObject plan(int interval) {
        return new JSONObject().fluentPut("interval", interval)
                .fluentPut("adTypeArr", new int[]{1, 3, 5})
                .fluentPut("noAdPopupArr", new int[]{102, 104});
    }

    private String sign(JSONObject params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
            if (!"sign".equals(entry.getKey()) && entry.getValue() != null) {
                text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest(text.append(gameKey).toString())) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private String encrypt(String plain) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(digest(gameKey), "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] digest(String text) {
        try {
            return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
