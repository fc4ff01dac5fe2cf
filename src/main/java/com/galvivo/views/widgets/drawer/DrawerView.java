/*
 * Opens and closes a LinearLayout panel by animating its alpha over 200 ms, then calls the given
 * DrawerListener from the animation's end action, so the listener runs after the fade and not when
 * open or close is called.
 */
package com.galvivo.views.widgets.drawer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A bottom panel that fades in on open and out on close, telling the listener once it settles.
 */
public class DrawerView extends LinearLayout {

    public DrawerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void open(DrawerListener listener) {
        // The panel must be visible before the fade starts, or the fade-in would run on a hidden
        // view.
        setVisibility(VISIBLE);
        animate().alpha(1f).setDuration(200).withEndAction(() -> listener.onOpened(this));
    }

    public void close(DrawerListener listener) {
        animate().alpha(0f).setDuration(200).withEndAction(() -> {
            // GONE is set only once the fade-out ends, so the fade is seen and the panel then
            // stops taking layout space.
            setVisibility(GONE);
            listener.onClosed(this);
        });
    }
}
