// Stand-in backend (test only): the investment project's catalogue choice, approval items, handling and materials (/tzxm_service/v1/...).
// Uses the tables of TzxmRoutes ("tzxm_projects", "tzxm_forms", "tzxm_catalogs", "tzxm_items"; select_catalog, catalog and
// items are answered there) and adds (seed-tzxm-item.json):
//  "tzxm_attach_menus": item_code ("" = every item without menus of its own), menu_id, name_cn, num (files allowed), required.
//  "tzxm_attachs":      attach_id, uid, approval_itemid, menu_id, real_name, url (the stored file's path).
// An item also keeps expect_submit_date, form (its online application form) and refused_reason.
package com.briverex.lnzwfw.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

class TzxmItemRoutes {

    private static final AtomicInteger SEQ = new AtomicInteger(5000);
    private static final String[] FORM_KEYS = {"sqrxm", "sfzhm", "zz", "szdw", "dh", "yb", "sqdwmc", "fddbrxm", "fddbrdz",
            "fddbrdh", "fddbryb", "wtdlrxm", "wtdlrsfzhm", "wtdlrzz", "wtdlrdh", "xzxksqsx", "sqsshly"};

    static void register(StubServer s) {
        s.state().loadSeed("seed-tzxm-item.json");
        s.route("/v1/profile/my_profile", r -> profile(s, r));
        s.route("/v1/approvals/selectable_catalogs", r -> selectableCatalogs(s, r));
        s.route("/v1/approvals/select_items", r -> selectItems(s, r));
        s.route("/v1/approvals/select_hand_mode", r -> selectHandMode(s, r));
        s.route("/v1/approvals/item_refused_reason", r -> refusedReason(s, r));
        s.route("/v1/approvals/item_form", r -> itemForm(s, r));
        s.route("/v1/approvals/save_item_from", r -> saveForm(s, r));
        s.route("/v1/approvals/submit_item", r -> submitItem(s, r));
        s.route("/v1/approvals/attachs", r -> attachs(s, r));
        s.route("/v1/approvals/upload_attach", r -> upload(s, r));
        s.route("/v1/approvals/remove_attach", r -> removeAttach(s, r));
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /** The caller's tzxm profile, from the account. */
    private static JsonObject profile(StubServer s, Request r) {
        JsonObject a = s.account(r);
        if (a == null) return StubServer.fail(30101, "登录过期，请重新登录");
        boolean company = State.str(a, "flag").equals("2");
        JsonObject res = new JsonObject();
        res.addProperty("contacts_name", State.str(a, "real_name"));
        res.addProperty("contacts_idcard", State.str(a, "id_card"));
        res.addProperty("contacts_telephone", State.str(a, "phone"));
        res.addProperty("contacts_email", State.str(a, "mail"));
        res.addProperty("corporation_name", company ? State.str(a, "business_name") : State.str(a, "real_name"));
        res.addProperty("corporation_telephone", State.str(a, "tel"));
        res.addProperty("corporation_address", State.str(a, "address"));
        res.addProperty("lerep_name", company ? State.str(a, "business_person") : State.str(a, "real_name"));
        res.addProperty("lerep_cert_type", company ? State.str(a, "business_scope") : "");
        res.addProperty("lerep_cert_no", company ? State.str(a, "business_info") : State.str(a, "id_card"));
        return StubServer.ok(res);
    }

    // ---- projects and items of the caller ----

    /** The caller's item named by approval_itemid, or null with the error answer in err[0]. */
    private static JsonObject item(StubServer s, Request r, JsonObject[] err) {
        String uid = s.state().uidForToken(r.param("access_token"));
        JsonObject i = s.state().find("tzxm_items", "approval_itemid", r.param("approval_itemid"));
        JsonObject p = i == null ? null : s.state().find("tzxm_projects", "rapi_uuid", State.str(i, "rapi_uuid"));
        if (uid == null) err[0] = StubServer.fail(30101, "登录过期，请重新登录");
        else if (p == null) err[0] = StubServer.fail(30201, "审批事项不存在");
        else if (!uid.equals(State.str(p, "uid"))) err[0] = StubServer.fail(30202, "不是你的审批事项");
        else return i;
        return null;
    }

    private static boolean in(JsonObject row, String field, String... values) {
        return Arrays.asList(values).contains(State.str(row, field));
    }

    /** Keeps the project's counts: all items, and those handed in (neither unchosen nor unsubmitted). */
    private static void count(State st, JsonObject p) {
        int total = 0, submitted = 0;
        for (JsonObject i : TzxmRoutes.projectItems(st, p)) {
            total++;
            if (!in(i, "current_state_name", "未选择", "未提交")) submitted++;
        }
        p.addProperty("total_item_num", String.valueOf(total));
        p.addProperty("submit_item_num", String.valueOf(submitted));
    }

    // ---- catalogue choice and item selection ----

    /** The catalogues of the project's type for its construction place: the district's, its city's and the province's. */
    private static JsonObject selectableCatalogs(StubServer s, Request r) {
        JsonObject[] err = new JsonObject[1];
        JsonObject p = TzxmRoutes.project(s, r, err);
        if (p == null) return err[0];
        if (!in(p, "project_status", "1", "2")) return StubServer.fail(30703, "项目已申报，不能重新选择目录");
        JsonObject form = s.state().find("tzxm_forms", "rapi_uuid", State.str(p, "rapi_uuid"));
        String place = form == null ? "" : State.str(form.getAsJsonObject("region_apply_project_info"), "place_code");
        if (place.length() != 6) return StubServer.fail(30702, "项目建设地未填写");
        List<String> areas = Arrays.asList(place, place.substring(0, 4) + "00", "210000");
        String type = State.str(p, "project_type");
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        JsonArray flat = new JsonArray();
        for (JsonObject c : s.state().list("tzxm_catalogs")) {
            if (!State.str(c, "type").equals(type) || !areas.contains(State.str(c, "area_code"))) continue;
            JsonObject row = new JsonObject();
            for (String f : new String[]{"catalog_code", "catalog_name", "catalog_descr"}) row.addProperty(f, State.str(c, f));
            JsonArray steps = new JsonArray();
            for (JsonElement e : c.getAsJsonArray("steps")) {
                JsonObject step = new JsonObject();
                step.addProperty("step_id", State.str(e.getAsJsonObject(), "step_id"));
                step.addProperty("step_name", State.str(e.getAsJsonObject(), "step_name"));
                step.addProperty("can_select", true);
                steps.add(step);
            }
            row.add("steps", steps);
            flat.add(row);
            groups.computeIfAbsent(State.str(c, "class_name"), k -> new JsonArray()).add(row);
        }
        if (flat.size() == 0) return StubServer.fail(30702, "当前项目建设地没有可选的项目目录");
        return TzxmRoutes.byClass(type, flat, groups);
    }

    /**
     * Declares the chosen items (item_codes, comma-joined) of the project's catalogue: every required item must be in it.
     * New items start unchosen (未选择); the project gets its code and is submitted (status 3). Answers the items by step.
     */
    private static JsonObject selectItems(StubServer s, Request r) {
        JsonObject[] err = new JsonObject[1];
        JsonObject p = TzxmRoutes.project(s, r, err);
        if (p == null) return err[0];
        State st = s.state();
        JsonObject c = st.find("tzxm_catalogs", "catalog_code", State.str(p, "catalog_code"));
        if (c == null) return StubServer.fail(30702, "该项目尚未选择项目目录");
        if (!in(p, "project_status", "2", "3", "4")) return StubServer.fail(30703, "项目当前状态不能申报");
        Set<String> codes = new LinkedHashSet<>();
        for (String code : r.param("item_codes", "").split(",")) if (!code.trim().isEmpty()) codes.add(code.trim());
        if (codes.isEmpty()) return StubServer.fail(20202, "缺少数据必填项:item_codes");
        Map<String, JsonObject[]> known = new LinkedHashMap<>(); // item_code -> {step, item}
        for (JsonElement e : c.getAsJsonArray("steps")) {
            for (JsonElement i : e.getAsJsonObject().getAsJsonArray("items")) {
                JsonObject item = i.getAsJsonObject();
                known.put(State.str(item, "item_code"), new JsonObject[]{e.getAsJsonObject(), item});
                if (item.get("required").getAsBoolean() && !codes.contains(State.str(item, "item_code"))) {
                    return StubServer.fail(20202, "缺少必选事项:" + State.str(item, "item_name"));
                }
            }
        }
        for (String code : codes) if (!known.containsKey(code)) return StubServer.fail(20203, "数据项值无效:item_codes");
        String id = State.str(p, "rapi_uuid");
        synchronized (st) {
            for (String code : codes) {
                boolean have = false;
                for (JsonObject i : TzxmRoutes.projectItems(st, p)) have |= code.equals(State.str(i, "item_code"));
                if (have) continue;
                JsonObject step = known.get(code)[0], def = known.get(code)[1];
                JsonObject i = new JsonObject();
                i.addProperty("approval_itemid", "ai-" + SEQ.incrementAndGet());
                i.addProperty("rapi_uuid", id);
                i.addProperty("step_id", State.str(step, "step_id"));
                i.addProperty("step_name", State.str(step, "step_name"));
                for (String f : new String[]{"item_code", "item_name", "process_depart"}) i.addProperty(f, State.str(def, f));
                for (String f : new String[]{"url", "processkey"}) if (def.has(f)) i.addProperty(f, State.str(def, f));
                i.addProperty("process_depart_tel", "");
                i.addProperty("current_state_name", "未选择");
                i.addProperty("hand_mode", "");
                i.addProperty("optional_hand_mode", "投资平台,到部门办理");
                i.addProperty("hand_data", "");
                st.list("tzxm_items").add(i);
            }
            if (State.str(p, "project_code").isEmpty()) {
                JsonObject form = st.find("tzxm_forms", "rapi_uuid", id);
                String place = form == null ? "210000" : State.str(form.getAsJsonObject("region_apply_project_info"), "place_code");
                p.addProperty("project_code", new SimpleDateFormat("yyMM", Locale.CHINA).format(new Date()) + "-" + place
                        + "-04-0" + State.str(p, "project_type").substring(5) + "-" + (300000 + SEQ.incrementAndGet()));
            }
            p.addProperty("project_status", "3");
            count(st, p);
        }
        return StubServer.ok(TzxmRoutes.itemsByStep(st, p));
    }

    // ---- handling an item ----

    /**
     * Chooses how an unchosen (or refused) item is handled: 投资平台 → 未提交 (its form and files follow online);
     * 到部门办理 with expect_submit_date (not before today) → 待接件.
     */
    private static JsonObject selectHandMode(StubServer s, Request r) {
        JsonObject[] err = new JsonObject[1];
        JsonObject p = TzxmRoutes.project(s, r, err);
        if (p == null) return err[0];
        JsonObject item = null;
        for (JsonObject i : TzxmRoutes.projectItems(s.state(), p)) if (State.str(i, "item_code").equals(r.param("item_code"))) item = i;
        if (item == null) return StubServer.fail(30201, "审批事项不存在");
        if (!in(item, "current_state_name", "未选择", "不予受理", "不予批准")) return StubServer.fail(30703, "流程错误");
        String mode = r.param("hand_mode", "");
        if (mode.isEmpty() || !Arrays.asList(State.str(item, "optional_hand_mode").split(",")).contains(mode)) {
            return StubServer.fail(20203, "数据项值无效:hand_mode");
        }
        if (mode.equals("到部门办理")) {
            String date = r.param("expect_submit_date", "");
            if (date.isEmpty()) return StubServer.fail(20102, "缺少日期:expect_submit_date");
            try {
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                f.setLenient(false);
                if (f.parse(date).before(f.parse(today()))) return StubServer.fail(20203, "时间不可低于当前时间create_time");
            } catch (ParseException e) {
                return StubServer.fail(20203, "数据项值无效:expect_submit_date");
            }
            item.addProperty("expect_submit_date", date);
            item.addProperty("hand_data", date);
            item.addProperty("current_state_name", "待接件");
        } else {
            item.addProperty("current_state_name", "未提交");
        }
        item.addProperty("hand_mode", mode);
        count(s.state(), p);
        JsonObject res = new JsonObject();
        for (String f : new String[]{"current_state_name", "approval_itemid", "hand_mode"}) res.addProperty(f, State.str(item, f));
        return StubServer.ok(res);
    }

    /** Why the item was refused, put off, paused or sent back. */
    private static JsonObject refusedReason(StubServer s, Request r) {
        JsonObject[] err = new JsonObject[1];
        JsonObject i = item(s, r, err);
        if (i == null) return err[0];
        if (!in(i, "current_state_name", "不予受理", "不予批准", "补正", "延期", "暂停", "无需受理")) return StubServer.fail(30703, "流程错误");
        JsonObject res = new JsonObject();
        res.addProperty("refused_reason", State.str(i, "refused_reason"));
        return StubServer.ok(res);
    }

    /** The item's saved application form, or "" when none was saved. */
    private static JsonObject itemForm(StubServer s, Request r) {
        JsonObject[] err = new JsonObject[1];
        JsonObject i = item(s, r, err);
        if (i == null) return err[0];
        JsonObject res = new JsonObject();
        if (i.has("form")) res.add("form", i.get("form").deepCopy());
        else res.addProperty("form", "");
        return StubServer.ok(res);
    }

    private static boolean editable(JsonObject i) {
        return in(i, "current_state_name", "未提交", "补正");
    }

    /** Saves the online form of an item handled on this platform while it is unsubmitted or sent back. */
    private static JsonObject saveForm(StubServer s, Request r) {
        JsonObject[] err = new JsonObject[1];
        JsonObject i = item(s, r, err);
        if (i == null) return err[0];
        if (!editable(i) || !in(i, "hand_mode", "投资平台")) return StubServer.fail(30204, "不允许保存更改");
        JsonObject form;
        try {
            form = JsonParser.parseString(r.param("form", "")).getAsJsonObject();
        } catch (RuntimeException e) {
            return StubServer.fail(20202, "缺少数据必填项:form");
        }
        JsonObject saved = new JsonObject();
        for (String k : FORM_KEYS) {
            String v = form.has(k) ? State.str(form, k).trim() : "";
            if (v.length() > 200) return StubServer.fail(20204, "数据项长度不合法:" + k);
            if (!v.isEmpty() && k.endsWith("sfzhm") && !v.matches("\\d{17}[\\dXx]")) return StubServer.fail(20203, "数据项值无效:" + k);
            saved.addProperty(k, v);
        }
        i.add("form", saved);
        return StubServer.ok(new JsonObject());
    }

    /**
     * Hands the item in: online items need their form and a file in every required group. 补正 → 补正反馈, else → 待接件.
     * Answers [{approval_itemid, current_state_name}].
     */
    private static JsonObject submitItem(StubServer s, Request r) {
        JsonObject[] err = new JsonObject[1];
        JsonObject i = item(s, r, err);
        if (i == null) return err[0];
        if (!editable(i)) return StubServer.fail(30703, "流程错误");
        if (in(i, "hand_mode", "投资平台")) {
            if (!i.has("form")) return StubServer.fail(20202, "请先保存申请表");
            for (JsonObject m : menus(s.state(), i)) {
                if (m.get("required").getAsBoolean() && files(s.state(), i, State.str(m, "menu_id")).isEmpty()) {
                    return StubServer.fail(20202, "请上传" + State.str(m, "name_cn"));
                }
            }
        }
        i.addProperty("current_state_name", in(i, "current_state_name", "补正") ? "补正反馈" : "待接件");
        i.addProperty("hand_data", today());
        JsonObject p = s.state().find("tzxm_projects", "rapi_uuid", State.str(i, "rapi_uuid"));
        count(s.state(), p);
        JsonObject row = new JsonObject();
        row.addProperty("approval_itemid", State.str(i, "approval_itemid"));
        row.addProperty("current_state_name", State.str(i, "current_state_name"));
        JsonArray out = new JsonArray();
        out.add(row);
        return StubServer.ok(out);
    }

    // ---- attachments ----

    private static List<JsonObject> menus(State st, JsonObject item) {
        List<JsonObject> own = new ArrayList<>(), common = new ArrayList<>();
        for (JsonObject m : st.list("tzxm_attach_menus")) {
            if (State.str(m, "item_code").equals(State.str(item, "item_code"))) own.add(m);
            else if (State.str(m, "item_code").isEmpty()) common.add(m);
        }
        return own.isEmpty() ? common : own;
    }

    private static List<JsonObject> files(State st, JsonObject item, String menuId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : st.list("tzxm_attachs")) {
            if (State.str(a, "approval_itemid").equals(State.str(item, "approval_itemid")) && State.str(a, "menu_id").equals(menuId)) out.add(a);
        }
        return out;
    }

