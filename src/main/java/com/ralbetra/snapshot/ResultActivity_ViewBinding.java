/*
 * Binds ResultActivity's four layout and text fields to the views with matching ids and clears
 * them on unbind. Each lookup fails if the id is missing from the root or has another view type,
 * and unbind may run only once.
 */
package com.ralbetra.snapshot;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ResultActivity_ViewBinding implements Unbinder {
    /**
     * Nulled on unbind to mark the bindings as cleared.
     */
    private ResultActivity target;

    public ResultActivity_ViewBinding(ResultActivity target, View view) {
        this.target = target;

        target.topImageLayout = Utils.findRequiredViewAsType(view, R.id.top_image_layout, "field 'topImageLayout'", LinearLayout.class);
        target.openLinkLayout = Utils.findRequiredViewAsType(view, R.id.open_link_layout, "field 'openLinkLayout'", LinearLayout.class);
        target.uninstallMessage = Utils.findRequiredViewAsType(view, R.id.uninstall_message, "field 'uninstallMessage'", TextView.class);
        target.uninstallMessageLayout = Utils.findRequiredViewAsType(view, R.id.uninstall_message_layout, "field 'uninstallMessageLayout'", LinearLayout.class);
    }

    @CallSuper
    public void unbind() {
        ResultActivity target = this.target;
        // Guards against a second unbind by throwing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields releases the views held by the activity.
        target.topImageLayout = null;
        target.openLinkLayout = null;
        target.uninstallMessage = null;
        target.uninstallMessageLayout = null;
    }
}
