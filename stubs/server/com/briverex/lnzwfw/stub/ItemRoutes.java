// Stand-in backend (test only): items by theme and department, service guides, favourites, item search.
package com.briverex.lnzwfw.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

class ItemRoutes {

    static void register(StubServer s) {
        State st = s.state();
        st.loadSeed("seed-items.json");
        s.route("/v2/projects/subject_class", r -> subjectClasses(st, r));
        s.route("/v2/projects/items", r -> items(st, r));
        s.route("/v2/projects/sub_items", r -> subItems(st, r));
        s.route("/v2/departments/departments", r -> departments(st, r));
        s.route("/v2/departments/police", r -> police(st, r));
        s.route("/v2/projects/appview", r -> appview(st, r));
        s.route("/v2/personal/favorited", r -> favourite(s, r, "favorited"));
        s.route("/v2/personal/create_favorite", r -> favourite(s, r, "create"));
        s.route("/v2/personal/destroy_favorite", r -> favourite(s, r, "destroy"));
        // each guide's flow picture: one plain placeholder (flow.png) at every imagePath the seed names
        byte[] flow;
        try (InputStream in = ItemRoutes.class.getResourceAsStream("flow.png")) {
            flow = Request.readAll(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (JsonObject p : st.list("processes")) {
            String url = State.str(p, "imagePath");
            if (!url.isEmpty()) st.files.put(URI.create(url).getPath().replaceFirst("^/[^/]+", ""), flow);
        }
    }

    /** The area asked for; no area means the province. */
    private static String area(Request r) {
        String a = r.param("area_id", "");
        return a.isEmpty() ? "210000" : a;
    }

    private static JsonArray page(List<JsonObject> rows, Request r, int defSize) {
        int page = Integer.parseInt(r.param("page", "0"));
        int size = Integer.parseInt(r.param("page_size", String.valueOf(defSize)));
        JsonArray out = new JsonArray();
        for (int i = page * size; i < rows.size() && i < (page + 1) * size; i++) out.add(rows.get(i));
        return out;
    }

    private static JsonObject subjectClasses(State st, Request r) {
        String spObject = r.param("sp_object", "");
        JsonArray out = new JsonArray();
        for (JsonObject c : st.list("subject_classes")) {
            if (!spObject.isEmpty() && !spObject.equals(State.str(c, "sp_object"))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("class_name", State.str(c, "class_name"));
            o.addProperty("class_ico", State.str(c, "class_ico"));
            out.add(o);
        }
        return StubServer.ok(out);
    }

    private static JsonObject leaf(JsonObject p) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"processName", "processKey", "online_handle", "sp_object"}) o.addProperty(f, State.str(p, f));
        return o;
    }

    /** Matters as groups of their processes (or of their sub-groups), filtered by what the app sends, paged. */
    private static JsonObject items(State st, Request r) {
        String spObject = r.param("sp_object", "");
        String subject = r.param("subject_class_name", "");
        String dept = r.param("department_id", "");
        String police = r.param("police", "");
        String key = r.param("processName", "").trim();
        List<JsonObject> groups = new ArrayList<>();
        for (JsonObject m : st.list("matters")) {
            if (!spObject.isEmpty() && !spObject.equals(State.str(m, "sp_object"))) continue;
            if (!subject.isEmpty() && !subject.equals(State.str(m, "subject_class"))) continue;
            if (!dept.isEmpty() ? !dept.equals(State.str(m, "department_id")) : !area(r).equals(State.str(m, "area_id"))) continue;
            if ("1".equals(police) && !"1".equals(State.str(m, "police"))) continue;
            String code = State.str(m, "sp_code");
            boolean nameMatches = key.isEmpty() || State.str(m, "sp_name").contains(key);
            JsonArray children = new JsonArray();
            int groupCount = 0;
            for (JsonObject g : st.list("item_groups")) {
                if (!code.equals(State.str(g, "sp_code"))) continue;
                groupCount++;
                boolean any = nameMatches;
                for (JsonObject p : st.list("processes")) {
                    if (State.str(g, "group_id").equals(State.str(p, "group_id")) && State.str(p, "processName").contains(key)) any = true;
                }
                if (!any) continue;
                JsonObject o = new JsonObject();
                o.addProperty("group_id", State.str(g, "group_id"));
                o.addProperty("group_name", State.str(g, "group_name"));
                children.add(o);
            }
            for (JsonObject p : st.list("processes")) {
                if (!code.equals(State.str(p, "sp_code")) || !State.str(p, "group_id").isEmpty()) continue;
                if (nameMatches || State.str(p, "processName").contains(key)) children.add(leaf(p));
            }
            if (children.size() == 0) continue;
            JsonObject o = new JsonObject();
            o.addProperty("sp_name", State.str(m, "sp_name"));
            o.addProperty("sp_type", State.str(m, "sp_type"));
            o.addProperty("department_name", State.str(m, "department_name"));
            o.addProperty("group_count", groupCount);
            o.add("items", children);
            groups.add(o);
        }
        return StubServer.ok(page(groups, r, 20));
    }

