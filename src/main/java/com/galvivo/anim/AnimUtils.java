/*
 * Small view animations.
 */
package com.galvivo.anim;

import android.view.View;

public class AnimUtils {
    /**
     * Shrinks the view a little and springs it back.
     */
    public static void playClickAnim(View view) {
        // Each half takes 80 ms, so the effect lasts 160 ms; the spring-back starts only when the
        // shrink ends.
        view.animate().scaleX(0.9f).scaleY(0.9f).setDuration(80)
                .withEndAction(() -> view.animate().scaleX(1f).scaleY(1f).setDuration(80));
    }
}
