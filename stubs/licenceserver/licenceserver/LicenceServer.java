/*
 * Stand-in for the licence server behind Utility.Varified_Url (/SoftwareManagement/staffdetail),
 * which can't be had here (see README, "Stand-ins"). It never approves: a device id (ImeIno) it
 * has not seen is recorded and answered "Information inserted sucessfully"; a known one gets
 * [{"approved_status":false}]. It listens on 127.0.0.1; the app reaches it through the JVM's
 * http.proxyHost/http.proxyPort, with the code's URL unchanged.
 */
package licenceserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

public class LicenceServer {

    private final HttpServer server;
    private final Set<String> devices = new HashSet<>();

    public LicenceServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/SoftwareManagement/staffdetail", this::handle);
        server.start();
    }

    /** Points the JVM's HTTP proxy at this server. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String device = "";
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("ImeIno=")) {
                device = URLDecoder.decode(pair.substring(7), StandardCharsets.UTF_8);
            }
        }
        String body;
        synchronized (devices) {
            body = devices.add(device) ? "Information inserted sucessfully" : "[{\"approved_status\":false}]";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
