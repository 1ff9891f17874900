/*
 * Stand-in for the app's backend (the API gateway behind Environment.getDefaultApiHost() and the web
 * pages the app opens): a small HTTP server on the JDK's com.sun.net.httpserver. It keeps its
 * accounts, platform keys and version in a data file (stubs/data/accounts.json, read at start; resets
 * change the copy in memory) and does the real work: AES password check, tokens, SMS codes, password
 * reset, agent check, IM token, orders (unpaid until markPaid), version check, downloads of
 * stubs/data/files. Every API answer is the envelope {resultCode, returnCode, body, errors, time}.
 * JSON goes through Gson. Start: java backend.BackendServer PORT [DATA_FILE] (0 = a free port, Gson on
 * the class path), or BackendServer.start(port).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class BackendServer {
    public static final String DEFAULT_DATA_FILE = "stubs/data/accounts.json";
    static final String OK = "RC-00001";
    static final String INVALID_BUSINESS = "RC-99998";
    static final String INVALID_REQUEST = "RC-99999";
    /** A new code for the same mobile is refused for this long ("manytimes"), as the app counts down. */
    static final long SMS_RESEND_MILLIS = 60_000;
    /** JSON as plain Java types (Map, List, String, Long, Double, Boolean, null), nulls written, no HTML escapes. */
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    private final HttpServer server;
    private final Map<String, Object> data;
    private final File filesDir;
    private final SecureRandom random = new SecureRandom();
    /** token -> account record of the data file */
    private final Map<String, Map<String, Object>> tokens = new ConcurrentHashMap<>();
    /** mobile -> last code sent */
    private final Map<String, SmsCode> smsCodes = new ConcurrentHashMap<>();
    /** order number -> paid */
    private final Map<String, Boolean> orders = new ConcurrentHashMap<>();
    /** path -> headers of the last request to it */
    private final Map<String, Headers> requestHeaders = new ConcurrentHashMap<>();
    private volatile long smsCodeLifetimeMillis = 5 * 60_000;

    static class SmsCode {
        final String code;
        final long sentAt;
        boolean checked;

        SmsCode(String code, long sentAt) {
            this.code = code;
            this.sentAt = sentAt;
        }
    }

    private BackendServer(int port, File dataFile) throws IOException {
        data = asMap(parse(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)));
        filesDir = new File(dataFile.getAbsoluteFile().getParentFile(), "files");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    public static BackendServer start(int port) throws IOException {
        return start(port, new File(DEFAULT_DATA_FILE));
    }

    public static BackendServer start(int port, File dataFile) throws IOException {
        return new BackendServer(port, dataFile);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        BackendServer backend = start(port, new File(args.length > 1 ? args[1] : DEFAULT_DATA_FILE));
        log("serving on " + backend.getUrl());
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The host to store as DEFAULT_API_HOST / N22_API_HOST: scheme, loopback host and port, no path. */
    public String getUrl() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The last SMS code sent to this mobile (also printed to the log), or null. */
    public String getSmsCode(String mobile) {
        SmsCode sms = smsCodes.get(mobile);
        return sms == null ? null : sms.code;
    }

    /** Codes older than this answer "timeout". */
    public void setSmsCodeLifetime(long millis) {
        smsCodeLifetimeMillis = millis;
    }

    /** Marks an order paid, as the pay provider's notice would; orders are unpaid until then. */
    public void markPaid(String orderNo) {
        orders.put(orderNo, true);
    }

    /** The headers of the last request to this path, or null. */
    public Headers getRequestHeaders(String path) {
        return requestHeaders.get(path);
    }

    static void log(String message) {
        System.out.println("[backend] " + message);
    }

    // ---------------------------------------------------------------- routing

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            log(method + " " + ex.getRequestURI());
            requestHeaders.put(path, ex.getRequestHeaders());
            if ("GET".equals(method)) {
                if (path.startsWith("/acme/rest/v1/platform/")) {
                    platform(ex, path.substring("/acme/rest/v1/platform/".length()));
                } else if (path.equals("/bjlife/rest/v1/versionManagement/android")) {
                    version(ex);
                } else if (path.startsWith("/download/")) {
                    download(ex, path.substring("/download/".length()));
                } else if (!page(ex, path)) {
                    fail(ex, 404, INVALID_REQUEST, "ERROR_INVALID_REQUEST");
                }
                return;
            }
            if (!"POST".equals(method)) {
                fail(ex, 405, INVALID_REQUEST, "ERROR_INVALID_REQUEST");
                return;
            }
            Map<String, Object> body = asMap(parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            switch (path) {
                case "/acme/rest/v1/auth/signin": signin(ex, body); break;
                case "/acme/rest/v1/agent/check": agentCheck(ex, body); break;
                case "/acme/rest/v1/sms/send": sendSms(ex, body); break;
                case "/acme/rest/v1/sms/check": checkSms(ex, body); break;
                case "/acme/rest/v1/password/reset": resetPassword(ex, body); break;
                case "/bjlife/rest/v1/auth/token": imToken(ex); break;
                case "/ls/services/mobile/orderInfo": orderInfo(ex, body); break;
                case "/ls/services/mobile/checkPaid": checkPaid(ex, body); break;
                default: fail(ex, 404, INVALID_REQUEST, "ERROR_INVALID_REQUEST");
            }
        } catch (IllegalArgumentException e) {
            fail(ex, 400, INVALID_REQUEST, "ERROR_INVALID_REQUEST");
        } catch (Exception e) {
            log("error: " + e);
            // an internal fault has no business error code: the app shows its own server-error text
            fail(ex, 500, "RC-99997", null);
        } finally {
            ex.close();
        }
    }

    // ---------------------------------------------------------------- API

    private void platform(HttpExchange ex, String platformId) throws IOException {
        Object key = asMap(data.get("platforms")).get(platformId);
        if (key == null) {
            fail(ex, 404, INVALID_BUSINESS, "ERROR_INVALID_REQUEST");
            return;
        }
        ok(ex, "suc", Collections.singletonMap("key", key));
    }

    private void signin(HttpExchange ex, Map<String, Object> body) throws IOException {
        Map<String, Object> record = null;
        for (Map<String, Object> candidate : accounts()) {
            if (str(candidate.get("username")).equals(str(body.get("username")))) {
                record = candidate;
            }
        }
        boolean passwordMatches = false;
        for (Object key : asMap(data.get("platforms")).values()) {
            try {
                passwordMatches |= record != null
                        && decrypt(str(body.get("password")), str(key), null).equals(record.get("password"));
            } catch (Exception e) {
                // not encrypted with this platform's key
            }
        }
        if (!passwordMatches) {
            respond(ex, 406, envelope("fail", INVALID_REQUEST, null, "用户名或密码错误"));
            return;
        }
        String token = newToken();
        tokens.put(token, record);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("token", token);
        user.put("menus", str(record.get("menus")));
        user.put("firstTimeSignin", Boolean.TRUE.equals(record.get("firstTimeSignin")));
        user.put("account", record.get("account"));
        ex.getResponseHeaders().set("Authorization", token);
        ok(ex, "suc", user);
    }

    private void agentCheck(HttpExchange ex, Map<String, Object> body) throws IOException {
        List<Object> agents = new ArrayList<>();
        for (Map<String, Object> record : accounts()) {
            Map<String, Object> account = asMap(record.get("account"));
            boolean codeMatches = agentCode(record).equals(str(body.get("agentCode")));
            boolean mobileMatches = body.get("mobile") == null || str(body.get("mobile")).equals(account.get("mobile"));
            if (codeMatches && mobileMatches) {
                Map<String, Object> agent = new LinkedHashMap<>();
                agent.put("agentCode", agentCode(record));
                agent.put("mobile", account.get("mobile"));
                agent.put("name", account.get("fullName"));
                agent.put("enabled", account.get("enabled"));
                agents.add(agent);
            }
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("resultCode", agents.isEmpty() ? "fail" : "suc");
        result.put("agents", agents);
        ok(ex, agents.isEmpty() ? "fail" : "suc", result);
    }

    private void sendSms(HttpExchange ex, Map<String, Object> body) throws IOException {
        Map<String, Object> params;
        try {
            params = asMap(parse(decrypt(str(body.get("token")), str(data.get("smsKey")), str(data.get("smsIv")))));
        } catch (Exception e) {
            fail(ex, 400, INVALID_REQUEST, "ERROR_INVALID_REQUEST");
            return;
        }
        String mobile = str(params.get("mobile"));
        if (findByMobile(mobile) == null) {
            ok(ex, "fail", null);
            return;
        }
        SmsCode last = smsCodes.get(mobile);
        long now = System.currentTimeMillis();
        if (last != null && now - last.sentAt < SMS_RESEND_MILLIS) {
            ok(ex, "manytimes", null);
            return;
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(mobile, new SmsCode(code, now));
        log("SMS " + params.get("templateName") + " to " + mobile + ": code " + code);
        ok(ex, "suc", null);
    }

    private void checkSms(HttpExchange ex, Map<String, Object> body) throws IOException {
        SmsCode sms = smsCodes.get(str(body.get("phoneNo")));
        if (sms == null || !sms.code.equals(body.get("smsCode"))) {
            ok(ex, "fail", null);
        } else if (System.currentTimeMillis() - sms.sentAt > smsCodeLifetimeMillis) {
            ok(ex, "timeout", null);
        } else {
            sms.checked = true;
            ok(ex, "suc", null);
        }
    }

    private void resetPassword(HttpExchange ex, Map<String, Object> body) throws IOException {
        String mobile = str(body.get("mobile"));
        Map<String, Object> record = findByMobile(mobile);
        if (record == null || !agentCode(record).equals(str(body.get("agentCode")))) {
            fail(ex, 406, INVALID_BUSINESS, "ERROR_ACCOUNT_NOT_FOUND");
            return;
        }
        SmsCode sms = smsCodes.get(mobile);
        if (sms == null || !sms.checked || !sms.code.equals(query(ex, "smsCode"))
                || System.currentTimeMillis() - sms.sentAt > smsCodeLifetimeMillis) {
            fail(ex, 406, INVALID_BUSINESS, "ERROR_INVALID_SMS_CODE");
            return;
        }
        if (str(body.get("newRawPassword")).isEmpty()) {
            fail(ex, 406, INVALID_REQUEST, "ERROR_INVALID_REQUEST");
            return;
        }
        record.put("password", body.get("newRawPassword"));
        record.put("firstTimeSignin", false);
        smsCodes.remove(mobile);
        tokens.values().removeIf(r -> r == record);
        log("password reset for " + agentCode(record));
        ok(ex, "suc", null);
    }

    private void imToken(HttpExchange ex) throws IOException {
        Map<String, Object> record = authorized(ex);
        if (record == null) return;
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("userId", asMap(record.get("account")).get("accountName"));
        info.put("token", newToken());
        ok(ex, "suc", info);
    }

    private void orderInfo(HttpExchange ex, Map<String, Object> body) throws IOException {
        if (authorized(ex) == null) return;
        String orderNo = str(body.get("productId"));
        if (orderNo.isEmpty()) {
            fail(ex, 406, INVALID_REQUEST, "ERROR_INVALID_REQUEST");
            return;
        }
        orders.putIfAbsent(orderNo, false);
        Object payType = body.get("payType") == null ? 0L : body.get("payType");
        String order;
        if (Long.valueOf(2).equals(payType)) {
            // WeChat: the pay request fields as JSON
            Map<String, Object> wechat = new LinkedHashMap<>(asMap(data.get("wechat")));
            wechat.put("prepayid", orderNo);
            wechat.put("package", "Sign=WXPay");
            wechat.put("noncestr", newToken());
            wechat.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // The sign here is random hex; WeChat Pay's sign is a digest of the other request
            // fields with the merchant key.
            wechat.put("sign", newToken());
            order = GSON.toJson(wechat);
        } else {
            // Alipay: the order string
            order = "out_trade_no=" + orderNo + "&subject=" + orderNo + "&sign=" + newToken();
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("payType", payType);
        info.put("orderInfo", order);
        ok(ex, "suc", info);
    }

    private void checkPaid(HttpExchange ex, Map<String, Object> body) throws IOException {
        if (authorized(ex) == null) return;
        String orderNo = str(body.get("productId"));
        if (!Boolean.TRUE.equals(orders.get(orderNo))) {
            respond(ex, 200, envelope("fail", INVALID_BUSINESS, null, "ERROR_ORDER_UNPAID"));
            return;
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("productId", orderNo);
        result.put("paid", true);
        ok(ex, "suc", result);
    }

    private void version(HttpExchange ex) throws IOException {
        Map<String, Object> version = new LinkedHashMap<>(asMap(data.get("version")));
        String url = str(version.get("url"));
        if (url.startsWith("/")) {
            version.put("url", "http://" + ex.getRequestHeaders().getFirst("Host") + url);
        }
        ok(ex, "suc", version);
    }

    private void download(HttpExchange ex, String name) throws IOException {
        File file = new File(filesDir, name);
        if (name.isEmpty() || name.contains("/") || name.contains("..") || !file.isFile()) {
            fail(ex, 404, INVALID_REQUEST, "ERROR_INVALID_REQUEST");
            return;
        }
        String type = URLConnection.guessContentTypeFromName(name);
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(200, file.length());
        try (OutputStream out = ex.getResponseBody()) {
            Files.copy(file.toPath(), out);
        }
    }

    // ---------------------------------------------------------------- web pages

    private boolean page(HttpExchange ex, String path) throws IOException {
        String html;
        if (path.equals("/acmeco/mobile/captcha")) {
            html = page("安全验证", "<p>请点击按钮完成验证</p>"
                    + "<button id=\"verify\" onclick=\"verify()\">验证</button> "
                    + "<button id=\"close\" onclick=\"send({ret:2})\">关闭</button>"
                    + "<script>function send(d){__EBAO_JSSDK.callNative(JSON.stringify({action:'onCaptchaResult',data:d}));}"
                    + "function verify(){var r=Math.random().toString(36).slice(2);send({ret:0,ticket:'" + newToken()
                    + "',randstr:r});}</script>");
        } else if (path.equals("/acmeco/mobile/life/home")) {
            html = page("首页", "<p>欢迎使用</p>");
        } else if (path.equals("/acmeco/feedback")) {
            html = page("意见反馈", "<p>请将意见发送给客服</p>");
        } else if (path.equals("/acmeco/mobile/service/protocol")) {
            html = page("服务协议", "<p>使用本应用即表示同意本服务协议。</p>");
        } else if (path.equals("/doc/privacy.html")) {
            html = page("隐私政策", "<p>本应用仅在提供服务所需范围内使用您的信息。</p>");
        } else if (path.matches("/(proposal|proposal_re|proposal_tx|proposal_zyjy)/") || path.equals("/prod/index.html")) {
            html = page("展业", "<p>" + path + "</p>");
        } else {
            return false;
        }
        byte[] bytes = html.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
        return true;
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
    }

    // ---------------------------------------------------------------- helpers

    /** The account of the request's authorization header, or null after answering 401. */
    private Map<String, Object> authorized(HttpExchange ex) throws IOException {
        String token = ex.getRequestHeaders().getFirst("Authorization");
        Map<String, Object> record = token == null ? null : tokens.get(token);
        if (record == null) {
            fail(ex, 401, INVALID_REQUEST, "ERROR_INVALID_TOKEN");
        }
        return record;
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> accounts() {
        return (List<Map<String, Object>>) (List<?>) data.get("accounts");
    }

    private Map<String, Object> findByMobile(String mobile) {
        for (Map<String, Object> record : accounts()) {
            if (mobile.equals(asMap(record.get("account")).get("mobile"))) {
                return record;
            }
        }
        return null;
    }

    /** The agent code is the part of the account name after its first dot. */
    private static String agentCode(Map<String, Object> record) {
        String name = str(asMap(record.get("account")).get("accountName"));
        String[] parts = name.split("\\.");
        return parts.length > 1 ? parts[1] : "";
    }

    private String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /** AES as the app's AESHelper encrypts: CBC with the UTF-8 iv, ECB without one, Base64 text. */
    static String decrypt(String base64, String key, String iv) throws Exception {
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
        Cipher cipher = Cipher.getInstance(iv != null ? "AES/CBC/PKCS5Padding" : "AES/ECB/PKCS5Padding");
        if (iv != null) {
            cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        } else {
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
        }
        return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    private static String query(HttpExchange ex, String name) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv[0].equals(name)) {
                    return kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "";
                }
            }
        }
        return null;
    }

    private static Map<String, Object> envelope(String resultCode, String returnCode, Object body, String errorCode) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("resultCode", resultCode);
        result.put("returnCode", returnCode);
        result.put("body", body);
        List<Object> errors = new ArrayList<>();
        if (errorCode != null) {
            Map<String, Object> error = new LinkedHashMap<>();
            error.put("code", errorCode);
            error.put("description", errorCode);
            errors.add(error);
        }
        result.put("errors", errors);
        result.put("time", String.valueOf(System.currentTimeMillis()));
        return result;
    }

    private static void ok(HttpExchange ex, String resultCode, Object body) throws IOException {
        respond(ex, 200, envelope(resultCode, OK, body, null));
    }

    private static void fail(HttpExchange ex, int status, String returnCode, String errorCode) throws IOException {
        respond(ex, status, envelope("fail", returnCode, null, errorCode));
    }

    private static void respond(HttpExchange ex, int status, Map<String, Object> envelope) throws IOException {
        byte[] bytes = GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Parses one JSON value, strictly; malformed text throws IllegalArgumentException. */
    static Object parse(String text) {
        try (JsonReader reader = new JsonReader(new StringReader(text))) {
            Object value = GSON.getAdapter(Object.class).read(reader);
            if (reader.peek() == JsonToken.END_DOCUMENT) return value;
        } catch (IOException | RuntimeException e) {
            // malformed: falls through
        }
        throw new IllegalArgumentException("bad JSON");
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> asMap(Object value) {
        if (value == null) return new LinkedHashMap<>();
        if (!(value instanceof Map)) throw new IllegalArgumentException("object expected");
        return (Map<String, Object>) value;
    }

    static String str(Object value) {
        return value == null ? "" : String.valueOf(value);
    }
}
