/*
 * Shows a first failure screen whose button sets DataSyncActivity's second-failure flag and
 * reopens that activity with the same "DataModel" extra; the back button is disabled.
 */
package com.ralbetra.snapshot;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class FirstFailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_fail);
        Button nextButton = findViewById(R.id.next_button);
        nextButton.setOnClickListener(v -> {
            // The static flag is set before the launch so DataSyncActivity can read it when it
            // starts.
            DataSyncActivity.showSecondFailScreen = true;
            final Intent dataSyncIntent = new Intent(getApplicationContext(),
                    DataSyncActivity.class);
            // The model is forwarded as received, without casting or checking.
            dataSyncIntent.putExtra("DataModel", getIntent().getSerializableExtra("DataModel"));
            dataSyncIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(dataSyncIntent);
        });
    }

    @Override
    public void onBackPressed() {
        // disable back button press
    }
}
