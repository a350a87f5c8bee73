// Stand-in for the CIM push SDK's client (com.farsunset.cim.sdk.android.CIMPushManager): keeps
// one streaming connection to the stand-in backend's push channel (GET /cim/connect, one JSON
// object a line), binds an account through POST /cim/send, and hands every event on as a
// broadcast to the app's package (CIMEventBroadcastReceiver).
package com.farsunset.cim.sdk.android;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import com.farsunset.cim.sdk.android.model.Message;
import com.farsunset.cim.sdk.android.model.ReplyBody;
import com.farsunset.cim.sdk.android.model.SentBody;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class CIMPushManager {

    static final String ACTION_MESSAGE_RECEIVED = "com.farsunset.cim.MESSAGE_RECEIVED";
    static final String ACTION_REPLY_RECEIVED = "com.farsunset.cim.REPLY_RECEIVED";
    static final String ACTION_CONNECTION_SUCCESSED = "com.farsunset.cim.CONNECTION_SUCCESSED";
    static final String ACTION_CONNECTION_CLOSED = "com.farsunset.cim.CONNECTION_CLOSED";
    static final String ACTION_CONNECTION_FAILED = "com.farsunset.cim.CONNECTION_FAILED";

    private static final String TAG = "CIM";
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder().readTimeout(0, TimeUnit.SECONDS).build();

    private static Context appContext;
    private static String baseUrl;
    /** The open or opening connection; null when there is none. */
    private static Call stream;
    /** Given by the server once connected; null while not connected. */
    private static String session;
    /** The bound account, bound again on every new connection until stop. */
    private static String account;

    /** Opens the connection unless one is open or opening. */
    public static synchronized void connect(Context context, String host, int port) {
        appContext = context.getApplicationContext();
        if (stream != null) return;
        baseUrl = "http://" + host + ":" + port;
        Call call = CLIENT.newCall(new Request.Builder().url(baseUrl + "/cim/connect").build());
        stream = call;
        new Thread(() -> read(call), "cim-stream").start();
    }

    /** Binds now when connected, else as soon as the connection is made. */
    public static void bindAccount(Context context, String account) {
        synchronized (CIMPushManager.class) {
            appContext = context.getApplicationContext();
            CIMPushManager.account = account;
        }
        send("client_bind", account);
    }

    public static synchronized boolean isConnected(Context context) {
        return session != null;
    }

    /** Unbinds the account and closes the connection; no closed event follows. */
    public static void stop(Context context) {
        Call call;
        synchronized (CIMPushManager.class) {
            if (account != null) send("client_closed", account);
            call = stream;
            stream = null;
            session = null;
            account = null;
        }
        if (call != null) call.cancel();
    }

    public static void destroy(Context context) {
        stop(context);
    }

    private static void read(Call call) {
        boolean connected = false;
        try (Response response = call.execute()) {
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
            BufferedReader lines = new BufferedReader(new InputStreamReader(response.body().byteStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = lines.readLine()) != null) {
                if (line.trim().isEmpty()) continue;
                JSONObject json = new JSONObject(line);
                switch (json.optString("type")) {
                    case "connected":
                        connected = onConnected(call, json.getString("session"));
                        break;
                    case "reply":
                        broadcast(new Intent(ACTION_REPLY_RECEIVED).putExtra("replyBody", new ReplyBody(json)));
                        break;
                    case "message":
                        broadcast(new Intent(ACTION_MESSAGE_RECEIVED).putExtra("message", new Message(json)));
                        break;
                }
            }
        } catch (IOException | JSONException e) {
            Log.w(TAG, "push connection ended", e);
        }
        synchronized (CIMPushManager.class) {
            if (stream != call) return;
            stream = null;
            session = null;
        }
        broadcast(new Intent(connected ? ACTION_CONNECTION_CLOSED : ACTION_CONNECTION_FAILED));
    }

    private static boolean onConnected(Call call, String id) {
        String bound;
        synchronized (CIMPushManager.class) {
            if (stream != call) return false;
            session = id;
            bound = account;
        }
        if (bound != null) send("client_bind", bound);
        broadcast(new Intent(ACTION_CONNECTION_SUCCESSED).putExtra("hasAutoBind", bound != null));
        return true;
    }

    /** Posts a request of this key for the account on the current session; the reply comes on the stream. */
    private static synchronized void send(String key, String account) {
        if (session == null) return;
        SentBody body = new SentBody(key);
        body.put("account", account);
        body.put("channel", "android");
        body.put("deviceId", Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID));
        body.put("tag", "");
        Request request = new Request.Builder().url(baseUrl + "/cim/send")
                .post(RequestBody.create(MediaType.get("application/json; charset=utf-8"), body.toJson(session)))
                .build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w(TAG, key + " not sent", e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }

    private static void broadcast(Intent intent) {
        appContext.sendBroadcast(intent.setPackage(appContext.getPackageName()));
    }
}
