package com.renrirex.cxpatrol.config;

/**
 * Where the backend is. The system property {@code cxpatrol.server} (scheme, host and port, for
 * example {@code http://127.0.0.1:9900}) takes the place of the scheme, host and port of every
 * address that the code names; unset, the coded address stays. The start and the tests set it.
 */
public final class ServerSetting {

    private ServerSetting() {
    }

    public static String url(String coded) {
        String server = System.getProperty("cxpatrol.server");
        if (server == null || server.isEmpty()) {
            return coded;
        }
        int hostStart = coded.indexOf("://") + 3;
        int pathStart = coded.indexOf('/', hostStart);
        return server + (pathStart < 0 ? "" : coded.substring(pathStart));
    }
}
