// Stand-in for the okhttputils library's entry point (not served by any registry): builds GET requests that run on OkHttp 3.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;

import okhttp3.OkHttpClient;

/**
 * Entry point for requests; all of them share one OkHttpClient.
 *
 * <p>When the system property {@value #HOST_PROPERTY} is set (e.g. {@code http://127.0.0.1:8080}),
 * every request goes to that scheme, host and port instead of the one in its URL, keeping the path
 * and query. It is read when each request starts.
 */
public class OkHttpUtils {

    /** The system property that points every request at another scheme://host[:port]. */
    public static final String HOST_PROPERTY = "soloclean.api.host";

    private static OkHttpClient client;

    public static GetBuilder get() {
        return new GetBuilder();
    }

    /**
     * Returns the shared client, created on first use.
     */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
