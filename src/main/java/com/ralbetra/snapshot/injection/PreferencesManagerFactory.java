/*
 * Provider for PreferencesManager that wraps the SharedPreferences from another provider.
 * DaggerAppComponent memoizes it so that all activities share one manager.
 */
package com.ralbetra.snapshot.injection;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PreferencesManagerFactory implements Factory<PreferencesManager> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public PreferencesManagerFactory(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public PreferencesManager get() {
    // Each call builds a new manager; sharing comes only from the DoubleCheck wrapper in
    // DaggerAppComponent.
    return new PreferencesManager(sharedPreferencesProvider.get());
  }

  public static PreferencesManagerFactory create(Provider<SharedPreferences> sharedPreferencesProvider) {
    return new PreferencesManagerFactory(sharedPreferencesProvider);
  }
}
