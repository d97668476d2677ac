/*
 * Declares one injection entry point for each of eight activities; each method takes an activity
 * that already exists and fills its dependency fields. DaggerAppComponent implements it, and
 * UserDetailsActivity calls its method through the application's getAppComponent() in onCreate,
 * before it reads any injected field.
 */
package com.ralbetra.snapshot.injection;

import com.ralbetra.snapshot.AppsTrackingPermissionActivity;
import com.ralbetra.snapshot.DataSyncActivity;
import com.ralbetra.snapshot.InfoActivity;
import com.ralbetra.snapshot.ResultActivity;
import com.ralbetra.snapshot.SecondFailActivity;
import com.ralbetra.snapshot.SnapshotActivity;
import com.ralbetra.snapshot.SplashActivity;
import com.ralbetra.snapshot.UserDetailsActivity;

public interface ActivityComponent {
    void injectSnapshotActivity(SnapshotActivity snapshotActivity);
    void injectSplashActivity(SplashActivity splashActivity);
    void injectSecondFailActivity(SecondFailActivity secondFailActivity);
    void injectResultActivity(ResultActivity resultActivity);
    void injectInfoActivity(InfoActivity infoActivity);
    void injectUserDetailsActivity(UserDetailsActivity userDetailsActivity);
    void injectAppsTrackingPermissionActivity(AppsTrackingPermissionActivity appsTrackingPermissionActivity);
    void injectDataSyncActivity(DataSyncActivity dataSyncActivity);
}
