/*
 * Shows a group announcement, either the text passed to start or, when that text is empty, the
 * announcement stored for the group in the local database. After it is shown, the announcement is
 * reported as read, and a successful call posts "readGroupNotice" on RxBus.
 */
package com.lanlenix.group.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.annotation.Keep
import app.api.GroupApi
import com.lanlenix.utils.RxBus
import com.lanlenix.base.BaseActivity
import com.lanlenix.group.database.SmmGroupDataBase
import com.lanlenix.utils.SpUtils
import app.ui.binding.ImageTextItemBinding

@Keep
class GroupNoticeActivity : BaseActivity() {
    private val groupDao by lazy { SmmGroupDataBase.getInstance(this).getGroupInfoDao() }
    private val binding: ImageTextItemBinding by lazy { ImageTextItemBinding.inflate(layoutInflater) }

    override fun initBundle(savedInstanceState: Bundle?) {

    }


    override fun initView() {}

    override fun initPreferences() {
        // For any theme value other than 1, the layout extends under a transparent status bar with
        // dark status bar icons.
        if (SpUtils.getInt("theme") != 1) {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            window.statusBarColor = Color.TRANSPARENT
        }
        setContentView(binding.root)
    }

    override fun initData() {
        val groupId = intent.getIntExtra("groupId", -1)
        val refContent = intent.getStringExtra("refContent")
        // When text is supplied, it is shown directly, the title is cleared and the container is
        // hidden.
        if (refContent != "") {
            binding.tv.text = ""
            binding.tvdz.text = refContent
            binding.container.visibility = View.GONE
        } else {
            // The default of -1 stands for no group id, and the database lookup is skipped.
            if (groupId > -1) {
                val groupInfo = groupDao.getGroupInfo(groupId)
                if (groupInfo != null) {
                    binding.tvdz.text = groupInfo.groupAnnouncements
                }
            }
        }

        GroupApi.readAnnouncement(groupId).subscribe({
            RxBus.getDefault().post("readGroupNotice")
        }, { throwable ->

        })
    }

    override fun initListeners() {
        binding.image.setOnClickListener { finish() }
    }

    companion object {
        /**
         * Puts groupId and refContent under the extra keys that initData reads.
         */
        fun start(context: Context, groupId: Int, refContent: String) {
            val intent = Intent(context, GroupNoticeActivity::class.java)
            intent.putExtra("groupId", groupId)
            intent.putExtra("refContent", refContent)
            context.startActivity(intent)
        }
    }
}
