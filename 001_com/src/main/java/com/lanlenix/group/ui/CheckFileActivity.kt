/*
 * Shows a document named by launch extras inside an embedded TbsFileInterfaceImpl reader,
 * downloading it first when no local copy exists. initData reads the extras, fills in a missing
 * extension from the name and calls loadFile. loadFile either opens the stored path right away or
 * starts a quiet download whose Handler messages drive the loading overlay and finally call
 * openLocalFile. openLocalFile records the opened path in filePath, which the share button later
 * turns into a FileProvider URI. initView draws a tiled text background from the current user's
 * details, and onDestroy closes the reader.
 */
package com.lanlenix.group.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import app.ui.binding.CheckFileBinding
import app.ui.binding.ThreeTextBinding
import androidx.annotation.Keep
import com.lanlenix.base.BaseActivity
import com.lanlenix.model.manager.UserInfoManager
import com.lanlenix.utils.BitmapUtils
import com.lanlenix.utils.ToastUtils
import com.lanlenix.utils.UpdateUtil
import com.tencent.tbs.reader.ITbsReaderCallback
import com.tencent.tbs.reader.TbsFileInterfaceImpl
import java.io.File
import com.lanlenix.utils.SpUtils

// "文件查看" 操作
@Keep
class CheckFileActivity : BaseActivity() {

    /**
     * setContentView in initPreferences attaches this root, and every other method reads its views
     * from the same instance.
     */
    private val binding by lazy {
        CheckFileBinding.inflate(layoutInflater)
    }

    /**
     * Copied from the launch extras in initData; fileExt may later be filled from the last dot
     * segment of fileName.
     */
    private var fileUrl: String = ""
    private var fileExt: String = ""
    private var fileName: String = ""
    /**
     * Path last stored by openLocalFile and read by the share button. It stays empty until a file
     * opens, and File("") does not exist, so sharing before then shows the missing-file toast.
     */
    private var filePath: String = ""

    override fun initBundle(bundle: Bundle?) {

    }

    override fun initPreferences() {
        // Unless the stored theme value is 1, the layout draws under the status bar with dark
        // icons, and a color of 0 makes the bar fully transparent.
        if (SpUtils.getInt("theme") != 1) {
            window.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            window.statusBarColor = 0
        }
        setContentView(binding.root)
    }

    override fun initListeners() {

    }

    private fun loadFile() {
        // When fileName is empty, the last URL segment becomes the download name, e.g.
        // "files/docs/plan.xlsx" gives "plan.xlsx".
        val urlArr = fileUrl.split("/")
        val names = if (fileName != "") fileName else urlArr[urlArr.size - 1]
        // An empty string from UpdateUtil sends control to the download branch; any other value is
        // opened directly with no network access.
        val filePath = UpdateUtil.getDownloadedFilePath(this, fileUrl, names)
        if (filePath != "") {
            openLocalFile(filePath, fileExt)
        } else {
            binding.loadingLayout.visibility = View.VISIBLE
            // 开始下载
            var isDownEnd = false
            // isDownEnd stops the file from opening twice when more than one progress message
            // reports 100 or more. The Handler uses the calling thread's Looper, so handleMessage
            // touches views on that thread.
            UpdateUtil.startDownloadQuietly(
                this,
                fileUrl,
                names, object : Handler(Looper.myLooper()!!) {
                    @SuppressLint("SetTextI18n")
                    override fun handleMessage(msg: Message) {
                        when (msg.what) {
                            0 -> {
                                // A message with what 0 carries progress as a Float; any other obj
                                // type makes this cast throw.
                                val curr = msg.obj as Float
                                if (curr >= 100f && !isDownEnd) {
                                    binding.loadingLayout.visibility = View.GONE
                                    // The path is looked up again instead of reusing the earlier
                                    // empty result, because the download has now finished.
                                    val path =
                                        UpdateUtil.getDownloadedFilePath(
                                            this@CheckFileActivity,
                                            fileUrl,
                                            names
                                        )
                                    openLocalFile(path, fileExt)
                                    isDownEnd = true
                                } else {
                                    // Progress below 100 only changes the overlay text; no
                                    // percentage is shown.
                                    binding.progressText.text = "正在打开文件..."
                                }
                            }

                            -1 -> {
                                // A message with what -1 is a failure. Its obj text is shown as a
                                // toast, downloadId is reset to -1, and the URL is offered to any
                                // app that can view it.
                                binding.loadingLayout.visibility = View.GONE
                                // 下载错误 使用浏览器打开此链接
                                UpdateUtil.downloadId = -1
                                ToastUtils.show(msg.obj.toString())
                                val browserIntent = Intent()
                                browserIntent.action = Intent.ACTION_VIEW
                                browserIntent.data = Uri.parse(fileUrl)
                                // 跳转
                                if (browserIntent.resolveActivity(getActivity().packageManager) != null) {
                                    getActivity().startActivity(
                                        Intent.createChooser(
                                            browserIntent,
                                            "请选择浏览器"
                                        )
                                    )
                                } else {
                                    ToastUtils.show("链接错误或无浏览器")
                                }
                            }
                        }
                    }
                })
        }
    }

