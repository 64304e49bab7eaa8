/*
 * Shows a horizontal row of video tags above a two-column grid of video cards, where picking a tag
 * reloads the grid for that tag. initPreferences inflates the layout, initView builds both
 * adapters and their click handlers, and initData starts the tag request. When the tag request
 * succeeds, it prepends an "all" tag, selects it and loads the first video list. Both response
 * callbacks use the lateinit adapters, so initView must have run before a response arrives. Every
 * request goes into disposables, and videoSubscription tracks only the latest video request so
 * that it can be replaced.
 */
package com.lanlenix.future.activity

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlenix.R
import com.lanlenix.base.BaseActivity
import com.lanlenix.mall.activity.WebSmmActivity
import com.lanlenix.model.futures.FutureVideoInfo
import com.lanlenix.model.futures.FutureVideoTagInfo
import com.lanlenix.utils.ImageLoader
import com.lanlenix.utils.ListUtils
import com.lanlenix.utils.ToastUtils
import com.lanlenix.view.clipview.RadiusLinearLayout
import com.lanlenix.view.other.EmptyViewFactory
import com.lanlenix.view.other.TitleBar
import app.api.FuturesCenterApi
import app.ui.binding.RecyclerListBinding3
import com.lanlenix.utils.RxSchedulers
import com.lanlenix.utils.ScreenUtils
import rx.Subscription
import rx.subscriptions.CompositeSubscription
import androidx.annotation.Keep

@Keep
class FutureVideoLearnActivity : BaseActivity() {

    /**
     * Holds the tag request and the current video request; it is unsubscribed in onDestroy, and a
     * CompositeSubscription that has been unsubscribed also unsubscribes anything added to it
     * later.
     */
    private val disposables = CompositeSubscription()

    /**
     * Points at the video request now in flight, so that getFutureVideos can drop it before
     * starting another one.
     */
    private var videoSubscription: Subscription? = null

    lateinit var binding: RecyclerListBinding3

    lateinit var mVideoAdapter: BaseQuickAdapter<FutureVideoInfo, BaseViewHolder>

    lateinit var mVideoTagsAdapter: BaseQuickAdapter<FutureVideoTagInfo, BaseViewHolder>

    //宽高比
    var aspectRatio = 16.0f / 9.0f

    override fun initBundle(bundle: Bundle?) {
    }

