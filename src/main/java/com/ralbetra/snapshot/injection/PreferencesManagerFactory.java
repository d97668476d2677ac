package com.ralbetra.snapshot.injection;

import android.content.SharedPreferences;

public final class PreferencesManagerFactory implements f.a.b<PreferencesManager> {
  private final h.a.a<SharedPreferences> sharedPreferencesProvider;

  public PreferencesManagerFactory(h.a.a<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public PreferencesManager get() {
    return new PreferencesManager(sharedPreferencesProvider.get());
  }

  public static PreferencesManagerFactory create(h.a.a<SharedPreferences> sharedPreferencesProvider) {
    return new PreferencesManagerFactory(sharedPreferencesProvider);
  }
}
