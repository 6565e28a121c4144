// Stand-in for OkGo 2.x BaseRequest: chained request options and execute() over a shared okhttp3 client.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest> {

    private static OkHttpClient client;

    protected final String url;
    protected long connectTimeout;
    protected CacheMode cacheMode = CacheMode.NO_CACHE;
    protected HttpParams params = new HttpParams();

    protected BaseRequest(String url) {
        this.url = url;
    }

    private static synchronized OkHttpClient client() {
        if (client == null) {
            // A plain OkHttpClient keeps OkHttp's 10-second default timeouts, while OkGo's own
            // shared client is built with longer (60-second) timeouts.
            client = new OkHttpClient();
        }
        return client;
    }

    /** Connect timeout in milliseconds. */
    public R connTimeOut(long connTimeOut) {
        this.connectTimeout = connTimeOut;
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    public R params(HttpParams params) {
        this.params = params;
        return (R) this;
    }

    /** Builds the okhttp request; upload progress goes to callback via main. */
    protected abstract Request buildRequest(AbsCallback<?> callback, Handler main);

    public <T> void execute(final AbsCallback<T> callback) {
        // cacheMode only decides whether this init check runs. Nothing is stored in or read from a
        // cache here, whereas OkGo's DEFAULT mode caches responses and reuses them on an HTTP 304.
        if (cacheMode != CacheMode.NO_CACHE && OkGo.getContext() == null) {
            throw new IllegalStateException("请先在全局Application中调用 OkGo.init() 初始化！");
        }
        final Handler main = new Handler(Looper.getMainLooper());
        callback.onBefore(this);
        Request request;
        try {
            request = buildRequest(callback, main);
        } catch (IllegalArgumentException e) {
            postError(main, callback, null, null, e);
            return;
        }
        OkHttpClient http = client();
        if (connectTimeout > 0) {
            http = http.newBuilder().connectTimeout(connectTimeout, TimeUnit.MILLISECONDS).build();
        }
        http.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(main, callback, call, null, e);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    postError(main, callback, call, response,
                            new IllegalStateException("HTTP " + response.code() + " " + response.message()));
                    return;
                }
                final T result;
                try {
                    result = callback.convertSuccess(response);
                } catch (Exception e) {
                    postError(main, callback, call, response, e);
                    return;
                } finally {
                    response.close();
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(result, call, response);
                    }
                });
            }
        });
    }

    private static void postError(Handler main, final AbsCallback<?> callback, final Call call, final Response response,
                                  final Exception e) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, response, e);
            }
        });
    }
}
