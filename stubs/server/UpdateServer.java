/*
 * Stand-in for the update server that MainActivity.checkUpdate asks
 * (http://updates.example/apps/update?chl=GP&pack=<package>). Started with package=versionCode
 * pairs, it answers {"ret":200,"msg":<versionCode>} for a package it knows and
 * {"ret":404,"msg":0} for any other. The app keeps its URL and reaches this server as its HTTP
 * proxy: the JVM's http.proxyHost=127.0.0.1 and http.proxyPort=<port>.
 *
 * Run: java stubs/server/UpdateServer.java 18089 com.fast.charger.battery.saver=2
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class UpdateServer {

    public static HttpServer start(int port, final Map<String, Integer> latestVersions) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/apps/update", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Integer version = latestVersions.get(parameter(exchange.getRequestURI().getRawQuery(), "pack"));
                String body = version == null ? "{\"ret\":404,\"msg\":0}" : "{\"ret\":200,\"msg\":" + version + "}";
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        });
        server.start();
        return server;
    }

    private static String parameter(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] parts = pair.split("=", 2);
                if (parts.length == 2 && parts[0].equals(name)) {
                    return URLDecoder.decode(parts[1], StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }

    public static void main(String[] args) throws IOException {
        Map<String, Integer> latestVersions = new HashMap<>();
        for (int i = 1; i < args.length; i++) {
            String[] parts = args[i].split("=", 2);
            latestVersions.put(parts[0], Integer.valueOf(parts[1]));
        }
        start(Integer.parseInt(args[0]), latestVersions);
        System.out.println("update server stand-in on 127.0.0.1:" + args[0] + " knows " + latestVersions);
    }
}
