// Stand-in for the SDK's backend (sign-in, billing, ad attribution: not rebuilt): a plain HTTPS server for
// api.sdk-host.example on this machine's loopback. It answers each path the SDK calls in the shape the SDK reads,
// from the request and what it was started with; pay orders stay unpaid. It logs each request and stops when its
// standard input closes.
// java stubs/SdkBackend.java KEYSTORE.p12 STOREPASS APP_ID APP_SECRET CHANNEL GAME_VERSION ALERT_AFTER_BEATS ACCOUNT:PASSWORD:IDENTITY_STATUS:BIRTH...

import com.sun.net.httpserver.*;

import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.math.BigInteger;
import java.net.*;
import java.security.*;
import java.util.*;
import java.util.List;

import javax.imageio.ImageIO;
import javax.net.ssl.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public class SdkBackend {

    static final String BASE = "https://api.sdk-host.example/v1/";
    static String[] args;
    static final Map<String, String[]> users = new HashMap<>(); // account -> account, password, identity status, birth, uid
    static final Map<String, String> tokens = new HashMap<>(); // access token -> account
    static final Map<String, Integer> beats = new HashMap<>(); // access token -> heartbeats
    static final List<String> orders = new ArrayList<>();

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
        for (String pair : (new String(exchange.getRequestBody().readAllBytes(), UTF_8) + "&" + exchange.getRequestURI().getRawQuery()).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) params.put(URLDecoder.decode(kv[0], UTF_8), URLDecoder.decode(kv[1], UTF_8));
        }
        System.out.println(exchange.getRequestMethod() + " " + path + " " + params);
        byte[] body = path.endsWith(".png") ? icon(path) : exchange.getRequestMethod().equals("GET")
                ? ("<h1>" + path + " " + params + "</h1>" + (path.equals("pay/page") ? orders.get(Integer.parseInt(params.get("order_id")) - 1) : "")).getBytes(UTF_8)
                : answer(path, params).replace('\'', '"').getBytes(UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    static String answer(String path, Map<String, String> p) {
        if (!args[2].equals(p.get("app_id"))) return fail("unknown app");
        String version = args[5], token = p.getOrDefault("accesstoken", "");
        String[] user = users.get(path.equals("user/login") ? p.get("account") : tokens.get(token));
        switch (path) {
            case "sdk/upgrade":
                return ok(version.equals(p.get("game_version")) ? "{'is_upgrade':0}" : "{'is_upgrade':1,'title':'Version " + version
                        + "','description':'Version " + version + " is out.','download_url':'" + BASE + "download/game-" + version + ".apk'}");
            case "sdk/config":
                return ok("{'heartbeat_url':'" + BASE + "user/heartbeat','status_interval':1,'identity_url':'" + BASE + "user/identity_page','menu':["
                        + menu("Account", "usercenter/start_page", 1, 1) + "," + menu("Gifts", "gift/page", 1, 0) + "," + menu("Forum", "forum/page", 0, 1) + "]}");
            case "device/activate":
                return ok("{'channel':'" + args[4] + "'}");
            case "tuia/report":
                return ok("{}");
            case "user/login":
                if (user == null || !user[1].equals(p.get("password"))) return fail("wrong account or password");
                token = UUID.randomUUID().toString();
                tokens.put(token, user[0]);
                return ok("{'uid':'" + user[4] + "','account':'" + user[0] + "','accesstoken':'" + token + "'}");
        }
        if (user == null) return fail("not logged in");
        switch (path) {
            case "user/create_role":
            case "user/role_login":
            case "user/role_upgrade":
                return ok("{}");
            case "user/identity_status":
                return ok("{'identity_status':" + user[2] + ",'birth':'" + user[3] + "'}");
            case "user/heartbeat":
                int count = beats.merge(token, 1, Integer::sum);
                boolean alert = count > Integer.parseInt(args[6]);
                return ok("{'alert_text':'" + (alert ? "You have played " + count + " s today, time to rest." : "") + "','is_quit':" + (alert ? 1 : 0)
                        + ",'hour':'" + count / 3600 + "'}");
            case "pay/order":
                if (!md5("accesstoken=" + token + "&amount=" + p.get("amount") + "&app_id=" + args[2] + "&timestamp=" + p.get("timestamp")
                        + "|||appsecret=" + args[3]).equals(p.get("sign"))) return fail("sign error");
                orders.add("order of " + p.get("amount") + ": unpaid");
                return ok("{'order_id':'" + orders.size() + "','pay_url':'" + BASE + "pay/page?order_id=" + orders.size() + "'}");
        }
        return fail("unknown path");
    }

    static String menu(String name, String page, int show, int badge) {
        return "{'menu_name':'" + name + "','icon':'" + BASE + "icon/" + name + ".png','base_url':'" + BASE + page + "','is_show':" + show + ",'badge':" + badge + "}";
    }

    static String ok(String data) {
        return "{'code':0,'msg':'ok','data':" + data + "}";
    }

    static String fail(String msg) {
        return "{'code':1,'msg':'" + msg + "','data':{}}";
    }

    static String md5(String text) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(UTF_8))));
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
