/*
 * Lists Aria download tasks as card rows, filtered by the done flag and the host's drama ID, and
 * reports the row count back to the host after every change. The list reloads when the view is
 * created, on each CreateDownloadTaskEvent while the view exists, and whenever the host asks.
 * Selection lives on the card items in dataList, which the host can read through getDataList.
 */
package com.galvivo.module.download.aria

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galvivo.CardFactoryImpl
import com.galvivo.adapter.RecyclerListAdapter
import com.galvivo.adapter.core.AbsCardItemView
import com.galvivo.adapter.core.CardItemData
import com.galvivo.base.SimpleBaseListInterfaceImpl
import com.galvivo.download.aria.AriaDownloadHandler
import com.galvivo.event.CreateDownloadTaskEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * One page of download tasks: the unfinished ones, or with "done" the finished ones. In edit mode
 * each row shows a check box that a tap toggles.
 */
class FragmentDownloadPager : Fragment() {
    private val dataList = mutableListOf<CardItemData>()
    private var adapter: RecyclerListAdapter? = null
    /**
     * Kept so that rows rebuilt by reload carry the current selectable state.
     */
    private var editMode = false

    companion object {
        fun newInstance(done: Boolean) = FragmentDownloadPager().apply {
            arguments = Bundle().apply { putBoolean("done", done) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val listAdapter = RecyclerListAdapter(requireContext())
        listAdapter.setCardFactory(CardFactoryImpl.getInstance())
        listAdapter.setListInterface(object : SimpleBaseListInterfaceImpl() {
            override fun onItemClick(position: Int, itemData: Any?, cardView: AbsCardItemView?) {
                if (editMode) {
                    // Selection is stored on the item itself, so it survives refreshes until
                    // reload rebuilds the list.
                    dataList[position].setSelected(!dataList[position].isSelected())
                    listAdapter.refreshItem(position)
                }
            }
        })
        adapter = listAdapter
        // Registered here and unregistered in onDestroyView, so events only cause a reload while a
        // view exists.
        EventBus.getDefault().register(this)
        // The adapter must be set before this call, because reload ends by pushing the list into
        // it.
        reload()
        return RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(requireContext())
            this.adapter = listAdapter
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("UNUSED_PARAMETER")
    fun onCreateTaskEvent(e: CreateDownloadTaskEvent) {
        reload()
    }

    /** Reads this page's tasks from Aria again. */
    fun reload() {
        // Calls made before the fragment is attached are ignored; the list is read when the view
        // is created instead.
        if (!isAdded) return
        val done = requireArguments().getBoolean("done")
        // A null ID, or a parent that is not the host, shows every task for this page.
        val dramaId = (parentFragment as? FragmentDownloadHost)?.dramaId
        dataList.clear()
        // A null task list counts as empty. For example, with dramaId "42" and done false, only
        // unfinished tasks whose str is "42" remain.
        AriaDownloadHandler.getInstance().getTaskList().orEmpty()
            .filter { it.isComplete == done && (dramaId == null || it.str == dramaId) }
            .mapTo(dataList) { CardItemData(CardFactoryImpl.TYPE_DOWNLOAD_TASK, it).apply { setSelectable(editMode) } }
        notifyDataChanged()
    }

    fun getDataList(): MutableList<CardItemData> = dataList

    /**
     * Pushes the list to the adapter, then tells the host this page's new count for its title.
     */
    fun notifyDataChanged() {
        adapter?.setItems(dataList)
        adapter?.refresh()
        (parentFragment as? FragmentDownloadHost)?.updateCount(this, dataList.size)
    }

    fun updateEditMode(editMode: Boolean) {
        this.editMode = editMode
        dataList.forEach {
            it.setSelectable(editMode)
            // Leaving edit mode clears every selection, so none carries over into the next edit
            // session.
            if (!editMode) it.setSelected(false)
        }
        notifyDataChanged()
    }
}
