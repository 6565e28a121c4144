// Stand-in backend (test only): the service hall: progress, consultations, complaints, evaluation.
// Tables (seed-service.json, grown by the routes below):
//  "progress":   declarations the progress query finds: runnumber, uid (the declarer), insId, processName, processKey,
//                department_id, department_name, startTime, insState, is_rated. Rows of "declarations"
//                are found the same way. The query's password is the declarer's login password (the screen says
//                "凭申请编号和登录密码查询"), sent as its MD5 like at login.
//  "consults":   consult_pwd, uid (filer's account: token, else the account with that id_card, else ""),
//                consult {consult_num, consult_time, real_name, subject, processName, content, department_name},
//                reply {is_reply "true"|"false", replier, reply_time, department_name, content}.
//  "complaints": complaint_pwd, uid, runnumber, complaint {complaint_num, ...}, reply {...} likewise.
//                The app reads a row as {consult or complaint, reply} (consultView/complaintView).
//  "rates":      uid plus the fields of the app's MyEvaluateModel (runnumber, processName, py_date,
//                py_other_describe, py_content, ...).
package com.briverex.lnzwfw.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

class ServiceRoutes {
    private static final Random RANDOM = new Random();
    /** States a complaint may be filed about (the app's own message names them). */
    private static final String[] COMPLAINABLE = {"不予受理", "不予批准", "批准"};

    static void register(StubServer s) {
        s.state().loadSeed("seed-service.json");
        s.route("/v2/projects/progress", r -> progress(s, r));
        s.route("/v2/serve/complaint", r -> complaint(s, r));
        s.route("/v2/serve/complaint_query", r -> complaintQuery(s, r));
        s.route("/v2/serve/consult", r -> consult(s, r));
        s.route("/v2/serve/consult_query", r -> consultQuery(s, r));
        s.route("/v2/serve/consults", r -> consults(s, r));
        s.route("/v2/serve/rate", r -> rate(s, r));
    }

    /** The declaration with this run number, from "progress" or "declarations". */
    static JsonObject declaration(State st, String runnumber) {
        JsonObject row = st.find("progress", "runnumber", runnumber);
        return row != null ? row : st.find("declarations", "runnumber", runnumber);
    }

    private static JsonObject progress(StubServer s, Request r) {
        JsonObject row = declaration(s.state(), r.param("runnumber", ""));
        JsonObject owner = row == null ? null : s.state().account(State.str(row, "uid"));
        if (owner == null || !State.str(owner, "password_md5").equalsIgnoreCase(r.param("password", ""))) {
            return StubServer.fail(20301, "申请编号或密码错误");
        }
        JsonObject res = new JsonObject();
        for (String f : new String[]{"insId", "department_name", "processName", "startTime", "is_rated", "insState", "runnumber"}) {
            res.addProperty(f, State.str(row, f));
        }
        return StubServer.ok(res);
    }

    private static JsonObject complaint(StubServer s, Request r) {
        State st = s.state();
        JsonObject decl = declaration(st, r.param("runnumber", ""));
        boolean complainable = false;
        if (decl != null) for (String state : COMPLAINABLE) complainable |= state.equals(State.str(decl, "insState"));
        // the app reads any 1xxxx answer here as "this declaration's state takes no complaint"
        if (!complainable) return StubServer.fail(10302, "申报事项状态不可投诉");
        String num = issueNumber(st, "complaints", "TS");
        String pwd = password();
        JsonObject c = new JsonObject();
        c.addProperty("complaint_num", num);
        c.addProperty("complaint_time", now());
        c.addProperty("real_name", r.param("real_name", ""));
        c.addProperty("department_name", departmentName(st, r.param("department_id"), State.str(decl, "department_name")));
        c.addProperty("processName", State.str(decl, "processName"));
        c.addProperty("subject", r.param("subject", ""));
        c.addProperty("content", r.param("content", ""));
        JsonObject row = new JsonObject();
        row.addProperty("complaint_pwd", pwd);
        row.addProperty("uid", filer(s, r));
        row.addProperty("runnumber", r.param("runnumber", ""));
        for (String f : new String[]{"id_card", "phone", "address", "mail", "apply_type", "department_id"}) {
            row.addProperty(f, r.param(f, ""));
        }
        row.add("complaint", c);
        row.add("reply", noReply());
        st.list("complaints").add(row);
        JsonObject res = new JsonObject();
        res.addProperty("complaint_num", num);
        res.addProperty("complaint_pwd", pwd);
        return StubServer.ok(res);
    }

    private static JsonObject complaintQuery(StubServer s, Request r) {
        JsonObject row = byNumber(s.state(), "complaints", "complaint", r.param("complaint_num", ""));
        if (row == null || !State.str(row, "complaint_pwd").equals(r.param("complaint_pwd"))) {
            return StubServer.fail(20302, "投诉编号或查询密码错误");
        }
        return StubServer.ok(complaintView(row));
    }

