/*
 * Stand-in for an ArangoDB server, which can't be had here: a JDK HttpServer on 127.0.0.1:8529
 * that keeps documents in memory, per database and collection, and answers what
 * arangodb-java-driver 6.x sends over HTTP_JSON for ExportTable: insert, read and update (merge)
 * of a document, and the query "for d in C return d".
 */
package com.calsanix.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ArangoServer {
    private static final Pattern FOR_RETURN = Pattern.compile("\\s*for\\s+(\\w+)\\s+in\\s+(\\w+)\\s+return\\s+\\1\\s*", Pattern.CASE_INSENSITIVE);
    /** database -> collection -> key -> document */
    private static final Map<String, Map<String, Map<String, JsonObject>>> dbs = new ConcurrentHashMap<>();
    private static final AtomicLong revs = new AtomicLong();
    private static HttpServer server;

    public static void main(String[] args) throws IOException {
        start();
    }

    public static synchronized void start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8529), 0);
            server.createContext("/", ArangoServer::handle);
            server.start();
        }
    }

    /** Paths: /_db/{db}/_api/cursor and /_db/{db}/_api/document/{collection}[/{key}]. */
    private static void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, Map<String, JsonObject>> db = dbs.computeIfAbsent(path[2], k -> new ConcurrentHashMap<>());
        if ("cursor".equals(path[4])) {
            Matcher m = FOR_RETURN.matcher(JsonParser.parseString(body).getAsJsonObject().get("query").getAsString());
            if (!m.matches()) {
                error(exchange, 400, 1501, "query not supported by the stand-in");
                return;
            }
            JsonArray result = new JsonArray();
            db.getOrDefault(m.group(2), Map.of()).values().forEach(result::add);
            JsonObject cursor = new JsonObject();
            cursor.add("result", result);
            cursor.addProperty("hasMore", false);
            cursor.addProperty("error", false);
            cursor.addProperty("code", 201);
            reply(exchange, 201, cursor);
            return;
        }
        String collection = path[5];
        Map<String, JsonObject> docs = db.computeIfAbsent(collection, k -> new ConcurrentHashMap<>());
        if ("POST".equals(exchange.getRequestMethod())) {
            JsonObject doc = JsonParser.parseString(body).getAsJsonObject();
            String key = doc.has("_key") ? doc.get("_key").getAsString() : String.valueOf(revs.incrementAndGet());
            if (docs.putIfAbsent(key, doc) != null) {
                error(exchange, 409, 1210, "unique constraint violated");
                return;
            }
            reply(exchange, 202, meta(collection, key, doc));
            return;
        }
        JsonObject doc = docs.get(path[6]);
        if (doc == null) {
            error(exchange, 404, 1202, "document not found");
        } else if ("PATCH".equals(exchange.getRequestMethod())) {
            JsonParser.parseString(body).getAsJsonObject().entrySet().forEach(e -> doc.add(e.getKey(), e.getValue()));
            reply(exchange, 202, meta(collection, path[6], doc));
        } else {
            reply(exchange, 200, doc);
        }
    }

    /** Sets _key, _id and a new _rev on the stored document; answers them. */
    private static JsonObject meta(String collection, String key, JsonObject doc) {
        doc.addProperty("_key", key);
        doc.addProperty("_id", collection + "/" + key);
        doc.addProperty("_rev", String.valueOf(revs.incrementAndGet()));
        JsonObject meta = new JsonObject();
        meta.add("_id", doc.get("_id"));
        meta.add("_key", doc.get("_key"));
        meta.add("_rev", doc.get("_rev"));
        return meta;
    }

    private static void error(HttpExchange exchange, int code, int errorNum, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("error", true);
        error.addProperty("code", code);
        error.addProperty("errorNum", errorNum);
        error.addProperty("errorMessage", message);
        reply(exchange, code, error);
    }

    private static void reply(HttpExchange exchange, int status, JsonObject json) throws IOException {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
