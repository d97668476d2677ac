/*
 * Captures participant and device values into a request body once, when the object is constructed.
 * The constructor copies the preferences at that moment, so later preference changes never reach
 * an existing instance; the body is its only field.
 */
package com.ralbetra.snapshot.model;

import android.os.Build;

import com.google.gson.annotations.SerializedName;
import com.ralbetra.snapshot.injection.PreferencesManager;

public class SignSnapshot {

  private SignSnapshotData body;

  public SignSnapshot(PreferencesManager preferencesManager) {
    body = new SignSnapshotData(preferencesManager);
  }

  private class SignSnapshotData {
    private String orgId;
    private String participantId;
    private String source;
    /**
     * Gson writes this field under the JSON key platform_version instead of platform.
     */
    @SerializedName("platform_version")
    private String platform;
    private String reta;
    private String retb;
    private String state;
    private String rew;

    public SignSnapshotData(PreferencesManager preferencesManager) {
      orgId = preferencesManager.getString("orgId");
      participantId = preferencesManager.getString("partId");
      source = "android";
      // Model and SDK level joined by a comma, e.g. "ABC,33".
      platform = Build.MODEL + "," + Build.VERSION.SDK_INT;
      reta = preferencesManager.getString("reta");
      retb = preferencesManager.getString("retb");
      state = preferencesManager.getString("state");
      rew = preferencesManager.getString("rew");
    }
  }
}
