package com.ralbetra.snapshot.injection;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Each get() reads contextProvider again and asks FirebaseModule for the analytics instance tied
 * to that context.
 */
public final class FirebaseAnalyticsFactory implements f.a.b<FirebaseAnalytics> {
  private final FirebaseModule module;

  private final h.a.a<Context> contextProvider;

  public FirebaseAnalyticsFactory(FirebaseModule module, h.a.a<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public FirebaseAnalytics get() {
    return provideFirebaseAnalytics(module, contextProvider.get());
  }

  public static FirebaseAnalyticsFactory create(FirebaseModule module,
      h.a.a<Context> contextProvider) {
    return new FirebaseAnalyticsFactory(module, contextProvider);
  }

  /**
   * The static form lets a caller provide analytics from a module and a context directly, without
   * building a factory.
   */
  public static FirebaseAnalytics provideFirebaseAnalytics(FirebaseModule instance,
      Context context) {
    FirebaseAnalytics analytics = instance.provideFirebaseAnalytics(context);
    f.a.d_2.c(analytics, "Cannot return null from a non-@Nullable @Provides method");
    return analytics;
  }
}
