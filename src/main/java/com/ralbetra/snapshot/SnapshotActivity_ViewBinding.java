/*
 * Connects each view field of SnapshotActivity to its view in a given view tree and clears them
 * again on unbind. The constructor looks up each id and casts the view to the field's type.
 * ButterKnife's findRequiredViewAsType throws with a message naming the field if the view is
 * missing or of another type. unbind nulls the same fields and the stored target, so a second call
 * fails.
 */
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

public class SnapshotActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which also marks the binding as already cleared.
   */
  private SnapshotActivity target;

  /**
   * source is the view tree searched; target is the activity whose fields receive the views.
   */
  public SnapshotActivity_ViewBinding(SnapshotActivity target, View source) {
    this.target = target;

    // The quoted field description appears only in the error message; each lookup is independent,
    // so their order does not matter.
    target.positiveTermsContainer = Utils.findRequiredViewAsType(source, R.id.positive_terms_container, "field 'positiveTermsContainer'", LinearLayout.class);
    target.negativeTermsContainer = Utils.findRequiredViewAsType(source, R.id.negative_terms_container, "field 'negativeTermsContainer'", LinearLayout.class);
    target.termsWebview = Utils.findRequiredViewAsType(source, R.id.tou_webview, "field 'termsWebview'", WebView.class);
    target.termsTitle = Utils.findRequiredViewAsType(source, R.id.termsTitle, "field 'termsTitle'", TextView.class);
    target.termsScrollView = Utils.findRequiredViewAsType(source, R.id.termsScrollView, "field 'termsScrollView'", NestedScrollView.class);
    target.clientImage = Utils.findRequiredViewAsType(source, R.id.client_image, "field 'clientImage'", ImageView.class);
    target.nextInactiveButton = Utils.findRequiredViewAsType(source, R.id.next_inactive_button, "field 'nextInactiveButton'", Button.class);
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.next_button, "field 'nextButton'", Button.class);
    target.dataSharedLayout = Utils.findRequiredViewAsType(source, R.id.data_shared_layout, "field 'dataSharedLayout'", LinearLayout.class);
    target.rewardAmount = Utils.findRequiredViewAsType(source, R.id.rewardAmount, "field 'rewardAmount'", TextView.class);
    target.subtitleTextView = Utils.findRequiredViewAsType(source, R.id.subtitleText, "field 'subtitleTextView'", TextView.class);
    target.pageScrollView = Utils.findRequiredViewAsType(source, R.id.pageScrollView, "field 'pageScrollView'", ScrollView.class);
    target.useOfDataTextView = Utils.findRequiredViewAsType(source, R.id.useOfData, "field 'useOfDataTextView'", TextView.class);
    target.table = Utils.findRequiredViewAsType(source, R.id.table, "field 'table'", TableLayout.class);
    target.dataSharedTextView = Utils.findRequiredViewAsType(source, R.id.data_shared_text_view, "field 'dataSharedTextView'", TextView.class);
    target.rewardTableRow = Utils.findRequiredViewAsType(source, R.id.reward_table_row, "field 'rewardTableRow'", TableRow.class);
  }

  @CallSuper
  public void unbind() {
    SnapshotActivity target = this.target;
    // unbind may be called once per binding; a repeat call throws here before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity holds no references to these views, and any later use of these
    // fields in the activity throws NullPointerException.
    target.positiveTermsContainer = null;
    target.negativeTermsContainer = null;
    target.termsWebview = null;
    target.termsTitle = null;
    target.termsScrollView = null;
    target.clientImage = null;
    target.nextInactiveButton = null;
    target.nextButton = null;
    target.dataSharedLayout = null;
    target.rewardAmount = null;
    target.subtitleTextView = null;
    target.pageScrollView = null;
    target.useOfDataTextView = null;
    target.table = null;
    target.dataSharedTextView = null;
    target.rewardTableRow = null;
  }
}
