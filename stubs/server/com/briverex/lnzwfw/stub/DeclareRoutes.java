// Stand-in backend (test only): the user's declarations: list, actions, attachments, final submit;
// and the investment-project backend's list of the user's projects (/tzxm_service/v1/profile/my_events).
// Tables (seed-declare.json, changed by the routes below):
//  "declarations": uid, insId, runnumber, processName, processKey, department_name, department_id, insState,
//                  startTime, is_rated, reject_reason, commitment_limit, fetchedTime, gain {gain_type, post_*},
//                  groups [{menu_id, name_cn, type, required, items [{attach_id, real_name, url, is_example}]}].
//                  An uploaded file's bytes are kept in State.files under its url's "/files/..." path.
//  "tzxm_projects": uid plus the fields the app's MyProjectAdapter reads.
package com.briverex.lnzwfw.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class DeclareRoutes {

    static void register(StubServer s) {
        s.state().loadSeed("seed-declare.json");
        s.route("/v2/personal/items", r -> items(s, r));
        s.route("/v2/approvals/submit_item", r -> submit(s, r));
        s.route("/v2/approvals/remove_item", r -> remove(s, r));
        s.route("/v2/approvals/revoke_item", r -> revoke(s, r));
        s.route("/v2/approvals/item_info", r -> info(s, r));
        s.route("/v2/approvals/item_reject_reason", r -> rejectReason(s, r));
        s.route("/v2/approvals/attachs", r -> attachs(s, r));
        s.route("/v2/approvals/upload_attach", r -> upload(s, r));
        s.route("/v2/approvals/rename_attach", r -> rename(s, r));
        s.route("/v2/approvals/remove_attach", r -> removeAttach(s, r));
        s.route("/v2/approvals/save_gain", r -> saveGain(s, r));
        s.route("/v1/profile/my_events", r -> myEvents(s, r));
    }

    /** The user's declarations, newest first, with insState when sent; paged by page (from 0) and page_size. */
    private static JsonObject items(StubServer s, Request r) {
        JsonObject acc = s.account(r);
        if (acc == null) return StubServer.tokenExpired();
        String state = r.param("insState", "");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject d : s.state().list("declarations")) {
            if (State.str(d, "uid").equals(State.str(acc, "uid")) && (state.isEmpty() || state.equals(State.str(d, "insState")))) {
                mine.add(d);
            }
        }
        mine.sort((a, b) -> State.str(b, "startTime").compareTo(State.str(a, "startTime")));
        JsonArray out = new JsonArray();
        for (JsonObject d : page(mine, r, "15")) {
            JsonObject o = new JsonObject();
            for (String f : new String[]{"insId", "runnumber", "processName", "processKey", "department_name", "department_id",
                    "insState", "startTime"}) {
                o.addProperty(f, State.str(d, f));
            }
            o.addProperty("is_rated", "true".equals(State.str(d, "is_rated")) ? "true" : "false");
            out.add(o);
        }
        return StubServer.ok(out);
    }

    /** The logged-in user's declaration named by insId; null when it is not theirs. */
    private static JsonObject own(StubServer s, Request r, JsonObject acc) {
        JsonObject d = s.state().find("declarations", "insId", r.param("insId"));
        return d != null && State.str(d, "uid").equals(State.str(acc, "uid")) ? d : null;
    }

    private static JsonObject submit(StubServer s, Request r) {
        JsonObject acc = s.account(r);
        if (acc == null) return StubServer.tokenExpired();
        JsonObject d = own(s, r, acc);
        if (d == null) return StubServer.fail(20401, "申请不存在");
        synchronized (s.state()) {
            if (!"未提交".equals(State.str(d, "insState"))) return StubServer.fail(20402, "该申请已提交，不能重复提交");
            for (JsonObject g : groups(d)) {
                if (g.get("required").getAsBoolean() && realFiles(g) == 0) {
                    return StubServer.fail(20403, "必选附件“" + State.str(g, "name_cn") + "”尚未上传");
                }
            }
            d.addProperty("insState", "待审核");
            d.addProperty("startTime", now());
        }
        JsonObject res = new JsonObject();
        for (String f : new String[]{"insId", "processName", "runnumber", "insState"}) res.addProperty(f, State.str(d, f));
        return StubServer.ok(res);
    }

    private static JsonObject remove(StubServer s, Request r) {
        JsonObject acc = s.account(r);
        if (acc == null) return StubServer.tokenExpired();
        JsonObject d = own(s, r, acc);
        if (d == null) return StubServer.fail(20401, "申请不存在");
        synchronized (s.state()) {
            if (!"未提交".equals(State.str(d, "insState"))) return StubServer.fail(20404, "已提交的申请不能删除");
            s.state().list("declarations").remove(d);
        }
        return result();
    }

    private static JsonObject revoke(StubServer s, Request r) {
        JsonObject acc = s.account(r);
        if (acc == null) return StubServer.tokenExpired();
        JsonObject d = own(s, r, acc);
        if (d == null) return StubServer.fail(20401, "申请不存在");
        synchronized (s.state()) {
            if (!"待审核".equals(State.str(d, "insState"))) return StubServer.fail(20405, "该申请已受理，不能撤销");
            d.addProperty("insState", "已撤销");
        }
        return result();
    }

    private static JsonObject info(StubServer s, Request r) {
        JsonObject acc = s.account(r);
        if (acc == null) return StubServer.tokenExpired();
        JsonObject d = own(s, r, acc);
        if (d == null) return StubServer.fail(20401, "申请不存在");
        JsonObject res = new JsonObject();
        for (String f : new String[]{"insId", "processName", "startTime", "insState", "fetchedTime", "is_rated", "department_name",
                "commitment_limit", "runnumber"}) {
            res.addProperty(f, State.str(d, f));
        }
        res.addProperty("appPersonName", State.str(acc, "flag").equals("2") ? State.str(acc, "business_name") : State.str(acc, "real_name"));
        return StubServer.ok(res);
    }

    private static JsonObject rejectReason(StubServer s, Request r) {
        JsonObject acc = s.account(r);
        if (acc == null) return StubServer.tokenExpired();
        JsonObject d = own(s, r, acc);
        if (d == null) return StubServer.fail(20401, "申请不存在");
        JsonObject res = new JsonObject();
        res.addProperty("reject_reason", State.str(d, "reject_reason"));
        return StubServer.ok(res);
    }

    private static JsonObject attachs(StubServer s, Request r) {
        JsonObject acc = s.account(r);
        if (acc == null) return StubServer.tokenExpired();
        JsonObject d = own(s, r, acc);
        if (d == null) return StubServer.fail(20401, "申请不存在");
        JsonArray out = new JsonArray();
        for (JsonObject g : groups(d)) out.add(g);
        return StubServer.ok(out);
    }

    /** Stores the file part "file" in the group menu_id, when its extension is one the group takes. */
    private static JsonObject upload(StubServer s, Request r) {
        JsonObject acc = s.account(r);
        if (acc == null) return StubServer.tokenExpired();
        JsonObject d = own(s, r, acc);
        if (d == null) return StubServer.fail(20401, "申请不存在");
        JsonObject g = group(d, r.param("menu_id"));
        if (g == null) return StubServer.fail(20406, "附件类别不存在");
        Request.Upload file = r.file("file");
        if (file == null || file.bytes.length == 0) return StubServer.fail(20407, "请选择要上传的文件");
        String ext = extension(file.fileName);
        if (!("," + State.str(g, "type") + ",").contains("," + ext + ",")) {
            return StubServer.fail(20408, "不支持上传该类型的文件，支持：" + State.str(g, "type"));
        }
        JsonObject item = new JsonObject();
        synchronized (s.state()) {
            String id = nextAttachId(s.state());
            item.addProperty("attach_id", id);
            item.addProperty("real_name", file.fileName);
            item.addProperty("url", "http://203.0.113.10/root_service_ln/files/" + id + "." + ext);
            item.addProperty("is_example", "false");
            g.getAsJsonArray("items").add(item);
            s.state().files.put("/files/" + id + "." + ext, file.bytes);
        }
        return StubServer.ok(item);
    }

    /** Renames a file the user uploaded; the name keeps the file's extension. */
    private static JsonObject rename(StubServer s, Request r) {
        JsonObject acc = s.account(r);
        if (acc == null) return StubServer.tokenExpired();
        JsonObject d = own(s, r, acc);
        JsonObject item = d == null ? null : item(d, r.param("attach_id"));
        if (item == null || "true".equals(State.str(item, "is_example"))) return StubServer.fail(20409, "附件不存在");
        String name = r.param("new_name", "").trim();
        if (name.isEmpty()) return StubServer.fail(20410, "文件名不能为空");
        String ext = extension(State.str(item, "real_name"));
        if (!ext.isEmpty() && !name.endsWith("." + ext)) name = name + "." + ext;
        item.addProperty("real_name", name);
        return StubServer.ok(item);
    }

    private static JsonObject removeAttach(StubServer s, Request r) {
        JsonObject acc = s.account(r);
        if (acc == null) return StubServer.tokenExpired();
        JsonObject d = own(s, r, acc);
        JsonObject item = d == null ? null : item(d, r.param("attach_id"));
        if (item == null || "true".equals(State.str(item, "is_example"))) return StubServer.fail(20409, "附件不存在");
        synchronized (s.state()) {
            for (JsonObject g : groups(d)) g.getAsJsonArray("items").remove(item);
            s.state().files.remove(PersonalRoutes.filePath(State.str(item, "url")));
        }
        return StubServer.ok(item);
    }

    /** Keeps the pickup method (print, get, or post with its address) on the declaration. */
    private static JsonObject saveGain(StubServer s, Request r) {
        JsonObject acc = s.account(r);
        if (acc == null) return StubServer.tokenExpired();
        JsonObject d = own(s, r, acc);
        if (d == null) return StubServer.fail(20401, "申请不存在");
        String type = r.param("gain_type", "");
        if (!type.equals("print") && !type.equals("get") && !type.equals("post")) return StubServer.fail(20411, "请选择结果领取方式");
        JsonObject gain = new JsonObject();
        gain.addProperty("gain_type", type);
        if (type.equals("post")) {
            for (String f : new String[]{"post_person", "post_phone", "post_fix_phone", "post_address", "post_postcode"}) {
                if (r.param(f, "").isEmpty()) return StubServer.fail(20412, "邮寄信息不完整");
                gain.addProperty(f, r.param(f));
            }
            gain.addProperty("post_apply_content", r.param("post_apply_content", ""));
        }
        d.add("gain", gain);
        JsonObject res = new JsonObject();
        for (String f : new String[]{"insId", "processName", "runnumber", "insState"}) res.addProperty(f, State.str(d, f));
        res.addProperty("option_gain_types", "print,get,post");
        res.addProperty("is_selected", "true");
        res.add("gain", gain);
        return StubServer.ok(res);
    }

    /** The investment-project backend's list of the user's projects; its own codes for a bad token. */
    private static JsonObject myEvents(StubServer s, Request r) {
        String uid = s.state().uidForToken(r.param("access_token"));
        if (uid == null) return StubServer.fail(30101, "登录过期");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject p : s.state().list("tzxm_projects")) if (uid.equals(State.str(p, "uid"))) mine.add(p);
        JsonArray out = new JsonArray();
        for (JsonObject p : page(mine, r, "5")) out.add(p);
        return StubServer.ok(out);
    }

    // ---- helpers ----

    private static List<JsonObject> page(List<JsonObject> rows, Request r, String size) {
        int n = Integer.parseInt(r.param("page_size", size));
        int from = Integer.parseInt(r.param("page", "0")) * n;
        return from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + n));
    }

    private static List<JsonObject> groups(JsonObject d) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement g = d.get("groups");
        if (g != null && g.isJsonArray()) for (JsonElement e : g.getAsJsonArray()) out.add(e.getAsJsonObject());
        return out;
    }

    private static JsonObject group(JsonObject d, String menuId) {
        for (JsonObject g : groups(d)) if (State.str(g, "menu_id").equals(menuId)) return g;
        return null;
    }

    private static JsonObject item(JsonObject d, String attachId) {
        for (JsonObject g : groups(d)) {
            for (JsonElement e : g.getAsJsonArray("items")) {
                if (State.str(e.getAsJsonObject(), "attach_id").equals(attachId)) return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static int realFiles(JsonObject g) {
        int n = 0;
        for (JsonElement e : g.getAsJsonArray("items")) if (!"true".equals(State.str(e.getAsJsonObject(), "is_example"))) n++;
        return n;
    }

    /** A new attach_id, "U1", "U2", ..., not yet used in any declaration. */
    private static String nextAttachId(State st) {
        for (int n = 1; ; n++) {
            boolean used = false;
            for (JsonObject d : st.list("declarations")) used |= item(d, "U" + n) != null;
            if (!used) return "U" + n;
        }
    }

    private static String extension(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
    }

    private static JsonObject result() {
        JsonObject res = new JsonObject();
        res.addProperty("result", "true");
        return StubServer.ok(res);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
