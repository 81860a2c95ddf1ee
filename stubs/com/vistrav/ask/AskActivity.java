package com.vistrav.ask;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Part of the working replacement for the permission library (see Ask): a screen with no view
 * that asks the host for the permissions and, when the host answers, hands each result to Ask.
 */
public class AskActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions(getIntent().getStringArrayExtra(Ask.PERMISSIONS), Ask.REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        finish();
        for (int i = 0; i < permissions.length; i++) {
            Ask.dispatch(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED, requestCode);
        }
    }
}
