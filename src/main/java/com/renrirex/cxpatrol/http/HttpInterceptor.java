/*
 * An OkHttp interceptor that writes to the given Logger at BASIC and passes calls straight on at
 * NONE, the starting level. At BASIC it logs before proceeding, times chain.proceed and logs again
 * after, with either the response line or the failure. The response is returned untouched.
 */
package com.renrirex.cxpatrol.http;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each call through the logger: at BASIC the request line, then the response code, message
 * and time (or the failure).
 */
public class HttpInterceptor implements Interceptor {

    public enum Level {
        NONE,
        BASIC
    }

    public interface Logger {
        void log(String message);
    }

    private final Logger logger;
    /**
     * volatile so that a change from setLevel on one thread is seen by calls running on OkHttp's
     * threads.
     */
    private volatile Level level = Level.NONE;

    public HttpInterceptor(Logger logger) {
        this.logger = logger;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        logger.log("--> " + request.method() + " " + request.url());
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            logger.log("<-- HTTP FAILED: " + e);
            // Rethrown so the caller still sees the failure.
            throw e;
        }
        // For example, 1,500,000,000 ns elapsed is logged as 1500ms.
        long ms = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        logger.log("<-- " + response.code() + " " + response.message() + " " + request.url() + " (" + ms + "ms)");
        return response;
    }
}
