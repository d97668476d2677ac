/*
 * Static setters that place a network client, an analytics logger and a preferences manager into a
 * SplashActivity's fields. DaggerAppComponent calls all three when injecting it.
 */
package com.ralbetra.snapshot;

import com.ralbetra.snapshot.injection.AnalyticsLogger;
import com.ralbetra.snapshot.injection.NetworkClient;
import com.ralbetra.snapshot.injection.PreferencesManager;

public final class SplashActivityInjector {
  public static void injectNetworkClient(SplashActivity instance, NetworkClient networkClient) {
    // The logger goes into tracker and the client into httpClient.
    instance.httpClient = networkClient;
  }

  public static void injectAnalytics(SplashActivity instance, AnalyticsLogger analytics) {
    instance.tracker = analytics;
  }

  public static void injectPreferences(SplashActivity instance, PreferencesManager preferences) {
    instance.preferences = preferences;
  }
}
