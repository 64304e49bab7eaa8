/*
 * Shows an account-opening guide as two linked lists: step titles in firstRecyclerView, and step
 * texts with optional images in secondRecyclerView, which has an extra header row. Tapping a title
 * scrolls the content list to that step, and scrolling the content list moves the title highlight;
 * the two directions coordinate through selectedPosition, scrollTuChuFlag and catalogueEnabled.
 * initView builds both adapters and computes imageWidth. loadContent, posted from initData, then
 * fills the content list from parallel lists that must line up by index.
 */
package com.lanlenix.future.activity

import androidx.annotation.Keep
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.TitledListBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.luck.picture.lib.R
import com.lanlenix.base.BaseActivity
import com.lanlenix.mine.activity.FuturesListActivity
import com.lanlenix.model.futures.FutureGuideModel
import com.lanlenix.utils.ImageLoader
import com.lanlenix.view.other.TitleBar
import com.lanlenix.utils.ScreenUtils

/**
 * 开户指导页面
 */
@Keep
class FutureOpenGuideActivity : BaseActivity(){
    override fun initBundle(savedInstanceState: Bundle?) {

    }
    lateinit var binding: TitledListBinding
    override fun initPreferences() {
        binding = TitledListBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun initListeners() {
        binding.radiusText.setOnClickListener {
            openFuturesList(it)
        }
    }
    fun onBackClick(view: View?) {
        finish()
    }
    /**
     * False only between a tap on the last catalogue entry and the next content scroll event. That
     * event then skips the catalogue refresh, so the last-entry highlight set by the tap stays,
     * and sets this back to true.
     */
    private var catalogueEnabled = true

    fun onCatalogueItemClick(
        layoutManager: LinearLayoutManager,
        adapter: BaseQuickAdapter<*, *>?,
        view: View?,
        position: Int
    ) {
        // Forces the next onScrolled to recompute the selection even if the top visible step
        // already matches it.
        scrollTuChuFlag = true
        // The last step may be unable to reach the top of the content list, so it is highlighted
        // here directly instead of through the scroll listener.
        if (position == catalogueTitles.size - 1) {
            catalogueEnabled = false
            selectedPosition = catalogueTitles.size - 1
            catalogueAdapter.notifyDataSetChanged()
        }
        // +1 skips the header view of the content list
        layoutManager.scrollToPositionWithOffset(position + 1, 0)
    }

    val contentList = ArrayList<FutureGuideModel>();
    /**
     * Builds one model per entry of contentTexts, taking the image id at the same index, so
     * imageResIds needs at least as many entries. An id of 0 leaves the size fields unset.
     * Otherwise the height keeps the bitmap's aspect ratio: a 1080×1920 bitmap with imageWidth 528
     * gives 528 / 0.5625 = 938. Each call appends to contentList without clearing it.
     */
    fun loadContent() {
        var i = 0
        for (content in contentTexts) {
            //创建Model
            val model = FutureGuideModel();
            model.content = content
            model.img = imageResIds[i]

            //计算宽高
            if (imageResIds[i] > 0) {
                val bitmap = BitmapFactory.decodeResource(resources, imageResIds[i])
                model.imgWidth = imageWidth
                model.imgHeight = (model.imgWidth / (bitmap.width / (bitmap.height * 1.0f))).toInt()
            }


            contentList.add(model)
            i++
        }
        contentAdapter.setNewData(contentList)
    }
    /**
     * Created in initView; loadContent needs it and imageWidth set first.
     */
    lateinit var contentAdapter: BaseQuickAdapter<FutureGuideModel, BaseViewHolder>

    fun createHeaderView(): View {
        val inflater = LayoutInflater.from(this)
        val headerView = inflater.inflate(R.layout.head_future_open_guide, null)
        return headerView
    }

    /**
     * The Handler posts to the current thread's looper, so loadContent runs in a later message
     * rather than inside this call.
     */
    override fun initData() {
        Handler().post(fun() {
            loadContent()
        })
    }
    fun openFuturesList(view : View?){
        val intent =Intent(this, FuturesListActivity::class.java)
        intent.putExtra("type","0")
        startActivity(intent)
    }

    /**
     * Pixel width given to every guide image; it is 0 until initView computes it.
     */
    var imageWidth = 0

    /**
     * Index of the highlighted catalogue entry, derived by the scroll listener as the content
     * list's first visible position minus one.
     */
    private var selectedPosition = 0
    private var scrollTuChuFlag = false
    lateinit var catalogueAdapter: BaseQuickAdapter<String,BaseViewHolder>
    override fun initView() {
        TitleBar(this).setSubtitle("开户指导").setLeftClickListener{
            onBackClick(it)
        }
        val firstManager:LinearLayoutManager
        val secondManager: LinearLayoutManager
        secondManager = LinearLayoutManager(this);
        catalogueAdapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_future_open_guide_catalogue) {
            override fun convert(helper: BaseViewHolder, item: String) {
                val text = helper.getView<TextView>(R.id.text)
                val tagText = helper.getView<TextView>(R.id.tagText)
                tagText.text = item
                // layoutPosition is compared directly because the catalogue has no header. The
                // selected row gets blue text and its own background, and every other row is reset
                // because rows are recycled.
                if (selectedPosition == helper.layoutPosition) {
                    tagText.setTextColor(resources.getColor(R.color.blue))
                    text.setBackgroundResource(R.drawable.bg_f7f7fa_r3)
                } else {
                    tagText.setTextColor(resources.getColor(R.color.black))
                    text.setBackgroundResource(R.drawable.bg_ffffff_r_3)
                }
            }
        }
        catalogueAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int ->
            onCatalogueItemClick(secondManager, adapter, view, position)
        }
        catalogueAdapter.setNewData(catalogueTitles)
        binding.firstRecyclerView.layoutManager =  LinearLayoutManager(this)
        binding.firstRecyclerView.adapter =catalogueAdapter


