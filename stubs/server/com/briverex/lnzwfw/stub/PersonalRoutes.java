// Stand-in backend (test only): the user's lists: materials, evaluations, favourites, consultations, complaints.
// Each list holds only the rows of the token's user (field "uid"); favourites, rates, consults, complaints
// and declarations are the rows the other areas' routes write when the same user acts there.
package com.briverex.lnzwfw.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

class PersonalRoutes {

    static void register(StubServer s) {
        State st = s.state();
        st.loadSeed("seed-personal.json");
        // the seeded files' contents, served at their url
        for (JsonObject f : st.list("material_files")) {
            if (f.has("content_b64")) st.files.put(filePath(State.str(f, "url")), Base64.getDecoder().decode(State.str(f, "content_b64")));
        }
        s.route("/v2/personal/attachs", r -> folders(s, r));
        s.route("/v2/attachs/create_folder", r -> createFolder(s, r));
        s.route("/v2/attachs/rename_folder", r -> renameFolder(s, r));
        s.route("/v2/attachs/remove_folder", r -> removeFolder(s, r));
        s.route("/v2/attachs/remove_attach", r -> removeAttach(s, r));
        s.route("/v2/attachs/create_archive", r -> archive(s, r));
        s.route("/v2/attachs/import", r -> importAttachs(s, r));
        s.route("/v2/personal/rates", r -> mine(s, r, "rates"));
        s.route("/v2/personal/favorites", r -> mine(s, r, "favourites"));
        s.route("/v2/personal/consults", r -> mine(s, r, "consults"));
        s.route("/v2/personal/complaints", r -> mine(s, r, "complaints"));
    }

    /** The path of a file's url below the service ("/files/...", the key of State.files). */
    static String filePath(String url) {
        return url.substring(url.indexOf("/files/"));
    }

    /** The user's rows of a table, newest first, paged by page (from 0) and page_size. */
    private static JsonObject mine(StubServer s, Request r, String table) {
        JsonObject acc = s.account(r);
        if (acc == null) return StubServer.tokenExpired();
        List<JsonObject> rows = owned(s.state(), table, State.str(acc, "uid"));
        Collections.reverse(rows);
        JsonArray out = new JsonArray();
        for (JsonObject row : ServiceRoutes.page(rows, r)) {
            if (table.equals("consults")) {
                out.add(ServiceRoutes.consultView(row));
            } else if (table.equals("complaints")) {
                out.add(ServiceRoutes.complaintView(row));
            } else {
                JsonObject o = row.deepCopy();
                o.remove("uid");
                out.add(o);
            }
        }
        return StubServer.ok(out);
    }

    private static List<JsonObject> owned(State st, String table, String uid) {
        List<JsonObject> rows = new ArrayList<>();
        synchronized (st) {
            for (JsonObject row : st.list(table)) if (uid.equals(State.str(row, "uid"))) rows.add(row);
        }
        return rows;
    }

    private static JsonObject folders(StubServer s, Request r) {
        JsonObject acc = s.account(r);
        if (acc == null) return StubServer.tokenExpired();
        JsonArray out = new JsonArray();
        for (JsonObject folder : owned(s.state(), "material_folders", State.str(acc, "uid"))) {
            JsonObject o = new JsonObject();
            o.addProperty("folder_id", State.str(folder, "folder_id"));
            o.addProperty("folder_name", State.str(folder, "folder_name"));
            JsonArray items = new JsonArray();
            for (JsonObject f : owned(s.state(), "material_files", State.str(acc, "uid"))) {
                if (State.str(f, "folder_id").equals(State.str(folder, "folder_id"))) items.add(file(f));
            }
            o.add("items", items);
            out.add(o);
        }
        return StubServer.ok(out);
    }

    private static JsonObject file(JsonObject f) {
        JsonObject o = new JsonObject();
        o.addProperty("attach_id", State.str(f, "attach_id"));
        o.addProperty("real_name", State.str(f, "real_name"));
        o.addProperty("url", State.str(f, "url"));
        return o;
    }

    /** The user's folder of the request's folder_id, or null. */
    private static JsonObject folder(StubServer s, Request r, JsonObject acc) {
        JsonObject folder = s.state().find("material_folders", "folder_id", r.param("folder_id"));
        return folder != null && State.str(folder, "uid").equals(State.str(acc, "uid")) ? folder : null;
    }

    private static JsonObject createFolder(StubServer s, Request r) {
        JsonObject acc = s.account(r);
        if (acc == null) return StubServer.tokenExpired();
        String name = r.param("folder_name", "").trim();
        if (name.isEmpty()) return StubServer.fail(20101, "文件夹名称不能为空");
        JsonObject folder = new JsonObject();
        folder.addProperty("folder_id", nextId(s.state(), "material_folders", "folder_id", "F"));
        folder.addProperty("uid", State.str(acc, "uid"));
        folder.addProperty("folder_name", name);
        s.state().list("material_folders").add(folder);
        return StubServer.ok(folder);
    }

