// Stand-in for the SDK's backend (sign-in, billing, ad attribution: not rebuilt). A plain HTTPS server for
// api.sdk-host.example, on this machine's loopback, that answers each path the SDK calls in the shape the SDK
// reads, from the request and what it was started with; pay orders stay unpaid. It logs each request and stops
// when its standard input closes.
// java stubs/SdkBackend.java KEYSTORE.p12 STOREPASS APP_ID APP_SECRET CHANNEL GAME_VERSION ALERT_AFTER_BEATS ACCOUNT:PASSWORD:IDENTITY_STATUS:BIRTH...

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class SdkBackend {

    static final String BASE = "https://api.sdk-host.example/v1/";
    static String[] args;
    static final Map<String, String[]> users = new HashMap<>(); // account -> account, password, identity status, birth, uid
    static final Map<String, String> tokens = new HashMap<>(); // access token -> account
    static final Map<String, Integer> beats = new HashMap<>(); // access token -> heartbeats
    static final Map<String, String> orders = new HashMap<>(); // order id -> state

    public static void main(String[] a) throws Exception {
        args = a;
        for (int i = 7; i < a.length; i++) {
            String[] user = (a[i] + ":" + (1000 + i)).split(":", -1);
            users.put(user[0], user);
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(new FileInputStream(a[0]), a[1].toCharArray());
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, a[1].toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer server = null;
        for (int tries = 0; server == null; tries++) { // an earlier run may still be closing
            try {
                server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 50);
            } catch (BindException e) {
                if (tries == 40) throw e;
                Thread.sleep(250);
            }
        }
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/v1/", SdkBackend::handle);
        server.start();
        System.out.println("listening");
        while (System.in.read() != -1) {
        }
        System.exit(0);
    }

    static synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(4);
        Map<String, String> params = new HashMap<>();
        String form = exchange.getRequestMethod().equals("POST") ? new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
                : exchange.getRequestURI().getRawQuery();
        for (String pair : form == null || form.isEmpty() ? new String[0] : form.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
        }
        System.out.println(exchange.getRequestMethod() + " " + path + " " + params);
        byte[] body;
        if (exchange.getRequestMethod().equals("GET")) {
            body = path.endsWith(".png") ? icon(path) : ("<html><body><h1>" + path + "</h1>" + orders.getOrDefault(params.get("order_id"), "")
                    + "</body></html>").getBytes(StandardCharsets.UTF_8);
        } else {
            body = json(answer(path, params)).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    static Map<String, Object> answer(String path, Map<String, String> params) throws IOException {
        if (!args[2].equals(params.get("app_id"))) {
            return result(1, "unknown app", map());
        }
        String version = args[5];
        switch (path) {
            case "sdk/upgrade":
                return version.equals(params.get("game_version")) ? result(0, "ok", map("is_upgrade", 0))
                        : result(0, "ok", map("is_upgrade", 1, "title", "Version " + version, "description", "Version " + version + " is out.",
                        "download_url", BASE + "download/game-" + version + ".apk"));
            case "sdk/config":
                return result(0, "ok", map("heartbeat_url", BASE + "user/heartbeat", "status_interval", 1, "identity_url", BASE + "user/identity_page",
                        "menu", List.of(menu("Account", "usercenter/start_page", 1, 1), menu("Gifts", "gift/page", 1, 0), menu("Forum", "forum/page", 0, 1))));
            case "device/activate":
                return result(0, "ok", map("channel", args[4]));
            case "tuia/report":
                return result(0, "ok", map());
            case "user/login":
                String[] user = users.get(params.get("account"));
                if (user == null || !user[1].equals(params.get("password"))) {
                    return result(1, "wrong account or password", map());
                }
                String token = UUID.randomUUID().toString();
                tokens.put(token, user[0]);
                return result(0, "ok", map("uid", user[4], "account", user[0], "accesstoken", token));
        }
        String token = params.getOrDefault("accesstoken", "");
        if (!tokens.containsKey(token)) {
            return result(1, "not logged in", map());
        }
        switch (path) {
            case "user/create_role":
            case "user/role_login":
            case "user/role_upgrade":
                return result(0, "ok", map());
            case "user/identity_status":
                String[] user = users.get(tokens.get(token));
                return result(0, "ok", map("identity_status", Integer.parseInt(user[2]), "birth", user[3]));
            case "user/heartbeat":
                int count = beats.merge(token, 1, Integer::sum);
                boolean alert = count > Integer.parseInt(args[6]);
                return result(0, "ok", map("alert_text", alert ? "You have played " + count + " s today, time to rest." : "",
                        "is_quit", alert ? 1 : 0, "hour", String.format("%.4f", count / 3600.0)));
            case "pay/order":
                String sign = md5("accesstoken=" + token + "&amount=" + params.get("amount") + "&app_id=" + args[2]
                        + "&timestamp=" + params.get("timestamp") + "|||appsecret=" + args[3]);
                if (!sign.equals(params.get("sign"))) {
                    return result(1, "sign error", map());
                }
                String order = String.valueOf(orders.size() + 1);
                orders.put(order, "order " + order + ": " + params.get("amount") + " unpaid");
                return result(0, "ok", map("order_id", order, "pay_url", BASE + "pay/page?order_id=" + order));
        }
        return result(1, "unknown path " + path, map());
    }

    static Map<String, Object> menu(String name, String page, int show, int badge) {
        return map("menu_name", name, "icon", BASE + "icon/" + name + ".png", "base_url", BASE + page, "is_show", show, "badge", badge);
    }

    static Map<String, Object> result(int code, String msg, Map<String, Object> data) {
        return map("code", code, "msg", msg, "data", data);
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static String json(Object value) {
        if (value instanceof Map) {
            StringBuilder builder = new StringBuilder();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                builder.append(builder.length() == 0 ? "" : ",").append(json(entry.getKey())).append(':').append(json(entry.getValue()));
            }
            return "{" + builder + "}";
        }
        if (value instanceof List) {
            StringBuilder builder = new StringBuilder();
            for (Object item : (List<?>) value) {
                builder.append(builder.length() == 0 ? "" : ",").append(json(item));
            }
            return "[" + builder + "]";
        }
        if (value instanceof Number) {
            return value.toString();
        }
        return "\"" + value.toString().replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static String md5(String text) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A plain square of a colour taken from the icon's name. */
    static byte[] icon(String path) throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(new Color(path.hashCode() & 0xffffff));
        graphics.fillRect(0, 0, 48, 48);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
