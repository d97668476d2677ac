package com.ralbetra.snapshot;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AppsTrackingPermissionActivity_ViewBinding implements Unbinder {
    private AppsTrackingPermissionActivity target;

    public AppsTrackingPermissionActivity_ViewBinding(AppsTrackingPermissionActivity target, View view) {
        this.target = target;

        target.permissionStepsMessageTextView = Utils.c(view, R.id.permissionStepsMessageTextView, "field 'permissionStepsMessageTextView'", TextView.class);
        target.permissionDataMessageTextView = Utils.c(view, R.id.permissionDataMessageTextView, "field 'permissionDataMessageTextView'", TextView.class);
        target.btnEnable = Utils.c(view, R.id.btnEnable, "field 'btnEnable'", Button.class);
        target.messageImageView = Utils.c(view, R.id.messageImageView, "field 'messageImageView'", ImageView.class);
        target.clientImage = Utils.c(view, R.id.client_image, "field 'clientImage'", ImageView.class);
    }
}
