// Stand-in for OkGo's callback base (com.lzy.okgo.callback.AbsCallback). A request calls, on the
// main thread: onStart, then downloadProgress as the body arrives (where the subclass reports it),
// then onSuccess or onError, then onFinish.
package com.lzy.okgo.callback;

import android.util.Log;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public abstract class AbsCallback<T> {

    public void onStart(Request<T, ? extends Request> request) {
    }

    /** The body is what convertResponse returned. */
    public abstract void onSuccess(Response<T> response);

    /** The response carries the exception: an IO failure, a cancel, or what convertResponse threw. */
    public void onError(Response<T> response) {
        Log.w("OkGo", "request failed", response.getException());
    }

    public void onFinish() {
    }

    public void downloadProgress(Progress progress) {
    }

    /**
     * Turns OkHttp's response (any status code) into the body; runs on the request's background
     * thread. What it throws reaches onError. The response is closed after it returns.
     */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;
}
