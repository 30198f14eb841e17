// Stand-in for the publisher's servers (pack, SDK, pay and user-center pages, log, update, probes, CDN, WeChat, images,
// logcat socket): MockWebServer on 127.0.0.1:443 (TLS) and :80, every answer computed from the request.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;

public class PublisherServer extends Dispatcher {

    // Every host name the code calls or the answers carry; stubs/hosts maps each one to 127.0.0.1.
    public static final String[] HOSTS = {"apiaws.publisher.example", "game.publisher.example", "cdn1.publisher.example",
            "cdn2.publisher.example", "static.publisher.example", "img.publisher.example", "logcat.publisher.example",
            "sdk.sdk-vendor.example", "api.sdk-vendor.example", "support.sdk-vendor.example", "support-cn.sdk-vendor.example",
            "dev-tunnel-one.example", "dev-tunnel-two.example", "log.example", "update-server.example", "official.example",
            "proxyapi.studio.example", "proxysdk.studio.example", "api.studio.example", "sdk.studio.example",
            "hk.studio.example", "api.weixin.qq.com", "localhost"};
    // The WebSocket endpoint LogcatSocketImpl is pointed at (system property logcat.socket.url).
    public static final String LOGCAT_SOCKET = "ws://logcat.publisher.example/logcat";
    private static final String STATIC = "https://static.publisher.example/";
    private static final String IMG = "https://img.publisher.example/";

    // Kept in the System properties: Robolectric loads this class once per sandbox, the server runs once per JVM.
    private static final List<Map<String, String>> REQUESTS = shared("requests", Collections.synchronizedList(new ArrayList<>()));
    private static final Map<String, Integer> FAILS = shared("fails", new ConcurrentHashMap<>());
    private static final Map<String, String> SETTINGS = shared("settings", new ConcurrentHashMap<>());
    private static final Map<String, Map<String, Object>> ACCOUNTS = shared("accounts", new ConcurrentHashMap<>());
    private static final Map<String, Map<String, Object>> ORDERS = shared("orders", new ConcurrentHashMap<>());
    private static final Logger LOG = Logger.getLogger("okhttp3.mockwebserver.MockWebServer");
    private static String publicKey;

    @SuppressWarnings("unchecked")
    private static <T> T shared(String name, T value) {
        Object old = System.getProperties().putIfAbsent("standin." + name, value);
        return old == null ? value : (T) old;
    }

    /**
     * Starts both ports once per JVM and makes the JVM trust the stand-in's certificate.
     */
    public static void start() {
        if (System.getProperties().putIfAbsent("standin.started", "true") != null) {
            return;
        }
        System.getProperties().putIfAbsent("logcat.socket.url", LOGCAT_SOCKET);
        LOG.setLevel(Level.WARNING);
        try {
            HeldCertificate root = new HeldCertificate.Builder().certificateAuthority(0).commonName("publisher stand-in CA").build();
            HeldCertificate.Builder leaf = new HeldCertificate.Builder().commonName("publisher stand-in").signedBy(root);
            for (String host : HOSTS) {
                leaf.addSubjectAlternativeName(host);
            }
            trust(root.certificate());
            serve(new HandshakeCertificates.Builder().heldCertificate(leaf.build(), root.certificate()).build().sslSocketFactory(), 443);
            serve(null, 80);
        } catch (Exception e) {
            System.getProperties().remove("standin.started");
            throw new IllegalStateException("publisher stand-in did not start", e);
        }
    }

    // MockWebServer extends JUnit's ExternalResource, which the main sources do not compile against: driven by reflection.
    private static void serve(SSLSocketFactory tls, int port) throws Exception {
        Class<?> type = Class.forName("okhttp3.mockwebserver.MockWebServer");
        Object server = type.getConstructor().newInstance();
        if (tls != null) {
            type.getMethod("useHttps", SSLSocketFactory.class, boolean.class).invoke(server, tls, false);
        }
        type.getMethod("setProtocols", List.class).invoke(server, Collections.singletonList(Protocol.HTTP_1_1));
        type.getMethod("setDispatcher", Dispatcher.class).invoke(server, new PublisherServer());
        type.getMethod("start", InetAddress.class, int.class).invoke(server, InetAddress.getByName(HOSTS[0]), port);
    }

