/*
 * Shows the offline cache screen, whose task-count label opens ActivityDownloadAria. On every
 * onResume a new thread reads the task list from AriaDownloadHandler, stores its size in taskCount
 * and sends updateCountWhat to the WorkHandler. handleMessage then writes the formatted count into
 * the label. taskCount is written on that thread and read in handleMessage.
 */
package com.galvivo.module.download.aria

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.TextView

import com.danzhuxunb.android.R
import com.galvivo.base.BaseActivity
import com.galvivo.download.aria.AriaDownloadHandler
import com.galvivo.utils.WorkHandler
import com.galvivo.utils.utils.IntentUtils

import org.greenrobot.eventbus.EventBus

class CacheVideoGroupListActivity : BaseActivity(), View.OnClickListener, WorkHandler.IWorkHandler {
    private val updateCountWhat = 1000
    private val reloadWhat = 1001
    /**
     * Messages sent here come back to handleMessage through the IWorkHandler this activity
     * implements.
     */
    private val handler = WorkHandler(this)
    override fun getLayoutId(): Int = R.layout.activity_cache_video_group_list

    companion object {

        fun start(context: Context) {
            IntentUtils.startActivity(context, Intent(context, CacheVideoGroupListActivity::class.java))
        }
    }

    private var countView: TextView? = null

    override fun initView(bundle: Bundle?) {
        findViewById<View>(R.id.image_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_title).setText(R.string.offline_cache)
        countView = findViewById<TextView>(R.id.tv_download_task_list)
        countView?.setOnClickListener(this)
    }

    private var taskCount = 0
    /**
     * Only updateCountWhat is handled; any other what value is ignored.
     */
    override fun handleMessage(msg: Message?) {
        when (msg?.what) {
            updateCountWhat -> {
                countView?.text = resources.getString(R.string._task_on_download, taskCount)
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.image_back -> finish()
            R.id.tv_download_task_list -> ActivityDownloadAria.start(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun loadTaskCount() {
        Thread(Runnable {
            queryTaskCount()
        }).start()
    }

    private fun queryTaskCount() {
        val list = AriaDownloadHandler.getInstance().getTaskList()
        // A null or empty list both count as 0 tasks.
        taskCount = if (list == null || list.isEmpty()) 0 else list.size
        handler.sendEmptyMessage(updateCountWhat)
    }

    override fun onResume() {
        super.onResume()
        loadTaskCount()
    }
}