    override fun initData() {
        // The !! calls throw if the launcher left out any of the three extras; both start and
        // startWithShare always put all three.
        fileUrl = intent.getStringExtra("fileUrl")!!
        fileExt = intent.getStringExtra("fileExt")!!
        fileName = intent.getStringExtra("fileName")!!
        // An empty URL is only reported with a toast; loading still goes ahead.
        if (fileUrl == "") {
            ToastUtils.show("文件地址错误!")
        }
        if (fileExt == "" && fileName != "") {
            // For example, "report.v2.pdf" splits into three parts and gives "pdf"; a name with no
            // dot becomes the extension itself.
            val urlArray = fileName.split(".")
            fileExt = urlArray[urlArray.size - 1]
        }
        binding.titleText.text = fileName
        loadFile()
    }

    /**
     * 初始化视图
     * 视图控件 初始化 属性设置
     */
    override fun initView() {
        binding.backButton.setOnClickListener {
            this.finish()
        }
        // 背景
        val vm = ThreeTextBinding.inflate(layoutInflater)
        // Uses the phone number first, then the email, each followed by the user id, and falls
        // back to the id alone; all three text views show the same string.
        val str = if (UserInfoManager.INS().get().data.user.cellphone != "") UserInfoManager.INS().get().data.user.cellphone + " " + UserInfoManager.INS().get().data.user.user_id
            else if (UserInfoManager.INS().get().data.user.email != "") UserInfoManager.INS().get().data.user.email + " " + UserInfoManager.INS().get().data.user.user_id
            else UserInfoManager.INS().get().data.user.user_id.toString()
        vm.abcText.text = str
        vm.defText.text = str
        vm.ghiText.text = str
        // The inflated view is rendered to a bitmap. CLAMP stretches its edge pixels sideways,
        // while REPEAT tiles it down the watermark layer.
        val newbmp: Bitmap = BitmapUtils.viewToBitmap(vm.root, this)
        val bitmapDrawable = BitmapDrawable(resources, newbmp)
        bitmapDrawable.setTileModeXY(Shader.TileMode.CLAMP, Shader.TileMode.REPEAT)
        bitmapDrawable.setDither(true)
        binding.watermarkLayout.setBackgroundDrawable(bitmapDrawable)
        // Only startWithShare sets this extra, so an activity launched through start() leaves the
        // share button's visibility untouched.
        val showShare = intent.getBooleanExtra("showShare", false)
        if (showShare) {
            binding.shareButton.visibility = View.VISIBLE
        }
        binding.shareButton.setOnClickListener {
            // filePath is read at click time, so the button shares whichever file openLocalFile
            // stored last.
            shareFile(File(filePath), fileExt)
        }
    }

