// Stand-in backend (test only): the stand-in server's in-memory data, loaded from seed.json
// (every top-level array of objects becomes a table), plus the issued tokens.
package com.briverex.lnzwfw.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class State {
    public final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    public final Map<String, String> tokens = new ConcurrentHashMap<>(); // access_token -> uid
    public final Map<String, byte[]> files = new ConcurrentHashMap<>(); // stored files, by their url's path below the service ("/files/..."), served as they are

    static State load() {
        State s = new State();
        s.loadSeed("seed.json");
        return s;
    }

    /** Adds the rows of a seed file beside this class (each top-level array of objects is a table). */
    public void loadSeed(String name) {
        try (Reader in = new InputStreamReader(State.class.getResourceAsStream(name), StandardCharsets.UTF_8)) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(in).getAsJsonObject().entrySet()) {
                if (!e.getValue().isJsonArray()) continue;
                List<JsonObject> rows = list(e.getKey());
                for (JsonElement row : e.getValue().getAsJsonArray()) rows.add(row.getAsJsonObject());
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot load " + name, e);
        }
    }

    /** The named table; created empty if the seed had none. */
    public synchronized List<JsonObject> list(String table) {
        List<JsonObject> rows = tables.get(table);
        if (rows == null) tables.put(table, rows = new ArrayList<>());
        return rows;
    }

    /** The first row of the table whose field equals value, or null. */
    public JsonObject find(String table, String field, String value) {
        if (value == null) return null;
        for (JsonObject row : list(table)) if (value.equals(str(row, field))) return row;
        return null;
    }

    public JsonObject account(String uid) {
        return find("accounts", "uid", uid);
    }

    public String newToken(String uid) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, uid);
        return token;
    }

    /** The uid the token was issued to, or null for a missing or unknown token. */
    public String uidForToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    /** The field as a string, "" when absent or null. */
    public static String str(JsonObject row, String field) {
        JsonElement v = row.get(field);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }
}
