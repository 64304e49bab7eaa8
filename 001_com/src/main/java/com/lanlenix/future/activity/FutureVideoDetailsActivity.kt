/*
 * Plays a series of classroom videos for one futures company and lets the viewer open or continue
 * an account with that company. start puts a FutureVideoInfo into the intent. initPreferences
 * inflates the binding, initView builds the episode adapter and finds the player, and initData
 * fills the header, starts the first episode and subscribes to refresh messages. Each step uses
 * fields set by an earlier one: binding before initView, the adapter before initData, and
 * mVideoView before initListeners. The player's full-screen callbacks, orientation changes and the
 * back button all drive setFullScreen through the shared isFullScreen and lastOrientation fields.
 */
package com.lanlenix.future.activity

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlenix.R
import com.lanlenix.base.BaseActivity
import com.lanlenix.model.futures.ClassroomVideo
import com.lanlenix.model.futures.FutureVideoInfo
import com.lanlenix.model.futures.FuturesInfoResult
import com.lanlenix.model.rxbus.RxbusMsg
import com.lanlenix.utils.DensityUtils
import com.lanlenix.utils.ImageLoader
import com.lanlenix.utils.OrientationHelper
import com.lanlenix.utils.ToastUtils
import com.lanlenix.view.dialog.CompanyDetailDialog
import com.lanlenix.view.dialog.OpenAccountDialog
import com.lanlenix.view.other.TitleBar
import com.tencent.liteav.demo.superplayer.SuperPlayerModel
import com.tencent.liteav.demo.superplayer.SuperPlayerView
import app.api.FuturesCenterApi
import app.countdown.CountdownPanel
import app.ui.binding.RecyclerPageBinding
import com.lanlenix.utils.RxBus
import com.lanlenix.utils.RxSchedulers
import rx.subscriptions.CompositeSubscription
import com.lanlenix.utils.StringUtils
class FutureVideoDetailsActivity : BaseActivity() {
    override fun initBundle(bundle: Bundle?) {
    }

    override fun initPreferences() {
        // initView, initData and every click handler reach views through binding, so it must be
        // set before any of them run.
        binding = RecyclerPageBinding.inflate(getLayoutInflater())
        setContentView(binding.getRoot())
    }

    override fun initListeners() {
        binding.descText.setOnClickListener(View.OnClickListener { view: View? ->
            this.onOpenAccountClick(
                view
            )
        })
        // mVideoView is set in initView, so this registration needs initView to have run first;
        // reading the lateinit field earlier throws.
        mVideoView.setPlayerViewCallback(object : SuperPlayerView.OnSuperPlayerViewCallback {
            // Sets the flag before calling setFullScreen, because setFullScreen picks its branch
            // from isFullScreen; its argument only decides whether the container is resized.
            override fun onStartFullScreenPlay() {
                isFullScreen = true
                setFullScreen(true)
            }

            // Clears the flag first, so setFullScreen takes the windowed branch and shrinks the
            // container back to videoHeight.
            override fun onStopFullScreenPlay() {
                isFullScreen = false
                setFullScreen(true)
            }

            override fun onClickSmallReturnBtn() {
                this@FutureVideoDetailsActivity.finish()
            }

            override fun onStartFloatWindowPlay() {
            }

            override fun onClickFloatCloseBtn() {
            }

            override fun onPlaying() {
            }

            override fun onPlayEnd() {
            }

            override fun onError(i: Int) {
                println("播放失败:$i")
            }

            override fun onShowCacheListClick() {
            }
        })
    }

