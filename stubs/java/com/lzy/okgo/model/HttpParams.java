// Stand-in for OkGo 2.x HttpParams: request parameters (text values and files); null values are dropped.
package com.lzy.okgo.model;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class HttpParams {

    public final LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<>();
    public final LinkedHashMap<String, List<File>> fileParamsMap = new LinkedHashMap<>();

    /** isReplace (default true): a repeated key replaces the earlier value; false adds another value. */
    public void put(String key, String value, boolean... isReplace) {
        if (key != null && value != null) {
            add(urlParamsMap, key, value, isReplace.length == 0 || isReplace[0]);
        }
    }

    public void put(String key, int value, boolean... isReplace) {
        put(key, String.valueOf(value), isReplace);
    }

    public void put(String key, File file) {
        if (key != null && file != null) {
            add(fileParamsMap, key, file, true);
        }
    }

    private static <V> void add(LinkedHashMap<String, List<V>> map, String key, V value, boolean replace) {
        List<V> values = map.get(key);
        if (values == null) {
            values = new ArrayList<>();
            map.put(key, values);
        }
        if (replace) {
            values.clear();
        }
        values.add(value);
    }
}
