// Stand-in for OkGo 2.x AbsCallback: request lifecycle; convertSuccess runs off the main thread, the rest on it.
package com.lzy.okgo.callback;

import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallback<T> {

    /** Called on the calling thread before the request is sent. */
    public void onBefore(BaseRequest request) {
    }

    /** Turns the response into the result; runs on the network thread. */
    public abstract T convertSuccess(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    /** Transport error, non-2xx status (response given) or an exception from convertSuccess. */
    public void onError(Call call, Response response, Exception e) {
    }

    /** progress is a fraction from 0 to 1, networkSpeed in bytes per second. */
    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }

    /** progress is a fraction from 0 to 1, networkSpeed in bytes per second. */
    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }
}
