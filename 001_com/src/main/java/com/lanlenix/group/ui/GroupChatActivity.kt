/*
 * Runs the chat screen for one group. Rows come from the local chat database, with the newest at
 * adapter index 0 in a reversed list, and older rows are appended at the end as the user scrolls
 * up. Sending is optimistic: buildMessage puts a row on screen, insertMsg stores it to get its
 * local messageId, and sendMsg posts it and writes back the server id, seq and status, or marks
 * the row failed. Socket messages and RxBus events mostly cause reloads from the database rather
 * than edits in place. initView must run before initListeners, which uses chatPopMenu, and
 * initData creates chatHistoryTask before the socket subscription can call updateSeq.
 */
package com.lanlenix.group.ui

import com.lanlenix.R
import androidx.annotation.Keep
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.tools.DoubleUtils
import com.lanlenix.base.BaseActivity
import com.lanlenix.group.database.SmmGroupDataBase
import com.lanlenix.group.model.ChatHistoryInfo
import com.lanlenix.group.model.ChatPopMenuInfo
import com.lanlenix.group.model.GroupResult
import com.lanlenix.group.model.GroupUserInfo
import com.lanlenix.group.model.Message
import com.lanlenix.group.model.MsgBus
import com.lanlenix.group.ui.adapter.ChatHistoryAdapter
import com.lanlenix.group.ui.adapter.ChatHistoryType
import com.lanlenix.group.ui.adapter.ChatItemListener
import com.lanlenix.group.ui.adapter.MsgSendType
import com.lanlenix.group.ui.dialog.DialogGroupUser
import com.lanlenix.group.ui.dialog.SelectCallback
import com.lanlenix.group.ui.popmenu.ChatPopMenu
import com.lanlenix.group.ui.utils.ChatHistoryTask
import com.lanlenix.group.ui.utils.GroupWebSocketManager
import com.lanlenix.group.ui.utils.Utils
import com.lanlenix.mall.activity.PhotoViewPagerActivity
import com.lanlenix.model.UserInfoResult
import com.lanlenix.model.manager.UserInfoManager
import com.lanlenix.utils.ActivityUtils
import com.lanlenix.utils.BitmapUtils
import com.lanlenix.utils.ColorUtils2
import com.lanlenix.utils.PaddingHelper
import com.lanlenix.utils.SpUtils
import com.lanlenix.utils.ToastUtils
import com.lanlenix.view.dialog.MessageDialog3
import com.lanlenix.view.textView_copy.SelectableTextHelper
import app.ui.binding.ThreeTextBinding
import app.api.GroupApi
import collection.DeviceInfo
import mention.AitTextWatcher
import mention.AitListener
import com.lanlenix.utils.RxBus
import rx.android.schedulers.AndroidSchedulers
import decoration.DividerDecoration
import rx.subscriptions.CompositeSubscription
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.lanlenix.utils.StringUtils

@Keep
class GroupChatActivity : BaseActivity() {

    companion object {
        /**
         * Opens the chat at its newest rows. Only the group id is passed, so messageId stays -1
         * and isLocal stays false in initData.
         */
        fun start(context: Context, groupId: Int) {
            val intent = Intent(context, GroupChatActivity::class.java)
            intent.putExtra("groupId", groupId)
            context.startActivity(intent)
        }

        /**
         * Opens the chat positioned on one stored message. Setting isLocal to true also means
         * initData skips checkResult, so this instance does not subscribe to the photo and string
         * RxBus events.
         */
        fun startWithMessage(context: Context, groupId: Int, messageId: Long) {
            val intent = Intent(context, GroupChatActivity::class.java)
            intent.putExtra("groupId", groupId)
            intent.putExtra("messageId", messageId)
            intent.putExtra("isLocal", true)
            context.startActivity(intent)
        }
    }

    /**
     * Inflated on first access. initPreferences passes its root to setContentView, so every other
     * use of binding depends on that call having run.
     */
    val binding by lazy {
        ActivityGroupChatBinding.inflate(layoutInflater)
    }

    /**
     * Each of these DAOs comes from the same SmmGroupDataBase instance for this context, and each
     * is created on first use.
     */
    val groupDao by lazy {
        SmmGroupDataBase.getInstance(this).smmGroupDao()
    }

    val chatHistoryDao by lazy {
        SmmGroupDataBase.getInstance(this).chatHistoryDao()
    }

    val groupUserDao by lazy {
        SmmGroupDataBase.getInstance(this).groupUserDao()
    }

    val lackChatDao by lazy {
        SmmGroupDataBase.getInstance(this).lackChatHistoryDao()
    }

    /**
     * Stays -1 until initData reads the extra. If it is still -1 there, the group_id query
     * parameter of the intent data is used instead.
     */
    var groupId = -1
    /**
     * -1 means no target message. Any other value makes initData look the row up and scroll to it
     * after loading.
     */
    internal var messageId = -1L
    private var isLocal = false
    /**
     * Created in initView with reverseLayout, so adapter position 0 is drawn at the bottom and
     * higher positions lie further up.
     */
    lateinit var lManager: LinearLayoutManager
    private lateinit var chatHistoryTask: ChatHistoryTask
    /**
     * Index 0 holds the newest row and the last index the oldest. buildMessage and the RxBus
     * handlers insert at 0, and addChatHistory appends older rows at the end.
     */
    val chatHistoryMsgAdapter by lazy {
        ChatHistoryAdapter(ArrayList())
    }
    /**
     * Watches the input for @ mentions. Its listener is attached in initListeners, and it is added
     * to inputEdit there.
     */
    private val aitWatcher by lazy {
        AitTextWatcher(this)
    }
    private var groupResult: GroupResult? = null

    var groupUserDialog: DialogGroupUser? = null
    private var textHelper: SelectableTextHelper? = null
    /**
     * Filled from the database in a background coroutine in initData and shared with
     * DialogGroupUser, which receives this same list.
     */
    val groupUsers = ArrayList<GroupUserInfo>()
    /**
     * Maps a mentioned user name to its user id. mentionUser and the member dialog add entries,
     * and buildMessage turns them into atUserId and then clears the map.
     */
    private val atUsers = HashMap<String, Int>()
    /**
     * A single list reused by every loadMessages call. It is cleared and refilled, then handed to
     * the adapter.
     */
    val messages = ArrayList<ChatHistoryInfo>()

    private var selectedPosition = -1
    private lateinit var chatPopMenu: ChatPopMenu

    private val socketDisposables = CompositeSubscription()
    private val busDisposables = CompositeSubscription()

