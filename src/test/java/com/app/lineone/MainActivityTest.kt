/*
 * Robolectric tests that drive MainActivity through the menu behind R.id.btn_test and check what
 * each entry does: the URL in the activity's single WebView, the next started intent, the
 * clipboard, the latest toast, the requested orientation or a process exit. Each test calls
 * launch() to get a fresh activity on one fixed https page, then menu() to open the menu and tap
 * an entry, and reads the outcome through Robolectric shadows. Robolectric's WebView loads
 * nothing, so visit() pushes history entries that back and forward can move between. The scan
 * tests build the scanner activity from the intent MainActivity started and pass its result back.
 */
package com.app.lineone

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.github.dfqin.grantor.PermissionActivity
import com.uuzuche.lib_zxing.activity.CaptureActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.security.Permission
import java.time.Duration

/**
 * Native graphics gives bitmaps real pixels, which the picture share needs to produce a non-empty
 * file and the forward icon check needs for sameAs.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityTest {

    /**
     * Each launch() without an argument opens this page, so the share tests compare the shared
     * text against it.
     */
    private val page = "https://app.example/page"

    /**
     * The URL goes in the "url" extra, and passing null puts a null extra. setup() creates, starts
     * and resumes the activity before it is returned.
     */
    private fun launch(url: String? = page) =
        Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("url", url)).setup().get()

    /**
     * Searches only the direct children of R.id.ll_root. single() fails the test when there is no
     * WebView or more than one, so this also checks that exactly one was added.
     */
    private val Activity.webView
        get() = findViewById<LinearLayout>(R.id.ll_root).let { root ->
            (0 until root.childCount).map { root.getChildAt(it) }.filterIsInstance<WebView>().single()
        }

    /** Robolectric's WebView loads nothing: a page that did load enters the history here. */
    private fun Activity.visit(vararg urls: String) = urls.forEach {
        webView.loadUrl(it)
        // Each URL becomes a history entry. After visit(a, b), b is current and a is one step
        // back.
        shadowOf(webView).pushEntryToHistory(it)
    }

    /**
     * Opens the menu, taps the entry and drains the main looper so that posted work runs. It then
     * asserts that the entry is gone, which means the tap also closed the menu.
     */
    private fun Activity.menu(id: Int) {
        findViewById<View>(R.id.btn_test).performClick()
        findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(findViewById<View>(id))
    }

    /**
     * Takes the next intent the activity started. It returns null when nothing was started, and
     * the tests that expect no action assert that.
     */
    private fun Activity.started() = shadowOf(this).nextStartedActivity

    /**
     * A chooser wraps the real send intent in EXTRA_INTENT, while a direct share carries
     * EXTRA_TEXT itself. Either shape yields the link.
     */
    private fun Intent.sharedText() =
        (getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: this).getStringExtra(Intent.EXTRA_TEXT)

    @Test
    fun opensTheUrlExtraAndWalksBackBeforeClosing() {
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("url", page)).setup()
        val activity = controller.get()
        val web = activity.webView
        assertEquals(page, web.url)
        assertTrue(shadowOf(web).wasOnResumeCalled())
        controller.pause()
        assertTrue(shadowOf(web).wasOnPauseCalled())
        // History is now page followed by /next. One back key must be consumed (true), return to
        // page and leave the activity open.
        activity.visit(page, "https://app.example/next")
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertEquals(page, web.url)
        assertFalse(activity.isFinishing)
        // History is at its first entry, so a plain back press finishes the activity.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aMissingOrNonWebUrlFallsBackToHome() {
        val home = launch(null).webView.url!!
        assertEquals(MainActivity.HOME_URL, home)
        assertTrue(home.startsWith("https://"))
        // Text that is not a web URL is replaced by HOME_URL, just as a missing extra is.
        assertEquals(MainActivity.HOME_URL, launch("plain scanned text").webView.url)
    }

    @Test
    fun wechatAndQqShareTheLinkToTheirApps() {
        val activity = launch()
        activity.menu(R.id.tv_wx)
        val wx = activity.started()
        // Both entries must start a fixed component and carry the current page as their text.
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", wx.component!!.className)
        assertEquals(page, wx.sharedText())
        activity.menu(R.id.tv_qq)
        val qq = activity.started()
        assertEquals("com.tencent.mobileqq.activity.JumpActivity", qq.component!!.className)
        assertEquals(page, qq.sharedText())
    }

    @Test
    fun momentsSharesAPictureOfThePage() {
        val activity = launch()
        // Robolectric's WebView has no engine to measure or lay it out: give it the size a phone would.
        ReflectionHelpers.setField(activity.webView, "mRight", 320)
        ReflectionHelpers.setField(activity.webView, "mBottom", 350)
        activity.menu(R.id.tv_wx_timeline)
        // The picture arrives as EXTRA_STREAM. Its file must sit directly in cacheDir and be
        // non-empty, which depends on the 320×350 size set above.
        val intent = activity.started()
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", intent.component!!.className)
        val file = File(intent.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!.path!!)
        assertEquals(activity.cacheDir, file.parentFile)
        assertTrue(file.length() > 0)
    }

    @Test
    fun qzoneAndOneKeyShareOpenTheShareSheetWithTheLink() {
        val activity = launch()
        activity.menu(R.id.tv_qq_zone)
        val qzone = activity.started()
        // This share comes as a chooser, and sharedText() unwraps it to reach the link.
        assertEquals(Intent.ACTION_CHOOSER, qzone.action)
        assertEquals(page, qzone.sharedText())
        activity.menu(R.id.tv_share)
        assertEquals(page, activity.started().sharedText())
    }

    @Test
    fun weiboOpensItsSharePageInTheWebScreen() {
        val activity = launch()
        activity.menu(R.id.tv_weibo)
        // A new MainActivity opens on the share page, with the current page appended as it stands,
        // without encoding.
        assertEquals("https://service.weibo.com/share/share.php?url=$page", activity.started().webScreenUrl())
    }

    @Test
    fun copyLinkPutsTheLinkOnTheClipboard() {
        val activity = launch()
        activity.menu(R.id.tv_copy_link)
        val clipboard = activity.getSystemService(ClipboardManager::class.java)
        assertEquals(page, clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals("已复制到粘贴板", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun refreshReloadsAndClearEmptiesTheCacheBeforeItsToast() {
        val activity = launch()
        activity.menu(R.id.tv_refresh)
        // Exactly one reload is expected for one tap.
        assertEquals(1, shadowOf(activity.webView).reloadInvocations)
        activity.menu(R.id.tv_clear)
        assertTrue(shadowOf(activity.webView).didClearCacheIncludeDiskFiles())
        // The cache clear must include disk files. The toast is checked only after the clock moves
        // 500 ms, so it may be posted with a delay of up to that long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast())
    }

    /**
     * Granting the camera first keeps the permission screen out of the way. The lib_zxing.camera
     * property names the picture that the scanner will decode, and the tap must start it for a
     * result with request code 596.
     */
    private fun scan(activity: MainActivity, picture: String) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        System.setProperty("lib_zxing.camera", picture)
        activity.menu(R.id.tv_scan)
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(596, request.requestCode)
        // Clears the queue so that started() in the caller sees only what follows the scan result.
        shadowOf(activity).clearNextStartedActivities()
        // The scanner decodes and finishes inside onCreate, so its result is ready as soon as
        // setup() returns.
        val capture = Robolectric.buildActivity(CaptureActivity::class.java, request.intent).setup().get()
        assertTrue(capture.isFinishing)
        shadowOf(activity).receiveResult(request.intent, shadowOf(capture).resultCode, shadowOf(capture).resultIntent)
    }

    @Test
    fun scanningACodeOpensItsTextInANewWebScreen() {
        val activity = launch()
        scan(activity, "src/test/resources/qr.png")
        // The code in qr.png is expected to hold this link, which opens in a new MainActivity.
        assertEquals("https://app.example/scanned", activity.started().webScreenUrl())
    }

    @Test
    fun aPictureWithNoCodeToastsTheFailure() {
        val activity = launch()
        // An icon that holds no code gives a failed result, so nothing starts and a toast reports
        // the failure.
        scan(activity, "src/main/res/mipmap/ic_back_x.png")
        assertNull(activity.started())
        assertEquals("解析二维码失败", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aRefusedCameraToasts() {
        val activity = launch()
        activity.menu(R.id.tv_scan)
        val ask = activity.started()
        val grantor = Robolectric.buildActivity(PermissionActivity::class.java, ask).setup().get()
        val request = shadowOf(grantor).lastRequestedPermission
        grantor.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("用户拒绝了访问摄像头", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun backThenForwardShareOneEntry() {
        val activity = launch()
        activity.visit(page, "https://app.example/other")
        activity.menu(R.id.tv_back)
        assertEquals(page, activity.webView.url)
        // The menu is opened by hand rather than through menu() so that the entry can be inspected
        // before it is tapped.
        activity.findViewById<View>(R.id.btn_test).performClick()
        val entry = activity.findViewById<TextView>(R.id.tv_back)
        assertEquals("前进", entry.text)
        // compoundDrawables[1] is the top drawable. It must match ic_forward pixel for pixel.
        val icon = (entry.compoundDrawables[1] as BitmapDrawable).bitmap
        assertTrue(icon.sameAs((activity.getDrawable(R.mipmap.ic_forward) as BitmapDrawable).bitmap))
        entry.performClick()
        assertEquals("https://app.example/other", activity.webView.url)
    }

    @Test
    fun landscapeThenPortraitShareOneEntry() {
        val activity = launch()
        activity.menu(R.id.tv_landscape)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.requestedOrientation)
        activity.findViewById<View>(R.id.btn_test).performClick()
        // The same slot, tv_landscape, now switches back to portrait.
        val entry = activity.findViewById<TextView>(R.id.tv_landscape)
        assertEquals("竖屏", entry.text)
        entry.performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)
    }

    @Test
    fun imageIsNotPurchased() {
        val activity = launch()
        activity.menu(R.id.tv_image)
        assertEquals("没有购买此功能", ShadowToast.getTextOfLatestToast())
        // This entry only shows a toast and starts nothing.
        assertNull(activity.started())
    }

    @Test
    fun browserOpensTheLink() {
        val activity = launch()
        activity.menu(R.id.tv_broswer)
        val intent = activity.started()
        // The link opens as an ACTION_VIEW intent whose data is the current page.
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(page, intent.dataString)
    }

    @Test
    fun homeLoadsTheSite() {
        val activity = launch()
        activity.menu(R.id.tv_home)
        assertEquals("https://app.example/", activity.webView.url)
    }

    @Test
    fun exitFinishesAndEndsTheProcess() {
        val activity = launch()
        // System.exit would end the JVM that runs the tests, so this manager turns it into a
        // SecurityException carrying the status. The empty checkPermission lets every other check
        // pass.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
        })
        try {
            activity.menu(R.id.tv_exit)
            // Reached only if the tap returned without calling exit.
            throw AssertionError("no exit")
        } catch (e: SecurityException) {
            assertEquals("exit 0", e.message)
        } finally {
            // Always removed, even when an assertion fails, so later tests run without it.
            System.setSecurityManager(null)
        }
        assertTrue(activity.isFinishing)
    }
}
