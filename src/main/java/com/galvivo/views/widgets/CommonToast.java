/*
 * Shows a short toast with the given text, always through the application context from GlobalApp,
 * so callers need no Context of their own.
 */
package com.galvivo.views.widgets;

import android.widget.Toast;

import com.galvivo.utils.GlobalApp;

public class CommonToast {
    public static void showToast(String msg) {
        Toast.makeText(GlobalApp.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
