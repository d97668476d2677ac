package com.ralbetra.snapshot.injection;

import j.y;

public class NetworkModule {
    /**
     * Called only through OkHttpClientFactory.provideOkHttpClient.
     */
    y provideOkHttpClient() {
        // The logging interceptor is configured but never added to the client.
        j.i0.a logging = new j.i0.a();
        logging.c(j.i0.a.a_2.BODY);

        return new y();
    }
}
