/*
 * Supplies the app's SharedPreferences file for a given context.
 */
package com.ralbetra.snapshot.injection;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesModule {

    SharedPreferences provideSharedPreferences(Context context) {

      // The file name is the package name, and MODE_PRIVATE keeps it readable only by this app.
      return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }
}
