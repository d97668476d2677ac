/*
 * Provider for OkHttpClient that delegates to NetworkModule.provideOkHttpClient.
 * DaggerAppComponent memoizes it, so the module runs once per component; its configuration is
 * fixed at the first request.
 */
package com.ralbetra.snapshot.injection;

import okhttp3.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  public OkHttpClientFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(module);
  }

  public static OkHttpClientFactory create(NetworkModule module) {
    return new OkHttpClientFactory(module);
  }

  /**
   * Static form used by get(); a null client from the module throws a NullPointerException with
   * the given message.
   */
  public static OkHttpClient provideOkHttpClient(NetworkModule instance) {
    OkHttpClient client = instance.provideOkHttpClient();
    Preconditions.checkNotNull(client, "Cannot return null from a non-@Nullable @Provides method");
    return client;
  }
}
