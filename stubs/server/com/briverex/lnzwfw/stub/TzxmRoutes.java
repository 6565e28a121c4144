// Stand-in backend (test only): the investment-project backend (/tzxm_service/v1/...), by table.
// Tables (seed-tzxm.json, plus "tzxm_projects" of seed-declare.json, whose list DeclareRoutes answers):
//  "tzxm_areas":    area_code, area_name, area_full_name, parent_code (the province under "", cities under 210000, districts under a city).
//  "tzxm_catalogs": catalog_code, catalog_name, catalog_descr, type (A00001 审批 / A00002 核准 / A00003 备案),
//                   class_name (the 核准 group), area_code (the area it serves; a district is served by its city's),
//                   steps [{step_id, step_name, items [{item_code, item_name, process_depart, required, url?, processkey?}]}].
//  "tzxm_projects": uid, rapi_uuid, project_status (1 no catalogue, 2 no items, 3 submitted, 4 step done, 5 done,
//                   -1 revoked), project_type, catalog_code, step_id, revoke_reason, ...
//  "tzxm_forms":    rapi_uuid, region_apply_project_info {...}, region_project_lerep_info [..], region_contribution_info [..].
//  "tzxm_items":    a project's approval items: approval_itemid, rapi_uuid, step_id, step_name, item_code, item_name,
//                   process_depart, process_depart_tel, current_state_name, hand_mode, optional_hand_mode, hand_data,
//                   url? / processkey? (the guide its catalogue gives the item),
//                   attach [{file_real_name, APPROVAL_NUMBER, URL}]?
// Errors use the tzxm codes the app knows: 30101 login expired, 30201 no such project or item, 30202 not yours,
// 30702 no data, 30703 not allowed in this state.
package com.briverex.lnzwfw.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class TzxmRoutes {

    static void register(StubServer s) {
        s.state().loadSeed("seed-tzxm.json");
        State st = s.state();
        // areas
        s.route("/v1/areas/states", r -> areas(st, ""));
        s.route("/v1/areas/cities", r -> areas(st, r.param("state_code")));
        s.route("/v1/areas/districts", r -> areas(st, r.param("city_code", r.param("state_code"))));
        // catalogues
        s.route("/v1/projects/catalogs", r -> catalogs(st, r));
        s.route("/v1/projects/item_guide", r -> itemGuide(st, r));
        // projects, by rapi_uuid
        s.route("/v1/projects/remove", r -> remove(s, r));
        s.route("/v1/projects/revoke", r -> revoke(s, r));
        s.route("/v1/projects/revoke_reason", r -> revokeReason(s, r));
        s.route("/v1/approvals/basic_form", r -> basicForm(s, r));
        s.route("/v1/approvals/catalog", r -> projectCatalog(s, r));
        s.route("/v1/approvals/catalog_steps", r -> catalogSteps(s, r));
        s.route("/v1/approvals/select_catalog", r -> selectCatalog(s, r));
        // a project's approval items
        s.route("/v1/approvals/items", r -> items(s, r));
        s.route("/v1/approvals/item_info", r -> itemInfo(s, r));
    }

    // ---- areas ----

    private static JsonObject areas(State st, String parent) {
        JsonArray out = new JsonArray();
        for (JsonObject a : st.list("tzxm_areas")) if (State.str(a, "parent_code").equals(parent)) out.add(a);
        return StubServer.ok(out);
    }

    // ---- catalogues ----

    /** Whether the catalogue serves the area: its own code, or a district's city. */
    private static boolean serves(JsonObject c, String area) {
        String own = State.str(c, "area_code");
        return area != null && (own.equals(area) || area.length() == 6 && own.equals(area.substring(0, 4) + "00"));
    }

    /** The catalogues of a type for the area; 核准 (A00002) grouped by class_name. */
    private static JsonObject catalogs(State st, Request r) {
        String type = r.param("type", "");
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        JsonArray flat = new JsonArray();
        for (JsonObject c : st.list("tzxm_catalogs")) {
            if (!State.str(c, "type").equals(type) || !serves(c, r.param("area_code"))) continue;
            JsonObject row = new JsonObject();
            row.addProperty("catalog_name", State.str(c, "catalog_name"));
            row.addProperty("catalog_code", State.str(c, "catalog_code"));
            flat.add(row);
            groups.computeIfAbsent(State.str(c, "class_name"), k -> new JsonArray()).add(row);
        }
        return byClass(type, flat, groups);
    }

    /** Catalogue rows as the app reads them: a list, or for 核准 (A00002) grouped by class_name. */
    static JsonObject byClass(String type, JsonArray flat, Map<String, JsonArray> groups) {
        if (!type.equals("A00002")) return StubServer.ok(flat);
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonArray> g : groups.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("class_name", g.getKey());
            o.add("items", g.getValue());
            out.add(o);
        }
        return StubServer.ok(out);
    }

    /** A catalogue's guide: its name, description and steps with their items. */
    private static JsonObject itemGuide(State st, Request r) {
        JsonObject c = st.find("tzxm_catalogs", "catalog_code", r.param("catalog_code"));
        if (c == null || !serves(c, r.param("area_code"))) return StubServer.fail(30702, "当前地区没有该项目目录");
        JsonObject res = new JsonObject();
        for (String f : new String[]{"catalog_name", "catalog_descr"}) res.addProperty(f, State.str(c, f));
        res.add("steps", c.get("steps").deepCopy());
        return StubServer.ok(res);
    }

    // ---- projects ----

    /** The caller's project named by rapi_uuid, or the error answer in out[0]. */
    static JsonObject project(StubServer s, Request r, JsonObject[] out) {
        String uid = s.state().uidForToken(r.param("access_token"));
        JsonObject p = s.state().find("tzxm_projects", "rapi_uuid", r.param("rapi_uuid"));
        if (uid == null) out[0] = StubServer.fail(30101, "登录过期，请重新登录");
        else if (p == null) out[0] = StubServer.fail(30201, "项目不存在");
        else if (!uid.equals(State.str(p, "uid"))) out[0] = StubServer.fail(30202, "不是你的项目");
        else return p;
        return null;
    }

    private static boolean status(JsonObject p, String... allowed) {
        for (String a : allowed) if (a.equals(State.str(p, "project_status"))) return true;
        return false;
    }

    private static JsonObject result(boolean ok) {
        JsonObject res = new JsonObject();
        res.addProperty("result", ok);
        return StubServer.ok(res);
    }

    /** Deletes a project that has no code yet (status 1 or 2), with its form and items. */
    private static JsonObject remove(StubServer s, Request r) {
        JsonObject[] err = new JsonObject[1];
        JsonObject p = project(s, r, err);
        if (p == null) return err[0];
        if (!status(p, "1", "2")) return StubServer.fail(30703, "已提交的项目不能删除");
        String id = State.str(p, "rapi_uuid");
        State st = s.state();
        synchronized (st) {
            st.list("tzxm_projects").remove(p);
            st.list("tzxm_forms").removeIf(f -> id.equals(State.str(f, "rapi_uuid")));
            st.list("tzxm_items").removeIf(i -> id.equals(State.str(i, "rapi_uuid")));
        }
        return result(true);
    }

    /** Revokes a submitted project (status 3, 4 or 5) with the reason given. */
    private static JsonObject revoke(StubServer s, Request r) {
        JsonObject[] err = new JsonObject[1];
        JsonObject p = project(s, r, err);
        if (p == null) return err[0];
        String reason = r.param("revoke_reason", "").trim();
        if (reason.isEmpty()) return StubServer.fail(20201, "撤销原因不能为空");
        if (!status(p, "3", "4", "5")) return StubServer.fail(30703, "该项目不能撤销");
        p.addProperty("project_status", "-1");
        p.addProperty("revoke_reason", reason);
        return result(true);
    }

    private static JsonObject revokeReason(StubServer s, Request r) {
        JsonObject[] err = new JsonObject[1];
        JsonObject p = project(s, r, err);
        if (p == null) return err[0];
        if (!status(p, "-1")) return StubServer.fail(30703, "该项目未撤销");
        JsonObject res = new JsonObject();
        res.addProperty("revoke_reason", State.str(p, "revoke_reason"));
        return StubServer.ok(res);
    }

    /** The project's basic form, its list fields (code, name, type, ...) taken from the project itself. */
    private static JsonObject basicForm(StubServer s, Request r) {
        JsonObject[] err = new JsonObject[1];
        JsonObject p = project(s, r, err);
        if (p == null) return err[0];
        JsonObject f = s.state().find("tzxm_forms", "rapi_uuid", State.str(p, "rapi_uuid"));
        if (f == null) return StubServer.fail(30702, "没有找到项目基本信息");
        JsonObject res = f.deepCopy();
        res.remove("rapi_uuid");
        JsonObject info = res.getAsJsonObject("region_apply_project_info");
        for (String k : new String[]{"project_code", "project_name", "project_type", "foreign_abroad_flag", "apply_date"}) {
            info.addProperty(k, State.str(p, k));
        }
        if (!res.has("region_contribution_info")) res.add("region_contribution_info", new JsonArray());
        return StubServer.ok(res);
    }

    /** The catalogue chosen for the project, with its steps and the items already handled. */
    private static JsonObject projectCatalog(StubServer s, Request r) {
        JsonObject[] err = new JsonObject[1];
        JsonObject p = project(s, r, err);
        if (p == null) return err[0];
        JsonObject c = s.state().find("tzxm_catalogs", "catalog_code", State.str(p, "catalog_code"));
        if (c == null) return StubServer.fail(30702, "该项目尚未选择项目目录");
        return StubServer.ok(catalogOf(s.state(), p, c));
    }

    private static JsonObject catalogOf(State st, JsonObject p, JsonObject c) {
        JsonObject res = new JsonObject();
        for (String f : new String[]{"catalog_name", "catalog_descr"}) res.addProperty(f, State.str(c, f));
        res.addProperty("rapi_uuid", State.str(p, "rapi_uuid"));
        JsonArray handled = new JsonArray();
        for (JsonObject i : projectItems(st, p)) {
            if (State.str(i, "current_state_name").equals("未选择")) continue;
            JsonObject h = new JsonObject();
            h.addProperty("item_code", State.str(i, "item_code"));
            handled.add(h);
        }
        res.add("handled_items", handled);
        res.add("steps", c.get("steps").deepCopy());
        return res;
    }

    /** The steps of the project's catalogue; a step whose items were all approved can't be chosen again. */
    private static JsonObject catalogSteps(StubServer s, Request r) {
        JsonObject[] err = new JsonObject[1];
        JsonObject p = project(s, r, err);
        if (p == null) return err[0];
        JsonObject c = s.state().find("tzxm_catalogs", "catalog_code", State.str(p, "catalog_code"));
        if (c == null) return StubServer.fail(30702, "该项目尚未选择项目目录");
        JsonArray steps = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("steps")) {
            String stepId = State.str(e.getAsJsonObject(), "step_id");
            JsonObject step = new JsonObject();
            step.addProperty("step_id", stepId);
            step.addProperty("step_name", State.str(e.getAsJsonObject(), "step_name"));
            step.addProperty("can_select", !stepDone(s.state(), p, stepId));
            steps.add(step);
        }
        JsonObject row = new JsonObject();
        row.addProperty("catalog_code", State.str(c, "catalog_code"));
        row.add("steps", steps);
        JsonArray out = new JsonArray();
        out.add(row);
        return StubServer.ok(out);
    }

    private static boolean stepDone(State st, JsonObject p, String stepId) {
        boolean any = false;
        for (JsonObject i : projectItems(st, p)) {
            if (!State.str(i, "step_id").equals(stepId)) continue;
            if (!State.str(i, "current_state_name").equals("批准")) return false;
            any = true;
        }
        return any;
    }

    /** Chooses the project's catalogue (and the step to declare next); a project without one moves on to status 2. */
    private static JsonObject selectCatalog(StubServer s, Request r) {
        JsonObject[] err = new JsonObject[1];
        JsonObject p = project(s, r, err);
        if (p == null) return err[0];
        JsonObject c = s.state().find("tzxm_catalogs", "catalog_code", r.param("catalog_code"));
        if (c == null) return StubServer.fail(30702, "当前项目建设地没有可选的项目目录");
        String stepId = r.param("step_id", "");
        if (!stepId.isEmpty()) {
            boolean found = false;
            for (JsonElement e : c.getAsJsonArray("steps")) found |= stepId.equals(State.str(e.getAsJsonObject(), "step_id"));
            if (!found || stepDone(s.state(), p, stepId)) return StubServer.fail(30703, "该阶段不能申报");
        }
        p.addProperty("catalog_code", State.str(c, "catalog_code"));
        p.addProperty("step_id", stepId);
        if (status(p, "1")) p.addProperty("project_status", "2");
        return StubServer.ok(catalogOf(s.state(), p, c));
    }

    // ---- approval items ----

    static List<JsonObject> projectItems(State st, JsonObject p) {
        List<JsonObject> out = new ArrayList<>();
        String id = State.str(p, "rapi_uuid");
        for (JsonObject i : st.list("tzxm_items")) if (id.equals(State.str(i, "rapi_uuid"))) out.add(i);
        return out;
    }

    /** The project's approval items, grouped by step in the order they come. */
    private static JsonObject items(StubServer s, Request r) {
        JsonObject[] err = new JsonObject[1];
        JsonObject p = project(s, r, err);
        if (p == null) return err[0];
        if (projectItems(s.state(), p).isEmpty()) return StubServer.fail(30702, "没有找到相关数据");
        return StubServer.ok(itemsByStep(s.state(), p));
    }

    /** The project's code and id with its approval items grouped by step, as the item routes answer them. */
    static JsonObject itemsByStep(State st, JsonObject p) {
        Map<String, JsonObject> steps = new LinkedHashMap<>();
        for (JsonObject i : projectItems(st, p)) {
            JsonObject step = steps.get(State.str(i, "step_id"));
            if (step == null) {
                step = new JsonObject();
                step.addProperty("step_name", State.str(i, "step_name"));
                step.add("items", new JsonArray());
                steps.put(State.str(i, "step_id"), step);
            }
            step.getAsJsonArray("items").add(i);
        }
        JsonObject res = new JsonObject();
        res.addProperty("project_code", State.str(p, "project_code"));
        res.addProperty("rapi_uuid", State.str(p, "rapi_uuid"));
        JsonArray arr = new JsonArray();
        for (JsonObject step : steps.values()) arr.add(step);
        res.add("steps", arr);
        return res;
    }

    /** One approval item of the caller's, with its project's name and code (an array of one). */
    private static JsonObject itemInfo(StubServer s, Request r) {
        String uid = s.state().uidForToken(r.param("access_token"));
        if (uid == null) return StubServer.fail(30101, "登录过期，请重新登录");
        JsonObject i = s.state().find("tzxm_items", "approval_itemid", r.param("approval_itemid"));
        if (i == null) return StubServer.fail(30201, "审批事项不存在");
        JsonObject p = s.state().find("tzxm_projects", "rapi_uuid", State.str(i, "rapi_uuid"));
        if (p == null || !uid.equals(State.str(p, "uid"))) return StubServer.fail(30202, "不是你的审批事项");
        JsonObject row = i.deepCopy();
        row.addProperty("project_name", State.str(p, "project_name"));
        row.addProperty("project_code", State.str(p, "project_code"));
        JsonArray out = new JsonArray();
        out.add(row);
        return StubServer.ok(out);
    }
}
