// Stand-in for OkGo 2.x OkGo: global init and the entry points for GET and POST requests.
package com.lzy.okgo;

import android.app.Application;
import android.content.Context;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

public class OkGo {

    private static Context context;

    public static void init(Application app) {
        context = app;
    }

    /** The Application given to init, or null before init. */
    public static Context getContext() {
        return context;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }
}