    override fun initData() {
        // The cast throws if the extra is missing or has another type, so the activity must be
        // launched through start, which stores it under this key.
        videoInfo =
            intent.getSerializableExtra("videoInfo") as FutureVideoInfo
        binding.countText.setText(videoInfo.name)
        binding.priceText.setText(videoInfo.description)
        binding.nameText.setText(videoInfo.futures_info.name)

        ImageLoader.loadActivityImageUrl(
            this,
            binding.avatarImage,
            videoInfo.futures_info.logo
        )
        mAdapter.setNewData(videoInfo.classroom_video)

        // With a null or empty episode list, no row is marked and the player never starts.
        if (videoInfo.classroom_video != null) {
            if (videoInfo.classroom_video.size > 0) {
                // The first episode plays automatically. currentIndex must match the marked row
                // because onEpisodeSelected clears isPlay at that index.
                currentIndex = 0
                videoInfo.classroom_video[0].isPlay = true
                val model: SuperPlayerModel = SuperPlayerModel()
                if (StringUtils.isNotEmpty(videoInfo.classroom_video[0].stream_address)) {
                    model.coverPictureUrl = videoInfo.classroom_video[0].stream_address
                }

                model.title = videoInfo.classroom_video[0].title
                model.url = videoInfo.classroom_video[0].stream_address
                mVideoView.playWithModelNeedLicence(model)
            }
        }

        // Status 1 gets the continue label and any other value gets the start label;
        // loadFuturesStatus applies the same rule to a fresh status.
        if (videoInfo.futures_info.status == 1) {
            binding.descText.setText("继续开户")
        } else {
            binding.descText.setText("立即开户")
        }

        // Every RxbusMsg reaches this subscriber, but only the refresh message reloads the status;
        // disposables keeps the subscription so onDestroy can end it.
        disposables.add(
            RxBus.getDefault().toObservable(RxbusMsg::class.java)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(RxSchedulers.subscriber { data: RxbusMsg ->
                    if ("msg_refresh_futures_list" == data.msg) {
                        loadFuturesStatus()
                    }
                })
        )
    }

