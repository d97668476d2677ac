/*
 * Shows the final screen after a snapshot, offering uninstall, a survey link and a contact email.
 * If a "ResultMessage" extra is present the image and link sections are hidden and the message is
 * shown centred above the base uninstall text. The open button uploads the snapshot with a survey
 * URL from preferences, each creation schedules an uninstall notification, and back, the up arrow
 * and the uninstall button all lead to the system uninstall prompt.
 */
package com.ralbetra.snapshot;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralbetra.snapshot.injection.AnalyticsLogger;
import com.ralbetra.snapshot.injection.NetworkClient;
import com.ralbetra.snapshot.injection.PreferencesManager;
import com.ralbetra.snapshot.util.SnapshotHelper;

public class ResultActivity extends AppCompatActivity {

    @BindView(R.id.top_image_layout)
    LinearLayout topImageLayout;
    @BindView(R.id.open_link_layout)
    LinearLayout openLinkLayout;
    @BindView(R.id.uninstall_message)
    TextView uninstallMessage;
    @BindView(R.id.uninstall_message_layout)
    LinearLayout uninstallMessageLayout;

    /**
     * These three are set by the inject call in onCreate and used by the button handlers and
     * helpers below.
     */
    PreferencesManager config;
    NetworkClient apiClient;
    AnalyticsLogger analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        ButterKnife.bind(this);
        ((SnapShotApplication) getApplicationContext()).getAppComponent().injectResultActivity(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.done));

        // An empty or absent message keeps the default layout with image and survey link visible.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("ResultMessage"))) {
            topImageLayout.setVisibility(View.GONE);
            openLinkLayout.setVisibility(View.GONE);
            // The result message comes first, directly followed by the base uninstall text, with
            // no separator added.
            uninstallMessage.setText(String.format("%s%s", getIntent().getStringExtra("ResultMessage"), getString(R.string.base_uninstall_message)));
            // Changing the existing params in place works because this runs before the first
            // layout pass.
            uninstallMessageLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            uninstallMessageLayout.setGravity(Gravity.CENTER);
        }

        final AppCompatButton uninstallGreenButton = findViewById(R.id.uninstall_green_button);
        uninstallGreenButton.setOnClickListener(v -> {
            uninstallApp();
        });

        final View openButton = findViewById(R.id.open_button);
        openButton.setOnClickListener(v -> {
            // An empty "surveyUrl" preference falls back to the fixed survey address.
            String url = TextUtils.isEmpty(config.getString("surveyUrl")) ? "https://www.survey-site.example" : config.getString("surveyUrl");
            SnapshotHelper.uploadSnapshot(apiClient, config, analytics, this, url, null);
        });

        // Runs on every creation, including recreation after a configuration change.
        SnapshotHelper.scheduleUninstallNotification(config, this);
    }

    /**
     * Back does not leave the screen; it starts the uninstall flow instead.
     */
    @Override
    public void onBackPressed() {
        uninstallApp();
    }
    /**
     * Logs the event first, then asks the system to uninstall this app through a "package:" URI
     * built from its own package name.
     */
    private void uninstallApp() {
        SnapshotHelper.logEvent(config, analytics, "app_uninstalled");
        Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
        intent.setData(Uri.parse("package:" + getApplicationContext().getPackageName()));
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // The up arrow enabled in onCreate is routed through onBackPressed, so it also starts
            // the uninstall.
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_contact:
                sendContactEmail();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    /**
     * Opens a mail chooser to the support address with the ids in the subject, e.g. org "A1" and
     * participant "P7" give "<subject> [A1, P7]".
     */
    private void sendContactEmail() {
        Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.fromParts("mailto", getString(R.string.email_address), null));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_subject) + " [" +
                config.getString("orgId") + ", " + config.getString("partId") + "]");
        startActivity(Intent.createChooser(intent, getString(R.string.email_title)));
    }
}
