// Stand-in for lidroid xUtils 2 RequestCallBack: HttpUtils.send results, delivered on the main thread.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    /** Called on the calling thread just before the request is sent. */
    public void onStart() {
    }

    /** Called on the main thread while the request body is uploaded. */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
