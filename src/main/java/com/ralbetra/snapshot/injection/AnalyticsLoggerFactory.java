package com.ralbetra.snapshot.injection;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class AnalyticsLoggerFactory implements dagger.internal.Factory<AnalyticsLogger> {
  private final javax.inject.Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  public AnalyticsLoggerFactory(javax.inject.Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
  }

  /**
   * Each get() makes a new AnalyticsLogger around whatever firebaseAnalyticsProvider returns at
   * that time.
   */
  @Override
  public AnalyticsLogger get() {
    return new AnalyticsLogger(firebaseAnalyticsProvider.get());
  }

  public static AnalyticsLoggerFactory create(
      javax.inject.Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    return new AnalyticsLoggerFactory(firebaseAnalyticsProvider);
  }
}
