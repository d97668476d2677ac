package com.ralbetra.snapshot.injection;

import j.y;

public final class NetworkClientFactory implements f.a.b<NetworkClient> {
  private final h.a.a<y> okHttpClientProvider;

  public NetworkClientFactory(h.a.a<y> okHttpClientProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public NetworkClient get() {
    return new NetworkClient(okHttpClientProvider.get());
  }

  public static NetworkClientFactory create(h.a.a<y> okHttpClientProvider) {
    return new NetworkClientFactory(okHttpClientProvider);
  }
}
