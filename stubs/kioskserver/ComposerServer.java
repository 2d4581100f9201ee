// Stand-in for the desktop authoring tool (Composer) that Composer Connect finds on the local network: a small HTTP server on 127.0.0.1 serving its kiosk API from a content folder, announced through Robolectric's NsdManager shadow.
package kioskserver;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNsdManager;

/**
 * A composer on the local network, as Composer Connect talks to it:
 * <ul>
 * <li>{@code GET kiosk.xml}: the catalogue of the content folder (as the kiosk server makes it);</li>
 * <li>{@code GET content.pkar}: the package of its first publication's first issue, zipped.</li>
 * </ul>
 * {@link #announce(Context)} makes the running discoveries of {@code _composer._tcp.} find the
 * service and resolve it to this server's address, as the desktop tool's Bonjour announcement does.
 */
public final class ComposerServer {

    public static final String SERVICE_TYPE = "_composer._tcp.";

    private final ContentFolder content;
    private final String name;
    private final HttpServer server;
    private final List<String> requests = new CopyOnWriteArrayList<>();

    private ComposerServer(File folder, String name) throws IOException {
        this.content = new ContentFolder(folder);
        this.name = name;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a composer named {@code name} serving {@code folder} on a free port of 127.0.0.1. */
    public static ComposerServer start(File folder, String name) throws IOException {
        return new ComposerServer(folder, name);
    }

    public void stop() {
        server.stop(0);
    }

    public String getName() {
        return name;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The paths asked for, in order. */
    public List<String> getRequests() {
        return Collections.unmodifiableList(requests);
    }

    /** Reports this service to the app's running composer discoveries and resolves it when asked. */
    public void announce(Context context) {
        ShadowNsdManager nsd = Shadow.extract(context.getSystemService(Context.NSD_SERVICE));
        NsdServiceInfo found = new NsdServiceInfo();
        found.setServiceName(name);
        found.setServiceType(SERVICE_TYPE);
        for (NsdManager.DiscoveryListener listener : nsd.getDiscoveryListeners(SERVICE_TYPE)) {
            listener.onServiceFound(found);
        }
        NsdServiceInfo resolved = new NsdServiceInfo();
        resolved.setServiceName(name);
        resolved.setServiceType(SERVICE_TYPE);
        resolved.setHost(InetAddress.getLoopbackAddress());
        resolved.setPort(getPort());
        for (NsdManager.ResolveListener listener : nsd.getResolveListeners(found)) {
            listener.onServiceResolved(resolved);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            requests.add(path);
            String base = "http://127.0.0.1:" + getPort() + "/";
            if (path.equals("kiosk.xml")) {
                send(exchange, 200, "application/xml; charset=utf-8", content.kioskXml(base, Collections.emptyList()).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("content.pkar")) {
                ContentFolder.Entry issue = content.issues(content.publications().get(0)).get(0);
                send(exchange, 200, "application/zip", ContentFolder.zip(new File(issue.dir, ContentFolder.PACKAGE)));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
