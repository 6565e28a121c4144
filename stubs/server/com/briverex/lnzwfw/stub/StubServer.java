// Stand-in for the app's backends (root_service_ln, tzxm_service, ...), test only: a JDK HttpServer on
// 127.0.0.1 that the app reaches through the http.proxyHost/http.proxyPort system properties.
// It routes by path (the service's first segment dropped) and answers {"error_code","error_msg","results"}.
package com.briverex.lnzwfw.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class StubServer {
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    interface Route {
        JsonObject handle(Request r) throws Exception;
    }

    private final Map<String, Route> routes = new HashMap<>();
    private final HttpServer server;
    private final State state;

    private StubServer(State state) throws IOException {
        this.state = state;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", this::serve);
        route("/v2/account/login", this::login);
        route("/v2/personal/my_profile", this::myProfile);
        // each area's paths, in a file of its own
        HomeRoutes.register(this);
        ItemRoutes.register(this);
        PublicityRoutes.register(this);
        AccountRoutes.register(this);
        PersonalRoutes.register(this);
        DeclareRoutes.register(this);
        ServiceRoutes.register(this);
        TzxmRoutes.register(this);
        TzxmFormRoutes.register(this);
        TzxmItemRoutes.register(this);
    }

    /** Answers the path (below the service's first segment, e.g. "/v2/extra/open_areas") with the route. */
    void route(String path, Route route) {
        routes.put(path, route);
    }

    public static StubServer start() throws IOException {
        StubServer s = new StubServer(State.load());
        s.server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(s.port()));
        System.setProperty("http.nonProxyHosts", "");
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        // calls after the stop still go to this machine (port 9 answers nothing), never to the app's fixed addresses
        System.setProperty("http.proxyPort", "9");
    }

    public State state() {
        return state;
    }

    private void serve(HttpExchange ex) throws IOException {
        JsonObject answer;
        try {
            Request r = new Request(ex);
            byte[] file = state.files.get(r.path);
            if (file != null) { // a stored file is answered as it is
                ex.sendResponseHeaders(200, file.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(file);
                }
                return;
            }
            Route route = routes.get(r.path);
            answer = route == null ? fail(10404, "not found") : route.handle(r);
        } catch (Exception e) {
            e.printStackTrace();
            answer = fail(10500, "stub error: " + e);
        }
        System.err.println("stub " + ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " -> " + answer.get("error_code"));
        byte[] body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    // ---- envelope helpers ----

    public static JsonObject ok(Object results) {
        JsonObject o = new JsonObject();
        o.addProperty("error_code", 0);
        o.addProperty("error_msg", "");
        o.add("results", results == null ? new JsonObject()
                : results instanceof JsonElement ? (JsonElement) results : GSON.toJsonTree(results));
        return o;
    }

    public static JsonObject fail(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("error_code", code);
        o.addProperty("error_msg", msg);
        o.add("results", new JsonObject());
        return o;
    }

    /** The account of the request's access_token, or null (answer tokenExpired() then). */
    JsonObject account(Request r) {
        return state.account(state.uidForToken(r.param("access_token")));
    }

    static JsonObject tokenExpired() {
        return fail(20011, "登录已过期，请重新登录");
    }

    // ---- routes ----

    private JsonObject login(Request r) {
        JsonObject acc = state.find("accounts", "user_name", r.param("user_name", r.param("account")));
        if (acc == null) return fail(20002, "该账号不存在");
        if (!State.str(acc, "password_md5").equalsIgnoreCase(r.param("password", ""))) return fail(20001, "用户名或密码错误");
        String uid = State.str(acc, "uid");
        JsonObject res = new JsonObject();
        res.addProperty("access_token", state.newToken(uid));
        res.addProperty("uid", uid);
        res.addProperty("expires_in", "7200");
        res.addProperty("real_name", State.str(acc, "real_name"));
        return ok(res);
    }

    private JsonObject myProfile(Request r) {
        JsonObject acc = account(r);
        if (acc == null) return tokenExpired();
        JsonObject res = acc.deepCopy();
        res.remove("password_md5");
        return ok(res);
    }
}
