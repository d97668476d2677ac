package com.ralbetra.snapshot.injection;

import android.content.SharedPreferences;

public final class PreferencesManagerFactory implements dagger.internal.Factory<PreferencesManager> {
  private final javax.inject.Provider<SharedPreferences> sharedPreferencesProvider;

  public PreferencesManagerFactory(javax.inject.Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public PreferencesManager get() {
    return new PreferencesManager(sharedPreferencesProvider.get());
  }

  public static PreferencesManagerFactory create(javax.inject.Provider<SharedPreferences> sharedPreferencesProvider) {
    return new PreferencesManagerFactory(sharedPreferencesProvider);
  }
}
