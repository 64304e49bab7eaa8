/*
 * Lets the user pick a group to forward one stored chat message to, and search groups by the typed
 * text. initData loads that message on a background coroutine, using the id that start puts in the
 * intent, and fills a horizontal list of recently forwarded groups and a vertical list of share
 * groups. searchChat swaps the vertical list for search results until resetSearch puts the saved
 * groups back. Tapping a group runs shareToGroup, then insertSendMessage, which stores a local
 * copy addressed to that group, then sendMessage, which posts it through GroupApi and marks it
 * sent or, through markSendFailed, failed. Both outcomes post a MsgBus carrying the local message
 * id.
 */
package com.lanlenix.group.ui

import com.lanlenix.R
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.luck.picture.lib.tools.DoubleUtils
import com.lanlenix.base.BaseActivity
import com.lanlenix.group.dao.ChatHistoryDao
import com.lanlenix.group.database.SmmGroupDataBase
import com.lanlenix.group.model.ChatHistoryInfo
import com.lanlenix.group.model.MsgBus
import com.lanlenix.group.model.SmmGroupInfo
import com.lanlenix.group.ui.adapter.ChatHistoryType
import com.lanlenix.group.ui.adapter.MsgSendType
import com.lanlenix.utils.ActivityUtils
import com.lanlenix.utils.SpUtils
import com.lanlenix.utils.SpanBuilder
import com.lanlenix.utils.SystemUiUtils
import com.lanlenix.utils.ToastUtils
import com.lanlenix.view.other.CircleImageView
import app.api.GroupApi
import app.ui.binding.SearchResultBinding
import com.lanlenix.utils.RxBus
import androidx.annotation.Keep
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Keep
class ChatShareSearchActivity : BaseActivity() {

    /**
     * Inflated on first access, which happens in initPreferences when the root is set as the
     * content view; every later view lookup goes through this same instance.
     */
    private val binding by lazy {
        SearchResultBinding.inflate(layoutInflater)
    }

    /**
     * Backs the horizontal recent-forward row; lateinit, so initView must assign it before
     * initData or resetSearch touch it, or Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var shareLatelyAdapter: BaseQuickAdapter<SmmGroupInfo, BaseViewHolder>

    /**
     * Backs the vertical list, which shows either groupList or the latest search results depending
     * on the last action.
     */
    private lateinit var chatLatelyAdapter: BaseQuickAdapter<SmmGroupInfo, BaseViewHolder>

    override fun initPreferences() {
        // Any stored theme value other than 1 gets light status bar mode, so a missing preference
        // also falls into the first branch.
        if (SpUtils.getInt("theme") != 1) {
            SystemUiUtils.setStatusBarLightMode(window, true)
        } else {
            SystemUiUtils.setStatusBarLightMode(window, false)
        }
        setContentView(binding.root)
    }

    override fun initBundle(extras: Bundle?) {

    }