    // The app's clients use the default trust manager: a PKCS12 trust store at javax.net.ssl.trustStore (set by the
    // surefire argLine, else a temp file) holding the stand-in's CA. HttpsURLConnection (Glide) is given it directly.
    private static void trust(X509Certificate ca) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setCertificateEntry("standin", ca);
        File file = new File(System.getProperty("javax.net.ssl.trustStore", new File(System.getProperty("java.io.tmpdir"), "standin-trust.p12").getPath()));
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            store.store(out, "standin".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "standin");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        HttpsURLConnection.setDefaultSSLSocketFactory(new HandshakeCertificates.Builder().addTrustedCertificate(ca).build().sslSocketFactory());
    }

    /**
     * Answers 500 to the next `times` requests for path ("/pack/queryGameInfo") or host + path
     * ("cdn1.publisher.example/game/1234/1.0.0.zip").
     */
    public static void fail(String path, int times) {
        FAILS.put(path, times);
    }

    /**
     * Requests received so far, oldest first: method (WS for a socket message), host, path, query, headers, body.
     */
    public static List<Map<String, String>> requests() {
        synchronized (REQUESTS) {
            return new ArrayList<>(REQUESTS);
        }
    }

    public static List<Map<String, String>> requests(String path) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> request : requests()) {
            if (path.equals(request.get("path"))) {
                found.add(request);
            }
        }
        return found;
    }

    /**
     * What the publisher has published: latestVersion, updateType ("force" or "weak"), loadMode ("zip" or "html"),
     * gameVersion, androidBtnBack, or any key of the SDK config answer (isNeedNameAuth, tipsKey, ...),
     * publicKey (googleInit's, a test's own key). Null removes it.
     */
    public static void set(String key, String value) {
        if (value == null) {
            SETTINGS.remove(key);
        } else {
            SETTINGS.put(key, value);
        }
    }

    /**
     * The account behind an SDK token (nickname, loginType and thirdBind maps), as getAccount and querryFbBind answer it.
     */
    public static Map<String, Object> account(String token) {
        return ACCOUNTS.computeIfAbsent(String.valueOf(token), t -> map("nickname", "user_" + id("u", t).substring(1, 7),
                "loginType", new ConcurrentHashMap<>(), "thirdBind", new ConcurrentHashMap<>()));
    }

    public static void reset() {
        REQUESTS.clear();
        FAILS.clear();
        SETTINGS.clear();
        ACCOUNTS.clear();
        ORDERS.clear();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String host = String.valueOf(request.getHeader("Host")).replaceFirst(":\\d+$", "");
        String full = request.getPath();
        String path = full.replaceFirst("\\?.*", "").replace("/center-v0.0.2/www/index.php", "");
        String body = request.getBody().readUtf8();
        record(request.getMethod(), host, path, full.contains("?") ? full.substring(full.indexOf('?') + 1) : "",
                request.getHeaders().toString(), body);
        if ("websocket".equalsIgnoreCase(request.getHeader("Upgrade"))) {
            return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                @Override
                public void onMessage(WebSocket webSocket, String text) {
                    record("WS", host, path, "", "", text);
                }
            });
        }
        synchronized (FAILS) {
            String key = FAILS.containsKey(host + path) ? host + path : path;
            Integer left = FAILS.remove(key);
            if (left != null) {
                if (left > 1) {
                    FAILS.put(key, left - 1);
                }
                return new MockResponse().setResponseCode(500).setBody("failure asked by the test");
            }
        }
        try {
            return answer(request, host, path, body, params(request, body));
        } catch (Exception e) {
            return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
        }
    }

    private static void record(String method, String host, String path, String query, String headers, String body) {
        REQUESTS.add(map("method", method, "host", host, "path", path, "query", query, "headers", headers, "body", body));
    }

    private static MockResponse answer(RecordedRequest request, String host, String path, String body, Map<String, String> p) throws Exception {
        if (path.startsWith("/sdk/")) {
            Object answer = sdk(path.substring(5), p, request.getHeader("token"));
            return answer == null ? new MockResponse().setResponseCode(400) : json(answer);
        }
        switch (path) {
            case "/pack/queryAppConfig":
                return json(appConfig(p));
            case "/pack/init":
            case "/pack/queryGameInfo":
                return json(gameInfo(path, p));
            case "/pack/clientLog":
            case "/log/postLog":
                return json(ok(null));
            case "/logcat/upload":
                return json(map("status", 0, "msg", "Report success", "data", body.split("filename=").length - 1));
            case "/android/apk/info":
                String latest = latest(null);
                return json(ok(map("appId", p.get("appId"), "clid", p.get("clid"), "versionNum", latest,
                        "apkUrl", STATIC + "apk/" + p.get("appId") + "-" + latest + ".apk")));
            case "/sns/userinfo":
                String openId = p.get("openid");
                // Any non-empty access_token is accepted and the profile is built from the openid,
                // whereas WeChat's sns/userinfo checks the token and returns the stored profile
                // with more fields than these.
                return json(isEmpty(p.get("access_token")) ? map("errcode", 40014, "errmsg", "invalid access_token")
                        : map("openid", openId, "unionid", id("wu", openId), "nickname", "wx_" + openId, "headimgurl", IMG + "wx/" + openId + ".png"));
        }
        if (path.endsWith(".zip")) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("index.html"));
                zip.write(html(host + path, "").getBytes(StandardCharsets.UTF_8));
            }
            return new MockResponse().setHeader("Content-Type", "application/zip").setBody(new Buffer().write(bytes.toByteArray()));
        }
        if (path.matches(".*\\.(png|jpg|jpeg|webp)")) {
            // A 16x16 picture of one colour taken from the path.
            BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
            int[] pixels = new int[256];
            Arrays.fill(pixels, path.hashCode() & 0xffffff);
            image.setRGB(0, 0, 16, 16, pixels, 0, 16);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ImageIO.write(image, "png", bytes);
            return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(bytes.toByteArray()));
        }
        if ("GET".equals(request.getMethod())) {
            // Probes, game url, agreement and policy files, pay, user-center and customer-service pages.
            return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(html(host + path, request.getRequestUrl().query()));
        }
        return new MockResponse().setResponseCode(404);
    }

    private static Map<String, Object> appConfig(Map<String, String> p) {
        String lang = first(p.get("userLanguage"), p.get("sysLanguage"), "en");
        String pkg = p.get("packageName");
        return map("status", "success", "data", map("rnLang", lang, "customerLang", lang,
                "agreementUrl", STATIC + "agreement/" + pkg + "/" + lang + ".html",
                "appToken", id("at", pkg, p.get("session0")),
                "appConfig", map("officialConfig", map("versionNum", latest(p.get("version"))))));
    }

    private static Map<String, Object> gameInfo(String path, Map<String, String> p) {
        String pkg = String.valueOf(p.get("packageName"));
        // queryGameInfo must carry the appToken queryAppConfig gave to this session.
        if (path.endsWith("queryGameInfo") && !id("at", pkg, p.get("session0")).equals(p.get("appToken"))) {
            return map("status", "fail", "code", 401);
        }
        int gameId = 1000 + Math.abs(pkg.hashCode() % 9000);
        String version = first(SETTINGS.get("gameVersion"), "1.0.0");
        return map("status", "success", "code", 0, "url", "https://game.publisher.example/" + gameId + "/index.html",
                "data", map("gameId", gameId, "appId", "app" + gameId, "gameVersion", version,
                        "loadMode", first(SETTINGS.get("loadMode"), "zip"), "subPack", "",
                        "zipConfig", map("zipPackUrl", "game/" + gameId + "/" + version + ".zip",
                                "cdnList", Arrays.asList("https://cdn1.publisher.example/", "https://cdn2.publisher.example/")),
                        "nativeConfig", map("showFPS", false, "fpsLogTime", 30, "disableNativeRender", false, "clearCache", false,
                                "loadingTimeout", 0, "androidBtnBack", Boolean.parseBoolean(SETTINGS.get("androidBtnBack")))));
    }

    private static Object sdk(String name, Map<String, String> p, String token) throws Exception {
        String appId = first(p.get("appId"), p.get("appid"), "");
        switch (name) {
            case "queryConfig":
            case "queryConfigRN":
                return appId.isEmpty() ? null : config(appId, p.get("version"));
            case "googleInit":
            case "googleInitRN":
                return ok(map("itemList", Arrays.asList(appId + ".item1", appId + ".item2", appId + ".item3"),
                        "publicKey", first(SETTINGS.get("publicKey"), publicKey())));
            case "orderInit":
            case "orderInitRN":
                String orderUuid = id("ord", appId, p.get("cpOrderId"), token, ORDERS.size());
                String amount = first(p.get("amount"), "0");
                ORDERS.put(orderUuid, map("currency", first(p.get("dueCurrency"), p.get("amountUnit"), "USD"),
                        "orderAmount", amount.matches("\\d+(\\.\\d+)?") ? Double.parseDouble(amount) : 0));
                return map("status", 0, "msg", "success", "data", orderUuid);
            case "googlePaySuccess":
            case "googlePaySuccessRN":
            case "paySuccess":
                // The order id: paySuccess's orderUuid, the RN call's token field.
                Map<String, Object> order = ORDERS.get(first(p.get("orderUuid"), p.get("token"), ""));
                return order == null ? map("status", 1, "msg", "order not found") : ok(order);
            case "getAccount":
                return ok(account(token));
            case "querryFbBind":
            case "querryFbBindRN":
                Map<?, ?> binds = (Map<?, ?>) account(first(token, p.get("token"), "")).get("thirdBind");
                return ok(binds.isEmpty() ? null : binds);
            case "fbBind":
                ((Map<String, Object>) account(p.get("token")).get("thirdBind")).put("FACEBOOK", first(p.get("facebookUserId"), ""));
                return ok(null);
        }
        if (name.startsWith("login") || name.startsWith("register") || name.endsWith("Login") || name.startsWith("tokenCheck") || "anonymous".equals(name)) {
            // loginByAppId names the user by the SDK token the app sends as the clid query; the others by what they send.
            String key = "loginByAppId".equals(name) ? p.get("clid") : first(p.get("account"), p.get("phone"), p.get("openId"),
                    p.get("userId"), p.get("accessToken"), p.get("code"), p.get("deviceId"), appId);
            if (isEmpty(key)) {
                return map("status", 1, "msg", "no user");
            }
            String userId = id("u", key);
            String now = String.valueOf(System.currentTimeMillis() / 1000);
            return ok(map("userId", userId, "openId", id("o", key, appId), "unionId", id("n", key), "token", id("t", key, appId),
                    "nickName", first(p.get("nickName"), "user_" + userId.substring(1, 7)), "headImgUrl", IMG + "head/" + userId + ".png",
                    "platform", first(p.get("platform"), p.get("hash"), "Android"), "deviceId", p.get("deviceId"),
                    "signature", id("s", key, now), "timestamp", now, "isNameAuth", 0));
        }
        return ok(null);
    }

    private static Map<String, Object> config(String appId, String version) {
        String update = SETTINGS.get("updateType");
        String latest = latest(version);
        Map<String, Object> config = map("isNeedNameAuth", "0", "isAllowPay", "1", "isShowCustomer", "1", "isShowUser", "1",
                "isShowApp", "1", "tipsKey", "0", "loginType", "DEVICE,ACCOUNT,FACEBOOK,GOOGLE", "customerUrl", "https://support.sdk-vendor.example",
                // The SDK reads a forced update from language and a weak one from region; "cn" means none.
                "language", "force".equals(update) ? "en" : "cn", "region", "weak".equals(update) ? "en" : "cn",
                "isForceUpdate", "force".equals(update) ? "1" : "0", "latestVersion", latest, "versionInfo", "Version " + latest,
                "apkUrl", STATIC + "apk/" + appId + "-" + latest + ".apk", "privacyPolicyUrl", STATIC + "policy/" + appId + ".html",
                "userAgreementUrl", STATIC + "agreement/" + appId + ".html", "tips", new ArrayList<>());
        for (String key : config.keySet()) {
            if (SETTINGS.containsKey(key)) {
                config.put(key, SETTINGS.get(key));
            }
        }
        return config;
    }

    // The published version: the latestVersion setting, else the one the client sent ("1000000" or "v1.0.0" is 1.0.0).
    private static String latest(String sent) {
        String set = SETTINGS.get("latestVersion");
        if (set != null || sent == null) {
            return first(set, "1.0.0");
        }
        int n = sent.length();
        return sent.matches("\\d{7,}") ? sent.substring(0, n - 6) + "." + Integer.parseInt(sent.substring(n - 6, n - 3)) + "."
                + Integer.parseInt(sent.substring(n - 3)) : sent.replaceFirst("^v", "");
    }

    private static synchronized String publicKey() throws Exception {
        if (publicKey == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            publicKey = Base64.getEncoder().encodeToString(generator.generateKeyPair().getPublic().getEncoded());
        }
        return publicKey;
    }

    // Query parameters, then the JSON or form body, as strings.
    private static Map<String, String> params(RecordedRequest request, String body) throws IOException {
        Map<String, String> p = new HashMap<>();
        HttpUrl url = request.getRequestUrl();
        for (String name : url.queryParameterNames()) {
            p.put(name, url.queryParameter(name));
        }
        String type = String.valueOf(request.getHeader("Content-Type"));
        if (type.contains("json") && body.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
        } else if (type.contains("form-urlencoded") && !body.isEmpty()) {
            for (String pair : body.split("&")) {
                String[] kv = pair.split("=", 2);
                p.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return p;
    }

    private static MockResponse json(Object answer) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(new Gson().toJson(answer));
    }

    private static Map<String, Object> ok(Object data) {
        return map("status", 0, "msg", "success", "data", data);
    }

    private static String html(String title, String text) {
        return "<!DOCTYPE html><html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><p>"
                + (text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;")) + "</p></body></html>";
    }

    // A stable id from what was sent: prefix + 16 hex digits of SHA-256.
    private static String id(String prefix, Object... parts) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(Arrays.toString(parts).getBytes(StandardCharsets.UTF_8));
            return prefix + String.format("%064x", new BigInteger(1, digest)).substring(0, 16);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String first(String... values) {
        for (String value : values) {
            if (!isEmpty(value)) {
                return value;
            }
        }
        return null;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    @SuppressWarnings("unchecked")
    private static <V> Map<String, V> map(Object... keysAndValues) {
        Map<String, V> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], (V) keysAndValues[i + 1]);
        }
        return map;
    }
}
