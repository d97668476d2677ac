/*
 * Shows the terms screen for a snapshot that arrives in the launching intent. It lists the data to
 * be shared, the reward, and checkboxes for positive and negative certifications. onCreate reads
 * the SnapshotResponseModel and stores one boolean preference per shared data kind. It then builds
 * the data rows and terms rows and wires checkbox listeners. These listeners keep positiveChecked,
 * negativeChecked and termsDeclined, which onClick reads when next is pressed to open either the
 * permission screen or the result screen. Views must be bound and dependencies injected before any
 * field is used, so onCreate does both first.
 */
package com.ralbetra.snapshot;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralbetra.snapshot.injection.AnalyticsLogger;
import com.ralbetra.snapshot.injection.PreferencesManager;
import com.ralbetra.snapshot.model.SnapshotResponseModel;
import com.ralbetra.snapshot.util.SnapshotHelper;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class SnapshotActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Clicking this title either opens the remote terms in a dialog or toggles the inline terms,
     * depending on whether termsUrl is set.
     */
    @BindView(R.id.termsTitle)
    TextView termsTitle;
    /**
     * Holds one terms_layout row per positive certification, each with a tou_check_box;
     * uncheckPositiveTerms walks these rows by index.
     */
    @BindView(R.id.positive_terms_container)
    LinearLayout positiveTermsContainer;
    @BindView(R.id.negative_terms_container)
    LinearLayout negativeTermsContainer;
    /**
     * Only one of the two next buttons is shown at a time; the checkbox listeners swap their
     * visibility, and the inactive one only shows a toast.
     */
    @BindView(R.id.next_inactive_button)
    Button nextInactiveButton;
    @BindView(R.id.next_button)
    Button nextButton;
    @BindView(R.id.client_image)
    ImageView clientImage;

    @BindView(R.id.rewardAmount)
    TextView rewardAmount;

    @BindView(R.id.subtitleText)
    TextView subtitleTextView;

    @BindView(R.id.pageScrollView)
    ScrollView pageScrollView;

    @BindView(R.id.data_shared_layout)
    LinearLayout dataSharedLayout;

    @BindView(R.id.data_shared_text_view)
    TextView dataSharedTextView;

    @BindView(R.id.useOfData)
    TextView useOfDataTextView;

    @BindView(R.id.tou_webview)
    WebView termsWebview;

    @BindView(R.id.table)
    TableLayout table;

    @BindView(R.id.reward_table_row)
    TableRow rewardTableRow;


    /**
     * Its visibility is the expanded or collapsed state that onClick reads before toggling the
     * inline terms.
     */
    @BindView(R.id.termsScrollView)
    NestedScrollView termsScrollView;

    /**
     * Number of boxes now checked in each group. Checking any box in one group clears the other
     * group and resets that group's counter to zero.
     */
    int positiveChecked = 0;
    int negativeChecked = 0;

    /**
     * Set true only when every negative box is checked and false only when every positive box is
     * checked. Whenever the active next button is visible, it therefore matches the group that was
     * completed last.
     */
    boolean termsDeclined = false;

    private SnapshotResponseModel snapshotData;

    /**
     * Overwritten in onCreate from the display terms, where it may become null; onClick tests for
     * both null and empty.
     */
    private String termsUrl = "";

    /**
     * Filled by the app component in onCreate, so it is null until that call has run.
     */
    @Inject
    PreferencesManager preferences;

    @Inject
    AnalyticsLogger tracker;

    /**
     * Converts a day count into an amount and unit label for the given period and returns them as
     * {amount, unit}. Math.round of a double gives a long, whose text the caller parses back with
     * Integer.parseInt. Example: "weekly" with 20 days gives 20 / 7 = 2.857, which rounds to 3 and
     * returns {"3", weeks}.
     */
    private String[] formatUsagePeriod(String lastAggregationPeriod, double aggregatedDays) {
        String duration;
        String durationAmount;

        switch (lastAggregationPeriod) {

            case "weekly":
                duration = getString(R.string.weeks);
                durationAmount = String.valueOf(Math.round(aggregatedDays / 7));
                break;

            // A month counts as 30 days and a year as 365, so 400 days with "yearly" rounds to 1.
            case "monthly":
                duration = getString(R.string.months);
                durationAmount = String.valueOf(Math.round(aggregatedDays / 30));
                break;

            case "yearly":
                duration = getString(R.string.years);
                durationAmount = String.valueOf(Math.round(aggregatedDays / 365));
                break;

            // Any unrecognised period falls back to whole days, rounded, with no division.
            default:
                duration = getString(R.string.days);
                durationAmount = String.valueOf(Math.round(aggregatedDays));
                break;
        }


        return new String[] {durationAmount, duration};
    }

    /**
     * Loads the terms page in a WebView that is not yet on screen and builds the dialog around it
     * only from onPageStarted. If no page whose URL starts with termsUrl ever starts loading, no
     * dialog appears.
     */
    private void showTermsDialog(String termsUrl) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_show_terms, null);

        WebView webView = dialogView.findViewById(R.id.terms_pdf_webview);
        webView.setWebViewClient(new WebViewClient() {

            // Flips to true on the first reported page start and is never reset, so onPageFinished
            // reloads the URL only while no start has been seen.
            private boolean pageLoaded = false;

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Load again if no page start was reported
                if(!pageLoaded) {
                    view.loadUrl(url);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pageLoaded = true;
                // This is a prefix comparison, so the dialog also appears for URLs that extend
                // termsUrl. Each matching start creates and shows a dialog from the same builder.
                if(url.startsWith(termsUrl)){
                    builder.setView(dialogView);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            }
        });

        // Overview mode together with a wide viewport zooms the rendered document out to the
        // dialog's width. The zoom controls then let the user enlarge it.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.loadUrl(termsUrl);
    }

    /**
     * Each setChecked(false) on a box that is checked fires that box's listener, which decrements
     * negativeChecked and updates the buttons. The positive listener calls this first and then
     * sets the counter to zero and decides the button state itself, so its result wins.
     */
    private void uncheckNegativeTerms() {
        for (int i = 0; i < negativeTermsContainer.getChildCount(); i++) {
            View terms = negativeTermsContainer.getChildAt(i);
            CheckBox checkBox = terms.findViewById(R.id.tou_check_box);
            checkBox.setChecked(false);
        }
    }

    /**
     * Mirror of uncheckNegativeTerms for the positive group; the negative listener relies on the
     * same ordering.
     */
    private void uncheckPositiveTerms() {
        for (int i = 0; i < positiveTermsContainer.getChildCount(); i++) {
            View terms = positiveTermsContainer.getChildAt(i);
            CheckBox checkBox = terms.findViewById(R.id.tou_check_box);
            checkBox.setChecked(false);
        }
    }

    /**
     * Collapsing hides the content and shows the expand_more arrow. Expanding shows it with
     * expand_less and scrolls the page down by the table's bottom coordinate. The scroll is posted
     * so it runs after this click has been handled and the visibility change has been applied.
     */
    private void toggleTermsVisibility(boolean shouldCollapse, TextView titleText, View content) {
        if (shouldCollapse) {
            content.setVisibility(View.GONE);
            titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.expand_more, 0);
        } else {
            content.setVisibility(View.VISIBLE);
            titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.expand_less, 0);
            pageScrollView.post(() -> pageScrollView.smoothScrollBy(0, table.getBottom()));
        }
    }

    /**
     * Cases that return start nothing. Only next_button and data_shared_text_view break out of the
     * switch to reach startActivity with the intent they built.
     */
    @Override
    public void onClick(View view) {
        Intent intent;

        switch (view.getId()) {
            case R.id.next_button:

                if (termsDeclined) {
                    intent = new Intent(this, ResultActivity.class);
                    // A declined user gets a single-space ResultMessage and no model; an accepting
                    // user carries the model on to the permission screen.
                    intent.putExtra("ResultMessage", " ");
                    SnapshotHelper.logEvent(preferences, tracker, "terms_declined");
                } else {
                    intent = new Intent(this, AppsTrackingPermissionActivity.class);
                    intent.putExtra("DataModel", snapshotData);
                    SnapshotHelper.logEvent(preferences, tracker, "terms_accepted");
                }

                // Clear-top and new-task flags are set only on this path; InfoActivity opens on
                // top of this screen without them.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                break;

            case R.id.next_inactive_button:
                Toast.makeText(this, getString(R.string.conditions_accept_message), Toast.LENGTH_SHORT).show();
                return;

            case R.id.termsTitle:

                // A remote terms URL takes priority over the inline terms. Without one, the title
                // toggles the inline scroll view: if it is visible it collapses, otherwise it
                // expands.
                if (termsUrl != null && !TextUtils.isEmpty(termsUrl)) {
                    // The terms URL is appended as-is to an embedded document viewer address.
                    // showTermsDialog's prefix check then compares page URLs against this full
                    // viewer address, not the bare terms URL.
                    String url = "https://docs.google.com/gview?embedded=true&url=" + termsUrl;
                    showTermsDialog(url);
                } else {
                    boolean  shouldCollapse = termsScrollView.getVisibility() == View.VISIBLE;
                    toggleTermsVisibility(shouldCollapse,  termsTitle, termsScrollView);
                }

                return;

            case R.id.data_shared_text_view:
                intent = new Intent(this, InfoActivity.class);
                intent.putExtra("DataModel", snapshotData);
                break;

            default:
                return;
        }

        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_snapshot);

        // Binding must come before any listener is attached, and injection before preferences is
        // written further down.
        ButterKnife.bind(this);
        ((SnapShotApplication) getApplicationContext()).getAppComponent().injectSnapshotActivity(this);

        nextInactiveButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        termsTitle.setOnClickListener(this);

        String dataText = getString(R.string.data_shared);
        SpannableStringBuilder ssb = new SpannableStringBuilder(dataText);
        // The image span covers only the last character of the string, so that character is drawn
        // as the info icon.
        ssb.setSpan(new ImageSpan(this, R.drawable.ic_info), dataText.length() - 1, dataText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        dataSharedTextView.setText(ssb, TextView.BufferType.SPANNABLE);
        dataSharedTextView.setOnClickListener(this);

        // The launching intent must carry DataModel, because everything below dereferences the
        // model and its nested objects directly.
        snapshotData = (SnapshotResponseModel) getIntent().getSerializableExtra("DataModel");

        String termsHtml = snapshotData.getSnapshot().getDisplay().getTermsHtml();
        termsUrl = snapshotData.getSnapshot().getDisplay().getTerms();
        String clientImageUrl = snapshotData.getLogo();
        String useOfData = snapshotData.getSnapshot().getDisplay().getUseOfData();
        boolean rewardEligible = snapshotData.getSnapshot().getInputUrl().isRew();

        // Stored for later reads outside this screen.
        preferences.putInt("UninstallNotificationDays", snapshotData.getSnapshot().getRedirects().getUninstallNotificationDays());

        // Inline HTML terms are used first. With no HTML and no URL the whole terms section is
        // hidden; with only a URL the title stays visible and opens the dialog.
        if (termsHtml != null && !TextUtils.isEmpty(termsHtml)) {
            termsWebview.setPadding(0,0,0,0);
            termsWebview.setBackgroundColor(Color.TRANSPARENT);
            termsWebview.loadDataWithBaseURL(null, termsHtml, "text/html", "utf-8", null);
        } else if (termsUrl == null || TextUtils.isEmpty(termsUrl)) {
            termsScrollView.setVisibility(View.GONE);
            termsTitle.setVisibility(View.GONE);
        }

        SnapshotHelper.loadImage(clientImageUrl, clientImage);

        List<String> items = new ArrayList<>();

        // All six flags are reset before the loop sets the ones this snapshot lists, so a value
        // saved for an earlier snapshot cannot carry over.
        preferences.putBoolean("os", false);
        preferences.putBoolean("model", false);
        preferences.putBoolean("carrier", false);
        preferences.putBoolean("dId", false);
        preferences.putBoolean("adId", false);
        preferences.putBoolean("apps", false);

        StringBuilder generalDataSharedText = new StringBuilder();

        // The entries os, model and carrier are joined into one comma-separated line, while dId
        // and adId each become their own item; other entries are ignored. Example:
        // ["os","dId","carrier"] with app installs enabled gives the items did, installed_apps,
        // "os_version, carrier_used", followed by the two usage messages.
        for (String sharedData : snapshotData.getSnapshot().getData().getGeneral().getGeneralList()) {
            switch (sharedData) {
                case "os":
                    if (generalDataSharedText.length() > 0) {
                        generalDataSharedText.append(", ");
                    }
                    generalDataSharedText.append(getString(R.string.os_version));
                    preferences.putBoolean("os", true);
                    break;

                case "model":
                    if (generalDataSharedText.length() > 0) {
                        generalDataSharedText.append(", ");
                    }
                    generalDataSharedText.append(getString(R.string.device_model));
                    preferences.putBoolean("model", true);
                    break;

                case "carrier":
                    if (generalDataSharedText.length() > 0) {
                        generalDataSharedText.append(", ");
                    }
                    generalDataSharedText.append(getString(R.string.carrier_used));
                    preferences.putBoolean("carrier", true);
                    break;

                case "dId":
                    items.add(getString(R.string.did));
                    preferences.putBoolean("dId", true);
                    break;

                case "adId":
                    items.add(getString(R.string.adid));
                    preferences.putBoolean("adId", true);
                    break;

                default:
                    break;
            }
        }

        if (snapshotData.getSnapshot().getData().isAppInstalls()) {
            items.add(getString(R.string.installed_apps));
            preferences.putBoolean("apps", true);
        }

        // The joined general line is added after the identifier and installed-apps items, so it
        // always follows them in the list.
        if (!TextUtils.isEmpty(generalDataSharedText)) {
            items.add(generalDataSharedText.toString());
        }

        double lastAggregatedUsageDays = snapshotData.getSnapshot().getData().getAppUsageDays();
        String[] aggregationPeriods = snapshotData.getSnapshot().getData().getAppUsageSummaryDaysAggregation();
        double[] estimatedDaysInAggregationPeriod = snapshotData.getSnapshot().getData().getAppUsageSummaryDays();

        // The cast drops the fraction, so 12.9 days is shown as 12.
        items.add(getString(R.string.app_usage_first_message, (int) lastAggregatedUsageDays));

        // Only the last entry of each of these matching arrays is used, so both must be non-empty.
        String aggregationPeriod = aggregationPeriods[aggregationPeriods.length - 1];
        double aggregatedDays = estimatedDaysInAggregationPeriod[estimatedDaysInAggregationPeriod.length - 1];

        String[] usagePeriod = formatUsagePeriod(aggregationPeriod, aggregatedDays);
        items.add(getString(R.string.app_usage_second_message,
                Integer.parseInt(usagePeriod[0]),  usagePeriod[1]));

        LayoutInflater inflater = getLayoutInflater();

        // Each item becomes its own inflated row, added in list order.
        for (String item : items) {
            View child = inflater.inflate(R.layout.data_shared_layout, null);
            TextView text = child.findViewById(R.id.text);

            text.setText(item);
            dataSharedLayout.addView(child);
        }

        // The stored deep link reward wins when the input URL allows it, else the snapshot's own reward is shown
        String linkReward = preferences.getString("rew");
        String directReward = snapshotData.getSnapshot().getReward();

        // The reward is trimmed so that one made only of spaces counts as empty. Example: " "
        // becomes "", which hides the reward row unless the link reward is used.
        if (directReward != null){
            directReward = directReward.trim();
        }

        if (rewardEligible && !TextUtils.isEmpty(linkReward)) {
            rewardAmount.setText(linkReward);
        } else if (!TextUtils.isEmpty(directReward)) {
            rewardAmount.setText(directReward);
        } else {
            rewardTableRow.setVisibility(View.GONE);
        }

        // The trim is used only for the emptiness test; the untrimmed text is what gets displayed.
        if (!TextUtils.isEmpty(useOfData.trim())) {
            useOfDataTextView.setText(useOfData);
        } else {
            useOfDataTextView.setVisibility(View.GONE);
        }

        // With certifications, one row is made for each positive and each negative statement.
        // Without them, a single row keeps its layout text, and its box alone toggles the next
        // buttons while termsDeclined stays false.
        if (snapshotData.getSnapshot().getDisplay().getCertifications() != null) {
            String[] positivesArray = snapshotData.getSnapshot().getDisplay().getCertifications().getPositive();
            // The counts are captured here for the listeners to compare against the running
            // counters.
            int positiveCount = positivesArray.length;
            String[] negativesArray = snapshotData.getSnapshot().getDisplay().getCertifications().getNegative();
            int negativeCount = negativesArray.length;

            for (String positive : positivesArray) {
                View child = inflater.inflate(R.layout.terms_layout, null);
                TextView text = child.findViewById(R.id.text_view);
                text.setText(positive);
                CheckBox checkBox = child.findViewById(R.id.tou_check_box);

                // Example with 3 positives: checking the third box makes positiveChecked 3, equal
                // to positiveCount, which shows next and clears termsDeclined. Unchecking any box
                // drops the counter to 2 and hides next again.
                checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {

                    if (isChecked) {
                        positiveChecked += 1;
                        uncheckNegativeTerms();
                        negativeChecked = 0;
                    } else {
                        positiveChecked -= 1;
                    }

                    if (positiveCount == positiveChecked) {
                        nextButton.setVisibility(View.VISIBLE);
                        nextInactiveButton.setVisibility(View.GONE);
                        termsDeclined = false;
                    } else {
                        nextButton.setVisibility(View.GONE);
                        nextInactiveButton.setVisibility(View.VISIBLE);
                    }
                });

                positiveTermsContainer.addView(child);
            }

            for (String negative : negativesArray) {
                View child = inflater.inflate(R.layout.terms_layout, null);
                TextView text = child.findViewById(R.id.text_view);
                text.setText(negative);
                CheckBox checkBox = child.findViewById(R.id.tou_check_box);

                // This mirrors the positive listener, except that checking every negative box sets
                // termsDeclined, so next leads to the result screen.
                checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (isChecked) {
                        negativeChecked += 1;
                        uncheckPositiveTerms();
                        positiveChecked = 0;
                    } else {
                        negativeChecked -= 1;
                    }

                    if (negativeCount == negativeChecked) {
                        nextButton.setVisibility(View.VISIBLE);
                        nextInactiveButton.setVisibility(View.GONE);
                        termsDeclined = true;
                    } else {
                        nextButton.setVisibility(View.GONE);
                        nextInactiveButton.setVisibility(View.VISIBLE);
                    }
                });

                negativeTermsContainer.addView(child);
            }
        } else {
            View child = inflater.inflate(R.layout.terms_layout, null);
            positiveTermsContainer.addView(child);
            CheckBox checkBox = child.findViewById(R.id.tou_check_box);

            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    nextButton.setVisibility(View.VISIBLE);
                    nextInactiveButton.setVisibility(View.GONE);
                } else {
                    nextButton.setVisibility(View.GONE);
                    nextInactiveButton.setVisibility(View.VISIBLE);
                }
            });
        }
    }
}
