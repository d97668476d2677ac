/*
 * Provider that hands out the Context held by a ContextModule. Other factories depend on it:
 * SharedPreferencesFactory and FirebaseAnalyticsFactory both take a Provider<Context>.
 */
package com.ralbetra.snapshot.injection;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory<Context> {
  private final ContextModule module;

  public ContextFactory(ContextModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  public static ContextFactory create(ContextModule module) {
    return new ContextFactory(module);
  }

  /**
   * Static so the value can be obtained without a factory instance; a null context throws a
   * NullPointerException with the message shown.
   */
  public static Context provideContext(ContextModule instance) {
    Context context = instance.getContext();
    Preconditions.checkNotNull(context, "Cannot return null from a non-@Nullable @Provides method");
    return context;
  }
}
