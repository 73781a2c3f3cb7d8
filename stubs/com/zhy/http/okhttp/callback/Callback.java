// Stand-in for the okhttputils library's Callback (not served by any registry): parses on OkHttp's thread, reports on the main thread.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Receives one request's outcome. {@link #parseNetworkResponse} runs on OkHttp's worker thread;
 * {@link #onResponse} and {@link #onError} run on the main thread.
 */
public abstract class Callback<T> {

    /**
     * Turns a successful response into the result handed to onResponse.
     */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    /**
     * The request failed, the server answered with a non-2xx code, or parsing threw.
     */
    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
