/*
 * Static setters that place a network client, an analytics logger and a preferences manager into a
 * ResultActivity's fields. DaggerAppComponent calls all three while injecting that activity.
 */
package com.ralbetra.snapshot;

import com.ralbetra.snapshot.injection.AnalyticsLogger;
import com.ralbetra.snapshot.injection.NetworkClient;
import com.ralbetra.snapshot.injection.PreferencesManager;

public final class ResultActivityInjector {
  public static void injectNetworkClient(ResultActivity instance, NetworkClient networkClient) {
    // The network client is stored in the field named apiClient.
    instance.apiClient = networkClient;
  }

  public static void injectAnalytics(ResultActivity instance, AnalyticsLogger analytics) {
    instance.analytics = analytics;
  }

  public static void injectPreferences(ResultActivity instance, PreferencesManager preferences) {
    instance.config = preferences;
  }
}
