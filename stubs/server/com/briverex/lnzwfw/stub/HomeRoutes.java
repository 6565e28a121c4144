// Stand-in backend (test only): the home tab: open areas, hot items, work news, announcements,
// and the investment-project app's download.
package com.briverex.lnzwfw.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class HomeRoutes {

    static void register(StubServer s) {
        State st = s.state();
        st.loadSeed("seed-home.json");
        s.route("/v2/extra/open_areas", r -> area(st, r) == null ? closed() : StubServer.ok(copy(st.list("open_areas"))));
        s.route("/v2/projects/hot_items", r -> {
            JsonObject area = area(st, r);
            if (area == null) return closed();
            List<JsonObject> rows = ofArea(st, area, "hot_items");
            String spObject = r.param("sp_object", "");
            if (!spObject.isEmpty()) rows.removeIf(row -> !spObject.equals(State.str(row, "sp_object")));
            rows.sort(Comparator.comparingInt((JsonObject row) -> row.get("num").getAsInt()).reversed());
            return StubServer.ok(page(rows, r));
        });
        s.route("/v2/extra/announcements", r -> newestFirst(st, r, "announcements"));
        s.route("/v2/gzdt/newslist", r -> newestFirst(st, r, "work_news"));
        st.files.put("/file/HLJTZXM.apk", apk());
    }

    /**
     * The open area whose server the request reached: each open area's appsite ends in its own
     * service segment (the first segment of the path), e.g. /sy_service_ln for 沈阳市. Without a
     * service segment, the area of the area_id sent. Null for a server of no open area.
     */
    static JsonObject area(State st, Request r) {
        String service = r.fullPath.substring(0, r.fullPath.length() - r.path.length());
        if (service.isEmpty()) return st.find("open_areas", "area_id", r.param("area_id", ""));
        for (JsonObject area : st.list("open_areas")) {
            if (State.str(area, "appsite").endsWith(service)) return area;
        }
        return null;
    }

    static JsonObject closed() {
        return StubServer.fail(20404, "该地区未开通网上办事服务");
    }

    static List<JsonObject> ofArea(State st, JsonObject area, String table) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : st.list(table)) if (State.str(area, "area_id").equals(State.str(row, "area_id"))) rows.add(row);
        return rows;
    }

    static JsonObject newestFirst(State st, Request r, String table) {
        JsonObject area = area(st, r);
        if (area == null) return closed();
        List<JsonObject> rows = ofArea(st, area, table);
        rows.sort(Comparator.comparing((JsonObject row) -> State.str(row, "publish_time")).reversed());
        return StubServer.ok(page(rows, r));
    }

    /** The page asked for (page from 0, page_size); the whole list when no page_size is sent. */
    static JsonArray page(List<JsonObject> rows, Request r) {
        int from = 0, to = rows.size();
        if (r.param("page_size") != null) {
            int size = Integer.parseInt(r.param("page_size"));
            from = Math.min(rows.size(), Integer.parseInt(r.param("page", "0")) * size);
            to = Math.min(rows.size(), from + size);
        }
        return copy(rows.subList(from, to));
    }

    static JsonArray copy(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) out.add(row.deepCopy());
        return out;
    }

    /** The app's package: a zip (as an APK is) of 256 KB of content. */
    private static byte[] apk() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            byte[] content = new byte[256 * 1024];
            new Random(7).nextBytes(content);
            zip.write(content);
            zip.closeEntry();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }
}
