/*
 * Shows the user's chat groups in two lists: pinned groups in a nested list inside the main list's
 * header, and all other groups in the main list below, each sorted by latest message time.
 * fetchGroupList pulls conversations from GroupApi and writes groups and messages into the local
 * database, then loadGroups rebuilds both lists from the database and asks the server which groups
 * have unread announcements. While the activity is resumed, socket messages update the matching
 * group in memory and in the database. allGroupList, pinnedGroupList and notPinnedGroupList are
 * shared by every path, and the two sort helpers rewrite the last two in place.
 */
package com.lanlenix.group.ui

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.annotation.Keep
import app.api.GroupApi
import app.ui.binding.ActionBinding
import app.ui.binding.ListBinding
import app.ui.binding.RefreshListBinding4
import app.ui.binding.ThreeTextBinding
import collection.DeviceInfo
import com.lanlenix.R
import com.lanlenix.base.BaseActivity
import com.lanlenix.group.dao.ChatHistoryDao
import com.lanlenix.group.dao.GroupUserDao
import com.lanlenix.group.dao.SmmGroupDao
import com.lanlenix.group.database.SmmGroupDataBase
import com.lanlenix.group.model.ChatHistoryInfo
import com.lanlenix.group.model.Message
import com.lanlenix.group.model.SmmGroupInfo
import com.lanlenix.group.ui.adapter.ChatHistoryType
import com.lanlenix.group.ui.adapter.GroupCenterMessAdapter
import com.lanlenix.group.ui.adapter.MsgSendType
import com.lanlenix.group.ui.utils.GroupWebSocketManager
import com.lanlenix.mall.activity.WebSmmActivity
import com.lanlenix.model.BaseEntity
import com.lanlenix.model.UserInfoResult
import com.lanlenix.model.manager.UserInfoManager
import com.lanlenix.utils.ActivityUtils
import com.lanlenix.utils.BitmapUtils
import com.lanlenix.utils.NotificationGuideUtils
import com.lanlenix.utils.SpUtils
import com.lanlenix.utils.ToastUtils
import com.lanlenix.view.dialog.MessageDialog3
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

@Keep
class GroupListActivity : BaseActivity() {

    /**
     * The root layout supplies the toolbar, refresh layout, main list and the header layout that
     * is shown instead of the list when there are no groups.
     */
    private val activityRefreshListBinding by lazy { RefreshListBinding4.inflate(layoutInflater) }
    private val headViewBinding by lazy { ActionBinding.inflate(layoutInflater) }
    /**
     * Inflated once and added as the second header of the main list; its RecyclerView hosts the
     * pinned groups.
     */
    private val headViewPinnedBinding by lazy { ListBinding.inflate(layoutInflater) }
    private lateinit var pinnedGroupAdapter: GroupCenterMessAdapter
    private lateinit var groupAdapter: GroupCenterMessAdapter
    private val smmGroupDao : SmmGroupDao by lazy {
        SmmGroupDataBase.getInstance(this).getGroupInfoDao()
    }
    private val groupUserDao : GroupUserDao by lazy {
        SmmGroupDataBase.getInstance(this).chatContentDao()
    }
    private val chatHistoryDao : ChatHistoryDao by lazy {
        SmmGroupDataBase.getInstance(this).chatHistoryDao()
    }
    /**
     * Holds every group from the last loadGroups, plus groups that handleMessage adds later; its
     * ids are sent to the announcement query.
     */
    private val allGroupList = arrayListOf<SmmGroupInfo>()
    /**
     * This list and notPinnedGroupList are the ones handed to the adapters, so click positions
     * index into them and the sort helpers refill them in place.
     */
    private val pinnedGroupList = arrayListOf<SmmGroupInfo>()
    private val notPinnedGroupList = arrayListOf<SmmGroupInfo>()
    private lateinit var manager : GroupWebSocketManager
    /**
     * Holds the socket subscriptions; it is cleared on every resume before resubscribing and again
     * on destroy.
     */
    private val compositeDisposables = rx.subscriptions.CompositeSubscription()
    /**
     * Id of the group whose chat was opened from this screen; handleMessage skips socket messages
     * for it until onResume sets it back to 0.
     */
    private var openGroupId = 0;
    override fun initBundle(bundle: Bundle?) {
    }