    override fun initView() {
        TitleBar(this).setSubtitle("期货学院").showBackButton(true)

        // Posted so it runs after priceText has been laid out, because its Layout is needed to
        // count the cut characters.
        binding.priceText.post(Runnable { this.updateDescriptionToggle() })
        binding.priceText.setOnClickListener(View.OnClickListener { view: View? ->
            this.toggleDescriptionClick(
                view
            )
        })
        // The arrow icon and the description text toggle the same state, which is read from
        // priceText's maxLines.
        binding.coverImage.setOnClickListener(View.OnClickListener { view: View? ->
            this.toggleDescriptionButtonClick(
                view
            )
        })

        // A row's color depends on the episode's isPlay flag, so changing a flag needs a notify
        // call before the row is redrawn.
        mAdapter = object : BaseQuickAdapter<ClassroomVideo, BaseViewHolder>(R.layout.item_futues_video) {
            protected override fun convert(helper: BaseViewHolder, item: ClassroomVideo) {
                val text = helper.getView<TextView>(R.id.text)
                text.setText(item.title)
                if (item.isPlay) {
                    text.setTextColor(mContext.getResources().getColor(R.color.text_red_color))
                } else {
                    text.setTextColor(mContext.getResources().getColor(R.color.common_color_808080))
                }
            }
        }
        mAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, w: Int) {
                this@FutureVideoDetailsActivity.onEpisodeSelected(adapter, view, w)
            }
        })

        binding.recyclerView.setLayoutManager(LinearLayoutManager(this))
        binding.recyclerView.setAdapter(mAdapter)

        // The player and its container come from findViewById rather than binding, and
        // initPlayerSize and the player callbacks depend on both.
        rootLandView = findViewById<View>(R.id.root_land_view)
        mVideoView = findViewById<SuperPlayerView>(R.id.video_view)

        initPlayerSize()
    }

    private fun initPlayerSize() {
        val display = getResources().getDisplayMetrics()
        val width = display.widthPixels
        // 16:9 player area based on the screen width
        videoHeight = width * 9 / 16
        // For a screen 1080 pixels wide, 1080 * 9 / 16 = 9720 / 16 = 607 after integer division.
        // The container keeps this height until setFullScreen changes it.
        val layoutParams = rootLandView.getLayoutParams()
        layoutParams.height = videoHeight
        mVideoView.showPIPIV(false)
        placeholderHelper = CountdownPanel(this, binding.footer)

        OrientationHelper(this, OrientationHelper.OrientationCallback { orientation ->
            this@FutureVideoDetailsActivity.onOrientationChanged(orientation)
        })
    }

    private fun onOrientationChanged(orientation: Int) {
        // Only the two landscape orientations are recorded. All other readings are ignored, so
        // lastOrientation keeps the last accepted one.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            // A repeated reading of the same side does nothing, so the window is reconfigured only
            // when the device turns from one landscape side to the other.
            if (lastOrientation == orientation) {
                return
            }

            lastOrientation = orientation
            // Because isFullScreen is true, setFullScreen(false) still takes the full-screen
            // branch and requests the new side, while false skips the resize. For example, turning
            // from LANDSCAPE to REVERSE_LANDSCAPE switches the requested orientation to
            // REVERSE_LANDSCAPE.
            if (isFullScreen) {
                setFullScreen(false)
            }
        }
    }

    /**
     * The branch comes from isFullScreen and not from flag; flag only says whether to resize the
     * container, so callers set isFullScreen first. Full screen locks to lastOrientation, hides
     * the bars in sticky immersive mode and hides the title bar. Windowed mode restores the
     * preferred orientation and the title bar.
     */
    fun setFullScreen(flag: Boolean) {
        if (isFullScreen) {
            // lastOrientation is only ever one of the two landscape orientations, so full screen always
            // requests one of those orientations.
            setRequestedOrientation(lastOrientation)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            binding.titleBar.root.visibility = View.GONE
        } else {
            setRequestedOrientation(getPreferredOrientation(this))
            // Clears the same window flag that the full-screen branch sets.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
            binding.titleBar.root.visibility = View.VISIBLE
            DensityUtils.setTransparentStatusBar(window)
        }

        // flag: also resize the player container (match parent in full screen)
        if (flag) {
            val layoutParams: ViewGroup.LayoutParams = rootLandView.getLayoutParams()
            // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so in full screen the container fills its
            // parent; otherwise it uses the 16:9 height.
            layoutParams.height = (if (isFullScreen) -1 else videoHeight)
        }
    }

    private fun updateDescriptionToggle() {
        val layout = binding.priceText.getLayout()
        // getEllipsisCount(0) counts the characters cut from the first line. The icon shows only
        // when more than one is hidden: a count of 12 shows it, while 0 or 1 hides it.
        if (layout.getEllipsisCount(0) > 1) {
            binding.coverImage.visibility = View.VISIBLE
        } else {
            binding.coverImage.visibility = View.GONE
        }
    }

    private fun toggleDescriptionClick(view: View?) {
        // One line means collapsed, so this expands the text to 99 lines and swaps the icon; any
        // other value collapses it back to one line.
        if (binding.priceText.getMaxLines() == 1) {
            binding.priceText.setMaxLines(99)
            binding.coverImage.setImageResource(R.mipmap.ic_dori)
        } else {
            binding.priceText.setMaxLines(1)
            binding.coverImage.setImageResource(R.mipmap.ic_ddo_come_up)
        }
    }

    /**
     * Same toggle as toggleDescriptionClick, wired to the icon, so both views share one state.
     */
    private fun toggleDescriptionButtonClick(view: View?) {
        if (binding.priceText.getMaxLines() == 1) {
            binding.priceText.setMaxLines(99)
            binding.coverImage.setImageResource(R.mipmap.ic_dori)
        } else {
            binding.priceText.setMaxLines(1)
            binding.coverImage.setImageResource(R.mipmap.ic_ddo_come_up)
        }
    }

    private fun onEpisodeSelected(adapter: BaseQuickAdapter<*, *>?, view: View, w: Int) {
        // Tapping the episode that is already playing does nothing, so it does not restart.
        if (currentIndex == w) {
            return
        }

        // The flags live in the adapter's list, while the model reads videoInfo.classroom_video at
        // the same position, so both lists must hold the episodes in the same order.
        mAdapter.getData().get(currentIndex).isPlay = false
        currentIndex = w
        mAdapter.getData().get(currentIndex).isPlay = true

        val model: SuperPlayerModel = SuperPlayerModel()
        if (StringUtils.isNotEmpty(videoInfo.classroom_video[currentIndex].stream_address)) {
            model.coverPictureUrl = videoInfo.classroom_video[currentIndex].stream_address
        }

        model.title = videoInfo.classroom_video[currentIndex].title
        model.url = videoInfo.classroom_video[currentIndex].stream_address
        mVideoView.playWithModelNeedLicence(model)

        // Redraws every row so the old and new titles swap colors.
        mAdapter.notifyDataSetChanged()
    }

    private fun onOpenAccountClick(view: View?) {
        // Status 1 opens the company details; any other status opens the account-opening dialog.
        if (videoInfo.futures_info.status == 1) {
            CompanyDetailDialog(this, videoInfo.futures_info).show()
        } else {
            OpenAccountDialog(this, videoInfo.futures_info).show()
        }
    }

    private fun loadFuturesStatus() {
        // Fetches the company's current status by id. On success only the button label changes;
        // otherwise the server message is shown as a toast.
        disposables.add(
            FuturesCenterApi.getFuturesInfo(videoInfo.futures_info.id)
                .subscribe(RxSchedulers.subscriber { result: FuturesInfoResult ->
                    if (result.success()) {
                        val status = result.data.status
                        if (status == 1) {
                            binding.descText.setText("继续开户")
                        } else {
                            binding.descText.setText("立即开户")
                        }
                    } else {
                        ToastUtils.show(result.msg)
                    }
                })
        )
    }

    override fun onPause() {
        super.onPause()
        mVideoView.onPause()
    }

    override fun onResume() {
        super.onResume()
        mVideoView.onResume()
    }

    override fun onRestart() {
        super.onRestart()
        // Returning to this activity from the stopped state reloads the status, so the label shows
        // changes made elsewhere.
        loadFuturesStatus()
    }

    override fun onBackPressed() {
        // Back leaves full screen first, clearing the flag before setFullScreen(true) so the
        // windowed layout returns; only a second press closes the activity.
        if (this.isFullScreen) {
            this.isFullScreen = false
            setFullScreen(true)
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops and releases the player, then ends the bus and API subscriptions so no later
        // callback reaches the destroyed views.
        mVideoView.stopPlay()
        mVideoView.release()
        disposables.unsubscribe()
    }

    lateinit var videoInfo: FutureVideoInfo
    /**
     * Starts as landscape so the first full-screen request has a landscape side even before any
     * orientation reading arrives.
     */
    var lastOrientation: Int = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    lateinit var mAdapter: BaseQuickAdapter<ClassroomVideo, BaseViewHolder>
    var videoHeight: Int = 0
    lateinit var rootLandView: View
    lateinit var mVideoView: SuperPlayerView
    lateinit var placeholderHelper: CountdownPanel
    lateinit var binding: RecyclerPageBinding

    /**
     * Position of the episode marked as playing, kept in step with the isPlay flags.
     */
    var currentIndex: Int = 0
    /**
     * Read by setFullScreen to pick its branch; written by the player callbacks and onBackPressed.
     */
    private var isFullScreen: Boolean = false
    val disposables: CompositeSubscription = CompositeSubscription()

    companion object {
        // Stores the info as a Serializable extra under the key that initData reads.
        fun start(context: Context, futureVideoInfo: FutureVideoInfo) {
            val intent = Intent(context, FutureVideoDetailsActivity::class.java)
                .putExtra("videoInfo", futureVideoInfo)
            context.startActivity(intent)
        }
    }
}