    /**
     * Set by a long press and read by the popup menu actions. Each action clears it when it
     * finishes, except a revoke that fails.
     */
    var selectedInfo: ChatHistoryInfo? = null
    /**
     * The message being quoted. buildMessage copies its ids and file fields into the next message,
     * and the reply bar is cleared after that send succeeds or fails, or when the user closes it.
     */
    private var replyInfo: ChatHistoryInfo? = null
    /**
     * Cleared by the scroll listener before a load starts. addChatHistory sets it back only when
     * older rows were found, so an empty result stops scroll loading.
     */
    var canLoadMore = true
    /**
     * Starts true, so no scroll load can start until the list has once reached SCROLL_STATE_IDLE.
     */
    private var isLoadingMore = true
    /**
     * Starts as the group's unread count. It sizes the first load and marks where the unread block
     * ends; it is reset to 0 once the user reaches that point or taps the tip.
     */
    private var lastReadPosition = -1
    /**
     * Set by the camera stream in initListeners and read by onActivityResult for request 99. An
     * empty string means there is nothing to upload.
     */
    var pendingFilePath: String = ""
    private var pendingRefresh = false
    /**
     * Set by loadGroupInfo from the group status and the current user's member entry. When true,
     * quoting, resending, re-editing and mentions are ignored.
     */
    private var isBanned = false
    /**
     * When true, the first drag hides the keyboard, and the scroll listener then sets it back to
     * false.
     */
    var userScrolling = false
    /**
     * Unread messages in other groups, shown on unreadCountText. initData loads it from the
     * database, and subSocket adds 1 for each socket message from another group.
     */
    private var unreadCount = -1
    /**
     * Text picked through the selectable-text helper of the long-pressed view. The copy action
     * copies this value, not the whole message.
     */
    private var selectedText = ""

    override fun initBundle(bundle: Bundle?) {}

    /**
     * Records the name-to-id pair so buildMessage can put the id in atUserId, then asks the
     * watcher to insert the mention at the current cursor position.
     */
    private fun mentionUser(s: String, i: Int) {
        atUsers.put(s, i)
        aitWatcher.insertAtMember(i.toString(), s, binding.inputEdit.selectionStart, true)
    }

    /**
     * The last adapter row is the oldest one loaded, so its seq is the bound that getOlder
     * searches below. The query runs on the caller's dispatcher and only the adapter change moves
     * to Main. When the adapter is empty, nothing is queried, and any canLoadMore cleared by the
     * scroll listener stays false.
     */
    suspend fun addChatHistory() {
        if (chatHistoryMsgAdapter.data.size > 0) {
            val firstSeq = chatHistoryMsgAdapter.data[chatHistoryMsgAdapter.data.size - 1].seq
            val historyInfos = chatHistoryDao.getOlder(groupId, firstSeq)
            if (historyInfos.isNotEmpty()) {
                withContext(Dispatchers.Main) {
                    chatHistoryMsgAdapter.addData(historyInfos)
                    canLoadMore = true
                }
            }
        }
    }

    /**
     * Returns null for input that is blank after trimming. It shows a dialog and re-enables the
     * send button that the click disabled, and insertMsg ignores the null. Otherwise it returns a
     * row that is already shown at the top but not yet stored or sent.
     */
    fun buildMessage(s: String, i: Int): ChatHistoryInfo? {
        if (s.trim() == "") {
            binding.sendButton.isEnabled = true
            AlertDialog.Builder(this)
                .setMessage("不能发送空消息!")
                .setPositiveButton("确定",
                    { dialogInterface, _ -> dialogInterface.dismiss() })
                .setOnCancelListener { dialogInterface -> dialogInterface.dismiss() }
                .show()
            return null
        }

        // Each mentioned user id is appended after a comma, so ids 7 and 9 give ",7,9", in the
        // HashMap's iteration order.
        var s2 = ""
        atUsers.forEach { entry ->
            if (!s2.contains(entry.toString())) {
                s2 = "$s2,${entry.value}"
            }
        }
        // Cleared here so that the next message starts with no mentions, even when this one
        // carried some.
        atUsers.clear()

        // This provisional seq is the highest seq known locally: the lack record's maxSeq if one
        // exists, else the latest stored seq. sendMsg replaces it with the server's seq, and
        // markSendFailed recomputes it the same way.
        val lackHistoryInfo = lackChatDao.getLackInfo(groupId)
        val latestSeq = if (lackHistoryInfo == null) {
            chatHistoryDao.getLatestSeq(groupId)
        } else {
            lackHistoryInfo.maxSeq
        }

        // Only the quoted message's ids and file fields are copied into the new row. Content and
        // type come from the arguments.
        val chatHistoryInfo = ChatHistoryInfo(
            groupId = groupId,
            chatContent = s,
            contentType = i,
            refChatContentId = replyInfo?.serviceMessageId ?: "",
            atUserId = s2.substring(0, s2.length - 0),
            fileId = replyInfo?.fileId ?: -1,
            fileUrl = replyInfo?.fileUrl ?: "",
            fileSize = replyInfo?.fileSize ?: "",
            fileType = replyInfo?.fileType ?: "",
            seq = latestSeq
        )

        // RIGHT_MSG is also what onLongClick compares against to tell the popup the row is the
        // user's own.
        chatHistoryInfo.itemViewType = ChatHistoryType.RIGHT_MSG.ordinal
        // Clearing the input makes aitWatcher report a length of 0, which hides and disables the
        // send button.
        binding.inputEdit.setText("")
        chatHistoryMsgAdapter.addData(0, chatHistoryInfo)
        binding.recyclerView.scrollToPosition(0)
        return chatHistoryInfo
    }

