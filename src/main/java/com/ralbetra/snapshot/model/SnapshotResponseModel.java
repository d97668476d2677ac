/*
 * Read-only response wrapper holding a logo, message, upload URL and nested SnapshotModel; Gson
 * maps the JSON key upload_url onto uploadUrl.
 */
package com.ralbetra.snapshot.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SnapshotResponseModel implements Serializable {

    private String logo;
    private String message;
    @SerializedName("upload_url")
    private String uploadUrl;
    private SnapshotModel snapshot;

    public String getLogo() {
        return logo;
    }

    public String getMessage() {
        return message;
    }

    public SnapshotModel getSnapshot() {
        return snapshot;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }
}