    override fun initListeners() {
        binding.secondaryText.setOnClickListener(this::onBackClick)
        binding.imageView.setOnClickListener(this::onClearClick)
        binding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            // The clear icon tracks whether the field has text, so it disappears when the user
            // deletes everything or resetSearch empties the field.
            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty()) {
                    binding.imageView.visibility = View.VISIBLE
                } else {
                    binding.imageView.visibility = View.GONE
                }
            }
        })
        binding.searchInput.setOnEditorActionListener(this::onEditorAction)
    }

    override fun initData() {
        // Reads the id written by start; -1 comes back when the extra is absent and is passed to
        // getBySeq unchanged.
        val messageId = intent.getLongExtra("message", -1)
        GlobalScope.launch {
            // This runs on a background coroutine, so chatHistoryInfo may still be null at first.
            // In that case shareToGroup sends nothing and leaves the progress bar hidden.
            chatHistoryInfo = chatHistoryDao.getBySeq(messageId)
        }
        // groupList is filled once here and kept as the source that resetSearch restores after a
        // search.
        groupList.addAll(smmGroupDao.shareGroups)
        val list = smmGroupDao.recentGroups
        // With no recent forwards the header and horizontal row are hidden; resetSearch applies
        // the same check so the section stays hidden after clearing a search.
        if (list.isEmpty()) {
            binding.countText.visibility = View.GONE
            binding.secondList.visibility = View.GONE
        } else {
            shareLatelyAdapter.setNewData(list)
        }
        chatLatelyAdapter.setNewData(groupList)
    }

    override fun initView() {
        shareLatelyAdapter =
            object : BaseQuickAdapter<SmmGroupInfo, BaseViewHolder>(R.layout.chat_share_search_item) {
                override fun convert(holder: BaseViewHolder, item: SmmGroupInfo) {
                    val avatarIv = holder.getView<CircleImageView>(R.id.avatarIv)
                    holder.getView<TextView>(R.id.nameText).text = item.groupName
                    // Only an exactly empty avatar string selects the built-in drawable; any other
                    // value, including a bad URL, goes to Glide, which shows the same drawable as
                    // placeholder.
                    if ("" == item.groupAvatar) {
                        avatarIv.setImageResource(R.drawable.icon_avatar)
                    } else {
                        Glide.with(mContext).load(item.groupAvatar).placeholder(R.drawable.icon_avatar).dontAnimate().into(avatarIv)
                    }
                }
            }
        shareLatelyAdapter.setOnItemClickListener(this::onShareLatelyItemClick)
        binding.secondList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.secondList.adapter = shareLatelyAdapter

        chatLatelyAdapter =
        object : BaseQuickAdapter<SmmGroupInfo, BaseViewHolder>(R.layout.chat_share_item) {
            override fun convert(helper: BaseViewHolder, item: SmmGroupInfo) {
                val avatarImageView = helper.getView<ImageView>(R.id.avatarImageView)
                val nameText = helper.getView<TextView>(R.id.nameText)
                val numberText = helper.getView<TextView>(R.id.numberText)
                nameText.text = item.groupName
                // Shows the member count in parentheses after the group name.
                numberText.text = "(" + item.userNumber + "人)"
                if ("" == item.groupAvatar) {
                    avatarImageView.setImageResource(R.drawable.icon_avatar)
                } else {
                    Glide.with(mContext).load(item.groupAvatar).placeholder(R.drawable.icon_avatar).dontAnimate().into(avatarImageView)
                }
            }
        }
        chatLatelyAdapter.setOnItemClickListener(this::onChatLatelyItemClick)
        binding.firstList.layoutManager = LinearLayoutManager(this)
        binding.firstList.adapter = chatLatelyAdapter
    }

    /**
     * The three DAOs come from the same database instance, looked up lazily so the activity
     * context is available when first used.
     */
    private val smmGroupDao by lazy { SmmGroupDataBase.getInstance(this).getGroupInfoDao() }

    private val lackChatDao by lazy { SmmGroupDataBase.getInstance(this).groupDao() }

    private val chatHistoryDao: ChatHistoryDao by lazy { SmmGroupDataBase.getInstance(this).chatHistoryDao() }

    /**
     * Kept apart from the adapter's data because searchChat replaces the adapter data with a
     * different list.
     */
    private val groupList: ArrayList<SmmGroupInfo> = ArrayList()

    @Volatile
    private var chatHistoryInfo: ChatHistoryInfo? = null

    companion object {
        fun start(context: Context, messageId: Long) {
            val starter = Intent(context, ChatShareSearchActivity::class.java)
            starter.putExtra("message", messageId)
            context.startActivity(starter)
        }
    }

    /**
     * Only the search action with non-empty text triggers a search; returning false leaves the
     * event unconsumed for any default handling.
     */
    private fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (binding.searchInput.text != null && binding.searchInput.text.isNotEmpty()) {
                searchChat(binding.searchInput.text.toString())
            }
        }
        return false
    }

    private fun onBackClick(v: View) {
        finish()
    }

    private fun onClearClick(v: View) {
        resetSearch()
    }

    /**
     * Undoes every visibility change searchChat makes and puts the saved groupList back into the
     * vertical list.
     */
    private fun resetSearch() {
        binding.searchInput.hint = "搜索聊天内容"
        binding.searchInput.setText("")
        binding.imageView.visibility = View.GONE
        binding.radiusLayout.visibility = View.VISIBLE
        binding.secondList.visibility = View.VISIBLE
        binding.firstList.visibility = View.VISIBLE
        binding.timeText.visibility = View.VISIBLE
        binding.radiusText.visibility = View.GONE
        binding.countText.text = "最近转发"
        if (shareLatelyAdapter.data.size <= 0) {
            binding.countText.visibility = View.GONE
            binding.secondList.visibility = View.GONE
        }
        chatLatelyAdapter.setNewData(groupList)
    }

    private fun onShareLatelyItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Both click handlers read the row from their own adapter's current data, so position must
        // match what that adapter is showing.
        val group = shareLatelyAdapter.data[position]
        shareToGroup(group)
    }

    private fun onChatLatelyItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val group = chatLatelyAdapter.data[position]
        shareToGroup(group)
    }

    private fun shareToGroup(group: SmmGroupInfo) {
        // A rapid second tap is dropped so one forward does not create two local copies.
        if (DoubleUtils.isFastDoubleClick()) {
            return
        }
        val info = chatHistoryInfo ?: return
        binding.progressBar.visibility = View.VISIBLE
        insertSendMessage(info, group)
    }

    private fun insertSendMessage(historyInfo: ChatHistoryInfo, group: SmmGroupInfo) {
        // The previous seq for the new copy comes from the groupDao record's maxSeq when one
        // exists, otherwise from the newest seq in the group's chat history.
        val lackChatInfo = lackChatDao.getByGroupId(group.groupId)
        val lastSeq =
            if (lackChatInfo == null) chatHistoryDao.getLatestSeq(group.groupId) else lackChatInfo.maxSeq
        // Content, type, reference, mention and file fields are copied from the original; only the
        // target group and seq come from the chosen group.
        val newInfo = ChatHistoryInfo(
            group.groupId,
            historyInfo.chatContent,
            historyInfo.contentType,
            historyInfo.refChatContentId,
            historyInfo.atUserId,
            historyInfo.fileId,
            historyInfo.fileUrl,
            historyInfo.fileSize,
            historyInfo.fileType,
            lastSeq
        ).apply {
            // Marks the copy as an outgoing message for the chat list's view type.
            this.itemViewType = ChatHistoryType.RIGHT_MSG.ordinal
        }
        // Store the copy first, then send it on the main thread with its new local id
        GlobalScope.launch(Dispatchers.IO) {
            val messageId = chatHistoryDao.insert(newInfo)
            withContext(Dispatchers.Main) {
                newInfo.messageId = messageId
                sendMessage(newInfo, group)
            }
        }
    }

    private fun sendMessage(item: ChatHistoryInfo, data: SmmGroupInfo) {
        // The local message id, as a string, goes to the server as the client-side id for this
        // send.
        val sendMsg = GroupApi.sendMessage(
            item.chatContent,
            item.contentType,
            item.messageId.toString(),
            item.atUserId,
            item.groupId,
            fileId = if (item.contentType == 105) item.fileId else -1
        )
        sendMsg.subscribe({
            // On success the group is flagged as recently shared and given the server message id,
            // and the local row is updated with the server id and seq before the screen closes.
            if (it.success()) {
                binding.progressBar.visibility = View.GONE
                data.newMsgId = it.data.server_msg_id
                data.newMsgSendTime = item.sendTime
                data.latelyShare = 1
                smmGroupDao.updateGroup(data)
                chatHistoryDao.updateMessage(
                    MsgSendType.SUCCESS.ordinal,
                    item.messageId,
                    it.data.server_msg_id,
                    it.data.seq
                )
                item.sendStatus = MsgSendType.SUCCESS.ordinal
                ToastUtils.show("已发送")
                finish()
            } else {
                ToastUtils.show(it.msg)
                markSendFailed(item, data)
            }
            RxBus.getDefault().post(MsgBus(item.messageId))
        }, {
            markSendFailed(item, data)
            RxBus.getDefault().post(MsgBus(item.messageId))
        })
    }

    private fun markSendFailed(item: ChatHistoryInfo, data: SmmGroupInfo) {
        binding.progressBar.visibility = View.GONE
        // Without a groupDao record, the latest seq stored in chat history for the group is used.
        val chatToInfo = lackChatDao.getByGroupId(data.groupId)
        val maxSeq =
            if (chatToInfo == null) chatHistoryDao.getLatestSeq(data.groupId) else chatToInfo.maxSeq
        smmGroupDao.updateLastMessage(data.groupId, item.messageId, item.sendTime)
        // The local id string fills the server id slot because no server id exists for an unsent
        // message.
        chatHistoryDao.updateMessage(
            MsgSendType.FAIL.ordinal,
            item.messageId,
            item.messageId.toString(),
            maxSeq + 1
        )
        item.sendStatus = MsgSendType.FAIL.ordinal
    }

    private fun searchChat(content: String) {
        // Null or empty results show only the highlighted "not found" text; otherwise the results
        // replace the vertical list while the recent row stays hidden.
        val list = smmGroupDao.searchGroups(content)
        ActivityUtils.hideKeyboard(this, binding.searchInput)
        binding.secondList.visibility = View.GONE
        binding.timeText.visibility = View.GONE
        binding.countText.text = "搜索结果"
        if (list == null || list.isEmpty()) {
            binding.radiusLayout.visibility = View.GONE
            binding.firstList.visibility = View.GONE
            // The typed text is coloured blue inside the not-found sentence by matching it as a
            // substring.
            val builder = SpanBuilder.create("没有找到\"${content}\"相关的结果")
                .setColor(
                    resources.getColor(R.color.color_blue33A2FF),
                    content
                )
                .build()
            binding.radiusText.text = builder
            binding.radiusText.visibility = View.VISIBLE
        } else {
            binding.radiusText.visibility = View.GONE
            binding.countText.visibility = View.VISIBLE
            binding.radiusLayout.visibility = View.VISIBLE
            binding.firstList.visibility = View.VISIBLE
            chatLatelyAdapter.setNewData(list)
        }
    }

    /**
     * Hides the soft keyboard whenever the activity leaves the foreground so it does not remain
     * over the next screen.
     */
    override fun onPause() {
        super.onPause()
        ActivityUtils.hideKeyboard(this, binding.searchInput)
    }

}
