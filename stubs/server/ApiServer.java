/*
 * Stand-in for the app's own HTTP API server (the real one is not served here). JDK
 * (com.sun.net.httpserver) and Gson. It answers the paths of NetWorkService / NetWorkGsonService
 * from the data files in its data directory and keeps what the app sends:
 *   main(port [dataDir])                    (dataDir defaults to stubs/server/data)
 *   server.ApiServer.start(port, dataDir)  -> received(), last(path), setStatus(path, code), stop()
 * The v5/nodes answer is encrypted like com.telvolio.fast.util.AESOperator decrypts it
 * (AES/CBC/PKCS5Padding, Base64 text), with the key and iv of dataDir/keys.properties.
 * The data files are read on every request.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class ApiServer {

    /** Paths under the Retrofit base ".../api/". */
    private static final List<String> API_PATHS = List.of(
            "v5/nodes", "v5/update", "v5/feedback", "v5/sub", "v3/statistics", "v3/log", "v3/conf");
    /** Paths the app sends with "api/" removed (YLHeader replace = "api/"). */
    private static final List<String> ROOT_PATHS = List.of("debug/v3/log", "log/v5/firstopen");

    /** One request as the server received it. */
    public static final class Received {
        /** Endpoint without the "api/" prefix, e.g. "v5/feedback", "debug/v3/log". */
        public final String path;
        public final Map<String, String> query;
        /** Header names are matched ignoring case. */
        public final Map<String, String> headers;
        public final String body;

        Received(String path, Map<String, String> query, Map<String, String> headers, String body) {
            this.path = path;
            this.query = Collections.unmodifiableMap(query);
            this.headers = Collections.unmodifiableMap(headers);
            this.body = body;
        }

        /** Top-level field of the JSON body, else the query parameter of that name, else null. */
        public String field(String name) {
            Object v = bodyJson().get(name);
            if (v != null) {
                return v instanceof String ? (String) v : GSON.toJson(v);
            }
            return query.get(name);
        }

        /** The body parsed as a JSON object (empty when the body is empty or not an object). */
        public Map<String, Object> bodyJson() {
            try {
                Object o = GSON.fromJson(body, Object.class);
                if (o instanceof Map) {
                    @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) o;
                    return m;
                }
            } catch (RuntimeException ignored) {
            }
            return new LinkedHashMap<>();
        }
    }

    /** Objects become maps in their order, arrays lists, whole numbers Long (as the data files give them). */
    private static final Gson GSON = new GsonBuilder()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService executor;
    private final Path dataDir;
    private final List<Received> received = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Integer> statusOverride = new ConcurrentHashMap<>();

    private ApiServer(HttpServer http, ExecutorService executor, Path dataDir) {
        this.http = http;
        this.executor = executor;
        this.dataDir = dataDir;
    }

    /** Starts on 127.0.0.1:port (0 = any free port, see port()) with the data files of dataDir. */
    public static ApiServer start(int port, String dataDir) throws IOException {
        Path dir = Paths.get(dataDir).toAbsolutePath();
        if (!Files.isDirectory(dir)) {
            throw new IOException("data directory not found: " + dir);
        }
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "ApiServer");
            t.setDaemon(true);
            return t;
        });
        ApiServer server = new ApiServer(http, executor, dir);
        http.createContext("/", server::handle);
        http.setExecutor(executor);
        http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Everything received, oldest first. */
    public List<Received> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** What was received on one endpoint ("v5/feedback", "debug/v3/log" ...), oldest first. */
    public List<Received> received(String path) {
        List<Received> list = new ArrayList<>();
        for (Received r : received()) {
            if (r.path.equals(path)) {
                list.add(r);
            }
        }
        return list;
    }

    /** The latest request on that endpoint, or null. */
    public Received last(String path) {
        List<Received> list = received(path);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    public void clear() {
        received.clear();
    }

    /** Makes the endpoint answer with that HTTP status (e.g. 500); 0 answers normally again. */
    public void setStatus(String path, int status) {
        if (status == 0) {
            statusOverride.remove(path);
        } else {
            statusOverride.put(path, status);
        }
    }

    // ------------------------------------------------------------------ dispatch

    private void handle(HttpExchange ex) throws IOException {
        try {
            String rawPath = ex.getRequestURI().getRawPath();
            String rel = rawPath.startsWith("/") ? rawPath.substring(1) : rawPath;
            String rawQuery = ex.getRequestURI().getRawQuery();
            String path = null;
            if (rel.startsWith("api/") && API_PATHS.contains(rel.substring(4))) {
                path = rel.substring(4);
            } else if (ROOT_PATHS.contains(rel)) {
                path = rel;
            }
            if (path == null) {
                send(ex, 404, "application/json; charset=utf-8",
                        GSON.toJson(result(404, "no such path: " + rawPath)));
                return;
            }
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                headers.put(h.getKey(), String.join(",", h.getValue()));
            }
            Received r = new Received(path, parseQuery(rawQuery), headers, body);
            received.add(r);
            Integer status = statusOverride.get(path);
            if (status != null) {
                send(ex, status, "application/json; charset=utf-8",
                        GSON.toJson(result(status, "status set for " + path)));
                return;
            }
            switch (path) {
                case "v5/nodes":
                    send(ex, 200, "text/plain; charset=utf-8", nodes(r));
                    break;
                case "v5/update":
                    send(ex, 200, "application/json; charset=utf-8", GSON.toJson(update(r)));
                    break;
                case "v5/sub":
                    send(ex, 200, "application/json; charset=utf-8", GSON.toJson(subscription(r)));
                    break;
                case "v3/conf": {
                    Map<String, Object> m = result(200, "ok");
                    m.put("data", readJson("conf.json"));
                    send(ex, 200, "application/json; charset=utf-8", GSON.toJson(m));
                    break;
                }
                default: {
                    Map<String, Object> m = result(200, "ok");
                    m.put("received", received(path).size());
                    send(ex, 200, "application/json; charset=utf-8", GSON.toJson(m));
                }
            }
        } catch (Exception e) {
            send(ex, 500, "application/json; charset=utf-8", GSON.toJson(result(500, String.valueOf(e))));
        }
    }

    private static Map<String, Object> result(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        return m;
    }

    // ------------------------------------------------------------------ v5/nodes

    /**
     * Flattens data/nodes.json (classes -> groups -> nodes) into the rows of NodesBean.clazzList:
     * each row carries its class, nodes carry class_id and is_vip of their row unless they set
     * it, an auto group has no nodes of its own (the app never pings them) and index_scope
     * "start|end" (1-based rows of its tab), notice rows have no nodes. With page_size > 0 the
     * request's page selects the rows and "page" tells the paging. Encrypted with keys.properties.
     */
    @SuppressWarnings("unchecked")
    String nodes(Received r) throws Exception {
        Map<String, Object> data = (Map<String, Object>) readJson("nodes.json");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Object co : list(data.get("classes"))) {
            Map<String, Object> cls = (Map<String, Object>) co;
            String classId = str(cls.get("class_id"));
            List<Map<String, Object>> classRows = new ArrayList<>();
            for (Object go : list(cls.get("groups"))) {
                Map<String, Object> g = (Map<String, Object>) go;
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("class_id", classId);
                row.put("class_name", str(cls.get("class_name")));
                row.put("group_name", str(g.get("group_name")));
                row.put("is_vip", num(g.containsKey("is_vip") ? g.get("is_vip") : cls.get("is_vip")));
                row.put("is_auto", num(g.get("is_auto")));
                row.put("is_notice", num(g.get("is_notice")));
                row.put("index_scope", "");
                if (num(g.get("is_notice")) == 0 || num(g.get("is_notice")) == 3) {
                    List<Object> nodes = new ArrayList<>();
                    if (num(g.get("is_auto")) != 1) {
                        for (Object no : list(g.get("nodes"))) {
                            Map<String, Object> node = new LinkedHashMap<>((Map<String, Object>) no);
                            node.putIfAbsent("is_vip", row.get("is_vip"));
                            node.put("class_id", classId);
                            nodes.add(node);
                        }
                    }
                    row.put("group_nodes", nodes);
                }
                classRows.add(row);
            }
            rows.addAll(classRows);
        }
        // index_scope of auto rows: their 1-based position among the rows of the same tab, and
        // the position of the last row of their class.
        for (Map<String, Object> row : rows) {
            if (num(row.get("is_auto")) != 1) {
                continue;
            }
            boolean tab1 = generalTab(str(row.get("class_id")));
            int pos = 0, start = 0, end = 0;
            for (Map<String, Object> other : rows) {
                if (generalTab(str(other.get("class_id"))) != tab1) {
                    continue;
                }
                pos++;
                if (other == row) {
                    start = pos;
                }
                if (str(other.get("class_id")).equals(str(row.get("class_id")))) {
                    end = pos;
                }
            }
            row.put("index_scope", start + "|" + end);
        }

        Map<String, Object> out = result(200, "ok");
        String uuid = r.field("uuid");
        out.put("uuid", uuid == null ? "" : uuid);
        out.put("user", data.get("user"));
        out.put("ca", data.get("ca"));
        out.put("cert", data.get("cert"));
        out.put("key", data.get("key"));
        int pageSize = (int) num(data.get("page_size"));
        if (pageSize > 0) {
            int total = rows.size();
            int pageCount = Math.max(1, (total + pageSize - 1) / pageSize);
            int page = 1;
            try {
                page = Integer.parseInt(r.field("page") == null ? "1" : r.field("page").trim());
            } catch (NumberFormatException ignored) {
            }
            page = Math.max(1, Math.min(page, pageCount));
            int from = Math.min(total, (page - 1) * pageSize);
            out.put("class_list", new ArrayList<>(rows.subList(from, Math.min(total, from + pageSize))));
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("total_counts", String.valueOf(total));
            info.put("page_counts", pageCount);
            info.put("page", page);
            out.put("page", info);
        } else {
            out.put("class_list", rows);
        }
        String[] keys = readKeys(dataDir.toString());
        return encrypt(GSON.toJson(out), keys[0], keys[1]);
    }

    /** Class ids 1, 2 and 3 make the general tab of the server list. */
    private static boolean generalTab(String classId) {
        return "1".equals(classId) || "2".equals(classId) || "3".equals(classId);
    }

    // ------------------------------------------------------------------ v5/update

    /**
     * UpdateBean: data/update.json's level, link, title and body when its version_name is newer
     * than the version the app sent (pbv: query, header, body), else level 0 and no text.
     */
    @SuppressWarnings("unchecked")
    Map<String, Object> update(Received r) throws IOException {
        Map<String, Object> upd = (Map<String, Object>) readJson("update.json");
        String appVersion = r.query.get("pbv");
        if (appVersion == null) {
            appVersion = r.headers.get("Pbv");
        }
        if (appVersion == null) {
            appVersion = r.field("pbv");
        }
        boolean newer = compareVersions(str(upd.get("version_name")), appVersion == null ? "0" : appVersion) > 0;
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("level", newer ? num(upd.get("level")) : 0);
        d.put("link", str(upd.get("link")));
        d.put("title", newer ? str(upd.get("title")) : "");
        d.put("body", newer ? str(upd.get("body")) : "");
        Map<String, Object> out = result(200, "ok");
        out.put("data", d);
        return out;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.trim().split("\\.");
        String[] y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parseIntOr0(x[i]) : 0;
            int q = i < y.length ? parseIntOr0(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int parseIntOr0(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ------------------------------------------------------------------ v5/sub

    /**
     * SubscribeBean: of the purchases in sub_info (QueryParamUtil.subInfoString, a JSON array as
     * text or as an array) with a product of data/sub.json and purchaseState absent or 0, the one
     * ending last gives expirtime = purchaseTime / 1000 + days * 86400 (seconds).
     */
    @SuppressWarnings("unchecked")
    Map<String, Object> subscription(Received r) throws IOException {
        Map<String, Object> products = (Map<String, Object>) ((Map<String, Object>) readJson("sub.json")).get("products");
        Object info = r.bodyJson().get("sub_info");
        if (info instanceof String) {
            try {
                info = GSON.fromJson((String) info, Object.class);
            } catch (RuntimeException e) {
                info = null;
            }
        }
        long best = 0;
        Map<String, Object> bestPurchase = null;
        for (Object po : list(info)) {
            if (!(po instanceof Map)) {
                continue;
            }
            Map<String, Object> p = (Map<String, Object>) po;
            String productId = str(p.get("productId"));
            if (products == null || !products.containsKey(productId)) {
                continue;
            }
            if (p.get("purchaseState") != null && num(p.get("purchaseState")) != 0) {
                continue;
            }
            long expires = num(p.get("purchaseTime")) / 1000 + num(products.get(productId)) * 86400L;
            if (expires > best) {
                best = expires;
                bestPurchase = p;
            }
        }
        if (bestPurchase == null) {
            Map<String, Object> out = result(404, "no active subscription");
            out.put("expirtime", 0);
            return out;
        }
        Map<String, Object> out = result(200, "ok");
        out.put("expirtime", best);
        out.put("productId", str(bestPurchase.get("productId")));
        out.put("orderId", str(bestPurchase.get("orderId")));
        return out;
    }

    // ------------------------------------------------------------------ AES

    /** AES/CBC/PKCS5Padding of the UTF-8 text, as Base64 text (AESOperator.aesDecrypt reads it). */
    public static String encrypt(String text, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE,
                new SecretKeySpec(key.getBytes(StandardCharsets.US_ASCII), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.US_ASCII)));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** {aes.key, aes.iv} of dataDir/keys.properties. */
    public static String[] readKeys(String dataDir) throws IOException {
        Properties p = new Properties();
        try (Reader in = Files.newBufferedReader(Paths.get(dataDir, "keys.properties"), StandardCharsets.UTF_8)) {
            p.load(in);
        }
        return new String[] {p.getProperty("aes.key").trim(), p.getProperty("aes.iv").trim()};
    }

    // ------------------------------------------------------------------ helpers

    private Object readJson(String name) throws IOException {
        return GSON.fromJson(new String(Files.readAllBytes(dataDir.resolve(name)), StandardCharsets.UTF_8), Object.class);
    }

    /**
     * Query parameters; a second "?" counts as a separator too, since the app appends its public
     * parameters with "?" to URLs that already have a query (v3/statistics?m=ping&act=save).
     */
    static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> m = new LinkedHashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return m;
        }
        for (String pair : rawQuery.split("[&?]")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Object o) {
        return o instanceof List ? (List<Object>) o : Collections.emptyList();
    }

    private static String str(Object o) {
        return o == null ? "" : o instanceof String ? (String) o : GSON.toJson(o);
    }

    private static long num(Object o) {
        if (o instanceof Number) {
            return ((Number) o).longValue();
        }
        if (o instanceof String) {
            try {
                return Long.parseLong(((String) o).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        if (o instanceof Boolean) {
            return (Boolean) o ? 1 : 0;
        }
        return 0;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        String dataDir = args.length > 1 ? args[1] : "stubs/server/data";
        ApiServer server = start(port, dataDir);
        System.out.println("ApiServer (stand-in) on http://127.0.0.1:" + server.port() + "/ data "
                + Paths.get(dataDir).toAbsolutePath());
        Thread.currentThread().join();
    }
}
