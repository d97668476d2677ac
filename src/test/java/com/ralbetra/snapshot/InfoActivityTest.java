/*
 * Checks that a FAQ answer is hidden until its question is tapped and hides again on a second tap,
 * and that the next button leads to UserDetailsActivity without a model and to SnapshotActivity
 * when a model is present.
 */
package com.ralbetra.snapshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import org.junit.Test;

public class InfoActivityTest extends AppTest {

    @Test
    public void faqAnswersToggle() {
        InfoActivity info = open(InfoActivity.class, new Intent(app, InfoActivity.class));
        View answer = info.findViewById(R.id.faq_a2);
        assertEquals(View.GONE, answer.getVisibility());
        click(info, R.id.faq_q2);
        assertEquals(View.VISIBLE, answer.getVisibility());
        click(info, R.id.faq_q2);
        assertEquals(View.GONE, answer.getVisibility());
    }

    @Test
    public void nextGoesToUserDetailsWithoutModelAndOnWithOne() throws Exception {
        click(open(InfoActivity.class, new Intent(app, InfoActivity.class)), R.id.next_button);
        Intent next = nextStarted();
        assertEquals(UserDetailsActivity.class.getName(), next.getComponent().getClassName());
        // Without an incoming model, nothing is passed on.
        assertNull(next.getSerializableExtra("DataModel"));

        click(open(InfoActivity.class, withModel(InfoActivity.class, demo())), R.id.next_button);
        next = nextStarted();
        assertEquals(SnapshotActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getSerializableExtra("DataModel"));
    }
}
