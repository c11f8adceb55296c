/*
 * Hosts one AgentWeb browser that loads the url extra when it is an http or https address, and
 * HOME_URL otherwise. A test button opens a CustomPopup whose callback turns each menu choice into
 * an action on the current page: sharing its URL through ShareSDK, OnekeyShare or explicit send
 * intents, copying, reloading, navigating, changing orientation, scanning a QR code or exiting.
 * Several actions, and successful scans, start a new MainActivity with a url extra instead of
 * loading into the current WebView. The isBack and isLand fields carry state from one popup choice
 * into the next popup's constructor. Key, back and lifecycle events are forwarded to AgentWeb so
 * the page navigates, pauses and resumes with the activity.
 */
package com.app.lineone

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.util.Log
import android.view.KeyEvent
import android.webkit.WebView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Toast
import androidx.annotation.NonNull
import androidx.appcompat.app.AppCompatActivity
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.onekeyshare.OnekeyShare
import cn.sharesdk.tencent.qzone.QZone
import com.app.lineone.view.CustomPopup
import com.github.dfqin.grantor.PermissionListener
import com.github.dfqin.grantor.PermissionsUtil
import com.just.agentweb.AgentWeb
import com.lxj.xpopup.XPopup
import com.uuzuche.lib_zxing.activity.CaptureActivity
import com.uuzuche.lib_zxing.activity.CodeUtils
import java.io.File

class MainActivity : AppCompatActivity() {


    /**
     * Null until onCreate builds it; most callbacks reach it with safe calls, but onKeyDown and
     * wx_timeline dereference it with !!.
     */
    private var agentWeb: AgentWeb? = null

    /**
     * Starts true; back() sets it false and forward() sets it true, and each new CustomPopup
     * receives the value current when the button is clicked.
     */
    var isBack: Boolean = true

    companion object {
        /**
         * Lives in the companion, so every MainActivity instance shares it and it outlives a
         * recreated activity; landscape() stores false, portrait() stores true.
         */
        var isLand = true

                /**
                 * Fallback page used when the launching intent has no url extra or one that
                 * isWebUrl rejects; it is a mutable companion field, so assigning it changes the
                 * fallback for all later launches.
                 */
                var HOME_URL = "https://app.example/mobile/login.html"


        private val BSHARE_UUID = ""

    }


    /**
     * Prints a, b and c on separate lines and puts one entry into a map that is immediately
     * discarded; it runs after every popup is shown.
     */
    fun test(): Unit {
        var letters = arrayOf("a", "b", "c")
        for (i in 0 until letters.size) {
            println(letters[i])
        }
        HashMap<String, String>().put("0", "张三")


    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)


        // Null when the activity is started without the extra, for example from the launcher;
        // isWebUrl then returns false and HOME_URL is loaded.
        var url = intent.getStringExtra("url")

        val webParent: LinearLayout = findViewById(R.id.ll_root)
        // Builds the web view inside ll_root so that it fills the parent in both directions, adds
        // AgentWeb's default progress indicator and starts loading at once.
        agentWeb = AgentWeb
            .with(this)//传入Activity or Fragment
            .setAgentWebParent(
                webParent,
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
            )//传入AgentWeb 的父控件

            .useDefaultIndicator()//使用默认进度条

            .createAgentWeb()
            .ready()
            .go(if (isWebUrl(url)) url else HOME_URL)


