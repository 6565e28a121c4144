// Stand-in backend (test only): account: register, passwords, phone, profile.
// SMS codes are issued here and kept in the table "authenticodes" ({phone, type, code}); a test reads them from there.
package com.briverex.lnzwfw.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Random;
import java.util.UUID;

class AccountRoutes {

    private static final Random RANDOM = new Random();
    private static final String[] PROFILE_FIELDS = {"real_name", "id_card", "radion_flag_two", "radion_flag", "province", "city",
            "county", "address", "mail", "tel", "question_type", "question", "answer", "flag", "business_flag", "business_name",
            "business_info", "business_scope", "business_person", "business_id_card", "business_fax"};

    static void register(StubServer s) {
        s.state().loadSeed("seed-account.json");
        s.route("/v2/reg_areas/provinces", r -> areas(s, ""));
        s.route("/v2/reg_areas/cities", r -> areas(s, r.param("province_code", "")));
        s.route("/v2/reg_areas/districts", r -> areas(s, r.param("city_code", "")));
        s.route("/v2/extra/authenticode", r -> authenticode(s, r));
        s.route("/v2/account/register", r -> registerAccount(s, r));
        s.route("/v2/account/password_protect", r -> passwordProtect(s, r));
        s.route("/v2/account/password_question", r -> passwordQuestion(s, r));
        s.route("/v2/account/forget_answer", r -> forgetAnswer(s, r));
        s.route("/v2/account/password_phone", r -> passwordPhone(s, r));
        s.route("/v2/account/reset_password", r -> resetPassword(s, r));
        s.route("/v2/account/change_password", r -> changePassword(s, r));
        s.route("/v2/account/untie_phone", r -> untiePhone(s, r));
        s.route("/v2/account/bind_phone", r -> bindPhone(s, r));
        s.route("/v2/personal/modify_profile", r -> modifyProfile(s, r));
    }

    private static JsonObject areas(StubServer s, String parent) {
        JsonArray list = new JsonArray();
        for (JsonObject row : s.state().list("reg_areas")) {
            if (!parent.equals(State.str(row, "parent"))) continue;
            JsonObject area = new JsonObject();
            area.addProperty("area_code", State.str(row, "area_code"));
            area.addProperty("area_name", State.str(row, "area_name"));
            list.add(area);
        }
        return StubServer.ok(list);
    }

