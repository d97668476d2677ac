package com.ralbetra.snapshot.injection;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class NetworkModule {
    /**
     * Called only through OkHttpClientFactory.provideOkHttpClient.
     */
    OkHttpClient provideOkHttpClient() {
        // The logging interceptor is configured but never added to the client.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        // The system property snapshot.api (a base URL, e.g. http://127.0.0.1:8089) sends every
        // request to that scheme, host and port, path and query kept. Unset, as on a phone, the
        // client is left as it is.
        String api = System.getProperty("snapshot.api");
        if (api == null || api.isEmpty()) {
            return new OkHttpClient();
        }
        HttpUrl base = HttpUrl.get(api);
        return new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .url(chain.request().url().newBuilder()
                                .scheme(base.scheme()).host(base.host()).port(base.port()).build())
                        .build()))
                .build();
    }
}
