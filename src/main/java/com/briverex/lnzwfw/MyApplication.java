/*
 * Runs once per process: it stores static handles to the application object and its context for
 * code that has no Context of its own, then initialises OkGo and x.Ext.
 */
package com.briverex.lnzwfw;

import android.app.Application;
import android.content.Context;

import com.lzy.okgo.OkGo;

import org.xutils.x;

public class MyApplication extends Application {

    public static Context context;
    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        OkGo.init(this);
        x.Ext.init(this);
    }

    public static MyApplication getInstance() {
        return instance;
    }
}
