package com.ralbetra.snapshot.injection;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Each get() reads contextProvider again and asks FirebaseModule for the analytics instance tied
 * to that context.
 */
public final class FirebaseAnalyticsFactory implements dagger.internal.Factory<FirebaseAnalytics> {
  private final FirebaseModule module;

  private final javax.inject.Provider<Context> contextProvider;

  public FirebaseAnalyticsFactory(FirebaseModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public FirebaseAnalytics get() {
    return provideFirebaseAnalytics(module, contextProvider.get());
  }

  public static FirebaseAnalyticsFactory create(FirebaseModule module,
      javax.inject.Provider<Context> contextProvider) {
    return new FirebaseAnalyticsFactory(module, contextProvider);
  }

  /**
   * The static form lets a caller provide analytics from a module and a context directly, without
   * building a factory.
   */
  public static FirebaseAnalytics provideFirebaseAnalytics(FirebaseModule instance,
      Context context) {
    FirebaseAnalytics analytics = instance.provideFirebaseAnalytics(context);
    dagger.internal.Preconditions.checkNotNull(analytics, "Cannot return null from a non-@Nullable @Provides method");
    return analytics;
  }
}
