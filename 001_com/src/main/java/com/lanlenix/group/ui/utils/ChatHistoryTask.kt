/*
 * Keeps a local chat history database in step with the server for one group. addAllMessage fetches
 * every conversation once, stores the kept messages and records each group's last seq. start then
 * schedules a Handler-driven poller that reads the stored seq for the current group and calls
 * addMessage. addMessage fetches messages for that seq, stores them with a new seq and reschedules
 * the poller, whose delay resets to 5 s when data arrives and doubles up to 30 s otherwise.
 * Refresh events go out on RxBus as strings, and stop cancels requests and pending poller runs.
 */
package com.lanlenix.group.ui.utils

import android.content.Context
import android.os.Handler
import android.util.Log

import app.api.GroupApi

import com.lanlenix.utils.RxBus

import com.lanlenix.base.SmmApplication
import com.lanlenix.group.dao.ChatHistoryDao
import com.lanlenix.group.dao.LackChatHistoryDao
import com.lanlenix.group.database.SmmGroupDataBase
import com.lanlenix.group.model.ChatHistoryInfo
import com.lanlenix.group.model.LackChatHistoryInfo

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

import rx.schedulers.Schedulers

import rx.subscriptions.CompositeSubscription
class  ChatHistoryTask {

    /**
     * Holds the one-off full sync from addAllMessage; the poller only checks whether this set is
     * unsubscribed before polling.
     */
    private val disposables = CompositeSubscription()
    /**
     * Holds the in-flight incremental request, cleared when a request ends or stop is called.
     */
    private val pollDisposables = CompositeSubscription()
    private var groupId = 0
    private lateinit var lackChatDao: LackChatHistoryDao
    private lateinit var chatHistoryDao: ChatHistoryDao

    private val pollRunnable = LackChatPoller()
    /**
     * Handler() binds to the looper of the thread that creates this task, so LackChatPoller and
     * its DAO read run on that thread.
     */
    private val handler = Handler()
    /**
     * Changed only by addMessage: set to minDelay when the server returns data, doubled up to
     * maxDelay when it does not.
     */
    private var pollDelay = 5000L // 初始轮询间隔（ms）
    private val minDelay = 5000L
    private val maxDelay = 30000L

    /**
     * Needs no prior start call because it sets both DAOs itself.
     */
    fun addAllMessage() {
        chatHistoryDao = SmmGroupDataBase.getDatabase(SmmApplication.getInstance()).chatHistoryDao()
        lackChatDao = SmmGroupDataBase.getDatabase(SmmApplication.getInstance()).groupDao()
        val disposable =    GroupApi.syncConversations()
             .subscribeOn(Schedulers.io()).subscribe({
                if (it.success() && it.data != null) {
                    val allMessageList = arrayListOf<ChatHistoryInfo>()
                    it.data.forEach { conversation ->
                        if (conversation.messages != null && conversation.messages.size > 0) {
                            conversation.messages.forEach { msg ->
                                if (msg.status == 1 && msg.system_msg_type == 4) {
                                    val item = ChatHistoryInfo.buildChatHistoryInfo(msg, true)
                                    allMessageList.add(item)
                                } else if (msg.status == 1 && msg.system_msg_type == 7) {
                                    // Each delete runs in its own coroutine, so it is not ordered
                                    // against the batch insert below.
                                    GlobalScope.launch {
                                        chatHistoryDao.deleteByMsgId(msg.related_msg_id)
                                    }
                                } else if (msg.content == "" && msg.system_msg_content == "") {
                                    // 内容为空的消息直接跳过
                                } else {
                                    allMessageList.add(ChatHistoryInfo.buildChatHistoryInfo(msg))
                                }
                            }
                        }
                    }
                    GlobalScope.launch {
                        chatHistoryDao.insertAll(allMessageList)
                        // Messages are grouped by their own groupId, so every synced group gets a
                        // resume point, not just the one passed to start.
                        allMessageList.groupBy { it.groupId }.forEach { (messageGroupId, messages) ->
                            val info = LackChatHistoryInfo().apply {
                                groupId = messageGroupId
                                // The seq of the group's last collected message becomes the resume
                                // point the poller reads for that group.
                                maxSeq = messages.get(messages.size - 1).seq
                            }
                            lackChatDao.insert(info)
                        }
                        RxBus.getDefault().post("refMessage")
                    }
                }
            }, {
                it.printStackTrace()
            })
        disposables.add(disposable)
    }