    private static JsonObject subItems(State st, Request r) {
        String group = r.param("group_id", "");
        if (group.isEmpty()) return StubServer.fail(20001, "缺少事项分组编号");
        JsonArray out = new JsonArray();
        for (JsonObject p : st.list("processes")) if (group.equals(State.str(p, "group_id"))) out.add(leaf(p));
        return StubServer.ok(out);
    }

    private static JsonObject departments(State st, Request r) {
        JsonArray out = new JsonArray();
        for (JsonObject d : st.list("departments")) {
            if (!area(r).equals(State.str(d, "area_id"))) continue;
            JsonObject o = d.deepCopy();
            o.remove("area_id");
            out.add(o);
        }
        return StubServer.ok(out);
    }

    private static JsonObject police(State st, Request r) {
        JsonArray out = new JsonArray();
        for (JsonObject d : st.list("police_departments")) {
            if (!area(r).equals(State.str(d, "area_id"))) continue;
            JsonObject o = d.deepCopy();
            o.remove("area_id");
            out.add(o);
        }
        return StubServer.ok(out);
    }

    /** The guide of one process: its own fields, its matter's, and its materials under "items". */
    private static JsonObject appview(State st, Request r) {
        JsonObject p = st.find("processes", "processKey", r.param("processKey"));
        if (p == null) return StubServer.fail(20404, "未找到该事项的办事指南");
        JsonObject m = st.find("matters", "sp_code", State.str(p, "sp_code"));
        JsonObject res = new JsonObject();
        for (String f : new String[]{"sp_code", "sp_name", "department_name"}) res.addProperty(f, State.str(m, f));
        res.addProperty("spType", State.str(m, "sp_type"));
        res.addProperty("processCode", State.str(p, "processKey"));
        res.addProperty("urllist", "");
        for (java.util.Map.Entry<String, JsonElement> e : p.entrySet()) {
            if (e.getKey().equals("materials")) res.add("items", e.getValue().deepCopy());
            else if (!e.getKey().equals("group_id")) res.add(e.getKey(), e.getValue().deepCopy());
        }
        return StubServer.ok(res);
    }

    /** The user's favourites ("favourites" rows {uid, processKey, processName, online_handle, sp_object}). */
    private static JsonObject favourite(StubServer s, Request r, String action) {
        JsonObject acc = s.account(r);
        if (acc == null) return withResult(StubServer.tokenExpired(), "false");
        String uid = State.str(acc, "uid");
        String key = r.param("processKey", "");
        List<JsonObject> favs = s.state().list("favourites");
        JsonObject found = null;
        synchronized (s.state()) {
            for (JsonObject f : favs) if (uid.equals(State.str(f, "uid")) && key.equals(State.str(f, "processKey"))) found = f;
            if (action.equals("favorited")) return StubServer.ok(String.valueOf(found != null));
            if (action.equals("destroy")) {
                if (found == null) return answer("false", "该事项未收藏");
                favs.remove(found);
                return answer("true", "");
            }
            if (found != null) return answer("false", "该事项已收藏");
            JsonObject p = s.state().find("processes", "processKey", key);
            if (p == null) return withResult(StubServer.fail(20404, "未找到该事项"), "false");
            JsonObject row = leaf(p);
            row.addProperty("uid", uid);
            favs.add(row);
            return answer("true", "");
        }
    }

    /** The favourite calls read results as a string, also on errors. */
    private static JsonObject withResult(JsonObject o, String result) {
        o.addProperty("results", result);
        return o;
    }

    private static JsonObject answer(String result, String msg) {
        JsonObject o = StubServer.ok(result);
        o.addProperty("error_msg", msg);
        return o;
    }
}
