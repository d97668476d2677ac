/*
 * Dependency container that builds the shared services once and assigns them into activities on
 * request. The builder requires a ContextModule and supplies default modules for preferences,
 * network and Firebase. initialize then chains the providers: context feeds SharedPreferences,
 * which feeds PreferencesManager; OkHttpClient feeds NetworkClient; context also feeds
 * FirebaseAnalytics, which feeds AnalyticsLogger. Each provider is wrapped in DoubleCheck, so its
 * object is built on the first get() and reused after that. Every activity therefore shares the
 * same preferences manager, network client and logger.
 */
package com.ralbetra.snapshot.injection;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ralbetra.snapshot.AppsTrackingPermissionActivity;
import com.ralbetra.snapshot.AppsTrackingPermissionActivityInjector;
import com.ralbetra.snapshot.DataSyncActivity;
import com.ralbetra.snapshot.DataSyncActivityInjector;
import com.ralbetra.snapshot.InfoActivity;
import com.ralbetra.snapshot.InfoActivityInjector;
import com.ralbetra.snapshot.ResultActivity;
import com.ralbetra.snapshot.ResultActivityInjector;
import com.ralbetra.snapshot.SecondFailActivity;
import com.ralbetra.snapshot.SecondFailActivityInjector;
import com.ralbetra.snapshot.SnapshotActivity;
import com.ralbetra.snapshot.SnapshotActivityInjector;
import com.ralbetra.snapshot.SplashActivity;
import com.ralbetra.snapshot.SplashActivityInjector;
import com.ralbetra.snapshot.UserDetailsActivity;
import com.ralbetra.snapshot.UserDetailsActivityInjector;

