package com.ralbetra.snapshot.injection;

import j.y;

public final class OkHttpClientFactory implements f.a.b<y> {
  private final NetworkModule module;

  public OkHttpClientFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public y get() {
    return provideOkHttpClient(module);
  }

  public static OkHttpClientFactory create(NetworkModule module) {
    return new OkHttpClientFactory(module);
  }

  public static y provideOkHttpClient(NetworkModule instance) {
    y client = instance.provideOkHttpClient();
    f.a.d_2.c(client, "Cannot return null from a non-@Nullable @Provides method");
    return client;
  }
}