    /** The item's attachment groups, each with the files uploaded to it. */
    private static JsonObject attachs(StubServer s, Request r) {
        JsonObject[] err = new JsonObject[1];
        JsonObject i = item(s, r, err);
        if (i == null) return err[0];
        JsonArray out = new JsonArray();
        for (JsonObject m : menus(s.state(), i)) {
            JsonObject g = new JsonObject();
            for (String f : new String[]{"name_cn", "num", "menu_id"}) g.addProperty(f, State.str(m, f));
            JsonArray list = new JsonArray();
            for (JsonObject a : files(s.state(), i, State.str(m, "menu_id"))) {
                JsonObject f = new JsonObject();
                f.addProperty("real_name", State.str(a, "real_name"));
                f.addProperty("attach_id", State.str(a, "attach_id"));
                list.add(f);
            }
            g.add("items", list);
            out.add(g);
        }
        return StubServer.ok(out);
    }

    /** Stores the files sent (file0..fileN) in the item's group menu_id, within the group's number of files. */
    private static JsonObject upload(StubServer s, Request r) {
        JsonObject[] err = new JsonObject[1];
        JsonObject i = item(s, r, err);
        if (i == null) return err[0];
        if (!editable(i)) return StubServer.fail(30204, "不允许保存更改");
        JsonObject menu = null;
        for (JsonObject m : menus(s.state(), i)) if (State.str(m, "menu_id").equals(r.param("menu_id"))) menu = m;
        if (menu == null) return StubServer.fail(20203, "数据项值无效:menu_id");
        if (r.files.isEmpty()) return StubServer.fail(20202, "缺少数据必填项:file");
        State st = s.state();
        JsonArray saved = new JsonArray();
        synchronized (st) {
            if (files(st, i, State.str(menu, "menu_id")).size() + r.files.size() > Integer.parseInt(State.str(menu, "num"))) {
                return StubServer.fail(20204, "附件数量超出" + State.str(menu, "name_cn") + "的上限");
            }
            for (Request.Upload u : r.files) {
                String id = "at-" + SEQ.incrementAndGet();
                String url = "/tzxm_service/files/attach/" + id + "/" + u.fileName;
                st.files.put(url, u.bytes);
                JsonObject a = new JsonObject();
                a.addProperty("attach_id", id);
                a.addProperty("uid", st.uidForToken(r.param("access_token")));
                a.addProperty("approval_itemid", State.str(i, "approval_itemid"));
                a.addProperty("menu_id", State.str(menu, "menu_id"));
                a.addProperty("real_name", u.fileName);
                a.addProperty("url", url);
                st.list("tzxm_attachs").add(a);
                JsonObject f = new JsonObject();
                f.addProperty("attach_id", id);
                f.addProperty("real_name", u.fileName);
                saved.add(f);
            }
        }
        JsonObject res = new JsonObject();
        res.add("attachs", saved);
        return StubServer.ok(res);
    }

    /** Deletes one of the item's files, while the item can still change. */
    private static JsonObject removeAttach(StubServer s, Request r) {
        JsonObject[] err = new JsonObject[1];
        JsonObject i = item(s, r, err);
        if (i == null) return err[0];
        JsonObject a = s.state().find("tzxm_attachs", "attach_id", r.param("attach_id"));
        if (a == null || !State.str(a, "approval_itemid").equals(State.str(i, "approval_itemid"))) return StubServer.fail(30301, "媒体文件不存在");
        if (!State.str(a, "uid").equals(s.state().uidForToken(r.param("access_token")))) return StubServer.fail(30302, "不是你的媒体文件");
        if (!editable(i)) return StubServer.fail(30204, "不允许删除附件");
        s.state().list("tzxm_attachs").remove(a);
        s.state().files.remove(State.str(a, "url"));
        return StubServer.ok(new JsonObject());
    }
}
