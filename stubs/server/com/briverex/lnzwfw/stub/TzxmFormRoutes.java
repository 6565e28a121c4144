// Stand-in backend (test only): the investment-project declaration forms (/tzxm_service/v1/...):
// the forms' code lists and the basic form's submit (the declarant's profile: TzxmItemRoutes).
// Tables (seed-tzxm-form.json):
//  "tzxm_codes":            type (a general_code type, enterprise_nature, investment_mode, national_industry,
//                           industrial_policy_gl/_xz, industry_structure), code, descr, flag?, parent_code?, items?.
//  "tzxm_filing_catalogs":  the 备案 catalogue a filing gets by permit_industry and area (a district, its city or 210000).
//  "tzxm_forms" / "tzxm_projects": see TzxmRoutes; a submit keeps the form under its rapi_uuid and the project in
//                           the user's projects (status 1, or 2 with its filing catalogue).
package com.briverex.lnzwfw.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

class TzxmFormRoutes {

    /** Keys every stored apply info holds (the forms read each with getString). */
    private static final String[] INFO_KEYS = {"project_name", "industry", "the_industry", "place_code", "place_code_detail",
            "project_type", "project_nature", "rank_code", "start_year", "end_year", "scale_content", "total_money", "ain_money",
            "government_money", "foreign_investment", "bank_money", "special_fund", "other_money", "foreign_abroad_flag",
            "is_span", "division_code", "industry_all", "total_money_explain", "division_flag", "project_attributes",
            "industry_structure", "permit_industry", "other_case", "address_detail", "policy_analyze", "project_site",
            "china_total_money", "investment_mode", "division_code_other", "division_code_other_select", "is_country_security",
            "security_approval_number", "get_land_mode", "other_investment_apply_info", "total_money_dollar",
            "total_money_dollar_rate", "project_capital_money", "industrial_policy_type", "industrial_policy_all", "land_area",
            "built_area", "is_add_device", "import_device_number_money"};
    private static final String[] UNIT_KEYS = {"enterprise_name", "lerep_certtype", "lerep_certno", "contact_name", "contact_tel",
            "contact_email", "enterprise_place", "enterprise_nature", "contact_phone", "contact_fax", "correspondence_address",
            "china_foreign_share_ratio", "business_scope"};
    private static final String[] CONTRIBUTION_KEYS = {"investment_name", "contribution_limit", "contribution_ratio",
            "business_type", "reg_country", "contribution_mode"};

    private static int seq = 100; // issued unit and contribution ids

    static void register(StubServer s) {
        s.state().loadSeed("seed-tzxm-form.json");
        State st = s.state();
        s.route("/v1/codes/general_code", r -> codes(st, r.param("type", ""), null, null));
        s.route("/v1/codes/enterprise_nature", r -> codes(st, "enterprise_nature", r.param("foreign_abroad_flag", ""), null));
        s.route("/v1/codes/investment_mode", r -> codes(st, "investment_mode", r.param("foreign_abroad_flag", ""), null));
        s.route("/v1/codes/national_industry", r -> codes(st, "national_industry", null, r.param("parent_code", "")));
        s.route("/v1/codes/industrial_policy", r -> codes(st, "industrial_policy_" + r.param("type", ""), null, r.param("parent_code", "")));
        s.route("/v1/codes/industry_structure", r -> structure(st, r.param("type", "")));
        s.route("/v1/approvals/submit_basic_form", r -> submit(s, r));
    }

    // ---- code lists ----

    /** The codes of a type ({code, descr[, items]}), by flag and parent when asked. */
    private static JsonObject codes(State st, String type, String flag, String parent) {
        JsonArray out = new JsonArray();
        for (JsonObject c : st.list("tzxm_codes")) {
            if (!State.str(c, "type").equals(type)) continue;
            if (flag != null && !State.str(c, "flag").equals(flag)) continue;
            if (parent != null && !State.str(c, "parent_code").equals(parent)) continue;
            JsonObject row = new JsonObject();
            row.addProperty("code", State.str(c, "code"));
            row.addProperty("descr", State.str(c, "descr"));
            if (c.has("items")) row.add("items", c.get("items").deepCopy());
            out.add(row);
        }
        if (out.size() == 0 && parent == null) return noData();
        return StubServer.ok(out);
    }

