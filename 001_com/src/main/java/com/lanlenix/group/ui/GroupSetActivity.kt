/*
 * Shows and edits the settings of one group chat. The launching intent supplies the group id and
 * the server's GroupResult. Once both user-info streams have emitted, the cached group row is
 * bound first and the server result is applied after it, so server values replace cached labels.
 * Server members are written to the local group database on a background coroutine, then read back
 * as active members, sorted, and up to ten are shown in a five-column grid. The mute and pin
 * switches and the quit button call GroupApi and mirror each successful change into the same local
 * tables.
 */
package com.lanlenix.group.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import app.api.GroupApi
import app.binding.SettingsBinding
import com.lanlenix.R
import com.lanlenix.base.BaseActivity
import com.lanlenix.group.database.SmmGroupDataBase
import com.lanlenix.group.model.GroupResult
import com.lanlenix.group.model.GroupUserInfo
import com.lanlenix.group.model.SmmGroupInfo
import com.lanlenix.group.ui.adapter.GroupUserAdapter
import com.lanlenix.model.BaseEntity
import com.lanlenix.model.UserInfo
import com.lanlenix.model.club.BusinessUserInfoResult
import com.lanlenix.model.manager.BusinessUserInfoManager
import com.lanlenix.model.manager.UserInfoManager
import com.lanlenix.utils.SpUtils
import com.lanlenix.utils.ToastUtils
import com.lanlenix.view.dialog.ButtonDialog
import com.lanlenix.view.dialog.ConfirmDialog
import com.lanlenix.utils.RxBus
import com.lanlenix.utils.RxSchedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import route.ActivityRoute

@ActivityRoute
class GroupSetActivity : BaseActivity() {
    companion object Launcher {
        /**
         * The extra keys "groupId" and "groupInfo" must match the keys that initData reads back.
         */
        fun start(context: Context, groupId: Int, groupResult: GroupResult?) {
            val intent = Intent(context, GroupSetActivity::class.java)
            intent.putExtra("groupId", groupId)
            intent.putExtra("groupInfo", groupResult)
            context.startActivity(intent)
        }
    }

    /**
     * All three DAOs come lazily from the same database instance. The click handlers below call
     * them directly, so those calls run on the UI thread.
     */
    private val groupUserDao by lazy { SmmGroupDataBase.getInstance(this).groupUserDao() }
    private val smmGroupDao by lazy { SmmGroupDataBase.getInstance(this).smmGroupDao() }
    private val chatHistoryDao by lazy { SmmGroupDataBase.getInstance(this).chatHistoryDao() }

    private val binding: SettingsBinding by lazy { SettingsBinding.inflate(layoutInflater) }
    /**
     * Receives either the whole member list or only its first ten entries, through
     * refreshMemberList.
     */
    private var memberAdapter = GroupUserAdapter()

    /**
     * Replaced in buildInfo by the converted server list, then cleared and refilled inside the
     * coroutine from the database's active members.
     */
    private var members = arrayListOf<GroupUserInfo>()
    private lateinit var businessUserInfo: BusinessUserInfoResult.DataBean
    private lateinit var userInfo: UserInfo
    /**
     * Stays an empty SmmGroupInfo unless the DAO has a row for groupId, so announcement checks and
     * switch states fall back to its defaults.
     */
    private var groupInfo = SmmGroupInfo()
    private var groupResult = GroupResult()

    /**
     * Becomes -1 when the extra is missing; loadUserInfo skips the cached lookup unless the id is
     * above zero.
     */
    private var groupId = 0

    /**
     * Holds only the zip subscription from loadUserInfo; it is cleared in onDestroy.
     */
    private val disposables = rx.subscriptions.CompositeSubscription()

    /**
     * Set only when buildInfo has members to store; cancelled in onDestroy.
     */
    private var memberJob: Job? = null

    override fun initPreferences() {
        // Any theme value other than 1 gets an edge-to-edge layout with a transparent status bar
        // and dark status icons; the content view is set in either case.
        if (SpUtils.getInt("theme") != 1) {
            //沉浸式状态栏
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            window.statusBarColor = Color.TRANSPARENT
        }
        setContentView(binding.root)
    }

