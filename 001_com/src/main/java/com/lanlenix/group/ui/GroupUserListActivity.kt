/*
 * Shows the members of one group in a five-column grid. They are loaded once from the group
 * database by the groupId passed through start, then sorted by permission and then by first
 * letter.
 */
package com.lanlenix.group.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.annotation.Keep
import app.ui.binding.ImageRecyclerBinding2
import com.lanlenix.base.BaseActivity
import com.lanlenix.group.database.SmmGroupDataBase
import com.lanlenix.group.model.GroupUserInfo
import com.lanlenix.group.ui.adapter.GroupUserAdapter
import com.lanlenix.utils.SpUtils

/**
 * 群成员界面
 */
@Keep
class GroupUserListActivity : BaseActivity() {
    /**
     * Created on first access, which happens only when initData has a groupId of 0 or more.
     */
    private val groupUserDao by lazy {
        SmmGroupDataBase.getInstance(this).getChatContentDao()
    }

    companion object {
        /**
         * Sets the groupId extra. Without it, initData reads -1 and loads nothing.
         */
        fun start(context: Context, groupId: Int) {
            val intent = Intent(context, GroupUserListActivity::class.java)
            intent.putExtra("groupId", groupId)
            context.startActivity(intent)
        }
    }

    private val binding by lazy { ImageRecyclerBinding2.inflate(layoutInflater) }
    private val adapter = GroupUserAdapter()
    private val userList = arrayListOf<GroupUserInfo>()

    override fun initBundle(bundle: Bundle?) {

    }

    override fun initPreferences() {
        // Any theme value but 1 gets dark status bar icons and a transparent bar with the layout
        // drawn behind it.
        if (SpUtils.getInt("theme") != 1) {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.statusBarColor = Color.TRANSPARENT
        }
        setContentView(binding.root)
    }

    override fun initListeners() {
        binding.imageView.setOnClickListener(::onBackClick)
    }

    private fun onBackClick(view: View) {
        finish()
    }

    override fun initData() {
        val groupId = intent.getIntExtra("groupId", -1)
        // Any id of 0 or more loads. PermissionComparator puts higher userPermission first, and
        // FirstLetterComparator orders equal permissions by userFirst. Example: permissions 2, 0,
        // 2 with letters B, A, A give A(2), B(2), A(0). The title then shows the count.
        if (groupId > -1) {
            userList.addAll(groupUserDao.getGroupUsers(groupId).sortedWith(FirstLetterComparator(PermissionComparator())))
            adapter.setNewData(userList)
            binding.tvText.text = "群成员（${userList.size}）"
        }
    }

    override fun initView() {
        binding.recyclerView.run {
            layoutManager = GridLayoutManager(this@GroupUserListActivity, 5)
            adapter = this@GroupUserListActivity.adapter
        }
    }
}