    /** The industry-structure catalogue: its first level, or the entries under type, as {selectoption, selectvalue}. */
    private static JsonObject structure(State st, String parent) {
        JsonArray out = new JsonArray();
        for (JsonObject c : st.list("tzxm_codes")) {
            if (!State.str(c, "type").equals("industry_structure") || !State.str(c, "parent_code").equals(parent)) continue;
            JsonObject row = new JsonObject();
            row.addProperty("selectoption", State.str(c, "code"));
            row.addProperty("selectvalue", State.str(c, "descr"));
            out.add(row);
        }
        return out.size() == 0 ? noData() : StubServer.ok(out);
    }

    private static JsonObject noData() {
        JsonObject o = StubServer.fail(30702, "没有找到相关数据");
        o.add("results", new JsonArray());
        return o;
    }

    private static JsonObject code(State st, String type, String code) {
        for (JsonObject c : st.list("tzxm_codes")) {
            if (State.str(c, "type").equals(type) && State.str(c, "code").equals(code)) return c;
        }
        return null;
    }

    private static String descr(State st, String type, String code) {
        JsonObject c = code(st, type, code);
        return c == null ? "" : State.str(c, "descr");
    }

    // ---- submit ----

    /**
     * Saves the basic form: a new project (no rapi_uuid) or the caller's project, its units and contributions
     * added, updated or deleted by their operate. A filing (备案) inside the country gets its catalogue at once.
     */
    private static JsonObject submit(StubServer s, Request r) {
        State st = s.state();
        String uid = st.uidForToken(r.param("access_token"));
        if (uid == null) return StubServer.fail(30101, "登录过期，请重新登录");
        JsonObject form;
        try {
            form = JsonParser.parseString(r.param("form", "")).getAsJsonObject();
        } catch (RuntimeException e) {
            return StubServer.fail(20203, "数据项值无效:form");
        }
        JsonObject info = form.getAsJsonObject("region_apply_project_info");
        if (info == null) return StubServer.fail(20202, "缺少必填项:region_apply_project_info");
        String name = State.str(info, "project_name").trim();
        if (name.isEmpty()) return StubServer.fail(20202, "缺少必填项:project_name");
        if (name.length() > 100) return StubServer.fail(20203, "数据项不在规定范围:project_name");
        JsonArray units = array(form, "region_project_lerep_info");
        boolean hasUnit = false;
        for (JsonElement u : units) hasUnit |= !"del".equals(State.str(u.getAsJsonObject(), "operate"));
        String id = r.param("rapi_uuid", "");
        synchronized (st) {
            JsonObject p;
            if (id.isEmpty()) {
                if (!hasUnit) return StubServer.fail(20202, "缺少必填项:region_project_lerep_info");
                p = null;
            } else {
                p = st.find("tzxm_projects", "rapi_uuid", id);
                if (p == null) return StubServer.fail(30201, "项目不存在");
                if (!uid.equals(State.str(p, "uid"))) return StubServer.fail(30202, "不是你的项目");
                String status = State.str(p, "project_status");
                if (status.equals("-1") || status.equals("5")) return StubServer.fail(20204, "不允许保存更改");
            }
            for (JsonObject o : st.list("tzxm_projects")) {
                if (uid.equals(State.str(o, "uid")) && o != p && name.equals(State.str(o, "project_name"))) {
                    return StubServer.fail(20203, "数据项不可重复:project_name");
                }
            }
            if (p == null) {
                id = "p-" + (2001 + st.list("tzxm_projects").size());
                p = new JsonObject();
                p.addProperty("uid", uid);
                p.addProperty("rapi_uuid", id);
                for (String k : new String[]{"project_code", "catalog_code", "revoke_reason"}) p.addProperty(k, "");
                p.addProperty("project_status", "1");
                p.addProperty("need_supply", false);
                p.addProperty("submit_item_num", "0");
                p.addProperty("total_item_num", "0");
                p.addProperty("apply_date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                st.list("tzxm_projects").add(p);
            }
            JsonObject f = st.find("tzxm_forms", "rapi_uuid", id);
            if (f == null) {
                f = new JsonObject();
                f.addProperty("rapi_uuid", id);
                f.add("region_apply_project_info", new JsonObject());
                f.add("region_project_lerep_info", new JsonArray());
                f.add("region_contribution_info", new JsonArray());
                st.list("tzxm_forms").add(f);
            }
            JsonObject stored = f.getAsJsonObject("region_apply_project_info");
            for (Map.Entry<String, JsonElement> e : info.entrySet()) {
                // the form sends back only the second level of a loaded industry structure ("first_,second")
                if (e.getKey().equals("industry_structure") && State.str(stored, "industry_structure").endsWith("_," + State.str(info, "industry_structure"))) continue;
                stored.add(e.getKey(), e.getValue().deepCopy());
            }
            for (String k : INFO_KEYS) if (!stored.has(k)) stored.addProperty(k, "");
            if (!stored.has("validity_flag")) stored.addProperty("validity_flag", "-1");
            labels(st, stored);
            rows(f, "region_project_lerep_info", units, "enterprise_id", id, UNIT_KEYS);
            for (JsonElement e : f.getAsJsonArray("region_project_lerep_info")) {
                JsonObject u = e.getAsJsonObject();
                u.addProperty("lerep_certtype_cn", descr(st, "法人证照类型", State.str(u, "lerep_certtype")));
                u.addProperty("enterprise_nature_cn", descr(st, "enterprise_nature", State.str(u, "enterprise_nature")));
                if (!u.has("validity_flag")) u.addProperty("validity_flag", "-1");
            }
            if (!f.has("region_contribution_info")) f.add("region_contribution_info", new JsonArray());
            rows(f, "region_contribution_info", array(form, "region_contribution_info"), "investment_id", id, CONTRIBUTION_KEYS);
            for (JsonElement e : f.getAsJsonArray("region_contribution_info")) {
                JsonObject c = e.getAsJsonObject();
                c.addProperty("reg_country_cn", descr(st, "国别", State.str(c, "reg_country")));
                c.addProperty("contribution_mode_cn", descr(st, "出资方式", State.str(c, "contribution_mode")));
            }
            for (String k : new String[]{"project_name", "project_type", "foreign_abroad_flag", "permit_industry"}) {
                p.addProperty(k, State.str(stored, k));
            }
            JsonObject res = new JsonObject();
            String type = State.str(p, "project_type");
            String flag = State.str(p, "foreign_abroad_flag");
            if (type.equals("A00003") && !flag.equals("2") && State.str(p, "catalog_code").isEmpty()) {
                JsonObject c = filingCatalog(st, State.str(p, "permit_industry"), State.str(stored, "place_code"));
                if (c == null) return StubServer.fail(30702, "当前项目建设地没有可选的项目目录");
                p.addProperty("catalog_code", State.str(c, "catalog_code"));
                p.addProperty("step_id", "");
                p.addProperty("project_status", "2");
                for (String k : new String[]{"catalog_name", "catalog_descr"}) res.addProperty(k, State.str(c, k));
                res.add("handled_items", new JsonArray());
                res.add("steps", c.get("steps").deepCopy());
            }
            res.addProperty("rapi_uuid", id);
            res.addProperty("project_status", State.str(p, "project_status"));
            res.addProperty("project_type", type);
            res.addProperty("foreign_abroad_flag", flag);
            return StubServer.ok(res);
        }
    }

    private static JsonArray array(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** Applies the sent rows to the stored ones: add gets a new id, mod updates the row of its id, del removes it. */
    private static synchronized void rows(JsonObject f, String key, JsonArray sent, String idKey, String rapiUuid, String[] fields) {
        JsonArray stored = f.getAsJsonArray(key);
        for (JsonElement e : sent) {
            JsonObject in = e.getAsJsonObject();
            String op = State.str(in, "operate");
            JsonObject row = null;
            for (JsonElement old : stored) {
                if (!State.str(in, "id").isEmpty() && State.str(old.getAsJsonObject(), idKey).equals(State.str(in, "id"))) row = old.getAsJsonObject();
            }
            if (op.equals("del")) {
                if (row != null) stored.remove(row);
                continue;
            }
            if (row == null) {
                row = new JsonObject();
                row.addProperty(idKey, idKey.substring(0, 1) + "-" + (++seq));
                row.addProperty("rapi_uuid", rapiUuid);
                stored.add(row);
            }
            for (String k : fields) row.addProperty(k, State.str(in.has(k) ? in : row, k));
        }
    }

    /** The labels the forms show back ("_,"-joined names), taken from the codes the form holds. */
    private static void labels(State st, JsonObject info) {
        StringBuilder all = new StringBuilder();
        for (String c : State.str(info, "industry_all").split("_,")) {
            if (!c.isEmpty()) all.append(all.length() == 0 ? "" : "_,").append(descr(st, "national_industry", c));
        }
        info.addProperty("industry_all_cn", all.toString());
        String the = State.str(info, "the_industry");
        String the1 = the.length() > 3 ? the.substring(0, 3) : the;
        String theCn = descr(st, "所属行业", the1);
        if (the.length() > 3) {
            for (JsonElement e : code(st, "所属行业", the1) == null ? new JsonArray() : code(st, "所属行业", the1).getAsJsonArray("items")) {
                if (State.str(e.getAsJsonObject(), "code").equals(the)) theCn += "_," + State.str(e.getAsJsonObject(), "descr");
            }
        }
        info.addProperty("the_industry_cn", theCn);
        info.addProperty("project_nature_cn", descr(st, "建设性质", State.str(info, "project_nature")));
        info.addProperty("project_attributes_cn", descr(st, "项目属性", State.str(info, "project_attributes")));
        String mode = State.str(info, "investment_mode");
        info.addProperty("investment_mode_cn", descr(st, "investment_mode", mode));
        info.addProperty("get_land_mode_cn", descr(st, "土地获取方式", State.str(info, "get_land_mode")));
        info.addProperty("industrial_policy_type_cn", descr(st, "适用产业政策条目类型", State.str(info, "industrial_policy_type")));
        StringBuilder policy = new StringBuilder();
        for (String c : State.str(info, "industrial_policy_all").split("_,")) {
            if (!c.isEmpty()) policy.append(policy.length() == 0 ? "" : "_,").append(descr(st, "industrial_policy_" + State.str(info, "industrial_policy_type"), c));
        }
        info.addProperty("industrial_policy_all_cn", policy.toString());
        String place = placeNames(st, State.str(info, "place_code_detail"));
        info.addProperty("address_cn", place);
        info.addProperty("place_code_detail_cn", place);
        info.addProperty("place_code_cn", placeNames(st, State.str(info, "place_code")).replace("_,", ""));
        // industry structure: the form sends the second level; it is kept as "first_,second" with its names
        String structure = State.str(info, "industry_structure");
        if (structure.contains("_,")) structure = structure.substring(structure.indexOf("_,") + 2);
        JsonObject second = code(st, "industry_structure", structure);
        if (second != null) {
            String first = State.str(second, "parent_code");
            info.addProperty("industry_structure", first + "_," + structure);
            info.addProperty("industry_structure_cn", descr(st, "industry_structure", first) + "_," + State.str(second, "descr"));
        } else if (!info.has("industry_structure_cn")) {
            info.addProperty("industry_structure_cn", "");
        }
    }

    /** A place code (an area, or comma-joined areas or countries) as "_,"-joined names: 辽宁省_,沈阳市_,和平区. */
    private static String placeNames(State st, String codes) {
        StringBuilder out = new StringBuilder();
        for (String c : codes.split(",")) {
            if (c.isEmpty()) continue;
            String name;
            JsonObject a = st.find("tzxm_areas", "area_code", c);
            if (c.equals("210000")) name = "辽宁省";
            else if (a != null && State.str(a, "parent_code").equals("210000")) name = "辽宁省_," + State.str(a, "area_name");
            else if (a != null) name = "辽宁省_," + State.str(st.find("tzxm_areas", "area_code", State.str(a, "parent_code")), "area_name") + "_," + State.str(a, "area_name");
            else if (c.equals("000001")) name = "跨境";
            else if (c.equals("000002")) name = "境外跨国";
            else name = descr(st, "国别", c);
            out.append(out.length() == 0 ? "" : "_,").append(name);
        }
        return out.toString();
    }

    /** The filing catalogue for the permit industry at the place (its district, its city, or the province). */
    private static JsonObject filingCatalog(State st, String permit, String place) {
        String first = place.split(",")[0];
        String[] areas = {first, first.length() == 6 ? first.substring(0, 4) + "00" : first, "210000"};
        for (String area : areas) {
            for (JsonObject m : st.list("tzxm_filing_catalogs")) {
                if (State.str(m, "permit_industry").equals(permit) && State.str(m, "area_code").equals(area)) {
                    return st.find("tzxm_catalogs", "catalog_code", State.str(m, "catalog_code"));
                }
            }
        }
        return null;
    }
}
