/*
 * Creates the fragment class named in the intent, gives it the intent's argument bundle and adds
 * it as the whole screen. PageFragment.start builds that intent.
 */
package com.galvivo.module.personal;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * The one activity that hosts the Fragment* pages, named by class in its intent.
 */
public class FragmentHostActivity extends FragmentActivity {

    static final String EXTRA_FRAGMENT = "fragment";
    static final String EXTRA_ARGS = "args";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreate the fragment manager restores the fragment itself, so adding it again
        // here would stack a second copy.
        if (savedInstanceState == null) {
            Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), getIntent().getStringExtra(EXTRA_FRAGMENT));
            fragment.setArguments(getIntent().getBundleExtra(EXTRA_ARGS));
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
