/*
 * Screen that collects an organisation ID and a part ID, saves them in preferences and posts a
 * sign request built from those preferences. onCreate injects the preferences manager and network
 * client, restores any saved IDs into the fields and, if both are present, submits at once through
 * the same button handler. The request runs asynchronously through OkHttp. Its callback parses the
 * reply and opens AppsTrackingPermissionActivity, SnapshotActivity or SecondFailActivity. The
 * progress bar doubles as the in-flight flag: it is shown before the request and hidden when the
 * callback ends.
 */
package com.ralbetra.snapshot;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralbetra.snapshot.injection.NetworkClient;
import com.ralbetra.snapshot.injection.PreferencesManager;
import com.ralbetra.snapshot.model.SignSnapshot;
import com.ralbetra.snapshot.model.SnapshotResponseModel;
import com.ralbetra.snapshot.util.SnapshotHelper;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;

public class UserDetailsActivity extends AppCompatActivity {

    private ProgressBar progressBar;
    private TextInputLayout orgLayout;
    private TextInputEditText orgEditText;
    private TextInputLayout partLayout;
    private TextInputEditText partEditText;
    /**
     * Written on OkHttp's callback thread once a successful reply is parsed, then passed to the
     * next activity as the "DataModel" extra.
     */
    private SnapshotResponseModel snapshotResponse;

    /**
     * These two fields are package-private so UserDetailsActivityInjector, in the same package,
     * can assign them; they are null until injection runs in onCreate.
     */
    PreferencesManager preferences;
    NetworkClient networkClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_details);

        ((SnapShotApplication) getApplicationContext()).getAppComponent()
                .injectUserDetailsActivity(this);

        // Injection on the lines above must come first, because preferences is read just below.
        orgLayout = findViewById(R.id.org_layout);
        orgEditText = findViewById(R.id.org_edit_text);
        // PreferencesManager.getString returns "" for a missing key, so on first launch both
        // fields start empty.
        orgEditText.setText(preferences.getString("orgId"));

        partLayout = findViewById(R.id.part_layout);
        partEditText = findViewById(R.id.part_edit_text);
        partEditText.setText(preferences.getString("partId"));

        progressBar = findViewById(R.id.progressbar);
        Button btnNext = findViewById(R.id.next_button);

        // Validates both fields, saves them, then sends the request only when a network is
        // available. Every step runs on the UI thread.
        btnNext.setOnClickListener(view -> {
            // A visible progress bar means a request is still pending, so a second tap only shows
            // a toast and never sends a duplicate request.
            if (progressBar.getVisibility() == View.VISIBLE) {
                Toast.makeText(UserDetailsActivity.this, getString(R.string.data_uploading), Toast.LENGTH_SHORT).show();
                return;
            }
            // Both fields are checked before returning, so each empty field shows its own error,
            // and a filled field has any earlier error cleared.
            boolean validate = true;
            if (orgEditText.getText().toString().isEmpty()) {
                orgLayout.setError(getString(R.string.error_message));
                validate = false;
            } else {
                orgLayout.setError(null);
            }

            if (partEditText.getText().toString().isEmpty()) {
                partLayout.setError(getString(R.string.error_message));
                validate = false;
            } else {
                partLayout.setError(null);
            }

            if (validate) {
                // The IDs are saved before the connectivity check, so they are kept even when the
                // device is offline and the network dialog is shown instead.
                preferences.putString("orgId", orgEditText.getText().toString());
                preferences.putString("partId", partEditText.getText().toString());

                if (SnapshotHelper.isNetworkConnected(this)) {
                    // The bar is shown before sending so that the guard above blocks repeat taps
                    // until the callback hides it again.
                    progressBar.setVisibility(View.VISIBLE);
                    sendSignRequest();
                } else {
                    SnapshotHelper.showNetworkDialog(this);
                }
            }
        });

        // Submit right away when both IDs were saved before.
        if (orgEditText.getText().length() > 0 && partEditText.getText().length() > 0) {
            // The click runs the full handler above, with its validation, saving and network
            // check. A restored pair of IDs is therefore submitted without user input.
            btnNext.performClick();
        }
    }

    /**
     * Posts the JSON sign body and handles the reply on OkHttp's background thread. UI changes go
     * through runOnUiThread, and every path of both callbacks ends by hiding the progress bar.
     */
    private void sendSignRequest() {
        postRequest("https://api.example/PROD/snapshot/sign", buildSignBody(), new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the status check because the error branch shows its text
                // as a toast.
                String strResponse = response.body().string();

                if (response.isSuccessful()) {
                    GsonBuilder builder = new GsonBuilder();
                    // Lenient parsing lets Gson accept JSON that is not strictly well-formed.
                    builder.setLenient();
                    Gson gson = builder.create();
                    snapshotResponse = gson.fromJson(strResponse, SnapshotResponseModel.class);

                    Intent intent;
                    // Gson returns null for an empty body, and that case leads to
                    // SecondFailActivity instead of a result screen.
                    if (snapshotResponse != null) {
                        // When the display's isSkipPermissions() is true the next screen is
                        // AppsTrackingPermissionActivity; otherwise it is SnapshotActivity. Both
                        // receive the parsed model.
                        if (snapshotResponse.getSnapshot().getDisplay().isSkipPermissions()) {
                            intent = new Intent(getApplicationContext(), AppsTrackingPermissionActivity.class);
                        } else {
                            intent = new Intent(getApplicationContext(), SnapshotActivity.class);
                        }
                        intent.putExtra("DataModel", snapshotResponse);
                    } else {
                        intent = new Intent(getApplicationContext(), SecondFailActivity.class);
                    }
                    // NEW_TASK is needed because the activity is started from the application
                    // context rather than from an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    // On a non-2xx status no navigation happens, and the raw response body is
                    // shown to the user.
                    runOnUiThread(() -> SnapshotHelper.showToast(UserDetailsActivity.this, strResponse));
                }
                // This runs after both branches, so the next button works again whether or not the
                // request succeeded.
                runOnUiThread(() -> progressBar.setVisibility(View.GONE));
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure only logs the stack trace and hides the bar, without showing
                // any message.
                e.printStackTrace();
                runOnUiThread(() -> progressBar.setVisibility(View.GONE));
            }
        });
    }

    /**
     * Builds a POST with SplashActivity's JSON media type and enqueues it through the injected
     * client. enqueue returns at once, and the callback later runs on OkHttp's dispatcher thread.
     */
    private Call postRequest(String url, String bodyString, Callback callback) {
        RequestBody body = RequestBody.create(SplashActivity.JSON_MEDIA_TYPE, bodyString);
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.post(body);
        Request request = builder.build();
        Call call = networkClient.newCall(request);
        call.enqueue(callback);
        return call;
    }

    /**
     * SignSnapshot is built from the preferences manager, so it sees the IDs that the click
     * handler saved just before this call.
     */
    private String buildSignBody() {
        SignSnapshot signSnapshot = new SignSnapshot(preferences);

        Gson gson = new Gson();
        return gson.toJson(signSnapshot);
    }
}
