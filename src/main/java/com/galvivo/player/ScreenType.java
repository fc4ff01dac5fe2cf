/*
 * Pairs each player layout with the ActivityInfo orientation that PlayerView.setPlayerScreenType
 * requests.
 */
package com.galvivo.player;

import android.content.pm.ActivityInfo;

/**
 * How the player fills the screen, with the activity orientation that goes with it.
 */
public enum ScreenType {
    /**
     * Sensor landscape lets the device pick either landscape side.
     */
    FULL_SCREEN_LANDSCAPE(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE),
    FULL_SCREEN_PORTRAIT(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    public final int orientation;

    ScreenType(int orientation) {
        this.orientation = orientation;
    }
}
