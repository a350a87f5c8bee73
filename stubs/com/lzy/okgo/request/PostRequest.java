// Stand-in for OkGo's POST request (com.lzy.okgo.request.PostRequest): a JSON body (upJson), a
// multipart body when files are added, else a form body of the parameters.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {

    private String json;
    private String fileKey;
    private final List<File> files = new ArrayList<>();

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> upJson(String json) {
        this.json = json;
        return this;
    }

    /** Each file is a part named key; with no files the body stays a plain form. */
    public PostRequest<T> addFileParams(String key, List<File> files) {
        this.fileKey = key;
        this.files.addAll(files);
        return this;
    }

    @Override
    protected void build(okhttp3.Request.Builder builder) {
        RequestBody body;
        if (json != null) {
            body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), json);
        } else if (!files.isEmpty()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> p : params.entrySet()) multipart.addFormDataPart(p.getKey(), p.getValue());
            for (File f : files) {
                String type = URLConnection.guessContentTypeFromName(f.getName());
                multipart.addFormDataPart(fileKey, f.getName(),
                        RequestBody.create(MediaType.get(type == null ? "application/octet-stream" : type), f));
            }
            body = multipart.build();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> p : params.entrySet()) form.add(p.getKey(), p.getValue());
            body = form.build();
        }
        builder.url(url).post(body);
    }
}
