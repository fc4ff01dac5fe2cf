/*
 * Base custom view that builds itself from a layout resource. All three constructors lead to the
 * last one, so inflation and initView run exactly once, whichever constructor is called.
 */
package com.galvivo.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Inflates getLayoutId into itself and calls initView from the constructor, so subclasses set
 * their views there and declare those fields without initialisers.
 */
public abstract class BaseLayout extends FrameLayout {

    public BaseLayout(Context context) {
        this(context, null);
    }

    public BaseLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        // initView gets this view as its parent, so view lookups stay inside the inflated layout.
        initView(this);
    }

    public abstract int getLayoutId();

    protected abstract void initView(View parent);
}
