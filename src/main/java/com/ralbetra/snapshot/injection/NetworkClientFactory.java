package com.ralbetra.snapshot.injection;

import okhttp3.OkHttpClient;

public final class NetworkClientFactory implements dagger.internal.Factory<NetworkClient> {
  private final javax.inject.Provider<OkHttpClient> okHttpClientProvider;

  public NetworkClientFactory(javax.inject.Provider<OkHttpClient> okHttpClientProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public NetworkClient get() {
    return new NetworkClient(okHttpClientProvider.get());
  }

  public static NetworkClientFactory create(javax.inject.Provider<OkHttpClient> okHttpClientProvider) {
    return new NetworkClientFactory(okHttpClientProvider);
  }
}
