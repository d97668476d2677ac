package com.ralbetra.snapshot.injection;

import j.b0;
import j.y;

public class NetworkClient {
    private y okHttpClient;

    public NetworkClient(y okHttpClient) {
        this.okHttpClient = okHttpClient;
    }

    /**
     * Activities reach the wrapped client only through this method. The class keeps no other
     * state.
     */
    public j.f_2 newCall(b0 request) {
        return okHttpClient.b(request);
    }
}
