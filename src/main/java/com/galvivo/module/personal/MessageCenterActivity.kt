/*
 * The starter and the page both read the count from the cached user info, using zero when any part
 * of it is missing.
 */
package com.galvivo.module.personal

import android.content.Context
import android.os.Bundle

import com.galvivo.user.UserProvider
import com.galvivo.utils.DefaultSPTools

/**
 * The user's messages. Opening it stores the server's message count as read, which clears the
 * personal page's badge.
 */
class MessageCenterActivity : PageActivity() {

    companion object {
        fun start(context: Context) {
            val count = UserProvider.getInstance().userInfo?.messageInfo?.messageCount ?: 0
            start(context, MessageCenterActivity::class.java, "消息中心", "共 $count 条消息")
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        val count = UserProvider.getInstance().userInfo?.messageInfo?.messageCount ?: 0
        // The count is read again when the page opens, so a count that changed after start is the
        // one stored as read.
        DefaultSPTools.getInstance().putInt("user_local_message_count", count)
    }
}
