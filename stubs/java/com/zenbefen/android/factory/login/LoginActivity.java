/*
 * STAND-IN for the sign-in service's login screen (see LoginUtil): created, it signs in as the test
 * user, calls the sign-in listeners back and closes. It shows nothing.
 */
package com.zenbefen.android.factory.login;

import android.app.Activity;
import android.os.Bundle;

public class LoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginUtil.getInstance(this).signIn(getIntent().getStringExtra("sign"));
        finish();
    }
}
