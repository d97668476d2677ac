/*
 * Static setters that place a network client, an analytics logger and a preferences manager into a
 * DataSyncActivity's fields. DaggerAppComponent calls all three while injecting that activity.
 */
package com.ralbetra.snapshot;

import com.ralbetra.snapshot.injection.AnalyticsLogger;
import com.ralbetra.snapshot.injection.NetworkClient;
import com.ralbetra.snapshot.injection.PreferencesManager;

public final class DataSyncActivityInjector {
  public static void injectNetworkClient(DataSyncActivity instance, NetworkClient networkClient) {
    // The network client is stored in the field named httpClient.
    instance.httpClient = networkClient;
  }

  public static void injectAnalytics(DataSyncActivity instance, AnalyticsLogger analytics) {
    instance.analytics = analytics;
  }

  public static void injectPreferences(DataSyncActivity instance, PreferencesManager preferences) {
    instance.config = preferences;
  }
}