import okhttp3.OkHttpClient;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerAppComponent implements ActivityComponent {
  /**
   * Each field holds a memoizing provider set once in initialize; none is reassigned later.
   */
  private Provider<SharedPreferences> sharedPreferencesProvider;

  private Provider<Context> contextProvider;

  private Provider<PreferencesManager> preferencesManagerProvider;

  private Provider<OkHttpClient> okHttpClientProvider;

  private Provider<NetworkClient> networkClientProvider;

  private Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  private Provider<AnalyticsLogger> analyticsLoggerProvider;

  /**
   * Private, so a component is created only through DaggerAppComponentBuilder.build().
   */
  private DaggerAppComponent(PreferencesModule preferencesModuleParam,
      ContextModule contextModuleParam, NetworkModule networkModuleParam,
      FirebaseModule firebaseModuleParam) {
    initialize(preferencesModuleParam, contextModuleParam, networkModuleParam, firebaseModuleParam);
  }

  public static DaggerAppComponentBuilder builder() {
    return new DaggerAppComponentBuilder();
  }

  /**
   * Order matters: each provider is created after those it takes as input. contextProvider comes
   * first because the SharedPreferences and FirebaseAnalytics factories capture it. No object is
   * built here; the first get() on a provider builds its whole chain.
   */
  private void initialize(final PreferencesModule preferencesModuleParam,
      final ContextModule contextModuleParam, final NetworkModule networkModuleParam,
      final FirebaseModule firebaseModuleParam) {
    // DoubleCheck.provider memoizes with thread-safe double-checked locking, so concurrent first
    // calls still yield a single instance.
    this.contextProvider = DoubleCheck.provider(ContextFactory.create(contextModuleParam));
    this.sharedPreferencesProvider = DoubleCheck.provider(SharedPreferencesFactory.create(preferencesModuleParam, contextProvider));
    this.preferencesManagerProvider = DoubleCheck.provider(PreferencesManagerFactory.create(sharedPreferencesProvider));
    // The network module reads the snapshot.api system property only when the client is first
    // requested, not when the component is built.
    this.okHttpClientProvider = DoubleCheck.provider(OkHttpClientFactory.create(networkModuleParam));
    this.networkClientProvider = DoubleCheck.provider(NetworkClientFactory.create(okHttpClientProvider));
    this.firebaseAnalyticsProvider = DoubleCheck.provider(FirebaseAnalyticsFactory.create(firebaseModuleParam, contextProvider));
    this.analyticsLoggerProvider = DoubleCheck.provider(AnalyticsLoggerFactory.create(firebaseAnalyticsProvider));
  }

  /**
   * Each inject…Fields method pulls the singletons the activity needs and passes them to that
   * activity's injector class. For example, injecting SplashActivity first creates the context,
   * SharedPreferences, PreferencesManager, OkHttpClient, NetworkClient, FirebaseAnalytics and
   * AnalyticsLogger. A later UserDetailsActivity then receives the same PreferencesManager and
   * NetworkClient objects.
   */
  private AppsTrackingPermissionActivity injectAppsTrackingPermissionActivityFields(
      AppsTrackingPermissionActivity instance) {
    AppsTrackingPermissionActivityInjector.injectPreferences(instance, preferencesManagerProvider.get());
    AppsTrackingPermissionActivityInjector.injectAnalytics(instance, analyticsLoggerProvider.get());
    return instance;
  }

  private DataSyncActivity injectDataSyncActivityFields(DataSyncActivity instance) {
    DataSyncActivityInjector.injectPreferences(instance, preferencesManagerProvider.get());
    DataSyncActivityInjector.injectNetworkClient(instance, networkClientProvider.get());
    DataSyncActivityInjector.injectAnalytics(instance, analyticsLoggerProvider.get());
    return instance;
  }

  /**
   * InfoActivity receives only the preferences manager; no network or analytics provider is
   * touched.
   */
  private InfoActivity injectInfoActivityFields(InfoActivity instance) {
    InfoActivityInjector.injectPreferences(instance, preferencesManagerProvider.get());
    return instance;
  }

  private ResultActivity injectResultActivityFields(ResultActivity instance) {
    ResultActivityInjector.injectPreferences(instance, preferencesManagerProvider.get());
    ResultActivityInjector.injectNetworkClient(instance, networkClientProvider.get());
    ResultActivityInjector.injectAnalytics(instance, analyticsLoggerProvider.get());
    return instance;
  }

  private SecondFailActivity injectSecondFailActivityFields(SecondFailActivity instance) {
    SecondFailActivityInjector.injectPreferences(instance, preferencesManagerProvider.get());
    SecondFailActivityInjector.injectNetworkClient(instance, networkClientProvider.get());
    return instance;
  }

  private SnapshotActivity injectSnapshotActivityFields(SnapshotActivity instance) {
    SnapshotActivityInjector.injectPreferences(instance, preferencesManagerProvider.get());
    SnapshotActivityInjector.injectAnalytics(instance, analyticsLoggerProvider.get());
    return instance;
  }

  private SplashActivity injectSplashActivityFields(SplashActivity instance) {
    SplashActivityInjector.injectPreferences(instance, preferencesManagerProvider.get());
    SplashActivityInjector.injectNetworkClient(instance, networkClientProvider.get());
    SplashActivityInjector.injectAnalytics(instance, analyticsLoggerProvider.get());
    return instance;
  }

  /**
   * Called from UserDetailsActivity.onCreate through injectUserDetailsActivity; it sets
   * preferences before networkClient, and onCreate reads neither field until both are set.
   */
  private UserDetailsActivity injectUserDetailsActivityFields(UserDetailsActivity instance) {
    UserDetailsActivityInjector.injectPreferences(instance, preferencesManagerProvider.get());
    UserDetailsActivityInjector.injectNetworkClient(instance, networkClientProvider.get());
    return instance;
  }

  /**
   * The public interface methods only delegate; the returned instance from the private helpers is
   * dropped.
   */
  @Override
  public void injectSnapshotActivity(SnapshotActivity snapshotActivity) {
    injectSnapshotActivityFields(snapshotActivity);
  }

  @Override
  public void injectSplashActivity(SplashActivity splashActivity) {
    injectSplashActivityFields(splashActivity);
  }

  @Override
  public void injectSecondFailActivity(SecondFailActivity secondFailActivity) {
    injectSecondFailActivityFields(secondFailActivity);
  }

  @Override
  public void injectResultActivity(ResultActivity resultActivity) {
    injectResultActivityFields(resultActivity);
  }

  @Override
  public void injectInfoActivity(InfoActivity infoActivity) {
    injectInfoActivityFields(infoActivity);
  }

  @Override
  public void injectUserDetailsActivity(UserDetailsActivity userDetailsActivity) {
    injectUserDetailsActivityFields(userDetailsActivity);
  }

  @Override
  public void injectAppsTrackingPermissionActivity(
      AppsTrackingPermissionActivity appsTrackingPermissionActivity) {
    injectAppsTrackingPermissionActivityFields(appsTrackingPermissionActivity);
  }

  @Override
  public void injectDataSyncActivity(DataSyncActivity dataSyncActivity) {
    injectDataSyncActivityFields(dataSyncActivity);
  }

  /**
   * Collects modules before the component is built. The setters can be called in any order and
   * repeated, with the last value kept.
   */
  public static final class DaggerAppComponentBuilder {
    private PreferencesModule preferencesModule;

    private ContextModule contextModule;

    private NetworkModule networkModule;

    private FirebaseModule firebaseModule;

    private DaggerAppComponentBuilder() {
    }

    /**
     * A missing ContextModule makes checkBuilderRequirement throw an IllegalStateException,
     * because no default context exists. Preferences, network and Firebase modules fall back to
     * new default instances when unset.
     */
    public ActivityComponent build() {
      if (preferencesModule == null) {
        this.preferencesModule = new PreferencesModule();
      }
      Preconditions.checkBuilderRequirement(contextModule, ContextModule.class);
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (firebaseModule == null) {
        this.firebaseModule = new FirebaseModule();
      }
      return new DaggerAppComponent(preferencesModule, contextModule, networkModule, firebaseModule);
    }

    /**
     * Null arguments are rejected here with a NullPointerException, so the null checks in build()
     * see only unset modules.
     */
    public DaggerAppComponentBuilder contextModule(ContextModule contextModule) {
      Preconditions.checkNotNull(contextModule);
      this.contextModule = contextModule;
      return this;
    }

    public DaggerAppComponentBuilder firebaseModule(FirebaseModule firebaseModule) {
      Preconditions.checkNotNull(firebaseModule);
      this.firebaseModule = firebaseModule;
      return this;
    }

    public DaggerAppComponentBuilder networkModule(NetworkModule networkModule) {
      Preconditions.checkNotNull(networkModule);
      this.networkModule = networkModule;
      return this;
    }

    public DaggerAppComponentBuilder preferencesModule(PreferencesModule preferencesModule) {
      Preconditions.checkNotNull(preferencesModule);
      this.preferencesModule = preferencesModule;
      return this;
    }
  }
}
