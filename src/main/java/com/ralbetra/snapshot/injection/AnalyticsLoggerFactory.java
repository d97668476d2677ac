/*
 * Provider for AnalyticsLogger that wraps the FirebaseAnalytics supplied by another provider.
 * DaggerAppComponent wraps it in DoubleCheck so that only one logger is created.
 */
package com.ralbetra.snapshot.injection;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AnalyticsLoggerFactory implements Factory<AnalyticsLogger> {
  private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  public AnalyticsLoggerFactory(Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
  }

  @Override
  public AnalyticsLogger get() {
    // Each call builds a new logger; sharing comes only from the DoubleCheck wrapper in
    // DaggerAppComponent.
    return new AnalyticsLogger(firebaseAnalyticsProvider.get());
  }

  public static AnalyticsLoggerFactory create(
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    return new AnalyticsLoggerFactory(firebaseAnalyticsProvider);
  }
}
