/*
 * Base activity whose onCreate sets the subclass's layout and then calls initView with the saved
 * state, so the views exist by the time initView runs.
 */
package com.galvivo.base;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

public abstract class BaseActivity extends FragmentActivity {

    /** One dp in pixels. */
    protected int dpUnit;

    protected abstract int getLayoutId();

    protected abstract void initView(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rounded density: on a screen with density 2.75, dpUnit is 3, so fractional densities
        // lose precision.
        dpUnit = Math.round(getResources().getDisplayMetrics().density);
        setContentView(getLayoutId());
        initView(savedInstanceState);
    }
}
