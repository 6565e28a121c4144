// Stand-in for lidroid xUtils 2 HttpUtils: sends GET/POST over okhttp3, result body as a String on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

public class HttpUtils {

    private static OkHttpClient client;

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /**
     * send returns nothing in this stub, whereas xUtils 2 returns an HttpHandler that the caller
     * can use to cancel the request.
     */
    public <T> void send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        send(method, url, null, callBack);
    }

    /** The url may hold raw non-ASCII query text; okhttp percent-encodes it as UTF-8. */
    public <T> void send(HttpRequest.HttpMethod method, String url, RequestParams params, final RequestCallBack<T> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        callBack.onStart();
        Request request;
        try {
            Request.Builder builder = new Request.Builder().url(url);
            if (method == HttpRequest.HttpMethod.POST) {
                HttpEntity entity = params == null ? null : params.getBodyEntity();
                builder.post(entity == null ? new FormBody.Builder().build() : new EntityBody(entity, callBack, main));
            }
            request = builder.build();
        } catch (IllegalArgumentException e) {
            fail(main, callBack, new HttpException(e));
            return;
        }
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(main, callBack, new HttpException(e));
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        fail(main, callBack, new HttpException("HTTP " + response.code() + " " + response.message()));
                        return;
                    }
                    final String body = response.body().string();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(new ResponseInfo<T>((T) body));
                        }
                    });
                } catch (IOException e) {
                    fail(main, callBack, new HttpException(e));
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void fail(Handler main, final RequestCallBack<?> callBack, final HttpException error) {
        final String msg = error.getMessage() != null ? error.getMessage() : error.toString();
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, msg);
            }
        });
    }

    /** Writes an Apache HttpEntity (e.g. a multipart form) as the okhttp body, reporting upload progress. */
    private static class EntityBody extends RequestBody {

        private final HttpEntity entity;
        private final RequestCallBack<?> callBack;
        private final Handler main;

        EntityBody(HttpEntity entity, RequestCallBack<?> callBack, Handler main) {
            this.entity = entity;
            this.callBack = callBack;
            this.main = main;
        }

        @Override
        public MediaType contentType() {
            Header type = entity.getContentType();
            return type == null ? null : MediaType.parse(type.getValue());
        }

        @Override
        public long contentLength() {
            return entity.getContentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            OutputStream out = new FilterOutputStream(sink.outputStream()) {
                long written;
                long lastPost;

                @Override
                public void write(int b) throws IOException {
                    out.write(b);
                    progress(1);
                }

                @Override
                public void write(byte[] b, int off, int len) throws IOException {
                    out.write(b, off, len);
                    progress(len);
                }

                private void progress(int len) {
                    written += len;
                    long now = SystemClock.uptimeMillis();
                    if (now - lastPost >= 100 || written == total) {
                        lastPost = now;
                        final long current = written;
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onLoading(total, current, true);
                            }
                        });
                    }
                }
            };
            entity.writeTo(out);
            out.flush();
        }
    }
}
