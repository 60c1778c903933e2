/*
 * Requests the permissions named in the intent's string-array extra with request code 0, and
 * closes when the user answers, whatever the result.
 */
package com.valtavo.msdk.ui;

import android.app.Activity;
import android.os.Bundle;

public class PermissionsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions(getIntent().getStringArrayExtra("com.example.permission.extra_permission"), 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        finish();
    }
}