    static String md5(String text) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }

    /** Issues a 6-digit code for the phone and purpose (type), replacing an earlier one. */
    private static JsonObject authenticode(StubServer s, Request r) {
        String phone = r.param("phone", ""), type = r.param("type", "");
        if (!phone.matches("1[3-9]\\d{9}")) return StubServer.fail(20101, "手机号格式不正确");
        synchronized (s.state()) {
            s.state().list("authenticodes").removeIf(c -> phone.equals(State.str(c, "phone")) && type.equals(State.str(c, "type")));
            JsonObject code = new JsonObject();
            code.addProperty("phone", phone);
            code.addProperty("type", type);
            code.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
            s.state().list("authenticodes").add(code);
            System.err.println("stub SMS code " + State.str(code, "code") + " to " + phone + " (type " + type + ")");
        }
        return StubServer.ok(null);
    }

    /** True (and the code used up) when md5Code is the MD5 of the code last sent to the phone for this type. */
    static boolean takeCode(StubServer s, String phone, String type, String md5Code) throws Exception {
        synchronized (s.state()) {
            for (JsonObject c : s.state().list("authenticodes")) {
                if (phone.equals(State.str(c, "phone")) && type.equals(State.str(c, "type"))
                        && md5(State.str(c, "code")).equalsIgnoreCase(md5Code == null ? "" : md5Code)) {
                    s.state().list("authenticodes").remove(c);
                    return true;
                }
            }
        }
        return false;
    }

    private static JsonObject codeWrong() {
        return StubServer.fail(20102, "验证码错误或已失效");
    }

    private static String scopeName(StubServer s, String code) {
        JsonObject scope = s.state().find("business_scopes", "code", code);
        return scope == null ? "" : State.str(scope, "name");
    }

    /** Copies the profile fields the request carries onto the account. */
    private static void setProfile(StubServer s, JsonObject acc, Request r) {
        for (String f : PROFILE_FIELDS) if (r.param(f) != null) acc.addProperty(f, r.param(f));
        if (r.param("business_info") == null && r.param("business_code") != null) acc.addProperty("business_info", r.param("business_code"));
        if (!"userDefined".equals(State.str(acc, "question_type"))) acc.addProperty("question", "");
        acc.addProperty("business_scope_cn", scopeName(s, State.str(acc, "business_scope")));
    }

    private static JsonObject registerAccount(StubServer s, Request r) throws Exception {
        String name = r.param("user_name", ""), phone = r.param("phone", "");
        if (name.isEmpty() || r.param("password", "").isEmpty()) return StubServer.fail(20003, "用户名和密码不能为空");
        synchronized (s.state()) {
            if (s.state().find("accounts", "user_name", name) != null) return StubServer.fail(20004, "该用户名已被注册");
            if (s.state().find("accounts", "phone", phone) != null) return StubServer.fail(20005, "该手机号已被注册");
            if (!takeCode(s, phone, "1", r.param("authenticode"))) return codeWrong();
            int uid = 10000;
            for (JsonObject a : s.state().list("accounts")) uid = Math.max(uid, Integer.parseInt(State.str(a, "uid")));
            JsonObject acc = new JsonObject();
            acc.addProperty("uid", String.valueOf(uid + 1));
            acc.addProperty("user_name", name);
            acc.addProperty("password_md5", r.param("password"));
            acc.addProperty("phone", phone);
            for (String f : PROFILE_FIELDS) acc.addProperty(f, "");
            acc.addProperty("radion_flag", "1");
            acc.addProperty("business_flag", "2");
            setProfile(s, acc, r);
            s.state().list("accounts").add(acc);
            JsonObject res = new JsonObject();
            res.addProperty("access_token", s.state().newToken(State.str(acc, "uid")));
            res.addProperty("uid", State.str(acc, "uid"));
            res.addProperty("expires_in", "7200");
            return StubServer.ok(res);
        }
    }

    private static JsonObject byAccount(StubServer s, Request r) {
        return s.state().find("accounts", "user_name", r.param("account"));
    }

    private static JsonObject noAccount() {
        return StubServer.fail(20002, "该账号不存在");
    }

    /** "phone,question" when the account has a security question, else "phone". */
    private static JsonObject passwordProtect(StubServer s, Request r) {
        JsonObject acc = byAccount(s, r);
        if (acc == null) return noAccount();
        return StubServer.ok(new JsonPrimitive(State.str(acc, "question_type").isEmpty() ? "phone" : "phone,question"));
    }

    private static JsonObject passwordQuestion(StubServer s, Request r) {
        JsonObject acc = byAccount(s, r);
        if (acc == null) return noAccount();
        JsonObject res = new JsonObject();
        res.addProperty("question_type", State.str(acc, "question_type"));
        res.addProperty("question", State.str(acc, "question"));
        return StubServer.ok(res);
    }

    /** A one-use ticket for the account (reset: set a new password; bind: bind a new phone). */
    private static JsonObject ticket(StubServer s, JsonObject acc, String purpose) {
        JsonObject t = new JsonObject();
        t.addProperty("uuid", UUID.randomUUID().toString());
        t.addProperty("uid", State.str(acc, "uid"));
        t.addProperty("purpose", purpose);
        s.state().list("tickets").add(t);
        JsonObject res = new JsonObject();
        res.addProperty("uuid", State.str(t, "uuid"));
        res.addProperty("expires_in", "600");
        return StubServer.ok(res);
    }

    private static JsonObject takeTicket(StubServer s, String uuid, String purpose) {
        JsonObject t = s.state().find("tickets", "uuid", uuid);
        if (t == null || !purpose.equals(State.str(t, "purpose"))) return null;
        s.state().list("tickets").remove(t);
        return t;
    }

    private static JsonObject forgetAnswer(StubServer s, Request r) {
        JsonObject acc = byAccount(s, r);
        if (acc == null) return noAccount();
        if (State.str(acc, "question_type").isEmpty()) return StubServer.fail(20103, "该用户未设置密保问题");
        if (!State.str(acc, "answer").equals(r.param("answer", "").trim())) return StubServer.fail(20104, "密保答案不正确");
        return ticket(s, acc, "reset");
    }

    private static JsonObject passwordPhone(StubServer s, Request r) throws Exception {
        JsonObject acc = byAccount(s, r);
        if (acc == null) return noAccount();
        String phone = r.param("phone", "");
        if (!State.str(acc, "phone").equals(phone)) return StubServer.fail(20105, "手机号与该账号绑定的手机号不一致");
        if (!takeCode(s, phone, "2", r.param("authenticode"))) return codeWrong();
        return ticket(s, acc, "reset");
    }

    private static JsonObject result(boolean ok) {
        JsonObject res = new JsonObject();
        res.addProperty("result", String.valueOf(ok));
        return StubServer.ok(res);
    }

    private static JsonObject resetPassword(StubServer s, Request r) {
        if (r.param("new_password", "").isEmpty()) return StubServer.fail(20106, "新密码不能为空");
        JsonObject t = takeTicket(s, r.param("uuid"), "reset");
        if (t == null) return StubServer.fail(20107, "找回密码凭证无效，请重新验证");
        s.state().account(State.str(t, "uid")).addProperty("password_md5", r.param("new_password"));
        return result(true);
    }

    private static JsonObject changePassword(StubServer s, Request r) {
        JsonObject acc = s.account(r);
        if (acc == null) return StubServer.tokenExpired();
        if (!State.str(acc, "password_md5").equalsIgnoreCase(r.param("old_password", ""))) return StubServer.fail(20108, "原密码不正确");
        if (r.param("new_password", "").isEmpty()) return StubServer.fail(20106, "新密码不能为空");
        acc.addProperty("password_md5", r.param("new_password"));
        return result(true);
    }

    private static JsonObject untiePhone(StubServer s, Request r) throws Exception {
        JsonObject acc = s.account(r);
        if (acc == null) return StubServer.tokenExpired();
        String phone = r.param("old_phone", "");
        if (!State.str(acc, "phone").equals(phone)) return StubServer.fail(20109, "原手机号不正确");
        if (!takeCode(s, phone, "3", r.param("authenticode"))) return codeWrong();
        return ticket(s, acc, "bind");
    }

    private static JsonObject bindPhone(StubServer s, Request r) throws Exception {
        JsonObject acc = s.account(r);
        if (acc == null) return StubServer.tokenExpired();
        String phone = r.param("new_phone", "");
        JsonObject t = s.state().find("tickets", "uuid", r.param("uuid"));
        if (t == null || !State.str(t, "uid").equals(State.str(acc, "uid"))) return StubServer.fail(20110, "请先验证原手机号");
        JsonObject other = s.state().find("accounts", "phone", phone);
        if (other != null && other != acc) return StubServer.fail(20111, "该手机号已被其他账号绑定");
        if (!takeCode(s, phone, "4", r.param("authenticode"))) return codeWrong();
        takeTicket(s, r.param("uuid"), "bind");
        acc.addProperty("phone", phone);
        return result(true);
    }

    private static JsonObject modifyProfile(StubServer s, Request r) {
        JsonObject acc = s.account(r);
        if (acc == null) return StubServer.tokenExpired();
        if (r.param("real_name", "").isEmpty()) return StubServer.fail(20112, "真实姓名不能为空");
        setProfile(s, acc, r);
        JsonObject res = acc.deepCopy();
        res.remove("password_md5");
        return StubServer.ok(res);
    }
}
