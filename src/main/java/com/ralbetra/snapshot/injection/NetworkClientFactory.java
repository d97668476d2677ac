/*
 * Provider for NetworkClient that wraps the OkHttpClient from another provider. DaggerAppComponent
 * memoizes it with DoubleCheck, so every activity shares one wrapper and one underlying client.
 */
package com.ralbetra.snapshot.injection;

import okhttp3.OkHttpClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkClientFactory implements Factory<NetworkClient> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  public NetworkClientFactory(Provider<OkHttpClient> okHttpClientProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public NetworkClient get() {
    // Each call creates a new wrapper; sharing comes only from the DoubleCheck wrapper in
    // DaggerAppComponent.
    return new NetworkClient(okHttpClientProvider.get());
  }

  public static NetworkClientFactory create(Provider<OkHttpClient> okHttpClientProvider) {
    return new NetworkClientFactory(okHttpClientProvider);
  }
}
