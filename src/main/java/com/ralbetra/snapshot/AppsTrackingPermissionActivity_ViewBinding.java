/*
 * Binds AppsTrackingPermissionActivity's view fields to the views with matching ids and clears
 * them again on unbind. The constructor assigns all five fields from the given root view and fails
 * if any view is missing or of the wrong type; unbind may run only once.
 */
package com.ralbetra.snapshot;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AppsTrackingPermissionActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind, where it is set to null to mark the bindings as
     * cleared.
     */
    private AppsTrackingPermissionActivity target;

    public AppsTrackingPermissionActivity_ViewBinding(AppsTrackingPermissionActivity target, View view) {
        this.target = target;

        target.permissionStepsMessageTextView = Utils.findRequiredViewAsType(view, R.id.permissionStepsMessageTextView, "field 'permissionStepsMessageTextView'", TextView.class);
        target.permissionDataMessageTextView = Utils.findRequiredViewAsType(view, R.id.permissionDataMessageTextView, "field 'permissionDataMessageTextView'", TextView.class);
        target.btnEnable = Utils.findRequiredViewAsType(view, R.id.btnEnable, "field 'btnEnable'", Button.class);
        target.messageImageView = Utils.findRequiredViewAsType(view, R.id.messageImageView, "field 'messageImageView'", ImageView.class);
        target.clientImage = Utils.findRequiredViewAsType(view, R.id.client_image, "field 'clientImage'", ImageView.class);
    }

    @CallSuper
    public void unbind() {
        AppsTrackingPermissionActivity target = this.target;
        // A second unbind finds target already null and throws rather than clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the activity's references to its views.
        target.permissionStepsMessageTextView = null;
        target.permissionDataMessageTextView = null;
        target.btnEnable = null;
        target.messageImageView = null;
        target.clientImage = null;
    }
}
