/*
 * Stand-in for an Elasticsearch server, which can't be had here: a JDK HttpServer on
 * 127.0.0.1:9200 that keeps documents and stored mustache search templates in memory and answers
 * what dbq's QTaskEs sends: PUT /{index}/_doc/{id}, PUT /_scripts/{id} and
 * POST /{index}/_search/template with match_all and term queries; an unknown template id gets a
 * 404 error answer.
 */
package com.calsanix.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EsServer {
    private static final Pattern MUSTACHE = Pattern.compile("\\{\\{\\s*(\\w+)\\s*\\}\\}");
    /** index -> id -> document */
    private static final Map<String, Map<String, JsonObject>> indices = new ConcurrentHashMap<>();
    /** template id -> mustache source */
    private static final Map<String, String> scripts = new ConcurrentHashMap<>();
    private static HttpServer server;

    public static void main(String[] args) throws IOException {
        start();
    }

    public static synchronized void start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 9200), 0);
            server.createContext("/", EsServer::handle);
            server.start();
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        JsonObject body = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject res = new JsonObject();
        int status = 200;
        if ("_scripts".equals(path[1])) {
            JsonElement source = body.getAsJsonObject("script").get("source");
            scripts.put(path[2], source.isJsonPrimitive() ? source.getAsString() : source.toString());
            res.addProperty("acknowledged", true);
        } else if ("_doc".equals(path[2])) {
            indices.computeIfAbsent(path[1], k -> new LinkedHashMap<>()).put(path[3], body);
            res.addProperty("_index", path[1]);
            res.addProperty("_id", path[3]);
            res.addProperty("result", "created");
        } else if ("_search".equals(path[2]) && !scripts.containsKey(body.get("id").getAsString())) {
            JsonObject error = new JsonObject();
            error.addProperty("type", "resource_not_found_exception");
            error.addProperty("reason", "unable to find script [" + body.get("id").getAsString() + "]");
            res.add("error", error);
            res.addProperty("status", status = 404);
        } else if ("_search".equals(path[2])) {
            String source = scripts.get(body.get("id").getAsString());
            JsonObject params = body.has("params") ? body.getAsJsonObject("params") : new JsonObject();
            Matcher m = MUSTACHE.matcher(source);
            StringBuffer filled = new StringBuffer();
            while (m.find()) {
                JsonElement v = params.get(m.group(1));
                m.appendReplacement(filled, Matcher.quoteReplacement(v == null ? "" : v.getAsString()));
            }
            m.appendTail(filled);
            JsonObject query = JsonParser.parseString(filled.toString()).getAsJsonObject().getAsJsonObject("query");
            JsonArray hits = new JsonArray();
            indices.getOrDefault(path[1], Map.of()).forEach((id, doc) -> {
                if (matches(query, doc)) {
                    JsonObject hit = new JsonObject();
                    hit.addProperty("_id", id);
                    hit.add("_source", doc);
                    hits.add(hit);
                }
            });
            JsonObject total = new JsonObject();
            total.addProperty("value", hits.size());
            JsonObject hitsObject = new JsonObject();
            hitsObject.add("total", total);
            hitsObject.add("hits", hits);
            res.add("hits", hitsObject);
        }
        byte[] bytes = res.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** match_all, or term {field: value} / {field: {"value": value}} compared as text. */
    private static boolean matches(JsonObject query, JsonObject doc) {
        if (query.has("match_all")) {
            return true;
        }
        Map.Entry<String, JsonElement> term = query.getAsJsonObject("term").entrySet().iterator().next();
        JsonElement value = term.getValue().isJsonObject() ? term.getValue().getAsJsonObject().get("value") : term.getValue();
        JsonElement field = doc.get(term.getKey());
        return field != null && field.getAsString().equals(value.getAsString());
    }
}