    /**
     * The second parameter holds the extension. canOpenFileExt rejects unsupported types before
     * the path is stored, so a rejected file leaves filePath unchanged.
     */
    private fun openLocalFile(
        file: String,
        fileName: String
    ) {
        // An empty path hides the share button but does not stop the open attempt.
        if (file == "") {
            binding.shareButton.visibility = View.INVISIBLE
        }
        if (!TbsFileInterfaceImpl.canOpenFileExt(fileName)) {
            ToastUtils.show("不支持的文件类型!")
            return
        }
        // Finishes the activity when the reader reports action 7000 with a Bundle whose typeId is
        // 1; every other action is ignored.
        val callback =
            ITbsReaderCallback { actionType, args, _ ->
                if (actionType != null && actionType == 7000) {
                    if (args is Bundle) {
                        val bundle = args
                        val value = bundle.getInt("typeId")
                        if (1 == value) { // 退出阅读页面
                            finish()
                        }
                    }
                }
            }
        filePath = file
        // 设置参数
        val bundle = Bundle()
        bundle.putString("filePath", file)
        bundle.putString("fileExt", fileName)
        // getExternalFilesDir returns null when shared storage is unavailable, and the !! then
        // throws.
        bundle.putString("tempPath", getExternalFilesDir("temp")!!.absolutePath)
        // post waits until the container has been laid out, so its height is real; for example,
        // 1800 minus a 120 title bar gives 1680.
        binding.fileContainer.post {
            // 大小
            bundle.putInt(
                "set_content_view_height",
                binding.fileContainer.height - binding.titleBar.height
            )
            // 展示文档
            TbsFileInterfaceImpl.getInstance()
                .openFileReader(this, bundle, callback, binding.fileContainer)
        }
    }

    // 关闭文件查看
    fun closeReader() {
        // Called from onDestroy, so the reader is released together with the activity.
        TbsFileInterfaceImpl.getInstance().closeFileReader()
    }

    /**
     * 分享文件（通过系统分享菜单）
     */
    private fun shareFile(file: File, fileExt: String) {
        if (!file.exists()) {
            ToastUtils.show("分享文件不存在")
            return
        }
        // Must match a FileProvider authority declared for the app; a mismatch makes getUriForFile
        // throw IllegalArgumentException, which is caught below.
        val authority = "$packageName.fileprovider"

        // 获取FileProvider URI
        val contentUri = try {
            FileProvider.getUriForFile(
                this,
                authority,
                file
            )
        } catch (e: IllegalArgumentException) {
            ToastUtils.show("FileProvider配置错误")
            return
        }

        // 创建分享Intent
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExt.lowercase()) ?: "*/*"
            putExtra(Intent.EXTRA_STREAM, contentUri)
            // Without this flag the receiving app cannot read the content URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION) // 授予临时访问权限
        }

        // 启动系统分享菜单
        this.startActivity(Intent.createChooser(shareIntent, "分享文件到..."))
    }

    override fun onDestroy() {
        super.onDestroy()
        closeReader()
    }
    public override fun onPause() {
        super.onPause()
    }

    companion object {
        /**
         * 启动方法 文件查看
         */
        fun start(context: Context, fileUrl: String, fileExt: String, fileName: String) {
            // Puts the three extras that initData reads with !!.
            val intent = Intent(context, CheckFileActivity::class.java)
            intent.putExtra("fileUrl", fileUrl)
            intent.putExtra("fileExt", fileExt)
            intent.putExtra("fileName", fileName)
            context.startActivity(intent)
        }
        fun startWithShare(context: Context, fileUrl: String, fileExt: String, fileName: String, showShare: Boolean) {
            // Works like start and also puts showShare, which initView reads to reveal the share
            // button.
            val intent = Intent(context, CheckFileActivity::class.java)
            intent.putExtra("fileUrl", fileUrl)
            intent.putExtra("fileExt", fileExt)
            intent.putExtra("fileName", fileName)
            intent.putExtra("showShare", showShare)
            context.startActivity(intent)
        }
    }

}