    override fun initPreferences() {
        // Unless the stored theme value is 1, the layout draws under a transparent status bar, and
        // the status-bar icons are set to the light-status-bar style.
        if (SpUtils.getInt("theme") != 1) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            window.statusBarColor = Color.TRANSPARENT
        }
        setContentView(activityRefreshListBinding.root)
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        val bind = ThreeTextBinding.inflate(layoutInflater)
        // The label is the phone number plus user id when the phone number is non-empty, otherwise
        // the email plus user id, otherwise the user id alone.
        val text = if((UserInfoManager.INS().get() as UserInfoResult).data.user.cellphone != "") {
            (UserInfoManager.INS().get() as UserInfoResult).data.user.cellphone + " " + (UserInfoManager.INS().get() as UserInfoResult).data.user.user_id
        } else if((UserInfoManager.INS().get() as UserInfoResult).data.user.email != "") {
            (UserInfoManager.INS().get() as UserInfoResult).data.user.email + " " + (UserInfoManager.INS().get() as UserInfoResult).data.user.user_id
        } else {
            (UserInfoManager.INS().get() as UserInfoResult).data.user.user_id.toString()
        }
        bind.abcText.text = text
        bind.defText.text = text
        bind.ghiText.text = text
        // The three-line label view is rendered to a bitmap and used as the toolbar background.
        // CLAMP on X stretches the edge pixels sideways, and REPEAT on Y tiles the image down the
        // toolbar.
        val createBitmap = BitmapUtils.createBitmap(bind.root, this)
        val bitmapDrawable = BitmapDrawable(resources, createBitmap)
        bitmapDrawable.setTileModeXY(Shader.TileMode.CLAMP, Shader.TileMode.REPEAT)
        bitmapDrawable.setDither(true)
        activityRefreshListBinding.toolbar.setBackgroundDrawable(bitmapDrawable)
        // Pull-to-refresh only hides the spinner; it does not call fetchGroupList again.
        activityRefreshListBinding.refreshLayout.setOnRefreshListener { stopRefreshing() }
        //群组列表适配器
        groupAdapter = GroupCenterMessAdapter(arrayListOf())
        // With header-and-empty enabled, the search header and the pinned-group header stay
        // visible even when the main list has no rows.
        groupAdapter.setHeaderAndEmpty(true)
        groupAdapter.addHeaderView(headViewBinding.root)
        groupAdapter.addHeaderView(headViewPinnedBinding.root)
        val layoutManager = LinearLayoutManager(this)
        activityRefreshListBinding.listView.layoutManager = layoutManager
        activityRefreshListBinding.listView.adapter = groupAdapter

        //置顶组列表适配器
        pinnedGroupAdapter = GroupCenterMessAdapter(arrayListOf())
        val pinnedLayoutManager = LinearLayoutManager(this)
        headViewPinnedBinding.recyclerView.layoutManager = pinnedLayoutManager
        headViewPinnedBinding.recyclerView.adapter = pinnedGroupAdapter

