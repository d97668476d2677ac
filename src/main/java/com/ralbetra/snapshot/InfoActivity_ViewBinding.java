package com.ralbetra.snapshot;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;

public class InfoActivity_ViewBinding implements Unbinder {
    private InfoActivity target;

    public InfoActivity_ViewBinding(InfoActivity target, View view) {
        this.target = target;

        target.topImage = Utils.c(view, R.id.top_image, "field 'topImage'", ImageView.class);
        target.faqQ1 = Utils.c(view, R.id.faq_q1, "field 'faqQ1'", TextView.class);
        target.faqA1 = Utils.c(view, R.id.faq_a1, "field 'faqA1'", TextView.class);
        target.faqQ2 = Utils.c(view, R.id.faq_q2, "field 'faqQ2'", TextView.class);
        target.faqA2 = Utils.c(view, R.id.faq_a2, "field 'faqA2'", TextView.class);
        target.faqQ3 = Utils.c(view, R.id.faq_q3, "field 'faqQ3'", TextView.class);
        target.faqA3 = Utils.c(view, R.id.faq_a3, "field 'faqA3'", TextView.class);
        target.faqLayout = Utils.c(view, R.id.faq_layout, "field 'faqLayout'", LinearLayout.class);
        target.nextButton = Utils.c(view, R.id.next_button, "field 'nextButton'", MaterialButton.class);
    }
}
