// Part of the stand-in for the app's server: the frame (routes, requests, envelope, in-memory state).
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's server, in-process on a loopback port. Routes by path only (the host the app names does
 * not matter) and answers in the app's envelope {"code":"200","msg":...,"data":...}. Users, tokens
 * and SMS codes live in memory; the operator's catalogue is read from stubs/server/catalog.json
 * and the catalog-<area>.json files beside it (system property "api.server.catalog" overrides the path).
 */
public final class ApiServer {

    /** An endpoint: reads the request, changes state, answers with a Reply or throws a Failure. */
    public interface Handler {
        Reply handle(Request request);
    }

    /** A registered user, as the server keeps it. */
    public static final class User {
        public final int userId;
        public String phoneMobile;
        public String password;
        public String openId;
        public String unionId;
        public final String createTime;
        public String updateTime;
        /** The regional service manager bound with an invite code, or null. */
        public JsonObject areaService;
        /** Real-name certified. */
        public boolean attestation;
        /** The profile's nickname and avatar address; null until the user sets them. */
        public String nickName;
        public String avatar;

        User(int userId, String phoneMobile, String password, String time) {
            this.userId = userId;
            this.phoneMobile = phoneMobile;
            this.password = password;
            this.createTime = time;
            this.updateTime = time;
        }

        /** The name others see: the nickname, or the phone with its middle hidden. */
        public String shownName() {
            return nickName != null ? nickName : phoneMobile.substring(0, 3) + "****" + phoneMobile.substring(7);
        }
    }

    /** A finished answer: the envelope (code, msg, data) or raw bytes such as an image. */
    public static final class Reply {
        final String code;
        final String msg;
        final Object data;
        final byte[] body;
        final String contentType;

        private Reply(String code, String msg, Object data, byte[] body, String contentType) {
            this.code = code;
            this.msg = msg;
            this.data = data;
            this.body = body;
            this.contentType = contentType;
        }
    }

    /** Thrown by a handler to answer with an error code and a message the app shows. */
    public static final class Failure extends RuntimeException {
        final String code;

        Failure(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static Reply ok(String msg, Object data) {
        return new Reply("200", msg, data, null, null);
    }

    public static Reply ok(Object data) {
        return ok("操作成功", data);
    }

    public static Reply raw(byte[] body, String contentType) {
        return new Reply("200", null, null, body, contentType);
    }

    public static Failure fail(String msg) {
        return new Failure("500", msg);
    }

    public static Failure fail(String code, String msg) {
        return new Failure(code, msg);
    }

    /** One request: query, form and multipart text fields as params, a JSON body, the user its token names. */
    public final class Request {
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        /** Every value of each parameter, for one that is sent repeatedly (a list). */
        public final Map<String, List<String>> paramLists = new LinkedHashMap<>();
        public final Map<String, List<byte[]>> files = new LinkedHashMap<>();
        public final String token;
        public JsonElement json;

        Request(HttpExchange exchange) throws IOException {
            path = exchange.getRequestURI().getPath();
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            token = auth == null ? "" : auth.trim();
            parseForm(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(exchange.getRequestBody());
            if (type == null || body.length == 0) {
                return;
            }
            String lower = type.toLowerCase();
            if (lower.contains("json")) {
                json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            } else if (lower.contains("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            } else if (lower.contains("x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            }
        }

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value.trim();
        }

        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(param(name));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** The user the Authorization token names, or null. */
        public User userOrNull() {
            return tokens.get(token);
        }

        /** The logged-in user; a missing or unknown token answers 401. */
        public User user() {
            User user = userOrNull();
            if (user == null) {
                throw fail("401", "登录已失效，请重新登录");
            }
            return user;
        }

        private void parseForm(String text) throws UnsupportedEncodingException {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
                paramLists.computeIfAbsent(URLDecoder.decode(name, "UTF-8"), key -> new ArrayList<>()).add(URLDecoder.decode(value, "UTF-8"));
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + boundary)) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = part.substring(0, split);
                String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
                String name = headerValue(head, "name");
                String fileName = headerValue(head, "filename");
                if (name == null) {
                    continue;
                }
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (fileName == null) {
                    params.put(name, new String(bytes, StandardCharsets.UTF_8));
                } else {
                    files.computeIfAbsent(name, key -> new ArrayList<>()).add(bytes);
                }
            }
        }

        private String headerValue(String head, String key) {
            int at = head.indexOf(" " + key + "=\"");
            if (at < 0) {
                at = head.indexOf(";" + key + "=\"");
            }
            if (at < 0) {
                return null;
            }
            int start = at + key.length() + 3;
            return head.substring(start, head.indexOf('"', start));
        }
    }

    public final Gson gson = new Gson();
    public final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, User> tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> lastSmsCodes = new HashMap<>();
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final int port;
    private HttpServer server;
    private ExecutorService executor;
    private JsonObject catalog;

    public ApiServer() {
        this(0);
    }

    public ApiServer(int port) {
        this.port = port;
        StartEndpoints.register(this);
        AccountEndpoints.register(this);
        FirstIssueEndpoints.register(this);
        GoodsEndpoints.register(this);
        CirculationEndpoints.register(this);
        MasterEndpoints.register(this);
        // after the masters area: search hands it the shared paths for its masters and works
        SearchEndpoints.register(this);
        PersonalEndpoints.register(this);
        WalletEndpoints.register(this);
        PointsEndpoints.register(this);
        FineGoodsEndpoints.register(this);
        MineEndpoints.register(this);
        NewsEndpoints.register(this);
    }

    /** The endpoint registered for a path, or null. */
    public Handler handler(String path) {
        return routes.get(path);
    }

