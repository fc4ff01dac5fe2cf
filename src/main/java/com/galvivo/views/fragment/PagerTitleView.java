/*
 * Base for tab titles: a subclass supplies the layout and setup, receives its PagerTag through
 * onSetPagerTag, and reacts to selection and scrolling; mixColors helps tint between states.
 */
package com.galvivo.views.fragment;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/**
 * A page's tab title. Inflates getLayoutId into itself and calls initView from the constructor.
 */
public abstract class PagerTitleView extends FrameLayout {

    /** One dp in pixels. */
    protected int DP;
    protected PagerTag pagerTag;

    public PagerTitleView(Context context) {
        super(context);
        // Rounded, so density 2.625 gives 3 and density 0.75 gives 1.
        DP = Math.round(getResources().getDisplayMetrics().density);
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        // Runs inside the base constructor, before subclass field initializers, so initView must
        // not rely on them.
        initView();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    public abstract void onPageSelected(Boolean isSelected, PagerTag tag);

    protected abstract void onSetPagerTag(PagerTag pagerTag);

    public void setPagerTag(PagerTag pagerTag) {
        this.pagerTag = pagerTag;
        // The tag is stored before the hook runs, so onSetPagerTag may read either.
        onSetPagerTag(pagerTag);
    }

    /**
     * distance is how far the pager is from this title's page: 0 on it, 1 a page or more away.
     */
    public void onScrolling(float distance) {
    }

    /** Share of the tab row's width this title takes; 0 for its own width. */
    public float getMeasureWidthPercent() {
        return 0;
    }

    /**
     * Blends two RGB colours, ratio 0 giving from and 1 giving to; the result is opaque.
     */
    protected int mixColors(int from, int to, float ratio) {
        // Alpha is dropped; from black to white at 0.5 gives grey 128, as 127.5 rounds up.
        return Color.rgb(
                Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * ratio),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * ratio),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * ratio));
    }
}
