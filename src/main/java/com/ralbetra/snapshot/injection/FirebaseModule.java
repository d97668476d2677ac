/*
 * Supplies the FirebaseAnalytics instance for a context, using the library's getInstance lookup.
 */
package com.ralbetra.snapshot.injection;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseModule {
    FirebaseAnalytics provideFirebaseAnalytics(Context context) {
        return FirebaseAnalytics.getInstance(context);
    }
}
