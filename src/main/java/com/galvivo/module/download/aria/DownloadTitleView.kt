/*
 * Pager tab title for the download pages: text comes from the PagerTag name, optionally followed
 * by a count, and the color blends between two colors as the pager scrolls.
 */
package com.galvivo.module.download.aria

import android.content.Context
import android.widget.TextView

import com.galvivo.bird.R
import com.galvivo.views.fragment.PagerTag
import com.galvivo.views.fragment.PagerTitleView

class DownloadTitleView(context: Context) : PagerTitleView(context) {
    override fun initView() {

    }

    override fun getLayoutId(): Int {
        return com.danzhuxunb.android.R.layout.download_title_view
    }

    override fun onScrolling(distance: Float) {
        super.onScrolling(distance)
        // The blend weight is 1 - distance, so distance = 0.25 passes 0.75.
        findViewById<TextView>(R.id.tv_title).setTextColor(mixColors(0x666666, 0xFF7500, 1 - distance))
    }

    override fun onPageSelected(isSelected: Boolean?, tag: PagerTag?) {

    }

    override fun onSetPagerTag(pagerTag: PagerTag) {
        findViewById<TextView>(R.id.tv_title).text = pagerTag.name
    }

    /**
     * Each title takes half the measured width.
     */
    override fun getMeasureWidthPercent(): Float {
        return 0.5f
    }

    fun updateDownloadedCount(count: Int) {
        // Name "A" with count 3 shows "A(3)"; onSetPagerTag later puts back the plain name.
        findViewById<TextView>(R.id.tv_title).text = "${pagerTag.name}($count)"
    }
}
