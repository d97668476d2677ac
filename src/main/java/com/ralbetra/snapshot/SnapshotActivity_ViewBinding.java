package com.ralbetra.snapshot;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Assigns each bound view of SnapshotActivity from the source view, and releases the assignments
 * on unbind.
 */
public class SnapshotActivity_ViewBinding implements Unbinder {
  private SnapshotActivity target;

  /**
   * Each lookup is done by id and expected type against source, with the field name passed along
   * for that lookup.
   */
  public SnapshotActivity_ViewBinding(SnapshotActivity target, View source) {
    this.target = target;

    target.positiveTermsContainer = Utils.c(source, R.id.positive_terms_container, "field 'positiveTermsContainer'", LinearLayout.class);
    target.negativeTermsContainer = Utils.c(source, R.id.negative_terms_container, "field 'negativeTermsContainer'", LinearLayout.class);
    target.termsWebview = Utils.c(source, R.id.tou_webview, "field 'termsWebview'", WebView.class);
    target.termsTitle = Utils.c(source, R.id.termsTitle, "field 'termsTitle'", TextView.class);
    target.termsScrollView = Utils.c(source, R.id.termsScrollView, "field 'termsScrollView'", NestedScrollView.class);
    target.clientImage = Utils.c(source, R.id.client_image, "field 'clientImage'", ImageView.class);
    target.nextInactiveButton = Utils.c(source, R.id.next_inactive_button, "field 'nextInactiveButton'", Button.class);
    target.nextButton = Utils.c(source, R.id.next_button, "field 'nextButton'", Button.class);
    target.myRoot = Utils.c(source, R.id.data_shared_layout, "field 'myRoot'", LinearLayout.class);
    target.rewardAmount = Utils.c(source, R.id.rewardAmount, "field 'rewardAmount'", TextView.class);
    target.subtitleTextView = Utils.c(source, R.id.subtitleText, "field 'subtitleTextView'", TextView.class);
    target.pageScrollView = Utils.c(source, R.id.pageScrollView, "field 'pageScrollView'", ScrollView.class);
    target.useOfDataTextView = Utils.c(source, R.id.useOfData, "field 'useOfDataTextView'", TextView.class);
    target.table = Utils.c(source, R.id.table, "field 'table'", TableLayout.class);
    target.dataSharedTextView = Utils.c(source, R.id.data_shared_text_view, "field 'dataSharedTextView'", TextView.class);
    target.rewardTableRow = Utils.c(source, R.id.reward_table_row, "field 'rewardTableRow'", TableRow.class);
  }

  /**
   * Clears the target reference before the fields, so a second call fails the check below instead
   * of running again.
   */
  @CallSuper
  public void unbind() {
    SnapshotActivity target = this.target;
    // unbind may run only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the inflated views.
    target.positiveTermsContainer = null;
    target.negativeTermsContainer = null;
    target.termsWebview = null;
    target.termsTitle = null;
    target.termsScrollView = null;
    target.clientImage = null;
    target.nextInactiveButton = null;
    target.nextButton = null;
    target.myRoot = null;
    target.rewardAmount = null;
    target.subtitleTextView = null;
    target.pageScrollView = null;
    target.useOfDataTextView = null;
    target.table = null;
    target.dataSharedTextView = null;
    target.rewardTableRow = null;
  }
}
