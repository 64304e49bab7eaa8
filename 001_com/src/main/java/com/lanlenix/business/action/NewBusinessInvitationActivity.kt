package com.lanlenix.business.action

import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlenix.R
import com.lanlenix.base.BaseActivity
import com.lanlenix.model.UserInfo
import com.lanlenix.model.club.NewShareExchangeContentResult
import com.lanlenix.model.manager.BusinessUserInfoManager
import com.lanlenix.model.manager.UserInfoManager
import com.lanlenix.utils.AnalyticsTracker
import com.lanlenix.utils.DensityUtils
import com.lanlenix.utils.ListUtils
import com.lanlenix.utils.PermissionUtils
import com.lanlenix.utils.ToastUtils
import com.lanlenix.view.other.TitleBar
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import app.api.ClubApi
import app.qrcode.QrCodeUtils
import app.ui.binding.HomeCardBinding
import com.lanlenix.utils.RxSchedulers
import rx.subscriptions.CompositeSubscription
/**
 * 邀请有礼
 */
class NewBusinessInvitationActivity : BaseActivity() {

    /**
     * Inflated in initPreferences. Every listener and loader reads views through it, so they rely
     * on it being set before they run.
     */
    private lateinit var binding: HomeCardBinding
    /**
     * Created in initData. The prize-list callback dereferences it with !!, so that request must
     * be issued after this is assigned, which loadExchangeList being called from initData ensures.
     */
    private var adapter: BaseQuickAdapter<NewShareExchangeContentResult.PrizeData, BaseViewHolder>? = null
    /**
     * Both dialogs are built lazily on their first click and then reused, so later clicks only
     * call show().
     */
    private var inviteDialog: AlertDialog? = null
    private var qrDialog: AlertDialog? = null
    private var user: UserInfo? = null
    /**
     * Collects every request and user-info subscription. onDestroy clears it so late callbacks
     * stop writing into views of a finished screen.
     */
    private val disposables = CompositeSubscription()
    /**
     * Ids of prizes exchanged while this instance lives. convert disables the exchange button for
     * any id found here. The set only grows and is not saved, so a new instance starts empty.
     */
    private val redeemedIds = HashSet<Any?>()
    /**
     * The current user's uniqueId is appended to this at each use, both for the QR code and for
     * the shared web link.
     */
    private var shareUrl = "https://m.invite.example/share-m/information-vip?uniqueId="

    override fun onDestroy() {
        // Unsubscribes all pending work before the base class tears the activity down.
        disposables.clear()
        super.onDestroy()
    }

    override fun initBundle(bundle: Bundle?) {

    }

    override fun initPreferences() {
        binding = HomeCardBinding.inflate(layoutInflater)
        setContentView(binding.root)
        AnalyticsTracker.getInstance().onEvent("首页", "邀请", "邀请活动")
        AnalyticsTracker.getInstance().trackScreen(getActivity(), "首页-邀请有礼")
    }

