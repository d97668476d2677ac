/*
 * Static setters that place an analytics logger and a preferences manager into a
 * SnapshotActivity's fields. DaggerAppComponent calls both when injecting it.
 */
package com.ralbetra.snapshot;

import com.ralbetra.snapshot.injection.AnalyticsLogger;
import com.ralbetra.snapshot.injection.PreferencesManager;

public final class SnapshotActivityInjector {
  public static void injectAnalytics(SnapshotActivity instance, AnalyticsLogger analytics) {
    // The logger is stored in the field named tracker.
    instance.tracker = analytics;
  }

  public static void injectPreferences(SnapshotActivity instance, PreferencesManager preferences) {
    instance.preferences = preferences;
  }
}
