/*
 * Bottom-sheet dialog for picking group members. The constructor sorts the given members through
 * updateList into a flat list with letter header rows, then sizes the window and builds the views,
 * the adapter and the search listener. Tapping a member flips its isSelect flag and adjusts
 * selectedCount. Each new count goes through selectSub to the subscriber that styles the confirm
 * button. Typing re-queries the group database with filterPermission and rebuilds the same list.
 * Confirm passes the list and count to SelectCallback, clears every flag and closes.
 */
package com.lanlenix.group.ui.dialog

import com.lanlenix.R
import android.annotation.SuppressLint
import android.app.Dialog
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlenix.group.dao.GroupUserDao
import com.lanlenix.group.database.SmmGroupDataBase
import com.lanlenix.group.model.GroupUserInfo
import com.lanlenix.utils.ScreenUtils
import com.lanlenix.utils.SpanBuilder
import com.lanlenix.view.clipview.RadiusTextView
import com.lanlenix.view.other.CircleImageView

import rx.Observable
import rx.Subscriber

@SuppressLint("InflateParams")
class DialogGroupUser(
    activity: FragmentActivity,
    userList: ArrayList<GroupUserInfo>,
    filterPermission: Int
) : Dialog(activity, R.style.BottomDialog) {
    private lateinit var etSearch: EditText
    private lateinit var tvNone: TextView
    private lateinit var tvSelectNum: RadiusTextView
    private lateinit var rvUserList: RecyclerView
    /**
     * Shadows the constructor parameter on purpose: the adapter wraps this instance, so updateList
     * must refill it rather than replace it.
     */
    private var userList = ArrayList<GroupUserInfo>()
    /**
     * Assigned only when observerSelectNum is subscribed in initView; onNext before that point has
     * no subscriber to reach.
     */
    private lateinit var selectSub: Subscriber<in Int>
    lateinit var observerSelectNum: Observable<Int>
    /**
     * Rises and falls by one on each tap, and is recounted from the list after every search.
     */
    private var selectedCount = 0 // 选择数量
    lateinit var userAdapter: BaseMultiItemQuickAdapter<GroupUserInfo, BaseViewHolder>
    lateinit var rootView: View
    private var mContext: FragmentActivity = activity

    private var dialogHeight = 0

    var filterPermission = 0

    private var selectCallback: SelectCallback? = null

    init {
        // Three quarters of the screen height, with the division done first: for a height of 2401,
        // 2401 / 4 = 600 and 600 * 3 = 1800.
        dialogHeight = ScreenUtils.getScreenSize(activity)[1] / 4 * 3
        this.filterPermission = filterPermission
        rootView =
            LayoutInflater.from(context).inflate(R.layout.dialog_group_user, null)
        setContentView(rootView)
        // Runs before initView has created userAdapter, which is why isNotify is left false here.
        updateList(userList)
        // Also calls initView, so views, adapter and listeners exist only after this line.
        applyWindowLayout()
    }


    /**
     * userList is refilled in place, because the adapter holds this same instance. An empty input
     * leaves userList empty.
     */
    fun updateList(originalList: ArrayList<GroupUserInfo>, isNotify: Boolean = false) {
        userList.clear()
        if (originalList.size > 0) {
            // 权限高的排在前面
            val groupUserCompare = GroupUserCompare(compareBy<GroupUserInfo> { -it.userPermission })
            var firstLetterTemp: String = ""
            for (info in originalList.sortedWith(groupUserCompare)) {
                // A header row is added whenever the first letter changes, but permission-60
                // members never get one and never update firstLetterTemp. Sorted [60 "Z", 0 "B", 0
                // "B", 0 "C"] gives Z member, header B, B, B, header C, C.
                if (firstLetterTemp != info.userFirst && info.userPermission.toLong() != 60L) {
                    firstLetterTemp = info.userFirst
                    // A header is a bare GroupUserInfo with viewType 1 whose userName holds the
                    // letter.
                    val groupUserInfo = GroupUserInfo()
                    groupUserInfo.viewType = 1
                    groupUserInfo.userName = info.userFirst
                    userList.add(groupUserInfo)
                }
                userList.add(info)
            }
        }
        if (isNotify) {
            // Passes the same refilled instance back so the adapter redraws it.
            userAdapter.setNewData(userList)
        }
    }

    /**
     * 设置窗口布局格式
     */
    private fun applyWindowLayout() {
        val window = window
        val width = ScreenUtils.getScreenWidth()
        val lp = window!!.attributes
        lp.width = width
        lp.height = dialogHeight
        lp.gravity = Gravity.BOTTOM
        window.attributes = lp
        // Touches outside the window do not dismiss it; the close icon and confirm do.
        setCanceledOnTouchOutside(false)
        initView()
    }

    private fun initView() {
        findViewById<ImageView>(R.id.iv_close).setOnClickListener { onCancelClick(it) }
        etSearch = findViewById<EditText>(R.id.et_search)
        tvNone = findViewById<TextView>(R.id.tv_none)
        rvUserList = findViewById<RecyclerView>(R.id.rv_user_list)
        tvSelectNum = findViewById<RadiusTextView>(R.id.tv_select_num)
        tvSelectNum.setOnClickListener { onConfirmClick(it) }
        // Observable.create runs its lambda on each subscribe, so the subscribe below is what
        // stores its subscriber in selectSub.
        observerSelectNum =
            Observable.create { subscriber: Subscriber<in Int> -> bindSelectSubject(subscriber) }
        observerSelectNum.subscribe { count ->
            if (count > 0) {
                tvSelectNum.isEnabled = true
                tvSelectNum.setBackgroundColor(context.getColor(R.color.color_5f6c92))
                tvSelectNum.setTextColor(context.getColor(R.color.white))
                tvSelectNum.text = "完成" + "(" + count + ")"
            } else {
                tvSelectNum.setBackgroundColor(context.getColor(R.color.color_f5f7fb))
                tvSelectNum.setTextColor(context.getColor(R.color.color_abb5d2))
                tvSelectNum.text = "完成"
                tvSelectNum.isEnabled = false
            }
        }
        userAdapter = object : BaseMultiItemQuickAdapter<GroupUserInfo, BaseViewHolder>(userList) {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
                // Layouts are registered before super builds the holder, so super can find the
                // layout for viewType.
                addItemType(0, R.layout.item_group_user)
                addItemType(1, R.layout.item_group_user_no)
                return super.onCreateViewHolder(parent, viewType)
            }

            override fun convert(helper: BaseViewHolder, item: GroupUserInfo) {
                when (helper.itemViewType) {
                    0 -> {
                        var itemCheck = helper.getView<ImageView>(R.id.checkBox)
                        var ivHead = helper.getView<CircleImageView>(R.id.iv_head)
                        var tvName = helper.getView<TextView>(R.id.tv_name)
                        var tvTitle = helper.getView<TextView>(R.id.tv_title)
                        var tvBuddyName = helper.getView<TextView>(R.id.tv_buddy_name)
                        tvName.text = item.userName
                        tvTitle.text = if (item.auth.toLong() == (-1).toLong()) "" else "@示例企业"
                        // In this list the admin label is tied to permission 60.
                        if (item.userPermission.toLong() == 60L) {
                            tvBuddyName.visibility = View.VISIBLE
                            tvBuddyName.text = "群管理员"
                        } else {
                            tvBuddyName.visibility = View.GONE
                        }
                        itemCheck.isSelected = item.isSelect
                        if ("" == item.userAvatar) {
                            ivHead.setImageResource(R.mipmap.icon_head)
                        } else {
                            Glide.with(this.mContext).load(item.userAvatar)
                                .placeholder(R.mipmap.icon_head).dontAnimate().into(ivHead)
                        }
                        // Flips the flag on the shared item object, adjusts the count by one,
                        // publishes it and redraws every row.
                        helper.getView<ConstraintLayout>(R.id.con_root).setOnClickListener {
                            item.isSelect = !item.isSelect
                            if (item.isSelect) {
                                this@DialogGroupUser.selectedCount++
                            } else {
                                this@DialogGroupUser.selectedCount--
                            }
                            this@DialogGroupUser.selectSub.onNext(this@DialogGroupUser.selectedCount)
                            notifyDataSetChanged()
                        }
                    }

                    1 -> {
                        var tvNoSort = helper.getView<TextView>(R.id.tv_no_sort)
                        tvNoSort.text = item.userName
                    }
                }
            }
        }
        rvUserList.layoutManager = LinearLayoutManager(context)
        rvUserList.adapter = userAdapter
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // The query runs synchronously inside the text callback on every edit, using the
                // full current text.
                val userDao: GroupUserDao =
                    SmmGroupDataBase.getDatabase(context).chatContentDao()
                val searchUsers = userDao.searchUsers(etSearch.text.toString(), filterPermission)
                if (searchUsers.size <= 0) {
                    if (etSearch.text.toString() != tvNone.text) {
                        tvNone.visibility = View.VISIBLE
                        tvNone.text =
                            SpanBuilder.create("没有找到\"" + etSearch.text + "\"相关的结果")
                                .setColor(
                                    context.getColor(R.color.color_7a8bb1),
                                    etSearch.text.toString()
                                ).build()
                        rvUserList.visibility = View.GONE
                    }
                } else {
                    rvUserList.visibility = View.VISIBLE
                    tvNone.visibility = View.GONE
                }

                // Selection comes from isSelect on the returned objects, so the count is recounted
                // from the rebuilt list instead of being kept.
                updateList(ArrayList<GroupUserInfo>(searchUsers), true)
                selectedCount = userList.count { it.isSelect }
                selectSub.onNext(selectedCount)
            }
        })
    }


    /**
     * 取消按钮
     *
     * @param view view
     */
    private fun onCancelClick(view: View) {
        dismiss()
    }

    /**
     * 确定按钮
     *
     * @param view view
     */
    private fun onConfirmClick(view: View) {
        // With no callback set, confirm does nothing and the dialog stays open.
        selectCallback?.let {
            // The callback gets the whole list, header rows and unselected members included. The
            // same objects have their flags cleared right after it returns, so it must read them
            // before then.
            it.onSelected(userList, selectedCount)
            for (info in userList) {
                info.isSelect = false
            }
            selectedCount = 0
            selectSub.onNext(selectedCount)
            dismiss()
        }
    }

    /**
     * 保存订阅者
     *
     * @param subscriber subscriber
     */
    private fun bindSelectSubject(subscriber: Subscriber<in Int>) {
        selectSub = subscriber
    }

    fun setSelectCallback(callback: SelectCallback) {
        selectCallback = callback
    }

    /**
     * 设置列表
     *
     * @param userList userList
     */
    fun setUserList(userList: ArrayList<GroupUserInfo>) {
        // Refills and redraws at once, unlike the constructor's call.
        updateList(userList, true)
    }

    fun showWithRefresh() {
        // Redraws first so flag changes made to the shared items while hidden appear when shown.
        userAdapter.notifyDataSetChanged()
        show()
    }


    /**
     * 先按传入的Comparator比较，相同时再按首字母比较，首字母含"#"的按"Z"处理
     */
    private class GroupUserCompare :
        Comparator<GroupUserInfo> {
        private var comparator: Comparator<GroupUserInfo>? = null

        constructor(comparator: Comparator<GroupUserInfo>?) {
            this.comparator = comparator
        }

        override fun compare(o1: GroupUserInfo, o2: GroupUserInfo): Int {
            // The given comparator decides first; the first-letter order is used only on a tie.
            var comparison = comparator!!.compare(o1, o2)
            if (comparison == 0) {
                // A key containing "#" sorts after every letter, Z included, so its members follow
                // the Z entries under one header.
                val letter1: String =
                    if (o1.userFirst.contains("#")) "\uFFFF" else o1.userFirst
                val letter2 =
                    if (o2.userFirst.contains("#")) "\uFFFF" else o2.userFirst
                // compareValues uses case-sensitive String order, so a lowercase key sorts after
                // every uppercase one.
                comparison = compareValues(letter1, letter2)
            }
            return comparison
        }
    }
}
