// Stand-in for the kiosk/content backend: a small HTTP server on 127.0.0.1 serving the app's server endpoints from a content folder.
package kioskserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The kiosk/content backend the app's url resources point at (base_url
 * {@code http://127.0.0.1:8480/}). It serves, computed from a content folder at each request:
 * <ul>
 * <li>{@code GET status/app}: 403 when the app's {@code appId} differs from app.properties, 426
 * (body: its updateUrl) when the app's {@code version} is below minAppVersion, else 200 with the
 * app config as JSON (baseUrl, resourcesUrl, resourcesLastModified, entitlement.type,
 * entitlementMode, params from the {@code param.<key>} lines).</li>
 * <li>{@code GET resources.zip}: the resources folder zipped.</li>
 * <li>{@code GET kiosk.xml} (query {@code tags} filters issues by their tags): the catalogue as
 * the app's KioskDto, with cover and package urls on this server.</li>
 * <li>{@code GET cover/<publication>.png}, {@code cover/<publication>/<issue>.png},
 * {@code cover/promo.png}: the covers.</li>
 * <li>{@code GET|HEAD content/<publication>/<issue>/v<version>.zip}, {@code .../preview/v<version>.zip},
 * {@code content/promo/v<version>.zip}: the packages zipped (byte ranges allowed); a paid issue's
 * package only for the granted receipt, its preview always.</li>
 * <li>{@code POST search}: see {@link Search}.</li>
 * <li>{@code GET v3/subscription}, {@code POST v3/entitlement/login}, {@code POST v2/entitlement/logout},
 * {@code GET v3/entitlement/verifyLogin}, {@code POST entitlement/oauth/refresh}: see
 * {@link AccessGate}; they refuse every code, receipt, login and token but a test's grant
 * ({@link #grantForTest}).</li>
 * <li>{@code POST deviceregistration?token=...}: records the push token under the deviceId.</li>
 * <li>any other {@code GET}: the file of that path below web/ (onboarding.html ...).</li>
 * </ul>
 * The content folder (example: example/content/):
 * <pre>
 * app.properties             appId, minAppVersion, updateUrl, entitlementType, entitlementMode, param.&lt;key&gt;
 * resources/&lt;locale|default&gt;/  app resources (app_menu.xml, tracking_config.json ...)
 * web/                       pages the app opens by url (onboarding.html ...)
 * promo/promo.properties     the kiosk promo: name, displayName, version
 * promo/cover.png
 * promo/package/             storytelling bundle: bundle.xml, &lt;content id&gt;.stxml per page
 * &lt;publication&gt;/             one folder per publication, its name is the publication id
 *   publication.properties   name, displayName, description, locale, index, version, property.&lt;NAME&gt; (OPUSVOICE ...)
 *   cover.png
 *   &lt;issue&gt;/                one folder per issue (opus), its name is the issue id
 *     issue.properties       name, displayName, description, index, version, pubDate (yyyy-MM-dd),
 *                            paid, productId, tags (comma-separated), property.&lt;NAME&gt;
 *     cover.png
 *     package/               the content package, as the app reads it after unzipping: the opus
 *                            JSON, image/&lt;page image&gt;, the audio files; a file with "enc" in its
 *                            name is XOR-encrypted as DecryptionService reads it
 *     preview/               optional: the free preview package, laid out like package/
 * </pre>
 * Run alone with {@code main(content folder, port)}; tests and the start runner use
 * {@link #start(File, int)} and {@link #stop()}.
 */
public final class KioskServer {

    private final ContentFolder content;

    private final Search search;

    private final AccessGate access = new AccessGate();

    private final Map<String, String> deviceTokens = new ConcurrentHashMap<>();

    private final Gson gson = new Gson();

    private final HttpServer server;

    /** Set by {@link #holdPackagesForTest()}: the next full package download waits on it halfway. */
    private volatile CountDownLatch packageHold;

    private final ExecutorService executor;

    private KioskServer(File folder, int port) throws IOException {
        if (!folder.isDirectory()) {
            throw new IOException("No content folder: " + folder);
        }
        content = new ContentFolder(folder);
        search = new Search(content);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "kioskserver");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: KioskServer <content folder> [port, default 8480]");
            System.exit(2);
        }
        KioskServer server = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8480);
        System.out.println("Serving " + args[0] + " at " + server.getBaseUrl());
    }

    /** Starts a server on 127.0.0.1 ({@code port} 0: a free port). */
    public static KioskServer start(File folder, int port) throws IOException {
        KioskServer kioskServer = new KioskServer(folder, port);
        kioskServer.server.start();
        return kioskServer;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** The push tokens recorded by POST deviceregistration, by device id. */
    public Map<String, String> getDeviceTokens() {
        return Collections.unmodifiableMap(deviceTokens);
    }

    /**
     * For tests only: makes the one grant (replacing an earlier one) that lets the access checks
     * pass, for the code as subscription code, receipt or login user name, and for the access
     * token that login returns; it opens the given issues.
     */
    public static void grantForTest(String code, String... issueIds) {
        AccessGate.grant(code, issueIds);
    }

    /** For tests only: the access token a login with the granted code gets. */
    public static String grantedTokenForTest() {
        return AccessGate.grantedToken();
    }

    /**
     * For tests only: the next full download of a content package sends its first half, then waits
     * until {@link #releasePackagesForTest()} before it sends the rest, so a test can act while the
     * download is in progress.
     */
    public void holdPackagesForTest() {
        packageHold = new CountDownLatch(1);
    }

    /** For tests only: lets a held package download go on; later ones are not held. */
    public void releasePackagesForTest() {
        CountDownLatch hold = packageHold;
        packageHold = null;
        if (hold != null) {
            hold.countDown();
        }
    }

    /** For tests only: takes the grant back, so every check refuses again. */
    public static void revokeGrantForTest() {
        AccessGate.revoke();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            route(exchange);
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private void route(HttpExchange exchange) throws Exception {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        Map<String, String> query = parameters(exchange.getRequestURI().getRawQuery());
        String base = "http://" + firstNonNull(exchange.getRequestHeaders().getFirst("Host"), "127.0.0.1:" + getPort()) + "/";
        boolean get = method.equals("GET") || method.equals("HEAD");
        boolean post = method.equals("POST");
        if (get && path.equals("status/app")) {
            status(exchange, query, base);
        } else if (get && path.equals("resources.zip")) {
            File resources = content.resourcesDir();
            sendOrMissing(exchange, resources.isDirectory() ? ContentFolder.zip(resources) : null, "application/zip");
        } else if (get && path.equals("kiosk.xml")) {
            List<String> tags = new ArrayList<>();
            for (String tag : query.getOrDefault("tags", "").split(",")) {
                if (!tag.trim().isEmpty()) {
                    tags.add(tag.trim());
                }
            }
            send(exchange, 200, "application/xml; charset=utf-8", content.kioskXml(base, tags).getBytes(StandardCharsets.UTF_8));
        } else if (get && path.startsWith("cover/")) {
            cover(exchange, path.substring("cover/".length()).split("/"));
        } else if (get && path.startsWith("content/")) {
            contentPackage(exchange, path.substring("content/".length()).split("/"), query);
        } else if (post && path.equals("search")) {
            send(exchange, 200, "application/json", search.answer(body(exchange)).getBytes(StandardCharsets.UTF_8));
        } else if (get && path.equals("v3/subscription")) {
            reply(exchange, access.subscription(query));
        } else if (post && path.equals("v3/entitlement/login")) {
            reply(exchange, access.login(parameters(body(exchange))));
        } else if (post && path.equals("v2/entitlement/logout")) {
            reply(exchange, access.logout(parameters(body(exchange))));
        } else if (get && path.equals("v3/entitlement/verifyLogin")) {
            reply(exchange, access.verifyLogin(query));
        } else if (post && path.equals("entitlement/oauth/refresh")) {
            reply(exchange, access.refresh(query));
        } else if (post && path.equals("deviceregistration")) {
            String token = query.get("token");
            if (token == null || token.isEmpty()) {
                send(exchange, 400, "text/plain", "token missing".getBytes(StandardCharsets.UTF_8));
            } else {
                deviceTokens.put(firstNonNull(query.get("deviceId"), ""), token);
                send(exchange, 200, "text/plain", new byte[0]);
            }
        } else if (get) {
            File file = content.webFile(path);
            sendOrMissing(exchange, file != null ? Files.readAllBytes(file.toPath()) : null, contentType(path));
        } else {
            send(exchange, 405, "text/plain", new byte[0]);
        }
    }

    private void status(HttpExchange exchange, Map<String, String> query, String base) throws IOException {
        Properties app = content.appProperties();
        String appId = app.getProperty("appId");
        String minVersion = app.getProperty("minAppVersion");
        if (appId != null && !appId.equals(query.get("appId"))) {
            send(exchange, 403, "text/plain", new byte[0]);
        } else if (minVersion != null && compareVersions(query.get("version"), minVersion) < 0) {
            send(exchange, 426, "text/plain", app.getProperty("updateUrl", "").getBytes(StandardCharsets.UTF_8));
        } else {
            Map<String, Object> config = new LinkedHashMap<>();
            config.put("baseUrl", base);
            File resources = content.resourcesDir();
            if (resources.isDirectory()) {
                config.put("resourcesUrl", base + "resources.zip");
                config.put("resourcesLastModified", ContentFolder.lastModified(resources));
            } else {
                config.put("resourcesLastModified", 0);
            }
            config.put("entitlement", Collections.singletonMap("type", app.getProperty("entitlementType", "default")));
            config.put("entitlementMode", app.getProperty("entitlementMode", "default"));
            Map<String, String> params = new LinkedHashMap<>();
            for (String key : app.stringPropertyNames()) {
                if (key.startsWith("param.")) {
                    params.put(key.substring("param.".length()), app.getProperty(key));
                }
            }
            config.put("params", params);
            send(exchange, 200, "application/json", gson.toJson(config).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void cover(HttpExchange exchange, String[] segments) throws IOException {
        File dir = null;
        if (segments.length == 1 && segments[0].equals("promo.png")) {
            ContentFolder.Entry promo = content.promo();
            dir = promo != null ? promo.dir : null;
        } else if (segments.length == 1 && segments[0].endsWith(".png")) {
            ContentFolder.Entry publication = content.publication(stripPng(segments[0]));
            dir = publication != null ? publication.dir : null;
        } else if (segments.length == 2 && segments[1].endsWith(".png")) {
            ContentFolder.Entry issue = content.issue(segments[0], stripPng(segments[1]));
            dir = issue != null ? issue.dir : null;
        }
        File cover = dir != null ? new File(dir, "cover.png") : null;
        sendOrMissing(exchange, cover != null && cover.isFile() ? Files.readAllBytes(cover.toPath()) : null, "image/png");
    }

    /**
     * content/promo/v&lt;n&gt;.zip, content/&lt;publication&gt;/&lt;issue&gt;/v&lt;n&gt;.zip and
     * .../preview/v&lt;n&gt;.zip; 404 for another version than the current one.
     */
    private void contentPackage(HttpExchange exchange, String[] segments, Map<String, String> query) throws IOException {
        String file = segments[segments.length - 1];
        ContentFolder.Entry entry = null;
        File dir = null;
        if (segments.length == 2 && segments[0].equals("promo")) {
            entry = content.promo();
            dir = entry != null ? new File(entry.dir, ContentFolder.PACKAGE) : null;
        } else if (segments.length == 3 || segments.length == 4 && segments[2].equals(ContentFolder.PREVIEW)) {
            entry = content.issue(segments[0], segments[1]);
            dir = entry != null ? new File(entry.dir, segments.length == 3 ? ContentFolder.PACKAGE : ContentFolder.PREVIEW) : null;
        }
        if (entry == null || !dir.isDirectory() || !file.equals("v" + entry.version() + ".zip")) {
            send(exchange, 404, "text/plain", new byte[0]);
        } else if (segments.length == 3 && Boolean.parseBoolean(entry.props.getProperty("paid")) && !access.mayDownload(entry.id, query)) {
            send(exchange, 403, "text/plain", new byte[0]);
        } else {
            byte[] zip = ContentFolder.zip(dir);
            String range = exchange.getRequestHeaders().getFirst("Range");
            exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
            if (range != null && range.matches("bytes=\\d+-")) {
                int from = Integer.parseInt(range.substring("bytes=".length(), range.length() - 1));
                if (from >= zip.length) {
                    send(exchange, 416, "text/plain", new byte[0]);
                    return;
                }
                exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (zip.length - 1) + "/" + zip.length);
                send(exchange, 206, "application/zip", Arrays.copyOfRange(zip, from, zip.length));
            } else if (packageHold != null && exchange.getRequestMethod().equals("GET")) {
                sendHeld(exchange, zip, packageHold);
            } else {
                send(exchange, 200, "application/zip", zip);
            }
        }
    }

    /** Sends the first half of the package, then the rest once the hold is released (at most a minute). */
    private void sendHeld(HttpExchange exchange, byte[] zip, CountDownLatch hold) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/zip");
        exchange.sendResponseHeaders(200, zip.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(zip, 0, zip.length / 2);
            out.flush();
            try {
                hold.await(1, TimeUnit.MINUTES);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            out.write(zip, zip.length / 2, zip.length - zip.length / 2);
        }
    }

    private void reply(HttpExchange exchange, AccessGate.Reply reply) throws IOException {
        send(exchange, reply.status, "application/json", reply.json.getBytes(StandardCharsets.UTF_8));
    }

    private void sendOrMissing(HttpExchange exchange, byte[] body, String type) throws IOException {
        if (body == null) {
            send(exchange, 404, "text/plain", new byte[0]);
        } else {
            send(exchange, 200, type, body);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        if (exchange.getRequestMethod().equals("HEAD")) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static String body(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(bytes);
        }
        return bytes.toString(StandardCharsets.UTF_8);
    }

    /** A query or form body as a map; a key given twice keeps its first value. */
    private static Map<String, String> parameters(String encoded) {
        Map<String, String> parameters = new LinkedHashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq >= 0 ? pair.substring(0, eq) : pair, StandardCharsets.UTF_8);
                String value = eq >= 0 ? URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8) : "";
                parameters.putIfAbsent(key, value);
            }
        }
        return parameters;
    }

    /** Compares dotted versions part by part as numbers ("1.10" above "1.9"); a missing part counts 0. */
    static int compareVersions(String version, String other) {
        String[] a = firstNonNull(version, "").split("\\.");
        String[] b = other.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int diff = Long.compare(number(a, i), number(b, i));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static long number(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceFirst("^(\\d*).*$", "$1") : "";
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    private static String stripPng(String name) {
        return name.substring(0, name.length() - ".png".length());
    }

    private static String contentType(String path) {
        if (path.endsWith(".html")) {
            return "text/html; charset=utf-8";
        } else if (path.endsWith(".css")) {
            return "text/css";
        } else if (path.endsWith(".js")) {
            return "application/javascript";
        } else if (path.endsWith(".png")) {
            return "image/png";
        }
        return "application/octet-stream";
    }

    private static String firstNonNull(String value, String fallback) {
        return value != null ? value : fallback;
    }
}