        // Every click builds a fresh callback and a fresh popup, so the popup sees the isBack and
        // isLand values of that moment.
        findViewById<Button>(R.id.btn_test).setOnClickListener({


            val callBack: CustomPopup.CallBack = object : CustomPopup.CallBack {
                override fun wx() {
                    shareToWxFriend()
                }

                override fun qq() {
                    shareToQQFriend()
                }

                override fun wx_timeline() {
                    val webview: WebView = agentWeb!!.webCreator.webView
                    // Renders what the WebView currently shows into an ARGB_8888 bitmap of the
                    // view's size, for example 1080 by 1920. The bitmap is written as
                    // cache/timeline.png, replacing the previous file, and that file is then sent.
                    val bitmap = Bitmap.createBitmap(webview.width, webview.height, Bitmap.Config.ARGB_8888)
                    webview.draw(Canvas(bitmap))
                    val file = File(cacheDir, "timeline.png")
                    // use closes the stream even when compress throws; PNG is lossless, so the
                    // quality value of 100 has no effect.
                    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                    shareToTimeLine(file)
                }

                override fun qqZone() {
                    shareSdk(QZone.NAME)
                }

                override fun weibo() {
                    val currentUrl: String? = agentWeb?.webCreator?.webView?.getUrl()
                    // The current URL is appended to the share address as is; when the page has no
                    // URL, Kotlin string concatenation appends the text null.
                    val intent = Intent(this@MainActivity, MainActivity::class.java)
                    intent.putExtra("url", "https://service.weibo.com/share/share.php?url=" + currentUrl)
                    startActivity(intent)
                }

                override fun share() {
                    val currentUrl: String? = agentWeb?.webCreator?.webView?.getUrl()
                    // Both the title link and the link are the current page; no title or body text
                    // is set on the picker.
                    val oks = OnekeyShare()
                    //关闭sso授权
                    oks.disableSSOWhenAuthorize()

                    oks.setTitleUrl(currentUrl)
                    oks.setUrl(currentUrl)


                    // 启动分享GUI
                    oks.show(this@MainActivity)
                }

                override fun copyLink() {
                    val currentUrl: String? = agentWeb?.webCreator?.webView?.getUrl()
                    val clipboardManager: ClipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // The clip is plain text with the label Label; the toast confirms the copy
                    // right after setPrimaryClip returns.
                    val clipData  = ClipData.newPlainText("Label", currentUrl)
                    clipboardManager.setPrimaryClip(clipData)
                    Toast.makeText(this@MainActivity, "已复制到粘贴板", Toast.LENGTH_SHORT).show()
                }

                override fun refresh() {
                    val webview: WebView? = agentWeb?.webCreator?.webView
                    webview?.reload()
                }

                override fun clear() {
                    // Passing true also removes disk-cached files. The toast is posted on the main
                    // thread 500 ms later and does not wait for the clearing to finish.
                    agentWeb?.webCreator?.webView?.clearCache(true)
                    Handler().postDelayed({
                        Toast.makeText(this@MainActivity, "缓存已清除", Toast.LENGTH_SHORT).show()
                    }, 500)


                }

                override fun scan() {
                    // The scanner is not opened here; requestCamera opens it only from its
                    // permission-granted callback.
                    requestCamera()
                }

                override fun back() {

                    // Records the direction for the next popup before navigating; goBack does
                    // nothing when the page has no history.
                    this@MainActivity.isBack = false
                    val webview: WebView? = agentWeb?.webCreator?.webView
                    webview?.goBack()
                }

                override fun forward() {
                    this@MainActivity.isBack = true
                    val webview: WebView? = agentWeb?.webCreator?.webView
                    webview?.goForward()

                }

                override fun landscape() {
                    // Landscape is stored as false in the shared companion field for the next
                    // popup. Setting requestedOrientation may recreate the activity and rebuild
                    // agentWeb, while isLand keeps its value.
                    isLand = false
                    //横屏
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }

                override fun portrait() {
                    isLand = true
                    //竖屏
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }

                override fun browser() {
                    // Hands the current URL to whichever app handles ACTION_VIEW; when no app can
                    // handle it, startActivity throws ActivityNotFoundException.
                    val currentUrl: String? = agentWeb?.webCreator?.webView?.getUrl()

                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    val content_url = Uri.parse(currentUrl)
                    intent.data = content_url
                    startActivity(intent)
                }

                override fun home() {
                    // Loads into the existing WebView rather than starting a new activity, so back
                    // navigation can return to the earlier page; this address is different from
                    // HOME_URL.
                    var baseurl = "https://app.example/"
                    val webview: WebView? = agentWeb?.webCreator?.webView
                    webview?.loadUrl(baseurl)
                }

                override fun exit() {
                    // finish only marks the activity to close. System.exit then ends the whole
                    // process at once, so no further lifecycle callbacks or posted messages run.
                    this@MainActivity.finish()
                    System.exit(0)
                }


            }


            // Booleans are passed by value, so later changes to isBack or isLand do not reach a
            // popup that is already showing.
            XPopup.Builder(this)
                .asCustom(CustomPopup(this@MainActivity, callBack, isBack, isLand))
                .show()


            test()
        })

    }


    override public fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // AgentWeb gets each key event first; only events it does not consume go on to the
        // activity's default handling.
        return if (agentWeb!!.handleKeyEvent(keyCode, event)) {
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Steps back through page history while AgentWeb's event handler reports that it handled the
     * press. When it returns false, or the web view was never built, the activity finishes.
     */
    override fun onBackPressed() {
        if (agentWeb != null) {
            if (agentWeb!!.iEventHandler.back()) {
                Log.i("callBack", "go back")
            } else {
                Log.i("callBack", "finish")
                finish()
            }
        } else {
            Log.i("callBack", "finish")
            finish()
        }

    }

    override fun onResume() {
        // Resumes the web page before the activity's own onResume; onPause uses the opposite order
        // and pauses the page before super.onPause.
        if (agentWeb != null) {
            agentWeb!!.webLifeCycle?.onResume()
        }
        super.onResume()
    }

    override fun onPause() {
        if (agentWeb != null) {
            agentWeb!!.webLifeCycle?.onPause()
        }

        super.onPause()

    }


    /**
     * Request code 596 must match the one passed in requestCamera. Results with no data or no
     * extras are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        /**
         * 处理二维码扫描结果
         */
        if (requestCode == 596) {

            //处理扫描结果
            if (null != data) {

                val bundle = data.getExtras()
                if (bundle == null) {
                    return
                }
                // A decoded code opens a new MainActivity with the text as url, and onCreate loads
                // it only if the scheme is http or https. For example, a code holding mailto:x
                // falls back to HOME_URL. The result is read from the extras without checking
                // resultCode.
                if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_SUCCESS) {
                    val result = bundle.getString(CodeUtils.RESULT_STRING)
                    val intent = Intent(this, MainActivity::class.java)
                    intent.putExtra("url", result)
                    startActivity(intent)

                } else if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_FAILED) {
                    Toast.makeText(this@MainActivity, "解析二维码失败", Toast.LENGTH_LONG).show()
                }
            }
        }

    }


    private fun isWebUrl(url: String?): Boolean {
        val scheme = url?.let { Uri.parse(it.trim()).scheme } ?: return false
        return scheme.equals("http", true) || scheme.equals("https", true)
    }


    internal fun requestCamera() {


        // The permission helper is given the application context, but the listener still refers to
        // this activity, so the scanner's result comes back to onActivityResult with code 596.
        PermissionsUtil.requestPermission(application, object : PermissionListener {
            override fun permissionGranted(@NonNull permissions: Array<String>) {
                val intent = Intent(this@MainActivity, CaptureActivity::class.java)
                startActivityForResult(intent, 596)

            }

            override fun permissionDenied(@NonNull permissions: Array<String>) {
                Toast.makeText(this@MainActivity, "用户拒绝了访问摄像头", Toast.LENGTH_LONG).show()
            }
        }, Manifest.permission.CAMERA)
    }

    internal fun shareSdk(platform: String) {
        val currentUrl: String? = agentWeb?.webCreator?.webView?.getUrl()

        // Only a title and a title link are set. The platform is looked up by name, as qqZone()
        // does with QZone.NAME, and the listener ignores completion, errors and cancellation, so
        // the user sees no outcome.
        val share_params = Platform.ShareParams()
        share_params.setTitle("我分享了一条链接给你")
        share_params.setTitleUrl(currentUrl)

        val target: Platform = ShareSDK.getPlatform(platform)

        target.setPlatformActionListener(object : PlatformActionListener {
            override fun onComplete(sharePlatform: Platform, action: Int, result: HashMap<String, Any>) {
            }

            override fun onError(sharePlatform: Platform, action: Int, throwable: Throwable) {
            }

            override fun onCancel(sharePlatform: Platform, action: Int) {
            }
        })
        target.share(share_params);

    }

    internal fun shareToQQFriend() {
        val intent = Intent()
        // Sends the current URL as text to one fixed component of another app; startActivity
        // throws ActivityNotFoundException when that component is not installed.
        val cmp = ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity")
        intent.setComponent(cmp)
        intent.setAction(Intent.ACTION_SEND)
        intent.setType("text/*")
        val currentUrl: String? = agentWeb?.webCreator?.webView?.getUrl()
        intent.putExtra(Intent.EXTRA_TEXT, currentUrl)
        startActivity(intent)
    }

    internal fun shareToWxFriend() {
        val intent = Intent()
        // The same explicit plain-text send as shareToQQFriend, aimed at a different fixed
        // component and also carrying title and stream extras.
        val cmp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI")
        intent.setComponent(cmp)
        intent.setAction(Intent.ACTION_SEND)
        intent.setType("text/*")
        val currentUrl: String? = agentWeb?.webCreator?.webView?.getUrl()
        intent.putExtra(Intent.EXTRA_TEXT, currentUrl)
        intent.putExtra(Intent.EXTRA_TITLE, "示例应用");

        intent.putExtra(Intent.EXTRA_STREAM, "http://www.weixin.com")
        startActivity(intent)
    }


    private fun shareToTimeLine(file: File?) {
        val intent = Intent()
        // Sends the PNG written by wx_timeline as an image stream to a fixed component, using a
        // file: Uri built from the file's path.
        val comp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI")
        intent.setComponent(comp)
        intent.setAction(Intent.ACTION_SEND)
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file))
        intent.setType("image/*")
        startActivity(intent)
    }


    //packageName：包名   activityName：具体的启动页面  appname：显示的应用名称 msgTitle、msgText：分享的主题和内容  type：1图文，0：文本
    private fun shareMsg(packageName: String, activityName: String?, appname: String?, msgTitle: String?, msgText: String?, type: Int, bitmap: Bitmap) {
        // Type 0 sends plain text. Type 1 inserts the bitmap into the media store and attaches the
        // returned Uri. Any other type leaves the MIME type unset.
        var intent = Intent(Intent.ACTION_SEND)
        if (type == 0) {
            intent.setType("text/plain") // 纯文本
        } else if (type == 1) {
            intent.setType("image/*")
            val uri = Uri.parse(MediaStore.Images.Media.insertImage(contentResolver, bitmap, null, null))
            intent.putExtra(Intent.EXTRA_STREAM, uri)
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, msgTitle)
        intent.putExtra(Intent.EXTRA_TEXT, msgText)
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // An empty packageName wraps the intent in a system chooser titled msgTitle; otherwise the
        // intent goes straight to the named component.
        if (packageName.isEmpty()) {
            intent = Intent.createChooser(intent, msgTitle);
            startActivity(intent);
        } else {
            intent.setComponent(ComponentName(packageName, activityName))
            startActivity(intent)
        }
    }
}