    override fun initListeners() {
        // wechatText and remarkText both share to WEIXIN, while addressText shares to
        // WEIXIN_CIRCLE.
        binding.wechatText.setOnClickListener {
            shareToPlatform(SHARE_MEDIA.WEIXIN)
        }

        binding.remarkText.setOnClickListener {
            shareToPlatform(SHARE_MEDIA.WEIXIN)
        }

        binding.addressText.setOnClickListener {
            shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
        }

        binding.websiteText.setOnClickListener {
            // The QR bitmap is generated only on the first click. It encodes the uniqueId read at
            // that moment, and later clicks show the same dialog.
            if (qrDialog == null) {
                val view = layoutInflater.inflate(R.layout.layout_qr_share, null)
                // The side is given as 200dp and converted to pixels, so the code keeps the same
                // physical size on screens of any density.
                val bitmap = QrCodeUtils.createQrCode(shareUrl + UserInfoManager.INS().uniqueId, DensityUtils.dp2px(this, 200f))
                val ivCode = view.findViewById(R.id.iv_code) as ImageView
                ivCode.setImageBitmap(bitmap)
                // The lambda reads qrDialog when the button is clicked. By then the dialog has
                // been assigned on the line below, so dismiss reaches it.
                view.findViewById<View>(R.id.dialog_close).setOnClickListener {
                    qrDialog?.dismiss()
                }
                qrDialog = AlertDialog.Builder(this).setView(view).create()
                // A transparent window background lets only the inflated layout show, without the
                // default dialog frame.
                qrDialog?.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
            qrDialog!!.show()
        }

        binding.qrImage.setOnClickListener {
            if (inviteDialog == null) {
                val view = layoutInflater.inflate(R.layout.layout_invite, null)
                view.findViewById<View>(R.id.dialog_close).setOnClickListener {
                    inviteDialog?.dismiss()
                }
                inviteDialog = AlertDialog.Builder(this).setView(view).create()
                inviteDialog?.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
            inviteDialog!!.show()
        }
    }

    override fun initData() {
        shareUrl = "https://m.invite.example/share-m/information-vip?uniqueId="
        binding.recyclerView.setLayoutManager(LinearLayoutManager(this))
        adapter = object : BaseQuickAdapter<NewShareExchangeContentResult.PrizeData,
                BaseViewHolder>(R.layout.layout_prize_item) {
            // Runs for each bound row. The original price is struck through, and the invite line
            // shows exchange_price as the number of new users required.
            override fun convert(helper: BaseViewHolder, item: NewShareExchangeContentResult.PrizeData) {
                helper.setText(R.id.title_text, item.prize_name)
                helper.setText(R.id.price_text, item.origin_price)
                helper.setText(R.id.invite_text, "邀请" + item.exchange_price + "位新用户可兑换")
                val price = helper.getView<TextView>(R.id.price_text)
                price.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                val view = helper.getView<TextView>(R.id.exchange_text)
                // Set on every bind because rows are recycled. Without this, a disabled state
                // could carry over to another prize's row.
                view.isEnabled = !redeemedIds.contains(item.id)
                view.setOnClickListener {
                    // Asks for confirmation before calling the exchange API. Cancelling does
                    // nothing.
                    AlertDialog.Builder(this@NewBusinessInvitationActivity).setTitle("兑换" + item.prize_name + "?")
                            .setPositiveButton("确定") { dialog, which ->
                                val observable = ClubApi.exchangeScores(item.id)
                                // On success, the id is recorded and the button is disabled at
                                // once. The list is then rebound so recycled rows agree, business
                                // user info is refreshed, and scores are reloaded to show the new
                                // totals. On failure, the server's msg is toasted.
                                val subscription = observable.subscribe(RxSchedulers.subscriber {
                                    if (it.success()) {
                                        ToastUtils.show("兑换成功")
                                        redeemedIds.add(item.id)
                                        view.isEnabled = false
                                        adapter?.notifyDataSetChanged()
                                        BusinessUserInfoManager.INS().refresh()
                                        loadScores()
                                    } else {
                                        ToastUtils.show(it.msg)
                                    }
                                })
                                disposables.add(subscription)
                            }
                            .setNegativeButton("取消", null)
                            .show()
                }
            }
        }
        binding.recyclerView.setAdapter(adapter)

        // Both loads start independently, so their results can arrive in any order.
        loadExchangeList()
        loadUserInfo()
    }

    override fun initView() {
        TitleBar(this)
            .setSubtitle("邀请有礼")
            .setLeftClickListener { finish() }
    }

    /**
     * Issues three requests. Exchange records fill the flipper, the prize list fills the adapter
     * and the banner image, and loadScores fills the score texts.
     */
    private fun loadExchangeList() {
        val observable = ClubApi.getExchangeList()
        val subscription = observable.subscribe(RxSchedulers.subscriber {
            // The flipper's children are replaced only when the list is non-empty. A failed or
            // empty reply leaves the current items in place.
            if (it.success() && ListUtils.isNotEmpty(it.data)) {
                binding.viewFlipper.removeAllViews()
                for (bean in it.data) {
                    // Inflating with attachToRoot false applies the flipper's layout params while
                    // leaving attachment to the explicit addView below.
                    val textView = layoutInflater.inflate(R.layout.layout_exchange_item, binding.viewFlipper, false) as TextView
                    textView.setText(bean.showText())
                    binding.viewFlipper.addView(textView)
                }
            }
        })
        disposables.add(subscription)

        val observable1 = ClubApi.getPrizeList()
        val subscription1 = observable1.subscribe(RxSchedulers.subscriber {
            if (it.success()) {
                // The prize list and pic_url are applied only when prize_list is non-empty. An
                // empty list leaves the adapter's previous data and the image unchanged.
                if (it.success() && ListUtils.isNotEmpty(it.data.prize_list)) {
                    adapter!!.setNewData(it.data.prize_list)
                    val request: RequestBuilder<Drawable> = Glide.with(this).load(it.data.pic_url)
                    request.into(binding.avatarImage)
                }
            }
        })
        disposables.add(subscription1)

        loadScores()
    }


    /**
     * Also called after each successful exchange. Each reply overwrites emailText with
     * total_scores and companyText with cost_scores.
     */
    private fun loadScores() {
        val observable = ClubApi.getUserActivityInfo()
        val subscription = observable.subscribe(RxSchedulers.subscriber {
            if (it.success()) {
                binding.emailText.setText(it.data.total_scores.toString())
                binding.companyText.setText(it.data.cost_scores.toString())
            }
        })
        disposables.add(subscription)
    }

    /**
     * Maps each emission to its data and drops any whose data or user is null, because the safe
     * call makes a null data fail the filter too. Each remaining user is stored in user.
     */
    private fun loadUserInfo() {
        val observable = UserInfoManager.INS().rxBehavior()
        val filtered = observable.map {
            return@map it.data
        }.filter {
            return@filter it?.user != null
        }
        val subscription = filtered.compose(RxSchedulers.applySchedulers()).subscribe {
            user = it.user
        }
        disposables.add(subscription)
    }

    /**
     * Shows a toast for cancel, error and success. onStart shows nothing.
     */
    private val shareListener = object : UMShareListener {
        override fun onCancel(share_media: SHARE_MEDIA) {
            Toast.makeText(currentActivity, "分享取消", Toast.LENGTH_SHORT).show()
        }

        override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {
            Toast.makeText(currentActivity, "分享失败", Toast.LENGTH_SHORT).show()
        }

        override fun onResult(share_media: SHARE_MEDIA) {
            Toast.makeText(currentActivity, "分享成功啦", Toast.LENGTH_SHORT).show()
        }

        override fun onStart(share_media: SHARE_MEDIA) {
        }
    }

    /**
     * Requests storage permission before sharing. Sharing happens only if permission is granted.
     * If it is denied and no rationale should be shown, a denied-permission notice for storage
     * appears. A denial that should show a rationale does nothing.
     */
    private fun shareToPlatform(share_media: SHARE_MEDIA?) {
        PermissionUtils.requestStorage(this)
                .subscribe {
                    if (it.granted) {
                        val action = ShareAction(this) //打开分享
                        // The shared page is shareUrl plus the uniqueId, with a fixed title,
                        // description and the share_icon thumbnail.
                        val web = UMWeb(shareUrl + UserInfoManager.INS().uniqueId, "这个Acme数据会员很值得拥有，快收下",
                                "送给你7天人人看数据资讯会员，看现货价格、进出口库存、日报都用它！", UMImage(this, R.mipmap.share_icon))
                        action.setPlatform(share_media).withMedia(web).setCallback(shareListener)
                        action.share()
                    } else if (!it.shouldShowRationale) {
                        PermissionUtils.showPermissionDenied(this, "存储")
                    }
                }
    }
}
