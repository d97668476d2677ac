/*
 * Shows an FAQ screen with three collapsible answers and a next button that chooses the following
 * screen. On click it reads the snapshot model from "DataModel": with no model it opens
 * UserDetailsActivity; with one, the display's skip-permissions flag selects
 * AppsTrackingPermissionActivity when true or SnapshotActivity when false, and the model is
 * forwarded. Each question toggles its own answer through toggleFaq.
 */
package com.ralbetra.snapshot;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.button.MaterialButton;
import com.ralbetra.snapshot.injection.PreferencesManager;
import com.ralbetra.snapshot.model.SnapshotResponseModel;

public class InfoActivity extends AppCompatActivity {

    @BindView(R.id.top_image)
    ImageView topImage;
    @BindView(R.id.faq_q1)
    TextView faqQ1;
    @BindView(R.id.faq_a1)
    TextView faqA1;
    @BindView(R.id.faq_q2)
    TextView faqQ2;
    @BindView(R.id.faq_a2)
    TextView faqA2;
    @BindView(R.id.faq_q3)
    TextView faqQ3;
    @BindView(R.id.faq_a3)
    TextView faqA3;
    @BindView(R.id.faq_layout)
    LinearLayout faqLayout;
    @BindView(R.id.next_button)
    MaterialButton nextButton;

    /**
     * Set by the app component's inject call in onCreate.
     */
    PreferencesManager config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        ButterKnife.bind(this);
        ((SnapShotApplication) getApplicationContext()).getAppComponent().injectInfoActivity(this);

        nextButton.setOnClickListener(v -> {
            final Intent nextIntent;
            // Read at click time rather than in onCreate, so each tap sees the launching intent's
            // current extra.
            SnapshotResponseModel snapshotResponse = (SnapshotResponseModel) getIntent().getSerializableExtra("DataModel");
            if (snapshotResponse != null) {
                // isSkipPermissions() true leads to the permission screen and false to
                // SnapshotActivity, exactly as branched here.
                if (snapshotResponse.getSnapshot().getDisplay().isSkipPermissions()) {
                    nextIntent = new Intent(getApplicationContext(),
                            AppsTrackingPermissionActivity.class);
                }
                else {
                    nextIntent = new Intent(getApplicationContext(),
                            SnapshotActivity.class);
                }
                nextIntent.putExtra("DataModel", snapshotResponse);
            }
            else {
                // Without a model there is nothing to forward, so this path adds no extra.
                nextIntent = new Intent(getApplicationContext(),
                        UserDetailsActivity.class);
            }
            nextIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(nextIntent);
        });

        faqQ1.setOnClickListener(v -> {
            // The answer's current visibility is passed as the state, so each tap flips it:
            // visible collapses, anything else expands.
            toggleFaq(faqA1.getVisibility() == View.VISIBLE, faqQ1, faqA1);
        });
        faqQ2.setOnClickListener(v -> {
            toggleFaq(faqA2.getVisibility() == View.VISIBLE, faqQ2, faqA2);
        });
        faqQ3.setOnClickListener(v -> {
            toggleFaq(faqA3.getVisibility() == View.VISIBLE, faqQ3, faqA3);
        });
    }

    /**
     * Hides or shows the answer and swaps the question's right-hand icon to match: expand_more
     * once collapsed, expand_less once expanded.
     */
    private void toggleFaq(boolean visible, TextView question, View answer) {
        int resId;
        if (visible) {
            answer.setVisibility(View.GONE);
            resId = R.mipmap.expand_more;
        }
        else {
            answer.setVisibility(View.VISIBLE);
            resId = R.mipmap.expand_less;
        }
        // Only the end (right) drawable slot is set; zeros clear the other three.
        question.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
    }
}
