/*
 * A TextView subclass that adds no behaviour; its only constructor forwards the context and XML
 * attributes to TextView.
 */
package com.galvivo.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text button with its icon as a compound drawable.
 */
public class TextDrawableView extends TextView {
    public TextDrawableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
