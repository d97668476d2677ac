/*
 * Static setters that place a preferences manager and an analytics logger into an
 * AppsTrackingPermissionActivity's fields. DaggerAppComponent calls both while injecting that
 * activity.
 */
package com.ralbetra.snapshot;

import com.ralbetra.snapshot.injection.AnalyticsLogger;
import com.ralbetra.snapshot.injection.PreferencesManager;

public final class AppsTrackingPermissionActivityInjector {
  public static void injectAnalytics(AppsTrackingPermissionActivity instance,
      AnalyticsLogger analytics) {
    instance.analytics = analytics;
  }

  public static void injectPreferences(AppsTrackingPermissionActivity instance,
      PreferencesManager preferences) {
    // The preferences manager is stored in the activity's field named config.
    instance.config = preferences;
  }
}
