/*
 * Shows a help-request form after a second failure and posts it to a help API. onCreate prefills
 * the organisation and participant ids from preferences and the device model and SDK level from
 * Build. The next button validates the ids and email, copies the values into fields, and, when
 * valid and online, sendHelpRequest builds the JSON from those fields and posts it asynchronously.
 * A toast is shown only for a successful reply; back is disabled.
 */
package com.ralbetra.snapshot;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ralbetra.snapshot.injection.NetworkClient;
import com.ralbetra.snapshot.injection.PreferencesManager;
import com.ralbetra.snapshot.util.SnapshotHelper;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;

import org.json.JSONObject;

public class SecondFailActivity extends AppCompatActivity {

    /**
     * Content type for every body posted by postJson.
     */
    private static final MediaType JSON_MEDIA_TYPE = MediaType.get("application/json");
    /**
     * These five values are set by the button handler and read afterwards by buildRequestJson, so
     * validation must run first.
     */
    private String organizationId;
    private String participantId;
    private String userEmail;
    private String phoneModel;
    private String phoneOs;
    private TextInputLayout orgLayout;
    private TextInputEditText orgEditText;
    private TextInputLayout partLayout;
    private TextInputEditText partEditText;
    private TextInputLayout emailLayout;
    private TextInputEditText emailEditText;
    private TextInputLayout modelLayout;
    private TextInputEditText modelEditText;
    private TextInputLayout osLayout;
    private TextInputEditText osEditText;

    /**
     * Set by the app component's inject call in onCreate; apiClient performs the POST.
     */
    PreferencesManager config;
    NetworkClient apiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_fail);
        ((SnapShotApplication) getApplicationContext()).getAppComponent().injectSecondFailActivity(this);

        orgLayout = findViewById(R.id.org_layout);
        orgEditText = findViewById(R.id.org_edit_text);
        orgEditText.setText(config.getString("orgId"));
        partLayout = findViewById(R.id.part_layout);
        partEditText = findViewById(R.id.part_edit_text);
        partEditText.setText(config.getString("partId"));
        emailLayout = findViewById(R.id.email_layout);
        emailEditText = findViewById(R.id.email_edit_text);
        modelLayout = findViewById(R.id.model_layout);
        modelEditText = findViewById(R.id.model_edit_text);
        modelEditText.setText(Build.MODEL);
        osLayout = findViewById(R.id.os_layout);
        osEditText = findViewById(R.id.os_edit_text);
        // The SDK level is prefilled as a number string, e.g. "33"; the user may edit it.
        osEditText.setText(String.valueOf(Build.VERSION.SDK_INT));
        Button nextButton = findViewById(R.id.next_button);

        nextButton.setOnClickListener(v -> {
            // Every check runs rather than stopping at the first failure, so all invalid fields
            // show their errors at once.
            boolean isValid = true;
            if (TextUtils.isEmpty(orgEditText.getText())) {
                orgLayout.setError(getString(R.string.error_message));
                isValid = false;
            } else {
                organizationId = orgEditText.getText().toString();
                orgLayout.setError(null);
            }
            if (TextUtils.isEmpty(partEditText.getText())) {
                partLayout.setError(getString(R.string.error_message));
                isValid = false;
            } else {
                participantId = partEditText.getText().toString();
                partLayout.setError(null);
            }
            // An empty email and a malformed one get different error messages.
            if (TextUtils.isEmpty(emailEditText.getText())) {
                emailLayout.setError(getString(R.string.email_error_message));
                isValid = false;
            } else if (isValidEmail(emailEditText.getText())){
                userEmail = emailEditText.getText().toString();
                emailLayout.setError(null);
            } else {
                emailLayout.setError(getString(R.string.valid_email_message));
                isValid = false;
            }

            // Model and OS are optional: an empty box stores null and does not block sending.
            if (!TextUtils.isEmpty(modelEditText.getText().toString())) {
                phoneModel = modelEditText.getText().toString();
            } else
                phoneModel = null;

            if (!TextUtils.isEmpty(osEditText.getText().toString())) {
                phoneOs = osEditText.getText().toString();
            } else
                phoneOs = null;
            // The request is sent only when all three required fields passed and the network
            // helper reports a connection; otherwise a dialog is shown.
            if (isValid) {
                if (SnapshotHelper.isNetworkConnected(this)) {
                    sendHelpRequest();
                }
                else {
                    SnapshotHelper.showNetworkDialog(this);
                }

            }
        });
    }

    /**
     * Accepts the text only when it is non-empty and fully matches the platform's email address
     * pattern.
     */
    private boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Posts the JSON built from the validated fields; the callback runs on OkHttp's background
     * thread, so the toast is posted to the UI thread.
     */
    private void sendHelpRequest() {

        postJson("https://help-api.example/prod/snapshotHelpRequest", buildRequestJson(), new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // Reading the body string consumes it; it is only logged.
                    Log.d("SecondFailActivity", "Success response " + response.body().string());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SnapshotHelper.showToast(SecondFailActivity.this, getString(R.string.request_reply));
                        }
                    });
                }
                // Closing releases the connection on both success and non-success replies;
                // non-success shows nothing.
                response.close();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("SecondFailActivity", "onFailure response ");
                e.printStackTrace();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // disable back button press
    }

    /**
     * Wraps the fields in an outer object under "body", e.g.
     * {"body":{"OrganizationId":"A1","ParticipantId":"P7",...}}, and returns its string form, or
     * null if building it throws.
     */
    private String buildRequestJson() {
        try {
            JSONObject body = new JSONObject();
            body.accumulate("OrganizationId", organizationId);
            body.accumulate("ParticipantId", participantId);
            body.accumulate("UserEmail", userEmail);
            body.accumulate("PhoneModel", phoneModel);
            body.accumulate("PhoneOS", phoneOs);
            JSONObject postData = new JSONObject();
            postData.put("body", body);
            Log.d("SecondFailActivity", "Body: " + postData);
            return postData.toString();

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds a POST with the JSON body and enqueues it on apiClient, returning the pending Call at
     * once; the result arrives only through the callback.
     */
    private Call postJson(String url, String json, Callback callback) {
        final RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, json);
        final Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.post(requestBody);
        final Request request = builder.build();
        final Call call = apiClient.newCall(request);
        call.enqueue(callback);
        return call;
    }
}
