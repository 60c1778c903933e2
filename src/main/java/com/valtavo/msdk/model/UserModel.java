/*
 * Logged-in account built by NetworkUtil.login; ParamUtil keeps it and LoginActivity passes it to
 * loginSuccess.
 */
package com.valtavo.msdk.model;

public class UserModel {

    private String uid;
    private String account;
    private String accesstoken;

    public UserModel(String uid, String account, String accesstoken) {
        this.uid = uid;
        this.account = account;
        this.accesstoken = accesstoken;
    }

    public String getUid() {
        return uid;
    }

    public String getAccount() {
        return account;
    }

    public String getAccesstoken() {
        return accesstoken;
    }
}
