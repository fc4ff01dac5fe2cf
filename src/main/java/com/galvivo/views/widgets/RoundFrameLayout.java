/*
 * A FrameLayout whose outline is an oval spanning its current bounds, with clipping to that
 * outline turned on so children are drawn only inside it.
 */
package com.galvivo.views.widgets;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

/**
 * Clips its children to a circle (an oval when not square).
 */
public class RoundFrameLayout extends FrameLayout {
    public RoundFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The oval is rebuilt from the view's width and height each time the outline is
                // asked for, so it follows resizes; a square view gets a circle.
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        // Without this the outline would only shape shadows, and children would still draw across
        // the full rectangle.
        setClipToOutline(true);
    }
}