    private static JsonObject consult(StubServer s, Request r) throws Exception {
        State st = s.state();
        if (!AccountRoutes.takeCode(s, r.param("phone", ""), "6", r.param("authenticode"))) {
            return StubServer.fail(20303, "验证码错误或已过期");
        }
        JsonObject item = processItem(st, r.param("processKey"));
        if (item == null) return StubServer.fail(20304, "咨询事项不存在");
        String num = issueNumber(st, "consults", "ZX");
        String pwd = password();
        JsonObject c = new JsonObject();
        c.addProperty("consult_num", num);
        c.addProperty("consult_time", now());
        c.addProperty("real_name", r.param("real_name", ""));
        c.addProperty("subject", r.param("subject", ""));
        c.addProperty("processName", State.str(item, "processName"));
        c.addProperty("content", r.param("content", ""));
        c.addProperty("department_name", departmentName(st, r.param("department_id"), State.str(item, "department_name")));
        JsonObject row = new JsonObject();
        row.addProperty("consult_pwd", pwd);
        row.addProperty("uid", filer(s, r));
        for (String f : new String[]{"id_card", "phone", "address", "mail", "department_id", "processKey"}) {
            row.addProperty(f, r.param(f, ""));
        }
        row.add("consult", c);
        row.add("reply", noReply());
        st.list("consults").add(row);
        JsonObject res = new JsonObject();
        res.addProperty("consult_num", num);
        res.addProperty("consult_pwd", pwd);
        return StubServer.ok(res);
    }

    private static JsonObject consultQuery(StubServer s, Request r) {
        JsonObject row = byNumber(s.state(), "consults", "consult", r.param("consult_num", ""));
        if (row == null || !State.str(row, "consult_pwd").equals(r.param("consult_pwd"))) {
            return StubServer.fail(20305, "咨询编号或咨询密码错误");
        }
        return StubServer.ok(consultView(row));
    }

    /** The public list, newest first; real_name and subject (when sent) are matched as parts. */
    private static JsonObject consults(StubServer s, Request r) {
        String name = r.param("real_name", ""), subject = r.param("subject", "");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject row : s.state().list("consults")) {
            JsonObject c = row.getAsJsonObject("consult");
            if (State.str(c, "real_name").contains(name) && State.str(c, "subject").contains(subject)) hits.add(0, row);
        }
        JsonArray out = new JsonArray();
        for (JsonObject row : page(hits, r)) out.add(consultView(row));
        return StubServer.ok(out);
    }

    /** The app reads this answer's results as a string ("true" on success), so failures carry "false". */
    private static JsonObject rate(StubServer s, Request r) {
        JsonObject acc = s.account(r);
        JsonObject decl = declaration(s.state(), r.param("runnumber", ""));
        JsonObject no = acc == null ? StubServer.tokenExpired()
                : decl == null || !State.str(decl, "uid").equals(State.str(acc, "uid")) ? StubServer.fail(10014, "申请编号不存在")
                : "true".equals(State.str(decl, "is_rated")) ? StubServer.fail(20306, "该办件已评价") : null;
        if (no != null) {
            no.addProperty("results", "false");
            return no;
        }
        JsonObject row = new JsonObject();
        row.addProperty("uid", State.str(acc, "uid"));
        row.addProperty("runnumber", State.str(decl, "runnumber"));
        row.addProperty("processName", State.str(decl, "processName"));
        row.addProperty("py_date", now());
        for (String f : new String[]{"py_spxl", "py_fwtd", "py_gzdwzx", "py_bwzsm", "py_sbgczbzclcs", "py_sbgcsffs", "py_sfczlzwt"}) {
            row.addProperty(f, "");
        }
        row.addProperty("py_other_describe", r.param("py_other_describe", ""));
        row.addProperty("py_content", r.param("py_content", ""));
        s.state().list("rates").add(row);
        decl.addProperty("is_rated", "true");
        return StubServer.ok(true);
    }

    // ---- shapes and paging ----

    static JsonObject consultView(JsonObject row) {
        JsonObject o = new JsonObject();
        o.add("consult", row.get("consult"));
        o.add("reply", row.get("reply"));
        return o;
    }

    static JsonObject complaintView(JsonObject row) {
        JsonObject o = new JsonObject();
        o.add("complaint", row.get("complaint"));
        o.add("reply", row.get("reply"));
        return o;
    }

    /** One page (page from 0) of the rows, as the app's page and page_size ask. */
    static List<JsonObject> page(List<JsonObject> rows, Request r) {
        int size = Integer.parseInt(r.param("page_size", "15"));
        int from = Integer.parseInt(r.param("page", "0")) * size;
        return from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + size));
    }

    // ---- helpers ----

    /** The filer's uid: the token's account, else the account with the form's ID card number, else "". */
    private static String filer(StubServer s, Request r) {
        JsonObject acc = s.account(r);
        if (acc == null) acc = s.state().find("accounts", "id_card", r.param("id_card"));
        return acc == null ? "" : State.str(acc, "uid");
    }

    private static String departmentName(State st, String id, String fallback) {
        JsonObject d = st.find("departments", "department_id", id);
        return d == null ? fallback : State.str(d, "department_name");
    }

    /** The item ("processes" of seed-items.json) with this process key, with its matter's department_name. */
    private static JsonObject processItem(State st, String processKey) {
        JsonObject p = st.find("processes", "processKey", processKey);
        if (p == null) return null;
        JsonObject item = p.deepCopy();
        JsonObject matter = st.find("matters", "sp_code", State.str(p, "sp_code"));
        item.addProperty("department_name", matter == null ? "" : State.str(matter, "department_name"));
        return item;
    }

    /** The row whose nested part (consult or complaint) has this number. */
    private static JsonObject byNumber(State st, String table, String part, String num) {
        for (JsonObject row : st.list(table)) {
            if (row.has(part) && num.equals(State.str(row.getAsJsonObject(part), part + "_num"))) return row;
        }
        return null;
    }

    private static JsonObject noReply() {
        JsonObject o = new JsonObject();
        o.addProperty("is_reply", "false");
        return o;
    }

    private static String issueNumber(State st, String table, String prefix) {
        return prefix + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", st.list(table).size() + 1);
    }

    private static String password() {
        return String.format("%06d", RANDOM.nextInt(1000000));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
