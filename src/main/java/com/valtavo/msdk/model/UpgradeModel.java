/*
 * Upgrade offer built by NetworkUtil.upgrade: dialog title, description, and the download URL
 * DialogUtil opens with ACTION_VIEW.
 */
package com.valtavo.msdk.model;

public class UpgradeModel {

    private String title;
    private String description;
    private String download_url;

    public UpgradeModel(String title, String description, String download_url) {
        this.title = title;
        this.description = description;
        this.download_url = download_url;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getDownload_url() {
        return download_url;
    }
}