    private static JsonObject renameFolder(StubServer s, Request r) {
        JsonObject acc = s.account(r);
        if (acc == null) return StubServer.tokenExpired();
        JsonObject folder = folder(s, r, acc);
        if (folder == null) return StubServer.fail(20102, "文件夹不存在");
        String name = r.param("new_name", "").trim();
        if (name.isEmpty()) return StubServer.fail(20101, "文件夹名称不能为空");
        folder.addProperty("folder_name", name);
        return StubServer.ok(folder);
    }

    private static JsonObject removeFolder(StubServer s, Request r) {
        JsonObject acc = s.account(r);
        if (acc == null) return StubServer.tokenExpired();
        JsonObject folder = folder(s, r, acc);
        if (folder == null) return StubServer.fail(20102, "文件夹不存在");
        synchronized (s.state()) {
            s.state().list("material_folders").remove(folder);
            s.state().list("material_files").removeIf(f -> State.str(f, "folder_id").equals(State.str(folder, "folder_id")));
        }
        return StubServer.ok(true);
    }

    private static JsonObject removeAttach(StubServer s, Request r) {
        JsonObject acc = s.account(r);
        if (acc == null) return StubServer.tokenExpired();
        JsonObject f = s.state().find("material_files", "attach_id", r.param("attach_id"));
        if (f == null || !State.str(f, "uid").equals(State.str(acc, "uid"))) return StubServer.fail(20103, "附件不存在");
        synchronized (s.state()) {
            s.state().list("material_files").remove(f);
        }
        return StubServer.ok(true);
    }

    /** The user's past declarations, each with the files of all its attachment groups. */
    private static JsonObject archive(StubServer s, Request r) {
        JsonObject acc = s.account(r);
        if (acc == null) return StubServer.tokenExpired();
        JsonArray out = new JsonArray();
        for (JsonObject d : owned(s.state(), "declarations", State.str(acc, "uid"))) {
            JsonObject o = new JsonObject();
            o.addProperty("processName", State.str(d, "processName"));
            o.addProperty("runnumber", State.str(d, "runnumber"));
            o.addProperty("startTime", State.str(d, "startTime"));
            JsonArray items = new JsonArray();
            for (JsonObject a : declarationFiles(d)) items.add(file(a));
            o.add("items", items);
            out.add(o);
        }
        return StubServer.ok(out);
    }

    private static List<JsonObject> declarationFiles(JsonObject declaration) {
        List<JsonObject> files = new ArrayList<>();
        JsonElement groups = declaration.get("groups");
        if (groups == null || !groups.isJsonArray()) return files;
        for (JsonElement g : groups.getAsJsonArray()) {
            for (JsonElement a : g.getAsJsonObject().getAsJsonArray("items")) files.add(a.getAsJsonObject());
        }
        return files;
    }

    /** Copies the chosen files of the user's declarations into the folder. */
    private static JsonObject importAttachs(StubServer s, Request r) {
        JsonObject acc = s.account(r);
        if (acc == null) return StubServer.tokenExpired();
        JsonObject folder = folder(s, r, acc);
        if (folder == null) return StubServer.fail(20102, "文件夹不存在");
        List<JsonObject> chosen = new ArrayList<>();
        for (String id : r.param("attachs", "").split(",")) {
            JsonObject found = null;
            for (JsonObject d : owned(s.state(), "declarations", State.str(acc, "uid"))) {
                for (JsonObject a : declarationFiles(d)) if (State.str(a, "attach_id").equals(id)) found = a;
            }
            if (found == null) return StubServer.fail(20104, "所选附件不存在");
            chosen.add(found);
        }
        JsonArray out = new JsonArray();
        for (JsonObject a : chosen) {
            JsonObject f = new JsonObject();
            f.addProperty("attach_id", nextId(s.state(), "material_files", "attach_id", "M"));
            f.addProperty("uid", State.str(acc, "uid"));
            f.addProperty("folder_id", State.str(folder, "folder_id"));
            f.addProperty("real_name", State.str(a, "real_name"));
            f.addProperty("url", State.str(a, "url"));
            s.state().list("material_files").add(f);
            out.add(file(f));
        }
        return StubServer.ok(out);
    }

    /** prefix + (the largest number after the prefix in the table's ids + 1). */
    private static synchronized String nextId(State st, String table, String field, String prefix) {
        int max = 0;
        for (JsonObject row : st.list(table)) {
            String id = State.str(row, field);
            if (id.startsWith(prefix)) max = Math.max(max, Integer.parseInt(id.substring(prefix.length())));
        }
        return prefix + (max + 1);
    }
}
