/*
 * Runs an Elasticsearch stored search template for the event over HTTP and turns the hits into
 * maps. The base address comes from the es.url property, and the index is the event's tableName.
 */
package com.calsanix.dbq.qtask;

import com.calsanix.common.PropKit;
import com.calsanix.dbq.E;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QTaskEs extends QTaskAbs {
    private static Gson gson = new Gson();

    public QTaskEs(E e) {
        super(e);
    }

    /**
     * Elasticsearch search template: POST {es.url}/{tableName}/_search/template with queryId and
     * para. "list" gives the _source of every hit, "map" the first one. A failing call is printed
     * and gives null.
     */
    @Override
    public Object execute() {
        JsonObject body = new JsonObject();
        body.addProperty("id", getE().queryId);
        // para is serialised with Gson, so a null para becomes JSON null.
        body.add("params", gson.toJsonTree(getE().para));
        HttpRequest request = HttpRequest.newBuilder(URI.create(PropKit.getProperty("es.url", "") + "/" + getE().tableName + "/_search/template"))
                .header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(body.toString()))
                .build();
        try {
            // Creates a new HttpClient on each call; send blocks until the whole body has arrived
            // as a string.
            String res = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body();
            // A body that isn't a JSON object throws an unchecked Gson or IllegalStateException
            // out of execute, because the catch below covers only IOException and
            // InterruptedException.
            JsonObject json = JsonParser.parseString(res).getAsJsonObject();
            if (!json.has("hits")) {
                // an error answer such as an unknown template or index
                System.err.println(res);
                return null;
            }
            List<Map> sources = new ArrayList<>();
            json.getAsJsonObject("hits").getAsJsonArray("hits")
                    .forEach(hit -> sources.add(gson.fromJson(hit.getAsJsonObject().get("_source"), Map.class)));
            if ("list".equalsIgnoreCase(getE().restType)) {
                return sources;
            }
            // Any restType other than list, map included, gets the first hit, or null when there
            // are no hits.
            return sources.isEmpty() ? null : sources.get(0);
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }
}
