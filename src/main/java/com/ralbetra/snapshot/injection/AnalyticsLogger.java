/*
 * Thin wrapper that forwards named events with a parameter bundle to a FirebaseAnalytics instance
 * supplied at construction.
 */
package com.ralbetra.snapshot.injection;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsLogger {
    private FirebaseAnalytics analytics;

    public AnalyticsLogger(FirebaseAnalytics analytics) {
        this.analytics = analytics;
    }

    public void logEvent(String eventName, Bundle params) {
        // The call is passed on unchanged, so a null params bundle is handled by Firebase.
        analytics.logEvent(eventName, params);
    }
}
