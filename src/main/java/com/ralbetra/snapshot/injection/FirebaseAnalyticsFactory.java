/*
 * Provider for FirebaseAnalytics that asks FirebaseModule for an instance using the Context from
 * contextProvider. DaggerAppComponent wraps it in DoubleCheck, and AnalyticsLoggerFactory consumes
 * it.
 */
package com.ralbetra.snapshot.injection;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FirebaseAnalyticsFactory implements Factory<FirebaseAnalytics> {
  private final FirebaseModule module;

  private final Provider<Context> contextProvider;

  public FirebaseAnalyticsFactory(FirebaseModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public FirebaseAnalytics get() {
    // The context is fetched on each call; because the context provider is memoized, the same
    // Context is passed every time.
    return provideFirebaseAnalytics(module, contextProvider.get());
  }

  public static FirebaseAnalyticsFactory create(FirebaseModule module,
      Provider<Context> contextProvider) {
    return new FirebaseAnalyticsFactory(module, contextProvider);
  }

  /**
   * Static form used by get(); a null result from the module throws a NullPointerException with
   * the given message instead of being injected.
   */
  public static FirebaseAnalytics provideFirebaseAnalytics(FirebaseModule instance,
      Context context) {
    FirebaseAnalytics analytics = instance.provideFirebaseAnalytics(context);
    Preconditions.checkNotNull(analytics, "Cannot return null from a non-@Nullable @Provides method");
    return analytics;
  }
}
