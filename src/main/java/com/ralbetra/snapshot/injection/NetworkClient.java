/*
 * Wraps an OkHttpClient and exposes only creation of a Call for a request.
 */
package com.ralbetra.snapshot.injection;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.OkHttpClient;

public class NetworkClient {
    private OkHttpClient okHttpClient;

    public NetworkClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }

    public Call newCall(Request request) {
        // The returned Call is not yet executed; callers such as UserDetailsActivity then enqueue
        // it.
        return okHttpClient.newCall(request);
    }
}
