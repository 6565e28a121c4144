// Stand-in backend (test only): public information, laws, approval/penalty publicity, blacklist.
package com.briverex.lnzwfw.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class PublicityRoutes {

    static void register(StubServer s) {
        s.state().loadSeed("seed-publicity.json");
        s.route("/v2/xxgk/xxgklist", r -> page(r, s.state().list("xxgk")));
        s.route("/v2/laws/laws", r -> laws(s, r));
        s.route("/v2/projects/publicity", r -> publicity(s, r));
        s.route("/v2/projects/blacklist_publicity", r -> blacklist(s, r));
        s.route("/v2/projects/punish_publicity", r -> punish(s, r));
    }

    /** Laws whose title and document number contain the given words (either may be empty). */
    private static JsonObject laws(StubServer s, Request r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : s.state().list("laws_regulations")) {
            if (has(row, "c_title", r.param("title")) && has(row, "c_symbol", r.param("symbol"))) out.add(row);
        }
        return page(r, out);
    }

    /** Approval publicity by state (insState), or searched by item, applicant, start date and department. */
    private static JsonObject publicity(StubServer s, Request r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : s.state().list("approval_publicity")) {
            String state = r.param("insState", "");
            if ((state.isEmpty() || state.equals(State.str(row, "insState")))
                    && has(row, "processName", r.param("processName"))
                    && has(row, "appPersonName", r.param("appPersonName"))
                    && State.str(row, "startTime").startsWith(r.param("startTime", ""))
                    && has(row, "department_name", r.param("simplename"))) out.add(row);
        }
        return page(r, out);
    }

    /** Blacklist of one subject type (sp_object 法人/自然人); the search words match name, reason and start date. */
    private static JsonObject blacklist(StubServer s, Request r) {
        List<JsonObject> out = new ArrayList<>();
        String person = r.param("appPersonName", "");
        for (JsonObject row : s.state().list("blacklist_publicity")) {
            if (State.str(row, "sp_object").equals(r.param("sp_object", ""))
                    && (has(row, "real_name", person) || has(row, "business_name", person))
                    && has(row, "blacklist_reason", r.param("processName"))
                    && State.str(row, "startTime").startsWith(r.param("startTime", ""))) out.add(row);
        }
        return page(r, out);
    }

    /** Penalties of one department, searched by decision number, object and a date range (yyyy-MM-dd). */
    private static JsonObject punish(StubServer s, Request r) {
        String from = r.param("start_date", ""), to = r.param("end_date", "");
        for (String d : new String[]{from, to}) {
            if (!d.isEmpty() && !d.matches("\\d{4}-\\d{2}-\\d{2}")) return StubServer.fail(20301, "日期格式应为yyyy-MM-dd");
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : s.state().list("punish_publicity")) {
            String date = State.str(row, "punish_date");
            if (State.str(row, "depart_name").equals(r.param("depart_name", ""))
                    && has(row, "punish_code", r.param("punish_code"))
                    && has(row, "punish_obj", r.param("punish_obj"))
                    && (from.isEmpty() || date.compareTo(from) >= 0)
                    && (to.isEmpty() || date.compareTo(to) <= 0)) out.add(row);
        }
        return page(r, out);
    }

    /** True when the word is empty or absent, or the row's field contains it. */
    private static boolean has(JsonObject row, String field, String word) {
        return word == null || State.str(row, field).contains(word);
    }

    /** The rows of page (from 0) of page_size; all rows when the app sends no page. */
    private static JsonObject page(Request r, List<JsonObject> rows) {
        int page = Integer.parseInt(r.param("page", "0"));
        int size = r.param("page") == null ? rows.size() : Integer.parseInt(r.param("page_size", "15"));
        JsonArray out = new JsonArray();
        for (int i = page * size; i < rows.size() && i < (page + 1) * size; i++) out.add(rows.get(i));
        return StubServer.ok(out);
    }
}
