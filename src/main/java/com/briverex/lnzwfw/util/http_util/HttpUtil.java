/*
 * Thin wrappers that build OkGo requests and hand the reply to the given callback. Most variants
 * add area_id by writing into the caller's HttpParams, so that object carries it afterwards;
 * httpGetWithOutArea, httpGetTzxm and the StringCallback upload do not. Every request uses the
 * DEFAULT cache mode.
 */
package com.briverex.lnzwfw.util.http_util;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.briverex.lnzwfw.ConstantString;
import com.briverex.lnzwfw.ConstantUrl;
import com.briverex.lnzwfw.util.http_util.callback.JsonCallback;

public class HttpUtil {

    public static void httpGet(String url, HttpParams params, JsonCallback callback) {
        // The JsonCallback GET variants set a 3000 ms connect timeout; the StringCallback GET
        // keeps the library default.
        params.put("area_id", ConstantString.AREA_ID);
        ((GetRequest)((GetRequest)OkGo.get(getAbsolteUrl(url))
                .connTimeOut(3000L))
                .cacheMode(CacheMode.DEFAULT))
                .params(params)
                .execute(callback);
    }

    public static void httpGetWithOutArea(String url, HttpParams params, JsonCallback callback) {
        ((GetRequest)((GetRequest)OkGo.get(getAbsolteUrl(url))
                .connTimeOut(3000L))
                .cacheMode(CacheMode.DEFAULT))
                .params(params)
                .execute(callback);
    }

    /**
     * Targets a fixed separate service host instead of BASE_URL, so url is appended to that
     * prefix.
     */
    public static void httpGetTzxm(String url, HttpParams params, JsonCallback callback) {
        ((GetRequest)((GetRequest)OkGo.get("http://203.0.113.10:9012/tzxm_service" + url)
                .connTimeOut(3000L))
                .cacheMode(CacheMode.DEFAULT))
                .params(params)
                .execute(callback);
    }

    public static void httpGet(String url, HttpParams params, StringCallback callback) {
        params.put("area_id", ConstantString.AREA_ID);
        ((GetRequest)((GetRequest)OkGo.get(getAbsolteUrl(url))
                .cacheMode(CacheMode.DEFAULT))
                .params(params))
                .execute(callback);
    }

    /**
     * Plain concatenation with no slash handling: paths such as "/v2/account/login" are written
     * with a leading slash.
     */
    public static String getAbsolteUrl(String url) {
        return ConstantUrl.BASE_URL + url;
    }

    /**
     * Multipart POST, so files in params are sent as form parts; this overload sends params
     * unchanged.
     */
    public static void uploadFiles(String url, HttpParams params, StringCallback callback) {

        ((PostRequest)((PostRequest)((PostRequest)OkGo.post(getAbsolteUrl(url))
                .params(params))
                .isMultipart(true))
                .cacheMode(CacheMode.DEFAULT))
                .execute(callback);

    }
    public static void uploadFiles(String url, HttpParams params, JsonCallback callback) {
        params.put("area_id", ConstantString.AREA_ID);
        ((PostRequest)((PostRequest)((PostRequest)OkGo.post(getAbsolteUrl(url))
                .params(params))
                .isMultipart(true))
                .cacheMode(CacheMode.DEFAULT))
                .execute(callback);
    }

}
