/*
 * Sets up the app process: it starts the Branch auto instance, then builds the dependency
 * component from the preferences, context, network and Firebase modules. Activities reach the
 * component by casting the application context and calling getAppComponent to inject their fields.
 */
package com.ralbetra.snapshot;

import android.app.Application;

import com.ralbetra.snapshot.injection.ActivityComponent;
import com.ralbetra.snapshot.injection.ContextModule;
import com.ralbetra.snapshot.injection.DaggerAppComponent;
import com.ralbetra.snapshot.injection.FirebaseModule;
import com.ralbetra.snapshot.injection.NetworkModule;
import com.ralbetra.snapshot.injection.PreferencesModule;

import io.branch.referral.Branch;

public class SnapShotApplication extends Application {
    /**
     * Built once in onCreate and shared by every activity through getAppComponent.
     */
    private ActivityComponent appComponent;

    public ActivityComponent getAppComponent() {
        return appComponent;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Runs before the component is built, so Branch is ready before any activity starts.
        Branch.getAutoInstance(this);

        appComponent = DaggerAppComponent.builder()
                .preferencesModule(new PreferencesModule())
                .contextModule(new ContextModule(getApplicationContext()))
                .networkModule(new NetworkModule())
                .firebaseModule(new FirebaseModule())
                .build();
    }
}
