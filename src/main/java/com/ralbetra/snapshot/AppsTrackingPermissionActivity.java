/*
 * Shows the screen that asks the user to grant usage-access permission and moves on to the data
 * sync screen once it is granted. onCreate fills the explanatory views, loads the client logo from
 * the snapshot model passed under "DataModel", and wires the button to the system usage-access
 * settings. onResume checks the permission on every return to the screen, so granting it in
 * Settings and coming back forwards the same model to DataSyncActivity and closes this screen.
 */
package com.ralbetra.snapshot;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralbetra.snapshot.injection.AnalyticsLogger;
import com.ralbetra.snapshot.injection.PreferencesManager;
import com.ralbetra.snapshot.model.SnapshotResponseModel;
import com.ralbetra.snapshot.util.SnapshotHelper;

public class AppsTrackingPermissionActivity extends AppCompatActivity {
    @BindView(R.id.client_image)
    ImageView clientImage;
    @BindView(R.id.btnEnable)
    Button btnEnable;
    @BindView(R.id.permissionStepsMessageTextView)
    TextView permissionStepsMessageTextView;
    @BindView(R.id.permissionDataMessageTextView)
    TextView permissionDataMessageTextView;
    @BindView(R.id.messageImageView)
    ImageView messageImageView;
    /**
     * Model read from the launching intent in onCreate and forwarded unchanged to DataSyncActivity
     * in onResume.
     */
    private SnapshotResponseModel snapshotResponse;

    /**
     * Filled by the app component's inject call in onCreate; onResume passes it with analytics to
     * the event logger.
     */
    PreferencesManager config;

    AnalyticsLogger analytics;


    /**
     * Asks AppOpsManager for the usage-stats op under this app's own uid and package, and returns
     * true only when the mode is MODE_ALLOWED; any other mode, or a failed package lookup, yields
     * false.
     */
    private boolean hasUsageStatsPermission() {
        boolean granted = false;
        try {
            PackageManager packageManager = this.getPackageManager();
            ApplicationInfo info = packageManager.getApplicationInfo(this.getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager) this.getSystemService(Context.APP_OPS_SERVICE);
            // checkOpNoThrow reports a denied op as a mode value instead of throwing, so only the
            // package lookup can fail here.
            int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, info.uid, info.packageName);
            granted = mode == AppOpsManager.MODE_ALLOWED;
        } catch (PackageManager.NameNotFoundException exc) {
        }
        return granted;
    }

    /**
     * Any failure to start the settings screen, such as no activity handling the action, is
     * printed and swallowed, so the button then simply does nothing.
     */
    private void openUsageAccessSettings(Activity activity) {
        try {
            Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apps_tracking_permission);
        // Must follow setContentView, because the bound views are looked up in the layout just
        // inflated.
        ButterKnife.bind(this);
        ((SnapShotApplication) getApplicationContext()).getAppComponent().injectAppsTrackingPermissionActivity(this);

        permissionDataMessageTextView.setText(getString(R.string.apps_data_message));
        permissionStepsMessageTextView.setText(new SpannableStringBuilder(getString(R.string.apps_steps_message)));
        messageImageView.setImageResource(R.drawable.app_usage);

        btnEnable.setOnClickListener(v -> {
            openUsageAccessSettings(this);
        });

        // The snapshot model must arrive under "DataModel"; its logo is loaded straight away.
        snapshotResponse = (SnapshotResponseModel) getIntent().getSerializableExtra("DataModel");
        SnapshotHelper.loadImage(snapshotResponse.getLogo(), clientImage);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs when the user comes back from the settings screen, which is how a
        // fresh grant is noticed without any result callback.
        if (hasUsageStatsPermission()) {
            final Intent dataSyncIntent = new Intent(getApplicationContext(),
                    DataSyncActivity.class);
            dataSyncIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            dataSyncIntent.putExtra("DataModel", snapshotResponse);
            startActivity(dataSyncIntent);
            SnapshotHelper.logEvent(config, analytics, "app_permission_provided");
            // Finishing keeps back navigation from returning to this screen once access is
            // granted.
            finish();
        }
    }
}
