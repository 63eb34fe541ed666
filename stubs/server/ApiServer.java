// Stand-in for the app's API server, its config URL and the Instagram profile page, none of which
// can be had here. JDK only; it answers from the pictures NAME.jpg and config.json in FOLDER.
// Start: java stubs/server/ApiServer.java PORT FOLDER [KEYSTORE PASSWORD]
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ApiServer {

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        File folder = new File(args[1]);
        start(port, folder);
        if (args.length > 3) startInstagram(port, folder, args[2], args[3].toCharArray());
    }

    public static HttpServer start(final int port, final File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // GET /api?user_name=@NAME&type=...&oklol=...
        server.createContext("/api", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String name = picture(folder, query(exchange, "user_name").replaceFirst("^@", ""));
                send(exchange, 200, (name == null ? "{\"status\":false}" : "{\"status\":true,\"image_name\":\""
                        + name + "\",\"profile_pic_url\":\"" + picUrl(port, name) + "\"}").getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/pics/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                sendFile(exchange, new File(folder, new File(exchange.getRequestURI().getPath()).getName()));
            }
        });
        server.createContext("/config", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                sendFile(exchange, new File(folder, "config.json"));
            }
        });
        server.start();
        return server;
    }

    // HTTPS on 127.0.0.1:443: GET /NAME/?__a=1 gives the profile's JSON.
    public static HttpsServer startInstagram(final int port, final File folder, String keystore, char[] password)
            throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keystore)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String name = picture(folder, new File(exchange.getRequestURI().getPath()).getName());
                if (name == null || !"1".equals(query(exchange, "__a"))) {
                    send(exchange, 404, new byte[0]);
                } else {
                    // The real profile JSON holds many more fields under graphql.user, but this
                    // answers with the picture URL alone, pointing at the plain HTTP /pics/ route.
                    send(exchange, 200, ("{\"graphql\":{\"user\":{\"profile_pic_url_hd\":\"" + picUrl(port, name)
                            + "\"}}}").getBytes(StandardCharsets.UTF_8));
                }
            }
        });
        server.start();
        return server;
    }

    // The name where FOLDER/NAME.jpg exists, else null.
    private static String picture(File folder, String name) {
        name = new File(name).getName();
        return !name.isEmpty() && new File(folder, name + ".jpg").isFile() ? name : null;
    }

    private static String picUrl(int port, String name) {
        return "http://127.0.0.1:" + port + "/pics/" + name + ".jpg";
    }

    private static String query(HttpExchange exchange, String key) {
        String query = exchange.getRequestURI().getQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(key + "=")) return pair.substring(key.length() + 1);
        }
        return "";
    }

    private static void sendFile(HttpExchange exchange, File file) throws IOException {
        if (file.isFile()) send(exchange, 200, Files.readAllBytes(file.toPath()));
        else send(exchange, 404, new byte[0]);
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
