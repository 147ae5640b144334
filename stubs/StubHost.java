/*
 * Stand-in for the app's two web hosts (api.company.example and app.cleaning-service.example),
 * which cannot be reached from here. It answers a GET with the file stubs/<host>/<path> taken from
 * the request's absolute URI, as a proxy gets it, and 404 when there is none. Point the app at it
 * with the JVM settings http.proxyHost=127.0.0.1 and http.proxyPort=<its port>.
 *
 * Run from the project folder: java stubs/StubHost.java [port]   (8080 when none is given)
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;

public class StubHost {

    /** Starts serving the files under the folder root on 127.0.0.1 and port; 0 takes a free port. */
    public static HttpServer start(final File root, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            URI uri = exchange.getRequestURI();
            File file = new File(root, uri.getHost() + uri.getPath());
            if (!file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            byte[] body = Files.readAllBytes(file.toPath());
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = start(new File("stubs"), port);
        System.out.println("Serving stubs/ on 127.0.0.1:" + server.getAddress().getPort());
    }
}