    override fun initPreferences() {
        if (SpUtils.getInt("theme") != 1) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            window.statusBarColor = Color.TRANSPARENT
        }
        setContentView(binding.root)
        val decorView = findViewById<View>(android.R.id.content)
        // Reads the top system-bar inset on the first inset dispatch and passes it to
        // PaddingHelper together with a ChatScrollListener. The insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(decorView) { view, windowInsetsCompat ->
            val topInset = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars()).top
            PaddingHelper.with(this@GroupChatActivity)
                .setTopInset(topInset)
                .setListener(ChatScrollListener(this@GroupChatActivity))
            // Removing the listener means the inset is applied only once; later inset changes are
            // not passed on.
            ViewCompat.setOnApplyWindowInsetsListener(view, null)
            windowInsetsCompat
        }
    }

    private fun addMsgListener() {
        // Starts the shared socket connection only when it is not already up, so returning to the
        // chat does not open a second one.
        if (!GroupWebSocketManager.getInstance2().isConnected()) {
            GroupWebSocketManager.getInstance2().initConnection()
        }
        // Cleared before adding, so a second call replaces the subscriptions instead of handling
        // every message twice.
        socketDisposables.clear()
        socketDisposables.add(
            GroupWebSocketManager.getInstance2().messageObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribe { message ->
                    chatPopMenu.dismiss()
                    updateSeq(message.seq)
                    // updateSeq has already run for this message. Messages whose device id equals
                    // this device's are then skipped, since sending already put their rows on
                    // screen.
                    if (message.device == DeviceInfo.getDeviceId()) {
                        return@subscribe
                    }
                    subSocket(message)
                }
        )

        socketDisposables.add(
            GroupWebSocketManager.getInstance2().connectionObservable.subscribe { }
        )
    }

    internal fun showNotice() {
        // Asks for the announcement bar of this group only. The loop stops at the first entry with
        // this groupId, and shows it only when unread and not empty.
        GroupApi.getAnnouncementTopbar(intArrayOf(groupId)).subscribe({
            if (it.success() && it.data != null && it.data.size > 0) {
                for (data in it.data) {
                    if (data.group_id == groupId) {
                        if (data.isNotRead() && data.announcement_content != "") {
                            // Strips the leading announcement tag line and every newline, so the
                            // text fits the one-line notice view.
                            val str = data.announcement_content.replace("[群公告]\\\n", "").replace("\n", "")
                            binding.noticeText.text = str
                            binding.noticeText.visibility = android.view.View.VISIBLE
                        }
                        break
                    }
                }
            }
        }) {
            it.printStackTrace()
        }
    }

    private fun checkResult() {
        // Every subscription made here goes into busDisposables, so onDestroy clears them all.
        // initData calls this only when isLocal is false.
        val photoMsgBus = RxBus.getDefault()
            .toObservable(PhotoViewPagerActivity.PhotoMsgBus::class.java)
            .subscribe { bus ->
                val histories = chatHistoryDao.getHistory(groupId, 102)
                // Scans the rows returned by getHistory(groupId, 102) for the serviceMessageId the
                // viewer sent. When several match, the last one wins.
                var chatHistoryInfo: ChatHistoryInfo? = null
                histories.forEach {
                    if (it.serviceMessageId == bus.msgId) {
                        chatHistoryInfo = it
                    }
                }

                if (chatHistoryInfo == null) {
                    ToastUtils.show("消息不存在")
                    return@subscribe
                }

                // Forward opens the share search for the row. Locate starts a new local-mode chat
                // positioned on it. Delete removes it from the adapter and then from the database.
                if (bus.type == PhotoViewPagerActivity.TYPE_FORWARD) {
                    ChatShareSearchActivity.start(this, chatHistoryInfo!!.messageId)
                } else if (bus.type == PhotoViewPagerActivity.TYPE_LOCATE) {
                    val intent = Intent(this, GroupChatActivity::class.java)
                    if (pendingRefresh) {
                        pendingRefresh = false
                    }
                    intent.putExtra("groupId", groupId)
                    intent.putExtra("isLocal", true)
                    intent.putExtra("messageId", chatHistoryInfo!!.messageId)
                    startActivity(intent)
                } else if (bus.type == PhotoViewPagerActivity.TYPE_DELETE) {
                    // Removes only the first adapter row whose messageId matches. The database
                    // delete then runs in the background by serviceMessageId.
                    var pos = 0
                    for (data in chatHistoryMsgAdapter.data) {
                        if (data.messageId == chatHistoryInfo!!.messageId) {
                            chatHistoryMsgAdapter.remove(pos)
                            break
                        }
                        pos++
                    }
                    chatHistoryMsgAdapter.notifyDataSetChanged()

                    GlobalScope.launch {
                        chatHistoryDao.deleteByServiceMessageId(chatHistoryInfo!!.serviceMessageId)
                    }
                }
            }

        // Plain string events: "DelFile" and "Clear" reload the recent rows, one containing
        // "refMessage" reloads a larger window, and one containing "readGroupNotice" hides the
        // notice bar.
        val staleMessageBus = RxBus.getDefault()
            .toObservable(String::class.java)
            .subscribe { it ->
                if (it == "DelFile" || it == "Clear") {
                    loadMessages()
                } else if (it.contains("refMessage")) {
                    // Reloads 100 more rows than are loaded now, so with 60 loaded it asks for
                    // 160, and the user keeps the history already scrolled into.
                    val histories = chatHistoryDao.getRecent(groupId, chatHistoryMsgAdapter.data.size + 100)
                    GlobalScope.launch(Dispatchers.Main) {
                        chatHistoryMsgAdapter.setNewData(histories)
                    }
                } else if (it.contains("readGroupNotice")) {
                    binding.noticeText.visibility = android.view.View.GONE
                }
            }

        // Looks the row up by seq using the event's msgId. It is shown at the top only when it
        // belongs to this group.
        val chatMessageBus = RxBus.getDefault()
            .toObservable(MsgBus::class.java)
            .subscribe { it ->
                val chatHistoryInfo = chatHistoryDao.getBySeq(it.msgId)
                if (chatHistoryInfo != null && chatHistoryInfo.groupId == groupId) {
                    chatHistoryMsgAdapter.addData(0, chatHistoryInfo)
                }
            }

        busDisposables.add(photoMsgBus)
        busDisposables.add(staleMessageBus)
        busDisposables.add(chatMessageBus)
    }

    override fun initListeners() {
        // itemCount - (itemCount - lastReadPosition) is just lastReadPosition. With 40 unread and
        // 40 rows loaded, it jumps to index 39; with 60 rows, it jumps to 40. For 30 or fewer
        // unread, it scrolls smoothly instead.
        binding.newMsgTip.setOnClickListener {
            if (lastReadPosition > 30) {
                if (chatHistoryMsgAdapter.data.size == chatHistoryMsgAdapter.itemCount - (chatHistoryMsgAdapter.itemCount - lastReadPosition)) {
                    binding.recyclerView.scrollToPosition(chatHistoryMsgAdapter.data.size - 1)
                } else {
                    binding.recyclerView.scrollToPosition(chatHistoryMsgAdapter.itemCount - (chatHistoryMsgAdapter.itemCount - lastReadPosition))
                }
            } else {
                binding.recyclerView.smoothScrollToPosition(chatHistoryMsgAdapter.itemCount - (chatHistoryMsgAdapter.itemCount - lastReadPosition))
            }
            binding.newMsgTip.visibility = View.GONE
            // Resetting to 0 keeps the scroll listener from showing the tip again.
            lastReadPosition = 0
        }

        // Menu actions are chosen by the item title. Each one needs a selectedInfo set by
        // onLongClick, and fast double taps are dropped.
        chatPopMenu.setOnItemClickListener { adapter, _, position ->
            if (DoubleUtils.isFastDoubleClick()) {
                return@setOnItemClickListener
            }
            if (adapter.data[position] is ChatPopMenuInfo && selectedInfo != null) {
                val info = adapter.data[position] as ChatPopMenuInfo
                // Dismissing also fires the dismiss listener below, which destroys the text
                // selection helper.
                chatPopMenu.dismiss()
                when (info.title) {
                    "删除" -> {
                        // The row is deleted only after the user confirms. The database delete
                        // runs in the background, and the adapter row is removed on Main
                        // afterwards.
                        val confirmDialog = MessageDialog3(this, "是否删除该条消息？")
                        confirmDialog.setConfirmButton("确定") {
                            confirmDialog.dismiss()
                            // selectedInfo is read when the coroutine runs. If it is null by then,
                            // nothing is deleted.
                            GlobalScope.launch {
                                val deleted = selectedInfo ?: return@launch
                                chatHistoryDao.deleteByServiceMessageId(deleted.serviceMessageId)
                                withContext(Dispatchers.Main) {
                                    chatHistoryMsgAdapter.data.remove(deleted)
                                    chatHistoryMsgAdapter.notifyDataSetChanged()
                                    selectedInfo = null
                                }
                            }
                        }
                        confirmDialog.setCancelButton("取消") {
                            confirmDialog.dismiss()
                            selectedInfo = null
                        }
                        confirmDialog.show()
                    }
                    "复制" -> {
                        // Copies selectedText, the part picked with the selection helper, not the
                        // full chatContent.
                        StringUtils.copyText(this, selectedText)
                        ToastUtils.show("已复制")
                        selectedInfo = null
                    }
                    "引用" -> {
                        // Quoting is blocked while banned, because it fills the input and adds a
                        // mention.
                        if (isBanned) {
                            return@setOnItemClickListener
                        }
                        // The reply bar shows the author and a label chosen from contentType; any
                        // type other than 102 or 105 shows the text itself. Quoting also mentions
                        // the author, so buildMessage puts their id in atUserId.
                        binding.replyLayout.visibility = View.VISIBLE
                        when (selectedInfo!!.contentType) {
                            102 -> binding.replyText.text = selectedInfo!!.userName + ":[图片]"
                            105 -> binding.replyText.text = selectedInfo!!.userName + ":[文件]"
                            else -> binding.replyText.text = selectedInfo!!.userName + ":" + selectedInfo!!.chatContent
                        }
                        replyInfo = selectedInfo
                        mentionUser(replyInfo!!.userName, replyInfo!!.userId)
                        ActivityUtils.showKeyboard(this, binding.inputEdit)
                        selectedInfo = null
                    }
                    "撤回" -> {
                        // Only the server is asked to revoke; the row is not changed here. On
                        // failure selectedInfo is kept and a toast is shown.
                        GroupApi.revokeMessage(selectedInfo!!.serviceMessageId)
                            .subscribe({
                                selectedInfo = null
                            }, {
                                it.printStackTrace()
                                ToastUtils.show("撤回失败")
                            })
                    }
                    "转发" -> {
                        ChatShareSearchActivity.start(this, selectedInfo!!.messageId)
                        selectedInfo = null
                    }
                }
            }
        }

        // The selection helper exists only for the menu opened on a TextView, so it is destroyed
        // whenever the menu closes.
        chatPopMenu.setOnDismissListener {
            if (textHelper != null) {
                textHelper!!.destroy()
                textHelper = null
            }
        }

        // Dropping the quote clears replyInfo. Any mention already inserted for the author stays
        // in atUsers.
        binding.replyClose.setOnClickListener {
            binding.replyLayout.visibility = View.GONE
            binding.replyText.text = ""
            replyInfo = null
        }

        binding.backButton.setOnClickListener {
            finish()
        }

        // groupResult is null until loadGroupInfo succeeds, so the settings screen may receive
        // null.
        binding.settingButton.setOnClickListener {
            GroupSetActivity.start(this, groupId, groupResult)
        }

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, i: Int) {
                super.onScrollStateChanged(recyclerView, i)
                // Only the first drag after userScrolling was set hides the keyboard; the flag is
                // cleared right away.
                if (i == RecyclerView.SCROLL_STATE_DRAGGING && userScrolling) {
                    userScrolling = false
                    ActivityUtils.hideKeyboard(this@GroupChatActivity, binding.inputEdit)
                }
                // Reaching the idle state is what allows a scroll load, since isLoadingMore starts
                // true.
                if (i == RecyclerView.SCROLL_STATE_IDLE) {
                    isLoadingMore = false
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, i: Int, i2: Int) {
                super.onScrolled(recyclerView, i, i2)
                // Older rows load once the last visible position reaches the last 18 items. For
                // example, with 60 loaded that happens at 42 or above. canLoadMore is cleared
                // before launching, so repeated scroll callbacks start only one load.
                if (lManager.findLastVisibleItemPosition() >= chatHistoryMsgAdapter.data.size - 18 && canLoadMore && !isLoadingMore) {
                    canLoadMore = false
                    GlobalScope.launch {
                        addChatHistory()
                    }
                }
                // Positions grow upward in this reversed list, so reaching lastReadPosition means
                // the oldest unread row is fully visible. The tip is then hidden and the counter
                // reset.
                if (lManager.findLastCompletelyVisibleItemPosition() >= lastReadPosition && binding.newMsgTip.visibility == android.view.View.VISIBLE) {
                    binding.newMsgTip.visibility = android.view.View.GONE
                    lastReadPosition = 0
                }

                // While more than 10 unread rows are still above the view, the tip is shown 50 ms
                // later with the count.
                if (lastReadPosition > 0 && lManager.findLastCompletelyVisibleItemPosition() < lastReadPosition && lastReadPosition > 10) {
                    Handler().postDelayed({
                        binding.newMsgTip.visibility = View.VISIBLE
                        binding.newMsgTip.text = "${lastReadPosition}条新消息"
                    }, 50)
                }
            }
        })

        aitWatcher.setListener(object : AitListener {
            override fun onAtTriggered() {
                // The member picker opens only when the server result says members are not hidden.
                // With no result yet, typing @ opens nothing.
                if (groupResult?.data?.hide_member == false) {
                    groupUserDialog!!.showWithRefresh()
                }
            }

            // Clears size - 1 characters from position: with position 4 and size 5, it replaces 4
            // to 8, which removes four characters.
            override fun onAtSegmentDeleted(position: Int, size: Int) {
                binding.inputEdit.editableText.replace(position, position + size - 1, "")
            }

            // Changes the send button only when the input moves between empty and non-empty. This
            // is also what re-enables the button after a send disabled it.
            override fun onTextLengthChanged(size: Int) {
                if (binding.inputEdit.length() <= 0 && binding.sendButton.visibility == android.view.View.VISIBLE) {
                    binding.sendButton.visibility = android.view.View.GONE
                    binding.sendButton.isEnabled = false
                } else if (binding.inputEdit.length() > 0 && binding.sendButton.visibility == android.view.View.GONE) {
                    binding.sendButton.visibility = android.view.View.VISIBLE
                    binding.sendButton.isEnabled = true
                }
            }

            // When isMention is false, the typed "@" just before position is replaced, so "hi @"
            // with position 4 becomes "hi @Ann" as one colored span. For a mention, the name is
            // inserted at position as given.
            override fun onAtInserted(name: String, position: Int, size: Int, isMention: Boolean) {
                val atName = if (isMention) {
                    name
                } else {
                    "@$name"
                }
                val spanString = createAtSpan(atName)
                // After inserting, the cursor moves to the end of the input and the keyboard is
                // shown.
                binding.inputEdit.editableText.replace(if (isMention) position else position - 1, position, spanString)
                binding.inputEdit.setFocusable(true)
                binding.inputEdit.setSelection(binding.inputEdit.text.length)
                ActivityUtils.showKeyboard(this@GroupChatActivity, binding.inputEdit)
            }
        })

        binding.inputEdit.addTextChangedListener(aitWatcher)
        // The last height is kept in the view's tag. The list is scrolled by the absolute change,
        // so 800 to 500 scrolls by 300. On the first layout the tag is null, so it scrolls by the
        // full height.
        binding.contentLayout.viewTreeObserver.addOnGlobalLayoutListener {
            val lastHeight = if (binding.contentLayout.tag == null) 0 else binding.contentLayout.tag as Int
            val height = binding.contentLayout.height
            val offset = if (lastHeight < height) height - lastHeight else lastHeight - height
            binding.recyclerView.smoothScrollBy(0, offset)
            binding.contentLayout.tag = height
        }

        // Callbacks from the message rows. Each one either opens a screen or changes the input,
        // the adapter or the stored rows.
        chatHistoryMsgAdapter.setListener(object : ChatItemListener {
            // A shared image opens alone, using refChatContentId. Otherwise every row returned by
            // getMessagesInRange(groupId, 102) becomes a page, and the viewer starts at the
            // clicked one, or at page 0 if it is not found.
            override fun onImageClick(i: Int, info: ChatHistoryInfo, isShare: Boolean) {
                if (isShare) {
                    val photo = PhotoViewPagerActivity.PhotoMsgBus(0, 0, info.refChatContentId, info.chatContent)
                    PhotoViewPagerActivity.launchPhotoMsgs(this@GroupChatActivity, arrayListOf(photo), "", 0, true, true)
                    return
                }
                val imageHistories = chatHistoryDao.getMessagesInRange(groupId, 102)
                var preViewPos = 0
                val photos = ArrayList<PhotoViewPagerActivity.PhotoMsgBus>()
                var index = 0
                imageHistories.forEach {
                    if (info.serviceMessageId == it.serviceMessageId) {
                        preViewPos = index
                    }
                    photos.add(PhotoViewPagerActivity.PhotoMsgBus(0, 0, it.serviceMessageId, it.chatContent))
                    index++
                }

                // Set before the viewer opens; the locate event in checkResult clears it.
                pendingRefresh = true
                PhotoViewPagerActivity.launchPhotoMsgs(this@GroupChatActivity, photos, "", preViewPos, true, isLocal)
            }

            // Copies the fields into a new row, removes the old row from the adapter and from the
            // database by serviceMessageId, then the copy is added back at the top and
            // insertMsg stores and sends it.
            override fun reSendMessage(info: ChatHistoryInfo, i: Int) {
                // The copy keeps the old seq; the new messageId comes from insertMsg's database
                // insert, and sendMsg replaces the seq with the server's.
                if (isBanned) return
                val id = info.serviceMessageId
                val newInfo = ChatHistoryInfo(
                    info.groupId,
                    info.chatContent,
                    info.contentType,
                    info.refChatContentId,
                    info.atUserId,
                    info.fileId,
                    info.fileUrl,
                    info.fileSize,
                    info.fileType,
                    info.seq
                )
                newInfo.itemViewType = ChatHistoryType.RIGHT_MSG.ordinal
                chatHistoryMsgAdapter.data.remove(info)
                chatHistoryMsgAdapter.notifyDataSetChanged()
                GlobalScope.launch(Dispatchers.IO) {
                    chatHistoryDao.deleteByServiceMessageId(id)
                    withContext(Dispatchers.Main) {
                        chatHistoryMsgAdapter.addData(0, newInfo)
                        binding.recyclerView.scrollToPosition(0)
                        insertMsg(newInfo)
                    }
                }
            }

            // Tapping the list closes the more panel if it is open.
            override fun onListClick() {
                if (binding.morePanel.visibility == android.view.View.VISIBLE) {
                    binding.morePanel.visibility = android.view.View.GONE
                }
            }

            override fun onFileClick(i: Int, info: ChatHistoryInfo) {
                CheckFileActivity.start(this@GroupChatActivity, info.fileUrl, info.fileType, info.chatContent)
            }

            // Ignored while banned. Otherwise the text replaces the input and the cursor moves to
            // its end.
            override fun reEdit(msg: String) {
                if (isBanned) return
                binding.inputEdit.setText(msg)
                binding.inputEdit.setSelection(binding.inputEdit.length())
            }

            // Remembers the row for the menu actions and tells the menu whether the row is the
            // user's own. A TextView also gets a selection helper whose picks go to selectedText.
            override fun onLongClick(view: View, info: ChatHistoryInfo, position: Int) {
                selectedPosition = position
                chatPopMenu.setAnchorView(view)
                selectedInfo = info
                chatPopMenu.show(view, info.itemViewType == ChatHistoryType.RIGHT_MSG.ordinal, view.height, info)
                if (view is TextView) {
                    textHelper = SelectableTextHelper.Builder(view, info.itemViewType == ChatHistoryType.RIGHT_MSG.ordinal).build()
                    textHelper?.setSelectListener {
                        selectedText = it.toString()
                    }
                }
            }

            // Ignored while banned. Otherwise it mentions the row's author through the same path
            // as quoting.
            override fun onMention(name: String, userId: Int) {
                if (isBanned) return
                mentionUser(name, userId)
            }
        })

        // Opening the panel first hides the keyboard. The panel is shown 100 ms later, and the
        // list is scrolled back to the newest row both before and after.
        binding.moreButton.setOnClickListener {
            if (binding.morePanel.visibility == View.GONE) {
                binding.recyclerView.post {
                    binding.recyclerView.scrollToPosition(0)
                }
                ActivityUtils.hideKeyboard(this, binding.inputEdit)
                Handler().postDelayed({
                    binding.morePanel.visibility = View.VISIBLE
                    binding.recyclerView.scrollToPosition(0)
                }, 100)
            } else {
                binding.morePanel.visibility = View.GONE
            }
        }

        // The album result comes back in onActivityResult as request 4132.
        binding.albumButton.setOnClickListener {
            Utils.selectPhoto(this)
        }

        // Only the photo path is stored here. The upload and the message happen in
        // onActivityResult for request 99.
        binding.cameraButton.setOnClickListener {
            Utils.takePhotoStream(this).subscribe { path ->
                pendingFilePath = path
            }
        }

        // Disabled first to block repeated taps. buildMessage re-enables it only for blank input;
        // otherwise it comes back when the input becomes non-empty again.
        binding.sendButton.setOnClickListener {
            binding.sendButton.isEnabled = false
            insertMsg(buildMessage(binding.inputEdit.text.toString(), 101))
        }

        binding.noticeText.setOnClickListener {
            GroupNoticeActivity.start(this, groupId, "")
        }
    }

    /**
     * Messages for other groups only update the badge, with counts above 99 shown as "99+". A
     * message for this group reloads the recent rows from the database on Main.
     */
    private fun subSocket(message: Message) {
        if (message.group_id != groupId) {
            unreadCount++
            if (unreadCount > 0) {
                binding.unreadCountText.visibility = View.VISIBLE
                if (unreadCount > 99) {
                    binding.unreadCountText.text = "99+"
                } else {
                    binding.unreadCountText.text = unreadCount.toString()
                }
            }
            return
        }
        GlobalScope.launch {
            withContext(Dispatchers.Main) {
                loadMessages()
            }
        }
    }

    /**
     * Every stored row of this group still marked SEND_LOADING is sent again through sendMsg when
     * the screen starts.
     */
    private fun resendLoading() {
        val loadings = chatHistoryDao.getBySendStatus(groupId, MsgSendType.SEND_LOADING.ordinal)
        if (loadings.size > 0) {
            loadings.forEach {
                sendMsg(it)
            }
        }
    }

    /**
     * Finds the highest known seq from the lack record, or else from the latest stored row. Only a
     * seq exactly one higher is saved through chatHistoryTask: with max 41, seq 42 is saved and
     * seq 44 is not.
     */
    private fun updateSeq(seq: Long) {
        val lackHistoryInfo = lackChatDao.getLackInfo(groupId)
        val maxSeq = if (lackHistoryInfo != null) {
            lackHistoryInfo.maxSeq
        } else {
            chatHistoryDao.getLatestSeq(groupId)
        }

        println("当前maxSeq=${maxSeq}, 消息Seq = ${seq}")
        if (maxSeq + 1 == seq) {
            GlobalScope.launch {
                chatHistoryTask.saveLackInfo(seq)
            }
        }
    }

    /**
     * Colors the whole mention string with one span.
     */
    private fun createAtSpan(s: String): SpannableString {
        val spanString = SpannableString(s)
        val color: Int = resources.getColor(R.color.c_396BF5)
        val span = ForegroundColorSpan(color)
        // SPAN_EXCLUSIVE_EXCLUSIVE means text typed right before or after the mention does not
        // take its color.
        spanString.setSpan(span, 0, s.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spanString
    }

    /**
     * A null from buildMessage, which means blank input, is ignored.
     */
    internal fun insertMsg(info: ChatHistoryInfo?) {
        if (info == null) return
        GlobalScope.launch(Dispatchers.IO) {
            // The database insert returns the row id. That id becomes messageId, which sendMsg
            // sends as the client id and which updateSendStatus later uses to find the row.
            info.messageId = chatHistoryDao.insert(info)
            withContext(Dispatchers.Main) {
                sendMsg(info)
            }
        }
    }

    /**
     * Loads the newest lastReadPosition + 30 rows, so 12 unread gives 42, and all unread rows
     * appear together with some read context.
     */
    private fun loadMessages(init: Boolean = false) {
        messages.clear()
        val list = chatHistoryDao.getRecent(groupId, lastReadPosition + 30)
        messages.addAll(list)
        chatHistoryMsgAdapter.setNewData(messages)
        // Only the first load scrolls to the newest row, after 50 ms.
        if (init) {
            binding.recyclerView.postDelayed({
                binding.recyclerView.scrollToPosition(0)
            }, 50)
        }
    }

    /**
     * Reads the extras and fills the screen from the database. It then opens the member dialog,
     * loads the group from the server, subscribes to events and the socket, resends pending rows
     * and fetches the notice.
     */
    override fun initData() {
        groupId = intent.getIntExtra("groupId", -1)
        messageId = intent.getLongExtra("messageId", -1)
        isLocal = intent.getBooleanExtra("isLocal", false)

        // Without a groupId extra, the group comes from the group_id query parameter of the
        // intent's data, and a separate ChatHistoryTask runs addAllMessage.
        if (groupId == -1 && intent.data!!.getQueryParameter("group_id") != null && intent.data!!.getQueryParameter("group_id") != "") {
            groupId = intent.data!!.getQueryParameter("group_id")!!.toInt()
            ChatHistoryTask().addAllMessage()
        }

        lastReadPosition = chatHistoryDao.getUnreadCount(groupId)
        unreadCount = chatHistoryDao.getOtherUnreadCount(groupId)

        // Must be started before addMsgListener, because every socket message goes through
        // updateSeq, which uses this task.
        chatHistoryTask = ChatHistoryTask()
        chatHistoryTask.start(this, groupId)

        // The stored group fills the title and the do-not-disturb icon at once; loadGroupInfo
        // overwrites both from the server.
        val groupInfo = groupDao.getGroup(groupId)
        if (groupInfo != null) {
            binding.titleText.text = groupInfo!!.groupName
            binding.disturbIcon.visibility = if (groupInfo!!.isDisturb) View.VISIBLE else View.GONE
        }

        // The row is looked up by seq using messageId. After a normal load, the list scrolls to it
        // only if it falls inside the loaded window.
        if (messageId != -1L) {
            GlobalScope.launch {
                val info = chatHistoryDao.getBySeq(messageId)
                withContext(Dispatchers.Main) {
                    loadMessages()
                    val position = chatHistoryMsgAdapter.data.indexOfFirst { it.messageId == info?.messageId }
                    if (position >= 0) {
                        binding.recyclerView.scrollToPosition(position)
                    }
                }
            }
        } else {
            loadMessages(true)
        }

        // Members the user selects are added to atUsers and inserted into the input through the
        // watcher.
        groupUserDialog = DialogGroupUser(this, groupUsers, groupId)
        groupUserDialog!!.setSelectCallback(object : SelectCallback {
            override fun onSelected(data: ArrayList<GroupUserInfo>, position: Int) {
                data.forEach {
                    if (it.isSelect) {
                        atUsers.put(it.userName, it.userId)
                        aitWatcher.insertMember(it.id.toString(), it.userName)
                    }
                }
            }
        })

        // 群成员
        GlobalScope.launch {
            // The shared list is cleared and refilled from the database on a background thread.
            groupUsers.clear()
            val list = groupUserDao.getGroupUsers(groupId)
            groupUsers.addAll(list)
            withContext(Dispatchers.Main) {
                // The server's members, when they came first, are newer than this stored copy.
                if (groupResult?.data?.members == null) groupUserDialog?.setUserList(groupUsers)
            }
        }

        // Shows the badge for other groups' unread messages at once, with the same 99+ cap that
        // subSocket uses.
        if (unreadCount > 0) {
            binding.unreadCountText.visibility = View.VISIBLE
            if (unreadCount > 99) {
                binding.unreadCountText.text = "99+"
            } else {
                binding.unreadCountText.text = unreadCount.toString()
            }
        }

        // With no lack record yet, the latest stored seq is saved as the starting point that
        // updateSeq and buildMessage read later.
        val lackHistoryInfo = lackChatDao.getLackInfo(groupId)
        var maxSeq = 0L
        if (lackHistoryInfo == null) {
            maxSeq = chatHistoryDao.getLatestSeq(groupId)
            GlobalScope.launch {
                chatHistoryTask.saveLackInfo(maxSeq)
            }
        }

        // Runs after the stored data is shown, so the server result replaces the title, the member
        // list and the ban state.
        loadGroupInfo()
        if (!isLocal) {
            checkResult()
        }
        addMsgListener()
        resendLoading()
        showNotice()
    }

    /**
     * Builds the chat background and sets up the popup menu and the list, which initListeners
     * needs.
     */
    override fun initView() {
        val menuRoot = ThreeTextBinding.inflate(layoutInflater)
        val userInfoResult = UserInfoManager.INS().get() as UserInfoResult
        // The background text is the account's phone number or email followed by the user id, or
        // only the user id when both are empty.
        val phone = if (userInfoResult.data.user.cellphone != "") {
            userInfoResult.data.user.cellphone + " " + userInfoResult.data.user.user_id
        } else if (userInfoResult.data.user.email != "") {
            userInfoResult.data.user.email + " " + userInfoResult.data.user.user_id
        } else {
            userInfoResult.data.user.user_id
        }

        menuRoot.abcText.text = phone.toString()
        menuRoot.defText.text = phone.toString()
        menuRoot.ghiText.text = phone.toString()
        // The three-text layout is drawn to a bitmap that becomes the chat background.
        val bitmap: Bitmap = BitmapUtils.viewToBitmap(menuRoot.root, this)

        // 将 Bitmap 转换为 BitmapDrawable
        val drawable = BitmapDrawable(resources, bitmap)
        // CLAMP across and REPEAT down: the bitmap spans the width once and is tiled vertically.
        drawable.setTileModeXY(Shader.TileMode.CLAMP, Shader.TileMode.REPEAT)
        drawable.setDither(true)
        binding.chatBackground.setBackgroundDrawable(drawable)

        chatPopMenu = ChatPopMenu(this, ArrayList())
        lManager = LinearLayoutManager(this)
        // reverseLayout puts index 0 at the bottom, and stackFromEnd keeps a short list anchored
        // there.
        lManager.reverseLayout = true
        lManager.stackFromEnd = true
        // Transparent 20-pixel dividers add space between rows.
        binding.recyclerView.addItemDecoration(DividerDecoration(this@GroupChatActivity).setColor(ColorUtils2.getColor(R.color.transparent)).setHeight(20))
        binding.recyclerView.layoutManager = lManager
        binding.recyclerView.adapter = chatHistoryMsgAdapter

        // page is 1, so one older batch is loaded per tap. It runs on Main, so the database query
        // in addChatHistory runs there too.
        binding.loadMoreButton.setOnClickListener {
            var page = 1
            CoroutineScope(Dispatchers.Main).launch {
                repeat(page) {
                    addChatHistory()
                }
            }
        }

        // An empty click listener makes the mask consume touches, so the input under it cannot be
        // used while it is visible.
        binding.muteMask.setOnClickListener { }
    }

    /**
     * Keeps the server result for the settings button and the member picker, and sets the ban
     * state. A group status of 4 shows the mute mask.
     */
    internal fun loadGroupInfo() {
        GroupApi.getGroupInfo(groupId)
            .subscribe( { res ->
                groupResult = res
                if (res.data.status == 4) {
                    binding.muteMask.visibility = View.VISIBLE
                    isBanned = true
                }
                // Only members with userStatus 1 go to the picker. The full list is stored in the
                // database.
                if (res.success() && res.data.members != null) {
                    val list = GroupUserInfo.getGroupUserInfoList(res.data.members, groupId)
                    val showList = ArrayList<GroupUserInfo>()
                    list.forEach {
                        if (it.userStatus == 1) {
                            showList.add(it)
                        }
                    }

                    // Only the current user's own entry is checked. A mute sets the ban, and
                    // role_level 60 or 100 clears it afterwards; because that check comes second,
                    // it overrides both a mute and group status 4.
                    for (member in res.data.members) {
                        val userId = UserInfoManager.INS().userId
                        if (userId == null || member.user_id != userId.toInt()) {
                            continue
                        }
                        if (member.is_muted == 1) {
                            binding.muteMask.visibility = View.VISIBLE
                            isBanned = true
                        }
                        if (member.role_level == 60 || member.role_level == 100) {
                            binding.muteMask.visibility = View.GONE
                            isBanned = false
                        }
                        break
                    }
                    // The server's members replace the stored copy that initData gave the dialog.
                    groupUserDialog!!.setUserList(showList)

                    if (list.size > 0) {
                        GlobalScope.launch {
                            groupUserDao.insertAll(list)
                        }
                    }

                    binding.titleText.text = res.data.group_name
                    binding.disturbIcon.visibility = if (res.data.recvMsgOpt == 2) View.VISIBLE else View.GONE
                } else {
                    // When the error text says the user was removed from the group, the screen
                    // closes. The error text is shown as a toast either way.
                    if (res.error_desc.contains("移出群聊")) {
                        GlobalScope.launch {
                            withContext(Dispatchers.Main) {
                                finish()
                            }
                        }
                    }
                    ToastUtils.show(res.error_desc)
                }
            }) {
                it.printStackTrace()
                ToastUtils.show("获取群信息失败")
            }
    }

    // Removes the optimistic row of an image whose upload failed; uploadImage has already told the
    // user.
    private fun dropUnsent(info: ChatHistoryInfo?) {
        if (info == null) return
        chatHistoryMsgAdapter.data.remove(info)
        chatHistoryMsgAdapter.notifyDataSetChanged()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 4132 carries the album selection and only its first
        // path is used. Request 99 uses pendingFilePath set by the camera.
        if (resultCode == RESULT_OK) {
            if (requestCode != 99) {
                if (requestCode == 4132 && data != null) {
                    val selectList = data.getStringArrayListExtra("selected_result")
                    if (selectList != null && selectList.size > 0) {
                        // The row is shown before the upload starts. Success stores and sends it
                        // through insertMsg, and failure removes it with dropUnsent.
                        val chatHistoryInfo = buildMessage(selectList[0], 102)
                        Utils.uploadImage(this, selectList[0])
                            .subscribe({
                                insertMsg(chatHistoryInfo)
                            }, {
                                it.printStackTrace()
                                dropUnsent(chatHistoryInfo)
                            })
                    }
                }
                return
            }

            if (pendingFilePath != "") {
                val chatHistoryInfo = buildMessage(pendingFilePath, 102)
                Utils.uploadImage(this, pendingFilePath)
                    .subscribe({
                        insertMsg(chatHistoryInfo)
                    }, {
                        it.printStackTrace()
                        dropUnsent(chatHistoryInfo)
                    })
            }
        }
    }

    /**
     * Clearing busDisposables also drops pending sendMsg requests, since they are added to the
     * same composite.
     */
    override fun onDestroy() {
        super.onDestroy()
        busDisposables.clear()
        socketDisposables.clear()
        chatHistoryTask.stop()
    }

    /**
     * The group is marked read locally when the screen pauses and resumes, and on pause the
     * announcement is also reported read to the server.
     */
    override fun onPause() {
        super.onPause()
        chatHistoryDao.clearUnread(groupId)
        GroupApi.readAnnouncement(groupId)
            .subscribe({ }) {
                it.printStackTrace()
            }
    }

    override fun onRestart() {
        super.onRestart()
    }

    override fun onResume() {
        super.onResume()
        chatHistoryDao.clearUnread(groupId)
    }

    /**
     * Records the failure under the local id. serviceMessageId becomes messageId as text, so 57
     * gives "57", which lets delete and resend find the row by serviceMessageId. The seq is the
     * highest one known locally.
     */
    private fun markSendFailed(info: ChatHistoryInfo) {
        val lackHistoryInfo = lackChatDao.getLackInfo(groupId)
        var seq = if (lackHistoryInfo == null) {
            chatHistoryDao.getLatestSeq(groupId)
        } else {
            lackHistoryInfo.maxSeq
        }

        groupDao.updateLastMessage(groupId, info.messageId, info.sendTime)
        chatHistoryDao.updateSendStatus(MsgSendType.FAIL.ordinal, info.messageId, info.messageId.toString(), seq)
        // The in-memory row is updated to match the database, so the adapter shows the failed
        // state without a reload.
        info.serviceMessageId = info.messageId.toString()
        info.seq = seq
        info.sendStatus = MsgSendType.FAIL.ordinal
        if (replyInfo != null) {
            binding.replyLayout.visibility = android.view.View.GONE
            binding.replyText.setText("")
            replyInfo = null
        }
        chatHistoryMsgAdapter.notifyDataSetChanged()
    }

    /**
     * Sends the row with its local messageId as the client id. On success the server id and seq
     * replace the provisional values in the database, the group's last message and the row itself;
     * a failed result or an error calls markSendFailed.
     */
    internal fun sendMsg(chatHistoryInfo: ChatHistoryInfo) {
        val disposable = GroupApi
            .sendMessage(chatHistoryInfo.chatContent, chatHistoryInfo.contentType, chatHistoryInfo.messageId.toString(),
            chatHistoryInfo.atUserId, chatHistoryInfo.groupId, chatHistoryInfo.refChatContentId)
            .subscribe({ groupSendMsgResult ->
                if (groupSendMsgResult.success()) {
                    groupDao.updateLastServerMessage(groupId, groupSendMsgResult.data.server_msg_id, chatHistoryInfo.sendTime)
                    chatHistoryDao.updateSendStatus(MsgSendType.SUCCESS.ordinal, chatHistoryInfo.messageId,
                        groupSendMsgResult.data.server_msg_id, groupSendMsgResult.data.seq)
                    chatHistoryInfo.serviceMessageId = groupSendMsgResult.data.server_msg_id
                    chatHistoryInfo.seq = groupSendMsgResult.data.seq
                    chatHistoryInfo.sendStatus = MsgSendType.SUCCESS.ordinal
                    // The quote is cleared only after a send result, so the reply bar stays
                    // visible while the request is pending.
                    if (replyInfo != null) {
                        binding.replyLayout.visibility = android.view.View.GONE
                        binding.replyText.setText("")
                        replyInfo = null
                    }
                    chatHistoryMsgAdapter.notifyDataSetChanged()
                } else {
                    ToastUtils.show(groupSendMsgResult.showMsg)
                    markSendFailed(chatHistoryInfo)
                }
            }) { t ->
                t.printStackTrace()
                markSendFailed(chatHistoryInfo)
                ToastUtils.show("发送失败")
            }

        // Kept in busDisposables so that onDestroy cancels a request still in flight.
        busDisposables.add(disposable)
    }
}
