/*
 * Stand-in for the CIM push server: GET /cim/connect keeps a streaming NDJSON body per session;
 * POST /cim/send binds (client_bind) or unbinds (client_closed) an account (the user's phone).
 * A push stores the message in the account's message list and writes it to every bound session.
 */
package backend;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import static java.net.HttpURLConnection.HTTP_OK;

final class PushHub {

    private static final String CLOSE = "";

    private static final class Session {
        final BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        volatile String account;
    }

    private final Store store;
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();

    PushHub(Store store) {
        this.store = store;
    }

    /** Holds the connection open and writes the session's lines until it ends. */
    void connect(HttpExchange ex) throws IOException {
        String id = Store.uuid();
        Session s = new Session();
        sessions.put(id, s);
        JSONObject hello = new JSONObject(true);
        hello.put("type", "connected");
        hello.put("session", id);
        s.lines.add(hello.toJSONString());
        ex.getResponseHeaders().set("Content-Type", "application/x-ndjson; charset=utf-8");
        ex.sendResponseHeaders(HTTP_OK, 0);
        try (OutputStream out = ex.getResponseBody()) {
            for (String line = s.lines.take(); !line.equals(CLOSE); line = s.lines.take()) {
                out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        } catch (IOException | InterruptedException e) {
            // the client went away: the session ends below
        } finally {
            sessions.remove(id);
        }
    }

    /** POST /cim/send: client_bind or client_closed for a session. */
    JSONObject send(JSONObject body) {
        JSONObject answer = new JSONObject(true);
        Session s = sessions.get(body.getString("session"));
        String key = body.getString("key");
        JSONObject data = body.getJSONObject("data");
        if (s == null) {
            answer.put("code", "404");
            answer.put("message", "会话不存在或已断开");
            return answer;
        }
        if ("client_bind".equals(key)) {
            String account = data == null ? null : data.getString("account");
            if (account == null || account.isEmpty()) {
                answer.put("code", "400");
                answer.put("message", "绑定缺少账号");
                return answer;
            }
            s.account = account;
            JSONObject reply = new JSONObject(true);
            reply.put("type", "reply");
            reply.put("key", "client_bind");
            reply.put("code", "200");
            reply.put("message", "绑定成功");
            reply.put("timestamp", System.currentTimeMillis());
            reply.put("data", data);
            s.lines.add(Store.text(reply));
        } else if ("client_closed".equals(key)) {
            s.account = null;
            s.lines.add(CLOSE);
        } else {
            answer.put("code", "400");
            answer.put("message", "未知的指令：" + key);
            return answer;
        }
        answer.put("code", "200");
        return answer;
    }

    boolean bound(String account) {
        for (Session s : sessions.values()) {
            if (account != null && account.equals(s.account)) {
                return true;
            }
        }
        return false;
    }

    /** Stores a message for the receiver's account (status "0", unreceived) and pushes it. */
    JSONObject push(String receiver, String action, String title, String content, String extra, String sender) {
        JSONObject m = new JSONObject(true);
        m.put("id", store.nextId());
        m.put("action", action);
        m.put("title", title);
        m.put("content", content == null ? "" : content);
        m.put("extra", extra == null ? "" : extra);
        m.put("sender", sender == null ? "system" : sender);
        m.put("receiver", receiver);
        m.put("format", "0");
        m.put("timestamp", System.currentTimeMillis());
        m.put("status", "0");
        store.messages.put(m.getLong("id"), m);
        JSONObject line = new JSONObject(true);
        line.put("type", "message");
        for (String k : new String[]{"id", "action", "title", "content", "sender", "receiver", "extra", "format", "timestamp"}) {
            line.put(k, m.get(k));
        }
        String text = Store.text(line);
        for (Session s : sessions.values()) {
            if (receiver.equals(s.account)) {
                s.lines.add(text);
            }
        }
        return m;
    }
}
