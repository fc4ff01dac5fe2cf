/*
 * Runs the download task list screen. An intent with a "url" extra creates an Aria download task
 * and posts CreateDownloadTaskEvent. A DramaBean under "data" sets the title and hides the
 * start-all button. Header clicks go through onClick: start-all and delete ask for confirmation in
 * a SampleDialog, and edit toggles a mode that slides the drawer and is passed on to
 * FragmentDownloadHost. Selection is kept on the items of each FragmentDownloadPager's data list,
 * which select-all and delete change before calling notifyDataChanged. The activity is on EventBus
 * only from initView until onDestroy, so EditEvent has effect only in that span.
 */
package com.galvivo.module.download.aria

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.arialyy.aria.core.download.DownloadEntity
import com.galvivo.adv.views.AdvInterstitialDialog
import com.galvivo.base.BaseActivity
import com.galvivo.bird.R
import com.galvivo.download.aria.AriaDownloadHandler
import com.galvivo.event.CreateDownloadTaskEvent
import com.galvivo.event.EditEvent
import com.galvivo.net.data.DramaBean
import com.galvivo.utils.GlobalApp
import com.galvivo.utils.file.FileUtils
import com.galvivo.utils.utils.IntentUtils
import com.galvivo.views.LayoutStorageInfo
import com.galvivo.views.SampleDialog
import com.galvivo.views.download.DialogDownloadAdd
import com.galvivo.views.widgets.CommonToast
import com.galvivo.views.widgets.TextDrawableView
import com.galvivo.views.widgets.drawer.DrawerListener
import com.galvivo.views.widgets.drawer.DrawerView

