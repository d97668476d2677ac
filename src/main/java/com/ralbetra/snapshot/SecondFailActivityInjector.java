/*
 * Static setters that place a network client and a preferences manager into a SecondFailActivity's
 * fields. DaggerAppComponent calls both when injecting it.
 */
package com.ralbetra.snapshot;

import com.ralbetra.snapshot.injection.NetworkClient;
import com.ralbetra.snapshot.injection.PreferencesManager;

public final class SecondFailActivityInjector {
  public static void injectNetworkClient(SecondFailActivity instance, NetworkClient networkClient) {
    // The network client is stored in the field named apiClient.
    instance.apiClient = networkClient;
  }

  public static void injectPreferences(SecondFailActivity instance,
      PreferencesManager preferences) {
    instance.config = preferences;
  }
}