    suspend fun saveLackInfo(maxSeq: Long) {
        val info = LackChatHistoryInfo().apply {
            groupId = this@ChatHistoryTask.groupId
            this.maxSeq = maxSeq
        }
        lackChatDao.insert(info)
    }

    /**
     * Schedules the next poll before the request completes, so a pollDelay change made here
     * applies from the run after next.
     */
    fun addMessage(maxSeq: Long) {
        Log.d("webSocket-group", "下次请求数据: ${pollDelay}ms")
        handler.postDelayed(pollRunnable, pollDelay)
        val disposable = GroupApi.syncMessages(groupId, maxSeq)
            .subscribeOn(Schedulers.io())
            .subscribe({
                if (it.success() && it.data != null && it.data.size > 0) {
                    val allMessageList = arrayListOf<ChatHistoryInfo>()
                    it.data.forEach { msg ->
                        if (msg.group_id == groupId) {
                            if (msg.status == 1 && msg.system_msg_type == 4) {
                                val item = ChatHistoryInfo.buildChatHistoryInfo(msg, true)
                                allMessageList.add(item)
                            } else if (msg.status == 1 && msg.system_msg_type == 7) {
                                GlobalScope.launch {
                                    chatHistoryDao.deleteByMsgId(msg.related_msg_id)
                                }
                            } else if (msg.status == 4 && msg.system_msg_type == 4) {
                                GlobalScope.launch {
                                    chatHistoryDao.deleteByMsgId(msg.related_msg_id)
                                }
                            } else if (msg.content == "" && msg.system_msg_content == "") {
                                // 内容为空的消息直接跳过
                            } else {
                                val item = ChatHistoryInfo.buildChatHistoryInfo(msg)
                                allMessageList.add(item)
                            }
                        }
                    }
                    if (allMessageList.isNotEmpty()) {
                        GlobalScope.launch(Dispatchers.IO) {
                            val info = LackChatHistoryInfo().apply {
                                groupId = this@ChatHistoryTask.groupId
                                // The seq comes from the last collected message before the
                                // isIgnore filter, so ignored messages still advance the resume
                                // point.
                                this.maxSeq = allMessageList.get(allMessageList.size - 1).seq
                            }
                            lackChatDao.insert(info)
                            val keptMessages = arrayListOf<ChatHistoryInfo>()
                            allMessageList.forEach {
                                if (!it.isIgnore) {
                                    keptMessages.add(it)
                                }
                            }
                            chatHistoryDao.insertAll(keptMessages)
                            // The posted seq is the one this request was made with, not the newly
                            // stored one.
                            RxBus.getDefault().post("refMessage,${maxSeq}")
                            pollDisposables.clear()
                        }
                    } else {
                        // When every returned message was skipped or deleted, the last raw seq is
                        // still saved so later polls do not start from the same point again.
                        val lastSeq = it.data.get(it.data.size - 1).seq
                        GlobalScope.launch(Dispatchers.IO) {
                            saveLackInfo(lastSeq)
                        }
                    }
                    pollDelay = minDelay
                } else {
                    // Empty or failed responses back off: 5000 becomes 10000, 20000, then stays at
                    // 30000.
                    pollDelay = (pollDelay * 2).coerceAtMost(maxDelay)
                    pollDisposables.clear()
                }
            }, {
                // Errors keep pollDelay unchanged; the run already queued above still fires.
                pollDisposables.clear()
                it.printStackTrace()
            })
        pollDisposables.add(disposable)
    }


    fun stop() {
        disposables.clear()
        pollDisposables.clear()
        // Removes any queued poller run, which ends the polling loop.
        handler.removeCallbacks(pollRunnable)
    }

    fun start(context: Context, groupId: Int) {
        lackChatDao = SmmGroupDataBase.getDatabase(context).groupDao()
        chatHistoryDao = SmmGroupDataBase.getDatabase(context).chatHistoryDao()
        this.groupId = groupId
        // Runs the first poll as soon as the handler's looper picks it up.
        handler.postDelayed(pollRunnable, 0)
    }

    inner class LackChatPoller : Runnable {
        override fun run() {
            // Without a stored seq for this group, no request is made and the poller just retries
            // after pollDelay.
            val maxSeqInfo = lackChatDao.getByGroupId(groupId)

            if (maxSeqInfo != null && !disposables.isUnsubscribed()) {
                addMessage(maxSeqInfo.maxSeq)
            } else {
                handler.postDelayed(pollRunnable, pollDelay)
            }
        }
    }
}
