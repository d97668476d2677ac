/*
 * Static setters that place a network client and a preferences manager into UserDetailsActivity's
 * package-private fields. DaggerAppComponent calls both when that activity's onCreate requests
 * injection.
 */
package com.ralbetra.snapshot;

import com.ralbetra.snapshot.injection.NetworkClient;
import com.ralbetra.snapshot.injection.PreferencesManager;

public final class UserDetailsActivityInjector {
  public static void injectNetworkClient(UserDetailsActivity instance,
      NetworkClient networkClient) {
    // Must run before onCreate reads preferences or sends a request, or those fields would still
    // be null.
    instance.networkClient = networkClient;
  }

  public static void injectPreferences(UserDetailsActivity instance,
      PreferencesManager preferences) {
    instance.preferences = preferences;
  }
}
