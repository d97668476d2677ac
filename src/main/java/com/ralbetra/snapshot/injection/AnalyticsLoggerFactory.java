package com.ralbetra.snapshot.injection;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class AnalyticsLoggerFactory implements f.a.b<AnalyticsLogger> {
  private final h.a.a<FirebaseAnalytics> firebaseAnalyticsProvider;

  public AnalyticsLoggerFactory(h.a.a<FirebaseAnalytics> firebaseAnalyticsProvider) {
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
      h.a.a<FirebaseAnalytics> firebaseAnalyticsProvider) {
    return new AnalyticsLoggerFactory(firebaseAnalyticsProvider);
  }
}