    /** Adds an endpoint; a path ending in "/" takes every path under it. */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    public ApiServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "api-server");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        server.start();
        catalog = loadCatalog();
        CirculationEndpoints.seed(this);
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** The base address, e.g. http://127.0.0.1:PORT, for the "api.server" setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The operator's catalogue as loaded (image paths made absolute); an operator may edit it. */
    public JsonObject catalog() {
        return catalog;
    }

    /** The last SMS code sent to this phone, as an operator reads it in the SMS log; null if none. */
    public synchronized String lastSmsCode(String phone) {
        return lastSmsCodes.get(phone);
    }

    /** Issues a random 6-digit code for this phone and purpose (the app's "code" parameter). */
    String issueSmsCode(String phone, int purpose) {
        String code = String.format("%06d", new java.util.Random().nextInt(1000000));
        smsCodes.put(phone + "#" + purpose, code);
        lastSmsCodes.put(phone, code);
        return code;
    }

    /** Checks and uses up the code issued for this phone and purpose. */
    void useSmsCode(String phone, int purpose, String code) {
        String key = phone + "#" + purpose;
        if (code.isEmpty() || !code.equals(smsCodes.get(key))) {
            throw fail("验证码错误");
        }
        smsCodes.remove(key);
    }

    /** Registers a user as the operator would (no SMS round); the app's register screen goes through /register. */
    public synchronized User addUser(String phone, String password) {
        User user = new User(users.size() + 1, phone, password, AccountEndpoints.now());
        users.put(phone, user);
        return user;
    }

    /** A fresh login for this user: the LoginModel the app stores, with a new token. */
    public synchronized JsonObject logIn(User user) {
        return AccountEndpoints.loginModel(user, issueToken(user));
    }

    String issueToken(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        return token;
    }

    /** A list page as the app's models read it: current, size, pages, total, firstPage, lastPage, list. */
    public JsonObject page(List<JsonElement> items, Request request) {
        int pageNum = Math.max(1, request.intParam("pageNum", 1));
        int pageSize = Math.max(1, request.intParam("pageSize", 10));
        int total = items.size();
        int pages = (total + pageSize - 1) / pageSize;
        JsonArray list = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(total, pageNum * pageSize); i++) {
            list.add(items.get(i));
        }
        JsonObject page = new JsonObject();
        page.addProperty("current", pageNum);
        page.addProperty("size", pageSize);
        page.addProperty("pages", pages);
        page.addProperty("total", total);
        page.addProperty("firstPage", pageNum == 1);
        page.addProperty("lastPage", pageNum >= pages);
        page.add("list", list);
        return page;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = new Request(exchange);
            Handler handler = routes.get(request.path);
            if (handler == null) {
                int slash = request.path.lastIndexOf('/');
                handler = slash > 0 ? routes.get(request.path.substring(0, slash + 1)) : null;
            }
            if (handler == null) {
                throw fail("404", "接口不存在：" + request.path);
            }
            synchronized (this) {
                reply = handler.handle(request);
            }
        } catch (Failure failure) {
            reply = new Reply(failure.code, failure.getMessage(), null, null, null);
        } catch (RuntimeException e) {
            reply = new Reply("500", "服务器错误：" + e, null, null, null);
        }
        byte[] body = reply.body;
        String contentType = reply.contentType;
        if (body == null) {
            JsonObject envelope = new JsonObject();
            envelope.addProperty("code", reply.code);
            envelope.addProperty("msg", reply.msg);
            if (reply.data != null) {
                envelope.add("data", reply.data instanceof JsonElement ? (JsonElement) reply.data : gson.toJsonTree(reply.data));
            }
            body = gson.toJson(envelope).getBytes(StandardCharsets.UTF_8);
            contentType = "application/json;charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject loadCatalog() throws IOException {
        String path = System.getProperty("api.server.catalog",
                new File(System.getProperty("user.dir"), "stubs/server/catalog.json").getPath());
        File file = new File(path);
        JsonObject all = read(file);
        // each area's part of the catalogue sits beside it as catalog-<area>.json
        File[] parts = file.getAbsoluteFile().getParentFile().listFiles((dir, name) -> name.matches("catalog-.+\\.json"));
        if (parts != null) {
            java.util.Arrays.sort(parts);
            for (File part : parts) {
                // an area adds keys to a shared object (e.g. "images") and rows to a shared list
                for (Map.Entry<String, JsonElement> entry : read(part).entrySet()) {
                    JsonElement mine = all.get(entry.getKey());
                    if (mine != null && mine.isJsonObject() && entry.getValue().isJsonObject()) {
                        entry.getValue().getAsJsonObject().entrySet().forEach(e -> mine.getAsJsonObject().add(e.getKey(), e.getValue()));
                    } else if (mine != null && mine.isJsonArray() && entry.getValue().isJsonArray()) {
                        mine.getAsJsonArray().addAll(entry.getValue().getAsJsonArray());
                    } else {
                        all.add(entry.getKey(), entry.getValue());
                    }
                }
            }
        }
        return absolute(all).getAsJsonObject();
    }

    private static JsonObject read(File file) throws IOException {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        return JsonParser.parseString(text).getAsJsonObject();
    }

    /** Catalogue strings that start with "/" name this server's own files: prefixes its address. */
    private JsonElement absolute(JsonElement element) {
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                entry.setValue(absolute(entry.getValue()));
            }
        } else if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, absolute(array.get(i)));
            }
        } else if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()
                && element.getAsString().startsWith("/")) {
            return new JsonPrimitive(url() + element.getAsString());
        }
        return element;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
