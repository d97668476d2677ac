/*
 * Assigns the preferences manager to an InfoActivity's config field, the one dependency the
 * component injects into it.
 */
package com.ralbetra.snapshot;

import com.ralbetra.snapshot.injection.PreferencesManager;

public final class InfoActivityInjector {
  public static void injectPreferences(InfoActivity instance, PreferencesManager preferences) {
    instance.config = preferences;
  }
}
