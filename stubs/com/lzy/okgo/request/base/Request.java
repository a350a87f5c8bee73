// Stand-in for OkGo's request base (com.lzy.okgo.request.base.Request): gathers parameters,
// headers and a tag, and sends the request through the served OkHttp client that OkGo holds,
// calling the callback on the main thread.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.HttpUtils;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;

public abstract class Request<T, R extends Request> {

    protected final String url;
    /** Parameters in the order given; a null value is left out. */
    protected final LinkedHashMap<String, String> params = new LinkedHashMap<>();
    private final LinkedHashMap<String, String> headers = new LinkedHashMap<>();
    private Object tag;

    protected Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, Object value) {
        if (value != null) params.put(key, String.valueOf(value));
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    /** OkGo.cancelTag cancels the request by this tag. */
    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** Sets the URL and the method with its body. */
    protected abstract void build(okhttp3.Request.Builder builder);

    public void execute(AbsCallback<T> callback) {
        HttpUtils.runOnUiThread(() -> callback.onStart(this));
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().tag(tag);
        try {
            build(builder);
        } catch (RuntimeException e) {
            deliver(callback, Response.error(e, null));
            return;
        }
        for (Map<String, String> set : new Map[]{OkGo.getInstance().getCommonHeaders().headersMap, headers}) {
            for (Map.Entry<String, String> h : set.entrySet()) builder.header(h.getKey(), h.getValue());
        }
        OkGo.getInstance().getOkHttpClient().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, Response.error(e, null));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                Response<T> result;
                try (raw) {
                    result = Response.success(callback.convertResponse(raw), raw);
                } catch (Throwable t) {
                    result = Response.error(t, raw);
                }
                deliver(callback, result);
            }
        });
    }

    private static <T> void deliver(AbsCallback<T> callback, Response<T> result) {
        HttpUtils.runOnUiThread(() -> {
            if (result.isSuccessful()) {
                callback.onSuccess(result);
            } else {
                callback.onError(result);
            }
            callback.onFinish();
        });
    }
}
