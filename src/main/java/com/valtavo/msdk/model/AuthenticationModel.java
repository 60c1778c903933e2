/*
 * Identity check result: an integer status and a birth date string, the same pair identityInfo
 * reports.
 */
package com.valtavo.msdk.model;

public class AuthenticationModel {

    private int identity_status;
    private String birth;

    public AuthenticationModel(int identity_status, String birth) {
        this.identity_status = identity_status;
        this.birth = birth;
    }

    public int getIdentity_status() {
        return identity_status;
    }

    public String getBirth() {
        return birth;
    }
}
