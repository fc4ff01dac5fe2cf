/*
 * Builds the two pager pages and their title tabs in step, so fragments[i] and titles[i] belong
 * together; updateCount relies on that pairing. Each page reads dramaId from this host when it
 * reloads, so updateDrama sets the ID first and then reloads both pages. While the pager scrolls,
 * every title gets a distance from 0, for the current page, up to 1 through onScrolling.
 */
package com.galvivo.module.download.aria

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.danzhuxunb.android.R
import com.galvivo.net.data.DramaBean
import com.galvivo.views.fragment.PagerTag

/**
 * The download screen's pages, "downloading" and "done", under DownloadTitleView tabs that show
 * each page's count. With a drama set, the pages show only that drama's tasks.
 */
class FragmentDownloadHost : Fragment() {
    private val fragments = mutableListOf<FragmentDownloadPager>()
    private val titles = mutableListOf<DownloadTitleView>()
    private var viewPager: ViewPager? = null

    /** The drama whose tasks are shown, or null for all tasks. */
    var dramaId: String? = null
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_download_host, container, false)
        val tabs = view.findViewById<LinearLayout>(R.id.layout_tabs)!!
        val pager = view.findViewById<ViewPager>(R.id.view_pager)!!
        viewPager = pager
        listOf("下载中", "已完成").forEachIndexed { index, name ->
            // After a recreate the pager restores its pages under its own tags: reuse them.
            val restored = childFragmentManager.findFragmentByTag("android:switcher:${pager.id}:$index")
            // Index 1 builds the finished-tasks page and index 0 the unfinished one.
            fragments.add(restored as? FragmentDownloadPager ?: FragmentDownloadPager.newInstance(index == 1))
            val title = DownloadTitleView(requireContext())
            title.setPagerTag(PagerTag(name, index))
            title.setOnClickListener { pager.currentItem = index }
            // Zero width with a weight lets the titles share the row by their measured percent.
            tabs.addView(title, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, title.getMeasureWidthPercent()))
            titles.add(title)
        }
        // Only the visible page is resumed. getItem returns the prebuilt list entries, so the
        // adapter never creates pages of its own.
        pager.adapter = object : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int): Fragment = fragments[position]
            override fun getCount(): Int = fragments.size
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Example: at position 0 with offset 0.25, page 0 gets 0.25 and page 1 gets 0.75;
                // any value is capped at 1.
                titles.forEachIndexed { index, title ->
                    title.onScrolling(Math.min(1f, Math.abs(position + positionOffset - index)))
                }
            }
        })
        // Sets the starting state before any scroll event: the first page is current and the
        // second is at full distance.
        titles.forEachIndexed { index, title -> title.onScrolling(if (index == 0) 0f else 1f) }
        return view
    }

    fun updateDrama(drama: DramaBean?) {
        dramaId = drama?.id
        fragments.forEach { it.reload() }
    }

    fun getFragments(): List<Fragment> = fragments

    /**
     * Before the pager exists this falls back to page 0; the result is null only if no pages were
     * built.
     */
    fun getCurrentFragment(): Fragment? = fragments.getOrNull(viewPager?.currentItem ?: 0)

    fun updateEditMode(editMode: Boolean) {
        fragments.forEach { it.updateEditMode(editMode) }
    }

    fun updateCount(page: FragmentDownloadPager, count: Int) {
        // A page that is not in the list gives index -1, and getOrNull then skips the update.
        titles.getOrNull(fragments.indexOf(page))?.updateDownloadedCount(count)
    }
}
