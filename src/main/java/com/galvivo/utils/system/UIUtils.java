/*
 * Converts dp to pixels: 16 dp at density 2.5 gives 40.
 */
package com.galvivo.utils.system;

import android.content.Context;

public class UIUtils {
    public static float toPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
