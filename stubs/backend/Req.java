/*
 * Stand-in for the backend's request layer: one request to the stand-in backend, with its path
 * segments (URL-decoded), query, form (urlencoded or multipart with repeated file parts), JSON body
 * and the caller found from the Authorization header (the raw token).
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static java.net.HttpURLConnection.HTTP_BAD_REQUEST;
import static java.net.HttpURLConnection.HTTP_UNAUTHORIZED;

final class Req {

    /** An uploaded file part. */
    static final class Part {
        final String name;
        final String filename;
        final String type;
        final byte[] bytes;

        Part(String name, String filename, String type, byte[] bytes) {
            this.name = name;
            this.filename = filename;
            this.type = type;
            this.bytes = bytes;
        }
    }

    private final Backend backend;
    private final HttpExchange ex;
    private final String path;
    private final String[] segments;
    private final Map<String, String> params = new LinkedHashMap<>();
    final List<Part> files = new ArrayList<>();
    private final byte[] body;
    List<String> vars = new ArrayList<>();

    Req(Backend backend, HttpExchange ex) throws IOException {
        this.backend = backend;
        this.ex = ex;
        String raw = ex.getRequestURI().getRawPath();
        while (raw.length() > 1 && raw.endsWith("/")) {
            raw = raw.substring(0, raw.length() - 1);
        }
        segments = raw.split("/", -1);
        for (int i = 0; i < segments.length; i++) {
            segments[i] = URLDecoder.decode(segments[i].replace("+", "%2B"), StandardCharsets.UTF_8);
        }
        path = String.join("/", segments);
        parseUrlEncoded(ex.getRequestURI().getRawQuery());
        body = ex.getRequestBody().readAllBytes();
        String type = contentType();
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8));
        } else if (type.startsWith("multipart/form-data")) {
            parseMultipart(type);
        }
    }

    String method() {
        return ex.getRequestMethod();
    }

    String pathString() {
        return path;
    }

    String[] segments() {
        return segments;
    }

    /** The i-th "{}" segment of the route pattern. */
    String path(int i) {
        return vars.get(i);
    }

    /** A query or form field, null when absent. */
    String p(String name) {
        return params.get(name);
    }

    /** A query or form field, "" when absent. */
    String opt(String name) {
        String v = params.get(name);
        return v == null ? "" : v.trim();
    }

    /** A field that must be present and not blank. */
    String need(String name) {
        String v = opt(name);
        if (v.isEmpty()) {
            throw Backend.fail(HTTP_BAD_REQUEST, "缺少参数：" + name);
        }
        return v;
    }

    JSONObject json() {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            throw Backend.fail(HTTP_BAD_REQUEST, "请求体为空");
        }
        return JSON.parseObject(text);
    }

    String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The caller from the Authorization header, or null when absent or unknown. */
    JSONObject user() {
        String token = ex.getRequestHeaders().getFirst("Authorization");
        return token == null ? null : backend.store.userByToken(token.trim());
    }

    /** The caller, required: a missing or unknown token is an error. */
    JSONObject needUser() {
        JSONObject u = user();
        if (u == null) {
            throw Backend.fail(HTTP_UNAUTHORIZED, "登录已失效，请重新登录");
        }
        return u;
    }

    String token() {
        return ex.getRequestHeaders().getFirst("Authorization");
    }

    private String contentType() {
        String t = ex.getRequestHeaders().getFirst("Content-Type");
        return t == null ? "" : t.toLowerCase();
    }

    private void parseUrlEncoded(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.putIfAbsent(k, v);
        }
    }

    /** Splits a multipart body on its boundary; parts with a filename are files, others fields. */
    private void parseMultipart(String type) {
        int b = type.indexOf("boundary=");
        if (b < 0) {
            throw Backend.fail(HTTP_BAD_REQUEST, "multipart 请求缺少 boundary");
        }
        String boundary = ex.getRequestHeaders().getFirst("Content-Type").substring(b + 9).replace("\"", "");
        int semi = boundary.indexOf(';');
        if (semi >= 0) {
            boundary = boundary.substring(0, semi);
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = headerParam(head, "name");
            String filename = headerParam(head, "filename");
            if (filename != null) {
                String ct = "application/octet-stream";
                for (String line : head.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:")) {
                        ct = line.substring(13).trim();
                    }
                }
                files.add(new Part(name, filename, ct, content));
            } else if (name != null) {
                params.putIfAbsent(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerParam(String head, String key) {
        String find = " " + key + "=\"";
        int i = head.indexOf(find);
        if (i < 0) {
            find = ";" + key + "=\"";
            i = head.indexOf(find);
        }
        if (i < 0) {
            return null;
        }
        int s = i + find.length();
        return head.substring(s, head.indexOf('"', s));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
