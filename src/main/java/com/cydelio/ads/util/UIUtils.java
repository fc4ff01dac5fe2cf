/*
 * View helpers for moving a view between containers.
 */
package com.cydelio.ads.util;

import android.view.View;
import android.view.ViewGroup;

public class UIUtils {

    public static void removeFromParent(View view) {
        // Does nothing when the view is null or its parent is not a ViewGroup, for example when it
        // is not attached yet.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * Detaches the view from any parent so that it can be added to a container.
     */
    public static void prepareView(View view) {
        removeFromParent(view);
    }
}
