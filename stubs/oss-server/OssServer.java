/*
 * Stand-in for the object store that AliOSSUtil reaches through the real aliyun-sdk-oss client; the
 * store itself can't be had here. A single-file program on the JDK alone: java OssServer.java PORT
 * It takes the SDK's path-style requests (/bucket/key): PUT stores (or, with x-oss-copy-source, copies;
 * with ?acl, records x-oss-object-acl), GET reads, DELETE removes. Objects live in memory; request
 * signatures are not checked.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.HexFormat;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class OssServer {

    record StoredObject(byte[] bytes, String etag, Instant lastModified) {
    }

    static final Map<String, StoredObject> OBJECTS = new ConcurrentHashMap<>();
    static final Map<String, String> ACLS = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", OssServer::handle);
        server.start();
        System.out.println("object store stand-in listening on " + args[0]);
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String copySource = exchange.getRequestHeaders().getFirst("x-oss-copy-source");
        exchange.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString().replace("-", ""));
        byte[] body = exchange.getRequestBody().readAllBytes();
        switch (exchange.getRequestMethod()) {
            case "PUT" -> {
                if (query != null && query.startsWith("acl")) {
                    ACLS.put(path, String.valueOf(exchange.getRequestHeaders().getFirst("x-oss-object-acl")));
                    send(exchange, 200, null, null);
                } else if (copySource != null) {
                    StoredObject source = OBJECTS.get(URLDecoder.decode(copySource, StandardCharsets.UTF_8));
                    if (source == null) {
                        noSuchKey(exchange, copySource);
                        return;
                    }
                    StoredObject copy = new StoredObject(source.bytes(), source.etag(), Instant.now());
                    OBJECTS.put(path, copy);
                    send(exchange, 200, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<CopyObjectResult><ETag>\""
                            + copy.etag() + "\"</ETag><LastModified>" + DateTimeFormatter.ISO_INSTANT.format(copy.lastModified())
                            + "</LastModified></CopyObjectResult>").getBytes(StandardCharsets.UTF_8));
                } else {
                    StoredObject object = new StoredObject(body, md5(body), Instant.now());
                    OBJECTS.put(path, object);
                    exchange.getResponseHeaders().set("ETag", "\"" + object.etag() + "\"");
                    send(exchange, 200, null, null);
                }
            }
            case "GET" -> {
                StoredObject object = OBJECTS.get(path);
                if (object == null) {
                    noSuchKey(exchange, path);
                    return;
                }
                exchange.getResponseHeaders().set("ETag", "\"" + object.etag() + "\"");
                exchange.getResponseHeaders().set("Last-Modified", DateTimeFormatter.RFC_1123_DATE_TIME.format(object.lastModified().atZone(ZoneOffset.UTC)));
                send(exchange, 200, "application/octet-stream", object.bytes());
            }
            case "DELETE" -> {
                OBJECTS.remove(path);
                ACLS.remove(path);
                send(exchange, 204, null, null);
            }
            default -> send(exchange, 405, null, null);
        }
    }

    static void noSuchKey(HttpExchange exchange, String key) throws IOException {
        send(exchange, 404, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>NoSuchKey</Code>"
                + "<Message>The specified key does not exist.</Message><RequestId>"
                + exchange.getResponseHeaders().getFirst("x-oss-request-id") + "</RequestId><HostId>localhost</HostId><Key>"
                + key.replace("&", "&amp;").replace("<", "&lt;") + "</Key></Error>").getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        if (contentType != null) {
            exchange.getResponseHeaders().set("Content-Type", contentType);
        }
        exchange.sendResponseHeaders(status, bytes == null ? -1 : bytes.length);
        if (bytes != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    static String md5(byte[] bytes) {
        try {
            return HexFormat.of().withUpperCase().formatHex(MessageDigest.getInstance("MD5").digest(bytes));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