import java.io.Serializable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ActivityDownloadAria : BaseActivity(), View.OnClickListener {
    /**
     * Looked up once in updateDramaInfo from fragment_download_host; until then every call through
     * it is skipped by the safe calls.
     */
    private var fragmentHost: FragmentDownloadHost? = null

    // Views already looked up by id
    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    companion object {
        // A null bean is still put as the extra, so updateDramaInfo shows the start-all button.
        fun start(context: Context, bean: DramaBean? = null) {
            val intent = Intent(context, ActivityDownloadAria::class.java)
            intent.putExtra("data", bean)
            IntentUtils.startActivity(context, intent)
        }

        // "url" becomes a task in onNewIntent, which initView also runs for a new screen.
        fun startWithUrl(context: Context, url: String) {
            val intent = Intent(context, ActivityDownloadAria::class.java)
            intent.putExtra("url", url)
            IntentUtils.startActivity(context, intent)
        }
    }


    override fun getLayoutId(): Int = com.danzhuxunb.android.R.layout.activity_download_aria

    /**
     * Registration here pairs with the unregister in onDestroy.
     */
    override fun initView(bundle: Bundle?) {
        EventBus.getDefault().register(this)
        findCachedView<LinearLayout>(R.id.layout_back)?.setOnClickListener(this)
        findCachedView<TextDrawableView>(R.id.iv_start)?.setOnClickListener(this)
        findCachedView<TextDrawableView>(R.id.iv_add)?.setOnClickListener(this)
        findCachedView<TextDrawableView>(R.id.iv_edit)?.setOnClickListener(this)
        findCachedView<TextView>(R.id.tv_btn_all)?.setOnClickListener(this)
        findCachedView<TextView>(R.id.tv_btn_delete)?.setOnClickListener(this)
        AdvInterstitialDialog.show(this, GlobalApp.getInteger(com.danzhuxunb.android.R.integer.ad_interstitial_download))
        // A recreated screen made its url's task already.
        if (bundle == null) onNewIntent(intent) else updateDramaInfo(intent)
    }

    private var url: String? = null

    /**
     * Reads "url" again on every intent, so the field is null whenever the latest intent has none.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        url = intent?.getStringExtra("url")
        if (url != null) {
            var name: String? = FileUtils.getFileName(url)
            // A null or empty file name is replaced by a fixed placeholder so the task always gets
            // a name.
            if (TextUtils.isEmpty(name)) {
                name = "未知文件"
            }
            // url is known non-null here; the elvis only satisfies the type of the mutable field.
            AriaDownloadHandler.getInstance().createTask(url ?: "", name ?: "", "")
            // Posted after the task exists so subscribers that reload see it.
            EventBus.getDefault().post(CreateDownloadTaskEvent())
        }
        updateDramaInfo(intent)
    }

    private fun updateDramaInfo(intent: Intent?) {
        // Runs for every intent, and the host gets the bean even when it is null.
        val serializableExtra: Serializable? = intent?.getSerializableExtra("data")
        // The safe cast turns a missing extra or any other type into null, which takes the else
        // branch.
        val dramaBean = serializableExtra as? DramaBean?
        if (dramaBean != null) {
            findCachedView<TextView>(R.id.tv_title)?.text = dramaBean.name
            findCachedView<TextDrawableView>(R.id.iv_start)?.visibility = View.GONE
        } else {
            findCachedView<TextDrawableView>(R.id.iv_start)?.visibility = View.VISIBLE
        }
        // The host fragment is found from the layout on first use and reused afterwards.
        if (fragmentHost == null) {
            fragmentHost = supportFragmentManager.findFragmentById(com.danzhuxunb.android.R.id.fragment_download_host) as FragmentDownloadHost?
        }
        fragmentHost?.updateDrama(dramaBean)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.danzhuxunb.android.R.id.layout_back -> {
                finish()
            }
            com.danzhuxunb.android.R.id.iv_start -> {
                val dialog = SampleDialog(this)
                dialog.setTitleText("下载提示")
                dialog.setContentText("开始全部下载任务?")
                dialog.setOnConfirmListener { confirmed ->
                    startAllTasks(dialog, confirmed)
                }
                dialog.show()
            }
            com.danzhuxunb.android.R.id.iv_add -> {
                DialogDownloadAdd.show(this)
            }
            com.danzhuxunb.android.R.id.iv_edit -> {
                // The button's own selected state is the current mode, so each click flips it; the
                // layout must contain iv_edit.
                setEditMode(!findCachedView<TextDrawableView>(R.id.iv_edit)!!.isSelected)
            }
            com.danzhuxunb.android.R.id.tv_btn_all -> {
                // The state is flipped first, then copied to every item on every page: from
                // unselected, one click selects all items and the label becomes "全不选".
                findCachedView<TextView>(R.id.tv_btn_all)!!.isSelected = !findCachedView<TextView>(R.id.tv_btn_all)!!.isSelected

                fragmentHost?.getFragments()?.forEach {
                    val fragment = it as FragmentDownloadPager
                    if (fragment.getDataList() != null) {


                        fragment.getDataList()?.forEach {
                            it?.setSelected(findCachedView<TextView>(R.id.tv_btn_all)!!.isSelected)
                        }

                        fragment.notifyDataChanged()
                    }

                }
                findCachedView<TextView>(R.id.tv_btn_all)!!.text = if (findCachedView<TextView>(R.id.tv_btn_all)!!.isSelected) "全不选" else "全选"
            }
            com.danzhuxunb.android.R.id.tv_btn_delete -> {
                // Only the current page is checked, so selections on other pages do not enable
                // delete.
                val selectedItem = (fragmentHost?.getCurrentFragment() as FragmentDownloadPager?)?.getDataList()?.firstOrNull { it.isSelected() }
                if (selectedItem != null) {
                    showDeleteConfirm()
                } else {
                    CommonToast.showToast("至少选中一项！")
                    return
                }

            }
        }
    }

    private fun showDeleteConfirm() {
        // The current page is captured when the dialog is built, not when it is confirmed.
        val fragment = fragmentHost?.getCurrentFragment() ?: return
        val dialog = SampleDialog(this)
        dialog.setTitleText("删除提示")
        dialog.setContentText("确认删除选中项?")
        dialog.setOnConfirmListener { confirmed ->
            if (confirmed) {
                // Any exception in this block is caught and dropped by runCatching, and the dialog
                // is still dismissed below.
                runCatching {
                    fragment as FragmentDownloadPager
                    // Iterator.remove lets entries be dropped while walking; selected entries
                    // whose data is not a DownloadEntity stay in the list.
                    fragment.getDataList().iterator().run {
                        while (hasNext()) {
                            val it = next()
                            if (it.isSelected() && it.data is DownloadEntity) {
                                AriaDownloadHandler.getInstance().deleteTask((it.data as DownloadEntity).id)
                                remove()
                            }
                        }
                    }
                    // If nothing is left, or only one entry whose data is not a DownloadEntity,
                    // the list is cleared and select-all is reset to unselected.
                    if (fragment.getDataList().isEmpty() || (fragment.getDataList().size == 1 && fragment.getDataList().first().data !is DownloadEntity)) {
                        fragment.getDataList().clear()
                        findCachedView<TextView>(R.id.tv_btn_all)!!.isSelected = false
                        findCachedView<TextView>(R.id.tv_btn_all)!!.text = "全选"
                    }
                    fragment.notifyDataChanged()
                }
            }
            // Dismissed whether the user confirmed or not.
            dialog.dismiss()
        }
        dialog.show()
    }

    private fun startAllTasks(dialog: SampleDialog, confirmed: Boolean) {
        // Tasks start only on confirmation; the dialog closes either way.
        if (confirmed) {
            AriaDownloadHandler.getInstance().startAll()
        }
        dialog.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread because the handler changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("UNUSED_PARAMETER")
    fun onEditEvent(e: EditEvent) {
        setEditMode(!findCachedView<TextDrawableView>(R.id.iv_edit)!!.isSelected)
    }

    /**
     * Keeps the edit button's selected state, its label, the drawer and the host's edit mode in
     * step.
     */
    private fun setEditMode(editMode: Boolean) {
        findCachedView<TextDrawableView>(R.id.iv_edit)!!.isSelected = editMode
        findCachedView<TextDrawableView>(R.id.iv_edit)!!.text = if (editMode) "完成" else "编辑"
        if (findCachedView<TextDrawableView>(R.id.iv_edit)!!.isSelected) {
            findCachedView<DrawerView>(R.id.drawerView)?.open(drawerListener)
        } else {
            findCachedView<DrawerView>(R.id.drawerView)?.close(drawerListener)
        }
        fragmentHost?.updateEditMode(findCachedView<TextDrawableView>(R.id.iv_edit)!!.isSelected)
    }

    /**
     * Each callback checks the mode at the time it fires, so the margin changes only when the
     * drawer's final position matches the current mode.
     */
    private var drawerListener: DrawerListener = object : DrawerListener {
        override fun onClosed(v: View) {
            if (!findCachedView<TextDrawableView>(R.id.iv_edit)!!.isSelected) {
                updateStorageMargin()
            }
        }

        override fun onOpened(v: View) {
            if (findCachedView<TextDrawableView>(R.id.iv_edit)!!.isSelected) {
                updateStorageMargin()
            }
        }
    }

    /**
     * Margin is favorite_margin_bottom minus storage_layout_hight minus 10 dp, then 10 dp less
     * again in edit mode, else 0; with 100, 40 and a 2-pixel dpUnit: 100 - 40 - 20 = 40, and 20 in
     * edit mode.
     */
    fun updateStorageMargin() {
        val params = findCachedView<LayoutStorageInfo>(R.id.layout_storage)!!.layoutParams as RelativeLayout.LayoutParams
        params.bottomMargin = (resources.getDimension(com.danzhuxunb.android.R.dimen.favorite_margin_bottom) -
                resources.getDimension(com.danzhuxunb.android.R.dimen.storage_layout_hight) -
                dpUnit * 10).toInt()
        params.bottomMargin = if (findCachedView<TextDrawableView>(R.id.iv_edit)!!.isSelected) params.bottomMargin - dpUnit * 10 else 0
        findCachedView<LayoutStorageInfo>(R.id.layout_storage)!!.layoutParams = params
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedView(id: Int): T? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view as T?
    }
}
