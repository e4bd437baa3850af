/*
 * Hosts a ModGovEnterpriseStyle1Fragment directly in the window's content view and passes it the
 * "main" sign from config_map as its "sign" argument.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.zenbefen.android.factory.util.ConfigureUtils;

/**
 * The launcher: shows the main module's fragment for the sign configured as "main" in configure.json.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the fragment manager restores the earlier fragment itself, so adding
        // it again would stack a second copy.
        if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            arguments.putString("sign", ConfigureUtils.config_map.get("main"));
            Fragment fragment = new ModGovEnterpriseStyle1Fragment();
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
