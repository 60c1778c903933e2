package com.valtavo.msdk.model;

public class AuthenticationModel {

    private int identify_status;
    private String birth;

    public AuthenticationModel(int identify_status, String birth) {
        this.identify_status = identify_status;
        this.birth = birth;
    }

    public int getIdentify_status() {
        return identify_status;
    }

    public String getBirth() {
        return birth;
    }
}
