// Stand-in for the download hosts https://packages.example and https://bucket.example: an HTTPS file server
// where GET /a/b reads and PUT /a/b writes the file ROOT/<host>/a/b.
package dispenser;

import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.security.KeyStore;
import java.util.concurrent.Executors;
import javax.net.ssl.*;

public final class FileServer {
    /** args: root folder, PKCS12 key store (password changeit); port 443 unless -Dfiles.port is set. */
    public static void main(String[] args) throws Exception {
        Path root = Paths.get(args[0]).toAbsolutePath();
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(args[1]))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);

        int port = Integer.getInteger("files.port", 443);
        HttpsServer server;
        try {
            server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (BindException e) {
            System.out.println("FileServer: port " + port + " is taken, an earlier instance is serving");
            return;
        }
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            try (exchange) {
                String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
                Path dir = root.resolve(host).normalize();
                Path file = dir.resolve(exchange.getRequestURI().getPath().replaceFirst("^/+", "")).normalize();
                if (!file.startsWith(dir) || file.equals(dir)) {
                    exchange.sendResponseHeaders(404, -1);
                } else if (exchange.getRequestMethod().equals("GET")) {
                    if (!Files.isRegularFile(file)) {
                        exchange.sendResponseHeaders(404, -1);
                        return;
                    }
                    long size = Files.size(file);
                    exchange.sendResponseHeaders(200, size == 0 ? -1 : size);
                    Files.copy(file, exchange.getResponseBody());
                } else if (exchange.getRequestMethod().equals("PUT")) {
                    Files.createDirectories(file.getParent());
                    Files.copy(exchange.getRequestBody(), file, StandardCopyOption.REPLACE_EXISTING);
                    exchange.sendResponseHeaders(201, -1);
                } else {
                    exchange.sendResponseHeaders(405, -1);
                }
            }
        });
        server.start();
        System.out.println("FileServer: serving " + root + " on https://127.0.0.1:" + port);
    }
}
