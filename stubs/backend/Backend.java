/*
 * Stand-in for the app's backend server (the /api routes HttpUtil calls, the update check of
 * http/updateVersion/ApiService, the uploaded files and the help page) and for its CIM push server.
 * It runs in-process on a free loopback port; its state lives in memory, seeded from seed.json.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static java.net.HttpURLConnection.HTTP_BAD_REQUEST;
import static java.net.HttpURLConnection.HTTP_INTERNAL_ERROR;
import static java.net.HttpURLConnection.HTTP_NOT_FOUND;
import static java.net.HttpURLConnection.HTTP_OK;

public final class Backend {

    /** Answers the app's envelope {code,msg,data}; a route returns data or an Ok, or throws Fail. */
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A route's answer with its own success message. */
    static final class Ok {
        final String msg;
        final Object data;

        Ok(String msg, Object data) {
            this.msg = msg;
            this.data = data;
        }
    }

    /** An error envelope: code and a readable message. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final int SUCCESS = 200;

    private static Backend instance;

    final Store store;
    final PushHub push;
    private final HttpServer server;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final List<String> patterns = new ArrayList<>();

    private Backend() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        ExecutorService pool = Executors.newCachedThreadPool(task -> {
            Thread t = new Thread(task, "backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        store = new Store(this);
        push = new PushHub(store);
        AuthRoutes.register(this);
        OrgRoutes.register(this);
        PatrolRoutes.register(this);
        ReportRoutes.register(this);
        SosRoutes.register(this);
        TaskRoutes.register(this);
        MessageRoutes.register(this);
        AttendanceRoutes.register(this);
        MiscRoutes.register(this);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Starts the backend once per JVM (class loader) and points the app's setting at it. */
    public static synchronized Backend start() {
        if (instance == null) {
            try {
                instance = new Backend();
            } catch (IOException e) {
                throw new IllegalStateException("backend could not start", e);
            }
        }
        System.setProperty("cxpatrol.server", instance.url());
        return instance;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Base URL, e.g. http://127.0.0.1:34567 */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    /** Puts out a new build of the app (version number, name, description and the apk's bytes). */
    public void publishApp(String versionNo, String versionName, String description, byte[] apk) {
        synchronized (store) {
            MiscRoutes.publish(this, versionNo, versionName, description, apk);
        }
    }

    /** Takes a stored file off the server (its address as the app has it): it is not found from then on. */
    public void removeFile(String address) {
        synchronized (store) {
            store.removeFile(address.substring(address.indexOf("/api/")));
        }
    }

    /** Installs a camera (name, deviceSerial, cameraNo, areaCode, latitude, longitude): listed from then on. */
    public void addCamera(JSONObject camera) {
        synchronized (store) {
            store.cameras.add(camera);
        }
    }

    /** host:port without scheme, the form the app prepends "http://" to. */
    String hostPort() {
        return "127.0.0.1:" + port();
    }

    /** Registers a route; "{}" in the pattern matches one path segment, read with Req.path(i). */
    void route(String method, String pattern, Handler h) {
        String key = method + " " + pattern;
        routes.put(key, h);
        patterns.add(key);
    }

    static Ok ok(String msg, Object data) {
        return new Ok(msg, data);
    }

    static Fail fail(int code, String msg) {
        return new Fail(code, msg);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req r = new Req(this, ex);
            if (r.pathString().equals("/cim/connect")) {
                push.connect(ex);
                return;
            }
            if (r.pathString().equals("/cim/send")) {
                reply(ex, HTTP_OK, "application/json", JSON.toJSONBytes(push.send(r.json())));
                return;
            }
            Handler h = find(r);
            if (h == null) {
                Store.StoredFile f = store.file(r.pathString());
                if (f != null && r.method().equals("GET")) {
                    reply(ex, HTTP_OK, f.type, f.bytes);
                } else if (r.method().equals("GET") && r.pathString().startsWith("/api/files/")) {
                    // A file not stored (or taken off) is not found, as a file server answers.
                    reply(ex, HTTP_NOT_FOUND, "text/plain", new byte[0]);
                } else {
                    envelope(ex, HTTP_NOT_FOUND, "没有这个接口：" + r.method() + " " + r.pathString(), null);
                }
                return;
            }
            Object out;
            synchronized (store) {
                out = h.handle(r);
            }
            if (r.pathString().startsWith("/apiv2/")) {
                reply(ex, HTTP_OK, "application/json", JSON.toJSONBytes(out));
            } else if (out instanceof Ok) {
                envelope(ex, SUCCESS, ((Ok) out).msg, ((Ok) out).data);
            } else {
                envelope(ex, SUCCESS, "操作成功", out);
            }
        } catch (Fail f) {
            envelope(ex, f.code, f.getMessage(), null);
        } catch (com.alibaba.fastjson.JSONException | NumberFormatException | ClassCastException e) {
            envelope(ex, HTTP_BAD_REQUEST, "请求数据格式错误：" + e.getMessage(), null);
        } catch (Exception e) {
            envelope(ex, HTTP_INTERNAL_ERROR, "服务器处理出错：" + e, null);
        } finally {
            ex.close();
        }
    }

    private Handler find(Req r) {
        String[] segs = r.segments();
        for (String key : patterns) {
            int space = key.indexOf(' ');
            if (!key.substring(0, space).equals(r.method())) {
                continue;
            }
            String[] ps = key.substring(space + 1).split("/", -1);
            if (ps.length != segs.length) {
                continue;
            }
            List<String> vars = new ArrayList<>();
            boolean match = true;
            for (int i = 0; i < ps.length && match; i++) {
                if (ps[i].equals("{}")) {
                    vars.add(segs[i]);
                } else {
                    match = ps[i].equals(segs[i]);
                }
            }
            if (match) {
                r.vars = vars;
                return routes.get(key);
            }
        }
        return null;
    }

    private static void envelope(HttpExchange ex, int code, String msg, Object data) throws IOException {
        Map<String, Object> env = new LinkedHashMap<>();
        env.put("code", code);
        env.put("msg", msg);
        env.put("data", data == null ? "" : data);
        reply(ex, HTTP_OK, "application/json; charset=utf-8",
                JSON.toJSONBytes(env, SerializerFeature.DisableCircularReferenceDetect));
    }

    static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        // The JDK server drops connections idle for 30 s; the app's client, told not to retry,
        // would then fail on a pooled one. Each answer ends its connection instead.
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
