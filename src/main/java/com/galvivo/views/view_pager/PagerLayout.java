/*
 * Base for pager pages that hold the PagerTag they display; getPagerTag and setPagerTag only store
 * and return it.
 */
package com.galvivo.views.view_pager;

import android.content.Context;
import android.util.AttributeSet;

import com.galvivo.base.BaseLayout;
import com.galvivo.views.fragment.PagerTag;

/**
 * A page of a pager, shown for its PagerTag.
 */
public abstract class PagerLayout extends BaseLayout {

    /** One dp in pixels. */
    protected int dp = Math.round(getResources().getDisplayMetrics().density);
    protected PagerTag pagerTag;

    public PagerLayout(Context context) {
        // dp is set only after BaseLayout's constructor returns, so code that constructor runs
        // sees 0; density 1.5 rounds to 2.
        super(context);
    }

    public PagerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PagerTag getPagerTag() {
        return pagerTag;
    }

    public void setPagerTag(PagerTag tag) {
        this.pagerTag = tag;
    }
}
