/*
 * Wraps the platform VideoView as the app's player and lets a caller switch the activity's
 * orientation through a ScreenType.
 */
package com.galvivo.player;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The play surface: Android's VideoView, which is also the player that getPlayer returns.
 */
public class PlayerView extends VideoView {

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerView getPlayer() {
        return this;
    }

    /**
     * Sets the screen type and turns the activity to its orientation.
     */
    public void setPlayerScreenType(ScreenType type) {
        // Only an Activity can change orientation; with any other context the call does nothing.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(type.orientation);
        }
    }

    public void play(String path) {
        // The path is set before start so playback begins on the new source.
        setVideoPath(path);
        start();
    }
}
