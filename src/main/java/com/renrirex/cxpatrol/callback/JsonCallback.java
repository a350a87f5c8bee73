package com.renrirex.cxpatrol.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.renrirex.cxpatrol.bean.RequestBean;
import com.renrirex.cxpatrol.utils.DialogUitl;
import com.renrirex.cxpatrol.utils.ToastUtil;

import java.io.IOException;

/**
 * Reads the backend's envelope {code, msg, data}. Code 200 reaches onSuccess(code, msg, data) with
 * data as JSON text (plain text for a string); any other code, a network failure or an unreadable
 * answer shows its message and goes through onError. The shared loading dialog is closed at the
 * end either way.
 */
public abstract class JsonCallback extends AbsCallback<RequestBean> {

    private static final int SUCCESS = 200;

    public abstract void onSuccess(int code, String msg, String data) throws JSONException;

    @Override
    public RequestBean convertResponse(okhttp3.Response response) throws Throwable {
        JSONObject json;
        try {
            json = JSON.parseObject(response.body().string());
        } catch (JSONException e) {
            json = null;
        }
        if (json == null) {
            throw new IllegalStateException(response.isSuccessful() ? "数据解析失败" : "服务器错误：" + response.code());
        }
        RequestBean bean = new RequestBean();
        bean.setCode(json.getIntValue("code"));
        bean.setMsg(json.getString("msg"));
        Object data = json.get("data");
        bean.setData(data == null || data instanceof String ? (String) data : JSON.toJSONString(data));
        if (bean.getCode() != SUCCESS) {
            throw new IllegalStateException(bean.getMsg() == null || bean.getMsg().isEmpty() ? "请求失败：" + bean.getCode() : bean.getMsg());
        }
        return bean;
    }

    @Override
    public void onSuccess(Response<RequestBean> response) {
        RequestBean bean = response.body();
        try {
            onSuccess(bean.getCode(), bean.getMsg(), bean.getData());
        } catch (JSONException e) {
            onError(Response.error(new IllegalStateException("数据解析失败", e), response.getRawResponse()));
        }
    }

    @Override
    public void onError(Response<RequestBean> response) {
        super.onError(response);
        Throwable e = response.getException();
        ToastUtil.show(e instanceof IOException ? "网络连接失败，请检查网络" : e.getMessage());
    }

    @Override
    public void onFinish() {
        DialogUitl.disMiss();
    }
}
