package com.ralbetra.snapshot.injection;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provider for SharedPreferences that asks PreferencesModule for the file using the Context from
 * contextProvider. DaggerAppComponent memoizes it, and PreferencesManagerFactory consumes it.
 */
public final class SharedPreferencesFactory implements Factory<SharedPreferences> {
  private final PreferencesModule module;

  private final Provider<Context> contextProvider;

  public SharedPreferencesFactory(PreferencesModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    // The context is fetched on each call, but the memoized context provider returns the same
    // Context each time.
    return provideSharedPreferences(module, contextProvider.get());
  }

  public static SharedPreferencesFactory create(PreferencesModule module,
      Provider<Context> contextProvider) {
    return new SharedPreferencesFactory(module, contextProvider);
  }

  /**
   * Static form used by get(); a null result from the module throws a NullPointerException with
   * the given message instead of being injected.
   */
  public static SharedPreferences provideSharedPreferences(PreferencesModule instance,
      Context context) {
    SharedPreferences preferences = instance.provideSharedPreferences(context);
    Preconditions.checkNotNull(preferences, "Cannot return null from a non-@Nullable @Provides method");
    return preferences;
  }
}