    override fun initListeners() {
        binding.iconImage.setOnClickListener {
            finish()
        }
        binding.secondRow.setOnClickListener {
            GroupUserListActivity.start(this@GroupSetActivity,groupId)
        }
        binding.firstRow.setOnClickListener {
            // A non-empty announcement, from the cache or from buildInfo, opens the notice screen;
            // otherwise a one-button informational dialog is shown.
            if (groupInfo.groupAnnouncements.isNotEmpty()) {
                GroupNoticeActivity.start(this@GroupSetActivity,groupId,"")
            } else {
                ButtonDialog(this@GroupSetActivity)
                    .setTitleText("只有群主或群管理员才能修改群公告")
                    .setThirdText("我知道了")
                    .setThirdTextColor(resources.getColor(R.color.color_theme))
                    .setThirdClickListener { }
                    .show()
            }
        }
        binding.labelThree.setOnClickListener {
            // Same behaviour as the first row, so both views lead to the notice screen.
            if (groupInfo.groupAnnouncements.isNotEmpty()) {
                GroupNoticeActivity.start(this@GroupSetActivity,groupId,"")
            } else {
                ButtonDialog(this@GroupSetActivity)
                    .setTitleText("只有群主或群管理员才能修改群公告")
                    .setThirdText("我知道了")
                    .setThirdTextColor(resources.getColor(R.color.color_theme))
                    .setThirdClickListener { }
                    .show()
            }
        }
        binding.firstCard.setOnClickListener {
            ChatSearchActivity.startWithGroupInfo(this@GroupSetActivity,groupId,groupResult)
        }
        binding.firstButton.setOnClickListener {
            val confirmDialog = ConfirmDialog(this@GroupSetActivity).setMessage("确定删除群的聊天记录吗？")
            confirmDialog.setPositiveButton("确定") {
                confirmDialog.dismiss()
                // Only local history rows are removed. The "Clear" event on RxBus lets other
                // subscribers react to the wipe.
                chatHistoryDao.deleteByGroup(groupId)
                RxBus.getDefault().post("Clear")
            }
            confirmDialog.setNegativeButton("取消") {
                confirmDialog.dismiss()
            }
            confirmDialog.show()
        }
        binding.firstSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!buttonView.isPressed)return@setOnCheckedChangeListener
            val complete: rx.Observable<BaseEntity> =
                GroupApi.changeConversationOptions(groupId, if (isChecked) 2 else 0)
            complete.subscribe(
                rx.functions.Action1<BaseEntity> {
                    if (it.success()) {
                        smmGroupDao.updateDisturbState(groupId,if (isChecked) 2 else 0)
                        ToastUtils.show("设置成功")
                    } else
                        ToastUtils.show("设置失败,请重试")
                }, rx.functions.Action1<Throwable> {
                    ToastUtils.show("设置失败,请重试")
                })
        }
        binding.secondSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!buttonView.isPressed) return@setOnCheckedChangeListener
            val complete: rx.Observable<BaseEntity> =
                GroupApi.pinConversation(groupId, if (isChecked) 0 else 1)
            complete.subscribe(
                rx.functions.Action1<BaseEntity> {
                    if (it.success()) {
                        smmGroupDao.updatePinnedState(groupId,if (isChecked) 0 else 1)
                        ToastUtils.show("设置成功")
                    } else
                        ToastUtils.show("设置失败,请重试")
                }, rx.functions.Action1<Throwable> {
                    ToastUtils.show("设置失败,请重试")
                })
        }
        binding.secondButton.setOnClickListener {
            // The label is set to this literal only by buildInfo's error branch (dissolved,
            // kicked, or code 10001). In that case only local data is deleted and no server call
            // is made.
            if (binding.secondButton.text == "删除群聊") {
                chatHistoryDao.deleteByGroup(groupId)
                smmGroupDao.deleteByGroupId(groupId)
                groupUserDao.deleteByGroupId(groupId)
                val intent = Intent(this@GroupSetActivity, GroupListActivity::class.java)
                // CLEAR_TOP brings back an existing GroupListActivity and finishes the activities
                // above it, this one included.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
            } else {
                val confirmDialog = ConfirmDialog(this@GroupSetActivity).setMessage("您将无法收到该群的消息，并且清空聊天记录")
                confirmDialog.setTitleText("即将退出\"${groupInfo.groupName}\"群聊")
                confirmDialog.setPositiveButton("确定") {
                    // The dialog is dismissed only on success; on a failed response it stays open
                    // and the error text is shown as a toast.
                    GroupApi.quitGroup(groupId).subscribe(rx.functions.Action1<BaseEntity> {
                        if (it.success()) {
                            confirmDialog.dismiss()
                            chatHistoryDao.deleteByGroup(groupId)
                            smmGroupDao.deleteByGroupId(groupId)
                            groupUserDao.deleteByGroupId(groupId)
                            val intent =
                                Intent(this@GroupSetActivity, GroupListActivity::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                            startActivity(intent)
                        } else {
                            ToastUtils.show(it.error_desc)
                        }
                    }, rx.functions.Action1<Throwable> {
                        ToastUtils.show("退出失败,请重试")
                    })
                }
                confirmDialog.setNegativeButton("取消") {
                    confirmDialog.dismiss()
                }
                confirmDialog.show()
            }
        }
    }

    override fun initBundle(bundle: Bundle?) {

    }

    override fun initData() {
        // groupId must be assigned before loadUserInfo, because its subscriber reads groupId to
        // decide whether to load the cached group.
        groupId = this.intent.getIntExtra("groupId", -1)
        groupResult = intent.getSerializableExtra("groupInfo") as GroupResult
        loadUserInfo()
    }

    override fun initView() {

    }

    override fun onDestroy() {
        // Cancelling memberJob stops a pending coroutine at its withContext switch, so
        // refreshMemberList cannot touch views of a destroyed activity.
        disposables.clear()
        memberJob?.cancel()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    private fun refreshMemberList() {
        // For example, 14 members show entries 0 to 9; subList is a view backed by members, not a
        // copy.
        if (members.size > 10)
            memberAdapter.setNewData(members.subList(0, 10))
        else
            memberAdapter.setNewData(members)
    }

    private fun buildInfo() {
        // The normal path needs a members list, a status other than 3, and kicked false. Any other
        // result falls through to the error handling below.
        if (groupResult.data.members != null && groupResult.data.status != 3 && !groupResult.data.kicked) {
            binding.labelThree.text =
                if (groupResult.data.notification == "") "暂无公告" else groupResult.data.notification
            groupInfo.groupAnnouncements = groupResult.data.notification
            members = GroupUserInfo.getGroupUserInfoList(groupResult.data.members,groupId)
            val users = arrayListOf<GroupUserInfo>()
            // Only members whose userStatus is 1 are counted. For example, 12 members with 9
            // active show "9人".
            members.forEach {
                if (it.userStatus == 1)
                    users += it
            }
            // A hidden member list hides the member card and puts the active count next to the
            // group name instead.
            if (groupResult.data.hide_member) {
                binding.fourthCard.visibility = View.GONE
                binding.labelOne.text = groupResult.data.group_name + "(" + users.size + "人)"
            } else {
                binding.fourthCard.visibility = View.VISIBLE
                binding.secondRow.visibility = View.VISIBLE
            }
            binding.labelTwo.text = "${users.size}人"

            if (members.size > 0) {
                // The coroutine saves the announcement and the members, then rebuilds members from
                // getActiveMembers, so the grid reflects database rows rather than the raw server
                // list.
                memberJob = GlobalScope.launch {
                    smmGroupDao.updateAnnouncements(groupId, groupResult.data.notification)
                    groupUserDao.insert(members)
                    members.clear()
                    // 先按权限从高到低，再按首字母排序，首字母含"#"的按"Z"处理
                    val comparator: Comparator<GroupUserInfo> =
                        compareBy<GroupUserInfo> {
                            -it.userPermission
                        }.thenBy {
                            // Example: (perm 0,"B"), (perm 2,"#"), (perm 2,"C") sorts to C, "#",
                            // B, because higher permission comes first and "#" compares as "Z".
                            if (it.userFirst.contains("#")) "Z" else it.userFirst
                        }
                    members.addAll(groupUserDao.getActiveMembers(groupId).sortedWith(comparator))
                    // The adapter update touches views, so it must return to the main dispatcher.
                    withContext(Dispatchers.Main) {
                        refreshMemberList()
                    }
                }
            }
        } else {
            // Code 10001, a dissolved group, or a kicked user hides three cards and turns the
            // bottom button into local deletion. The toast is chosen in order: code 0 with status
            // 3, then code 0 with kicked, else the server's error_desc. Any other failure only
            // shows error_desc.
            if (groupResult.code == 10001 || groupResult.data.status == 3 || groupResult.data.kicked) {
                binding.secondCard.visibility = View.GONE
                binding.fourthCard.visibility = View.GONE
                binding.thirdCard.visibility = View.GONE
                binding.secondButton.text = "删除群聊"
                if (groupResult.code == 0 && groupResult.data.status == 3) {
                    ToastUtils.show("群聊已解散")
                } else if (groupResult.code == 0 && groupResult.data.kicked) {
                    ToastUtils.show("您不在该群组中")
                } else {
                    ToastUtils.show(groupResult.error_desc)
                }
            } else {
                ToastUtils.show(groupResult.error_desc)
            }
        }
    }

    private fun bindInfo() {
        // Reads the lateinit user fields, so this must run only after the zip function in
        // loadUserInfo has assigned them.
        binding.labelOne.text = groupInfo.groupName
        binding.labelThree.text =
            if (groupInfo.groupAnnouncements == "") "暂无公告" else groupInfo.groupAnnouncements
        // Name fallback order: business real_name, then user real_name, then nickname, then a
        // masked phone number. For example, 13812345678 becomes 138****5678.
        if (!TextUtils.isEmpty(businessUserInfo.real_name)) {
            binding.labelFour.text = businessUserInfo.real_name
        } else if (!TextUtils.isEmpty(userInfo.real_name)) {
            binding.labelFour.text = userInfo.real_name
        } else if (!TextUtils.isEmpty(userInfo.nickname)) {
            binding.labelFour.text = userInfo.nickname
        } else {
            binding.labelFour.text = userInfo.cellphone.replace("(\\d{3})\\d{4}(\\d{4})".toRegex(), "$1****$2")
        }
        refreshMemberList()
        val mRecyclerView = binding.recyclerView
        mRecyclerView.layoutManager = GridLayoutManager(this, 5)
        mRecyclerView.adapter = memberAdapter
        // These assignments fire the change listeners, which the isPressed check turns into
        // no-ops.
        binding.firstSwitch.isChecked = groupInfo.isDisturb
        binding.secondSwitch.isChecked = groupInfo.isPinned
    }

    private fun loadUserInfo() {
        // zip pairs the first emission of each stream, so nothing is bound until both the user and
        // the business user have emitted.
        val userInfo = UserInfoManager.INS().rxBehavior()
        val businessUserInfo = BusinessUserInfoManager.INS().rxBehavior()
        disposables.add(rx.Observable.zip(userInfo, businessUserInfo)
        { infoResult, businessUserResult ->
            this.businessUserInfo = businessUserResult!!
            this.userInfo = infoResult.data.user
        }.compose(RxSchedulers.applySchedulers()).subscribe(
            rx.functions.Action1<Unit> {
                // The cached group is loaded and bound only for a positive id, but buildInfo runs
                // every time, after bindInfo.
                if (groupId > 0) {
                    smmGroupDao.getGroupById(groupId)?.let {
                        groupInfo = it
                    }
                    bindInfo()
                }
                buildInfo()
            }, rx.functions.Action1<Throwable> {
                // Errors are only printed; no label or list is filled.
                it.printStackTrace()
            }))
    }
}