        // If dp_160 resolves to 480 px and dp_12 to 36 px, a 1080 px screen gives 1080 − 480 − 72
        // = 528.
        imageWidth = ScreenUtils.getScreenSize(this)[0] - resources.getDimensionPixelSize(R.dimen.dp_160)
        imageWidth =
            imageWidth - resources.getDimensionPixelSize(R.dimen.dp_12) * 2
        contentAdapter = object : BaseQuickAdapter<FutureGuideModel, BaseViewHolder>(R.layout.item_future_open_guide_content) {
            override fun convert(helper: BaseViewHolder, item: FutureGuideModel) {
                val title = helper.getView<TextView>(R.id.tagText)
                title.text = item.content
                val imageView = helper.getView<ImageView>(R.id.image)
                // Size comes from the values precomputed in loadContent; the GONE branch is needed
                // because recycled rows may have shown an image.
                if (item.img > 0) {
                    imageView.visibility = View.VISIBLE
                    val layoutParams = imageView.layoutParams
                    layoutParams.width = item.imgWidth
                    layoutParams.height = item.imgHeight
                    imageView.layoutParams = layoutParams
                    ImageLoader.loadContextImage(mContext, imageView, item.img)
                } else {
                    imageView.visibility = View.GONE
                }
            }
        }
        contentAdapter.addHeaderView(createHeaderView())
        // Same instance as secondManager, so the tap handler and scroll listener query the manager
        // this list actually uses.
        firstManager = secondManager

        binding.secondRecyclerView.layoutManager = firstManager
        binding.secondRecyclerView.adapter = contentAdapter
        binding.secondRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Returns early when the top step is already selected, unless a tap set the flag.
                // For example, first visible positions 0 (the header) and 1 both map to step 0.
                if (selectedPosition == (secondManager.findFirstVisibleItemPosition() - 1).coerceAtLeast(0) && !scrollTuChuFlag) {
                    return
                }
                // 1 is subtracted from the first visible position for the header row. The flag
                // is consumed here.
                selectedPosition =
                    (secondManager.findFirstVisibleItemPosition() - 1).coerceAtLeast(0)
                scrollTuChuFlag = false
                if (catalogueEnabled) {
                    catalogueAdapter.notifyDataSetChanged()
                } else {
                    catalogueEnabled = true
                }
            }
        })
    }


    private val catalogueTitles: List<String> = arrayListOf<String>(
        "1.下载示例行情",
        "2.选择期货商",
        "3.填写手机号",
        "4.选择账户",
        "5.填写身份证号",
        "6.绑定手机号",
        "7.上传证件照",
        "8.填写资料",
        "9.银期绑定",
        "10.填写问卷",
        "11.账户类型选择",
        "12.阅读协议",
        "13.视频验证",
        "14.回访问卷",
        "15.提交成功"
    )
    private val contentTexts: List<String> = arrayListOf<String>(
        "1. 下载并打开示例行情app，前往期货开户页面",
        "2. 选择心仪的期货交易商，点击“立即开户”",
        "3. 填写并登记您的手机号",
        "4. 选择开立期货账户选项",
        "5. 填写您的身份证号码",
        "6. 开立期货账户，您在此填入的手机号将作为您在期货商处的登录凭证",
        "7. 上传身份证照片以及电子签名",
        "8. 填写基本资料",
        "9. 银期绑定，上传您想要交易使用的银行卡",
        "10. 适当性分类，根据您的投资经验，填写问卷，获得风险测评结果",
        "11. 账户类型选择，选择您想要交易的商品期货交易所",
        "12. 阅读协议，请仔细阅读并签署“期货交易风险说明书”",
        "13. 视频验证，为确保是您本人，客服人员将通过视频对您进行身份确认",
        "14. 回访问卷","15. 提交成功，等候结果"
    )
    /**
     * The first two steps have no image.
     */
    private val imageResIds: List<Int> = arrayListOf(
        0,
        0,
        R.mipmap.img_guide_3,
        R.mipmap.img_guide_4,
        R.mipmap.img_guide_5,
        R.mipmap.img_guide_6,
        R.mipmap.img_guide_7,
        R.mipmap.img_guide_8,
        R.mipmap.img_guide_9,
        R.mipmap.img_guide_10,
        R.mipmap.img_guide_11,
        R.mipmap.img_guide_12,
        R.mipmap.img_guide_13,
        R.mipmap.img_guide_14,
        R.mipmap.img_guide_15
    )

}
