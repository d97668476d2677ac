/*
 * Binds InfoActivity's nine view fields, from the top image and the three FAQ question and answer
 * pairs to the FAQ layout and next button, to the views with the matching ids and clears them
 * again on unbind. The constructor looks every view up in the given root and fails if any is
 * missing or of the wrong type, so the layout must contain all nine ids. unbind may run only once
 * per binding.
 */
package com.ralbetra.snapshot;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;

public class InfoActivity_ViewBinding implements Unbinder {
    /**
     * Kept until unbind, where nulling it marks the bindings as cleared.
     */
    private InfoActivity target;

    public InfoActivity_ViewBinding(InfoActivity target, View view) {
        this.target = target;

        target.topImage = Utils.findRequiredViewAsType(view, R.id.top_image, "field 'topImage'", ImageView.class);
        target.faqQ1 = Utils.findRequiredViewAsType(view, R.id.faq_q1, "field 'faqQ1'", TextView.class);
        target.faqA1 = Utils.findRequiredViewAsType(view, R.id.faq_a1, "field 'faqA1'", TextView.class);
        target.faqQ2 = Utils.findRequiredViewAsType(view, R.id.faq_q2, "field 'faqQ2'", TextView.class);
        target.faqA2 = Utils.findRequiredViewAsType(view, R.id.faq_a2, "field 'faqA2'", TextView.class);
        target.faqQ3 = Utils.findRequiredViewAsType(view, R.id.faq_q3, "field 'faqQ3'", TextView.class);
        target.faqA3 = Utils.findRequiredViewAsType(view, R.id.faq_a3, "field 'faqA3'", TextView.class);
        target.faqLayout = Utils.findRequiredViewAsType(view, R.id.faq_layout, "field 'faqLayout'", LinearLayout.class);
        target.nextButton = Utils.findRequiredViewAsType(view, R.id.next_button, "field 'nextButton'", MaterialButton.class);
    }

    @CallSuper
    public void unbind() {
        InfoActivity target = this.target;
        // Calling unbind a second time throws instead of silently clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field releases the activity's hold on its views.
        target.topImage = null;
        target.faqQ1 = null;
        target.faqA1 = null;
        target.faqQ2 = null;
        target.faqA2 = null;
        target.faqQ3 = null;
        target.faqA3 = null;
        target.faqLayout = null;
        target.nextButton = null;
    }
}