    override fun initPreferences() {
        binding = RecyclerListBinding3.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun initListeners() {
    }

    override fun initData() {
        getFutureTags()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initView() {

        TitleBar(this).setSubtitle("期货学院").showBackButton(true)

        // Each cover's height is half the screen width divided by aspectRatio, which fits one
        // column of the two-column grid; for example, on a 1080 px wide screen this gives 540 /
        // 1.777… ≈ 303 px after truncation.
        mVideoAdapter =
            object : BaseQuickAdapter<FutureVideoInfo, BaseViewHolder>(R.layout.item_future_video) {
                override fun convert(helper: BaseViewHolder, item: FutureVideoInfo) {
                    //视频封面
                    val coverImage = helper.getView<ImageView>(R.id.iv_cover)
                    //获取图片容器的layoutParams
                    val layoutImageParams = coverImage.layoutParams
                    //根据宽算出高度
                    layoutImageParams.height =
                        (ScreenUtils.getScreenSize(mContext)[0] / 2 / aspectRatio).toInt()
                    //重新设置图片容器的layoutParams
                    coverImage.layoutParams = layoutImageParams
                    //加载圆角图片
                    ImageLoader.loadRoundedImageUrl(
                        mContext,
                        coverImage,
                        item.thumbnail,
                        10
                    )
                    val logoImage = helper.getView<ImageView>(R.id.iv_logo)
                    ImageLoader.loadContextImageUrl(mContext, logoImage, item.futures_info.logo)
                    helper.setText(R.id.tv_video_title, item.name)
                    helper.setText(R.id.tv_logo_name, item.futures_info.name)
                }
            }
        // A type of 1 opens the item's introduction in a web page; every other type opens the
        // detail screen with the whole item.
        mVideoAdapter.setOnItemClickListener { adapter, view, position ->
            if (mVideoAdapter.data[position].type == 1) {
                WebSmmActivity.start(this@FutureVideoLearnActivity, mVideoAdapter.data[position].introduction)
            } else {
                FutureVideoDetailsActivity.start(
                    this@FutureVideoLearnActivity,
                    mVideoAdapter.data[position]
                )
            }
        }
        // Two columns here match the screen-width-divided-by-two used for the cover height in
        // convert.
        binding.secondList.layoutManager = GridLayoutManager(this, 2)
        binding.secondList.adapter = mVideoAdapter


        mVideoTagsAdapter = object :
            BaseQuickAdapter<FutureVideoTagInfo, BaseViewHolder>(R.layout.item_future_video_tag) {
            override fun convert(helper: BaseViewHolder, item: FutureVideoTagInfo) {
                val tvTagName = helper.getView<TextView>(R.id.tv_tag_name)
                val layoutTagBg = helper.getView<RadiusLinearLayout>(R.id.layout_tag_bg)
                tvTagName.text = item.name
                if (item.isSelector) {
                    tvTagName.typeface = Typeface.DEFAULT_BOLD
                    layoutTagBg.visibility = View.VISIBLE
                } else {
                    tvTagName.typeface = Typeface.DEFAULT
                    layoutTagBg.visibility = View.INVISIBLE
                }
                tvTagName.isSelected = item.isSelector
            }
        }
        // Keeps at most one tag selected: tapping the selected tag does nothing, and tapping
        // another tag clears every flag, marks the tapped one, redraws the row and reloads videos
        // for its id.
        mVideoTagsAdapter.setOnItemClickListener { adapter, view, position ->
            if (mVideoTagsAdapter.data[position].isSelector) {
                return@setOnItemClickListener
            }
            for (bean in mVideoTagsAdapter.data) {
                bean.isSelector = false
            }
            mVideoTagsAdapter.data[position].isSelector = true
            mVideoTagsAdapter.notifyDataSetChanged()
            getFutureVideos(mVideoTagsAdapter.data[position].id.toString())
        }
        binding.firstList.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.firstList.adapter = mVideoTagsAdapter
    }



    private fun getFutureTags() {
        // On success with a non-empty list, a local tag named "全部" with id -1 is inserted at index
        // 0 and selected, then videos are requested for "-1"; an empty list leaves both adapters
        // untouched, and a failure only shows the server message.
        disposables.add(
            FuturesCenterApi.listVideoTags().subscribe(RxSchedulers.subscriber {
                if (it.success()) {
                    if (ListUtils.isNotEmpty(it.data.list)) {
                        mVideoTagsAdapter.setNewData(it.data.list)
                        val allTag = FutureVideoTagInfo()
                        allTag.name = "全部"
                        allTag.id = -1
                        it.data.list.add(0, allTag)
                        it.data.list[0].isSelector = true
                        getFutureVideos(it.data.list[0].id.toString())
                    }
                } else {
                    ToastUtils.show(it.msg)
                }
            })
        )
    }

    private fun getFutureVideos(tags: String) {
        // Removing the old subscription from the CompositeSubscription also unsubscribes it, so a
        // slow response for a previously chosen tag cannot overwrite the grid after the user
        // switches tags.
        videoSubscription?.let { disposables.remove(it) }
        disposables.add(
            FuturesCenterApi.listClassroomVideosByTag(if (tags == "-1") "" else tags).subscribe(
                RxSchedulers.subscriber {
                    if (it.success()) {
                        val state = ListUtils.isNotEmpty(it.data.list)
                        if (state) {
                            mVideoAdapter.setNewData(it.data.list)
                        } else {
                            // An empty result sets the empty view and then clears the data, so the
                            // grid shows the placeholder instead of the previous tag's videos.
                            mVideoAdapter.setEmptyView(
                                EmptyViewFactory.createErrorView(
                                    this,
                                    R.drawable.empty_data,
                                    "暂无数据",
                                )
                            )
                            mVideoAdapter.setNewData(ArrayList())
                        }
                    } else {
                        ToastUtils.show(it.msg)
                    }
                }).also { videoSubscription = it }
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any request still in flight, so that no callback touches the adapters after the
        // screen is destroyed.
        disposables.unsubscribe()
    }
}