        // Runs once per creation, after both adapters exist.
        NotificationGuideUtils.showNotificationGuide(this)
    }

    override fun initData() {
        // Groups are first loaded from the server; loadGroups runs only after that call succeeds
        // or fails.
        fetchGroupList()
    }

    override fun initListeners() {
        activityRefreshListBinding.backIcon.setOnClickListener { finish() }
        activityRefreshListBinding.subtitleText.setOnClickListener {
            // On success, every group's messages are marked read off the main thread, as opening the
            // group does (a badge counts the unread messages). The list is then reloaded on the main
            // thread from the database.
            GroupApi.clearUnreadMessages(-1).subscribe({
                GlobalScope.async {
                    smmGroupDao.getAll().forEach { group -> chatHistoryDao.clearUnread(group.groupId) }
                    withContext(Dispatchers.Main) {
                        loadGroups()
                    }
                }
            }, { onMarkAllReadError(it) })
        }
        headViewBinding.actionView.setOnClickListener { ActivityUtils.startActivity(this, GroupSearchActivity::class.java) }
        pinnedGroupAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (pinnedGroupList.size <= position + 1) return@setOnItemChildClickListener
            val item = pinnedGroupList[position + 1]
            if (view.id == R.id.tv_sticky) {
                // Value 1 is sent here and written locally as pinnedState. The item then moves
                // from the pinned list into notPinnedGroupList, which is sorted again by latest
                // message time.
                GroupApi.pinConversation(item.groupId, 1).subscribe({ baseEntity1: BaseEntity? ->
                    if (baseEntity1!!.success()) {
                        item.pinnedState = 1
                        pinnedGroupList.removeAt(position + 1)
                        smmGroupDao.updatePinned(item.groupId, 1)
                        // The same pinnedGroupList instance is passed back so the adapter shows
                        // the list without the removed item.
                        pinnedGroupAdapter.setNewData(pinnedGroupList)
                        notPinnedGroupList.add(item)
                        groupAdapter.setNewData(sortGroupData(notPinnedGroupList))
                    } else {
                        ToastUtils.show("设置失败,请重试")
                    }
                }, { onSetPinnedError(it) })
            } else if (view.id == R.id.tv_clear) {
                // Confirming deletes the group locally and on the server, and also removes the
                // adapter row at position + 1.
                val messageDialog = MessageDialog3(activity, "删除后所有聊天记录将被清除")
                messageDialog.setConfirmButton("确定") {
                    messageDialog.dismiss()
                    clearChatHistory(item.groupId)
                    pinnedGroupAdapter.remove(position + 1)
                }
                messageDialog.setCancelButton("取消") { messageDialog.dismiss() }
                messageDialog.show()
            } else if (view.id == R.id.content) {
                // Set before launching the chat so that socket messages for this group do not add
                // to its unread count meanwhile.
                openGroupId = item.groupId
                GroupChatActivity.start(this, item.groupId)
            }
        }
        groupAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = notPinnedGroupList[position]
            if (view.id == R.id.tv_sticky) {
                // Value 0 is sent here and written locally as pinnedState. The item is removed
                // from the main list and inserted at the front of the pinned list, without sorting
                // the pinned list.
                GroupApi.pinConversation(item.groupId, 0).subscribe({ baseEntity1: BaseEntity? ->
                    if (baseEntity1!!.success()) {
                        item.pinnedState = 0
                        notPinnedGroupList.removeAt(position)
                        smmGroupDao.updatePinned(item.groupId, 0)
                        groupAdapter.setNewData(sortGroupData(notPinnedGroupList))
                        pinnedGroupList.add(0, item)
                        pinnedGroupAdapter.setNewData(pinnedGroupList)
                    } else {
                        ToastUtils.show("设置失败,请重试")
                    }
                }, { onSetUnpinnedError(it) })
            } else if (view.id == R.id.tv_clear) {
                val messageDialog = MessageDialog3(activity, "删除后所有聊天记录将被清除")
                messageDialog.setConfirmButton("确定") {
                    messageDialog.dismiss()
                    clearChatHistory(item.groupId)
                    groupAdapter.remove(position)
                }
                messageDialog.setCancelButton("取消") { messageDialog.dismiss() }
                messageDialog.show()
            } else if (view.id == R.id.content) {
                openGroupId = item.groupId
                GroupChatActivity.start(this, item.groupId)
            }
        }
        // The connection-warning text opens a web page when tapped.
        activityRefreshListBinding.timeText.setOnClickListener { WebSmmActivity.start(this,"www.market.example") }
    }

    /**
     * The server call runs asynchronously, and its errors are only logged. The local group row and
     * its user rows are deleted immediately, without waiting for the server to answer.
     */
    private fun clearChatHistory(groupId: Int) {
        GroupApi.clearUnreadMessages(groupId).subscribe({ }) { throwable: Throwable? -> logClearError(throwable!!) }
        smmGroupDao.deleteGroup(groupId)
        groupUserDao.deleteGroupUsers(groupId)
        chatHistoryDao.countUnreadByGroup(groupId)
    }

    private fun logClearError(throwable: Throwable?) {
        throwable!!.printStackTrace()
    }

    fun onSetUnpinnedError(throwable: Throwable?) {
        throwable!!.printStackTrace()
        ToastUtils.show("设置失败,请重试")
    }

    fun onSetPinnedError(throwable: Throwable?) {
        throwable!!.printStackTrace()
        ToastUtils.show("设置失败,请重试")
    }

    /**
     * description 标记所有已读失败
     */
    fun onMarkAllReadError(throwable: Throwable?) {
        throwable!!.printStackTrace()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onRestart() {
        super.onRestart()
        loadGroups()
    }

    override fun onResume() {
        super.onResume()
        subscribeSocket()
        openGroupId = 0
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        compositeDisposables.clear()
    }

    /**
     * description 设置刷新结束
     */
    private fun stopRefreshing() {
        activityRefreshListBinding.refreshLayout.isRefreshing = false
    }

    /**
     * The input is copied first because callers pass notPinnedGroupList itself, which is cleared
     * on the next line; without the copy the result would be empty. Example: send times 5, 9, 2
     * become 9, 5, 2. The same list instance is returned.
     */
    private fun sortGroupData(list : List<SmmGroupInfo>) : List<SmmGroupInfo> {
        val sortingList = ArrayList<SmmGroupInfo>(list)
        notPinnedGroupList.clear()
        notPinnedGroupList.addAll(sortingList.sortedByDescending {
            it.newMsgSendTime
        })
        return notPinnedGroupList
    }

    /**
     * Works like sortGroupData, but for pinnedGroupList; the copy protects the source list when it
     * is pinnedGroupList itself.
     */
    private fun sortPinnedData(list : List<SmmGroupInfo>) : List<SmmGroupInfo> {
        val sortingList = ArrayList<SmmGroupInfo>(list)
        pinnedGroupList.clear()
        pinnedGroupList.addAll(sortingList.sortedByDescending {
            it.newMsgSendTime
        })
        return pinnedGroupList
    }

    private fun logNoticeError(e: Throwable) {
        e.printStackTrace()
    }

    //查询公告未读状态并标记对应的群组
    fun applyNoticeBadges() {
        pinnedGroupAdapter.announcedGroupIds.clear()
        groupAdapter.announcedGroupIds.clear()
        // The ids of every group known to this screen are sent in one request.
        GroupApi.getAnnouncementTopbar(allGroupList.map { it.groupId }.toIntArray()).subscribe({
            if (it.success() && it.data != null && it.data.size > 0) {
                pinnedGroupList.forEach{ groupInfo ->
                    it.data.forEach{ unreadGroup ->
                        if(groupInfo.groupId == unreadGroup.group_id) {
                            if(unreadGroup.isNotRead()) pinnedGroupAdapter.announcedGroupIds.add(unreadGroup.group_id)

                        }
                    }
                }
                notPinnedGroupList.forEach{ groupInfo ->
                    it.data.forEach{ unreadGroup ->
                        if(groupInfo.groupId == unreadGroup.group_id) {
                            if(unreadGroup.isNotRead()) groupAdapter.announcedGroupIds.add(unreadGroup.group_id)
                        }
                    }
                }
                pinnedGroupAdapter.notifyDataSetChanged()
                groupAdapter.notifyDataSetChanged()
            }
        }, { logNoticeError(it) })
    }

    /**
     * Both visible lists are emptied and the spinner is shown before the request. Every path
     * through the callbacks ends in loadGroups, which fills the lists again.
     */
    private fun fetchGroupList(isRefresh : Boolean = false) {
        notPinnedGroupList.clear()
        pinnedGroupList.clear()
        activityRefreshListBinding.refreshLayout.isRefreshing = true
        val list = arrayListOf<ChatHistoryInfo>()
        GroupApi.syncConversations().subscribe({
            if(it.success() && it.data != null) {
                it.data.forEach { any ->
                    var isNew = false
                    // An existing row is updated in place; a missing one is created and later
                    // inserted, as decided by isNew at the end of the loop.
                    var group = smmGroupDao.getById(any.group_id)
                    if(group == null) {
                        isNew = true
                        group = SmmGroupInfo()
                    }
                    group.groupId = any.group_id
                    group.groupName = any.group_info.group_name
                    group.groupAvatar = any.group_info.face_url
                    group.groupAnnouncements = any.group_info.notification
                    group.status = any.group_info.status
                    // A pinned conversation is stored as 0 and an unpinned one as 1, the same
                    // values the pin and unpin clicks write.
                    group.pinnedState = if(any.is_pinned) 0 else 1
                    group.disturbState = any.recv_msg_opt

                    if(any.messages != null && any.messages.size > 0) {
                        any.messages.forEach { message ->
                            if(message.status == 1 && message.system_msg_type == 4) {
                                val last = ChatHistoryInfo.buildChatHistoryInfo(message,true)
                                list.add(last)
                            } else if(message.status == 1 && message.system_msg_type == 7) {
                                GlobalScope.async {
                                    chatHistoryDao.deleteByMsgId(message.related_msg_id)
                                }
                            } else if((message.content != "") || (message.system_msg_content != "")) {
                                val last = ChatHistoryInfo.buildChatHistoryInfo(message)
                                list.add(last)
                            }
                        }
                        // The last message in the response becomes the group's latest message, and
                        // the message count becomes the unread count. Example: three messages give
                        // notRead 3 and the third message's send time.
                        group.newMsgId = any.messages[any.messages.size - 1].server_msg_id
                        group.newMsgSendTime = any.messages[any.messages.size - 1].send_time
                        //以收到的消息条数作为未读数
                        group.notRead = any.messages.size
                    }
                    if(isNew) smmGroupDao.insert(group) else smmGroupDao.update(group)
                }
                // History rows are inserted off the main thread. The spinner is hidden and
                // loadGroups runs only after the insert finishes, back on the main thread.
                GlobalScope.async {
                    chatHistoryDao.insertAll(list)
                    withContext(Dispatchers.Main) {
                        activityRefreshListBinding.refreshLayout.isRefreshing = false
                        loadGroups()
                    }
                }
            } else {
                activityRefreshListBinding.refreshLayout.isRefreshing = false
                loadGroups()
            }
        }, { onGroupListError(it) })
    }

    /**
     * Rebuilds all three lists from the database. A group goes into pinnedGroupList when isPinned
     * is true and into notPinnedGroupList otherwise, and every group also goes into allGroupList.
     */
    private fun loadGroups() {
        val groupList = smmGroupDao.getAll()
        allGroupList.clear()
        pinnedGroupList.clear()
        notPinnedGroupList.clear()
        groupList.forEach {
            if (it.isPinned) {
                pinnedGroupList.add(it)
            } else {
                notPinnedGroupList.add(it)
            }
            allGroupList.add(it)
        }
        // Passes true to the socket manager when at least one group has status 1.
        GroupWebSocketManager.getInstance().updateGroupAuth(allGroupList.any { it.status == 1 })
        pinnedGroupAdapter.setNewData(sortPinnedData(pinnedGroupList))
        groupAdapter.setNewData(sortGroupData(notPinnedGroupList))
        // Runs after both adapters have their new data, so the badge ids are matched against the
        // freshly loaded lists.
        applyNoticeBadges()
        // The main list is shown when at least one group exists; otherwise the header layout is
        // shown in its place.
        if (allGroupList.size > 0) {
            activityRefreshListBinding.listView.visibility = View.VISIBLE
            activityRefreshListBinding.headerLayout.visibility = View.GONE
        } else {
            activityRefreshListBinding.listView.visibility = View.GONE
            activityRefreshListBinding.headerLayout.visibility = View.VISIBLE
        }
    }

    /**
     * description 获取群信息失败
     */
    fun onGroupListError(e: Throwable) {
        activityRefreshListBinding.refreshLayout.isRefreshing = false
        e.printStackTrace()
        // Falls back to the groups already stored in the database.
        loadGroups()
        ToastUtils.show("获取群信息失败,请稍候重试")
    }

    /**
     * Clears earlier subscriptions first, so repeated onResume calls never leave two listeners on
     * the same stream. Both streams are delivered on the main thread.
     */
    private fun subscribeSocket() {
        manager = GroupWebSocketManager.getInstance()
        compositeDisposables.clear()
        compositeDisposables.add(manager.messageObservable.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe{ message: Message ->
            if(message.device == DeviceInfo.getDeviceId()) return@subscribe //忽略自己发的消息
            handleMessage(message)
        })
        // The warning text is visible while the socket reports it is disconnected.
        compositeDisposables.add(manager.connectionObservable.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe {isConnected: Boolean ->
            if(isConnected) {
                activityRefreshListBinding.timeText.visibility = View.GONE
            } else {
                activityRefreshListBinding.timeText.visibility = View.VISIBLE
            }
        })
    }

    /**
     * The database work runs in a background coroutine; the list updates run afterwards on the
     * main thread. Messages for the group opened from this screen are ignored.
     */
    private fun handleMessage(message: Message) {
        if(message.group_id == openGroupId) return
        GlobalScope.async {
            //用于显示群组最新消息的id，发送的为server_msg_id，系统消息为rerlated_msg_id
            var newMsgId = message.server_msg_id
            var isRebackMessage = false
            //消息类型为消息撤回 type == 111
            if(message.content_type == 111) {
                //更改被撤回消息的展示
                chatHistoryDao.updateMessageText(ChatHistoryType.OTHER_MSG.ordinal, MsgSendType.RE_BACK.ordinal, message.related_msg_id)
                isRebackMessage = true
                newMsgId = message.related_msg_id
            } else if(message.content_type == 112) {
                //消息类型为消息清理
                chatHistoryDao.deleteByMsgId(message.related_msg_id)
                isRebackMessage = true
                newMsgId = message.related_msg_id
            } else {//普通消息
                val newMessage = ChatHistoryInfo.buildChatHistoryInfo(message)
                chatHistoryDao.insert(newMessage)
            }
            // Updates the matching group in the main list and then in the pinned list, stopping at
            // the first match in each. Unread goes up by 1 for ordinary messages and by 0 for
            // recalls and clears.
            withContext(Dispatchers.Main) {
                var isNew = true
                for (group in notPinnedGroupList) {
                    if (group.groupId == message.group_id) {
                        if(group.groupId != openGroupId) group.notRead += if(isRebackMessage) 0 else 1
                        group.newMsgSendTime = message.send_time
                        group.newMsgId = newMsgId
                        smmGroupDao.update(group)
                        // Re-sorts notPinnedGroupList in place. loadGroups last gave groupAdapter
                        // this same list instance through setNewData.
                        sortGroupData(notPinnedGroupList)
                        if(message.notifiaction) groupAdapter.announcedGroupIds.add(message.group_id)
                        groupAdapter.notifyDataSetChanged()
                        isNew = false
                        break
                    }
                }
                for (group in pinnedGroupList) {
                    if (group.groupId == message.group_id) {
                        if(group.groupId != openGroupId) group.notRead += if(isRebackMessage) 0 else 1
                        group.newMsgSendTime = message.send_time
                        group.newMsgId = newMsgId
                        smmGroupDao.update(group)
                        sortPinnedData(pinnedGroupList)
                        if(message.notifiaction) pinnedGroupAdapter.announcedGroupIds.add(message.group_id)
                        pinnedGroupAdapter.notifyDataSetChanged()
                        isNew = false
                        break
                    }
                }
                // A message for a group found in neither list creates a new group row. The row is
                // stored, put at the top of the main adapter and allGroupList, and the list is
                // shown. Its unread count starts at 1, or at 0 for a recall or clear.
                if(isNew) { //收到没有的群组信息，重新加入列表
                    val groupInfo = SmmGroupInfo()
                    groupInfo.groupId = message.group_id
                    groupInfo.groupName = message.group_info.group_name
                    groupInfo.groupAvatar = message.group_info.face_url
                    groupInfo.groupAnnouncements = message.group_info.notification
                    groupInfo.status = message.group_info.status
                    groupInfo.newMsgId = newMsgId
                    groupInfo.newMsgSendTime = message.send_time
                    groupInfo.notRead = if(isRebackMessage) 0 else 1
                    smmGroupDao.insert(groupInfo)
                    if(message.notifiaction) groupAdapter.announcedGroupIds.add(message.group_id)
                    groupAdapter.addData(0, groupInfo)
                    allGroupList.add(0, groupInfo)
                    activityRefreshListBinding.listView.visibility = View.VISIBLE
                    activityRefreshListBinding.headerLayout.visibility = View.GONE
                }
            }
        }
    }
}
